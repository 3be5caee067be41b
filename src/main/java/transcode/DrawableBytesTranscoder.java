/*
 * Turns a drawable resource into encoded bytes by checking its runtime class: bitmap drawables go
 * to the injected bitmap-to-bytes transcoder, GIF drawables go to the injected GIF transcoder, and
 * any other drawable yields null. The pool given at construction is used only to wrap bitmaps on
 * the bitmap path.
 */
package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * An {@link ResourceTranscoder} that converts {@code Resource<Drawable>} into bytes by obtaining the
 * bytes of the given {@link Bitmap} or {@link GifDrawable}.
 */
public final class DrawableBytesTranscoder implements
    ResourceTranscoder<Drawable, byte[]> {
  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder;
  private final ResourceTranscoder<GifDrawable, byte[]> gifBytesTranscoder;

  public DrawableBytesTranscoder(@NonNull BitmapPool bitmapPool,
      @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder,
      @NonNull ResourceTranscoder<GifDrawable, byte[]> gifBytesTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapBytesTranscoder = bitmapBytesTranscoder;
    this.gifBytesTranscoder = gifBytesTranscoder;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode,
      @NonNull Options options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      Bitmap original =  ((BitmapDrawable) drawable).getBitmap();

      Bitmap clip = original;

      // The bitmap is rewrapped in a new pooled BitmapResource, so the bitmap transcoder receives,
      // and may recycle, that wrapper; toTranscode itself is not recycled here.
      return bitmapBytesTranscoder.transcode(
          com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(clip, bitmapPool),
          options);
    } else if (drawable instanceof GifDrawable) {
      return gifBytesTranscoder.transcode(castToGifResource(toTranscode), options);
    } else {
      // We can only handle BitmapDrawables and GifDrawables.
      return null;
    }
  }

  @NonNull
  private static Resource<GifDrawable> castToGifResource(@NonNull Resource<Drawable> toCast) {
    // The hop through the raw type is needed because Java rejects a direct cast between these
    // generic types; nothing is checked at runtime, so correctness rests on the instanceof test in
    // transcode.
    return (Resource<GifDrawable>) (Resource) toCast;
  }
}

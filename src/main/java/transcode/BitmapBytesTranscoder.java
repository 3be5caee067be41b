/*
 * Compresses a decoded Bitmap into an encoded byte array using a fixed format and quality, then
 * recycles the source resource.
 */
package transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;

/**
 * An {@link ResourceTranscoder} that converts
 * {@link Bitmap}s into byte array using {@link Bitmap#compress(Bitmap.CompressFormat, int,
 * java.io.OutputStream)}.
 */
public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
  private final Bitmap.CompressFormat compressFormat;
  private final int quality;

  /**
   * Defaults to JPEG at quality 100, the top of the 0 to 100 range that Bitmap.compress accepts.
   */
  public BitmapBytesTranscoder() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public BitmapBytesTranscoder(@NonNull Bitmap.CompressFormat compressFormat, int quality) {
    this.compressFormat = compressFormat;
    this.quality = quality;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode,
      @NonNull Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    Bitmap bitmap = toTranscode.get();
    bitmap.compress(compressFormat, quality, os);
    // Recycling must come after compress, because once recycled the resource may release or reuse
    // the bitmap, and its pixels have to be in os by then.
    toTranscode.recycle();
    return new BytesResource(os.toByteArray());
  }
}

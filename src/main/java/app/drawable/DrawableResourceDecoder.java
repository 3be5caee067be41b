/*
 * Glide decoder that accepts every Drawable whatever the options and hands it on unchanged,
 * ignoring the requested width and height.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

/**
 * A resource decoder that wraps {@link Drawable}s in {@link
 * DrawableResourceImpl}s.
 */
public class DrawableResourceDecoder implements ResourceDecoder<Drawable, Drawable> {
  @Override
  public boolean handles(@NonNull Drawable source, @NonNull Options options) {
    return true;
  }

  @Nullable
  @Override
  public Resource<Drawable> decode(
      @NonNull Drawable source, int width, int height, @NonNull Options options) {
    // Returns null only if source is null, which the NonNull contract rules out.
    return DrawableResourceImpl.wrap(source);
  }
}

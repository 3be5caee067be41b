/*
 * Glide resource for an already decoded Drawable, with a pixel-based size estimate and no-op
 * recycling; instances are made only through wrap.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

final class DrawableResourceImpl extends RippleRenderer<Drawable> {

  private DrawableResourceImpl(Drawable drawable) {
    super(drawable);
  }

  @Nullable
  static Resource<Drawable> wrap(@Nullable Drawable drawable) {
    if (drawable != null) {
      return new DrawableResourceImpl(drawable);
    } else {
      return null;
    }
  }

  @Override
  public int getSize() {
    // Assumes four bytes per pixel, so 10x20 gives 800. Without an intrinsic size, a dimension is
    // -1: -1 by 20 gives -80, which Math.max raises to 1.
    return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  @NonNull
  @Override
  public Class<Drawable> getResourceClass() {
    return (Class<Drawable>) drawable.getClass();
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}

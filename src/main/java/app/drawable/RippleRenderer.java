/*
 * Base Glide resource that keeps one Drawable and hands callers fresh copies from its constant
 * state, so each target can change bounds or alpha without affecting the others; initialize
 * prepares bitmap data before the first draw.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.Preconditions;

/**
 * A resource wrapping a {@link Drawable}.
 *
 * @param <T> The type of {@link Drawable} wrapped by this resource.
 */
public abstract class RippleRenderer<T extends Drawable> implements Resource<T>, Initializable {
  protected final T drawable;

  public RippleRenderer(T drawable) {
    // Null is rejected here, so subclasses can use drawable without checks.
    this.drawable = Preconditions.checkNotNull(drawable);
  }

  @NonNull
  @Override
  public final T get() {
    // Without a ConstantState the same instance goes to every caller, so a change made by one
    // caller is seen by all.
    Drawable.ConstantState drawableConstantState = drawable.getConstantState();
    if (drawableConstantState == null) {
      return drawable;
    } else {
      // newDrawable() is declared to return Drawable, not T.
      return (T) drawableConstantState.newDrawable();
    }
  }

  @Override
  public void initialize() {
    // Only bitmap and GIF drawables are prepared; for a GIF only the first frame is.
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof GifDrawable) {
      ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
    }
  }
}

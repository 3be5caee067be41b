/*
 * Supplies a no-op transformation: transform hands back the same resource, and updateHash adds
 * nothing to the digest, so cache keys are left unchanged.
 */
package app.resource;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

import app.transform.ReportSender;

public final class UnitTransformation<T> implements ReportSender<T> {
  private static final ReportSender<?> INSTANCE = new UnitTransformation<>();

  @SuppressWarnings("unchecked")
  @NonNull
  public static <T> UnitTransformation<T> get() {
    // One stateless instance is shared for every T, and the unchecked cast holds because the class
    // never touches the value.
    return (UnitTransformation<T>) INSTANCE;
  }

  // Singleton; use get().
  private UnitTransformation() { }

  @NonNull
  @Override
  public Resource<T> transform(
      @NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
    return resource;
  }

  @Override
  public void updateHash(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }
}

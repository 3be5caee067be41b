/*
 * Wraps one non-null value as a Glide Resource that reports a size of 1, returns the value
 * unchanged and does nothing on recycle.
 */
package app.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import app.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {

  protected final T value;

  public SimpleResource(@NonNull T value) {
    this.value = Preconditions.checkNotNull(value);
  }

  @NonNull
  @Override
  public final T get() {
    return value;
  }

  @Override
  public final int getSize() {
    return 1;
  }

  @Override
  public void recycle() {
  }

  @NonNull
  @Override
  public Class<T> getResourceClass() {
    // Uses the value's runtime class, which may be a subclass of T.
    return (Class<T>) value.getClass();
  }
}

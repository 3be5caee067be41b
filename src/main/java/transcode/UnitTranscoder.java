package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

/**
 * An {@link ResourceTranscoder} for when data does not have to be transformed between
 * decoding and encoding. The input type and output type are the same.
 *
 * @param <Z> The type of resource being inputted and returned by {@link #transcode(Resource,
 *            Options)}.
 */
// Is converting from one object to another that is the same class. The hierarchy is preserved.
public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
  /**
   * One shared instance serves every type, since transcode keeps no state and returns its
   * argument; the unchecked cast in get relies on that.
   */
  private static final UnitTranscoder<?> INSTANCE = new UnitTranscoder<>();

  /** Returns an {@link UnitTranscoder}. */
  public static <Z> ResourceTranscoder<Z, Z> get() {
    return (ResourceTranscoder<Z, Z>) INSTANCE;
  }

  @Nullable
  @Override
  public Resource<Z> transcode(@NonNull Resource<Z> toTranscode,
      @NonNull Options options) {
    // The same resource comes back, so ownership and recycling stay with the caller.
    return toTranscode;
  }
}

package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

/**
 * An interface that defines a method to convert one resource type into another.
 *
 * @param <Z> The type of the resource that will be transcoded.
 * @param <R> The type of the resource that will be returned.
 */
public interface ResourceTranscoder<Z, R> {
  /**
   * Transcodes a resource of one type into a resource of another type.
   *
   * @param toTranscode The resource to transcode.
   * @param options The options to apply when transcoding.
   */
  @Nullable
  Resource<R> transcode(@NonNull Resource<Z> toTranscode,
      @NonNull Options options);
}

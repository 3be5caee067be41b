/*
 * Keeps an ordered list of transcoders keyed by input and output class, and looks them up by
 * assignability, with an identity shortcut when no conversion is needed. get returns the first
 * registered match, so registration order decides between overlapping entries. Registration and
 * both lookups are synchronized on the registry.
 */
package transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/** Get and register {@link ResourceTranscoder}s. */
public class TranscoderRegistry {
  private final List<TranscodeEntry<?, ?>> transcoders = new ArrayList<>();

  @NonNull
  public synchronized <Z, R> List<Class<R>> getTranscodeClasses(@NonNull Class<Z> dataClass,
      @NonNull Class<R> decodeResourceClass) {
    List<Class<R>> result = new ArrayList<>();
    if (decodeResourceClass.isAssignableFrom(dataClass)) {
      // The data already is of the requested type, so the UnitTranscoder handles it and no
      // registered transcoder needs to be looked up.
      result.add(decodeResourceClass);
      return result;
    }

    // Otherwise the result holds decodeResourceClass once for each matching entry, and is empty
    // when no entry matches.
    for (TranscodeEntry<?, ?> entry : transcoders) {
      if (entry.matches(dataClass, decodeResourceClass)) {
        result.add(decodeResourceClass);
      }
    }

    return result;
  }

  public synchronized <Z, R> void register(@NonNull Class<Z> dataClass,
      @NonNull Class<R> resourceClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
    transcoders.add(new TranscodeEntry<>(dataClass, resourceClass, transcoder));
  }

  @NonNull
  public synchronized <Z, R> ResourceTranscoder<Z, R> get(@NonNull Class<Z> dataClass,
      @NonNull Class<R> resourceClass) {
    // For example, we may want to transform a gif into a gif so we'd use the UnitTranscoder.
    if (resourceClass.isAssignableFrom(dataClass)) {
      return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
    }

    // Example: an entry registered for (Bitmap, BitmapDrawable) answers get(Bitmap, Drawable),
    // since BitmapDrawable is a Drawable; with no matching entry, the call throws below.
    for (TranscodeEntry<?, ?> entry : transcoders) {
      if (entry.matches(dataClass, resourceClass)) {
        return (ResourceTranscoder<Z, R>) entry.transcoder;
      }
    }

    throw new IllegalArgumentException("No transcoder registered to transcode from"
        + " " + dataClass + " to " + resourceClass);
  }

  private static final class TranscodeEntry<Z, R> {
    private final Class<Z> dataClass;
    private final Class<R> resourceClass;
    final ResourceTranscoder<Z, R> transcoder;

    TranscodeEntry(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass,
        @NonNull ResourceTranscoder<Z, R> transcoder) {
      this.dataClass = dataClass;
      this.resourceClass = resourceClass;
      this.transcoder = transcoder;
    }

    /**
     * The entry's input class may be a supertype of the requested data class, and its output class
     * must be a subtype of the requested resource class.
     */
    public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
      return this.dataClass.isAssignableFrom(dataClass)
          && resourceClass.isAssignableFrom(this.resourceClass);
    }
  }
}

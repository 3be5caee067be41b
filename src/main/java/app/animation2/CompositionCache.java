/*
 * Keeps parsed Lottie compositions in one shared least-recently-used cache keyed by string, so a
 * composition loaded once can be reused; null keys are never stored and always miss.
 */
package app.animation2;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CompositionCache {

  private static final CompositionCache instance = new CompositionCache();

  @VisibleForTesting
  CompositionCache() {}

  public static CompositionCache getInstance() {
    return instance;
  }

  /**
   * Holds at most twenty entries; adding a twenty-first evicts the least recently used one.
   */
  private final LruCache<String, LottieComposition> cache = new LruCache<>(20);

  public void put(@Nullable String cacheKey, LottieComposition composition) {
    if (cacheKey == null) {
      return;
    }
    cache.put(cacheKey, composition);
  }

  @Nullable
  public LottieComposition get(@Nullable String cacheKey) {
    if (cacheKey == null) {
      return null;
    }
    return cache.get(cacheKey);
  }
}

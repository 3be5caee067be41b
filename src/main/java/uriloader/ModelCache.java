package uriloader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Queue;

import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

/**
 * A least recently used cache of values keyed by model, width and height.
 *
 */
public class ModelCache<A, B> {
    /**
     * Keys are pooled and reused. A key must not be read after it has been released.
     */
    private final LruCache<CacheKey<A>, B> cache;

    /**
     * Constructor for a new cache with a fixed maximum size.
     *
     * @param size The maximum size of the cache.
     */
    public ModelCache(long size) {
        // Evicted keys go back to the pool. The cache owns every key passed to put until that key
        // is evicted.
        this.cache = new LruCache<CacheKey<A>, B>(size) {
            @Override
            protected void onItemEvicted(@NonNull CacheKey<A> key, @Nullable B value) {
                key.release();
            }
        };
    }

    /**
     * A write method that will insert the given model, width, and height combination into the
     * cache and associate it with the given resource.
     *
     * @param model  The model to insert the given resource with.
     * @param width  The width to insert the given resource with.
     * @param height The height to insert the given resource with.
     * @param value  The load data to cache.
     */
    public void put(A model, int width, int height, B value) {
        // Ownership of this key passes to the cache. It is released only through onItemEvicted.
        CacheKey<A> key = CacheKey.create(model, width, height);
        cache.put(key, value);
    }

    /**
     * A read method that will return the cached load data for the given model, width, and height
     * combination if it is present and null otherwise.
     *
     * @param model  The model to retrieve load data for.
     * @param width  The width to retrieve load data for.
     * @param height The height to retrieve load data for.
     * @return The load data for the given model, width, and height if it is present and null
     * otherwise.
     */
    @Nullable
    public B get(A model, int width, int height) {
        CacheKey<A> key = CacheKey.create(model, width, height);
        B result = cache.get(key);
        // The lookup key is returned to the pool right away. Every key from create must be
        // released exactly once, or create could hand the same object to two holders.
        key.release();
        return result;
    }

    @VisibleForTesting
    static final class CacheKey<A> {
        /**
         * One pool is shared by every model type. Access is synchronized on the queue itself,
         * while init runs outside the lock because a polled key belongs to a single caller.
         */
        private static final Queue<CacheKey<?>> KEY_POOL = Util.createQueue(0);
        private int width;
        private int height;
        private A model;

        private CacheKey() {
            // Do nothing.
        }

        private void init(A model, int width, int height) {
            this.model = model;
            this.width = width;
            this.height = height;
        }

        static <A> CacheKey<A> create(A model, int width, int height) {
            CacheKey<?> result;
            synchronized (KEY_POOL) {
                result = KEY_POOL.poll();
            }
            if (result == null) {
                result = new CacheKey<>();
            }

            // Because we've generated our own key type, the model type A must be correct.
            @SuppressWarnings("unchecked") CacheKey<A> castedResult = (CacheKey<A>) result;
            castedResult.init(model, width, height);
            return castedResult;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof CacheKey<?>) {
                CacheKey<?> other = (CacheKey<?>) o;
                // The model must not be null, since equals and hashCode call its methods directly.
                // A null model throws NullPointerException.
                return width == other.width && height == other.height && model.equals(other.model);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses the same three fields as equals. For example, height 2 and width 3 give 2*31+3
            // = 65, then 65*31 + model.hashCode().
            int result = height;
            result = 31 * result + width;
            result = 31 * result + model.hashCode();
            return result;
        }

        /**
         * After this call, create may reinitialise this key for another caller, so the releasing
         * caller must drop its reference.
         */
        public void release() {
            synchronized (KEY_POOL) {
                KEY_POOL.offer(this);
            }
        }
    }
}

/*
 * Holds one shared handler and one shared factory that serve every resource type. The factory
 * returns the same instance for every data source. That handler ignores the resource and receiver
 * and reports false.
 */
package app.glide;

import com.bumptech.glide.load.DataSource;

/**
 * Handler that never consumes the resource; its factory always returns the shared instance.
 */
public class NoOpResourceHandler<R> implements ResourceHandler<R> {
    /**
     * A single instance shared across all R; package-private so the nested factory can return it.
     */
    static final NoOpResourceHandler<?> instance = new NoOpResourceHandler<>();

    private static final ResourceHandlerFactory<?> factory = new NoOpFactory<>();

    /**
     * The unchecked cast holds because neither the factory nor its handler ever touches an R
     * value.
     */
    public static <R> ResourceHandlerFactory<R> getFactory() {
        return (ResourceHandlerFactory<R>) factory;
    }

    @Override
    public boolean onResourceReady(R resource, Receiver receiver) {
        return false;
    }

    /**
     * Ignores both the data source and the first-resource flag.
     */
    public static class NoOpFactory<R> implements ResourceHandlerFactory<R> {
        @Override
        public ResourceHandler<R> build(DataSource dataSource, boolean isFirstResource) {
            return (ResourceHandler<R>) instance;
        }
    }
}

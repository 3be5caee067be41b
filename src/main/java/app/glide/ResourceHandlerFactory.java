package app.glide;

import com.bumptech.glide.load.DataSource;

/**
 * Creates a {@link ResourceHandler} for a data source.
 * @param <R> the resource type
 */
public interface ResourceHandlerFactory<R> {
    /**
     * Called with the Glide data source and whether this is the first resource.
     */
    ResourceHandler<R> build(DataSource dataSource, boolean isFirstResource);
}

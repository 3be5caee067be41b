package app.glide;

/**
 * Handles a ready resource for a {@link Receiver}.
 *
 * @param <R> the resource type
 */
public interface ResourceHandler<R> {


    interface Receiver {

    }

    /**
     * NoOpResourceHandler returns false so the resource is never consumed.
     */
    boolean onResourceReady(R resource, Receiver receiver);

}

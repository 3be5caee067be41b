package callbacks;

/**
 * Empty marker interface
 */
@SuppressWarnings("all")
public interface Marker {
}

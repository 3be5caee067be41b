// Stand-in for the Net ad SDK's ad.core.internal.AdSize (the Net ad SDK's core and its ad service cannot be had here).
package ad.core.internal;

/**
 * A size in pixels.
 */
public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

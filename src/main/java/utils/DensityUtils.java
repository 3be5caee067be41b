package utils;

/**
 * Density conversions for code that already holds the display density.
 */
public class DensityUtils {

    /** Pixels to dp, rounded to the nearest whole dp. */
    public static int pxToDp(int px, float density) {
        return Math.round(px / density);
    }
}

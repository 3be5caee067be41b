package imageview;

import android.graphics.Matrix;

/**
 * Matrix helpers of the zoomable image views.
 */
public final class RippleRenderer {

    private RippleRenderer() {
    }

    /**
     * Maps the points (x0, y0, x1, y1, ...) in place through the matrix, from bitmap to view
     * coordinates.
     */
    public static void mapPoints(Matrix matrix, float[] points) {
        matrix.mapPoints(points);
    }
}

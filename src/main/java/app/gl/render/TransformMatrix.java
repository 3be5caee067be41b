package app.gl.render;

import android.opengl.Matrix;

/**
 * One 4x4 model transform, built up from the identity by scale and translate calls.
 */
public class TransformMatrix {
    private final float[] matrix = new float[16];

    public TransformMatrix() {
        setIdentity();
    }

    public void setIdentity() {
        Matrix.setIdentityM(matrix, 0);
    }

    public void scale(float x, float y, float z) {
        Matrix.scaleM(matrix, 0, x, y, z);
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(matrix, 0, x, y, z);
    }

    public float[] getMatrix() {
        return matrix;
    }
}

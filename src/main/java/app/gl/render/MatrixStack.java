/*
 * Keeps the model, view and projection matrices for drawing and combines them into one MVP matrix.
 * The model matrix starts as identity and is changed in place by translate and scale. save pushes
 * a copy and restore pops it back, so each restore needs an earlier save. View and projection
 * start as all zeros until setLookAt and setOrtho fill them.
 */
package app.gl.render;

import android.opengl.Matrix;

import java.util.Arrays;
import java.util.Stack;

public class MatrixStack {
    private float[] modelMatrix;
    private float[] projectionMatrix;
    private Stack<float[]> matrixStack;
    private float[] viewMatrix;

    public MatrixStack() {
        this.viewMatrix = new float[16];
        this.projectionMatrix = new float[16];
        this.modelMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
        this.matrixStack = new Stack<>();
    }

    public void save() {
        this.matrixStack.push(Arrays.copyOf(this.modelMatrix, 16));
    }

    public void setLookAt(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ, float upX, float upY, float upZ) {
        Matrix.setLookAtM(this.viewMatrix, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(this.modelMatrix, 0, x, y, z);
    }

    public void scale(float x, float y, float z) {
        Matrix.scaleM(this.modelMatrix, 0, x, y, z);
    }

    public void setOrtho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(this.projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    public void restore() {
        this.modelMatrix = this.matrixStack.pop();
    }

    /**
     * Computes projection × view × model into a new array on each call, so model transforms apply
     * to a vertex first.
     */
    public float[] getMvpMatrix() {
        float[] mvpMatrix = new float[16];
        float[] viewModel = new float[16];
        Matrix.multiplyMM(viewModel, 0, this.viewMatrix, 0, this.modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, this.projectionMatrix, 0, viewModel, 0);
        return mvpMatrix;
    }
}

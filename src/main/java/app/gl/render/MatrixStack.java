package app.gl.render;

import android.opengl.Matrix;

import java.util.Arrays;
import java.util.Stack;

/**
 * The model matrix starts as identity. View and projection stay all zero until setLookAt and
 * setOrtho are called.
 */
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
        // Pushes a copy, so later translate and scale calls cannot change the saved matrix.
        this.matrixStack.push(Arrays.copyOf(this.modelMatrix, 16));
    }

    public void setLookAt(float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8, float f9) {
        Matrix.setLookAtM(this.viewMatrix, 0, f, f2, f3, f4, f5, f6, f7, f8, f9);
    }

    public void translate(float f, float f2, float f3) {
        Matrix.translateM(this.modelMatrix, 0, f, f2, f3);
    }

    public void scale(float f, float f2, float f3) {
        Matrix.scaleM(this.modelMatrix, 0, f, f2, f3);
    }

    public void setOrtho(float f, float f2, float f3, float f4, float f5, float f6) {
        Matrix.orthoM(this.projectionMatrix, 0, f, f2, f3, f4, f5, f6);
    }

    public void restore() {
        // Each call must match an earlier save, because Stack.pop throws EmptyStackException on an
        // empty stack.
        this.modelMatrix = this.matrixStack.pop();
    }

    /**
     * Computes projection × view × model, so the model transform is applied to vertices first.
     */
    public float[] getMvpMatrix() {
        float[] fArr = new float[16];
        float[] viewModel = new float[16];
        Matrix.multiplyMM(viewModel, 0, this.viewMatrix, 0, this.modelMatrix, 0);
        Matrix.multiplyMM(fArr, 0, this.projectionMatrix, 0, viewModel, 0);
        return fArr;
    }
}

package app.gl.render;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.galvevex.incolor.R;

/**
 * Fills the whole surface with one colour: draw paints the canvas's grey surroundings, drawDefault
 * the white paper that a picture is coloured on. A null matrix draws in clip space.
 */
public class BackgroundProgram extends BaseGlRenderer {
    private static final String FRAGMENT =
            "precision mediump float;\n"
                    + "uniform vec4 uColor;\n"
                    + "void main() {\n"
                    + "gl_FragColor = uColor;\n"
                    + "}";

    private final float[] identity = new float[16];
    private final float[] surroundColor;
    private final float[] paperColor = {1.0f, 1.0f, 1.0f, 1.0f};
    private int colorLocation;

    public BackgroundProgram(Context context, CanvasState page) {
        super(context, page, TEXTURE_COORDS);
        Matrix.setIdentityM(identity, 0);
        int color = context.getResources().getColor(R.color.tuse_color_10);
        surroundColor = new float[]{Color.red(color) / 255.0f, Color.green(color) / 255.0f,
                Color.blue(color) / 255.0f, Color.alpha(color) / 255.0f};
    }

    @Override
    public void setupProgram() {
        createProgram(null, FRAGMENT);
        colorLocation = GLES20.glGetUniformLocation(this.programId, "uColor");
    }

    public void draw(float[] matrix) {
        fill(matrix, surroundColor);
    }

    public void drawDefault(float[] matrix) {
        fill(matrix, paperColor);
    }

    private void fill(float[] matrix, float[] color) {
        applyMatrix(matrix == null ? identity : matrix);
        GLES20.glUniform4fv(colorLocation, 1, color, 0);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glUseProgram(0);
    }
}

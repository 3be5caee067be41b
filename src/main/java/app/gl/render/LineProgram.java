package app.gl.render;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Draws the picture's outlines from its line art (the scaled original) where the area mask has a
 * region, for pictures that ship no outline distance field. While a fill animates (step 1) the
 * lines fade in with animTime (0..1).
 */
public class LineProgram extends BaseGlRenderer {
    private static final String FRAGMENT =
            "precision mediump float;\n"
                    + "varying vec2 aCoordinate;\n"
                    + "uniform sampler2D fTextureLine;\n"
                    + "uniform sampler2D fTextureMask;\n"
                    + "uniform float lineAlpha;\n"
                    + "void main() {\n"
                    + "vec4 line = texture2D(fTextureLine, aCoordinate);\n"
                    + "float inside = step(0.001, texture2D(fTextureMask, aCoordinate).a);\n"
                    + "float a = (1.0 - max(line.r, max(line.g, line.b))) * line.a * lineAlpha * inside;\n"
                    + "gl_FragColor = vec4(0.0, 0.0, 0.0, a);\n"
                    + "}";

    private int lineLocation;
    private int maskLocation;
    private int alphaLocation;

    public LineProgram(Context context, CanvasState page) {
        super(context, page, TEXTURE_COORDS);
    }

    @Override
    public void setupProgram() {
        createProgram(null, FRAGMENT);
        lineLocation = GLES20.glGetUniformLocation(this.programId, "fTextureLine");
        maskLocation = GLES20.glGetUniformLocation(this.programId, "fTextureMask");
        alphaLocation = GLES20.glGetUniformLocation(this.programId, "lineAlpha");
    }

    public void drawLine(float[] matrix, int step, float animTime, int lineTexture, int maskTexture) {
        applyMatrix(matrix);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lineTexture);
        GLES20.glUniform1i(lineLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        GLES20.glUniform1i(maskLocation, 1);
        GLES20.glUniform1f(alphaLocation, step == 1 ? Math.max(0.0f, Math.min(1.0f, animTime)) : 1.0f);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.coordHandle);
        GLES20.glVertexAttribPointer(this.coordHandle, 2, GLES20.GL_FLOAT, false, 8, this.textureBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(this.coordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUseProgram(0);
    }

    /** Frees the program; the renderer builds a new one if it needs this pass again. */
    public void release() {
        if (this.programId != 0) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = 0;
        }
    }
}

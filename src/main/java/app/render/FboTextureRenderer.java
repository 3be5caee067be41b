/*
 * Draws a texture as a four-vertex triangle strip through a shader program whose vertex shader is
 * inline and whose fragment shader is read from an encoded asset. initProgram must run first so
 * the program and uniform locations exist; drawTexture then applies the matrix, binds the texture
 * to unit 0, feeds position and texture coordinates, and passes mode and autoProgress to the
 * shader.
 */
package app.render;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.render.BaseGlRenderer;
import app.beautify.EncodedAssetManager;

public class FboTextureRenderer extends BaseGlRenderer {
    private int textureLoc;
    private int useAutoProgressLoc;
    private int autoProgressLoc;

    public FboTextureRenderer(Context context) {
        super(context);
    }

    public void drawTexture(
            float[] matrix,
            int texture,
            int mode,
            float autoProgress) {

        super.applyMatrix(matrix);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureLoc, 0);

        GLES20.glEnableVertexAttribArray(positionHandle);
        // A stride of 8 bytes is two floats per vertex, for both the position and coordinate
        // buffers.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);

        GLES20.glEnableVertexAttribArray(coordHandle);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);

        GLES20.glUniform1i(useAutoProgressLoc, mode);
        GLES20.glUniform1f(autoProgressLoc, autoProgress);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Ends with no texture and no program bound.
        GLES20.glUseProgram(0);
    }

    public void initProgram() {
        super.createProgram(
                "attribute vec4 vPosition;\n" +
                        "attribute vec2 vCoordinate;\n" +
                        "varying vec2 aCoordinate;\n" +
                        "uniform mat4 vMatrix;\n" +
                        "varying vec2 aFBOTextureCoord;\n" +
                        "void main() {\n" +
                        "gl_Position = vMatrix*vPosition;\n" +
                        "aCoordinate = vCoordinate;\n" +
                        "aFBOTextureCoord = vec2(vCoordinate.x,1.0 - vCoordinate.y); \n" +
                        "}",
                EncodedAssetManager.getInstance()
                        .readDecryptedAsset(
                                context,
                                "glstring/new_color_in_video_fbo_f.fsh"
                        )
        );

        // These names must match the fragment shader; a missing uniform gives -1, and GL ignores
        // values set at -1.
        textureLoc = GLES20.glGetUniformLocation(programId, "fTextureOrg");
        useAutoProgressLoc = GLES20.glGetUniformLocation(programId, "useAutoProgress");
        autoProgressLoc = GLES20.glGetUniformLocation(programId, "autoProgress");
    }
}

/*
 * Draws one texture as a full-screen quad through the given matrix. PreviewRenderer uses it in the
 * released state to draw the original image with mvpMatrix. initProgram() must run on the GL
 * thread first to build the program and look up fTextureOrg.
 */
package app.render;

import android.content.Context;
import android.opengl.GLES20;

import app.beautify.EncodedAssetManager;
import app.gl.render.BaseGlRenderer;

public class TextureOrgRenderer  extends BaseGlRenderer {
    private int orgTextureLocation;

    public TextureOrgRenderer(Context context, String maskPath) {
        super(context);
    }

    /**
     * Binds the texture to unit 0 and feeds two floats per vertex. It draws a four-vertex triangle
     * strip, then disables the attributes and unbinds both the texture and the program.
     */
    public void drawTexture(float[] matrix, int textureId){
        super.applyMatrix(matrix);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(orgTextureLocation, 0);

        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);

        GLES20.glEnableVertexAttribArray(coordHandle);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, textureBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void initProgram(){
        String fShader = EncodedAssetManager.getInstance().readDecryptedAsset(context,"glstring/new_color_in_video_org_f.fsh");
        super.createProgram(null, fShader);

        orgTextureLocation = GLES20.glGetUniformLocation(programId, "fTextureOrg");
    }
}

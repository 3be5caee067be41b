/*
 * Draws one caller-supplied texture across a quad, using shaders read from encoded assets.
 * setupProgram builds the program and caches the sampler location. draw binds the texture to unit
 * 0, points the position and coordinate attributes at the inherited buffers, and draws four
 * vertices as a triangle strip. It then clears the texture binding and the current program.
 */
package app.gl.render;

import android.content.Context;
import android.opengl.GLES20;
import app.beautify.EncodedAssetManager;

public class WhiteFboRenderer extends BaseGlRenderer {
    private int whiteTexLocation;

    public WhiteFboRenderer(Context context, CanvasState state) {
        super(context, state, BaseGlRenderer.DEFAULT_FLAGS);
    }

    /**
     * It sets its uniform on whatever program is current and ends with glUseProgram(0), so the
     * program must be current again on every call.
     */
    public void draw(float[] vertices, int textureId) {
        setVertices(vertices);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(whiteTexLocation, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(coordHandle);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 8, this.textureBuffer);
        
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    @Override // app.gl.render.BaseGlRenderer
    public void setupProgram() {
        createProgram(
            EncodedAssetManager.getInstance().readDecryptedAsset(this.context, "glstring/new_color_gl_mid_fbo_v.vsh"),
            EncodedAssetManager.getInstance().readDecryptedAsset(this.context, "glstring/new_color_gl_fbo_white.fsh")
        );
        // Stays -1 if the fragment shader does not declare this sampler; the uniform call in draw
        // then has no effect.
        this.whiteTexLocation = GLES20.glGetUniformLocation(this.programId, "fTextureWhiteFBO");
    }
}

package app.gl.render;

import android.content.Context;
import android.opengl.GLES20;
import app.beautify.EncodedAssetManager;

/**
 * Draws a single texture on unit 0 through the white FBO shader.
 */
public class WhiteFboRenderer extends BaseGlRenderer {
    private int whiteTexLocation;

    public WhiteFboRenderer(Context context, CanvasState state) {
        super(context, state, BaseGlRenderer.DEFAULT_FLAGS);
    }

    /**
     * vertices goes through setVertices; the quad is drawn as a four-vertex triangle strip.
     */
    public void draw(float[] vertices, int textureId) {
        setVertices(vertices);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, textureId);
        GLES20.glUniform1i(whiteTexLocation, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, 5126, false, 8, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(coordHandle);
        GLES20.glVertexAttribPointer(coordHandle, 2, 5126, false, 8, this.textureBuffer);
        
        GLES20.glDrawArrays(5, 0, 4);
        
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
        GLES20.glBindTexture(3553, 0);
        // Unbinds the program after every draw, so callers must rebind it before the next draw.
        GLES20.glUseProgram(0);
    }

    @Override // app.gl.render.BaseGlRenderer
    public void setupProgram() {
        createProgram(
            EncodedAssetManager.getInstance().readDecryptedAsset(this.context, "glstring/new_color_gl_mid_fbo_v.vsh"),
            EncodedAssetManager.getInstance().readDecryptedAsset(this.context, "glstring/new_color_gl_fbo_white.fsh")
        );
        this.whiteTexLocation = GLES20.glGetUniformLocation(this.programId, "fTextureWhiteFBO");
    }
}

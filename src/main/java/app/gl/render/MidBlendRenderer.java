/*
 * Draws a quad that combines two caller-supplied textures, the mosaic on unit 0 and the mask on
 * unit 1, along with a four-component tip colour uniform. setupProgram compiles shaders read from
 * encoded assets and caches the three uniform locations. draw then binds both textures, sets the
 * attributes and uniforms, draws four vertices as a triangle strip, and clears the current
 * program.
 */
package app.gl.render;

import android.content.Context;
import android.opengl.GLES20;
import app.beautify.EncodedAssetManager;

public class MidBlendRenderer extends BaseGlRenderer {
    private int mosaicLocation;
    private int maskLocation;
    private int tipColorLocation;

    public MidBlendRenderer(Context context, CanvasState state) {
        super(context, state, BaseGlRenderer.DEFAULT_FLAGS);
    }

    public void draw(float[] vertices, int textureOne, int textureTwo, float[] maskColor) {
        setVertices(vertices);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureOne);
        GLES20.glUniform1i(this.mosaicLocation, 0);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureTwo);
        
        // These parameters apply to textureTwo, the texture bound on the active unit 1. They stay
        // on that texture object after the draw, so later users of it also get clamping and
        // nearest filtering.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        
        GLES20.glUniform1i(this.maskLocation, 1);
        
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(coordHandle);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 8, this.textureBuffer);
        
        // Reads four floats starting at index 0, so maskColor needs at least four elements.
        GLES20.glUniform4fv(this.tipColorLocation, 1, maskColor, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
        // Unit 1 is still active, so only the mask binding is cleared; textureOne stays bound on
        // unit 0.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    @Override // app.gl.render.BaseGlRenderer
    public void setupProgram() {
        createProgram(
            EncodedAssetManager.getInstance().readDecryptedAsset(this.context, "glstring/new_color_gl_mid_fbo_v.vsh"),
            EncodedAssetManager.getInstance().readDecryptedAsset(this.context, "glstring/new_color_gl_mid.fsh")
        );
        this.mosaicLocation = GLES20.glGetUniformLocation(this.programId, "fTextureMosaic");
        this.maskLocation = GLES20.glGetUniformLocation(this.programId, "fTextureMask");
        this.tipColorLocation = GLES20.glGetUniformLocation(this.programId, "tipMaskColor");
    }
}

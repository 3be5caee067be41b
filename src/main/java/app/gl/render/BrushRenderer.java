/*
 * Draws the brush pass: a full-screen quad whose shaders, read through EncodedAssetManager,
 * combine a mask texture on unit 0, a white texture on unit 1 and a touch color. setupProgram
 * builds the program and looks up its three extra uniform locations, so it must run on the GL
 * thread before draw.
 */
package app.gl.render;

import android.content.Context;
import android.opengl.GLES20;

import app.beautify.EncodedAssetManager;

public class BrushRenderer extends BaseGlRenderer {
    private int maskTextureLocation;
    private int touchColorLocation;
    private int whiteTextureLocation;

    public BrushRenderer(Context context, CanvasState page) {
        super(context, page, TEXTURE_COORDS);
    }

    /**
     * matrix goes to vMatrix and touchColor to the vec4 touchColor uniform, so touchColor needs at
     * least four floats.
     */
    public void draw(float[] matrix, int maskTexture, int whiteTexture, float[] touchColor) {
        super.applyMatrix(matrix);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Nearest filtering makes each mask sample a single texel value instead of a blend of
        // neighbouring texels. These parameters stay on the mask texture object.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glUniform1i(this.maskTextureLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, whiteTexture);
        GLES20.glUniform1i(this.whiteTextureLocation, 1);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        // A stride of 8 bytes is two floats of 4 bytes per vertex.
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.coordHandle);
        GLES20.glVertexAttribPointer(this.coordHandle, 2, GLES20.GL_FLOAT, false, 8, this.textureBuffer);
        GLES20.glUniform4fv(this.touchColorLocation, 1, touchColor, 0);
        // 4 vertices of a triangle strip draw two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(this.coordHandle);
        // Texture unit 1 is still active here, so only the white texture is unbound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    @Override
    public void setupProgram() {
        initMaskProgram();
    }

    public void initMaskProgram() {
        super.createProgram(EncodedAssetManager.getInstance().readDecryptedAsset(this.context, "glstring/new_color_gl_mid_fbo_v.vsh"), EncodedAssetManager.getInstance().readDecryptedAsset(this.context, "glstring/new_color_gl_mid_white.fsh"));
        this.maskTextureLocation = GLES20.glGetUniformLocation(this.programId, "fTextureMask");
        this.whiteTextureLocation = GLES20.glGetUniformLocation(this.programId, "fTextureWhiteOrg");
        this.touchColorLocation = GLES20.glGetUniformLocation(this.programId, "touchColor");
    }
}

package app.gl.render;

import android.content.Context;
import android.opengl.GLES20;
import app.beautify.EncodedAssetManager;

/**
 * Blends two textures: a mosaic on unit 0 and a mask on unit 1, tinted by tipMaskColor.
 */
public class MidBlendRenderer extends BaseGlRenderer {
    private int mosaicLocation;
    private int maskLocation;
    private int tipColorLocation;

    public MidBlendRenderer(Context context, CanvasState state) {
        super(context, state, BaseGlRenderer.DEFAULT_FLAGS);
    }

    public void draw(float[] vertices, int textureOne, int textureTwo, float[] maskColor) {
        setVertices(vertices);
        
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, textureOne);
        GLES20.glUniform1i(this.mosaicLocation, 0);
        
        GLES20.glActiveTexture(33985);
        GLES20.glBindTexture(3553, textureTwo);
        
        // These parameters are written to the mask texture itself, so every later user of
        // textureTwo also gets clamping and nearest filtering.
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        // Nearest filtering keeps mask values from being interpolated at region edges.
        GLES20.glTexParameteri(3553, 10241, 9728);
        GLES20.glTexParameteri(3553, 10240, 9728);
        
        GLES20.glUniform1i(this.maskLocation, 1);
        
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, 5126, false, 8, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(coordHandle);
        GLES20.glVertexAttribPointer(coordHandle, 2, 5126, false, 8, this.textureBuffer);
        
        // maskColor must hold at least four floats starting at index 0.
        GLES20.glUniform4fv(this.tipColorLocation, 1, maskColor, 0);
        GLES20.glDrawArrays(5, 0, 4);
        
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
        // Only unit 1 is unbound; textureOne stays bound on unit 0.
        GLES20.glBindTexture(3553, 0);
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

/*
 * Draws the selection outline: a single texture, loaded from the asset at getSvg2PngPath, sampled
 * as fTextureLine over the quad. It uses the same vertex shader asset as MosaicRenderer with its
 * own fragment shader. loadResources must run with a current GL context before applyMatrix, which
 * binds and draws, then resets the texture, attributes and program.
 */
package app.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.beautify.SampleAssetPaths;
import app.beautify.EncodedAssetManager;

import com.weltaria.app.base.AppBaseApp;

import app.gl.render.GlTextureUtils;

/**
 * Draws the mosaic selection line texture as a quad
 */
public class MosaicSelectGlLayer extends GlShaderProgram {
    private int textureId;
    private int highlightLineLocation;

    public void loadResources() {
        String vertexShader = EncodedAssetManager.getInstance().readDecryptedAsset(AppBaseApp.cur(), "glstring/new_color_gl_mosaic_select_v.vsh");
        String fragmentShader = EncodedAssetManager.getInstance().readDecryptedAsset(AppBaseApp.cur(), "glstring/new_color_gl_mosaic_select_line.fsh");
        super.initProgram(vertexShader,fragmentShader);
        highlightLineLocation = GLES20.glGetUniformLocation(programId, "fTextureLine");

        Bitmap bitmap = EncodedAssetManager.getInstance().loadBitmap(AppBaseApp.cur(), SampleAssetPaths.getInstance().getSvg2PngPath());
        if (bitmap != null && !bitmap.isRecycled()) {
            // If the bitmap can't be loaded, textureId stays 0 and the quad samples texture 0.
            textureId = GlTextureUtils.loadTextureClampLinear(bitmap);
        }
    }

    @Override
    public void applyMatrix(float[] matrix) {
        super.applyMatrix(matrix);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(highlightLineLocation, 0);



        GLES20.glEnableVertexAttribArray(positionHandle);
        // Stride is 8 bytes: two floats per vertex.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4,vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureHandle);
        GLES20.glVertexAttribPointer(textureHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, textureBuffer);


        // Draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unit 0 is still active, so this unbinds the line texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureHandle);
        GLES20.glUseProgram(0);
    }


}

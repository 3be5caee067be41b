/*
 * Draws a quad that samples two textures: a line texture built once from the page's preview
 * bitmap, and an original texture the caller supplies. setupProgram compiles shaders read from
 * encoded assets and caches the uniform locations. drawLineSdf binds the line texture to unit 0
 * and the original to unit 1, points the attributes at the inherited vertex and texture buffers,
 * sets the progress, scale and colour-mode uniforms, and draws. It sets uniforms on whatever
 * program is current and ends with glUseProgram(0).
 */
package app.gl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import app.beautify.EncodedAssetManager;

public class LineSdfRenderer extends BaseGlRenderer {
    private int autoProgressLocation;
    /**
     * Stays null until the first successful upload; null is how drawLineSdf tells that the texture
     * is not loaded yet.
     */
    private Integer bitmapTexture;
    private int colorLineLocation;
    private int lineTexLocation;
    private int orgTexLocation;
    private int scalePercentLocation;
    private int useAutoProgressLocation;

    public LineSdfRenderer(Context context, CanvasState state) {
        super(context, state, BaseGlRenderer.DEFAULT_FLAGS);
    }

    public void drawLineSdf(float[] vertices, int useAuto, float auto, int textureOrg, float scalePercent) {
        setVertices(vertices);
        
        // The line texture is uploaded once; the source bitmap is recycled afterwards
        if (bitmapTexture == null) {
            Bitmap bitmap = this.page.getPreviewBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmapTexture = GlTextureUtils.loadTextureClampLinear(bitmap);
                // Once this runs, the GL texture holds the only copy of the image, so the upload
                // can never be repeated from this bitmap.
                bitmap.recycle();
            }
        }

        // Reached when the bitmap was null or already recycled. Nothing is drawn, and the next
        // call tries the upload again.
        if (bitmapTexture == null) {
            GLES20.glUseProgram(0);
            return;
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture.intValue());
        // Sampler uniforms take texture unit indices, not texture ids.
        GLES20.glUniform1i(lineTexLocation, 0);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureOrg);
        GLES20.glUniform1i(orgTexLocation, 1);
        
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Each vertex has two floats, so the stride is 8 bytes.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(coordHandle);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 8, this.textureBuffer);
        
        // The page's mode type is passed as a float.
        GLES20.glUniform1f(colorLineLocation, this.page.getModeType());
        GLES20.glUniform1i(useAutoProgressLocation, useAuto);
        GLES20.glUniform1f(autoProgressLocation, auto);
        GLES20.glUniform1f(scalePercentLocation, scalePercent);
        
        // Four strip vertices make two triangles covering the quad, so vertices must describe four
        // 2-float points.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        
        // GL_TEXTURE1 is still the active unit, so this clears only the original texture; unit 0
        // keeps the line texture bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    @Override // app.gl.render.BaseGlRenderer
    public void setupProgram() {
        createProgram(
            EncodedAssetManager.getInstance().readDecryptedAsset(this.context, "glstring/new_color_gl_mid_fbo_v.vsh"),
            EncodedAssetManager.getInstance().readDecryptedAsset(this.context, "glstring/new_color_gl_line_sdf.fsh")
        );
        // A location is -1 when the shader lacks the uniform, and GL silently ignores glUniform
        // calls at -1.
        this.lineTexLocation = GLES20.glGetUniformLocation(this.programId, "fTextureLine");
        this.orgTexLocation = GLES20.glGetUniformLocation(this.programId, "fTextureOrg");
        this.useAutoProgressLocation = GLES20.glGetUniformLocation(this.programId, "useAutoProgress");
        this.autoProgressLocation = GLES20.glGetUniformLocation(this.programId, "autoProgress");
        this.scalePercentLocation = GLES20.glGetUniformLocation(this.programId, "scalePercent");
        this.colorLineLocation = GLES20.glGetUniformLocation(this.programId, "colorLine");
    }
}

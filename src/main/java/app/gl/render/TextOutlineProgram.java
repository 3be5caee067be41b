package app.gl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.galvevex.incolor.content.catalog.CatalogEntry;

import app.beautify.EncodedAssetManager;

/**
 * Draws the chosen outline style (a catalog entry's art) over the picture. It shows fully up to
 * fullZoom and fades out until zoomThreshold, so it does not hide the regions while painting up
 * close. The art is uploaded on the GL thread at the first draw after setSource.
 */
public class TextOutlineProgram extends BaseGlRenderer {
    private static final String FRAGMENT =
            "precision mediump float;\n"
                    + "varying vec2 aCoordinate;\n"
                    + "uniform sampler2D fTextureOutline;\n"
                    + "uniform float outlineAlpha;\n"
                    + "void main() {\n"
                    + "gl_FragColor = texture2D(fTextureOutline, aCoordinate) * outlineAlpha;\n"
                    + "}";

    private int outlineLocation;
    private int alphaLocation;
    private int texture = 0;
    private CatalogEntry pending;

    public TextOutlineProgram(Context context, CanvasState page) {
        super(context, page, TEXTURE_COORDS);
    }

    @Override
    public void setupProgram() {
        createProgram(null, FRAGMENT);
        outlineLocation = GLES20.glGetUniformLocation(this.programId, "fTextureOutline");
        alphaLocation = GLES20.glGetUniformLocation(this.programId, "outlineAlpha");
    }

    public void setSource(CatalogEntry entry) {
        this.pending = entry;
    }

    /** 1 up to fullZoom, 0 from threshold on, linear between. */
    static float alphaAt(float zoom, float fullZoom, float threshold) {
        if (zoom <= fullZoom) return 1.0f;
        if (zoom >= threshold || threshold <= fullZoom) return 0.0f;
        return (threshold - zoom) / (threshold - fullZoom);
    }

    public void drawOutline(float[] matrix, float zoom, float fullZoom, float threshold) {
        if (pending != null) {
            Bitmap bitmap = EncodedAssetManager.getInstance().loadBitmap(this.context, pending.getSrcPath());
            pending = null;
            if (bitmap != null) {
                if (texture != 0) {
                    GLES20.glDeleteTextures(1, new int[]{texture}, 0);
                }
                texture = GlTextureUtils.loadTextureClampLinear(bitmap);
                bitmap.recycle();
            }
        }
        float alpha = alphaAt(zoom, fullZoom, threshold);
        if (texture == 0 || alpha <= 0.0f) {
            return;
        }
        applyMatrix(matrix);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(outlineLocation, 0);
        GLES20.glUniform1f(alphaLocation, alpha);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.coordHandle);
        GLES20.glVertexAttribPointer(this.coordHandle, 2, GLES20.GL_FLOAT, false, 8, this.textureBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(this.coordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}

/*
 * Uploads a page's bitmaps into GL textures and keeps their ids, which stay 0 until an upload
 * runs. Each load is skipped when the page is null or released, or when its bitmap is missing or
 * recycled. The scaled bitmap is recycled right after upload, while the paint bitmap stays with
 * the page.
 */
package app.gl.render;

import android.graphics.Bitmap;

public class CameraHelper {
    private final CanvasState page;
    private int paintTexture = 0;
    private int scaledTexture = 0;

    public CameraHelper(CanvasState canvasState) {
        this.page = canvasState;
    }

    private void loadScaledTexture() {
        if (this.page == null || this.page.released || this.page.getScaledBitmap() == null || this.page.getScaledBitmap().isRecycled()) {
            return;
        }
        this.scaledTexture = GlTextureUtils.loadTextureClampLinear(this.page.getScaledBitmap());
        this.page.recycleScaledBitmap();
    }

    private void loadPaintTexture() {
        Bitmap paintBitmap;
        if (this.page == null || this.page.released || (paintBitmap = this.page.getPaintBitmap()) == null || paintBitmap.isRecycled()) {
            return;
        }
        this.paintTexture = GlTextureUtils.loadTextureClampNearest(paintBitmap);
    }

    public int getScaledTexture() {
        return this.scaledTexture;
    }

    public void loadTextures() {
        loadPaintTexture();
        loadScaledTexture();
    }

    public int getPaintTexture() {
        return this.paintTexture;
    }
}

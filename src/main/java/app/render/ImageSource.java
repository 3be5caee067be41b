/*
 * Loads one picture for the GL preview: load() decodes the original image into the primary texture
 * and records its pixel size, then decodes a mask image into a secondary texture. PreviewRenderer
 * calls load() from onSurfaceCreated on the GL thread, then reads the size, both texture ids and
 * fromAsset; before that getSize() returns null and both ids are 0.
 */
package app.render;

import android.graphics.Bitmap;
import android.util.Size;

import java.io.File;

import app.gl.render.GlTextureUtils;
import app.zalrador.BitmapFileUtils;
import app.zalrador.ConfigHolder;
import app.zalrador.NavArgs;

public class ImageSource {

    private final String sourcePath;
    /**
     * Null until load() runs, and 0x0 if the original image cannot be decoded.
     */
    private Size size;
    private int bitmapTexture = 0;
    private int secondaryTexture = 0;
    /**
     * Set by loadBitmap(): false when a mask file exists at maskPngPath, true when the combined
     * mask is used instead. SvgOverlayRenderer.initProgram reads it, so load() must come first.
     */
    public boolean fromAsset;

    public ImageSource(String path){
        this.sourcePath = path;
    }

    private Size loadSize() {
        int width = 0;
        int height = 0;
        // The sample factor is 2 when ConfigHolder.launchCount is at most 1, otherwise 1;
        // loadBitmap and SvgOverlayRenderer use the same rule.
        int inSampleSize = ConfigHolder.launchCount <= 1 ? 2 : 1;
        Bitmap bitmap = BitmapFileUtils.decodeSampled(NavArgs.orgPngPath(sourcePath), inSampleSize,false);
        if (bitmap != null && !bitmap.isRecycled()) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            bitmapTexture = GlTextureUtils.loadTextureClampLinear(bitmap);
            // The bitmap is recycled right after upload, because from here on the texture holds
            // the pixels.
            bitmap.recycle();
        }
        return new Size(width, height);
    }

    private void loadSecondaryTexture(){
        Bitmap bitmap = loadBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            secondaryTexture = GlTextureUtils.loadTextureClampNearest(bitmap);
            bitmap.recycle();
        }
    }

    public int getSecondaryTexture() {
        return secondaryTexture;
    }

    /**
     * 获取图像尺寸
     */
    public Size getSize() {
        return size;
    }

    /**
     * 初始化图像资源
     */
    public void load() {
        this.size = loadSize();
        loadSecondaryTexture();
    }

    /**
     * 获取图像纹理ID
     */
    public int getTexture() {
        return bitmapTexture;
    }

    public Bitmap loadBitmap() {
        File maskFile = new File(NavArgs.maskPngPath(sourcePath));
        int inSampleSize = ConfigHolder.launchCount <= 1 ? 2 : 1;
        Bitmap bitmap = null;
        if (maskFile.exists()) {
            fromAsset = false;
            bitmap =  BitmapFileUtils.decodeSampled(NavArgs.maskPngPath(sourcePath), inSampleSize,false);
        } else {
            fromAsset = true;
            bitmap = BitmapFileUtils.decodeSampled(NavArgs.maskCombinePngPath(sourcePath), inSampleSize,false);
        }
        return bitmap;
    }

}

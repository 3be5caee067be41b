/*
 * Draws the mosaic selection layer: a quad sampling a mask texture on unit 0 and a mosaic texture
 * on unit 1, with a list of paint colors sent as uniforms. The constructor reads two decrypted
 * JSON assets, takes the third group of region ids, and keeps the position entries whose id
 * matches, converting their colors; updatePaintColors turns those into shader floats. loadTextures
 * must run with a current GL context before the first applyMatrix, which draws. setMosaicData only
 * stores the mosaic and sets pendingReload, so its bitmap is uploaded during the next applyMatrix.
 */
package app.gl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import app.beautify.ProjectState;
import app.beautify.SampleAssetPaths;
import app.beautify.EncodedAssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.model.PaintRegion;
import com.galvevex.incolor.bean.media.MediaItem2;

import app.gl.render.GlTextureUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import app.zalrador.NavHelper;

/**
 * Shader for rendering different color selections
 * Handles the mosaic pattern rendering
 */
public class MosaicRenderer extends GlShaderProgram {
    /**
     * Each pair is ten times the matching textureCoords pair, so mosaic coordinates run from 0 to
     * 10 across the quad; how that tiles depends on the mosaic texture's wrap mode.
     */
    public static final float[] MOSAIC_COORDS = new float[]{0.0f, 0.0f,  0.0f, 10.0f,  10.0f, 0.0f,  10.0f, 10.0f };
    private int maskTextureLocation;
    private int maskTextureId;
    private int mosaicTextureLocation;
    private int mosaicTextureId;
    private int mosaicCoordLocation;
    /**
     * Size of the third id group, fixed at construction; it is both the number of colors sent to
     * the shader and the number of colorAreas entries read.
     */
    private final int paintCount;

    public FloatBuffer mosaicCoordBuffer;

    private int nextPaintColorsLocation;
    private int nextPaintCountLocation;
    private float[] paintColors;
    private MediaItem2 currentMosaic;
    private final List<PaintRegion> colorAreas;
    public boolean pendingReload = false;

    public MosaicRenderer() {

        mosaicCoordBuffer = ByteBuffer.allocateDirect(MOSAIC_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(MOSAIC_COORDS);
        mosaicCoordBuffer.position(0);


        String jsonPath = SampleAssetPaths.getInstance().getGroupJsonPath();
        String json = NavHelper.readDecryptedAsset(AppBaseApp.cur(), jsonPath);
        Gson gson = new Gson();
        List<List<Integer>> groups = gson.fromJson(json, new TypeToken<List<List<Integer>>>() {}.getType());
        
       String positionJsonPath = SampleAssetPaths.getInstance().getPositionJsonPath();
        String positionJson = NavHelper.readDecryptedAsset(AppBaseApp.cur(), positionJsonPath);
        List<PaintRegion> positions = gson.fromJson(positionJson, new TypeToken<List<PaintRegion>>() {}.getType());
        // A position JSON that parses to null becomes an empty list, so no region matches.
        if (positions == null) positions = new ArrayList<>();

        // groups must hold at least three lists; index 2 gives the region ids whose colors the
        // shader receives.
        List<Integer> second = groups.get(2);
        paintCount = second.size();
       colorAreas = new ArrayList<>();
        for (int i = 0; i < paintCount; i++) {
            for (PaintRegion area : positions) {
                // Regions are collected in id-group order, not asset order, and an id matched by
                // several entries adds each of them.
                if (area.getIdentify() == second.get(i)) {
                    int[] color = area.areaColor;
                    // areaColor holds red, green, blue, alpha; for example {255, 0, 0, 128}
                    // becomes ARGB 0x80FF0000.
                    area.setAreaColorARGB(Color.argb(color[3], color[0], color[1], color[2]));
                    colorAreas.add(area);
                }
            }
        }
        updatePaintColors();
    }

    /**
     * Reads the first paintCount entries of colorAreas, so at least that many regions must have
     * matched. Alpha is always sent as 1; for example 0x80FF8000 becomes (1.0, 0.502, 0.0, 1.0).
     */
    public void updatePaintColors() {
        paintColors = new float[paintCount * 4];
        for (int i = 0; i < paintCount; i++) {
            int colorInt = colorAreas.get(i).getAreaColorARGB();
            paintColors[i * 4 + 0] = Color.red(colorInt) / 255.0f;
            paintColors[i * 4 + 1] = Color.green(colorInt) / 255.0f;
            paintColors[i * 4 + 2] = Color.blue(colorInt) / 255.0f;
            paintColors[i * 4 + 3] = 1.0f;
        }
    }

    public void loadTextures() {
        String vertexShader = EncodedAssetManager.getInstance().readDecryptedAsset(AppBaseApp.cur(), "glstring/new_color_gl_mosaic_select_v.vsh");
        String fragmentShader = EncodedAssetManager.getInstance().readDecryptedAsset(AppBaseApp.cur(), "glstring/new_color_gl_mosaic_select.fsh");
        super.initProgram(vertexShader,fragmentShader);
        mosaicCoordLocation = GLES20.glGetAttribLocation(programId, "vMosaicCoordinate");
        nextPaintColorsLocation = GLES20.glGetUniformLocation(programId, "nextPaintColors");
        nextPaintCountLocation = GLES20.glGetUniformLocation(programId, "nextPaintCount");


        maskTextureLocation = GLES20.glGetUniformLocation(programId, "fTextureMask");
        String maskPath = SampleAssetPaths.getInstance().getMaskPath();
        Bitmap maskBmp = EncodedAssetManager.getInstance().loadBitmap(AppBaseApp.cur(), maskPath);
        // If the mask bitmap can't be loaded, maskTextureId stays 0 and unit 0 is later bound to
        // texture 0.
        if (maskBmp != null && !maskBmp.isRecycled()) {
            maskTextureId = GlTextureUtils.loadTextureClampLinear(maskBmp);
        }

        mosaicTextureLocation = GLES20.glGetUniformLocation(programId, "fTextureMosaic");
        String mosaicPath1 = ProjectState.getInstance().getSelectedMosaic().getSrcPath();
        Bitmap mosaicBmp1 = EncodedAssetManager.getInstance().loadBitmap(AppBaseApp.cur(), mosaicPath1);
        if (mosaicBmp1 != null && !mosaicBmp1.isRecycled()) {
            // Created here so loadMosaicTexture can later overwrite this texture's pixels in
            // place.
            mosaicTextureId = GlTextureUtils.loadTextureRepeat(mosaicBmp1);
        }



    }
    public void loadMosaicTexture() {
        // With no mosaic set yet, falls back to the one selected in ProjectState.
        if(currentMosaic == null){
            currentMosaic = ProjectState.getInstance().getSelectedMosaic();
        }
        String mosaicPath = currentMosaic.getSrcPath();
        Bitmap mosaicBitmap = EncodedAssetManager.getInstance().loadBitmap(AppBaseApp.cur(), mosaicPath);
        // A null or recycled bitmap leaves the texture's previous image in place.
        if (mosaicBitmap != null && !mosaicBitmap.isRecycled()) {
            GlTextureUtils.uploadBitmapToTexture(mosaicTextureId, mosaicBitmap);
        }

    }

    public void setMosaicData(MediaItem2 mosaic) {
        pendingReload=true;
        currentMosaic=mosaic;
    }

    @Override
    public void applyMatrix(float[] matrix) {
        super.applyMatrix(matrix);

        if(pendingReload) {
            // Cleared before loading, so a load that fails is not retried on later frames.
            pendingReload = false;
            loadMosaicTexture();


        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);
        GLES20.glUniform1i(maskTextureLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mosaicTextureId);
        GLES20.glUniform1i(mosaicTextureLocation, 1);

        GLES20.glEnableVertexAttribArray(positionHandle);
        // Stride is 2 * 4 = 8 bytes, two tightly packed floats per vertex; the same holds for the
        // two attributes below.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4,vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureHandle);
        GLES20.glVertexAttribPointer(textureHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, textureBuffer);
        GLES20.glEnableVertexAttribArray(mosaicCoordLocation);
        GLES20.glVertexAttribPointer(mosaicCoordLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, mosaicCoordBuffer);

        // Sends paintCount vec4 colors taken from paintColors, which holds paintCount * 4 floats.
        GLES20.glUniform4fv(nextPaintColorsLocation, paintCount, paintColors, 0);
        GLES20.glUniform1i(nextPaintCountLocation, paintCount);


        // Draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Texture unit 1 is still active, so only the mosaic texture is unbound; unit 0 keeps the
        // mask bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureHandle);
        GLES20.glDisableVertexAttribArray(mosaicCoordLocation);
        GLES20.glUseProgram(0);
    }






}

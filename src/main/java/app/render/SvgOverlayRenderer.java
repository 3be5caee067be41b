/*
 * Draws line art over the original texture into the current target. With fromAsset true, the line
 * input is the secondary texture passed in; otherwise it is lineTexture, decoded here from
 * svg2PngPath. initProgram(fromAsset) must run on the GL thread before drawOverlay, with the same
 * fromAsset value, because it also selects the matching fragment shader.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.beautify.EncodedAssetManager;
import app.gl.render.BaseGlRenderer;
import app.gl.render.GlTextureUtils;
import app.zalrador.BitmapFileUtils;
import app.zalrador.ConfigHolder;
import app.zalrador.NavArgs;

public class SvgOverlayRenderer   extends BaseGlRenderer {
    private int svgTextureLocation; // SVG纹理在着色器中的位置
    private int orgTextureLocation; // 原始图像纹理在着色器中的位置

    /**
     * Stays 0 until initProgram decodes the image, and remains 0 if that decode fails.
     */
    private int lineTexture;
    private final String imagePath;
    private final String overlayPath;

    public SvgOverlayRenderer(Context context, String maskPath, String overlayPath) {
        super(context);
        this.imagePath = maskPath;
        this.overlayPath = overlayPath;
    }

    public void drawOverlay(float[] matrix, int textureId, int secondTexture, boolean fromAsset) {
        super.applyMatrix(matrix);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(orgTextureLocation, 0);

        // Both branches bind unit 1 to fTextureSvg; only the texture bound there differs.
        if(fromAsset) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);
            GLES20.glUniform1i(svgTextureLocation, 1);
        }else{
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lineTexture);
            GLES20.glUniform1i(svgTextureLocation, 1);
        }

        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);

        GLES20.glEnableVertexAttribArray(coordHandle);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, textureBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Only unit 1 is unbound, since it is the active unit. The attribute arrays and the
        // program stay enabled.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void initProgram(boolean fromAsset) {

        String fShader = fromAsset?EncodedAssetManager.getInstance().readDecryptedAsset(context,"glstring/new_color_in_video_svg_f.fsh"):EncodedAssetManager.getInstance().readDecryptedAsset(context,"glstring/new_color_in_video_line_f.fsh");
        // null is passed to createProgram in place of a vertex shader source.
        super.createProgram(null, fShader);

        svgTextureLocation = GLES20.glGetUniformLocation(programId, "fTextureSvg");
        orgTextureLocation = GLES20.glGetUniformLocation(programId, "fTextureOrg");

        // Uses the same sampling rule as ImageSource. lineTexture is decoded in both modes, but
        // drawOverlay reads it only when fromAsset is false.
        int inSampleSize = ConfigHolder.launchCount <= 1 ? 2 : 1;
        Bitmap svgBitmap = BitmapFileUtils.decodeSampled(NavArgs.svg2PngPath(imagePath), inSampleSize,false);
        if (svgBitmap != null && !svgBitmap.isRecycled()) {
            lineTexture = GlTextureUtils.loadTextureClampLinear(svgBitmap);
            svgBitmap.recycle();
        }
    }
}

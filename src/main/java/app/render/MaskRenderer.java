/*
 * GL program that draws a full-screen quad from a mask texture and a white original texture,
 * tinted by two RGBA uniforms. initProgram() must run on the GL thread before drawMask(). It
 * compiles the shaders read from encrypted assets and looks up the four uniform locations that
 * drawMask() fills on each call.
 */
package app.render;

import android.content.Context;
import android.opengl.GLES20;

import app.beautify.EncodedAssetManager;
import app.gl.render.BaseGlRenderer;

public class MaskRenderer extends BaseGlRenderer {

    private final String maskPath;
    private int maskTextureLocation;  // 遮罩纹理在着色器中的位置
    private int whiteOrgTextureLocation;  // 白色原始图像纹理在着色器中的位置
    private int touchColorLocation;
    private int touchColorNextLocation;

    public MaskRenderer(Context context, String maskPath) {
        super(context);
        this.maskPath = maskPath;
    }

    /**
     * Binds the mask to texture unit 0 and the white original to unit 1. It feeds the base class
     * buffers as two floats per vertex (stride 8 bytes) and draws four vertices as a triangle
     * strip. PreviewRenderer passes its secondary texture as the mask and the primary as the white
     * original. Afterwards it disables both attributes and unbinds the texture and the program.
     */
    public void drawMask(float[] matrix, float[] touchColor, float[] touchColorNext, int maskTextureId, int whiteOrgTextureId){
        super.applyMatrix(matrix);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);
        GLES20.glUniform1i(maskTextureLocation, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, whiteOrgTextureId);
        GLES20.glUniform1i(whiteOrgTextureLocation, 1);

        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);

        GLES20.glEnableVertexAttribArray(coordHandle);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, textureBuffer);

        GLES20.glUniform4fv(touchColorLocation, 1, touchColor, 0);
        GLES20.glUniform4fv(touchColorNextLocation, 1, touchColorNext, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void initProgram(){
        String vShader = EncodedAssetManager.getInstance().readDecryptedAsset(context,"glstring/new_color_in_video_mid_v.vsh");
        String fShader = EncodedAssetManager.getInstance().readDecryptedAsset(context,"glstring/new_color_in_video_mask_f.fsh");
        super.createProgram(vShader, fShader);

        maskTextureLocation = GLES20.glGetUniformLocation(programId, "fTextureMask");
        whiteOrgTextureLocation = GLES20.glGetUniformLocation(programId, "fTextureWhiteOrg");
        touchColorLocation = GLES20.glGetUniformLocation(programId, "touchColor");
        // glGetUniformLocation returns -1 for a name the shader lacks, and GL ignores uniform
        // writes to -1.
        touchColorNextLocation = GLES20.glGetUniformLocation(programId, "touchColorNext");
    }
}

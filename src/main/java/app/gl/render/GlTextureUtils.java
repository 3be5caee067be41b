package app.gl.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Static OpenGL ES 2.0 helpers; every call must run on the thread that owns the current GL
 * context.
 */
public class GlTextureUtils {
    public static void uploadBitmapToTexture(int i, Bitmap bitmap) {
        // Binds to GL_TEXTURE_2D, uploads level 0 from the bitmap, then unbinds so later calls do
        // not change this texture by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Maps normalized [0,1] coordinates with y pointing down to clip space [-1,1] with y pointing
     * up; (0.25, 0.25) becomes (-0.5, 0.5).
     */
    public static float[] toClipCoords(float x, float y) {
        return new float[]{(x - 0.5f) * 2.0f, (0.5f - y) * 2.0f};
    }

    /**
     * Maps the range [-1,1] back to [0,1]; (-0.5, 0.5) becomes (0.25, 0.25). It flips y, so top=1
     * gives 0.
     */
    public static float[] toTextureCoords(float left, float top) {
        return new float[]{(left + 1.0f) * 0.5f, (1.0f - top) * 0.5f};
    }

    public static float toClipY(float top) {
        return (0.5f - top) * 2.0f;
    }

    public static float toClipX(float left) {
        return (left - 0.5f) * 2.0f;
    }

    /**
     * glGetError reports only one pending flag per call, so this check sees only the first error
     * recorded since the last check.
     */
    public static void checkGlError(String str) {
        int iGlGetError = GLES20.glGetError();
        if (iGlGetError != 0) {
            throw new RuntimeException(str + ": glError 0x" + Integer.toHexString(iGlGetError));
        }
    }

    public static int compileShader(int type, String source) {
        int iGlCreateShader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(iGlCreateShader, source);
        GLES20.glCompileShader(iGlCreateShader);
        int[] iArr = new int[1];
        // Reads the compile status; a value of 1 (GL_TRUE) means the shader compiled.
        GLES20.glGetShaderiv(iGlCreateShader, GLES20.GL_COMPILE_STATUS, iArr, 0);
        if (iArr[0] == 1) {
            return iGlCreateShader;
        }
        // The shader object is deleted before the throw, so a failed compile does not leave a
        // shader behind.
        String str = "Could not link program: " + GLES20.glGetShaderInfoLog(iGlCreateShader);
        GLES20.glDeleteShader(iGlCreateShader);
        throw new RuntimeException(str);
    }

    public static int loadTextureClampNearest(Bitmap bitmap) {
        int[] iArr = new int[1];
        GLES20.glGenTextures(1, iArr, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, iArr[0]);
        // Clamps both axes to the edge and uses nearest filtering, so texel values are sampled
        // exactly and never blended.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return iArr[0];
    }

    public static int loadTextureClampLinear(Bitmap bitmap) {
        int[] iArr = new int[1];
        GLES20.glGenTextures(1, iArr, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, iArr[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Linear filtering with clamping; no mipmaps are generated, so the min filter must stay
        // non-mipmapped or the texture will be incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return iArr[0];
    }

    public static int loadTextureRepeat(Bitmap bitmap) {
        int[] iArr = new int[1];
        GLES20.glGenTextures(1, iArr, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, iArr[0]);
        // Repeat wrapping tiles the texture; on GLES 2.0 this requires power-of-two dimensions
        // unless the device supports an extension for it.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return iArr[0];
    }
}

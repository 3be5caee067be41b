/*
 * Static helpers for OpenGL ES 2.0: uploading Bitmaps into 2D textures with a chosen wrap and
 * filter mode, compiling shaders, checking the GL error flag, and converting between normalised
 * 0..1 screen positions and clip or texture coordinates. Each loader generates a texture, binds
 * it, sets its parameters, copies the bitmap and unbinds it. The caller gets back only the id,
 * with no texture binding left active. Every method that calls GL needs a current context.
 */
package app.gl.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class GlTextureUtils {
    /**
     * Replaces the image of an existing texture but sets no parameters, so the texture keeps its
     * earlier filter and wrap modes.
     */
    public static void uploadBitmapToTexture(int textureId, Bitmap bitmap) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Maps 0..1 coordinates with y pointing down to clip space -1..1 with y pointing up. For
     * example, (0, 0) becomes (-1, 1) and (0.75, 0.25) becomes (0.5, 0.5).
     */
    public static float[] toClipCoords(float x, float y) {
        return new float[]{(x - 0.5f) * 2.0f, (0.5f - y) * 2.0f};
    }

    /**
     * Inverse of toClipCoords: (-1, 1) becomes (0, 0) and (0.5, 0.5) becomes (0.75, 0.25).
     */
    public static float[] toTextureCoords(float left, float top) {
        return new float[]{(left + 1.0f) * 0.5f, (1.0f - top) * 0.5f};
    }

    /**
     * Single-axis form of the y mapping in toClipCoords: 0.25 becomes 0.5.
     */
    public static float toClipY(float top) {
        return (0.5f - top) * 2.0f;
    }

    public static float toClipX(float left) {
        return (left - 0.5f) * 2.0f;
    }

    /**
     * glGetError returns one error flag and clears it, so this call reports at most one pending
     * error. Any non-zero code throws, with the code in hex.
     */
    public static void checkGlError(String operation) {
        int error = GLES20.glGetError();
        if (error != 0) {
            throw new RuntimeException(operation + ": glError 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Returns the shader id once the compile status is 1. On failure it deletes the shader before
     * throwing, so the caller never receives a broken id.
     */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 1) {
            return shader;
        }
        String message = "Could not link program: " + GLES20.glGetShaderInfoLog(shader);
        GLES20.glDeleteShader(shader);
        throw new RuntimeException(message);
    }

    /**
     * Nearest filtering with edge clamping suits pixel-exact lookups.
     */
    public static int loadTextureClampNearest(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    /**
     * Same as loadTextureClampNearest, but with linear filtering for smooth scaling.
     */
    public static int loadTextureClampLinear(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    /**
     * Under OpenGL ES 2.0, REPEAT wrapping requires power-of-two dimensions, so the bitmap size
     * matters for this loader.
     */
    public static int loadTextureRepeat(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }
}

package app.gl.render;

import android.opengl.GLES20;
import android.opengl.GLES30;

/**
 * Owns a single framebuffer and its RGBA colour texture. release() must run on the GL thread
 * before this object is dropped.
 */
public class FrameBuffer {
    private int framebufferId = 0;
    private int height = 0;
    private boolean nearestFilter = true;
    private int textureId = 0;
    private int width = 0;

    private int createTexture(int width, int height, int format) {
        int[] iArr = new int[1];
        GLES20.glGenTextures(1, iArr, 0);
        // An id of 0 means generation failed, since 0 is never a valid texture name.
        if (iArr[0] == 0) {
            throw new RuntimeException("Could not create a new texture buffer object, glErrorString : " + GLES20.glGetString(GLES20.glGetError()));
        }
        GLES20.glBindTexture(3553, iArr[0]);
        if (this.nearestFilter) {
            GLES20.glTexParameteri(3553, 10241, 9728);
            GLES20.glTexParameteri(3553, 10240, 9728);
        } else {
            GLES20.glTexParameteri(3553, 10241, 9729);
            GLES20.glTexParameteri(3553, 10240, 9729);
        }
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        // Allocates storage with no data (5121 = unsigned byte); the contents stay undefined until
        // something renders into them.
        GLES20.glTexImage2D(3553, 0, format, width, height, 0, format, 5121, null);
        return iArr[0];
    }

    public int getTextureId() {
        return this.textureId;
    }

    public boolean create(int width, int height, boolean nearestFilter) {
        this.width = width;
        this.height = height;
        this.nearestFilter = nearestFilter;
        int[] iArr = new int[1];
        GLES20.glGenFramebuffers(1, iArr, 0);
        if (iArr[0] == 0) {
            throw new RuntimeException("glErrorString : " + GLES20.glGetString(GLES20.glGetError()));
        }
        this.framebufferId = iArr[0];
        // Format 6408 is GL_RGBA, used both as the internal format and as the pixel format.
        int texture = createTexture(this.width, this.height, 6408);
        this.textureId = texture;
        GLES20.glBindFramebuffer(36160, this.framebufferId);
        // Attaches the texture as colour attachment 0 (36064). The framebuffer's completeness
        // status is not checked.
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, texture, 0);
        GLES20.glBindTexture(3553, 0);
        GLES20.glBindFramebuffer(36160, 0);
        return true;
    }

    public void release() {
        this.width = 0;
        this.height = 0;
        // Deleting id 0 is ignored by GL, so calling release() twice is harmless.
        GLES20.glDeleteFramebuffers(1, new int[]{this.framebufferId}, 0);
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
        this.framebufferId = 0;
        this.textureId = 0;
    }

    public void unbind() {
        GLES20.glBindFramebuffer(36160, 0);
    }

    public void bind() {
        GLES30.glBindFramebuffer(36160, this.framebufferId);
    }
}

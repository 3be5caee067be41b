/*
 * Manages one off-screen render target: a framebuffer whose only colour attachment is an RGBA
 * texture, so a pass can draw into it and a later pass can sample the result through getTextureId.
 * create generates the framebuffer, builds the texture through createTexture, attaches it, and
 * then restores the default bindings. bind and unbind switch drawing between this target and the
 * default framebuffer. release deletes both GL objects and zeroes the ids. Every GL call here
 * needs a GL context that is current on the calling thread.
 */
package app.gl.render;

import android.opengl.GLES20;
import android.opengl.GLES30;

public class FrameBuffer {
    private int framebufferId = 0;
    private int height = 0;
    /**
     * createTexture reads this flag, which is why create assigns it before allocating the texture.
     */
    private boolean nearestFilter = true;
    private int textureId = 0;
    private int width = 0;

    /**
     * Returns a new texture id and leaves that texture bound to GL_TEXTURE_2D; create clears the
     * binding afterwards.
     */
    private int createTexture(int width, int height, int format) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        if (textures[0] == 0) {
            throw new RuntimeException("Could not create a new texture buffer object, glErrorString : " + GLES20.glGetString(GLES20.glGetError()));
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        if (this.nearestFilter) {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        } else {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        }
        // Clamping keeps sampling at the borders from wrapping around to the opposite edge.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Allocates storage with no data; the contents stay undefined until
        // something renders into them.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, null);
        return textures[0];
    }

    public int getTextureId() {
        return this.textureId;
    }

    /**
     * Stores the size and filter mode, then allocates the GL objects. It always returns true,
     * because each failure path throws instead.
     */
    public boolean create(int width, int height, boolean nearestFilter) {
        this.width = width;
        this.height = height;
        this.nearestFilter = nearestFilter;
        int[] framebuffers = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        if (framebuffers[0] == 0) {
            throw new RuntimeException("glErrorString : " + GLES20.glGetString(GLES20.glGetError()));
        }
        this.framebufferId = framebuffers[0];
        // GL_RGBA is used both as the internal format and as the pixel format.
        int texture = createTexture(this.width, this.height, GLES20.GL_RGBA);
        this.textureId = texture;
        // glFramebufferTexture2D acts on whichever framebuffer is bound, so this bind must come
        // before the attach.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferId);
        // Attaches the texture as colour attachment 0. The framebuffer's completeness
        // status is not checked.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        // Restores both bindings to 0, so later drawing does not land in this target by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return true;
    }

    /**
     * After this call both ids are 0, so a later bind() binds the default framebuffer until create
     * runs again.
     */
    public void release() {
        this.width = 0;
        this.height = 0;
        GLES20.glDeleteFramebuffers(1, new int[]{this.framebufferId}, 0);
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
        this.framebufferId = 0;
        this.textureId = 0;
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void bind() {
        GLES30.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferId);
    }
}

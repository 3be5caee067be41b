/*
 * Serves as the base for OpenGL ES 2.0 passes that draw a textured quad. It keeps the program id,
 * the attribute and uniform handles, and direct float buffers for vertex and texture coordinates.
 * Constructors only fill the buffers. A subclass builds its program in setupProgram, usually
 * through createProgram, which links the shaders and looks up vPosition, vCoordinate and vMatrix.
 * A draw then calls applyMatrix or setVertices to make the program current before binding its own
 * textures and attributes.
 */
package app.gl.render;

import android.content.Context;
import android.opengl.GLES20;
import android.text.TextUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BaseGlRenderer {
    /**
     * Holds a full-screen quad in triangle strip order: top-left, bottom-left, top-right,
     * bottom-right in clip space. Each x, y pair matches the texture coordinate pair at the same
     * index.
     */
    private static float[] VERTEX_COORDS = {-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f};
    /**
     * Texture coordinate t is 0 on the top vertices, so row 0 of the texture data lands at the top
     * of the quad.
     */
    public static final float[] TEXTURE_COORDS = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};
    /**
     * The texture coordinates of the passes that draw a whole offscreen texture over new vertices.
     */
    public static final float[] DEFAULT_FLAGS = TEXTURE_COORDS;
    public Context context;
    public int coordHandle;
    public int mvpMatrixHandle;
    public int positionHandle;
    public CanvasState page;
    public int programId;
    public FloatBuffer textureBuffer;
    public FloatBuffer vertexBuffer;

    public BaseGlRenderer(Context context) {
        init(context, null, VERTEX_COORDS, TEXTURE_COORDS);
    }

    /**
     * A null matrix leaves this program's previous vMatrix value in place.
     */
    public void applyMatrix(float[] matrix) {
        GLES20.glUseProgram(this.programId);
        if (matrix != null) {
            GLES20.glUniformMatrix4fv(this.mvpMatrixHandle, 1, false, matrix, 0);
        }
    }

    /**
     * An empty vertex source falls back to the built-in shader.
     */
    public void createProgram(String vertexSource, String fragmentSource) {
        int vertexShader;
        if (TextUtils.isEmpty(vertexSource)) {
            // The built-in shader multiplies vPosition by vMatrix and passes vCoordinate on as
            // varying aCoordinate, so the fragment shader gets the texture coordinate under that
            // name.
            vertexShader = GlTextureUtils.compileShader(GLES20.GL_VERTEX_SHADER, "attribute vec4 vPosition;\nattribute vec2 vCoordinate;\nvarying vec2 aCoordinate;\nuniform mat4 vMatrix;\nvoid main() {\ngl_Position = vMatrix*vPosition;\naCoordinate = vCoordinate;\n}");
        } else {
            vertexShader = GlTextureUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        }
        int fragmentShader = GlTextureUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int glCreateProgram = GLES20.glCreateProgram();
        this.programId = glCreateProgram;
        GLES20.glAttachShader(glCreateProgram, vertexShader);
        GLES20.glAttachShader(this.programId, fragmentShader);
        GLES20.glLinkProgram(this.programId);
        int[] linkStatus = new int[1];
        // A link status of 1 means linked.
        GLES20.glGetProgramiv(this.programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 1) {
            // glGetAttribLocation returns -1 for a name the linked program lacks or does not use.
            this.positionHandle = GLES20.glGetAttribLocation(this.programId, "vPosition");
            this.coordHandle = GLES20.glGetAttribLocation(this.programId, "vCoordinate");
            this.mvpMatrixHandle = GLES20.glGetUniformLocation(this.programId, "vMatrix");
            return;
        }
        // The log must be read before glDeleteProgram, which frees the program the log belongs to.
        String glGetProgramInfoLog = GLES20.glGetProgramInfoLog(this.programId);
        GLES20.glDeleteProgram(this.programId);
        throw new RuntimeException("Could not link program: " + glGetProgramInfoLog);
    }

    /**
     * Builds the GL program; call on the GL thread once the surface exists.
     */
    public void init() {
        setupProgram();
    }

    /**
     * Each pass compiles and links its own shaders here and looks up its uniforms.
     */
    public void setupProgram() {
    }

    /**
     * Makes this pass's program current and replaces the quad's vertices (x, y pairs) for the next
     * draw.
     */
    public void setVertices(float[] vertices) {
        GLES20.glUseProgram(this.programId);
        if (vertices == null) {
            return;
        }
        // The direct buffer is reused when the new array has the same length and reallocated
        // otherwise. It takes 4 bytes per float in native byte order, which GL reads directly.
        if (this.vertexBuffer == null || this.vertexBuffer.capacity() != vertices.length) {
            this.vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        ((Buffer) this.vertexBuffer.put(vertices)).position(0);
    }

    /**
     * A null array leaves the matching buffer as it was, so a pass can supply only the coordinates
     * it needs. Each filled buffer is rewound to position 0 so GL reads from its start.
     */
    public void init(Context context, CanvasState page, float[] vertices, float[] textureCoords) {
        this.context = context;
        this.page = page;
        if (vertices != null) {
            FloatBuffer asFloatBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.vertexBuffer = asFloatBuffer;
            ((Buffer) asFloatBuffer.put(vertices)).position(0);
        }
        if (textureCoords != null) {
            FloatBuffer asFloatBuffer2 = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.textureBuffer = asFloatBuffer2;
            ((Buffer) asFloatBuffer2.put(textureCoords)).position(0);
        }
    }

    public BaseGlRenderer(Context context, CanvasState page, float[] textureCoords) {
        init(context, page, VERTEX_COORDS, textureCoords);
    }

    public BaseGlRenderer(Context context, CanvasState page, float[] vertices, float[] textureCoords) {
        init(context, page, vertices, textureCoords);
    }
}

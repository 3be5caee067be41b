/*
 * Base for OpenGL ES 2.0 programs that draw a quad filling clip space: it owns a linked program,
 * its attribute and uniform handles, and direct float buffers for the quad. The constructor fills
 * the buffers, initProgram compiles and links the shaders and looks up the handles, and
 * applyMatrix binds the program and sets vMatrix. initProgram needs a current GL context and must
 * run before applyMatrix; subclasses override applyMatrix to bind textures and draw.
 */
package app.gl;

import android.opengl.GLES20;
import android.text.TextUtils;

import app.gl.render.GlTextureUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base class for OpenGL ES 2.0 shader programs
 * Handles common functionality like shader compilation and program linking
 */
public class GlShaderProgram {
    public int programId;
    public int positionHandle;
    public int textureHandle;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    
    /**
     * Four 2D points in triangle-strip order: top-left, bottom-left, top-right, bottom-right,
     * spanning -1 to 1 on both axes.
     */
    private static float[] vertexCoords = new float[]{-1.0f, 1.0f,-1.0f, -1.0f,1.0f, 1.0f,1.0f, -1.0f}; // 顶点坐标
    /**
     * Pairs up with vertexCoords point by point, so the top-left vertex samples (0,0) and the
     * bottom-right samples (1,1).
     */
    public final static float textureCoords[] = {0.0f, 0.0f,  0.0f, 1.0f,  1.0f, 0.0f,  1.0f, 1.0f}; // 纹理坐标
    public int uMatrixLocation;

    public GlShaderProgram() {
        initBuffers(vertexCoords, textureCoords);
    }

    public void initProgram(String vertexShader,String shaderCode) {
        if (TextUtils.isEmpty(vertexShader))
        {
            // Used when the vertex source is null or empty: it multiplies vPosition by vMatrix and
            // hands vCoordinate to the fragment shader as aCoordinate.
            String vertexSrc =
                    "attribute vec4 vPosition;\n" +
                            "attribute vec2 vCoordinate;\n" +
                            "varying vec2 aCoordinate;\n" +
                            "uniform mat4 vMatrix;\n" +
                            "void main() {\n" +
                            "gl_Position = vMatrix*vPosition;\n" +
                            "aCoordinate = vCoordinate;\n" +
                            "}";
            vertexShader = vertexSrc;
        }
        int vertexShaderId = GlTextureUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragmentShaderId = GlTextureUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, shaderCode);
        
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vertexShaderId);
        GLES20.glAttachShader(programId, fragmentShaderId);
        GLES20.glLinkProgram(programId);
        
        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        
        if (linkStatus[0] != GLES20.GL_TRUE) {
            // The log is read before the program is deleted because it can't be queried
            // afterwards; the exception skips the handle lookups below.
            String error = GLES20.glGetProgramInfoLog(programId);
            GLES20.glDeleteProgram(programId);
            throw new RuntimeException("Could not link program: " + error);
        }

        positionHandle = GLES20.glGetAttribLocation(programId, "vPosition");
        textureHandle = GLES20.glGetAttribLocation(programId, "vCoordinate");
        uMatrixLocation = GLES20.glGetUniformLocation(programId, "vMatrix");
    }

    public void initBuffers(float[] vertexCoords, float[] textureCoords) {
        // Four bytes per float, so the eight quad coordinates take 32 bytes; native byte order
        // lets GL read the memory as it is.
        vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertexCoords);
        // put left the position at the end, and GL reads from the current position, so it is
        // rewound to 0.
        vertexBuffer.position(0);

        textureBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(textureCoords);
        textureBuffer.position(0);
    }

    /**
     * Leaves the program bound for the subclass's draw; with a null matrix, vMatrix keeps the
     * value it last had in this program.
     */
    public void applyMatrix(float[] matrix) {
        // Use program
        GLES20.glUseProgram(programId);

        // Pass the model-view matrix to shader
        if(matrix != null) {
            GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        }
    }
}

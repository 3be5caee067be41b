package geometry;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Vertex data in a native-order float buffer that GL reads from: parts of it can be rewritten, and
 * each attribute is pointed at its offset within the interleaved records.
 */
public class VertexArray {
    private static final int BYTES_PER_FLOAT = 4;
    private final FloatBuffer floatBuffer;

    public VertexArray(float[] vertexData) {
        floatBuffer = ByteBuffer.allocateDirect(vertexData.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexData);
        floatBuffer.position(0);
    }

    /** Copies count floats of data from start into the same place of the buffer. */
    public void updateBuffer(float[] data, int start, int count) {
        floatBuffer.position(start);
        floatBuffer.put(data, start, count);
        floatBuffer.position(0);
    }

    /** stride is in bytes, dataOffset in floats. */
    public void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount, int stride) {
        floatBuffer.position(dataOffset);
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, stride, floatBuffer);
        GLES20.glEnableVertexAttribArray(attributeLocation);
        floatBuffer.position(0);
    }
}

package app.gl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;

import com.galvevex.incolor.model.NumberMark;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * Draws the group numbers on the unpainted regions, one batch of quads per frame. The digits are
 * drawn once into an atlas texture; update keeps only the marks inside the visible part of the
 * picture (viewMin..viewMax, as fractions from the top left) that are big enough at this zoom.
 */
public class TextBatch extends BaseGlRenderer {
    static final int CELL = 64;
    /** A number smaller than this on screen, in dp, is not drawn. */
    static final float MIN_TEXT_DP = 7.0f;

    private static final String FRAGMENT =
            "precision mediump float;\n"
                    + "varying vec2 aCoordinate;\n"
                    + "uniform sampler2D fTextureDigits;\n"
                    + "void main() {\n"
                    + "float a = texture2D(fTextureDigits, aCoordinate).a;\n"
                    + "gl_FragColor = vec4(0.45, 0.45, 0.45, 1.0) * a;\n"
                    + "}";

    private int digitsLocation;
    private int atlasTexture = 0;
    private FloatBuffer quads;
    private int vertexCount = 0;
    private final float screenWidth;
    private final float density;

    public TextBatch(Context context, CanvasState page) {
        super(context, page, TEXTURE_COORDS);
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void setupProgram() {
        createProgram(null, FRAGMENT);
        digitsLocation = GLES20.glGetUniformLocation(this.programId, "fTextureDigits");
        Bitmap atlas = Bitmap.createBitmap(CELL * 10, CELL, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(atlas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(CELL * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        float baseline = CELL / 2.0f - (paint.descent() + paint.ascent()) / 2.0f;
        for (int digit = 0; digit < 10; digit++) {
            canvas.drawText(String.valueOf(digit), CELL * digit + CELL / 2.0f, baseline, paint);
        }
        atlasTexture = GlTextureUtils.loadTextureClampLinear(atlas);
        atlas.recycle();
    }

    /** The label of a mark: groups are counted from 1 on screen. */
    static String labelOf(NumberMark mark) {
        return String.valueOf(mark.number + 1);
    }

    static boolean isVisible(NumberMark mark, float[] viewMin, float[] viewMax) {
        return mark.x >= viewMin[0] && mark.x <= viewMax[0] && mark.y >= viewMin[1] && mark.y <= viewMax[1];
    }

    /**
     * Rebuilds the quads of the visible marks. A rebuild of false keeps the last batch.
     */
    public void update(boolean rebuild, List<NumberMark> marks, float zoom, float[] viewMin, float[] viewMax) {
        if (!rebuild || marks == null || viewMin == null || viewMax == null) return;
        float aspect = this.page == null ? 1.0f : (float) this.page.getWidth() / (float) this.page.getHeight();
        int count = 0;
        for (NumberMark mark : marks) {
            if (mark != null) count += labelOf(mark).length();
        }
        float[] data = new float[Math.max(1, count) * 24];
        int n = 0;
        for (NumberMark mark : marks) {
            if (mark == null || !isVisible(mark, viewMin, viewMax)) continue;
            if (mark.r * zoom < MIN_TEXT_DP * density) continue;
            String label = labelOf(mark);
            float height = 2.0f * mark.r / screenWidth;
            float width = height * 0.6f;
            float heightY = height * aspect;
            float cx = -1.0f + 2.0f * mark.x;
            float cy = 1.0f - 2.0f * mark.y;
            float left = cx - width * label.length() / 2.0f;
            for (int i = 0; i < label.length(); i++) {
                int digit = label.charAt(i) - '0';
                float x0 = left + width * i, x1 = x0 + width;
                float y0 = cy + heightY / 2.0f, y1 = cy - heightY / 2.0f;
                float u0 = digit / 10.0f + 0.02f, u1 = (digit + 1) / 10.0f - 0.02f;
                float[] quad = {x0, y0, u0, 0f, x0, y1, u0, 1f, x1, y0, u1, 0f,
                        x1, y0, u1, 0f, x0, y1, u0, 1f, x1, y1, u1, 1f};
                System.arraycopy(quad, 0, data, n, quad.length);
                n += quad.length;
            }
        }
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        this.quads = buffer;
        this.vertexCount = n / 4;
    }

    public void draw(float[] matrix) {
        if (quads == null || vertexCount == 0 || atlasTexture == 0) return;
        applyMatrix(matrix);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, atlasTexture);
        GLES20.glUniform1i(digitsLocation, 0);
        quads.position(0);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 16, quads);
        quads.position(2);
        GLES20.glEnableVertexAttribArray(this.coordHandle);
        GLES20.glVertexAttribPointer(this.coordHandle, 2, GLES20.GL_FLOAT, false, 16, quads);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(this.coordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}

package app.gl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import com.galvevex.incolor.bean.media.MediaItem2;
import com.galvevex.incolor.model.PaintRegion;

import java.util.List;

import app.beautify.EncodedAssetManager;

/**
 * Fills the painted regions with their colours. Regions are told apart in the area mask by the red
 * and green channels of their area colour, so a 256 x 256 lookup texture indexed by (red, green)
 * holds the fill colour of each painted region and nothing for the others. A chosen pattern
 * (setMask) is multiplied over the fills.
 */
public class MosaicProgram extends BaseGlRenderer {
    static final int LOOKUP_SIZE = 256;

    private static final String FRAGMENT =
            "precision mediump float;\n"
                    + "varying vec2 aCoordinate;\n"
                    + "uniform sampler2D fTextureArea;\n"
                    + "uniform sampler2D fTextureLookup;\n"
                    + "uniform sampler2D fTexturePattern;\n"
                    + "uniform int usePattern;\n"
                    + "void main() {\n"
                    + "vec4 area = texture2D(fTextureArea, aCoordinate);\n"
                    + "vec2 key = (floor(area.rg * 255.0 + 0.5) + 0.5) / 256.0;\n"
                    + "vec4 fill = texture2D(fTextureLookup, key);\n"
                    + "if (usePattern == 1) { fill.rgb *= texture2D(fTexturePattern, aCoordinate * 4.0).rgb; }\n"
                    + "gl_FragColor = vec4(fill.rgb * fill.a, fill.a);\n"
                    + "}";

    private int areaLocation;
    private int lookupLocation;
    private int patternLocation;
    private int usePatternLocation;
    private int lookupTexture = 0;
    private int patternTexture = 0;
    private volatile int[] pendingLookup;
    private volatile MediaItem2 pendingPattern;

    public MosaicProgram(Context context, CanvasState page) {
        super(context, page, TEXTURE_COORDS);
    }

    @Override
    public void setupProgram() {
        createProgram(null, FRAGMENT);
        areaLocation = GLES20.glGetUniformLocation(this.programId, "fTextureArea");
        lookupLocation = GLES20.glGetUniformLocation(this.programId, "fTextureLookup");
        patternLocation = GLES20.glGetUniformLocation(this.programId, "fTexturePattern");
        usePatternLocation = GLES20.glGetUniformLocation(this.programId, "usePattern");
        loadColors();
    }

    /** The pattern laid over the fills; null paints plain colours. */
    public void setMask(MediaItem2 item) {
        this.pendingPattern = item;
        if (item == null && patternTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{patternTexture}, 0);
            patternTexture = 0;
        }
    }

    /** Rebuilds the lookup from the page's regions and the area colours painted so far. */
    public void loadColors() {
        if (this.page == null) return;
        this.pendingLookup = buildLookup(this.page.getItems(), this.page.getAreaColors());
    }

    /**
     * The lookup's pixels, row = green, column = red: each painted region's original colour, opaque;
     * 0 everywhere else.
     */
    static int[] buildLookup(List<PaintRegion> regions, List<Integer> paintedAreaColors) {
        int[] pixels = new int[LOOKUP_SIZE * LOOKUP_SIZE];
        if (regions == null || paintedAreaColors == null) return pixels;
        for (PaintRegion region : regions) {
            if (region == null || region.getOriginColor() == null || region.getOriginColor().length < 3) continue;
            if (!paintedAreaColors.contains(region.getAreaColorARGB())) continue;
            int area = region.getAreaColorARGB();
            int[] origin = region.getOriginColor();
            pixels[Color.green(area) * LOOKUP_SIZE + Color.red(area)] = Color.argb(255, origin[0], origin[1], origin[2]);
        }
        return pixels;
    }

    public void draw(float[] matrix, int areaTexture) {
        int[] lookup = pendingLookup;
        if (lookup != null) {
            pendingLookup = null;
            Bitmap bitmap = Bitmap.createBitmap(lookup, LOOKUP_SIZE, LOOKUP_SIZE, Bitmap.Config.ARGB_8888);
            if (lookupTexture != 0) {
                GLES20.glDeleteTextures(1, new int[]{lookupTexture}, 0);
            }
            lookupTexture = GlTextureUtils.loadTextureClampNearest(bitmap);
            bitmap.recycle();
        }
        MediaItem2 pattern = pendingPattern;
        if (pattern != null) {
            pendingPattern = null;
            Bitmap bitmap = EncodedAssetManager.getInstance().loadBitmap(this.context, pattern.getSrcPath());
            if (bitmap != null) {
                if (patternTexture != 0) {
                    GLES20.glDeleteTextures(1, new int[]{patternTexture}, 0);
                }
                patternTexture = GlTextureUtils.loadTextureRepeat(bitmap);
                bitmap.recycle();
            }
        }
        applyMatrix(matrix);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, areaTexture);
        GLES20.glUniform1i(areaLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
        GLES20.glUniform1i(lookupLocation, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, patternTexture);
        GLES20.glUniform1i(patternLocation, 2);
        GLES20.glUniform1i(usePatternLocation, patternTexture != 0 ? 1 : 0);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.coordHandle);
        GLES20.glVertexAttribPointer(this.coordHandle, 2, GLES20.GL_FLOAT, false, 8, this.textureBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(this.coordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUseProgram(0);
    }
}

/*
 * Renders a paint-by-region canvas with OpenGL ES 2.0 and maps touches on it back to regions.
 * onSurfaceCreated builds every shader program and splits the canvas's area colors into batches of
 * ten. onSurfaceChanged sets the viewport and orthographic projection. Each onDrawFrame paints at
 * most one batch into an offscreen paint buffer, applies a pending fill, rebuilds a second buffer
 * when asked, then composites layers, labels, lines, effects and outlines using the pan/zoom
 * matrix. Touch methods locate a region by matching the red and green channels of a bitmap pixel,
 * queue its fill color for the next frame and save progress through the overlay connection.
 */
package app.gl.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import app.beautify.AccountManager;
import app.beautify.EffectManager;
import app.beautify.OutlineManager;
import app.beautify.OverlayManager;
import app.beautify.PaintProgressCache;
import app.particle.render.EffectRenderer;
import app.zalrador.ConfigHolder;
import app.zalrador.FeatureFlags;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.gl.service.GLProgressConnection;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.model.PaintRegion;
import com.galvevex.incolor.model.NumberMark;
import com.galvevex.incolor.bean.effect.ResourceItem;
import com.galvevex.incolor.bean.media.MediaItem2;
import com.galvevex.incolor.content.catalog.CatalogEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Public methods mostly set fields or forward to a sub-renderer; the flags they set (fillPending,
 * redrawPending, overlayPending and others) are read and cleared by the next onDrawFrame.
 */
public class PaintRenderer implements GLSurfaceView.Renderer {
    private final Context context;
    /**
     * Canvas model shared with every sub-renderer; most public methods do nothing once its
     * released flag is set.
     */
    private final CanvasState paintState;
    private CameraHelper cameraHelper;
    private BackgroundProgram backgroundRenderer;
    private LineProgram pathRenderer;
    private LineSdfRenderer perspectiveRenderer;
    private TextOutlineProgram highlightRenderer;
    private TextBatch overlayRenderer;
    private MosaicProgram fillPass;
    private MidBlendRenderer layerRenderer;
    private BrushRenderer brushRenderer;
    private WhiteFboRenderer compositeRenderer;
    private EffectRenderer effectRenderer;
    private FrameBuffer paintBuffer;
    private FrameBuffer finalBuffer;
    /**
     * True selects LineSdfRenderer for the line pass and false selects LineProgram; read at
     * construction and again in refreshPathRenderer.
     */
    private boolean useSimplePath;
    /**
     * Pan is applied after the zoom scale in updateMatrices, and every pan and animate method
     * clamps it to [-1, 1] on each axis.
     */
    private float panX = 0.0F;
    private float panY = 0.0F;
    private float zoom = ZoomSurfaceView.minScale;
    /**
     * Canvas width over height; viewAspect holds surface width over height, and both are set in
     * updateViewport.
     */
    private float aspectRatio;
    private float viewAspect = 1.0F;
    /**
     * View point recorded by unprojectPoint and used by zoomAt as the reference for its pan
     * correction; animatePan resets it to zero.
     */
    private float dragStartX = 0.0F;
    private float dragStartY = 0.0F;
    /**
     * Replaced each frame by updateMatrices with the projection, view and pan/zoom product.
     */
    private float[] viewMatrix = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F};
    /**
     * Used by the offscreen passes, which draw the whole canvas into a framebuffer without pan or
     * zoom.
     */
    private final float[] identityMatrix = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F};
    private MatrixStack matrixStack;
    /**
     * Allocated once and then overwritten for each batch color, so the batch loop makes no new
     * array per draw.
     */
    private float[] colorBuffer;
    /**
     * A one-shot fill: setFillColor stores the color and raises fillPending, and the next frame
     * draws it into paintBuffer and clears the flag.
     */
    private float[] fillColor = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
    private boolean fillPending = false;
    /**
     * When true, the next frame redraws finalBuffer from the background and the fill pass; starts
     * true so the first frame builds it.
     */
    private boolean redrawPending = true;
    private boolean highlightEnabled = false;
    private boolean hintEnabled = false;
    private boolean colorSet = false;
    /**
     * Framebuffers are created in the first onDrawFrame, after onSurfaceChanged has stored the
     * surface size.
     */
    private boolean firstFrame = true;
    private boolean dirty = true;
    /**
     * Raised by playEffect and drawEffect and lowered by clearOverlay; the effect pass runs only
     * while it and hintEnabled are both true.
     */
    private boolean overlayPending = false;
    /**
     * Passed to the line renderers with animTime; startAnimation sets it to 1 and stopAnimation
     * back to 0.
     */
    private int paintStep = 0;
    private float animTime = 0.0F;
    /**
     * RGB of a region with alpha forced to 1, passed to layerRenderer; all zeros after clearColor.
     */
    private float[] overlayColor = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
    /**
     * Exclusive end index of each batch in the area color list; batchIndex is the next batch to
     * draw and equals the array length once all are drawn.
     */
    private int[] batchEnds;
    private int batchIndex = 0;
    /**
     * Updated by panBy and animatePan only while zoomLevel is above
     * ZoomSurfaceView.scaleThreshold, so it keeps the last pan seen while zoomed in.
     */
    private float lastPanX = 0.0F;
    private float lastPanY = 0.0F;
    /**
     * Set by zoomAt: the scale itself when above scaleThreshold, otherwise reset to zoomThreshold.
     */
    private float zoomLevel = ZoomSurfaceView.zoomThreshold;
    /**
     * zoomToRegion adds a region and removeRegion, called from it, removes it again;
     * selectRegionAt skips any region found in this list.
     */
    public List<PaintRegion> selectedRegions = new ArrayList();
    /**
     * Visible part of the canvas as 0..1 canvas fractions; minCorner and maxCorner are the
     * canvas's top-left and bottom-right corners in clip space. All four are set in
     * updateMatrices.
     */
    private float[] viewMin;
    private float[] viewMax;
    private float[] minCorner;
    private float[] maxCorner;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Scratch matrix for touch math in unprojectPoint and zoomAt, kept apart from matrixStack so
     * those calls leave the render matrices untouched.
     */
    private TransformMatrix transform;

    /**
     * Creates no GL objects; they are built in onSurfaceCreated, when a GL context exists.
     */
    public PaintRenderer(Context context, CanvasState paintState) {
        this.context = context;
        this.paintState = paintState;
        this.transform = new TransformMatrix();
        this.useSimplePath = paintState.isSimplePath();
    }

    /**
     * With a positive out radius the scale is 1.1 times the touch-to-circle-centre distance plus
     * the radius, divided by the region width; for example deltaX 30 and deltaY 40 give 50, plus
     * radius 50 over width 200 gives 0.5 and scale 0.55. Otherwise the scale is 1.415. Control
     * then passes to removeRegion.
     */
    private void zoomToRegion(float x, float y, PaintRegion region, RenderListener listener) {
        this.selectedRegions.add(region);
        float scale;
        if (region.getOutRadius() > 0.0) {
            int deltaX = Math.abs((int)x * region.getW() - region.getOutX());
            int deltaY = Math.abs((int)y * region.getH() - region.getOutY());
            double distance = (float)((Math.sqrt((deltaX * deltaX + deltaY * deltaY)) + region.getOutRadius())
                    / region.getW());
            scale = (float)(distance + 0.1 * distance);
        } else {
            scale = 1.415F;
        }

        this.removeRegion(scale, region, x, y, listener);
    }

    /**
     * Removes the region from selectedRegions, hands it to the canvas model through releaseRegion,
     * then saves progress through applyRegionColor and drawRegion.
     */
    private void removeRegion(float scale, PaintRegion region, float x, float y, RenderListener listener) {
        this.selectedRegions.remove(region);
        this.releaseRegion(region);
        this.applyRegionColor(region);
    }

    /**
     * Skipped once the canvas model is released, so a late touch cannot change a torn-down canvas.
     */
    private void dispatchRegion(PaintRegion region) {
        if (this.paintState != null && !this.paintState.released) {
            this.paintState.paintItem(region);
        }
    }

    /**
     * Builds the cached ARGB only when it is still zero; areaColor is ordered r, g, b, a while
     * Color.argb takes alpha first, so {255, 0, 0, 255} becomes opaque red.
     */
    private void applyRegionColor(PaintRegion region) {
        if (region != null && region.areaColor != null) {
            if (region.areaColorARGB == 0) {
                region.setAreaColorARGB(Color.argb(region.areaColor[3],
                        region.areaColor[0], region.areaColor[1], region.areaColor[2]));
            }

            this.drawRegion(region);
        }
    }

    /**
     * Needs a main activity for saveProgress. When the bounding box is set, the radius is half its
     * larger side and the centre its midpoint: lx 10, rx 50, ly 20, ry 80 give radius max(20, 30)
     * = 30 and centre (30, 50). An all-zero box falls back to the out circle.
     */
    private void drawRegion(PaintRegion region) {
        if (this.paintState != null && AppBaseApp.cur().getMainAct() != null) {
            int radius;
            int centerX;
            int centerY;
            if (region.rx + region.ry + region.lx + region.ly != 0) {
                radius = Math.max((region.rx - region.lx) / 2, (region.ry - region.ly) / 2);
                centerX = region.lx + (region.rx - region.lx) / 2;
                centerY = region.ly + (region.ry - region.ly) / 2;
            } else {
                radius = (int)region.outRadius;
                centerX = region.outX;
                centerY = region.outY;
            }

            GLProgressConnection overlay = OverlayManager.getInstance().getOverlay();
            Activity activity = (Activity)AppBaseApp.cur().getMainAct();
            int h = region.h;
            int w = region.w;
            int radius1 = radius;
            int centerX1 = centerX;
            int centerY1 = centerY;
            int arGb = region.getAreaColorARGB();
            String mode = this.paintState.path;
            List<Integer> colors = this.paintState.getAreaColors();
            // Reports zero colors when the model returns a null list.
            int count = colors == null ? 0 : this.paintState.getAreaColors().size();
            overlay.saveProgress(activity, h, w, radius1, centerX1, centerY1, arGb, mode, count);
        }
    }

    public void startAnimation() {
        this.paintStep = 1;
        this.animTime = 0.0F;
    }

    /**
     * Does nothing before onSurfaceCreated or when FeatureFlags.level is 2 or less, since
     * effectRenderer is then null; the "none" effect is still forwarded but disables the effect
     * pass.
     */
    public void onEffectChanged(ResourceItem effect) {
        if (this.effectRenderer != null) {
            this.hintEnabled = !EffectManager.getInstance().isNoneUid(effect.getUId());
            this.effectRenderer.setEffect(effect);
        }
    }

    /**
     * Returns the live array, so callers see batchEnds replaced on the next onSurfaceCreated.
     */
    public int[] getBatchEnds() {
        return this.batchEnds;
    }

    /**
     * Linear blend where rate 0 gives the old point and 1 the new one. Y is divided by viewAspect
     * / aspectRatio, undoing getScaledPan; with viewAspect 0.5 and aspectRatio 1 a blended y of
     * 0.2 becomes 0.4 before clamping.
     */
    public void animatePan(float rate, float oldX, float oldY, float newX, float newY) {
        this.panX = oldX + (newX - oldX) * rate;
        this.panY = (oldY + (newY - oldY) * rate) / (this.viewAspect / this.aspectRatio);
        if (this.panX > 1.0F) {
            this.panX = 1.0F;
        }

        if (this.panY > 1.0F) {
            this.panY = 1.0F;
        }

        if (this.panX < -1.0F) {
            this.panX = -1.0F;
        }

        if (this.panY < -1.0F) {
            this.panY = -1.0F;
        }

        this.dragStartX = 0.0F;
        this.dragStartY = 0.0F;
        if (this.zoomLevel > ZoomSurfaceView.scaleThreshold) {
            this.lastPanX = this.panX;
            this.lastPanY = this.panY;
        }
    }

    /**
     * Builds a new array each call, so earlier references to overlayColor stay unchanged; alpha is
     * always 1 whatever the region's alpha.
     */
    public void setOverlayColor(PaintRegion region) {
        if (region != null) {
            this.colorSet = true;
            this.overlayColor = new float[4];
            int color = region.getAreaColorARGB();
            this.overlayColor[0] = (float)Color.red(color) / 255.0F;
            this.overlayColor[1] = (float)Color.green(color) / 255.0F;
            this.overlayColor[2] = (float)Color.blue(color) / 255.0F;
            this.overlayColor[3] = 1.0F;
        }
    }

    public void setAnimTime(float t) {
        this.animTime = t;
    }

    /**
     * Expects a non-null region whose areaColor has four 0..255 entries; each is divided by 255 so
     * 128 becomes about 0.502.
     */
    public void setFillColor(PaintRegion region) {
        this.fillColor = new float[]{(float) region.getAreaColor()[0] / 255.0F,
                (float) region.getAreaColor()[1] / 255.0F, (float) region.getAreaColor()[2] / 255.0F,
                (float) region.getAreaColor()[3] / 255.0F};
        this.fillPending = true;
    }

    /**
     * Returns the clip-space point as fractions of the canvas rectangle, or null before the first
     * frame or outside it. Y is tested against reversed bounds because minCorner is the top edge;
     * with corners (-2, 2) and (2, -2), point (0, 0) gives (0.5, 0.5).
     */
    public float[] toNormalizedCoords(float viewX, float viewY) {
        if (this.maxCorner != null && this.minCorner != null) {
            return !(viewX > this.maxCorner[0]) && !(viewX < this.minCorner[0]) && !(viewY > this.minCorner[1]) && !(viewY < this.maxCorner[1]) ? new float[]{(viewX - this.minCorner[0]) / (this.maxCorner[0] - this.minCorner[0]),
                    (viewY - this.minCorner[1]) / (this.maxCorner[1] - this.minCorner[1])} : null;
        } else {
            return null;
        }
    }

    public float[] getPan() {
        return new float[]{this.panX, this.panY};
    }

    /**
     * Saves progress at once, keyed by the canvas page key, without building region geometry as
     * drawRegion does.
     */
    public void commitRegion() {
        if (this.paintState != null && AppBaseApp.cur().getMainAct() != null) {
            OverlayManager.getInstance().getOverlay().saveProgressNow((Activity)AppBaseApp.cur().getMainAct(), this.paintState.pageKey);
        }
    }

    /**
     * Swaps the fill pass mask and asks the next frame to rebuild finalBuffer with it.
     */
    public void startBrush(MediaItem2 item) {
        if (this.fillPass != null) {
            this.redrawPending = true;
            this.fillPass.setMask(item);
        }
    }

    /**
     * Refreshes painted items, reloads fill colors, then asks for a rebuild; without fillPass only
     * the model is refreshed.
     */
    public void setPaintedGroups(ArrayList<Integer> groupIds) {
        if (this.paintState != null && !this.paintState.released) {
            this.paintState.refreshItems(groupIds);
            if (this.fillPass != null) {
                this.fillPass.loadColors();
                this.redrawPending = true;
            }
        }
    }

    public boolean isColorSet() {
        return this.colorSet;
    }

    /**
     * Projects the canvas corners through zoom and pan only (not the camera matrices), then takes
     * the view point's fraction between them. With zoom 2 and no pan the x corners are -2 and 2,
     * so view x 1 gives 0.75 before toClipCoords.
     */
    public float[] unprojectPoint(float viewX, float viewY) {
        this.dragStartX = viewX;
        this.dragStartY = viewY;
        this.transform.setIdentity();
        this.transform.scale(this.zoom, this.zoom, this.zoom);
        this.transform.translate(this.panX, this.panY, 0.0F);
        float[] nearPoint = new float[]{-1.0F, 1.0F, 0.0F, 1.0F};
        float[] farPoint = new float[]{1.0F, -1.0F, 0.0F, 1.0F};
        android.opengl.Matrix.multiplyMV(nearPoint, 0, transform.getMatrix(), 0, nearPoint, 0);
        android.opengl.Matrix.multiplyMV(farPoint, 0, transform.getMatrix(), 0, farPoint, 0);
        float normX = (viewX - nearPoint[0]) / (farPoint[0] - nearPoint[0]);
        float normY = (viewY - nearPoint[1]) / (farPoint[1] - nearPoint[1]);
        return GlTextureUtils.toClipCoords(normX, normY);
    }

    /**
     * Coordinates must be strictly above 0 and below the bitmap size, so row and column 0 never
     * match. A zero pixel means no region; otherwise the first item in getItems whose red and
     * green match wins, and null is returned when its group is already painted in the cached state
     * for the current user and page.
     */
    public PaintRegion findRegionAt(CanvasState state, int x, int y) {
        if (state != null && state.getPaintBitmap() != null && x > 0 && y > 0 && x < state.getPaintBitmap().getWidth() && y < state.getPaintBitmap().getHeight()) {
            int pixel = state.getPaintBitmap().getPixel(x, y);
            if (pixel == 0) {
                return null;
            } else {
                PaintRegion found = null;
                Iterator iterator = state.getItems().iterator();

                while(iterator.hasNext()) {
                    PaintRegion area = (PaintRegion)iterator.next();
                    if (Color.red(pixel) == Color.red(area.getAreaColorARGB()) && Color.green(pixel) == Color.green(area.getAreaColorARGB())) {
                        found = area;
                        break;
                    }
                }

                PaintState paintState = PaintProgressCache.getInstance().loadPaintState(AccountManager.getInstance().getUserInfo().userId, state.pageKey);
                return found != null && paintState != null && paintState.paintedGroupIds != null && paintState.paintedGroupIds.contains(found.groupId) ? null : found;
            }
        } else {
            return null;
        }
    }

    /**
     * Deltas are scaled by 2/zoom for a canvas taller than wide and by 4/zoom otherwise, with x
     * also times viewAspect / aspectRatio; aspectRatio 0.5, viewAspect 0.5, zoom 2 and dx 0.1 move
     * panX by 0.1.
     */
    public void panBy(float dx, float dy) {
        if (this.aspectRatio < 1.0F) {
            this.panX += dx * this.viewAspect / this.aspectRatio * 2.0F / this.zoom;
            this.panY += dy * 2.0F / this.zoom;
        } else {
            this.panX += dx * this.viewAspect / this.aspectRatio * 4.0F / this.zoom;
            this.panY += dy * 4.0F / this.zoom;
        }

        if (this.panX > 1.0F) {
            this.panX = 1.0F;
        }

        if (this.panY > 1.0F) {
            this.panY = 1.0F;
        }

        if (this.panX < -1.0F) {
            this.panX = -1.0F;
        }

        if (this.panY < -1.0F) {
            this.panY = -1.0F;
        }

        if (this.zoomLevel > ZoomSurfaceView.scaleThreshold) {
            this.lastPanX = this.panX;
            this.lastPanY = this.panY;
        }

    }

    /**
     * Equals getBatchEnds().length once every batch has been painted.
     */
    public int getBatchIndex() {
        return this.batchIndex;
    }

    public void clearColor() {
        this.colorSet = false;
        this.overlayColor = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
    }

    public void clearOverlay() {
        this.overlayPending = false;
    }

    /**
     * Blends pan and zoom at the same rate; unlike animateViewFixed, y is used as given and
     * lastPan is not updated.
     */
    public void animateView(float rate, float oldX, float oldY, float newX, float newY, float oldScale, float newScale) {
        this.panX = oldX + (newX - oldX) * rate;
        this.panY = oldY + (newY - oldY) * rate;
        if (this.panX > 1.0F) {
            this.panX = 1.0F;
        }

        if (this.panY > 1.0F) {
            this.panY = 1.0F;
        }

        if (this.panX < -1.0F) {
            this.panX = -1.0F;
        }

        if (this.panY < -1.0F) {
            this.panY = -1.0F;
        }

        this.zoom = oldScale + (newScale - oldScale) * rate;
    }

    /**
     * Passes the canvas width/height ratio so the emitter can account for non-square canvases; a
     * no-op without effectRenderer.
     */
    public void playEffect(float sx, float sy, int[] colors, float size) {
        if (this.effectRenderer != null) {
            this.overlayPending = true;
            float aspect = (float)this.paintState.getWidth() / (1.0F * (float)this.paintState.getHeight());
            this.effectRenderer.emitRing(sx, sy, colors, size, aspect);
        }
    }

    /**
     * Marks the frame dirty even when labels cannot be pushed yet, because viewMin and viewMax
     * exist only after the first updateMatrices.
     */
    public void setLabels(List<NumberMark> labels) {
        this.dirty = true;
        if (this.overlayRenderer != null && this.viewMin != null && this.viewMax != null) {
            this.overlayRenderer.update(true, labels, this.getZoom(), this.viewMin, this.viewMax);
        }
    }

    /**
     * A "none" outline disables drawing but leaves the previous source in highlightRenderer.
     */
    public void onHighlight(CatalogEntry entry) {
        if (this.highlightRenderer != null) {
            this.highlightEnabled = !OutlineManager.getInstance().isNoneUid(entry.getUId());
            if (this.highlightEnabled) {
                this.highlightRenderer.setSource(entry);
            }
        }
    }

    /**
     * Frees LineProgram when switching to the simple path; switching back recreates it lazily in
     * onDrawFrame.
     */
    public void refreshPathRenderer() {
        this.useSimplePath = this.paintState.isSimplePath();
        if (this.useSimplePath && this.pathRenderer != null) {
            this.pathRenderer.release();
            this.pathRenderer = null;
        }

    }

    /**
     * The eye sits at z 3.8 looking at the origin, so a canvas at z 0 lies between the near (3)
     * and far (7) planes. For a portrait surface 1080 by 1920 (viewAspect 0.5625) and a square
     * canvas, y spans about ±1.78 while x spans ±1.
     */
    public void updateViewport(int width, int height) {
        if (this.paintState != null && !this.paintState.released) {
            this.aspectRatio = (float)this.paintState.getWidth() / (float)this.paintState.getHeight();
            this.viewAspect = (float)width / (float)height;
            float bound;
            // For a landscape surface the x half-width is viewAspect / aspectRatio and y spans ±1;
            // 1920 by 1080 with a square canvas gives x ±1.78.
            if (width > height) {
                if (this.aspectRatio > this.viewAspect) {
                    bound = this.viewAspect / this.aspectRatio;
                    this.matrixStack.setOrtho(-bound, bound, -1.0F, 1.0F, 3.0F, 7.0F);
                } else {
                    bound = this.viewAspect / this.aspectRatio;
                    this.matrixStack.setOrtho(-bound, bound, -1.0F, 1.0F, 3.0F, 7.0F);
                }
            } else if (this.aspectRatio > this.viewAspect) {
                bound = 1.0F / this.viewAspect * this.aspectRatio;
                this.matrixStack.setOrtho(-1.0F, 1.0F, -bound, bound, 3.0F, 7.0F);
            } else {
                bound = this.aspectRatio / this.viewAspect;
                this.matrixStack.setOrtho(-1.0F, 1.0F, -bound, bound, 3.0F, 7.0F);
            }

            this.matrixStack.setLookAt(0.0F, 0.0F, 3.8F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
        }
    }

    public float getZoomLevel() {
        return this.zoomLevel;
    }

    /**
     * Converts the canvas fraction to bitmap pixels and searches up to touch range / zoom rings,
     * so zooming in narrows the pixel search; a range below one ring searches nothing.
     */
    public void selectRegionAt(int touchX, int touchY, float canvasX, float canvasY, RenderListener listener) {
        if (this.paintState != null && !this.paintState.released) {
            int baseX = (int)((float)this.paintState.getWidth() * canvasX);
            int baseY = (int)((float)this.paintState.getHeight() * canvasY);
            int maxRing = (int)(FeatureFlags.getTouchRange() / this.getZoom());
            PaintRegion selected = null;

            // Searches rings of growing size around the touched pixel
            int ring;
            for(int step = 0; step < maxRing; step = ring) {
                ring = step + 1;
                int dx = -step - 1;
                int dy;
                int negRing = dy = -ring;
                // For ring r, dx starts at -r; each dy from -r to r probes (baseX + r, baseY +
                // dy), then (baseX, baseY + 2·dy). For r = 1 that covers (x+1, y-1), (x, y-2),
                // (x+1, y), the touched pixel itself, (x+1, y+1) and (x, y+2).
                while (dy <= ring) {
                    int x = ring + baseX;
                    int y = dy + baseY;
                    selected = this.findRegionByColor(this.paintState, x, y);
                    if (selected == null) {
                        x += dx;
                        y += dy;
                        selected = this.findRegionByColor(this.paintState, x, y);
                        if (selected == null) {
                            dy++;
                            continue;
                        }
                    }
                    baseX = x;
                    baseY = y;
                    break;
                }

                if (selected != null) {
                    break;
                }

                // dx continues from -r because the first loop changes only dy; each dx probes
                // (baseX + dx, baseY + r), then (baseX + 2·dx, baseY).
                while (dx <= ring) {
                    int x = dx + baseX;
                    int y = ring + baseY;
                    selected = this.findRegionByColor(this.paintState, x, y);
                    if (selected == null) {
                        x += dx;
                        y += negRing;
                        selected = this.findRegionByColor(this.paintState, x, y);
                        if (selected == null) {
                            dx++;
                            continue;
                        }
                    }
                    baseX = x;
                    baseY = y;
                    break;
                }

                if (selected != null) {
                    break;
                }
            }

            if (selected != null) {
                // selectedRegions is public and may have been set to null elsewhere.
                if (this.selectedRegions == null) {
                    this.selectedRegions = new ArrayList();
                }

                // A region already in selectedRegions is ignored, so it is not filled twice.
                // Otherwise the listener receives the touch point and zoom, then the fill is
                // queued and zoomToRegion saves progress before onRegionSelected fires.
                if (!this.selectedRegions.contains(selected)) {
                    if (listener != null) {
                        listener.onColorChanged(touchX, touchY, this.zoom);
                    }

                    if (listener != null) {
                        listener.onScaleChanged(selected.getIdentify(), canvasX, canvasY);
                    }

                    this.setFillColor(selected);
                    this.zoomToRegion(canvasX, canvasY, selected, listener);
                    if (listener != null) {
                        listener.onRegionSelected(selected.groupId, selected.getIdentify(),
                                canvasX, canvasY, selected.getOriginColor());
                    }

                }
            }
        }
    }

    /**
     * Multiplies y by viewAspect / aspectRatio, the inverse of the division in animatePan and
     * animateViewFixed.
     */
    public float[] getScaledPan() {
        return new float[]{this.panX, this.panY * (this.viewAspect / this.aspectRatio)};
    }

    public void stopAnimation() {
        this.paintStep = 0;
        this.animTime = 0.0F;
    }

    public float[] getLastPan() {
        return new float[]{this.lastPanX, this.lastPanY};
    }

    /**
     * Public entry to dispatchRegion, with the same released check.
     */
    public void releaseRegion(PaintRegion region) {
        this.dispatchRegion(region);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Each frame draws the background, rebuilds the matrices and then runs the passes in a
        // fixed order, so later passes land on top.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        this.backgroundRenderer.draw((float[])null);
        this.updateMatrices();
        // Buffers are created once, with the size stored by onSurfaceChanged; onSurfaceCreated
        // nulls them so a new GL context gets fresh ones.
        if (this.firstFrame) {
            this.firstFrame = false;
            if (this.paintBuffer == null) {
                this.paintBuffer = new FrameBuffer();
                this.paintBuffer.create(this.surfaceWidth, this.surfaceHeight, false);
            }

            if (this.finalBuffer == null) {
                this.finalBuffer = new FrameBuffer();
                this.finalBuffer.create(this.surfaceWidth, this.surfaceHeight, true);
            }
        }

        int start;
        int end;
        int j;
        int pattern;
        // Draws one batch per frame to spread the work. With 23 colors, batchEnds is {10, 20, 23}:
        // frame 1 draws 0..9, frame 2 10..19, frame 3 20..22, then batchIndex 3 stops further
        // batches. Math.min keeps the loop in range if the list has shrunk.
        if (this.batchEnds != null && this.batchIndex < this.batchEnds.length) {
            List<Integer> indexes = this.paintState.getAreaColors();
            if (!indexes.isEmpty()) {
                start = 0;
                if (this.batchIndex > 0) {
                    start = this.batchEnds[this.batchIndex - 1];
                }

                end = Math.min(this.batchEnds[this.batchIndex], indexes.size());
                this.paintBuffer.bind();
                GLES20.glEnable(GLES20.GL_BLEND);
                // GL_ONE and GL_ONE_MINUS_SRC_ALPHA are a blend for premultiplied color.
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

                for(j = start; j < end; ++j) {
                    pattern = indexes.get(j);
                    if (this.colorBuffer == null) {
                        this.colorBuffer = new float[]{(float)Color.red(pattern) / 255.0F,
                                (float)Color.green(pattern) / 255.0F, (float)Color.blue(pattern) / 255.0F,
                                (float)Color.alpha(pattern) / 255.0F};
                    } else {
                        this.colorBuffer[0] = (float)Color.red(pattern) / 255.0F;
                        this.colorBuffer[1] = (float)Color.green(pattern) / 255.0F;
                        this.colorBuffer[2] = (float)Color.blue(pattern) / 255.0F;
                        this.colorBuffer[3] = (float)Color.alpha(pattern) / 255.0F;
                    }

                    // Each color covers the whole canvas under the identity matrix and accumulates
                    // in paintBuffer.
                    this.brushRenderer.draw(this.identityMatrix,
                            this.cameraHelper.getPaintTexture(), this.cameraHelper.getScaledTexture(), this.colorBuffer);
                }

                GLES20.glEnable(GLES20.GL_BLEND);
                this.paintBuffer.unbind();
                ++this.batchIndex;
            }
        }

        // Runs after the batches so the fill color is drawn over any batch drawn in the same
        // frame.
        if (this.fillPending) {
            this.fillPending = false;
            this.paintBuffer.bind();
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            this.brushRenderer.draw(this.identityMatrix, this.cameraHelper.getPaintTexture(), this.cameraHelper.getScaledTexture(), this.fillColor);
            GLES20.glEnable(GLES20.GL_BLEND);
            this.paintBuffer.unbind();
        }

        // Clears finalBuffer to the default background first, so the fill pass is not drawn over
        // stale content.
        if (this.redrawPending) {
            this.redrawPending = false;
            this.finalBuffer.bind();
            this.backgroundRenderer.drawDefault((float[])null);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            this.fillPass.draw(this.identityMatrix, this.cameraHelper.getPaintTexture());
            GLES20.glEnable(GLES20.GL_BLEND);
            this.finalBuffer.unbind();
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // The on-screen passes use viewMatrix: finalBuffer tinted with overlayColor, then labels,
        // then the accumulated paintBuffer on top.
        this.layerRenderer.draw(this.viewMatrix, this.finalBuffer.getTextureId(),
                this.cameraHelper.getPaintTexture(), this.overlayColor);
        this.overlayRenderer.draw(this.viewMatrix);
        this.compositeRenderer.draw(this.viewMatrix, this.paintBuffer.getTextureId());
        // Recreates LineProgram when refreshPathRenderer has turned the simple path off.
        if (!this.useSimplePath && this.pathRenderer == null) {
            this.pathRenderer = new LineProgram(this.context, this.paintState);
            this.pathRenderer.init();
        }
        if (this.useSimplePath && this.perspectiveRenderer != null) {
            // The zoom is divided by ZoomSurfaceView.maxScale before being passed on.
            this.perspectiveRenderer.drawLineSdf(this.viewMatrix, this.paintStep, this.animTime,
                    this.cameraHelper.getScaledTexture(), this.getZoom() / ZoomSurfaceView.maxScale);
        } else if (this.pathRenderer != null) {
            this.pathRenderer.drawLine(this.viewMatrix, this.paintStep, this.animTime,
                    this.cameraHelper.getScaledTexture(), this.cameraHelper.getPaintTexture());
        }

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_BLEND);
        // The effect pass blends with GL_SRC_ALPHA, so its colors are not premultiplied,
        // unlike the other passes.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        if (this.dirty) {
            this.dirty = false;
        }

        // The effect pass needs a renderer (FeatureFlags.level above 2), a pending trigger and a
        // non-"none" effect.
        if (this.overlayPending && this.effectRenderer != null && this.hintEnabled) {
            this.effectRenderer.render(this.viewMatrix);
        }

        GLES20.glDisable(GLES20.GL_BLEND);
        // The outline pass runs last, so it is drawn over every other layer.
        if (this.highlightEnabled) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            this.highlightRenderer.drawOutline(this.viewMatrix,
                    this.getZoom(), ZoomSurfaceView.fullZoom, ZoomSurfaceView.zoomThreshold);
            GLES20.glDisable(GLES20.GL_BLEND);
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Stored for framebuffer creation on the first frame and for the pixel coordinates
        // selectRegion reports.
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        this.updateViewport(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new GL context invalidates every earlier program and texture, so all are rebuilt here
        // and every per-frame flag is reset.
        this.matrixStack = new MatrixStack();
        this.highlightRenderer = new TextOutlineProgram(this.context, this.paintState);
        this.highlightRenderer.init();
        this.cameraHelper = new CameraHelper(this.paintState);
        this.cameraHelper.loadTextures();
        this.backgroundRenderer = new BackgroundProgram(this.context, this.paintState);
        this.backgroundRenderer.init();
        if (!this.useSimplePath) {
            this.pathRenderer = new LineProgram(this.context, this.paintState);
            this.pathRenderer.init();
        }

        this.perspectiveRenderer = new LineSdfRenderer(this.context, this.paintState);
        this.perspectiveRenderer.init();
        this.brushRenderer = new BrushRenderer(this.context, this.paintState);
        this.brushRenderer.init();
        this.layerRenderer = new MidBlendRenderer(this.context, this.paintState);
        this.layerRenderer.init();
        this.compositeRenderer = new WhiteFboRenderer(this.context, this.paintState);
        this.compositeRenderer.init();
        this.fillPass = new MosaicProgram(this.context, this.paintState);
        this.fillPass.init();
        this.overlayRenderer = new TextBatch(this.context, this.paintState);
        this.overlayRenderer.init();
        // Below this level effectRenderer stays null and every effect method does nothing.
        if (FeatureFlags.level > 2) {
            this.effectRenderer = new EffectRenderer();
            this.effectRenderer.init();
        }

        this.firstFrame = true;
        this.paintBuffer = null;
        this.finalBuffer = null;
        this.fillColor = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
        this.fillPending = false;
        this.redrawPending = true;
        // Initial gates follow whatever the outline and effect managers currently select.
        this.highlightEnabled = !OutlineManager.getInstance().isNoneSelected();
        this.hintEnabled = !EffectManager.getInstance().isNoneSelected();
        this.dirty = true;
        this.overlayPending = false;
        this.paintStep = 0;
        this.animTime = 0.0F;
        this.colorSet = false;
        this.overlayColor = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
        this.batchIndex = 0;
        List<Integer> indexes = this.paintState.getAreaColors();
        // Splits the colors into batches of ten, with the last batch ending at the list size: 23
        // gives {10, 20, 23}, 20 gives {10, 20} and 7 gives {7}. An empty list leaves batchEnds
        // null, which skips the batch pass.
        if (!indexes.isEmpty()) {
            int fullBatches = indexes.size() / 10;
            int remainder = indexes.size() % 10;
            if (fullBatches == 0) {
                this.batchEnds = new int[]{indexes.size()};
            } else {
                int totalBatches = fullBatches + (remainder == 0 ? 0 : 1);
                this.batchEnds = new int[totalBatches];

                for(int i = 0; i < totalBatches; ++i) {
                    if (i == totalBatches - 1) {
                        this.batchEnds[i] = indexes.size();
                    } else {
                        this.batchEnds[i] = (i + 1) * 10;
                    }
                }
            }
        } else {
            this.batchEnds = null;
        }

    }

    /**
     * Takes an already chosen region and skips the selectedRegions check of selectRegionAt.
     * onColorChanged gets surface pixels from the view point, and onRegionSelected gets the
     * region's own x and y as fractions of its width and height.
     */
    public void selectRegion(PaintRegion region, float viewX, float viewY, RenderListener listener) {
        if (this.paintState != null) {
            if (!this.paintState.released) {
                if (listener != null) {
                    float[] coords = GlTextureUtils.toTextureCoords(viewX, viewY);
                    listener.onColorChanged((int)(coords[0] * (float)this.surfaceWidth), (int)(coords[1] * (float)this.surfaceHeight), this.zoom);
                }

                if (listener != null) {
                    listener.onScaleChanged(region.getIdentify(), viewX, viewY);
                }

                this.setFillColor(region);
                this.zoomToRegion(viewX, viewY, region, listener);
                if (listener != null) {
                    listener.onRegionSelected(region.groupId,
                            region.getIdentify(), (float)region.getX() / (1.0F * (float)region.getW()),
                            (float)region.getY() / (1.0F * (float)region.getH()),
                            region.getOriginColor());
                }

            }
        }
    }

    /**
     * Same as playEffect but emits sparks instead of a ring.
     */
    public void drawEffect(float sx, float sy, int[] colors, float size) {
        if (this.effectRenderer != null) {
            this.overlayPending = true;
            float aspect = (float)this.paintState.getWidth() / (1.0F * (float)this.paintState.getHeight());
            this.effectRenderer.emitSpark(sx, sy, colors, size, aspect);
        }
    }

    /**
     * Same pixel and red/green match as findRegionAt but over getVisibleItems, and it does not
     * filter out painted groups; the first match in list order is returned.
     */
    public PaintRegion findRegionByColor(CanvasState state, int x, int y) {
        if (state != null && state.getPaintBitmap() != null && x > 0 && y > 0 && x < state.getPaintBitmap().getWidth() && y < state.getPaintBitmap().getHeight()) {
            int pixel = state.getPaintBitmap().getPixel(x, y);
            if (pixel == 0) {
                return null;
            } else {
                Iterator iterator = state.getVisibleItems().iterator();

                PaintRegion area;
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    area = (PaintRegion)iterator.next();
                } while(Color.red(pixel) != Color.red(area.getAreaColorARGB()) || Color.green(pixel) != Color.green(area.getAreaColorARGB()));

                return area;
            }
        } else {
            return null;
        }
    }

    public float getZoom() {
        return this.zoom;
    }

    /**
     * Maps the pivot through the new scale and current pan, and moves the pan by its offset from
     * the drag start divided by the scale. Scale 2, no pan, centre 0.3 and drag start 0.5 give
     * pivot 0.6, so panX drops by 0.05. Pan is not clamped here.
     */
    public void zoomAt(float scale, float centerX, float centerY) {
        this.transform.setIdentity();
        this.transform.scale(scale, scale, scale);
        this.transform.translate(this.panX, this.panY, 0.0F);
        float[] pivotPoint = new float[]{centerX, centerY, 0.0F, 1.0F};
        android.opengl.Matrix.multiplyMV(pivotPoint, 0, transform.getMatrix(), 0, pivotPoint, 0);
        float dx = (pivotPoint[0] - this.dragStartX) / scale;
        float dy = (pivotPoint[1] - this.dragStartY) / scale;
        this.panX -= dx;
        this.panY -= dy;
        this.zoom = scale;
        if (scale > ZoomSurfaceView.scaleThreshold) {
            this.zoomLevel = scale;
        } else {
            this.zoomLevel = ZoomSurfaceView.zoomThreshold;
        }

    }

    /**
     * save and restore keep the zoom and pan from stacking onto matrixStack across frames.
     */
    public void updateMatrices() {
        this.matrixStack.save();
        this.matrixStack.scale(this.zoom, this.zoom, this.zoom);
        this.matrixStack.translate(this.panX, this.panY, 0.0F);
        this.viewMatrix = this.matrixStack.getMvpMatrix();
        this.minCorner = new float[]{-1.0F, 1.0F, 0.0F, 1.0F};
        this.maxCorner = new float[]{1.0F, -1.0F, 0.0F, 1.0F};
        android.opengl.Matrix.multiplyMV(this.minCorner, 0, this.viewMatrix, 0, this.minCorner, 0);
        android.opengl.Matrix.multiplyMV(this.maxCorner, 0, this.viewMatrix, 0, this.maxCorner, 0);
        this.matrixStack.restore();
        // Clamps the canvas corners to the screen's [-1, 1] and turns them into canvas fractions;
        // corners (-2, 2) and (2, -2) give viewMin (0.25, 0.25) and viewMax (0.75, 0.75).
        this.viewMin = new float[]{Math.max(this.minCorner[0], -1.0F), Math.min(this.minCorner[1], 1.0F)};
        this.viewMax = new float[]{Math.min(this.maxCorner[0], 1.0F), Math.max(this.maxCorner[1], -1.0F)};
        this.viewMin[0] = (this.viewMin[0] - this.minCorner[0]) / (this.maxCorner[0] - this.minCorner[0]);
        this.viewMin[1] = (this.viewMin[1] - this.minCorner[1]) / (this.maxCorner[1] - this.minCorner[1]);
        this.viewMax[0] = (this.viewMax[0] - this.minCorner[0]) / (this.maxCorner[0] - this.minCorner[0]);
        this.viewMax[1] = (this.viewMax[1] - this.minCorner[1]) / (this.maxCorner[1] - this.minCorner[1]);
    }

    /**
     * Same as animateView but divides y by viewAspect / aspectRatio like animatePan, so it takes
     * targets in the form getScaledPan returns.
     */
    public void animateViewFixed(float rate, float oldX, float oldY, float newX, float newY, float oldScale, float newScale) {
        this.panX = oldX + (newX - oldX) * rate;
        this.panY = (oldY + (newY - oldY) * rate) / (this.viewAspect / this.aspectRatio);
        if (this.panX > 1.0F) {
            this.panX = 1.0F;
        }

        if (this.panY > 1.0F) {
            this.panY = 1.0F;
        }

        if (this.panX < -1.0F) {
            this.panX = -1.0F;
        }

        if (this.panY < -1.0F) {
            this.panY = -1.0F;
        }

        this.zoom = oldScale + (newScale - oldScale) * rate;
    }
}

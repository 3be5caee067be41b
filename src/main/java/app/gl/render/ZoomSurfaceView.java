/*
 * A GL surface view that turns touch gestures and timed animations into pan and zoom values for a
 * PaintRenderer, and forwards region picks and state changes to a RenderListener. onTouchEvent
 * sends multi-pointer sequences to ScaleDetector (ScaleHandler) and the rest to GestureDetector
 * (GestureHandler). Those handlers reach the renderer through drag, fling, selectAt and applyPan,
 * and each of these requests a redraw because the render mode is when-dirty. The public camera
 * moves go through animateTransform, whose `animating` flag makes onTouchEvent drop input until
 * the move ends. Renderer calls that change drawing state are posted with queueEvent, while
 * getters such as getPan and getZoom are read on the calling thread.
 */
package app.gl.render;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.galvevex.incolor.R;
import com.galvevex.incolor.model.NumberMark;
import com.galvevex.incolor.model.PaintRegion;
import com.galvevex.incolor.bean.effect.ResourceItem;
import com.galvevex.incolor.bean.media.MediaItem2;
import com.galvevex.incolor.content.catalog.CatalogEntry;
import com.galvevex.incolor.eivw.ScaleDetector;

import app.listeners.ResultCallback;
import app.util2.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ZoomSurfaceView extends GLSurfaceView  {

    /**
     * Touch-mode values held in touchMode: ACTION_DOWN selects single, a second pointer down
     * selects scale, and a pointer up returns to idle.
     */
    private int touchIdle = 0;
    private int touchSingle = 1;
    private int touchScale = 2;
    private int touchMode = 0;

    private ValueAnimator hintAnimator;

    /**
     * These limits are static, so every instance shares them; the constructor rewrites minScale
     * for each new view, which changes the clamp seen by views created earlier.
     */
    public static float maxScale = 20f;
    /**
     * focusOnTile zooms to at least this level and never zooms out below the current level.
     */
    public static float zoomThreshold = 10f;
    public static float defaultScale = 1f;
    public static float minScale = 1f;
    public static float fullZoom = 3f;

    /**
     * Listeners receive zoom >= this as a flag; for example zoom 1.2 reports true and zoom 1.0
     * reports false.
     */
    public static float scaleThreshold = 1.1f;


    private PaintRenderer renderer;
    private float zoom;
    private CanvasState model;
    private RenderListener listener;
    /**
     * Zoom at the start of the current pinch. onScale multiplies the detector's factor by it, and
     * both onScaleEnd and the end of animateTransform store the result back here.
     */
    private float baseZoom = 1.0f;
    /**
     * Pinch focus in renderer space, set once in onScaleBegin and reused by every onScale of that
     * gesture.
     */
    private float focusX;
    private float focusY;
    /**
     * Set while a second pointer is down. It blocks long-press handling and makes onTouchEvent
     * consume events until a pointer goes up.
     */
    private boolean longPressing = false;
    /**
     * Once a scroll passes tapSlop this stays true until ACTION_UP, so later small moves keep
     * panning.
     */
    private boolean panning = false;
    /**
     * Set on onDown and cleared when a second pointer lifts, so a pinch never ends in
     * onSingleTapUp selecting a region.
     */
    private boolean tapping = false;

    private boolean flinging;
    private boolean paused = false;
    private boolean animating = false;
    /**
     * Set by markFinished and cleared by reset.
     */
    private Boolean finished = false;

    private GestureDetector gestureDetector;
    private ScaleDetector scaleDetector;

    private boolean gameOver;

    /**
     * zoom takes the minScale value in effect before it is rewritten below, so it starts from
     * whatever the previous view left there.
     */
    public ZoomSurfaceView(Context context, CanvasState model, RenderListener listener) {
        super(context);
        zoom = minScale;
        if(model.isLargerThanHeight()){
            minScale = 0.8f;
        }else{
            minScale = 1f;
        }
        init(context, model, listener);
    }

    /**
     * Moves pan and zoom from the from-values to the to-values over duration ms with a
     * decelerating curve. viewMode selects animateView; otherwise animateViewFixed is used. If
     * nothing changes, the runnable is still delayed by duration through a Handler on the calling
     * thread's looper, so callers get the same timing either way.
     */
    public void animateTransform(final boolean viewMode,
                                    final long duration,
                                    final float fromX,
                                    final float fromY,
                                    final float toX,
                                    final float toY,
                                    final float fromZoom,
                                    final float toZoom, final Runnable runnable) {
        // Skip if nothing changes
        if (fromX == toX && fromY == toY && fromZoom == toZoom) {
            // Even if no panning/zooming happens, still call the runnable after a delay
            if (runnable != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                    }
                }, duration);
            }
            return;
        }

        // A second request is dropped rather than queued, but its runnable runs at once so callers
        // that wait on it still continue.
        if (animating) {
            // Another animation is already running
            if (runnable != null) {
                runnable.run();
            }
            return;
        }

        animating = true;
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float elapsed = (float) animation.getAnimatedValue();
                if (viewMode) {
                    renderer.animateView(elapsed, fromX, fromY, toX, toY, fromZoom, toZoom);
                } else {
                    renderer.animateViewFixed(elapsed, fromX, fromY, toX, toY, fromZoom, toZoom);
                }

                // The final frame reports 1. Storing toZoom in both zoom and baseZoom makes the
                // next pinch scale from the animated level rather than from a stale one.
                if (elapsed >= 1.0f) {
                    animating = false;
                    zoom = toZoom;
                    baseZoom = toZoom;

                    if (runnable != null) {
                        runnable.run();
                    }
                }
                requestRedraw();
            }
        });
        anim.start();

    }

    /**
     * Uses the fixed mode, so frames go to renderer.animateViewFixed.
     */
    public void animateTo(long duration, float fx, float fy, float tx, float ty, float fz, float tz, Runnable runnable) {
        animateTransform(false, duration, fx, fy, tx, ty, fz, tz, runnable);
    }

    /**
     * duration is in seconds and is converted to ms, for example 0.4 becomes 400 ms. Any
     * unfinished earlier run is cancelled first, so only the latest effect drives the redraws. On
     * the last frame, renderer.clearOverlay is called; the 0.9999 test tolerates rounding of the
     * float end value.
     */
    private void animateZoom(float duration) {
        if (zoomAnimator != null && zoomAnimator.isRunning()) {
            zoomAnimator.removeAllListeners();
            zoomAnimator.cancel();
        }

        zoomAnimator = ValueAnimator.ofFloat(0f, 1f);
        zoomAnimator.setDuration((long) (duration * 1000));
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float elapsed = (float) animation.getAnimatedValue();
                if (elapsed >= 0.9999) {
                    renderer.clearOverlay();
                }

                requestRedraw();
            }
        });
        zoomAnimator.start();
    }

    /**
     * Clears the overlay color as well, because a cancel during the first half of a cycle would
     * otherwise leave the hint drawn.
     */
    public void cancelHint() {
        if (hintAnimator != null && hintAnimator.isRunning()) {
            hintAnimator.cancel();
        }

        if (renderer != null) {
            renderer.clearColor();
        }
    }

    /**
     * refreshPathRenderer runs on the GL thread through the event queue; the redraw request after
     * it makes a frame follow.
     */
    public void startGame() {

        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.refreshPathRenderer();
            }
        });

        requestRedraw();
    }

    public void reset() {
        finished = false;
        renderer.stopAnimation();
        requestRedraw();
    }

    /**
     * Requests a frame on every step for duration ms and calls listener.onReset on the last step.
     */
    private void runLinearAnimation(int duration) {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                requestRedraw();

                float elapsed = (float) animation.getAnimatedValue();
                if (elapsed >= 1.0f && listener != null) {
                    listener.onReset();
                }
            }
        });
        anim.start();
    }

    /**
     * Pixel deltas become fractions of the view size before reaching the renderer, for example 108
     * px on a 1080 px wide view gives 0.1. The listener still gets the raw pixels.
     */
    private void drag(float dx, float dy) {
        float width = getWidth();
        float height = getHeight();
        renderer.panBy(dx / width, dy / height);
        requestRedraw();

        if (listener != null) {
            listener.onOffsetChanged(dx, dy);
        }
    }

    /**
     * Blinks the overlay for region: 1400 ms cycles after a 500 ms delay, with repeat count 10
     * giving 11 cycles in all. The first half of the value range sets the overlay and the second
     * half clears it, and the isColorSet checks skip redundant calls. With the decelerating curve
     * 1-(1-t)^2, the value reaches 0.5 at t≈0.293, so the overlay shows for about 410 ms of each
     * cycle.
     */
    private void startHint(final PaintRegion region) {
        cancelHint();
        hintAnimator = ValueAnimator.ofFloat(0f, 1f);
        hintAnimator.setDuration(1400);
        hintAnimator.setStartDelay(500L);
        hintAnimator.setRepeatCount(10);
        hintAnimator.setInterpolator(new DecelerateInterpolator());
        hintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float elapsed = (float) animation.getAnimatedValue();
                requestRedraw();

                if (elapsed < 0.5f) {
                    if (!renderer.isColorSet()) {
                        renderer.setOverlayColor(region);
                        requestRedraw();
                    }
                } else {
                    if (renderer.isColorSet()) {
                        renderer.clearColor();
                        requestRedraw();
                    }
                }
            }
        });

        hintAnimator.start();
    }

    /**
     * Maps pixels to clip space with y flipped. For example, a tap at (270, 1500) on a 1080x2000
     * view gives x=(0.25-0.5)*2=-0.5 and y=-(0.75-0.5)*2=-0.5. A null result from the renderer
     * ends the tap with no selection.
     */
    private void selectAt(int screenX, int screenY) {
        float normalizedX = (((screenX / (1.0f * getWidth())) - 0.5f)) * 2;
        float normalizedY = -(((screenY / (1.0f * getHeight())) - 0.5f)) * 2;

        float[] coords = renderer.toNormalizedCoords(normalizedX, normalizedY);
        if (coords == null) {
            return;
        }

        float x = coords[0];
        float y = coords[1];

        renderer.selectRegionAt(screenX, screenY, x, y, listener);

        requestRedraw();
    }

    /**
     * In RENDERMODE_WHEN_DIRTY, frames are drawn only after this request, so every visible change
     * must call it.
     */
    private void requestRedraw() {
        requestRender();
    }

    /**
     * Velocity in px/s becomes view sizes per second. When both axes are below 1, the fling is
     * ignored. The duration tier is 0.1 s if both axes are below 2, 0.2 s if both are below 3, and
     * 0.3 s otherwise. Travel is velocity times duration, divided by zoom and 1.5. For example,
     * 2500 px/s on 1080 px wide with vertical velocity 0 gives 2.31, then 0.2 s, then 0.463; at
     * zoom 2 this adds 0.154 to startX. Y is subtracted because screen y grows downward.
     */
    public void fling(float startX, float startY, float velocityX, float velocityY) {
        float normVelocityX = velocityX / (1.0f * getWidth());
        float normVelocityY = velocityY / (1.0f * getHeight());

        // Ignore small fling velocities
        if (Math.abs(normVelocityX) < 1.0f && Math.abs(normVelocityY) < 1.0f) {
            flinging = false;
            return;
        }

        float duration;
        if (Math.abs(normVelocityX) < 2f && Math.abs(normVelocityY) < 2f) {
            duration = 0.1f;
        } else if (Math.abs(normVelocityX) < 3f && Math.abs(normVelocityY) < 3f) {
            duration = 0.2f;
        } else {
            duration = 0.3f;
        }
        float flingX = normVelocityX * duration;
        float flingY = normVelocityY * duration;

        final float finalX = startX + flingX / zoom / 1.5f;
        final float finalY = startY - flingY / zoom / 1.5f;

        // Stops an earlier fling so two animators do not write the pan at once.
        if (flingAnimator != null) {
            flingAnimator.cancel();
            flingAnimator.removeAllListeners();
        }
        flingAnimator = ValueAnimator.ofFloat(0, 1);
        flingAnimator.setDuration((long) (duration * 1000));
        flingAnimator.setInterpolator(new DecelerateInterpolator());
        final float x = startX;
        final float y = startY;
        flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float elapsed = (float) animation.getAnimatedValue();
                renderer.animatePan(elapsed, x, y, finalX, finalY);
                if (elapsed >= 1.0f) {
                    flinging = false;
                    // Labels are rebuilt once the pan settles, not on every frame.
                    refreshModel();
                }
                requestRedraw();
            }
        });
        flingAnimator.start();

    }

    /**
     * The EGL version and config must be set before setRenderer, and setRenderMode needs the
     * renderer already set, because GLSurfaceView rejects the other orders. The config is RGBA 8
     * bits each, a 16-bit depth buffer and no stencil.
     */
    private void init(Context context, CanvasState model, final RenderListener listener) {
        this.model = model;
        this.listener = listener;

        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.OPAQUE);
        setBackgroundColor(context.getResources().getColor(R.color.tuse_color_10));
        setZOrderOnTop(false);
        renderer = new PaintRenderer(context, model);
        setRenderer(renderer);

        scaleDetector = new ScaleDetector(context, new ScaleHandler());
        // Double taps are turned off in both detectors, so single taps are not delayed waiting for
        // a second tap.
        scaleDetector.setDoubleTapEnabled(false);
        gestureDetector = new GestureDetector(context, new GestureHandler());
        gestureDetector.setOnDoubleTapListener(null);
        gestureDetector.setIsLongpressEnabled(true);

        setRenderMode(RENDERMODE_WHEN_DIRTY);
        fadeInBackground();

        // Intro move from zoom 0.3 to defaultScale at the center over 800 ms. Afterwards, if the
        // renderer's batch ends reach past its batch index, redraws keep running before onReset;
        // otherwise the labels are refreshed and onReset is called directly.
        animateTo(800, 0f, 0f, 0.0f, 0.0f, 0.3f, defaultScale, new Runnable() {
            @Override
            public void run() {
                boolean needForReset = false;
                int[] ends = null;
                if (renderer != null) {
                    ends = renderer.getBatchEnds();
                    int index = renderer.getBatchIndex();
                    if (ends != null && ends.length > 0) {
                        int remain = ends.length - index;
                        if (remain > 0) {
                            // Longer for more pending batches: 10 ends with index 4 leaves 6,
                            // giving 200+32*6 = 392 ms.
                            int duration = 200 + 32 * remain;
                            runLinearAnimation(duration);
                            needForReset = true;
                        }
                    }
                }

                if (!needForReset) {
                    refreshModel();
                    if (listener != null) {
                        listener.onReset();
                    }
                }
            }
        });

    }

    /**
     * Pauses the GL thread, then releases the model with the game-over state, skipping a model
     * whose released flag is already set.
     */
    public void release() {
        onPause();
        if (model != null && !model.released) {
            model.release(gameOver);
        }
    }

    public void setGameOver(boolean gameOver) {
        this.gameOver = gameOver;
    }

    public void setTheme(MediaItem2 theme) {
        renderer.startBrush(theme);
        requestRedraw();
    }

    private ValueAnimator zoomAnimator;

    private ValueAnimator flingAnimator;

    /**
     * y is read as a fraction of a width-sized square centered vertically and converted to a
     * fraction of the view height. For example, on 1080x1920, y=0 gives 420/1920≈0.219 and y=0.5
     * gives 0.5.
     */
    public void placeAt(final PaintRegion region, float x, float y) {
        int width = getWidth();
        int height = getHeight();
        float top = (y * width + (height - width) * 0.5f) / height;
        float screenX = x;
        float screenY = top;
        float[] clipCoords = GlTextureUtils.toClipCoords(screenX, screenY);
        renderer.selectRegion(region, clipCoords[0], clipCoords[1], listener);
        requestRedraw();
    }

    /**
     * The effect is queued on the GL thread, and animateZoom keeps frames coming for the same time
     * in seconds, then clears the overlay.
     */
    public void highlightAt(final float x, final float y, final int[] treeIds, final float time) {

        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    renderer.playEffect(x, y, treeIds, time);
                }
            }
        });

        animateZoom(time);
    }

    /**
     * Same pairing as highlightAt, but the renderer's drawEffect gets the point instead of
     * playEffect.
     */
    public void clickAt(final float x, final float y, final int[] treeIds, final float time) {

        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    renderer.drawEffect(x, y, treeIds, time);
                }
            }
        });

        animateZoom(time);
    }

    /**
     * Runs on the GL thread; the redraw request makes the change show.
     */
    public void applyEffect(final ResourceItem effect) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.onEffectChanged(effect);
            }
        });
        requestRedraw();
    }

    public void applyOverlay(final CatalogEntry hint) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.onHighlight(hint);
            }
        });
        requestRedraw();
    }

    /**
     * Animates to pan (0, 0.25) and minScale over 300 ms, then reports the final zoom and its
     * threshold flag.
     */
    public void scrollToTop() {
        float[] pan = renderer.getPan();
        float zoom = renderer.getZoom();

        animateTransform(true, 300, pan[0], pan[1], 0.0f, 0.25f, zoom, minScale, new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onAlphaChanged(renderer.getZoom(), renderer.getZoom() >= scaleThreshold);
                }
            }
        });
    }

    /**
     * Rebuilds labels from the model and hands the GL thread its own ArrayList copy. Nothing
     * happens when the renderer is missing, the model is released, or the build returns null.
     */
    public void refreshModel() {
        if (renderer != null) {
            if(model != null && !model.released){
                List<NumberMark> regions = model.buildPaintItems(null);
                if(regions != null){
                    final ArrayList<NumberMark> copy = new ArrayList<>(regions);
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            renderer.setLabels(copy);
                        }
                    });
                    requestRedraw();
                }
            }
        }

    }

    /**
     * Animates the camera home while the renderer's animation starts.
     */
    public void markFinished() {
        finished = true;
        resetView();
        renderer.startAnimation();
    }

    public void resetView() {
        float[] pan = renderer.getPan();
        float zoom = renderer.getZoom();

        animateTransform(true, 300, pan[0], pan[1], 0.0f, 0.0f, zoom, minScale, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAlphaChanged(renderer.getZoom(), renderer.getZoom() >= scaleThreshold);
                }
            }
        });
    }

    /**
     * Only commits the region through pauseRenderer; the GL thread itself is paused by onPause.
     */
    public void pause(boolean autogenerated) {
        paused = true;

        pauseRenderer();
    }

    /**
     * Applies the current zoom around the given renderer-space focus and reports it with its
     * threshold flag.
     */
    private void applyPan(float x, float y) {
        renderer.zoomAt(zoom, x, y);
        requestRedraw();

        if (listener!= null){
            listener.onAlphaChanged(zoom,  zoom >= scaleThreshold);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The value is passed unchanged to renderer.setAnimTime.
     */
    public void zoomTo(float zoom) {
        renderer.setAnimTime(zoom);
        requestRedraw();
    }

    /**
     * After 300 ms, fades a light grey background over 500 ms; alpha is 255*(1-value), so at 0.5
     * it is 127. The final frame sets full transparency rather than a near-zero grey.
     */
    private void fadeInBackground() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setStartDelay(300L);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                requestRedraw();
                float elapsed = (float) animation.getAnimatedValue();
                int alpha = (int) (255 * (1 - elapsed));
                int color = Color.argb(alpha, 244, 244, 244);
                if (elapsed >= 1.0f) {
                    setBackgroundColor(Color.argb(0, 0, 0, 0));
                } else {
                    setBackgroundColor(color);
                }

            }
        });
        animator.start();
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
    }

    public void pauseRenderer() {
        if (renderer != null) {
            renderer.commitRegion();
        }
    }

    /**
     * Any running hint is stopped before the painted groups change.
     */
    public void setSelection(ArrayList<Integer> list) {
        cancelHint();
        renderer.setPaintedGroups(list);
        requestRedraw();
    }

    /**
     * Animates from the scaled pan to the renderer's last pan and its zoom level; the local
     * minScale hides the static field here. The callback receives the zoom after the move, then
     * labels are rebuilt.
     */
    public void resetViewWithCallback(final ResultCallback<Float> callback) {
        if(renderer != null){
            float[] pan = renderer.getScaledPan();
            float[] basePan = renderer.getLastPan();
            float zoom = renderer.getZoom();
            float minScale = renderer.getZoomLevel();
            animateTransform(true, 300, pan[0], pan[1], basePan[0], basePan[1], zoom, minScale, new Runnable() {
                @Override
                public void run() {
                    if(callback != null){
                        callback.onResult(renderer.getZoom());
                    }
                    refreshModel();
                }
            });
        }
    }

    /**
     * Unlike resetViewWithCallback, this uses the fixed mode and the shared static minScale, and
     * targets pan (0, 0).
     */
    public void resetZoomWithCallback(final ResultCallback<Float> callback) {
        if(renderer != null){
            float[] pan = renderer.getScaledPan();
            float zoom = renderer.getZoom();
            float minScale = ZoomSurfaceView.minScale;
            animateTo(300, pan[0], pan[1], 0.0f, 0.0f, zoom, minScale, new Runnable() {
                @Override
                public void run() {
                    if(callback != null){
                        callback.onResult(renderer.getZoom());
                    }
                    refreshModel();
                }
            });
        }
    }

    public void focusOnHint(PaintRegion region, float x, float y) {
        focusOnTile(300, region, x, y);
    }

    /**
     * Labels are refreshed before the 1 s move to the center at zoom 0.9; onEnd may be null since
     * animateTransform checks it.
     */
    public void centerView(Runnable onEnd) {
        float[] pan = renderer.getPan();
        float zoom = renderer.getZoom();

        refreshModel();
        animateTransform(true, 1000, pan[0], pan[1], 0.0f, 0.0f, zoom, 0.9f, onEnd);
    }

    public class GestureHandler implements GestureDetector.OnGestureListener {
        private final int tapSlop;

        {
            // 5 dp in pixels, for example 15 px at density 3. The instance initializer runs when
            // the handler is built in init, after the view has its context.
            tapSlop = DensityUtil.dpToPx(getContext(), 5f);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            tapping = true;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
            flinging = true;

            if (renderer != null) {
                float[] pan = renderer.getScaledPan();
                fling(pan[0], pan[1], velocityX, velocityY);
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.d("TouchDebug", "onLongPress");
            // Ignore while the model is locked or a second pointer is down
            if(model == null || model.released || longPressing){
                return;
            }

            if(listener != null && renderer != null){
                float screenX = e.getX();
                float screenY = e.getY();
                float normalizedX = (((screenX / (1.0f * getWidth())) - 0.5f)) * 2;
                float normalizedY = -(((screenY / (1.0f * getHeight())) - 0.5f)) * 2;

                float[] coords = renderer.toNormalizedCoords(normalizedX, normalizedY);
                if (coords == null) {
                    return;
                }

                float x = coords[0];
                float y = coords[1];
                // Scales the renderer fraction to model pixels, for example 0.5 on an 800 px wide
                // model gives 400. The listener gets the raw screen point along with the region
                // found.
                int normalizedX2 = (int) (model.getWidth()  * x);
                int normalizedY2 = (int) (model.getHeight()  * y);
                PaintRegion region = renderer.findRegionAt(model, normalizedX2, normalizedY2);
                if (region != null) {
                    listener.onPointerEvent(e.getX(), e.getY(), region);
                }
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Movement under tapSlop on both axes is not treated as a pan until panning is already
            // set.
            if (panning || Math.abs(distanceX) > tapSlop || Math.abs(distanceY) > tapSlop) {
                panning = true;
                // distanceX is previous minus current, so its negation follows the finger.
                // distanceY keeps its sign, which follows the finger in GL's upward y axis.
                drag(-distanceX, distanceY);

                return true;
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Skipped when a second pointer cleared tapping during this gesture.
            if (tapping){
                int screenX = (int) e.getX();
                int screenY = (int) e.getY();
                selectAt(screenX, screenY);
            }
            tapping = false;
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false on ACTION_DOWN makes Android withhold the rest of that gesture, so no
        // gesture begun during an animation or after game over is handled.
        if (animating) {
            return false;
        }

        if (gameOver) {
            return false;
        }

        // DOWN, MOVE and UP are compared with getAction because they carry no pointer index;
        // pointer down and up need getActionMasked.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touchMode = touchSingle;
        } else if (e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            touchMode = touchScale;
            longPressing = true;
        } else if (e.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            touchMode = touchIdle;
            longPressing = false;
            tapping = false;
            refreshModel();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            panning = false;
        }

        // In scale mode, events reach only the scale detector, so no pan or tap fires during a
        // pinch.
        if (touchMode == touchScale) {
            scaleDetector.onTouchEvent(e);
            return true;
        }
        else if (longPressing){
            return true;
        }
        else {
            return gestureDetector.onTouchEvent(e);
        }
    }

    /**
     * Starts the hint blink, then pans so the given point moves to the center (the clip
     * coordinates are negated) and zooms to the larger of the current zoom and zoomThreshold. For
     * example, zoom 4 becomes 10, and zoom 15 stays 15.
     */
    public void focusOnTile(long duration, PaintRegion region, float michelangeloX, float michelangeloY) {
        startHint(region);
        float[] glCoords = GlTextureUtils.toClipCoords(michelangeloX, michelangeloY);

        float[] pan = renderer.getPan();
        float start = zoomThreshold;
        float end = renderer.getZoom() > start ? renderer.getZoom() : start;

        animateTransform(true, duration, pan[0], pan[1], -glCoords[0], -glCoords[1], renderer.getZoom(), end, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAlphaChanged(renderer.getZoom(),  renderer.getZoom() >= scaleThreshold);
                }

                refreshModel();
            }
        });
    }

    /**
     * onScaleBegin fixes the focus once, each onScale sets zoom from baseZoom and the factor, and
     * onScaleEnd stores the result. For example, baseZoom 2 with factor 1.5 gives 3, and factor 15
     * gives 30, which clamps to maxScale 20.
     */
    public class ScaleHandler implements ScaleDetector.ScaleGestureListener {
        @Override
        public boolean onScale(ScaleDetector SCaleDetector) {
            zoom = baseZoom * SCaleDetector.getScaleFactor();
            if (zoom < minScale) {
                zoom = minScale;
            } else if (zoom > maxScale) {
                zoom = maxScale;
            }
            applyPan(focusX, focusY);
            return false;
        }

        @Override
        public void onScaleEnd(ScaleDetector SCaleDetector) {
            baseZoom = zoom;
        }

        @Override
        public boolean onScaleBegin(ScaleDetector SCaleDetector) {
            // The focus pixel becomes a view fraction, then clip coordinates, then renderer space
            // through unprojectPoint.
            float[] floats = GlTextureUtils.toClipCoords(SCaleDetector.getFocusX() / (1.0f * getWidth()), SCaleDetector.getFocusY() / (1.0f * getHeight()));
            focusX = floats[0];
            focusY = floats[1];

            float[] coords = renderer.unprojectPoint(focusX, focusY);

            focusX = coords[0];
            focusY = coords[1];
            return true;
        }
    }
}

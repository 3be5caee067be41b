/*
 * Detects two kinds of scale gesture and reports them to a ScaleGestureListener: multi-finger
 * pinches, and one-pointer "quick scale" drags that start with a double tap or with the stylus
 * primary button held. onTouchEvent averages the pointers into a focus point and a span, compares
 * the span against thresholds to start and stop a gesture, and calls onScaleBegin, onScale and
 * onScaleEnd. The listener then reads getFocusX, getFocusY and getScaleFactor from the detector's
 * shared fields. In quick-scale mode the focus stays pinned to the start point and only vertical
 * movement counts.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.util2.DensityUtil;

public class ScaleDetector {

    private final Context context;

    private final Handler handler;

    private final ScaleGestureListener listener;
    // 0: none, 1: double-tap quick scale, 2: stylus-button quick scale
    private int state = 0;
    private boolean enabled;
    private boolean doubleTapEnabled;
    private boolean scaling;
    private float startX;
    private float startY;
    private float centerX;
    private float centerY;
    private float deltaX;
    private float lastDeltaX;
    private float deltaY;
    private float lastDeltaY;
    private float span;
    private float lastSpan;
    private float spanRef;
    private long eventTime;
    private long scaleEventTime;
    /**
     * Twice the system touch slop. The span must change by more than this before a gesture starts,
     * and in quick-scale mode it is also the minimum span.
     */
    private int touchSlop;
    /**
     * Minimum pinch span of 30 dp. Below it a pinch is not started, and a running pinch ends.
     */
    private int minSpan;
    /**
     * True while the pointer is above the quick-scale start point. It reverses the meaning of a
     * growing span in getScaleFactor.
     */
    private boolean isPinchUp;

    private GestureDetector gestureDetector;

    private boolean isActive() {
        return state != 0;
    }

    /**
     * The GestureDetector is created at most once. Disabling double tap only stops events being
     * fed to it. A double tap records the tap point as the fixed focus and enters quick-scale
     * state 1.
     */
    public void setDoubleTapEnabled(boolean enable) {
        doubleTapEnabled = enable;
        if (enable && gestureDetector == null) {
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    startX = e.getX();
                    startY = e.getY();
                    state = 1;
                    return true;
                }

            }, handler);
        }
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public float getFocusX() {
        return centerX;
    }

    public float getFocusY() {
        return centerY;
    }

    /**
     * In quick-scale mode the factor moves by half the relative span change. For example, with
     * lastSpan 100 and span 120 below the start point, the factor is 1 + 0.2 × 0.5 = 1.1. It stays
     * 1 while lastSpan is within touchSlop. In pinch mode the factor is span / lastSpan, so 200 /
     * 160 gives 1.25, and it is 1 when lastSpan is 0.
     */
    public float getScaleFactor() {
        boolean sampleMsg = isActive();
        float scaleFactor = 1;
        if (sampleMsg) {
            boolean scaleUp = (this.isPinchUp && span < lastSpan) || (!this.isPinchUp && span > lastSpan);
            if (lastSpan <= touchSlop) {

            } else {
                if (scaleUp) {
                    scaleFactor = 1 + Math.abs(1 - span / lastSpan) * 0.5f;
                } else {
                    scaleFactor = 1 - Math.abs(1 - span / lastSpan) * 0.5f;
                }
            }

        } else {
            scaleFactor = lastSpan > 0 ? span / lastSpan : 1;
            return scaleFactor;
        }
        return scaleFactor;
    }

    /**
     * Feeds the double-tap detector first so that a double tap can set state 1 before this event
     * is measured. Every event is consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        eventTime = event.getEventTime();
        int action = event.getActionMasked();
        if (doubleTapEnabled) {
            gestureDetector.onTouchEvent(event);
        }
        int count = event.getPointerCount();
        boolean isMouse = (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0;
        // In stylus mode, releasing the stylus button is treated like a pointer up and ends the
        // gesture.
        boolean isMouseWheel = state == 2 && !isMouse;
        boolean isUp = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || isMouseWheel;
        // A fresh DOWN or any end event resets the state. onScaleEnd is called only if
        // onScaleBegin had accepted the gesture.
        if (action == MotionEvent.ACTION_DOWN || isUp) {
            if (scaling) {
                listener.onScaleEnd(this);
                scaling = false;
                spanRef = 0;
                state = 0;
            } else if (isActive() && isUp) {
                scaling = false;
                spanRef = 0;
                state = 0;
            }
            if (isUp) {
                return true;
            }
        }
        // Pressing the stylus button with no gesture running starts quick-scale state 2, with the
        // press point as the anchor.
        if (!scaling && this.enabled && !isActive() && !isUp) {
            if (isMouse) {
                startX = event.getX();
                startY = event.getY();
                state = 2;
                spanRef = 0;
            }
        }
        // Any change to the pointer set resets the baselines below, so a finger being added or
        // lifted is not read as a jump in scale.
        boolean isDown = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN || isMouseWheel;
        boolean isPointerUp = action == MotionEvent.ACTION_POINTER_UP;
        // A lifting pointer is left out of the averages. For example, with three pointers and one
        // going up, only two are averaged.
        int skipIndex = isPointerUp ? event.getActionIndex() : -1;
        int sCount = isPointerUp ? count - 1 : count;
        float sX;
        float sY;
        // In quick-scale mode, isPinchUp is taken from the primary pointer's y relative to the
        // anchor.
        if (isActive()) {
            sX = startX;
            sY = startY;
            float my = event.getY();
            if (my < sY) {
                isPinchUp = true;
            } else {
                isPinchUp = false;
            }
        } else {
            float sumX = 0, sumY = 0;
            for (int i = 0; i < count; i++) {
                if (skipIndex == i) {
                    continue;
                }
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
            sX = sumX / sCount;
            sY = sumY / sCount;
        }
        float devSumX = 0, devSumY = 0;
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) {
                continue;
            }
            devSumX += Math.abs(event.getX(i) - sX);
            devSumY += Math.abs(event.getY(i) - sY);
        }
        // The mean absolute deviation is doubled, so two fingers 100 px apart give deviations of
        // 50 + 50, divided by 2 and times 2, which equals the 100 px distance.
        float devX = devSumX / sCount * 2;
        float devY = devSumY / sCount * 2;
        float spanNew;

        if (isActive()) {
            spanNew = devY;
        } else {
            spanNew = (float) Math.hypot(devX, devY);
        }

        boolean wasInProgress = scaling;
        centerX = sX;
        centerY = sY;
        // A pinch ends when its span drops below minSpan or the pointer set changes. spanRef takes
        // the current span, so a restart measures slop from here.
        if (!isActive() && scaling && (spanNew < minSpan || isDown)) {
            listener.onScaleEnd(this);
            scaling = false;
            spanRef = spanNew;
        }
        if (isDown) {
            deltaX = devX;
            lastDeltaX = devX;
            deltaY = devY;
            lastDeltaY = devY;
            span = spanNew;
            lastSpan = spanNew;
            spanRef = spanNew;
        }
        // A gesture starts once the span reaches the minimum and either a pinch was just ended by
        // a pointer change, which restarts it at once, or the span has moved more than touchSlop
        // from spanRef. Matching last and current values make the first factor 1.
        int minSpanVal = isActive() ? touchSlop : minSpan;
        if (!scaling && spanNew >= minSpanVal && (wasInProgress || Math.abs(spanNew - spanRef) > touchSlop)) {
            deltaX = devX;
            lastDeltaX = devX;
            deltaY = devY;
            lastDeltaY = devY;
            span = spanNew;
            lastSpan = spanNew;
            scaleEventTime = eventTime;
            scaling = listener.onScaleBegin(this);
        }
        // The previous values move forward only when onScale returns true or no gesture is
        // running. A listener that returns false keeps accumulating change from the older
        // baseline.
        if (action == MotionEvent.ACTION_MOVE) {
            deltaX = devX;
            deltaY = devY;
            span = spanNew;
            boolean updatePrev = true;
            if (scaling) {
                updatePrev = listener.onScale(this);
            }
            if (updatePrev) {
                lastDeltaX = deltaX;
                lastDeltaY = deltaY;
                lastSpan = span;
                scaleEventTime = eventTime;
            }
        }
        return true;
    }

    public ScaleDetector(Context context, ScaleGestureListener listener) {
        this(context, listener, null);
    }

    public ScaleDetector(Context context, ScaleGestureListener listener, Handler handler) {
        this.context = context;
        this.listener = listener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        minSpan = DensityUtil.dpToPx(context, 30);
        this.handler = handler;

        // The target SDK decides the defaults: double tap is on above 18, and stylus quick scale
        // is on above 22.
        int targetSdk = context.getApplicationInfo().targetSdkVersion;

        if (targetSdk > 18) {
            setDoubleTapEnabled(true);
        }
        if (targetSdk > 22) {
            setEnabled(true);
        }
    }

    public interface ScaleGestureListener {

        boolean onScale(ScaleDetector detector);

        boolean onScaleBegin(ScaleDetector detector);

        void onScaleEnd(ScaleDetector detector);
    }
}

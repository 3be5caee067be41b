package com.galvevex.incolor.eivw;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

/**
 * Base of views whose content is moved, scaled and rotated with one or two fingers. It keeps the
 * gesture state (modes, start matrix, pivot, start span and angle) and the geometry helpers, and
 * tells a tap (short press that did not leave the touch slop) from a drag.
 */
public class BaseTouchView extends View {
    /** 0 none, 1 drag, 2 two-finger zoom, 3 one-finger scale and rotate around the pivot. */
    protected int touchMode = 0;
    protected final Matrix startMatrix = new Matrix();
    protected final Matrix workMatrix = new Matrix();
    protected float touchDownX;
    protected float touchDownY;
    protected PointF touchCenter = new PointF();
    protected float touchDistance = 1f;
    protected float startAngle;

    private float tapDownX;
    private float tapDownY;
    private long tapDownTime;
    private boolean tapMoved;
    private int touchSlop;

    public BaseTouchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, attrs);
    }

    /** Called once from the constructor; subclasses set up their paints and bitmaps here. */
    public void init(Context context, AttributeSet attrs) {
    }

    /** Remembers where and when the first finger went down, for isTapGesture. */
    protected void saveTouchStart(MotionEvent event) {
        tapDownX = event.getX();
        tapDownY = event.getY();
        tapDownTime = event.getEventTime();
        tapMoved = false;
    }

    /**
     * Handles the moves that are no decal gesture: more than two fingers are ignored (consumed).
     * It also notes when the first finger leaves the touch slop, which ends a tap.
     */
    protected boolean handleMultiTouch(MotionEvent event) {
        if (!tapMoved && (Math.abs(event.getX() - tapDownX) > touchSlop || Math.abs(event.getY() - tapDownY) > touchSlop)) {
            tapMoved = true;
        }
        return event.getPointerCount() > 2;
    }

    /** True when the gesture stayed within the touch slop and ended before the long-press time. */
    protected boolean isTapGesture() {
        return !tapMoved && SystemClockHolder.now() - tapDownTime < ViewConfiguration.getLongPressTimeout();
    }

    protected float getTouchDownXForClick() {
        return tapDownX;
    }

    protected float getTouchDownYForClick() {
        return tapDownY;
    }

    /** Distance between the first two fingers, 0 with one finger. */
    protected float getSpan(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** Middle point of the first two fingers (the finger itself with one). */
    protected PointF getMidPoint(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return new PointF(event.getX(), event.getY());
        }
        return new PointF((event.getX(0) + event.getX(1)) / 2f, (event.getY(0) + event.getY(1)) / 2f);
    }

    /** Centre of a shape given as x,y pairs (e.g. the four mapped corners of a bitmap). */
    protected PointF getCenter(float[] points) {
        float sx = 0f, sy = 0f;
        int n = points.length / 2;
        for (int i = 0; i < n; i++) {
            sx += points[2 * i];
            sy += points[2 * i + 1];
        }
        return n == 0 ? new PointF() : new PointF(sx / n, sy / n);
    }

    /** Distance from the pivot to the first finger. */
    protected float getDistance(PointF pivot, MotionEvent event) {
        return (float) Math.hypot(event.getX() - pivot.x, event.getY() - pivot.y);
    }

    /** Angle in degrees of the first finger seen from the pivot. */
    protected float getAngle(PointF pivot, MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY() - pivot.y, event.getX() - pivot.x));
    }

    private static final class SystemClockHolder {
        static long now() {
            return android.os.SystemClock.uptimeMillis();
        }
    }
}

/*
 * Extends a Lottie animation view so that, once top corner radii are set, each draw clips the
 * canvas to a rounded rectangle before the animation renders. setRoundCornerTOP converts a dp
 * radius to pixels and stores an eight-value radii array. onDraw builds the Path and bounding
 * rectangle on first use and applies the clip only while that array is non-null. Touch events are
 * also passed to DetectTouchUtils before normal dispatch.
 */
package com.galvevex.incolor.gl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.weltaria.app.base.AppBaseApp;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.airbnb.lottie.LottieAnimationView;

import app.util2.DensityUtil;

public class RoundCornerView extends LottieAnimationView {

    /**
     * Holds eight values, an x and y radius per corner in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects; null means no clipping is applied.
     */
    private float[] cornerRadii;
    private Path clipPath;
    private RectF bounds;

    @Override
    public void onDraw(Canvas canvas) {
        if (cornerRadii != null) {
            if (null == clipPath) {
                clipPath = new Path();
            }

            if (null == bounds) {
                // The rectangle is taken from the view size at the first clipped draw and reused
                // on every later draw.
                bounds = new RectF(0, 0, getWidth(), getHeight());
            }
            // Resetting before adding keeps one rounded rectangle in the path instead of adding
            // another on every frame.
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
            // The clip has to be set before super.onDraw so the animation is drawn inside the
            // rounded shape.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    public RoundCornerView(Context context) {
        super(context);
    }

    // Rounds only the top-left and top-right corners.
    public void setRoundCornerTOP(int cornerRadiusdp) {
        // Slots 0 to 3 are the x and y radii of the top-left and top-right corners; the zeros in
        // slots 4 to 7 leave the bottom corners square. Nothing here invalidates the view, so the
        // new radii show at the next draw.
        float[] ss = new float[8];
        ss[0] = DensityUtil.dpToPx(AppBaseApp.cur(), cornerRadiusdp);
        ss[1] = DensityUtil.dpToPx(AppBaseApp.cur(), cornerRadiusdp);
        ss[2] = DensityUtil.dpToPx(AppBaseApp.cur(), cornerRadiusdp);
        ss[3] = DensityUtil.dpToPx(AppBaseApp.cur(), cornerRadiusdp);
        ss[4] = 0;
        ss[5] = 0;
        ss[6] = 0;
        ss[7] = 0;
        cornerRadii = ss;
    }

    public RoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is reported to DetectTouchUtils under the Lottie package name, then
        // dispatched normally, so the return value is the superclass's.
        DetectTouchUtils.viewOnTouch("com.airbnb.lottie", this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (true) {
        } else {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Lottie animation view that turns off composition caching on API level 22 and below, and passes
 * every touch event to DetectTouchUtils.viewOnTouch before normal dispatch. Each of the three
 * constructors calls configureCache right after the superclass constructor.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public class CompatLottieView extends LottieAnimationView {

    public CompatLottieView(Context context) {
        super(context);
        configureCache();
    }

    /**
     * Runs once per instance, from whichever constructor is used; above LOLLIPOP_MR1 (API 22) the
     * superclass caching setting is left unchanged.
     */
    private void configureCache() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            setCacheComposition(false);
        }
    }

    public CompatLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureCache();
    }

    public CompatLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureCache();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is reported before super so that the report sees every event, including ones
        // this view then consumes.
        DetectTouchUtils.viewOnTouch("com.airbnb.lottie",this,ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

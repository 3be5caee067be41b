/*
 * Sizes a RelativeLayout to a fixed 9:16 portrait box worked out from the screen size, not from
 * the parent's measure specs. The screen's height-to-width ratio picks which side fills. Below
 * 16/9 the full screen width is kept and the height is derived from it. Otherwise the full height
 * is kept and the width is derived. Both sides are then passed down as EXACTLY specs.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltaria.app.base.AppBaseApp;

import app.zalrador.ClickGuard;

/**
 * 16:9 宽高比布局
 */
public class AspectRatio16x9Layout extends RelativeLayout {

    public AspectRatio16x9Layout(@NonNull Context context) {
        super(context);
    }

    public AspectRatio16x9Layout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AspectRatio16x9Layout(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Both incoming specs are ignored, and every measure pass reads the screen size through
        // the app instance.
        int width = ClickGuard.getScreenWidth(AppBaseApp.cur());
        int height = ClickGuard.getScreenHeight(AppBaseApp.cur());

        int w;
        int h;
        // In either branch the box covers the whole screen and overflows on one side. For example,
        // 1080x1800 gives 1.67 < 1.78, so w = 1080 and h = 1080 / 720 * 1280 = 1920. 1080x2400
        // gives 2.22, so h = 2400 and w = 2400 / 1280 * 720 = 1350.
        if ((height * 1.0f / (width * 1.0f)) < (16 * 1.0f / 9)) {
            w = width;
            h = (int) (width / 720.0f * 1280.0f);
            super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

        } else {
            h = height;
            w = (int) (height / 1280.0f * 720.0f);
            super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }
}

/*
 * Measures a RelativeLayout as a 9:16 portrait box worked out from the screen size, then enlarges
 * both sides by the same 60dp, ignoring the parent's measure specs. When the screen's
 * height-to-width ratio is below 16/9, the screen width is kept and the height is derived.
 * Otherwise the screen height is kept and the width is derived.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltaria.app.base.AppBaseApp;

import app.util2.DensityUtil;

import app.zalrador.ClickGuard;

public class AspectRatio16x9PaddedLayout extends RelativeLayout {

    public AspectRatio16x9PaddedLayout(@NonNull Context context) {
        super(context);
    }

    public AspectRatio16x9PaddedLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AspectRatio16x9PaddedLayout(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int screenWidth = ClickGuard.getScreenWidth(AppBaseApp.cur());
        int screenHeight = ClickGuard.getScreenHeight(AppBaseApp.cur());

        // One padding value, converted from dp for the display density, is added to width and
        // height alike, so the result is no longer exactly 9:16.
        int padding = DensityUtil.dpToPx(AppBaseApp.cur(), 60.0f);

        // If dpToPx yields 180px, a 1080x1800 screen gives 1080 + 180 by 1920 + 180, that is 1260
        // by 2100. A 1080x2400 screen takes the other branch and gives 1350 + 180 by 2400 + 180,
        // that is 1530 by 2580.
        if ((screenHeight * 1.0f / (screenWidth * 1.0f)) < (16 * 1.0f / 9)) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(screenWidth + padding, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (screenWidth / 720.0f * 1280.0f) + padding, MeasureSpec.EXACTLY));

        } else {
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) (screenHeight / 1280.0f * 720.0f) + padding, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(screenHeight + padding, MeasureSpec.EXACTLY));
        }
    }
}

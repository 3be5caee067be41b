/*
 * Makes a ConstraintLayout exactly as wide as a fraction of the screen width, with the fraction
 * read from the wPercent XML attribute. The fraction is read once by the two attribute
 * constructors and defaults to 1, meaning the full screen width. Every measure pass replaces the
 * width spec the parent offers with an exact size and passes the height spec through unchanged.
 */
package com.galvevex.incolor.eivw;

import app.zalrador.ClickGuard;

import app.device.Logger2;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;


public class PercentWidthLayout extends androidx.constraintlayout.widget.ConstraintLayout {
    /**
     * Stays 1 when the view is built with the context-only constructor, because only the attribute
     * constructors call loadAttributes.
     */
    private float widthPercent = 1;

    public PercentWidthLayout(@NonNull Context context) {
        super(context);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConstraintLayoutWindowWith);
        widthPercent = a.getFloat(R.styleable.ConstraintLayoutWindowWith_wPercent, 1);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        // The size comes from the screen width, not from the parent's spec. For example, a 1080 px
        // screen with wPercent 0.8 gives 864 px, and the int cast truncates any fraction.
        int maxWidth = (int) (ClickGuard.getScreenWidth(AppBaseApp.cur()) * widthPercent);
        width = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
        super.onMeasure(width, heightMeasureSpec);
    }

    public PercentWidthLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public PercentWidthLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }
}

/*
 * A plain view that fills its bounds with a rounded rectangle of 10dp corner radius in a single
 * colour, white until setBgColor changes it.
 */
package com.galvevex.incolor.eivw;

import app.util2.DensityUtil;

import app.device.Logger2;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;


public class RoundRectView extends View {

    private float radius;
    private Paint paint;
    private int bgColor = Color.WHITE;

    public RoundRectView(Context context) {
        super(context);
        initPaint();
    }

    public RoundRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RoundRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Uses the float-bounds drawRoundRect overload, which needs API 21 or later.
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);

    }

    /**
     * Public and called by every constructor. Calling it again resets the radius and the paint
     * colour to white without changing bgColor.
     */
    public void initPaint() {
        radius = DensityUtil.dpToPx(getContext(), 10f);
        paint = new Paint();
        paint.setColor(Color.WHITE);
    }


    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        paint.setColor(bgColor);
        invalidate();
    }
}

package com.galvevex.incolor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The coloured backing of a decal's text: a rounded rectangle filling the view in the decal's
 * text background colour (transparent draws nothing).
 */
public class BgColorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public BgColorView(Context context) {
        this(context, null);
    }

    public BgColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0);
    }

    public void setBgColor(int color) {
        paint.setColor(color);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint.getAlpha() == 0) return;
        bounds.set(0, 0, getWidth(), getHeight());
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}

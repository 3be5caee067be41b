/*
 * View that draws two columns of equal translucent grey rounded squares, one against each side,
 * sized from the view's width and repeated down its height. onSizeChanged computes the square size
 * and how many squares fit. onDraw then paints each row on both sides, so nothing appears until
 * the view has received a size.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util2.DensityUtil;

/**
 * 类说明：
 * 左右两边每边有N个分开的圆角矩形
 */
public class SideRoundRectView extends View {
    private Paint paint;
    /**
     * This is set in onSizeChanged and stays zero until then, so onDraw draws nothing before the
     * first size change.
     */
    private int stripeCount;
    private float stripeWidth;//条纹宽度
    private float padding;
    private float cornerRadius;
    public SideRoundRectView(Context context) {
        super(context);
        initPaint(context);
    }

    public SideRoundRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initPaint(context);
    }

    public SideRoundRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint(context);
    }

    private void initPaint(Context context) {
        // Every constructor calls this; the null check keeps it to one Paint and one set of
        // dimensions per instance.
        if(paint ==null) {
            paint = new Paint();
            paint.setColor(Color.parseColor("#55DDDDDD"));

            // Padding serves as both the edge margin and the gap between squares.
            padding = DensityUtil.dpToPx(context, 15.0F);
            cornerRadius = DensityUtil.dpToPx(context, 20.0F);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for(int i=0; i< stripeCount; i++) {
            //左边的条纹
            float top = padding + i*(stripeWidth+padding);
            float left = padding;
            float right = left + stripeWidth;
            float bottom = top + stripeWidth;
            canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, paint);

            //右边的条纹
            left = getWidth() - padding - stripeWidth;
            right = getWidth() - padding;
            canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Three paddings (left edge, middle gap, right edge) are removed and the rest is split
        // between the two squares: a width of 1080 with padding 45 gives 472.5.
        stripeWidth = 0.5f*(w-3*padding);
        // The result is truncated to whole rows: a height of 1920 with the width above gives 1920
        // / 517.5, so 3 rows.
        stripeCount = (int)(h/(stripeWidth+padding));
    }
}

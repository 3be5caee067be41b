/*
 * Draws a fixed-size circular progress indicator: a stroked arc whose sweep follows a percentage,
 * red or green by a warning flag, with the percentage text drawn over it. Callers push a value and
 * flag through setProgress, which stores both and invalidates so onDraw repaints; onMeasure
 * reports a square sized from the same dimensions.
 */
package com.view;

import app.device.PriceFormatter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.common.common.utils.CommonUtil;

public class ProcessView extends View {

    /**
     * Treated as a percentage: onDraw multiplies it by 3.6, so 100 sweeps the full 360 degrees.
     */
    public double             progress;
    public Paint              paint;
    public RectF              arcBounds;
    public float              arcSize;
    public int centerX;
    public float padding;

    public int colorRed;

    public boolean warning;
    public ProcessView(Context context) {
        super(context);
        progress= 0;
        paint= new Paint(Paint.ANTI_ALIAS_FLAG);
        arcBounds= new RectF();
        // Sizes are given in dp and passed through CommonUtil.dip2px; the same 40 and 8 values are
        // repeated in all three constructors, so a change must be made in each.
        arcSize= CommonUtil.dip2px(getContext(), 40.0F);
        padding= CommonUtil.dip2px(getContext(), 8.0F);
        colorRed= Color.RED;
        paint.setTextSize(CommonUtil.dip2px(getContext(), 10.0F));
        paint.setTextAlign(Paint.Align.CENTER);
        centerX= CommonUtil.getScreenWidth(getContext()) / 2;
        arcBounds.set(padding, padding, padding + arcSize, padding + arcSize);
    }

    public ProcessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        progress= 0;
        paint= new Paint(Paint.ANTI_ALIAS_FLAG);
        arcBounds= new RectF();
        arcSize= CommonUtil.dip2px(getContext(), 40.0F);
        padding= CommonUtil.dip2px(getContext(), 8.0F);
        colorRed= Color.RED;
        paint.setTextSize(CommonUtil.dip2px(getContext(), 10.0F));
        paint.setTextAlign(Paint.Align.CENTER);
        centerX= CommonUtil.getScreenWidth(getContext()) / 2;
        arcBounds.set(padding, padding, padding + arcSize, padding + arcSize);
    }

    public ProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progress= 0;
        paint= new Paint(Paint.ANTI_ALIAS_FLAG);
        arcBounds= new RectF();
        arcSize= CommonUtil.dip2px(getContext(), 40.0F);
        padding= CommonUtil.dip2px(getContext(), 8.0F);
        colorRed= Color.RED;
        paint.setTextSize(CommonUtil.dip2px(getContext(), 10.0F));
        paint.setTextAlign(Paint.Align.CENTER);
        centerX= CommonUtil.getScreenWidth(getContext()) / 2;
        arcBounds.set(padding, padding, padding + arcSize, padding + arcSize);
    }


    public double getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10);
        if (warning) {
            paint.setColor(colorRed);
        } else {
            paint.setColor(Color.GREEN);
        }
        // Bounds are reset on every draw with right and bottom at arcSize, not padding + arcSize,
        // so the box the arc is drawn in is arcSize - padding across.
        arcBounds.set(padding, padding, arcSize, arcSize);
        // The sweep starts at -180 degrees, the left-most point of the oval, and runs clockwise;
        // progress 25 gives 90 degrees, ending at the top.
        canvas.drawArc(arcBounds, -180, PriceFormatter.toFloat(progress * 3.6, 0.0F), false, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        // With center alignment, x is padding/2 + arcSize/2, and y is the baseline at padding +
        // arcSize/2.
        canvas.drawText(PriceFormatter.formatNumber((float) progress, 0)+"%", padding / 2 + arcSize / 2, padding + arcSize / 2, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs and always requests a square of arcSize + padding pixels.
        setMeasuredDimension(PriceFormatter.roundToInt(arcSize+padding),PriceFormatter.roundToInt(arcSize+padding));
    }

    public void setProgress(double progress, boolean warning) {
        this.progress= progress;
        this.warning= warning;
        invalidate();
    }

    /**
     * Does not invalidate; the new color shows on the next redraw, such as after setProgress.
     */
    public void setColorRed(int colorRed) {
        this.colorRed= colorRed;
    }

    public interface OnTipClickListener
    {
    }

    public OnTipClickListener tipListener;
    public void setOnTipClickListener(OnTipClickListener type)
    {
        this.tipListener= type;
    }

}

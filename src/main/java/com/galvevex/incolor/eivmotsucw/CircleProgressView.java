/*
 * Draws a square ring: a full background circle plus a progress arc that starts at twelve o'clock
 * and sweeps clockwise in proportion to the percentage. Colours, the thickness divisor and the
 * gradient switch come from XML attributes or setters. onMeasure forces height to equal width,
 * onSizeChanged builds the gradient, and onDraw uses both the measured width and that gradient.
 */
package com.galvevex.incolor.eivmotsucw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.galvevex.incolor.R;

public class CircleProgressView extends View {
    private int bgColor;
    private RectF arcBounds;
    private int endColor;
    private boolean gradientEnabled;
    private float percentage;
    private int progressColor;
    /**
     * Divides half the width to give the stroke width; 1 makes the stroke as thick as the radius,
     * and 0 would make the integer division in onDraw throw.
     */
    private int radius = 1;
    private int startColor;

    private Paint paint;
    private LinearGradient gradient;

    /**
     * Reads no styled attributes, so colours stay 0 and the divisor stays 1 unless setters are
     * called.
     */
    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();

    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Each attribute falls back to a colour resource when absent; the array is recycled once
        // all values are read.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PercentCircleView);
        bgColor = arr.getColor(R.styleable.PercentCircleView_bgColorCircle, getResources().getColor(R.color.tuse_color_22));
        progressColor = arr.getColor(R.styleable.PercentCircleView_progressColorCircle, getResources().getColor(R.color.tuse_color_51));
        radius = arr.getInt(R.styleable.PercentCircleView_circleRadiusPro,1);
        gradientEnabled = arr.getBoolean(R.styleable.PercentCircleView_gradientCircle, false);
        startColor = arr.getColor(R.styleable.PercentCircleView_startColorCircle, getResources().getColor(R.color.tuse_color_51));
        endColor = arr.getColor(R.styleable.PercentCircleView_endColorCircle, getResources().getColor(R.color.tuse_color_51));
        arr.recycle();
        initPaint();

    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);//线的两端为平头
        paint.setAntiAlias(true);//抗锯齿
    }

    public CircleProgressView(Context context) {
        super(context);
        initPaint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 200 and divisor 4 give center 100 and stroke 25, so the background circle
        // has radius 100 - 12 = 88 because of integer halving.
        int center = getWidth()/2;
        Log.d("Talprolocelcrice", "onDraw: centerX :" + center);
        int strokeWidth = center / radius;

        // Clears any gradient left from the previous draw so the background circle is a solid
        // colour.
        paint.setShader(null);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(bgColor);
        canvas.drawCircle(center, center, center - strokeWidth / 2, paint);

        // Bounds are computed once from the first drawn size and reused afterwards; with the
        // example above they span 12 to 188.
        if(arcBounds == null) {
            arcBounds = new RectF(strokeWidth / 2, strokeWidth / 2, center * 2 - strokeWidth / 2, center * 2 - strokeWidth / 2);
        }

        // 绘制进度圆弧，从顶部开始
        if (gradientEnabled) {
            paint.setShader(gradient);
        } else {
            paint.setColor(progressColor);
        }

        // Percentage is on a 0–100 scale: 25 gives a sweep of 90 degrees, from -90 (top) to 0
        // (right).
        canvas.drawArc(arcBounds, -90, percentage * 3.6F, false, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Height is replaced by width so the ring, whose center is derived from width only, fits
        // vertically.
        setMeasuredDimension(width, width);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Vertical gradient from startColor at the top to endColor at the bottom, mirrored beyond
        // the view; it uses the colours current at resize time.
        gradient = new LinearGradient(getWidth(), 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.MIRROR);

    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;

        // Requests both layout and redraw so the new background colour shows.
        requestLayout();
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setGradient(boolean gradientEnabled) {
        this.gradientEnabled = gradientEnabled;
    }

    /**
     * Redraws immediately; expected range is 0–100 as on the sweep calculation.
     */
    public void setPercentage(float percentage) {
        this.percentage = percentage;

        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }
}

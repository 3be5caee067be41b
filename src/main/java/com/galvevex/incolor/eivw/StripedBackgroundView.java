/*
 * Fills the view with vertical stripes of two colors read from XML attributes, weighted by two
 * integer weights. init paints one repeat of the pattern into a one-pixel-high bitmap;
 * onSizeChanged cuts the width into repeatCount rects plus a final narrower rect; onDraw stretches
 * the bitmap into each rect, using only the color1 part for the last, so the stripes end on
 * color1. Before the first size change the stripe list is empty and nothing is drawn.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.galvevex.incolor.R;

import java.util.ArrayList;

public class StripedBackgroundView extends View {
    public ArrayList<Rect> stripes;
    public Rect bounds;
    public Paint paint;
    private int repeatCount;
    private int weight1;
    private int weight2;
    public Bitmap stripeBitmap;

    public StripedBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 读取条纹属性并生成条纹位图
     *  @param context 上下文
     * @param attrs   属性
     */
    private void init(Context context, AttributeSet attrs) {
        stripes = new ArrayList<>();
        bounds = new Rect();
        paint = new Paint();
        // 描边填充模式
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(false);
        paint.setDither(false);
        // Filtering stays off, so stretching the tiny bitmap keeps hard color edges rather than
        // blending them.
        paint.setFilterBitmap(false);
        // 获取XML参数
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.BgViewStriped);
        int color1Id = typed.getColor(R.styleable.BgViewStriped_color1Striped, Color.parseColor("#C398F7"));
        int color2Id = typed.getColor(R.styleable.BgViewStriped_color2Striped, Color.parseColor("#AA78E6"));

        // Defaults give 9 full repeats, with color1 taking 1 column in 4 of each repeat.
        repeatCount = typed.getInteger(R.styleable.BgViewStriped_repeatCountStriped, 9);

        weight1 = typed.getInteger(R.styleable.BgViewStriped_weightStripedColor1, 1);

        weight2 = typed.getInteger(R.styleable.BgViewStriped_weightStripedColor2, 3);

        // The pattern bitmap is as wide as the sum of the weights, so that sum must be positive;
        // each color fills a run of columns as wide as its weight.
        stripeBitmap = Bitmap.createBitmap((weight1 + weight2), 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(stripeBitmap);

        paint.setColor(color1Id);
        canvas.drawRect(0.0F, 0.0F, weight1, 1.0F, paint);

        paint.setColor(color2Id);
        canvas.drawRect(weight1, 0.0F, (weight1 + weight2), 1.0F, paint);

        typed.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < stripes.size(); i++) {
            Rect currentDst = stripes.get(i);
            // Only the last rect takes a source region; the others stretch the whole bitmap.
            if (i == stripes.size() - 1) {
                canvas.drawBitmap(stripeBitmap, bounds, currentDst, paint);
            } else {
                canvas.drawBitmap(stripeBitmap, null, currentDst, paint);
            }
        }
    }

    /**
     * 尺寸变化时重新计算各条纹的绘制区域
     *
     * @param w    当前视图宽度
     * @param h    当前视图高度
     * @param oldw 旧的视图宽度
     * @param oldh 旧的视图高度
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The width is split into repeatCount repeats plus the color1 fraction of one more. With
        // defaults and w 925: 925 / (9 + 0.25) = 100, giving nine rects of 100 and a last rect
        // from 900 to 925, the 25 px color1 takes in a repeat.
        float stripeWidth = w / (repeatCount + (weight1 / ((weight1 + weight2) * 1.0f))); // (w / 倍数)
        // Truncating to int makes the final rect absorb the leftover pixels.
        int rectWidth = (int) stripeWidth;

        this.stripes.clear();
        for (int i = 0; i < repeatCount; i++) {
            this.stripes.add(new Rect(rectWidth * i, 0, rectWidth * (i + 1), h));
        }
        // 额外添加一条充满剩下的空间
        this.stripes.add(new Rect(rectWidth * repeatCount, 0, w, h));
        // 最后一条只取位图中第一种颜色的部分
        this.bounds = new Rect(0, 0, weight1, 1);

    }

    public StripedBackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}

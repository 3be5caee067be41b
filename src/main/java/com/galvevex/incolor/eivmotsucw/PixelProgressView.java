/*
 * Shows a mutable copy of a bitmap resource as the background and recolours its pixels to show
 * progress: column bands turn pink for horizontal progress, row bands from the bottom turn black
 * for vertical progress. init snapshots the original pixels row-major so a decrease can restore
 * them. Both setters share one progress field, change only the band between it and the new value,
 * then store the new value and invalidate.
 */
package com.galvevex.incolor.eivmotsucw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.galvevex.incolor.R;

public class PixelProgressView extends View {
    /** 控件宽高,对应图片的宽和高 */
    public int pixelWidth = 0,pixelHeight = 0;
    /** 图片像素信息 */
    public int[] pixels = null;
    /** 图片像素个数 */
    public int pixelCount = 0;
    /** 渲染时用的Paint */
    public Paint paint;
    /** 用来渲染的图片 */
    public Bitmap bitmap;
    /** 初始化时间 */
    public long lastUpdateTime = 0;
    /** 当前进度 */
    public int progress = 0;
    public PixelProgressView(Context context) {
        super(context);
        init(context);
    }

    public PixelProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 百分比转换为横轴的位置
     * @param p 百分比
     * @return 横轴位置
     */
    public int percentToX(int p){
        // Example: width 200 and p 30 give column 60.
        return (pixelWidth * p) / 100;
    }

    /**
     * 渲染到控件中
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    public void init(Context context){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // android项目内部图片资源获取方式
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.qw01982909894);
        // A mutable copy is needed because setPixel throws on an immutable bitmap; the background
        // below wraps this same copy, so pixel edits show after invalidate.
        bitmap = bitmap.copy(bitmap.getConfig(), true);
        setBackgroundDrawable(new BitmapDrawable(bitmap));

        // 进行预处理
        pixelWidth = bitmap.getWidth();
        pixelHeight = bitmap.getHeight();
        pixelCount = pixelWidth * pixelHeight;
        pixels = new int[pixelCount];

        // Row-major snapshot: pixel (x, y) is stored at y * pixelWidth + x, the layout both
        // setters read back.
        int index = 0;
        for(int i = 0; i < pixelHeight; i++){
            for(int j = 0; j < pixelWidth; j++){
                int pixel = bitmap.getPixel(j, i);
                pixels[index] = pixel;
                index++;
            }
        }
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * 百分比转换为纵轴的位置
     * @param p 百分比
     * @return 纵轴位置
     */
    public int percentToY(int p){
        // Counts from the bottom: height 100 and p 30 give row 70.
        return (pixelHeight - ((pixelHeight * p) / 100));
    }

    /**
     * 按进度横向点亮像素
     * @param p 百分比
     */
    public void setProgressX(int p){
        // Example: width 200, progress 20 → 50 recolours columns 40–99 pink; going back 50 → 20
        // restores the same columns from the snapshot. Pixels equal to 0 (fully transparent) are
        // left alone in both directions.
        int start = 0, end = 0 ,state = 1;
        if (progress > p){
            start = percentToX(p);
            end = percentToX(progress);
            state = 0;
        }else{
            start = percentToX(progress);
            end = percentToX(p);
        }
        for (int i = start; i < end; i++) {
            for(int j = 0; j < pixelHeight; j++){
                if (state == 1){
                    if (bitmap.getPixel(i, j) != 0) {
                        bitmap.setPixel(i, j, Color.parseColor("#FA8EAA"));
                    }
                }else{
                    if (bitmap.getPixel(i, j) != 0){
                        bitmap.setPixel(i, j, pixels[j * pixelWidth + i]);
                    }
                }
            }
        }
        progress = p;
        invalidate();
    }

    /**
     * 按进度纵向将像素涂黑或还原
     * @param p 百分比
     */
    public void setVolume(int p){
        // Example: height 100, progress 0 → 30 blackens rows 70–99; going back 30 → 10 restores
        // rows 70–89 from the snapshot, including zero pixels, while blackening skips them.
        int start = 0, end = 0 ,state = 1;
        if (progress > p){
            start = percentToY(progress);
            end = percentToY(p);
            state = 0;
        }else{
            start = percentToY(p);
            end = percentToY(progress);
        }
        // Starts the snapshot index at the first row of the band so it tracks (j, i) as the loops
        // advance row by row.
        int index = start * pixelWidth;
        for (int i = start; i < end; i++) {
            for(int j = 0; j < pixelWidth; j++){
                if (state == 1){
                    if (bitmap.getPixel(j, i) != 0) {
                        bitmap.setPixel(j, i, Color.BLACK);
                    }
                }else{
                    bitmap.setPixel(j, i, pixels[index]);
                }
                index++;
            }
        }
        progress = p;
        invalidate();
    }
}

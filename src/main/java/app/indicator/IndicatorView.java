/*
 * Custom view that paints one filled bar as tall as the view, with a corner radius of half the
 * height so the ends are round. location sets where the bar sits (0 centre, 1 right, 2 left), and
 * rectWidth lengthens it beyond a height-sized circle. onDraw recomputes the rectangle from the
 * current size on every draw.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class IndicatorView extends View {

    private static final String TAG = IndicatorView.class.getSimpleName();
    private Paint paint;
    private RectF rect;
    private float rectWidth;

    // 默认在中心
    private int location = 0;
    private int color;

    public IndicatorView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * color is set before the second initPaint so the paint picks it up; through the one-argument
     * constructor color stays 0, which draws transparent.
     */
    public IndicatorView(Context context, int location, int color) {
        this(context);
        this.location = location;
        this.color = color;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
        paint.setColor(color);
    }

    public int getLocation() {
        return location;
    }

    public float getRectWidth() {
        return rectWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (location){
            case 0:
                // 居中
                rect.left = getWidth()/2 - getHeight()/2 - rectWidth;
                rect.right = getHeight()/2 + getWidth()/2 + rectWidth;
                rect.top = 0;
                rect.bottom = getHeight();
                break;

            case 1:
                // 靠右
                rect.left = getWidth() - getHeight() - rectWidth;
                rect.right = getWidth();
                rect.top = 0;
                rect.bottom = getHeight();
                break;

            case 2:
                // 靠左
                rect.left = 0;
                rect.right = getHeight() + rectWidth;
                rect.top = 0;
                rect.bottom = getHeight();
                break;
        }

        canvas.drawRoundRect(rect, getHeight()/2, getHeight()/2, paint);
    }

    /**
     * 设置位置
     * @param location
     */
    public void setLocation(int location) {
        // Takes effect on the next draw; unlike setRectWidth, it does not call invalidate.
        this.location = location;
    }

    /**
     * 设置圆角矩形的宽度，并重绘
     * @param rectWidth
     */
    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
        invalidate();
    }

}

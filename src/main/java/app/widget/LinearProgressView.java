/*
 * Draws a horizontal progress bar as two lines with the same stroke width across the padded
 * content width. A full-length background line comes first, and over it a line whose length is the
 * progress percent of that width. setProgress and setStyle only store values and request a redraw.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import app.util2.DensityUtil;
import ad.element.ElementColors;
import ad.element.StyleableView;

import com.ralrero.iab.utils.IabElementStyle;

public class LinearProgressView extends View implements StyleableView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The value is a percent, expected from 0 to 100, and it is not clamped.
     */
    private float progress = 0f;
    private float strokeWidth = 15f;

    private int progressColor = ElementColors.DEFAULT_STROKE_COLOR;
    private int backgroundColor = Color.TRANSPARENT;

    public LinearProgressView(Context context) {
        super(context);

        initStrokeWidth();
    }

    public LinearProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initStrokeWidth();
    }

    private void initStrokeWidth() {
        strokeWidth = DensityUtil.dpToPx(getContext(), 4);
    }

    public void setProgress(float value) {
        progress = value;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int halfWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getMeasuredHeight() / 2f + getPaddingTop();
        paint.setStrokeWidth(strokeWidth);

        // background line
        paint.setColor(backgroundColor);
        // The single paint is recolored before each line, and drawing the background first puts
        // the progress line on top.
        canvas.drawLine(getPaddingLeft(), y, getPaddingLeft() + halfWidth, y, paint);

        // progress line
        paint.setColor(progressColor);
        // For example, a content width of 200 px at progress 40 gives 80 px.
        float currentWidth = (halfWidth * progress) / 100;
        canvas.drawLine(getPaddingLeft(), y, getPaddingLeft() + currentWidth, y, paint);
    }

    @Override
    public void setStyle(@NonNull IabElementStyle elementStyle) {
        // The stroke color draws the progress and the fill color draws the track.
        progressColor = elementStyle.getStrokeColor();
        backgroundColor = elementStyle.getFillColor();
        strokeWidth = elementStyle.getStrokeWidth(getContext());
        setAlpha(elementStyle.getOpacity());
        postInvalidate();
    }
}

/*
 * Draws a TextView's text with an outline. A stroked copy of the text is painted first and the
 * normal fill is drawn over it by super.onDraw. The outline color and width come from XML
 * attributes and default to opaque white and 2 px. Both constructors read these attributes and
 * then call initAttributes.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.galvevex.incolor.R;

public class StrokeTextView2 extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Created on the first draw and reused afterwards. Its settings are copied from the text paint
     * on every draw.
     */
    public TextPaint strokePaint;
    public int outlineColor;
    public float outlineWidth;

    public StrokeTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        readOutlineAttributes(context, attrs);
        initAttributes(context, attrs);
    }

    public void readOutlineAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewStroke2);
        outlineColor = a.getColor(R.styleable.TextViewStroke2_colorOutline2, 0xffffffff);
        outlineWidth = a.getDimension(R.styleable.TextViewStroke2_sizeOutline2, 2f);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (strokePaint == null) {
            strokePaint = new TextPaint();

        }
        TextPaint paint = getPaint();
        // The stroke text is 4 px larger than the fill so the outline shows past the glyph edges.
        // Flags and alpha are copied so that anti-aliasing and fading match the fill.
        strokePaint.setTextSize(paint.getTextSize() + 4);
        strokePaint.setFlags(paint.getFlags());
        strokePaint.setAlpha(paint.getAlpha());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(outlineColor);
        strokePaint.setStrokeWidth(outlineWidth);
        // Centered over the full view width using the stroke paint's measured text width. The
        // baseline is moved down 1 px.
        canvas.drawText(getText().toString(), (getWidth() - strokePaint.measureText(getText().toString())) / 2, getBaseline() + 1, strokePaint);
        super.onDraw(canvas);
    }

    /**
     * Called by both constructors after the outline attributes are read. Its body is empty, so a
     * subclass can override it for extra setup.
     */
    public void initAttributes(Context context, AttributeSet attrs) {
    }

    public StrokeTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readOutlineAttributes(context, attrs);
        initAttributes(context, attrs);
    }
}

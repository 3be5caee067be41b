/*
 * Draws single-line centred text on a pill-shaped background whose corner radius is half the view
 * height, with an optional outline along the same rounded shape. The text size is forced while
 * measuring. An exact height sets the size to the height inside the padding, and an exact width
 * then scales it down so the text fits. setStyle applies colors, font, padding and opacity and
 * creates the outline paint, while onSizeChanged sets the radius and the outline bounds from the
 * new size.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.element.ElementColors;
import ad.element.StyleableView;

import com.ralrero.iab.utils.IabElementStyle;

/**
 * class for any view that represents a styled text view
 */
public class StyledTextView extends TextView implements StyleableView {

    @Nullable
    private GradientDrawable background;
    @Nullable
    private Paint strokePaint;

    private final RectF bounds = new RectF();
    private boolean outlined = false;

    public StyledTextView(Context context) {
        super(context);
        initView(context);
    }

    public StyledTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline is drawn after the text, on the bounds set in onSizeChanged, with the same
        // half-height radius as the background.
        if (outlined && strokePaint != null) {
            float radius = getHeight() / 2f;
            canvas.drawRoundRect(bounds, radius, radius, strokePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            int availableHeight = MeasureSpec.getSize(heightMeasureSpec)
                    - getCompoundPaddingTop() - getCompoundPaddingBottom();

            // Whenever the height is exact, this replaces any font size applied in setStyle.
            if (getTextSize() != availableHeight) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, availableHeight);
            }
        }

        if (widthMode == MeasureSpec.EXACTLY && getText() != null) {
            int availableWidth = MeasureSpec.getSize(widthMeasureSpec)
                    - getCompoundPaddingLeft() - getCompoundPaddingRight();

            final float textWidth = getPaint().measureText(getText(), 0, getText().length());

            if (availableWidth < textWidth) {
                // The size is scaled by the share of the text that fits. For example, a 40 px size
                // with 200 px available and text 250 px wide gives 40 * 0.8 = 32 px, and the cast
                // truncates.
                int result = (int) (getTextSize() * (availableWidth / textWidth));
                if (getTextSize() != result) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, result);
                }
            }
        }

        // This runs last, so the inherited measure uses the adjusted text size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (background != null) {
            // A radius of half the height makes both ends fully round.
            background.setCornerRadius(h / 2f);
        }
        if (outlined && strokePaint != null) {
            float halfStroke = strokePaint.getStrokeWidth() / 2f;
            // The bounds are inset by half the stroke width, so the whole stroke lies inside the
            // view.
            bounds.set(0 + halfStroke, 0 + halfStroke, w - halfStroke, h - halfStroke);
        }
    }

    protected void initView(@NonNull Context context) {
        background = new GradientDrawable();
        background.setColor(ElementColors.DEFAULT_FILL_COLOR);
        background.setShape(GradientDrawable.RECTANGLE);
        // Keeping a reference lets setBackgroundColor and onSizeChanged change this drawable
        // later.
        setBackgroundDrawable(background);
        setGravity(Gravity.CENTER);
        setMaxLines(1);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (background != null) {
            background.setColor(color);
        }
    }

    @Override
    public void setStyle(@NonNull IabElementStyle elementStyle) {
        outlined = elementStyle.isOutlined();
        if (outlined) {
            // Each outlined style builds a fresh paint. A style that is not outlined leaves the
            // old paint in place, but onDraw then skips it.
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(elementStyle.getStrokeColor());
            strokePaint.setStrokeWidth(elementStyle.getStrokeWidth(getContext()));
        }
        // The text uses the stroke color and the pill uses the fill color.
        setTextColor(elementStyle.getStrokeColor());
        setBackgroundColor(elementStyle.getFillColor());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, elementStyle.getFontSize(getContext()));
        setTypeface(Typeface.create(Typeface.DEFAULT, elementStyle.getFontStyle()));
        setAlpha(elementStyle.getOpacity());
        setPadding(
                elementStyle.getPaddingLeft(getContext()),
                elementStyle.getPaddingTop(getContext()),
                elementStyle.getPaddingRight(getContext()),
                elementStyle.getPaddingBottom(getContext()));
    }
}

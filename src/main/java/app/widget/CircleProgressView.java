/*
 * Draws a round badge: a filled disc, a stroked arc for the part of the progress not yet done, and
 * in its middle either a number or a bitmap tinted with the stroke color. updateBounds derives the
 * disc square, the stroke-inset circle and the centre from the view size and padding. It runs on
 * size changes, in setStyle and in setColors, and all drawing reads that shared geometry. Paints
 * and rects are created on first use and reused across draws. Once an image is set, progress stays
 * at 100, and setProgress only accepts a rate of 100.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.DensityUtil;
import ad.element.ElementColors;
import ad.element.StyleableView;

import com.ralrero.iab.utils.IabElementStyle;

public class CircleProgressView extends View implements StyleableView {

    private final RectF ringBounds = new RectF();
    private final RectF ringInner = new RectF();

    private int strokeColor = ElementColors.DEFAULT_STROKE_COLOR;
    private int fillColor = ElementColors.DEFAULT_FILL_COLOR;
    private int typefaceStyle;

    private boolean outlined = false;
    private float angle = 0f;
    /**
     * This is the inset fraction passed to computeDiameter for the text. With a 108 px disc and a
     * 3 px stroke, it yields a text size of about 61.8 px.
     */
    private float textSizeRatio = 0.071428575f;
    private float centerX = 54f, centerY = 54f;
    private float strokeWidth = 5f;
    /**
     * Progress is a percent from 0 to 100; at 100 the progress arc sweeps nothing.
     */
    private float progress = 100;
    private int number;

    private Bitmap image;
    @Nullable
    private Paint textPaint;
    @Nullable
    private Paint borderPaint;

    @Nullable
    private Paint imagePaint;
    @Nullable
    private Rect srcRect;
    @Nullable
    private RectF imageDst;
    @Nullable
    private Paint ringPaint;

    public CircleProgressView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CircleProgressView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void drawImage(Canvas canvas) {
        if (imagePaint == null) {
            imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            imagePaint.setStyle(Paint.Style.FILL);
            imagePaint.setAntiAlias(true);
        }

        if (srcRect == null) srcRect = new Rect();
        if (imageDst == null) imageDst = new RectF();

        // The bitmap is scaled from its full size to the square inscribed in the disc and centred
        // on it. The SRC_IN filter paints every opaque pixel in the stroke color, so only the
        // bitmap's shape survives.
        final float imageSize = computeDiameter(angle, outlined);
        final float x = centerX - imageSize / 2f;
        final float y = centerY - imageSize / 2f;

        srcRect.set(0, 0, image.getWidth(), image.getHeight());
        imageDst.set(x, y, x + imageSize, y + imageSize);
        imagePaint.setColorFilter(new PorterDuffColorFilter(strokeColor, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, srcRect, imageDst, imagePaint);

        // The outlined style adds a full stroked circle around the image, on the same inset circle
        // as the progress arc.
        if (outlined) {
            if (borderPaint == null) {
                borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint.setStyle(Paint.Style.STROKE);

            }
            borderPaint.setStrokeWidth(strokeWidth);
            borderPaint.setColor(strokeColor);
            canvas.drawArc(ringInner, 0, 360, false, borderPaint);
        }
    }

    private void drawNumber(Canvas canvas) {
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        final String numStr = String.valueOf(number);
        textPaint.setColor(strokeColor);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, typefaceStyle));
        textPaint.setTextSize(computeDiameter(textSizeRatio, true));
        // The baseline moves down by half of (ascent + descent), and ascent is negative, so the
        // glyphs are centred vertically on centerY.
        canvas.drawText(numStr, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    private void drawRing(Canvas canvas) {
        if (ringPaint == null) ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The arc shows the remaining share. For example, progress 25 gives 360 - 90 = 270
        // degrees, drawn clockwise from the top at 270.
        final float sweepAngle = 360 - 360 * progress * 0.01f;
        ringPaint.setColor(fillColor);
        ringPaint.setStyle(Paint.Style.FILL);
        // A full disc in the fill color lies beneath the arc.
        canvas.drawArc(ringBounds, 0, 360, false, ringPaint);

        ringPaint.setColor(strokeColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(ringInner, 270, sweepAngle, false, ringPaint);
    }

    private void updateBounds() {
        // This is the largest square that fits inside the padding, centred on the whole view
        // rather than on the padded area.
        final int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        final float x = getWidth() / 2f - size / 2f;
        final float y = getHeight() / 2f - size / 2f;

        ringBounds.set(x, y, x + size, y + size);
        centerX = ringBounds.centerX();
        centerY = ringBounds.centerY();
        // The circle is inset by half the stroke, so a stroke of strokeWidth drawn on it stays
        // inside ringBounds.
        ringInner.set(ringBounds.left + strokeWidth / 2f, ringBounds.top + strokeWidth / 2f, ringBounds.right - strokeWidth / 2f, ringBounds.bottom - strokeWidth / 2f);
    }

    private void init(@NonNull Context context) {
        // The view renders with a software layer instead of hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The default stroke is 3 dp until setStyle replaces it.
        strokeWidth = DensityUtil.dpToPx(context, 3f);
    }

    private float computeDiameter(float angle, boolean ignoreBorder) {
        float ringWidth = ringBounds.width();
        if (ignoreBorder) {
            ringWidth -= strokeWidth * 2f;
        }
        // This is the side of the square inscribed in a circle of diameter ringWidth, which is
        // ringWidth / sqrt 2; for example, 108 gives about 76.4. ignoreBorder first removes the
        // stroke on both sides, and the result is then reduced by 2 * angle of that side.
        final float diameter = (float) (ringWidth / 2f * Math.sqrt(2f));
        return diameter - angle * diameter * 2f;
    }

    public void setProgress(float rate, int number) {
        // While an image is shown, any rate other than 100 is dropped, along with the number, so
        // the image keeps a ring with no arc.
        if (image == null || rate == 100) {
            this.progress = rate;
            this.number = number;
            postInvalidate();
        }
    }

    public void setColors(int borderColor, int fillColor) {
        this.strokeColor = borderColor;
        this.fillColor = fillColor;
        // Only the geometry is recomputed here; the new colors are read on the next draw.
        updateBounds();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before layout, or while there is neither an image nor a nonzero number.
        // A count of 0 therefore hides the whole badge, including the ring.
        if (getWidth() == 0 || getHeight() == 0 || (number == 0 && image == null)) return;

        drawRing(canvas);

        if (image != null) {
            drawImage(canvas);
        } else {
            drawNumber(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds();
    }

    public void setImage(Bitmap image) {
        this.image = image;
        if (image != null) {
            // An image forces progress to 100, which removes the arc.
            this.progress = 100;
        }
        postInvalidate();
    }

    @Override
    public void setStyle(IabElementStyle elementStyle) {
        typefaceStyle = elementStyle.getFontStyle();
        strokeColor = elementStyle.getStrokeColor();
        fillColor = elementStyle.getFillColor();
        outlined = elementStyle.isOutlined();
        // The stroke width changes the inset circle, so updateBounds must run after it. The
        // padding set next also feeds that geometry.
        strokeWidth = elementStyle.getStrokeWidth(getContext());
        setPadding(
                elementStyle.getPaddingLeft(getContext()),
                elementStyle.getPaddingTop(getContext()),
                elementStyle.getPaddingRight(getContext()),
                elementStyle.getPaddingBottom(getContext()));
        setAlpha(elementStyle.getOpacity());
        updateBounds();
        postInvalidate();
    }
}

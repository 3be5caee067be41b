/*
 * Shows bitmap images with rounded corners. For a BitmapDrawable, onDraw builds a rounded copy
 * with roundBitmap on every draw and stretches it over the whole view. Any other drawable, or a
 * null one, falls back to normal ImageView drawing. If the rounding or drawing throws, that frame
 * draws nothing. The shared paint carries an SRC_IN mode out of roundBitmap, so onDraw resets it
 * before drawing to the view.
 */
package com.net.ad.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class XCRoundRectImageView extends ImageView {

    public Paint paint;

    public XCRoundRectImageView(Context context) {
        this(context, null);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
    }

    /**
     * Fills an opaque rounded rectangle, then draws the source with SRC_IN so source pixels
     * survive only inside it. The 80 radius is in bitmap pixels, so the visible rounding grows or
     * shrinks with how far the bitmap is stretched. On any exception the original, unrounded
     * bitmap is returned.
     */
    public final Bitmap roundBitmap(Bitmap bitmap) {
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            //创建一个相同大小的画布
            Canvas canvas = new Canvas(output);
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent, so the corners outside the rounded
            // rectangle stay transparent.
            canvas.drawARGB(0, 0, 0, 0);
            // Only this colour's full alpha matters: under SRC_IN the result takes the source
            // bitmap's colours.
            paint.setColor(0xff424242);
            bitmap.getWidth();
            float roundPX = 80;
            canvas.drawRoundRect(rectF, roundPX, roundPX, paint);
            // The mode stays on the shared paint after return; onDraw's reset clears it before the
            // next call draws the rounded rectangle.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            try {
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap b = roundBitmap(bitmapDrawable.getBitmap());
                    Rect rectSrc = new Rect(0, 0, b.getWidth(), b.getHeight());
                    // The destination is the full view, so scaleType is not applied and the image
                    // is stretched to fit.
                    Rect rectDst = new Rect(0, 0, getWidth(), getHeight());
                    // Clears the SRC_IN mode left by roundBitmap; otherwise this draw would be
                    // masked by what the view canvas already holds.
                    paint.reset();
                    //screen大小绘制
                    canvas.drawBitmap(b, rectSrc, rectDst, paint);
                    return;
                }
            } catch (Exception e) {
                // Nothing is drawn for this frame, and super.onDraw is skipped too.
                e.printStackTrace();
                return;
            }
        }
        super.onDraw(canvas);
    }
}

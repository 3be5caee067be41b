/*
 * Draws the image clipped to a rounded rectangle. onDraw renders the drawable stretched over the
 * whole view into an offscreen layer, then draws a cached mask bitmap over it with a DST_IN paint,
 * so only image pixels under the mask's opaque rounded rectangle remain. The mask is built on the
 * first draw from the view size and border width and reused afterwards. A null or nine-patch
 * drawable draws nothing, not even the default ImageView content.
 */
package com.net.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.net.R;

@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView {
    /**
     * DST_IN keeps the already-drawn image only where the mask is opaque, scaling it by the mask's
     * alpha; transparent mask corners erase the image.
     */
    public static final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public Paint paint;
    public int borderColor = Color.parseColor("#f2f2f2");
    public int borderWidth;
    public Bitmap cachedBitmap;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        borderColor = typedArray.getColor(R.styleable.CircleImageView_border_color, borderColor);
        float dp = context.getResources().getDisplayMetrics().density;
        // Defaults to 1 pixel when the attribute is absent.
        borderWidth = typedArray.getDimensionPixelOffset(R.styleable.CircleImageView_border_width, 1);
        typedArray.recycle();

        paint = new Paint();
        paint.setFilterBitmap(false);
        paint.setAntiAlias(true);
        paint.setXfermode(xfermode);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        if (drawable instanceof NinePatchDrawable) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        // The separate layer makes DST_IN erase only this image, not whatever was drawn beneath
        // the view; restoreToCount then composites the result.
        int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        // Built only when missing or recycled, so the mask keeps the size of the first draw.
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas(newBitmap);
            Paint newPaint = new Paint();

            // Inset of the rounded rectangle: borderWidth 5 gives 2; borderWidth 1 gives -2,
            // raised to the minimum of 1.
            int margin = borderWidth - 3;
            margin = margin > 0 ? margin : 1;
            RectF rectF = new RectF(margin, margin, width - margin, height - margin);
            // Corner radius is 10 dp plus 0.5; at density 3.0 that is 30.5 pixels.
            float r = getResources().getDisplayMetrics().density * 10 + 0.5F;
            // A default Paint fills opaque, so the inside of the mask has full alpha and keeps the
            // image unchanged.
            newCanvas.drawRoundRect(rectF, r, r, newPaint);
            cachedBitmap = newBitmap;
        }

        canvas.drawBitmap(cachedBitmap, 0, 0, paint);
        canvas.restoreToCount(layer);
    }
}

/*
 * Draws a BitmapDrawable's bitmap clipped to a rounded rectangle inside the padding, and uses
 * normal ImageView drawing for other drawables. onSizeChanged creates the Paint and padding bounds
 * that onDraw relies on, so until the first size change the view draws as a plain image view.
 * onDraw keeps one shader per bitmap object.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class RoundCornerImageView extends AppCompatImageView {

    private BitmapShader shader;
    private Bitmap shaderBitmap;
    private Paint paint;
    private RectF bounds;

    private Bitmap extractBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) (drawable)).getBitmap();
        }
        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The shader is rebuilt whenever the drawable's bitmap changes and reused otherwise.
        Bitmap bitmap = extractBitmap(getDrawable());
        // The comparison is by reference, so only a different Bitmap object triggers a rebuild; a
        // drawable that is not a BitmapDrawable yields null and clears the shader.
        if ((bitmap != shaderBitmap)) {
            shaderBitmap = bitmap;
            shader = ((bitmap != null) ? new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) : null);
        }
        if (((shader != null) && (paint != null))) {
            paint.setShader(shader);
            // The shader has no local matrix, so the bitmap is sampled at its own pixel size from
            // the canvas origin regardless of scale type, and CLAMP repeats its edge pixels beyond
            // its bounds; the 80 corner radius is in pixels.
            canvas.drawRoundRect(bounds, 80.0F, 80.0F, paint);
        }
        else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paint = new Paint();
        bounds = new RectF(getPaddingLeft(), getPaddingTop(), (getWidth() - getPaddingRight()), (getHeight() - getPaddingBottom()));
    }

    public RoundCornerImageView(@NonNull Context context) {
        super(context);
    }

    public RoundCornerImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

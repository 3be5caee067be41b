/*
 * Draws text with an outline by calling the normal TextView drawing twice on each frame. The first
 * pass uses the outer color with a stroked, fake-bold paint. The second pass draws the inner color
 * on top with no stroke. The text color is written into TextView's private mCurTextColor field by
 * reflection, so super.onDraw uses the chosen color for each pass. onMeasure widens the view so
 * the outline fits.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;

import app.util2.DensityUtil;

import java.lang.reflect.Field;

public class OutlineTextView extends AppCompatTextView
{
  private int innerColor;
  private int outerColor;
  private float outlineWidth;

  private boolean outlineEnabled = true;

  private TextPaint paint;

  public OutlineTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    if ((paint = getPaint()) == null)
      paint = new TextPaint();

    TypedArray arr =
      context.obtainStyledAttributes(attrs, R.styleable.Eivtxetekortswenw);
    // Defaults are opaque black for the inner color and opaque white for the outer color.
    innerColor = arr.getColor(R.styleable.Eivtxetekortswenw_innnerColor, 0xff000000);
    outerColor = arr.getColor(R.styleable.Eivtxetekortswenw_outerColor, 0xffffffff);
    arr.recycle();

    outlineWidth = DensityUtil.dpToPx(AppBaseApp.cur(), 1.0F);

  }

  private static Field textColorField;

  static
  {
    try
    {
      // Looked up once per class load; if this fails, the field stays null, and each later set
      // throws inside the try and is caught.
      textColorField = TextView.class.getDeclaredField("mCurTextColor");
      textColorField.setAccessible(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void setTextColorUseReflection(int color)
  {
    try
    {
      textColorField.set(this, color);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // The paint color is set even when the reflective write fails, so it still reflects the
    // requested color.
    paint.setColor(color);
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    if (outlineEnabled)
    {
      // draw the outline pass first, then restore the inner style
      setTextColorUseReflection(outerColor);
      paint.setStrokeWidth(outlineWidth);
      paint.setStyle(Paint.Style.FILL_AND_STROKE);
      paint.setFakeBoldText(true);

      // Outline pass; the second super.onDraw below draws the inner fill over it.
      super.onDraw(canvas);

      setTextColorUseReflection(innerColor);
      paint.setStrokeWidth(0);
      paint.setStyle(Paint.Style.FILL_AND_STROKE);
      paint.setFakeBoldText(false);
    }
    super.onDraw(canvas);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Width grows by one outlineWidth on each side (3 px gives 6 px more); the height is
    // unchanged.
    setMeasuredDimension((int)(getMeasuredWidth() + (outlineWidth * 2)),getMeasuredHeight());
  }
}

/*
 * Draws a solid bar along the bottom edge of the view after the normal text has been drawn. The
 * bar takes the text paint's current color on each draw, so it follows any text color change.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util2.DensityUtil;

public class BottomBorderTextView extends AppCompatTextView
{
  /**
   * Separate paint for the bar, so changing its color leaves the text paint untouched.
   */
  private Paint paint;
  /**
   * Pixel value returned by DensityUtil.dpToPx for 1.0; the bar is twice this tall.
   */
  private int thickness;

  public BottomBorderTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initLine(context, attrs);
  }

  public BottomBorderTextView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initLine(context, attrs);
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    paint.setColor(getPaint().getColor());
    // The rectangle spans the full width, from getHeight() minus 2 × thickness down to the bottom
    // edge.
    canvas.drawRect(0, this.getHeight() - thickness * 2, this.getWidth(), this.getHeight(), paint);
  }

  public void initLine(Context context, AttributeSet attrs)
  {
    paint = new Paint();
    thickness = DensityUtil.dpToPx(context, 1.0F);
  }
}

/*
 * Paints a filled line under the text on each draw, in the same color the text paint currently
 * holds. The line is drawn after super.onDraw, so it sits on top of anything the text view drew in
 * that strip.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util2.DensityUtil;

public class BottomLineTextView extends AppCompatTextView
{
  private Paint paint;
  /**
   * Set once in initLine from DensityUtil.dpToPx(context, 1.0F); the drawn line is double this
   * height.
   */
  private int thickness;

  public BottomLineTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initLine(context, attrs);
  }

  public BottomLineTextView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initLine(context, attrs);
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    this.paint.setColor(getPaint().getColor());
    // With a thickness of 3 px the line covers the bottom 6 px across the whole width.
    canvas.drawRect(0.0F, getHeight() - this.thickness * 2, getWidth(), getHeight(), this.paint);
  }

  public void initLine(Context context, AttributeSet attrs)
  {
    this.paint = new Paint();
    this.thickness = DensityUtil.dpToPx(context, 1.0F);
  }
}

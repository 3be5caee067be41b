/*
 * Draws a colored ring around the outlines of the text while leaving the glyph interiors
 * uncovered. onLayout turns the current text into a Path at the first line's position. onDraw then
 * strokes that path with clipping that excludes the glyph areas. The stroke width starts at 10 and
 * can be changed later; the color is fixed at construction.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class HollowTextView extends AppCompatTextView
{
  /**
   * Rebuilt in every onLayout; it holds whatever the text was at the last layout.
   */
  private final Path textPath = new Path();
  private final Paint strokePaint = new Paint();
  private float strokeWidth = 10;

  public HollowTextView(Context context)
  {
    super(context);
    initPaint();
  }

  public HollowTextView(Context context, @Nullable AttributeSet attrs)
  {
    super(context, attrs);
    initPaint();
  }

  public HollowTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initPaint();
  }

  private void initPaint()
  {
    strokePaint.setStrokeWidth(strokeWidth);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(Color.parseColor("#FE90A8"));
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (strokeWidth > 0)
    {
      // save and restore keep the clip from affecting anything drawn on this canvas afterwards.
      canvas.save();
      // draw the stroke only outside the glyph outlines
      if (Build.VERSION.SDK_INT < 26)
        canvas.clipPath(textPath, Region.Op.DIFFERENCE);
      else
        canvas.clipOutPath(textPath);
      // The stroke is centered on the path, so only the outer half shows; a width of 10 gives a
      // visible ring of 5 px.
      canvas.drawPath(textPath, strokePaint);
      canvas.restore();
    }
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // The whole string is placed starting at the first line's left edge and baseline, offset by
    // the padding to match where the text is drawn.
    float xCoord = getLayout().getLineLeft(0) + getPaddingLeft();
    float yCoord = getLayout().getLineBaseline(0) + getPaddingTop();
    getPaint().getTextPath(getText().toString(), 0, getText().length(), xCoord, yCoord, textPath);
  }

  // set the stroke width and redraw
  public void setStrokeWidth(Float strokeWidth)
  {
    this.strokeWidth = strokeWidth;
    strokePaint.setStrokeWidth(strokeWidth);
    invalidate();
  }
}

/*
 * Draws an outline behind the text by keeping a second, plain TextView built from the same
 * attributes. The second view's paint is set to stroke in the outline color and width. Its text,
 * measurement, layout and layout params are copied from this view each time this view goes through
 * those steps. It is drawn onto the same canvas just before this view's own text, so the fill
 * lands on top of the stroke.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvevex.incolor.R;

public class StrokeTextView extends AppCompatTextView
{
  /**
   * Outline width in pixels from the TextViewStroke1 attribute, 8 if absent.
   */
  public float strokeWidth;

  public int strokeColor;
  private TextView outlineView = null;

  public StrokeTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.outlineView = new TextView(context, attrs);
    initStroke(context, attrs);
  }

  public StrokeTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.outlineView = new TextView(context, attrs, defStyle);
    initStroke(context, attrs);
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    // Text is resynced here as well as in onMeasure, so a change made without a new measure still
    // reaches the outline.
    CharSequence text = this.outlineView.getText();
    if ((text == null) || (!text.equals(getText())))
    {
      this.outlineView.setText(getText());
    }
    this.outlineView.draw(canvas);
    super.onDraw(canvas);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    this.outlineView.layout(left, top, right, bottom);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    CharSequence text = this.outlineView.getText();
    if ((text == null) || (!text.equals(getText())))
    {
      this.outlineView.setText(getText());
      // The outline text changed, so a redraw is scheduled to paint it.
      postInvalidate();
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Measured with the same specs so both views wrap the text the same way.
    this.outlineView.measure(widthMeasureSpec, heightMeasureSpec);
  }

  public void initStroke(Context context, AttributeSet attrs)
  {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewStroke1);
    // Defaults to -1, opaque white, when the attribute is not set.
    this.strokeColor = a.getColor(R.styleable.TextViewStroke1_colorOutline1, -1);
    this.strokeWidth = a.getDimension(R.styleable.TextViewStroke1_sizeOutline1, 8.0F);
    a.recycle();
    TextPaint tp = this.outlineView.getPaint();
    tp.setStrokeWidth(this.strokeWidth);
    tp.setStyle(Paint.Style.STROKE);
    this.outlineView.setTextColor(this.strokeColor);
    // Gravity is copied only once here; a later setGravity on this view does not reach the outline
    // view.
    this.outlineView.setGravity(getGravity());
  }

  @Override
  public void setLayoutParams(ViewGroup.LayoutParams params)
  {
    super.setLayoutParams(params);
    this.outlineView.setLayoutParams(params);
  }
}

/*
 * Extends the stroked text view so that the fill of the text is painted with a horizontal linear
 * gradient. readOutlineAttributes reads the outline and gradient colors from the
 * GradientStrokeLinearTextView styleable. initAttributes then runs the parent's setup before
 * installing the gradient shader on the text paint.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvevex.incolor.R;

public class GradientStrokeTextView extends StrokeTextView2
{
  private int gradientStart;
  private int gradientEnd;

  private void setTextViewStyles(TextView textView)
  {
    // gradient width is estimated as half the text size per character
    Shader gradientShader = new LinearGradient(0, 0
      , textView.getPaint().getTextSize() * textView.getText().length() / 2
      , 0, gradientStart, gradientEnd, Shader.TileMode.CLAMP);
    textView.getPaint().setShader(gradientShader);
    textView.invalidate();
  }

  public GradientStrokeTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public GradientStrokeTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  public void readOutlineAttributes(Context context, AttributeSet attrs)
  {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientStrokeLinearTextView);
    // The defaults -1 and -16777216 are opaque white and opaque black in ARGB; the outline width
    // defaults to 6 px.
    this.outlineColor = a.getColor(R.styleable.GradientStrokeLinearTextView_colorOutline, -1);
    this.outlineWidth = a.getDimension(R.styleable.GradientStrokeLinearTextView_sizeOutline, 6.0F);
    this.gradientStart = a.getColor(R.styleable.GradientStrokeLinearTextView_colorStart, -1);
    this.gradientEnd = a.getColor(R.styleable.GradientStrokeLinearTextView_colorEnd, -16777216);
    a.recycle();
  }

  @Override
  public void initAttributes(Context context, AttributeSet attrs)
  {
    super.initAttributes(context, attrs);
    // Runs after super.initAttributes, so the shader is applied to the paint the parent has
    // already configured.
    setTextViewStyles(this);
  }
}

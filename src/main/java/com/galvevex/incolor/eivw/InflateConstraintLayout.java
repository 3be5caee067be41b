/*
 * Inflates a fixed layout resource directly into this ConstraintLayout on construction, so the
 * resource's views end up as children of this view. Both constructors do this after the superclass
 * has been set up.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvevex.incolor.R;

public class InflateConstraintLayout extends ConstraintLayout
{
  public InflateConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs)
  {
    super(context, attrs);
    inflateLayout(context, attrs);
  }

  public InflateConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    inflateLayout(context, attrs);
  }

  private void inflateLayout(Context context, AttributeSet attrs)
  {
    // attachToRoot is true, so the inflated views are added to this layout rather than returned
    // for the caller to attach.
    LayoutInflater.from(context).inflate(R.layout.qw1487351489, this, true);
  }
}

/*
 * Shows a clickable ad-choice icon. attachTo or setChoiceView wraps a ChoiceViewInfo in an adapter
 * and hands it to bindData. bindData adds an ImageView sized from the info, loads the icon into it
 * with Glide, and makes a click open the link URL through LinkOpener. attachTo also adds this view
 * to the given container; setChoiceView leaves placement to the caller.
 */
package com.net.ad.view;

import sdk.core.common.AdChoiceInfo;
import com.bumptech.glide.Glide;
import sdk.core.common.ChoiceViewInfo;
import app.util2.DensityUtil;
import sdk.core.common.LinkOpener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AdChoiceView extends FrameLayout {
  /**
   * Each call adds one more ImageView and replaces the click listener, so binding twice leaves two
   * icons stacked in this layout.
   */
  public final void bindData(final AdChoiceInfo info) {
    final ImageView imageView = new ImageView(getContext());
    // Width and height are read as dp and converted to pixels for the current display.
    final LayoutParams imageParams = new LayoutParams(DensityUtil.dpToPx(getContext(), info.getWidth()), DensityUtil.dpToPx(getContext(), info.getHeight()));
    addView(imageView, imageParams);
    Glide.with(getContext()).load(info.getIconUrl().replaceAll(" ", "").replaceFirst("http://", "https://")).into(imageView);
    setOnClickListener(v -> onChoiceClick(info, v));
  }

  public AdChoiceView(Context context) {
    this(context, null);
  }

  public AdChoiceView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
  }

  private void onChoiceClick(final AdChoiceInfo choiceInfo, View view) {
    Context context = getContext();
    LinkOpener.open(context, choiceInfo.getLinkUrl());
  }

  /**
   * Null info is ignored, so nothing is added and no click listener is set.
   */
  private void setAdChoiceCallBack(final AdChoiceInfo choiceView) {
    if (choiceView != null) {
      bindData(choiceView);
    }
  }

  /**
   * A null info does nothing at all: the view is neither bound nor added to the container.
   */
  public final void attachTo(final ViewGroup container, final ChoiceViewInfo choiceViewInfo) {
    if (choiceViewInfo != null) {
      setAdChoiceCallBack(new AdChoiceInfoAdapter(choiceViewInfo));
      // -2 is WRAP_CONTENT for both width and height.
      final LayoutParams params = new LayoutParams(-2, -2);
      // 8388691 equals Gravity.BOTTOM | Gravity.START, pinning the icon to the container's
      // bottom-start corner.
      params.gravity = 8388691;
      container.addView(this, params);
    }
  }

  /**
   * Binds the icon and click only; unlike attachTo, this view is not added to any parent here.
   */
  public void setChoiceView(ChoiceViewInfo choiceViewInfo) {
    if(choiceViewInfo==null) return;
    setAdChoiceCallBack(new ChoiceViewInfoAdapter(choiceViewInfo));

  }
}

/*
 * Same field-reading adapter as AdChoiceInfoAdapter, used by setChoiceView; adInfo is not
 * null-checked, so callers pass non-null info.
 */
package com.net.ad.view;

import sdk.core.common.AdChoiceInfo;
import sdk.core.common.ChoiceViewInfo;

public final class ChoiceViewInfoAdapter implements AdChoiceInfo {
  public final ChoiceViewInfo adInfo;

  @Override
  final public String getIconUrl() {
    return adInfo.iconUrl;
  }

  @Override
  final public String getLinkUrl() {
    return adInfo.linkUrl;
  }

  @Override
  final public int getHeight() {
    return adInfo.height;

  }

  @Override
  final public int getWidth() {
    return adInfo.width;
  }

  public ChoiceViewInfoAdapter(ChoiceViewInfo adInfo) {
    this.adInfo = adInfo;
  }
}

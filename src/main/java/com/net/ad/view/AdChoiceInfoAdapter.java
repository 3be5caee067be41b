/*
 * Exposes a ChoiceViewInfo as an AdChoiceInfo, each getter reading the matching public field of
 * the wrapped object on every call; AdChoiceView builds it only when the info is non-null.
 */
package com.net.ad.view;

import sdk.core.common.AdChoiceInfo;
import sdk.core.common.ChoiceViewInfo;

public final class AdChoiceInfoAdapter implements AdChoiceInfo {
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

  public AdChoiceInfoAdapter(ChoiceViewInfo adInfo) {
    this.adInfo = adInfo;
  }
}

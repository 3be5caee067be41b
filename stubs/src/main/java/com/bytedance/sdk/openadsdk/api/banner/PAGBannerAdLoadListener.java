// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

/**
 * Stand-in for Pangle's banner load callback.
 */
public interface PAGBannerAdLoadListener extends PAGLoadListener<PAGBannerAd> {
}

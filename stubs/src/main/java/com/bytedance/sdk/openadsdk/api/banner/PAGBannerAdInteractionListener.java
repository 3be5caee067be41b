// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

/**
 * Stand-in for Pangle's banner events.
 */
public interface PAGBannerAdInteractionListener extends PAGAdInteractionListener {
}

// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

/**
 * Stand-in for Pangle's interstitial events.
 */
public interface PAGInterstitialAdInteractionListener extends PAGAdInteractionListener {
}

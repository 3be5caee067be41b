// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api;

/**
 * Stand-in for Pangle's ad events.
 */
public interface PAGAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}

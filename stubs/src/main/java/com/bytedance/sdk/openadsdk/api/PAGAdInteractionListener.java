package com.bytedance.sdk.openadsdk.api;

/**
 * Stand-in for Pangle's ad events.
 */
public interface PAGAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}

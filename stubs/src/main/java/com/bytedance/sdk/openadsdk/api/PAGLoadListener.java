// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.PAGLoadListener
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api;

/**
 * Stand-in for Pangle's load callback.
 */
public interface PAGLoadListener<Ad> {
    void onAdLoaded(Ad ad);

    void onError(int code, String message);
}

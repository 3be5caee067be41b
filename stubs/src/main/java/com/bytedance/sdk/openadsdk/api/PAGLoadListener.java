package com.bytedance.sdk.openadsdk.api;

/**
 * Stand-in for Pangle's load callback.
 */
public interface PAGLoadListener<Ad> {
    void onAdLoaded(Ad ad);

    void onError(int code, String message);
}

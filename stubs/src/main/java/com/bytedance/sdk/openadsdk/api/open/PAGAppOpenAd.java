// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;

/**
 * Stand-in for Pangle's app open ad.
 */
public class PAGAppOpenAd extends PAGFullScreenAd {
    private PAGAppOpenAdInteractionListener listener;

    private PAGAppOpenAd(String placementId) {
        super(placementId);
    }

    public static void loadAd(String placementId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        load(placementId, listener, PAGAppOpenAd::new);
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    protected PAGAdInteractionListener listener() {
        return listener;
    }
}

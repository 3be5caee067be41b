// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;

/**
 * Stand-in for Pangle's interstitial.
 */
public class PAGInterstitialAd extends PAGFullScreenAd {
    private PAGInterstitialAdInteractionListener listener;

    private PAGInterstitialAd(String placementId) {
        super(placementId);
    }

    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        load(placementId, listener, PAGInterstitialAd::new);
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    protected PAGAdInteractionListener listener() {
        return listener;
    }
}

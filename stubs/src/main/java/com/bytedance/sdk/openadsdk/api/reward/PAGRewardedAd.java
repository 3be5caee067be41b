// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;

/**
 * Stand-in for Pangle's rewarded ad: the reward is earned before the ad is dismissed.
 */
public class PAGRewardedAd extends PAGFullScreenAd {
    private PAGRewardedAdInteractionListener listener;

    private PAGRewardedAd(String placementId) {
        super(placementId);
    }

    public static void loadAd(String placementId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        load(placementId, listener, PAGRewardedAd::new);
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    protected PAGAdInteractionListener listener() {
        return listener;
    }

    @Override
    protected void onBeforeDismiss() {
        if (listener != null) {
            listener.onUserEarnedReward(new PAGRewardItem(1, ""));
        }
    }
}

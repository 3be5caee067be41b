// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.video.RewardedVideoListener
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.video;

import com.dravivan.sdk.ad.utils.error.Error;

/**
 * Stand-in for the Dravivan ad SDK's rewarded video events, by placement id.
 */
public interface RewardedVideoListener {
    void onRewardedVideoAdLoadSuccess(String placementId);

    void onRewardedVideoAdLoadFailed(String placementId, Error error);

    void onRewardedVideoAdShowed(String placementId);

    void onRewardedVideoAdShowFailed(String placementId, Error error);

    void onRewardedVideoAdStarted(String placementId);

    void onRewardedVideoAdClicked(String placementId);

    void onRewardedVideoAdCompleted(String placementId);

    void onRewardedVideoAdRewarded(String placementId);

    void onRewardedVideoAdClosed(String placementId);
}

// Stand-in for BidMachine's io.bidmachine.rewarded.RewardedListener
// (the ad network SDK cannot be had here).
package io.bidmachine.rewarded;

import io.bidmachine.utils.BMError;

/**
 * Stand-in for BidMachine's rewarded events.
 */
public interface RewardedListener {
    void onAdLoaded(RewardedAd ad);

    void onAdLoadFailed(RewardedAd ad, BMError error);

    void onAdImpression(RewardedAd ad);

    void onAdClicked(RewardedAd ad);

    void onAdExpired(RewardedAd ad);

    void onAdShowFailed(RewardedAd ad, BMError error);

    void onAdClosed(RewardedAd ad, boolean finished);

    void onAdRewarded(RewardedAd ad);
}

package com.vungle.ads;

/**
 * Stand-in for Vungle's rewarded events.
 */
public interface RewardedAdListener extends BaseAdListener {
    void onAdRewarded(BaseAd baseAd);
}

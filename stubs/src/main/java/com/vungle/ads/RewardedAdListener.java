// Stand-in for Vungle (Liftoff)'s com.vungle.ads.RewardedAdListener
// (the ad network SDK cannot be had here).
package com.vungle.ads;

/**
 * Stand-in for Vungle's rewarded events.
 */
public interface RewardedAdListener extends BaseAdListener {
    void onAdRewarded(BaseAd baseAd);
}

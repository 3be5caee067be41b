// Stand-in for Google Mobile Ads' com.google.android.gms.ads.OnUserEarnedRewardListener
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Stand-in for Google Mobile Ads' reward callback.
 */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}

// Stand-in for Meta Audience Network's com.facebook.ads.RewardedVideoAdListener
// (the ad network SDK cannot be had here).
package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's rewarded video events.
 */
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}

// Stand-in for the Five ad SDK's com.elvovia.ad.FiveAdVideoRewardEventListener
// (the ad network SDK cannot be had here).
package com.elvovia.ad;

/** Events of a shown rewarded video; the reward and the view error must be handled. */
public interface FiveAdVideoRewardEventListener {
    void onReward(FiveAdVideoReward ad);

    void onViewError(FiveAdVideoReward ad, FiveAdErrorCode errorCode);

    default void onClick(FiveAdVideoReward ad) {
    }

    default void onFullScreenClose(FiveAdVideoReward ad) {
    }

    default void onImpression(FiveAdVideoReward ad) {
    }

    default void onPlay(FiveAdVideoReward ad) {
    }

    default void onPause(FiveAdVideoReward ad) {
    }
}

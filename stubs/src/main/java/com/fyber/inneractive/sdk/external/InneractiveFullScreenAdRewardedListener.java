// Stand-in for DT Exchange (Fyber)'s com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
// (the ad network SDK cannot be had here).
package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Exchange's reward callback.
 */
public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot spot);
}

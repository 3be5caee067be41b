// Stand-in for AppLovin / AppLovin MAX's com.applovin.sdk.AppLovinAdVideoPlaybackListener
// (the ad network SDK cannot be had here).
package com.applovin.sdk;

/**
 * Stand-in for AppLovin's zone video playback callback.
 */
public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}

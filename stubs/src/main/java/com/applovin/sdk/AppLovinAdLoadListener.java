// Stand-in for AppLovin / AppLovin MAX's com.applovin.sdk.AppLovinAdLoadListener
// (the ad network SDK cannot be had here).
package com.applovin.sdk;

/**
 * Stand-in for AppLovin's zone ad load callback.
 */
public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}

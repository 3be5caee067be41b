package com.applovin.sdk;

/**
 * Stand-in for AppLovin's zone ad load callback.
 */
public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}

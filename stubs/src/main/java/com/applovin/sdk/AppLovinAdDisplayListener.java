package com.applovin.sdk;

/**
 * Stand-in for AppLovin's zone ad display callback.
 */
public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}

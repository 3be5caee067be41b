// Stand-in for AppLovin / AppLovin MAX's com.applovin.sdk.AppLovinAdDisplayListener
// (the ad network SDK cannot be had here).
package com.applovin.sdk;

/**
 * Stand-in for AppLovin's zone ad display callback.
 */
public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}

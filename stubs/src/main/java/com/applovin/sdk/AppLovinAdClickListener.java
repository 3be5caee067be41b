// Stand-in for AppLovin / AppLovin MAX's com.applovin.sdk.AppLovinAdClickListener
// (the ad network SDK cannot be had here).
package com.applovin.sdk;

/**
 * Stand-in for AppLovin's zone ad click callback.
 */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}

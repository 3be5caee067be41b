// Stand-in for AppLovin / AppLovin MAX's com.applovin.sdk.AppLovinAd
// (the ad network SDK cannot be had here).
package com.applovin.sdk;

/**
 * Stand-in for an ad of AppLovin's zone API.
 */
public interface AppLovinAd {
    String getZoneId();

    long getAdIdNumber();

    AppLovinAdSize getSize();
}

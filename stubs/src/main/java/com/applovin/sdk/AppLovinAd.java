package com.applovin.sdk;

/**
 * Stand-in for an ad of AppLovin's zone API.
 */
public interface AppLovinAd {
    String getZoneId();

    long getAdIdNumber();

    AppLovinAdSize getSize();
}

package com.applovin.sdk;

/**
 * Stand-in for AppLovin's zone ad click callback.
 */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}

// Stand-in for AppLovin / AppLovin MAX's com.applovin.sdk.AppLovinMediationProvider
// (the ad network SDK cannot be had here).
package com.applovin.sdk;

/**
 * Stand-in for AppLovin's names of mediation providers.
 */
public class AppLovinMediationProvider {
    public static final String MAX = "max";
    public static final String ADMOB = "admob";
}

// Stand-in for AppLovin / AppLovin MAX's com.applovin.sdk.AppLovinSdkConfiguration
// (the ad network SDK cannot be had here).
package com.applovin.sdk;

/**
 * Stand-in for AppLovin's configuration handed over when the SDK has initialised.
 */
public class AppLovinSdkConfiguration {
    private final String countryCode;

    public AppLovinSdkConfiguration(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}

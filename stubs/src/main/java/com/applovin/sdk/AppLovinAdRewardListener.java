// Stand-in for AppLovin / AppLovin MAX's com.applovin.sdk.AppLovinAdRewardListener
// (the ad network SDK cannot be had here).
package com.applovin.sdk;

import java.util.Map;

/**
 * Stand-in for AppLovin's zone reward callback.
 */
public interface AppLovinAdRewardListener {
    void userRewardVerified(AppLovinAd ad, Map<String, String> response);

    void userOverQuota(AppLovinAd ad, Map<String, String> response);

    void userRewardRejected(AppLovinAd ad, Map<String, String> response);

    void validationRequestFailed(AppLovinAd ad, int errorCode);
}

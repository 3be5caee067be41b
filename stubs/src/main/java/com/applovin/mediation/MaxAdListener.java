// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.MaxAdListener
// (the ad network SDK cannot be had here).
package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's ad events.
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}

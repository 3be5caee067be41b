// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.interstitial.InterstitialAdListener
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.interstitial;

import com.dravivan.sdk.ad.utils.error.Error;

/**
 * Stand-in for the Dravivan ad SDK's interstitial events, by placement id.
 */
public interface InterstitialAdListener {
    void onAdLoadSuccess(String placementId);

    void onAdLoadFailed(String placementId, Error error);

    void onAdDisplayed(String placementId);

    void onAdDisplayFailed(String placementId, Error error);

    void onAdClicked(String placementId);

    void onAdClosed(String placementId);
}

// Stand-in for BidMachine's io.bidmachine.interstitial.InterstitialListener
// (the ad network SDK cannot be had here).
package io.bidmachine.interstitial;

import io.bidmachine.utils.BMError;

/**
 * Stand-in for BidMachine's interstitial events.
 */
public interface InterstitialListener {
    void onAdLoaded(InterstitialAd ad);

    void onAdLoadFailed(InterstitialAd ad, BMError error);

    void onAdImpression(InterstitialAd ad);

    void onAdClicked(InterstitialAd ad);

    void onAdExpired(InterstitialAd ad);

    void onAdShowFailed(InterstitialAd ad, BMError error);

    void onAdClosed(InterstitialAd ad, boolean finished);
}

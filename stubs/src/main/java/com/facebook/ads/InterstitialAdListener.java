// Stand-in for Meta Audience Network's com.facebook.ads.InterstitialAdListener
// (the ad network SDK cannot be had here).
package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's interstitial events.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

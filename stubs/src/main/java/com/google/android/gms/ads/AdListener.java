// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner and native ad events; every event is optional to handle.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdSwipeGestureClicked() {
    }
}

// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.nativead.NativeAdViews
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.nativead;

/**
 * Lets the stand-in NativeAdView report to its native ad, whose event methods stay out of the
 * public API.
 */
public class NativeAdViews {
    public static void displayed(NativeAd ad) {
        ad.displayed();
    }

    public static void clicked(NativeAd ad) {
        ad.clicked();
    }
}

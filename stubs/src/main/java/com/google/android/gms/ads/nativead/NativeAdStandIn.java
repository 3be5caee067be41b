// Stand-in for Google Mobile Ads' com.google.android.gms.ads.nativead.NativeAdStandIn
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;

/**
 * Lets the stand-in AdLoader make a NativeAd, whose constructor stays out of the public API.
 */
public class NativeAdStandIn {
    public static NativeAd create(String adUnitId, AdListener adListener) {
        return new NativeAd(adUnitId, adListener);
    }
}

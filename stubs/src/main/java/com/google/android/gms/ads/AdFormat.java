// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdFormat
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad formats that a query is generated for.
 */
public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    UNKNOWN
}

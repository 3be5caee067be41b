// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.MaxAd
// (the ad network SDK cannot be had here).
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

/**
 * Stand-in for AppLovin MAX's served ad: its unit, format, the network that filled it and the
 * revenue of the impression.
 */
public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    String getNetworkName();

    String getNetworkPlacement();

    double getRevenue();

    String getRevenuePrecision();

    String getCreativeId();

    String getPlacement();

    /**
     * The native assets, for native ads only.
     */
    MaxNativeAd getNativeAd();
}

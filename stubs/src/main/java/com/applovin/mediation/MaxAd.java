package com.applovin.mediation;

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
}

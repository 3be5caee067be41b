// Stand-in for ironSource Ad Quality's com.ironsource.adqualitysdk.sdk.ISAdQualityLogLevel
// (the ad network SDK cannot be had here).
package com.ironsource.adqualitysdk.sdk;

/** How much the Ad Quality SDK logs. */
public enum ISAdQualityLogLevel {
    NONE, ERROR, WARNING, INFO, VERBOSE
}

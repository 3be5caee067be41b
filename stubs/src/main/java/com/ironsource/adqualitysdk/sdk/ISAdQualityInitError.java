// Stand-in for ironSource Ad Quality's com.ironsource.adqualitysdk.sdk.ISAdQualityInitError
// (the ad network SDK cannot be had here).
package com.ironsource.adqualitysdk.sdk;

/** Why the Ad Quality SDK did not start. */
public enum ISAdQualityInitError {
    ILLEGAL_APP_KEY
}

// Stand-in for ironSource Ad Quality's com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener
// (the ad network SDK cannot be had here).
package com.ironsource.adqualitysdk.sdk;

/** Told once whether the Ad Quality SDK started. */
public interface ISAdQualityInitListener {
    void adQualitySdkInitSuccess();

    void adQualitySdkInitFailed(ISAdQualityInitError error, String message);
}

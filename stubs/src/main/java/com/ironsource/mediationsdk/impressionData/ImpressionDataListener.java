// Stand-in for ironSource's com.ironsource.mediationsdk.impressionData.ImpressionDataListener
// (the ad network SDK cannot be had here).
package com.ironsource.mediationsdk.impressionData;

/**
 * Stand-in for ironSource's impression-level revenue callback.
 */
public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}

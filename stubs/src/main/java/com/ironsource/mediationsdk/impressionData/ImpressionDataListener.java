package com.ironsource.mediationsdk.impressionData;

/**
 * Stand-in for ironSource's impression-level revenue callback.
 */
public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}

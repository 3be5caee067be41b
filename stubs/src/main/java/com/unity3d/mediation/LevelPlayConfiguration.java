// Stand-in for Unity LevelPlay (ironSource)'s com.unity3d.mediation.LevelPlayConfiguration
// (the ad network SDK cannot be had here).
package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's configuration after initialisation.
 */
public class LevelPlayConfiguration {
    private final boolean isAdQualityEnabled;

    public LevelPlayConfiguration(boolean isAdQualityEnabled) {
        this.isAdQualityEnabled = isAdQualityEnabled;
    }

    public boolean isAdQualityEnabled() {
        return isAdQualityEnabled;
    }
}

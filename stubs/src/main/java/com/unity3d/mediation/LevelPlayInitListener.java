// Stand-in for Unity LevelPlay (ironSource)'s com.unity3d.mediation.LevelPlayInitListener
// (the ad network SDK cannot be had here).
package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's initialisation callback.
 */
public interface LevelPlayInitListener {
    void onInitSuccess(LevelPlayConfiguration configuration);

    void onInitFailed(LevelPlayInitError error);
}

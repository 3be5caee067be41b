package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's initialisation callback.
 */
public interface LevelPlayInitListener {
    void onInitSuccess(LevelPlayConfiguration configuration);

    void onInitFailed(LevelPlayInitError error);
}

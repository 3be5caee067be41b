package com.galvevex.incolor.manager;

import app.zalrador.FeatureFlags;

/**
 * Reads, off the main thread as the home screen starts, the online settings the screens ask for
 * later (ad pacing, the reward guide, the unlock price, the returning-player reward), so that
 * FeatureFlags answers them from its cache.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void load() {
        FeatureFlags.getGameAdIntervalMs();
        FeatureFlags.getColorRewardGuide();
        FeatureFlags.getUnlockAdDiamond();
        FeatureFlags.isOldUserBackRewardEnabled();
    }
}

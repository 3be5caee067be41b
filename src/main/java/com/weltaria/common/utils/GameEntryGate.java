package com.weltaria.common.utils;

import app.device.AppCommonInfoConfig;

/**
 * Chooses between the two welcome flows: the new one (common info page, V2 tasks, enter the game
 * straight from that page) and the old one (privacy dialog and layout of the first tasks).
 */
public final class GameEntryGate {
    private GameEntryGate() {
    }

    /** True when the new flow with the common info page runs. */
    public static boolean useNewFlow() {
        return AppCommonInfoConfig.isAppCommonInfoPageEnabled();
    }
}

package com.weltaria.common.utils;

import com.common.common.BaseActivityHelper;

/**
 * Hands the payload of an opened push message to the game: it becomes the global intent that the
 * game reads when it comes to the front.
 */
public class PushDispatcher {
    private static final PushDispatcher instance = new PushDispatcher();

    public static PushDispatcher getInstance() {
        return instance;
    }

    public void dispatch(String message) {
        BaseActivityHelper.setGlobeIntent(message);
    }
}

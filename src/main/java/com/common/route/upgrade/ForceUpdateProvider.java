package com.common.route.upgrade;

import android.app.Activity;

import core.ConfigCrypto;

public interface ForceUpdateProvider extends ConfigCrypto {
    /**
     * Needs an Activity so that it can show UI.
     */
    void startCheck(Activity activity);

    /**
     * Tells whether the update prompt is currently on screen.
     */
    boolean isShowing();
}

package com.common.route.logcat;

import provider.ConfigCrypto;

/**
 * Logcat view contract; TAG is the log tag shared by implementations of this provider.
 */
public interface LogcatProvider extends ConfigCrypto {
    String TAG = "COM-LogcatProvider";

    void showLogcatView();
    
    void hideLogcatView();
}

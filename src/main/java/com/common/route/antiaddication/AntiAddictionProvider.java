package com.common.route.antiaddication;

import base.ConfigCrypto;

/**
 * Exposes a single entry point that starts the under-age check.
 */
public interface AntiAddictionProvider extends ConfigCrypto {

    public static final String TAG = "COM-AntiAddictionProvider";


    public void startUnderAgeCheck();

}

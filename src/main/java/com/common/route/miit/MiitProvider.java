package com.common.route.miit;

import android.content.Context;

import provider.ConfigCrypto;

/**
 * Device identifier contract; initIds is expected to run before getOAID is read.
 */
public interface MiitProvider extends ConfigCrypto {
    String TAG = "COM-MiitProvider";
    void initIds(Context activity);
    String getOAID();
}

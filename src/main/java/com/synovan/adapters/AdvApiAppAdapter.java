/*
 * Extends the base app setup: runs the base SDK initialization with the app key first, then
 * initializes the platform SDKs.
 */
package com.synovan.adapters;

import android.app.Application;

/**
 *  初始聚合SDK
 */
public class AdvApiAppAdapter extends DAUAdsApp {
    private static String TAG = "AdvApiApp";

    @Override
    public void initAdsSdk(Application application, String appKey) {
        super.initAdsSdk(application,appKey);

        PlatformSdkManager.getInstance().initPlatforSDK(application);
    }
}

/*
 * Ads-app entry that declares itself a fast app, exposes one platform id, and hands SDK setup to
 * the LineInitManager singleton without an init listener.
 */
package com.synovan.adapters;

import android.app.Application;

public class AdsSdkPlatformAdapter extends DAUAdsApp {

    public static final int[] PLAT_IDS = new int[]{
            141
    };

    @Override
    public boolean isFastApp() {
        return true;
    }

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application mApplication, String adIdVals) {
        LineInitManager.getInstance().initSDK(mApplication, adIdVals, null);

    }
}

/*
 * Declares platform id 872 as a fast-app platform whose initAdsSdk does nothing, so no ad SDK is
 * started for it.
 */
package com.synovan.adapters;

import android.app.Application;

public class FastAppSdkPlatform extends DAUAdsApp{
    public final static int[] PLAT_IDS = new int[]{
            872
    };
    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public boolean isFastApp() {
        return true;
    }

    @Override
    public void initAdsSdk(Application application, String s) {

    }
}

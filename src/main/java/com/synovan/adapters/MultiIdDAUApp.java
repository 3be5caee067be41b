/*
 * Maps four platform ids to one fast-app adapter whose SDK setup goes to BigoAdsInitManager, so
 * any of those ids resolves to the same instance.
 */
package com.synovan.adapters;

import android.app.Application;

public class MultiIdDAUApp extends DAUAdsApp{

    public static final int[] PLAT_IDS = new int[]{154, 224, 238, 239};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application app, String userId) {
        BigoAdsInitManager.getInstance().initSDK(app, userId, null);
    }

    public boolean isFastApp(){
        return true;
    }
}

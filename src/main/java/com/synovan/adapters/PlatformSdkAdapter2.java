/*
 * Registers platform id 678 and hands SDK setup and privacy updates to FyberInitManager.
 */
package com.synovan.adapters;

import android.app.Application;

public class PlatformSdkAdapter2 extends DAUAdsApp {
    public final static int[] PLAT_IDS = new int[]{
            678
    };

    @Override
    public int[] getPLAT_IDS() {
       return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String s) {
        FyberInitManager.getInstance().initSDK(application,s,null);
    }

    @Override
    public void updatePrivacyStates() {
        // Privacy states are only pushed once initialisation has finished.
        if(FyberInitManager.getInstance().isInit()){
            FyberInitManager.getInstance().updatePrivacyStates();
        }
    }
}

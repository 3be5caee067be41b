/*
 * Declares the ad platform ids this group aggregates and asks for splash initialisation in
 * advance. It routes SDK initialisation and privacy-state updates to VungleInitManager, and pushes
 * privacy updates only once that manager reports it is initialised.
 */
package com.synovan.adapters;

import android.app.Application;

public class AdsSdkAdapterGroup extends DAUAdsApp {
    //当前聚合所有渠道Id
    public static final int[] PLAT_IDS = new int[]{111, 790, 195, 196};

    @Override
    public boolean splashInitAdvance() {
        return true;
    }

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String debug) {
        VungleInitManager.getInstance().initSDK(application, debug, null);
    }

    @Override
    public void updatePrivacyStates() {

        if (VungleInitManager.getInstance().isInit()){
            VungleInitManager.getInstance().updatePrivacyStates();
        }
    }
}

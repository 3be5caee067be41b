/*
 * Registers the two platform ids this adapter serves and hands SDK setup to the Unity init
 * manager, forwarding privacy-state updates only once that manager reports it is initialized.
 */
package com.synovan.adapters;

import android.app.Application;

public class AdsSdkAdapter2 extends DAUAdsApp {

    public static final int[] PLAT_IDS = new int[]{
            642,
            244
    };

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application app, String params) {
        UnityInitManager.getInstance().initSDK(app, params, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (UnityInitManager.getInstance().isInit()) {
            UnityInitManager.getInstance().updatePrivacyStates();
        }
    }

}

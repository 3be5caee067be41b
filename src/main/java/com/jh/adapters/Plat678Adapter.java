/*
 * Registers platform id 678 and hands SDK init and privacy-state updates to the FyberInitManager
 * singleton.
 */
package com.jh.adapters;

import android.app.Application;

import com.synovan.adapters.DAUAdsApp;
import com.synovan.adapters.FyberInitManager;

public class Plat678Adapter extends DAUAdsApp {
    public static final int[] PLAT_IDS = new int[]{678};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String adId) {
        FyberInitManager.getInstance().initSDK(application, adId, null);
    }

    @Override
    public void updatePrivacyStates() {
        // Privacy states are pushed only once the SDK is initialised; before that the call is
        // skipped.
        if (FyberInitManager.getInstance().isInit()){
            FyberInitManager.getInstance().updatePrivacyStates();
        }
    }

}

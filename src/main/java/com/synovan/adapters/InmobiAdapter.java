/*
 * Declares the InMobi platform ids and starts the SDK through InMobiSdkManager, unless
 * specialDelayInit returns true for INMOBI_DELAY_INIT_KEY. Privacy updates are forwarded only
 * after the manager is initialized, so an earlier update is not passed on here.
 */
package com.synovan.adapters;

import android.app.Application;

public class InmobiAdapter extends DAUAdsApp {
    private static final String INMOBI_DELAY_INIT_KEY = "inmobi_initsdk_delay";
    public static final int[] PLAT_IDS = {
            106,
            850,
            107,
            867,
            331,
            332
    };

    public static String AD_NAME = "inmobi";

    @Override
    public int[] getPLAT_IDS(){return PLAT_IDS;}

    @Override
    public void initAdsSdk(Application application, String appkey) {
        if(specialDelayInit(INMOBI_DELAY_INIT_KEY)) return;
        InMobiSdkManager.getInstance().initSDK(application, appkey, null);
    }

    @Override
    public void updatePrivacyStates() {
        if(InMobiSdkManager.getInstance().isInit()){
            InMobiSdkManager.getInstance().updatePrivacyStates();
        }
    }
}

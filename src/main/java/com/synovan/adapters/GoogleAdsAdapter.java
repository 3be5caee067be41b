/*
 * Declares the four platform ids served by the Google Mobile Ads SDK, including 144 from
 * AdmobNativeBannerAdapter. It starts the SDK through the shared AdmobInitManager and forwards
 * privacy updates only once that manager reports it is initialized.
 */
package com.synovan.adapters;

import android.app.Application;

public class GoogleAdsAdapter extends DAUAdsApp {

    public static final int[] PLAT_IDS = {
            108,
            807,
            881,
            144,
    };
    @Override
    public int[] getPLAT_IDS(){ return PLAT_IDS;}

    @Override
    public void initAdsSdk(Application application, String appkey) {
        AdmobInitManager.getInstance().initSDK(application, appkey, null);
    }


    @Override
    public void updatePrivacyStates() {
        if(AdmobInitManager.getInstance().isInit()){
            AdmobInitManager.getInstance().updatePrivacyStates();
        }
    }
}

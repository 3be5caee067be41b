/*
 * Registers platform 647, matching IronSourceBannerAdapter.ADPLAT_ID, and starts the ironSource
 * SDK without calling the base initialization.
 */
package com.synovan.adapters;

import android.app.Application;

public class PlatformSdkAdapter extends DAUAdsApp {

    public static final int[] PLAT_IDS = {647};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String appKey) {
        IronSourceManager.getInstance().initSDK(application,appKey,null);
    }

    @Override
    public void updatePrivacyStates() {
        // Privacy updates are forwarded only after the SDK has been initialized.
        if(IronSourceManager.getInstance().isInit()){
            IronSourceManager.getInstance().updatePrivacyStates();
        }
    }
}

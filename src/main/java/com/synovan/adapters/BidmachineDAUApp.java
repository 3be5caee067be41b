/*
 * Registers one platform id as a fast app whose SDK setup goes through BidmachineInitManager, and
 * forwards privacy updates only once that manager reports it is initialized.
 */
package com.synovan.adapters;

import android.app.Application;

public class BidmachineDAUApp extends DAUAdsApp {

    public static final int[] PLAT_IDS = new int[]{870};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application app, String userId) {
        BidmachineInitManager.getInstance().initSDK(app, userId, null);
    }

    public void updatePrivacyStates(){
        if (BidmachineInitManager.getInstance().isInit()){
            BidmachineInitManager.getInstance().updatePrivacyStates();
        }
    }

    public boolean isFastApp(){
        return true;
    }
}

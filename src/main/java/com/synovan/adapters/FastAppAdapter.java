/*
 * Gives a fixed list of three platform ids and routes SDK initialization and privacy-state updates
 * to FacebookSdkManager. It marks the app as a fast app, and privacy updates are sent only once
 * the SDK is initialized.
 */
package com.synovan.adapters;

import android.app.Application;

public class FastAppAdapter extends DAUAdsApp {
    public static final int[] PLAT_IDS = {664, 737, 854};
    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String id) {
        FacebookSdkManager.getInstance().initSDK(application, id, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (FacebookSdkManager.getInstance().isInit()) {
            FacebookSdkManager.getInstance().updatePrivacyStates();
        }

    }

    @Override
    public boolean isFastApp() {
        return true;
    }
}

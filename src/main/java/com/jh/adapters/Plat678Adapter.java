package com.jh.adapters;

import android.app.Application;

public class Plat678Adapter extends BaseAdapter{
    public static final int[] PLAT_IDS = new int[]{678};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String adId) {
        // The callback is null, so no result from initialisation comes back to this adapter.
        Plat678Sdk.getInstance().initSDK(application, adId, null);
    }

    @Override
    public void updatePrivacyStates() {
        // Privacy states are pushed only after the SDK reports it is initialised; before that this
        // call does nothing.
        if (Plat678Sdk.getInstance().isInit()){
            Plat678Sdk.getInstance().updatePrivacyStates();
        }
    }

}

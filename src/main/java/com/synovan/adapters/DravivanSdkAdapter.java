package com.synovan.adapters;

import com.jh.adapters.DravivanSdkManager;
import android.app.Application;

/**
 * Registers the Dravivan SDK for the listed platform ids and starts it with the app id.
 */
public class DravivanSdkAdapter extends DAUAdsApp {
    /**
     * Indexes into the comma-separated adIdVals: field 0 is the app key, field 1 the placement id.
     */
    public static final int CONFIG_APP_KEY = 0;
    public static final int CONFIG_PLACEMENT_ID = 1;
    public static final int CONFIG_LENGTH=2;
    public static final int[] PLAT_IDS = new int[]{
             256,257,258,259
    };

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS ;
    }

    @Override
    public void initAdsSdk(Application application, String appId) {
        DravivanSdkManager.getInstance().initSDK(application, appId,null);
    }
}

/*
 * Registers the Hybid platform with the DAUAdsApp base. It reports the banner and bidding platform
 * ids and starts the SDK through the shared HybidInitManager with no callback. It forwards privacy
 * updates only once that manager reports itself initialised.
 */
package com.jh.adapters;

import com.synovan.adapters.DAUAdsApp;
import android.app.Application;

import androidx.annotation.Keep;

@Keep
public class HybidApp extends DAUAdsApp {
    public static final int[] PLAT_IDS = {HybidBannerAdapter.ADPLAT_ID, HybidVideoAdapter.ADPLAT_C2S_ID};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application context, String mediaID) {
        HybidInitManager.getInstance().initSDK(context, mediaID, null);
    }

    @Override
    public boolean isFastApp() {
        return true;
    }

    @Override
    public void updatePrivacyStates() {
        if (HybidInitManager.getInstance().isInit()) {
            HybidInitManager.getInstance().updatePrivacyStates();
        }
    }
}

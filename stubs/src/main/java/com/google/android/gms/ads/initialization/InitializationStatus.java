// Stand-in for Google Mobile Ads' com.google.android.gms.ads.initialization.InitializationStatus
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads.initialization;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Mobile Ads' initialisation result: the AdMob adapter is ready, and the
 * mediation adapters are ready unless their initialisation was turned off.
 */
public class InitializationStatus {
    private final Map<String, AdapterStatus> adapterStatusMap = new HashMap<>();

    public InitializationStatus(boolean mediationAdaptersStarted) {
        adapterStatusMap.put("com.google.android.gms.ads.MobileAds", new AdapterStatus(AdapterStatus.State.READY, "", 0));
        if (!mediationAdaptersStarted) {
            return;
        }
        adapterStatusMap.put("com.google.ads.mediation.admob.AdMobAdapter", new AdapterStatus(AdapterStatus.State.READY, "", 0));
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return adapterStatusMap;
    }
}

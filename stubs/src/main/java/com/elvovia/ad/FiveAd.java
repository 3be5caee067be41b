// Stand-in for the Five ad SDK's com.elvovia.ad.FiveAd
// (the ad network SDK cannot be had here).
package com.elvovia.ad;

import android.content.Context;
import android.text.TextUtils;

/** Stand-in for the SDK's entry point: it starts once, for a config with an app id. */
public class FiveAd {
    private static FiveAdConfig config;

    public static synchronized void initialize(Context context, FiveAdConfig adConfig) {
        if (config == null && context != null && adConfig != null && !TextUtils.isEmpty(adConfig.appId)) {
            config = adConfig;
        }
    }

    static synchronized boolean isInitialized() {
        return config != null;
    }
}

// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.core.DravivanAds
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dravivan.sdk.InitConfiguration;
import com.dravivan.sdk.utils.error.InternalError;

/**
 * Stand-in for the Dravivan ad SDK entry point: initialisation with an app key completes on the
 * main thread; bidding tokens are given once it has.
 */
public class DravivanAds {
    private static final String SDK_VERSION = "stand-in";
    private static boolean initialized;
    private static Boolean gdprConsent;

    public static void init(Activity activity, final InitConfiguration configuration, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (configuration == null || TextUtils.isEmpty(configuration.getAppKey())) {
                    if (callback != null) {
                        callback.onError(new InternalError(1, "App key is empty"));
                    }
                    return;
                }
                initialized = true;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static boolean isInit() {
        return initialized;
    }

    public static void setGDPRConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static Boolean getGDPRConsent() {
        return gdprConsent;
    }

    public static String getBiddingToken(String placementId, long timestamp) {
        if (!initialized || TextUtils.isEmpty(placementId)) {
            return "";
        }
        return placementId + "-" + timestamp;
    }
}

// Stand-in for DT Exchange (Fyber)'s com.fyber.inneractive.sdk.external.InneractiveAdManager
// (the ad network SDK cannot be had here).
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for DT Exchange's SDK entry point: initialisation with an app id completes on the main
 * thread; consent and COPPA flags are kept.
 */
public class InneractiveAdManager {
    private static boolean initialized;
    private static Boolean gdprConsent;
    private static boolean coppa;

    public static void initialize(Context context, final String appId, final OnFyberMarketplaceInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnFyberMarketplaceInitializedListener.FyberInitStatus status;
                if (TextUtils.isEmpty(appId)) {
                    status = OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID;
                } else {
                    initialized = true;
                    status = OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY;
                }
                if (listener != null) {
                    listener.onFyberMarketplaceInitialized(status);
                }
            }
        });
    }

    public static boolean wasInitialized() {
        return initialized;
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static Boolean getGdprConsent() {
        return gdprConsent;
    }

    public static void currentAudienceAppliesToCoppa() {
        coppa = true;
    }

    public static boolean isCurrentUserAChild() {
        return coppa;
    }
}

// Stand-in for Yandex Mobile Ads' com.yandex.mobile.ads.common.MobileAds
// (the ad network SDK cannot be had here).
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Yandex Mobile Ads' entry point: initialisation completes on the main thread;
 * consent and age restriction are kept.
 */
public class MobileAds {
    private static boolean userConsent;
    private static boolean ageRestrictedUser;

    public static void initialize(Context context, final InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationCompleted();
                }
            }
        });
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static void setAgeRestrictedUser(boolean restricted) {
        ageRestrictedUser = restricted;
    }

    public static boolean isAgeRestrictedUser() {
        return ageRestrictedUser;
    }
}

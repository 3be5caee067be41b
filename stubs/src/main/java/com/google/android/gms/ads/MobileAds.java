// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for Google Mobile Ads' MobileAds entry point: initialisation completes on the main
 * thread, and the global request configuration is kept here.
 */
public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static boolean initialized;
    private static boolean mediationAdapterInitDisabled;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) {
                    listener.onInitializationComplete(new InitializationStatus(!mediationAdapterInitDisabled));
                }
            }
        });
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void disableMediationAdapterInitialization(Context context) {
        mediationAdapterInitDisabled = true;
    }

    /**
     * The ad inspector is a screen of the real SDK for test devices; the stand-in has none, so it
     * closes at once telling that the device is not in test mode.
     */
    public static void openAdInspector(Context context, final OnAdInspectorClosedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdInspectorClosed(new AdInspectorError(AdInspectorError.ERROR_CODE_NOT_IN_TEST_MODE,
                            "The ad inspector is not available: not in test mode.", "com.google.android.gms.ads"));
                }
            }
        });
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        if (configuration != null) {
            requestConfiguration = configuration;
        }
    }
}

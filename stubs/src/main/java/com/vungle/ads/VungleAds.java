// Stand-in for Vungle (Liftoff)'s com.vungle.ads.VungleAds (the ad network SDK cannot be had here).
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for Vungle's SDK entry point: initialisation with an app id completes on the main
 * thread.
 */
public class VungleAds {
    private static boolean initialized;

    public static void init(Context context, final String appId, final InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    if (listener != null) {
                        listener.onError(new VungleError(VungleError.SDK_NOT_INITIALIZED, "App id is empty"));
                    }
                    return;
                }
                initialized = true;
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getBiddingToken(Context context) {
        return initialized ? "vungle-bidding-token" : null;
    }
}

// Stand-in for Unity LevelPlay (ironSource)'s com.unity3d.mediation.LevelPlay
// (the ad network SDK cannot be had here).
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for LevelPlay's initialisation: an app key initialises on the main thread.
 */
public class LevelPlay {
    public enum AdFormat {
        BANNER,
        INTERSTITIAL,
        REWARDED,
        NATIVE_AD
    }

    public static void init(Context context, final LevelPlayInitRequest request, final LevelPlayInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (request == null || TextUtils.isEmpty(request.getAppKey())) {
                    listener.onInitFailed(new LevelPlayInitError(508, "App key is empty"));
                } else {
                    listener.onInitSuccess(new LevelPlayConfiguration(false));
                }
            }
        });
    }
}

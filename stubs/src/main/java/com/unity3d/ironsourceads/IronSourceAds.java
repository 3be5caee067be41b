// Stand-in for ironSource Ads' com.unity3d.ironsourceads.IronSourceAds
// (the ad network SDK cannot be had here).
package com.unity3d.ironsourceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for ironSource Ads' initialisation: an app key initialises on the main thread.
 */
public class IronSourceAds {
    public enum AdFormat {
        BANNER,
        INTERSTITIAL,
        REWARDED
    }

    public static void init(Context context, final InitRequest request, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (request == null || TextUtils.isEmpty(request.getAppKey())) {
                    listener.onInitFailed(new IronSourceError(IronSourceError.ERROR_CODE_INVALID_KEY_VALUE, "App key is empty"));
                } else {
                    listener.onInitSuccess();
                }
            }
        });
    }
}

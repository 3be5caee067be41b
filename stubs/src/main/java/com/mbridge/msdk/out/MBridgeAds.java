// Stand-in for Mintegral's com.mbridge.msdk.out.MBridgeAds (the ad network SDK cannot be had here).
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeSDK;

/**
 * Stand-in for how Mintegral answers a load: the reason it cannot be filled, or null when it is
 * filled, decided on the main thread.
 */
class MBridgeAds {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    static String refusal(String unitId) {
        if (!MBridgeSDK.isInitialized()) {
            return "SDK is not initialized";
        }
        if (TextUtils.isEmpty(unitId)) {
            return "unitId is empty";
        }
        return null;
    }

    /**
     * Where the campaigns' images are served from: the setting "mintegral.media.host" (a server of
     * this machine under test), else the local host.
     */
    static String mediaUrl(String unitId, String file) {
        return System.getProperty("mintegral.media.host", "https://localhost") + "/mintegral/" + unitId + "/" + file;
    }

    static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}

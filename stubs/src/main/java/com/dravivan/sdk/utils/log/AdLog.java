// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.utils.log.AdLog
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.utils.log;

import android.util.Log;

/**
 * Stand-in for the Dravivan ad SDK's ad log: writes to logcat.
 */
public class AdLog {
    private static final AdLog SINGLETON = new AdLog();

    public static AdLog getSingleton() {
        return SINGLETON;
    }

    public void LogD(String message) {
        Log.d("DravivanAd", message);
    }
}

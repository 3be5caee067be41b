// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.utils.log.DeveloperLog
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.utils.log;

import android.util.Log;

/**
 * Stand-in for the Dravivan ad SDK's developer log: writes to logcat.
 */
public class DeveloperLog {
    public static void LogD(String message) {
        Log.d("DravivanDeveloper", message);
    }
}

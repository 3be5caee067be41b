// Stand-in for SafeDK's com.safedk.android.utils.Logger (the SafeDK SDK, which cannot be had):
// the call traces that SafeDK puts before wrapped calls go to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static int d(String msg) {
        return Log.d("SafeDK", msg);
    }
}

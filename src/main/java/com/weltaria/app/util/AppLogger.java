package com.weltaria.app.util;

import android.content.Context;
import android.util.Log;

/**
 * The app's own log lines, and string resources looked up by name.
 */
public class AppLogger {
    private static final String TAG = "APP";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** The id of the string resource of that name in the app's package, or 0 when there is none. */
    public static int getStringResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}

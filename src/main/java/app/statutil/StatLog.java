package app.statutil;

import android.util.Log;

/**
 * Log of the statistics helpers. Errors are always written; other lines only while showing logs is
 * on (UserAppHelper.isShowLog at set-up).
 */
public class StatLog {
    private static volatile boolean showLog;

    public static void setShowLog(boolean show) {
        showLog = show;
        app.util3.Logger2.setEnabled(show);
    }

    public static boolean isShowLog() {
        return showLog;
    }

    public static void log(String tag, String msg) {
        if (showLog) {
            Log.d(tag, msg == null ? "" : msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg == null ? "" : msg);
    }
}

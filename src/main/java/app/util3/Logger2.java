/*
 * Wraps android.util.Log behind one process-wide switch that starts off, so nothing is logged
 * until setEnabled(true). info splits messages longer than 4000 characters into pieces, and debug
 * prefixes each message with the caller's class, method and line.
 */
package app.util3;

import android.util.Log;

public class Logger2 {
    /**
     * Volatile, so a change made by setEnabled is seen by threads that log.
     */
    static volatile boolean enabled;
    private static String callerLocation() {
        StringBuffer result = new StringBuffer();
        Thread currentThread = Thread.currentThread();
        // On Android, frames 0 and 1 belong to the stack walk, 2 is callerLocation and 3 is debug,
        // so index 4 is whoever called debug. Calling callerLocation from any other depth would
        // name the wrong frame.
        StackTraceElement element = currentThread.getStackTrace()[4];
        result.append(element.getClassName()).append(".");
        result.append(element.getMethodName())
                .append("() line ").append(element.getLineNumber()).append(": ");

        return result.toString();
    }

    // 分段打印超长的字符串，每段最多4000个字符
    private static void logLong(final String tag, final String info) {
        if (info.length() > 4000) {
            Log.i(tag, info.substring(0, 4000));
            // Recurses on the remainder, so a 9500-character message is logged as pieces of 4000,
            // 4000 and 1500.
            logLong(tag, info.substring(4000));
        } else {
            Log.i(tag, info);
        }
    }

    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    public static void info(final String tag, final String info) {
        if (enabled) {
            if (info.length() > 4000) {
                logLong(tag, info);
            } else {
                Log.i(tag, info);
            }
        }
    }

    public static void error(final String tag, final String info) {
        if (enabled) {
            Log.e(tag, info);
        }
    }

    public static void warn(final String tag, final String info) {
        if (enabled) {
            Log.w(tag, info);
        }
    }

    public static void errorWithThrowable(final String tag, final String info,
                                          final Throwable throwable) {
        if (enabled) {
            Log.e(tag, info, throwable);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, callerLocation() + msg);
        }
    }
}

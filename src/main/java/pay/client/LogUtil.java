/*
 * Gives pay code short static logging calls that forward to Logger2. The one-letter aliases reuse
 * the named methods, so i and the two-argument d both end in Logger2.logVerbose, while e,
 * d(message) and w reach the error and developer channels.
 */
package pay.client;

import app.device.Logger2;


public class LogUtil {
    public static void logError(String tag, String message) {
        Logger2.logErrorMessage(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Logger2.logVerbose(tag, message);
    }

    public static void logDebug(String message) {
        Logger2.logDevErrorLevel(message);
    }

    public static void logWarning(String message) {
        Logger2.logDevDebug(message);
    }

    public static void i(String tag, String message) {
        logInfo(tag, message);
    }

    public static void e(String tag, String message) {
        logError(tag, message);
    }

    public static void d(String tag, String message) {
        logInfo(tag, message);
    }

    public static void d(String message) {
        logDebug(message);
    }

    public static void w(String message) {
        logWarning(message);
    }
}

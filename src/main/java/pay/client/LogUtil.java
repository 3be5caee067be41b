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
}

/*
 * Static front end that forwards log level changes, errors, info and debug messages to one shared
 * Logger.
 */
package app.vast.ui;

import com.ralrero.iab.utils.Logger;

public class VastLog {

    /**
     * One instance created with the "VastLog" name serves every call, so setLogLevel affects all
     * later logging.
     */
    private final static Logger logger = new Logger("VastLog");

    public static void setLogLevel(Logger.LogLevel logLevel) {
        logger.sTSp(logLevel);
    }

    public static void logError(String message, Throwable throwable) {
        logger.LzvwW(message, throwable);
    }

    public static void logInfo(String tag, String message, Object... args) {
        logger.Sda(tag, message, args);
    }

    public static void logDebug(String tag, String message, Object... args) {
        logger.BZS(tag, message, args);
    }
}

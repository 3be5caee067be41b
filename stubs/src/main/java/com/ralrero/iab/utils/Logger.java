// Stand-in for the IAB VAST/utils SDK's com.ralrero.iab.utils.Logger
// (the SDK cannot be had here).
package com.ralrero.iab.utils;

import android.util.Log;

/**
 * Stand-in for the IAB utils' logger: writes to logcat under its name, from the set level up.
 */
public class Logger {
    public enum LogLevel {
        debug, info, error, none
    }

    private final String name;
    private LogLevel level = LogLevel.error;

    public Logger(String name) {
        this.name = name;
    }

    public void sTSp(LogLevel level) {
        this.level = level;
    }

    public void LzvwW(String message, Throwable throwable) {
        if (level.compareTo(LogLevel.error) <= 0) {
            Log.e(name, message, throwable);
        }
    }

    public void Sda(String tag, String message, Object... args) {
        if (level.compareTo(LogLevel.info) <= 0) {
            Log.i(name, tag + ": " + String.format(message, args));
        }
    }

    public void BZS(String tag, String message, Object... args) {
        if (level.compareTo(LogLevel.debug) <= 0) {
            Log.d(name, tag + ": " + String.format(message, args));
        }
    }
}

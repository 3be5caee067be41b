package com.common.common.utils;

import app.device.Logger2;

/**
 * Tagged log lines of the common SDK pages and reports; printed only when SDK logging is on
 * (see Logger2).
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static boolean isLogEnabled() {
        return Logger2.isDebugEnabled();
    }

    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.error(tag, msg);
    }
}

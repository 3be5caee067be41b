package app.util;

/**
 * Every method is empty, so calls produce no output.
 */
public final class Logger2 {
    public static void warn(String message) {
    }

    public static void info(String format, Object arg1, Object arg2, Object arg3) {
    }

    public static void debug(String format, Object arg) {
    }

    public static void flush() {

    }
}

/*
 * Forwards warn and debug calls to one replaceable LogListener held on a shared instance, dropping
 * messages until setLogger installs one.
 */
package app.log;

public final class Logger2 {

    public static final Logger2 instance = new Logger2();

    public LogListener logger;

    public static void setLogger(LogListener logger) {
        instance.logger = logger;
    }

    public static void warn(String format, Object... args) {
        // A null listener means the message is dropped.
        if (instance.logger == null) {
            return;
        }
        instance.logger.w(format, args);
    }

    public static void debug(String format, Object... args) {
        if (instance.logger == null) {
            return;
        }
        instance.logger.d(format, args);
    }

}

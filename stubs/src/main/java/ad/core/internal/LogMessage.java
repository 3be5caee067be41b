// Stand-in for the Net ad SDK's ad.core.internal.LogMessage (the Net ad SDK's core and its ad service cannot be had here).
package ad.core.internal;

/**
 * A log line built piece by piece.
 */
public class LogMessage {
    private final StringBuilder text;

    private LogMessage(String start) {
        text = new StringBuilder(start);
    }

    public static LogMessage of(String start) {
        return new LogMessage(start);
    }

    public LogMessage append(String more) {
        text.append(more);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}

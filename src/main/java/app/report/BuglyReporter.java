package app.report;

import com.common.route.statistic.bugly.BuglyProvider;

import java.util.Map;

// Reporting is disabled; this method intentionally does nothing.
public final class BuglyReporter {
    /**
     * Every argument is ignored, so null values have no effect here.
     */
    public static void report(BuglyProvider buglyProvider, String deviceId, Map extraInfo) {
        // no-op
    }
}

package dbt.performance;

import app.device.PriceFormatter;
import app.device.PerformanceReporter;

import com.common.common.BaseActivityHelper;

/**
 * Static gate for performance reporting: every report call is a no-op unless the online flag was
 * non-zero when this class was first loaded.
 */
public class ReportScheduler {

    /**
     * Key strings are public and non-final, so any caller can reassign them.
     */
    public static String gameActivityKey = "dbt_gameAct";
    public static String startTotalKey = "dbt_start_total";
    public static String applicationKey = "dbt_appliction";
    public static String startActivityKey = "dbt_startAct";
    public static String onlineConfigKey = "dbt_online_config";
    /** The reports due when the home screen shows: the whole start, and the game screen's part of it. */
    public static final String LAUNCH_REPORT = startTotalKey;
    public static final String HOME_REPORT = gameActivityKey;
    // Reporting is switched on by the online config value; non-zero means enabled.
    private static boolean enabled = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("enable_dbt_performance"), 0) != 0;

    public static void reportApplicationEvent(String name) {
        // The flag is read once at class load, so a later online config change has no effect here.
        if (enabled) {
            PerformanceReporter.getInstance().start(name);
        }
    }

    public static void reportEvent(String name) {
        if (enabled) {
            PerformanceReporter.getInstance().stop(name);
        }
    }

    /** Reports a timing that is due now (started with reportApplicationEvent). */
    public static void schedule(String key) {
        reportEvent(key);
    }

    /** Starts a named trace of the game; stopTrace reports its duration. */
    public static void startTrace(String traceName) {
        reportApplicationEvent(traceName);
    }

    public static void stopTrace(String traceName) {
        reportEvent(traceName);
    }
}

package app.zalrador;

import com.com.comtask.ComTaskGroup;

import app.model.util.TaskRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * These are process-wide mutable statics with no synchronization. They keep their values until the
 * process ends.
 */
public class ConfigHolder {
    public static boolean enableLogging = true;

    public static int launchCount = 1;

    /**
     * These are separate from the similarly named cached fields in FeatureFlags.
     */
    public static Integer colorAdIntervalMs;

    public static Integer adIntervalMs;

    public static ComTaskGroup.ComTaskBean currentTask;

    public static String userToken;

    public static Integer currentIndex = null;

    public static TaskRecord sessionState;

    public static int pendingCount;

    public static boolean deviceReady;

    public static Map<String, Object> extraParams = new HashMap<>();
}

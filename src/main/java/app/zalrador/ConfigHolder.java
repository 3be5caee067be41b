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

    /** The colouring reward step waiting to be granted by its dialog; null when none is pending. */
    public static Integer pendingReward;

    /** The name of the flame won and waiting for its reward dialog; null when none is pending. */
    public static String pendingFlameReward;

    public static boolean deviceReady;

    public static Map<String, Object> extraParams = new HashMap<>();

    /** When the player's account was created (ms); 1 or less while it is not known yet. */
    public static long createTime = 0L;

    /** The step of the first-picture guide in the colouring screen; null when no guide runs. */
    public static Integer guideStep;

    /** Set when the library should show its "go on colouring" bar once it is back on screen. */
    public static boolean pendingGoOnBar;

    /** The tab bar's guide state: 0 not shown yet, 1 showing, 2 done. */
    public static int state;

    /** Whether the achievement list of My Works is unfolded. */
    public static boolean achievementListVisible;

    /** The reward type offered the first time the video reward was shown this session. */
    public static Integer firstShowType;
}

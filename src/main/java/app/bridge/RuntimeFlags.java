package app.bridge;

/**
 * 应用级运行时标志。
 */
public class RuntimeFlags {
    /**
     * Global mutable state shared by all callers; 0 and false are the values before anything
     * assigns them.
     */
    public static long startTime = 0;
    public static long lastUpdateTime = 0;
    public static boolean adsEnabled = false;
    public static boolean initialized = false;
    /** Whether this build is of the A2AB2B channel (set by the home screen as it starts). */
    public static boolean a2ab2b = false;
}

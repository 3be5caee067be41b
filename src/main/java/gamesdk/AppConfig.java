/*
 * Mutable static timestamps and flags, shared process-wide without synchronization.
 */
package gamesdk;

public class AppConfig {
    public static long startTime;
    public static long lastTime;
    public static boolean isDebug;
    public static boolean enabled;
}

package device;

import java.util.HashMap;
import java.util.Map;

/**
 * Times named phases of the launch (the application, the welcome screen, the game screen):
 * start(key) or record(key, time) marks when a phase began, getCostTime(key) gives the
 * milliseconds since then, or null when the phase was never marked.
 */
public class LaunchTimeTracker {
    private static final LaunchTimeTracker instance = new LaunchTimeTracker();
    private final Map<String, Long> startTimes = new HashMap<>();

    public static LaunchTimeTracker getInstance() {
        return instance;
    }

    public void start(String key) {
        record(key, System.currentTimeMillis());
    }

    public synchronized void record(String key, long timeMillis) {
        startTimes.put(key, timeMillis);
    }

    public synchronized Long getCostTime(String key) {
        Long start = startTimes.get(key);
        if (start == null) {
            return null;
        }
        return System.currentTimeMillis() - start;
    }
}

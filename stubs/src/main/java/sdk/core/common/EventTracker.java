// Stand-in for the Net ad SDK's sdk.core.common.EventTracker (the Net ad SDK's core cannot be had here).
package sdk.core.common;

import android.util.Log;

import java.util.List;

/**
 * Tells an ad's trackers of an event. Its trackers are the ad service's, which can't be reached
 * from here: they are only logged.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void report(List<String> trackers) {
        if (trackers != null) {
            for (String tracker : trackers) {
                Log.d("NetAds", "tracker " + tracker);
            }
        }
    }
}

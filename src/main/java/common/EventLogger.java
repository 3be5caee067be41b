package common;

import java.util.HashMap;

import app.daltalor.EventTracker;

/**
 * Short-hand for the screen events of the step pages: an event name with one value, or with one
 * named value.
 */
public class EventLogger {

    public static void logEvent(String event, String value) {
        logEventWithValue(event, "value", value);
    }

    public static void logEventWithValue(String event, String key, String value) {
        HashMap<String, Object> props = new HashMap<>();
        props.put(key, value == null ? "" : value);
        EventTracker.newEventWithAttr(event, props);
    }
}

/*
 * Holds a lazily created, process-wide StatisticEventTracker singleton plus an initialized flag.
 * It exposes the static report entry points to which EventTracker forwards simple, labelled,
 * counted and timed events. init and getInstance both lead to the same instance, so flush can be
 * called whether or not init ran first.
 */
package app.daltalor;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.util.concurrent.ExecutorService;

public class StatisticEventTracker {
    private static volatile StatisticEventTracker instance;
    private static boolean initialized;

    private StatisticEventTracker() {
    }

    public static void log(String key) {
    }

    public static void reportEvent(String key, String str) {
    }

    public static void reportEventWithCount(String key, String str, int value) {
    }

    public static void reportEventCount(String key, int value) {
    }


    public static void reportTime(String key, long millisecond) {
    }

    public static void reportTimedEvent(String key, String str, int b, long longin) {
    }

    public static StatisticEventTracker init(Context application, RequestQueue addToRequestQueue, ExecutorService singleExecutor) {
        instance = getInstance();
        initialized = true;
        return instance;
    }

    public static StatisticEventTracker getInstance() {
        // Double-checked locking: the volatile field ensures that a thread seeing a non-null
        // instance sees it fully constructed, and the inner check stops two threads from both
        // creating one.
        if (instance == null) {
            synchronized (StatisticEventTracker.class) {
                if (instance == null) {
                    instance = new StatisticEventTracker();
                }
            }
        }
        return instance;
    }

    public void reportNextDayStart(Context context) {
    }

    public void flush() {
    }
}

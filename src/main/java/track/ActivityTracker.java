package track;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the game screen that is running now, without holding it alive: the game screen attaches
 * itself when it is created, and a screen that is gone reads back as null.
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();

    private WeakReference<Activity> attached;

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        attached = activity == null ? null : new WeakReference<>(activity);
    }

    /** The attached game screen, or null when none is attached or it is finishing. */
    public Activity getActivity() {
        Activity act = attached == null ? null : attached.get();
        return act == null || act.isFinishing() ? null : act;
    }
}

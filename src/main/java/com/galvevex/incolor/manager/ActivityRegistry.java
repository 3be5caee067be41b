package com.galvevex.incolor.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the home activity without keeping it alive.
 */
public class ActivityRegistry {
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();
    private WeakReference<Activity> main;

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        main = new WeakReference<>(activity);
    }
}

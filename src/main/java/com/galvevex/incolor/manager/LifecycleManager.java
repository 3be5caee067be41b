package com.galvevex.incolor.manager;

import app.zalrador.CacheStore;

/**
 * Counts how long the home screen has been in the foreground, over all sessions
 * ("HOME_FOREGROUND_MS"): a session runs from onResume to onPause (or onDestroy).
 */
public class LifecycleManager {
    static final String KEY_FOREGROUND_MS = "HOME_FOREGROUND_MS";
    private static final LifecycleManager INSTANCE = new LifecycleManager();
    private long resumedAt;

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    public void onResume() {
        resumedAt = System.currentTimeMillis();
    }

    public void onPause() {
        endSession();
    }

    public void onDestroy() {
        endSession();
    }

    private long getForegroundMillis() {
        return CacheStore.getLong(KEY_FOREGROUND_MS, 0);
    }

    private void endSession() {
        if (resumedAt == 0) {
            return;
        }
        long elapsed = Math.max(0, System.currentTimeMillis() - resumedAt);
        resumedAt = 0;
        CacheStore.setLong(KEY_FOREGROUND_MS, getForegroundMillis() + elapsed);
    }
}

package com.weltaria.common.managers;

import android.content.Context;

/**
 * Crash reporting module.
 */
public interface FireCrashManager {
    void init(Context context);
}

package com.weltaria.common.managers;

import android.content.Context;

/**
 * Error tracking module; dsn names the project.
 */
public interface SentryManager {
    void init(Context context, String dsn);
}

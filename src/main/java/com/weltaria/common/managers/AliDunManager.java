package com.weltaria.common.managers;

import android.content.Context;

/**
 * Security session module.
 */
public interface AliDunManager {
    void init(Context context);

    void initApplication(Context context);

    String getSecuritySession();
}

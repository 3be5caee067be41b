package com.weltaria.common.managers;

import android.content.Context;

/**
 * Push module.
 */
public interface UmengPushManager {
    void initPushSdk(Context context);
}

package com.weltaria.common.managers;

import android.content.Context;

/**
 * Device ids module (OAID and the like).
 */
public interface DBTMiitManager {
    void initIds(Context context);
}

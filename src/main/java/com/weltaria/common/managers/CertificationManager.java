package com.weltaria.common.managers;

import android.app.Activity;

/**
 * Real-name certification module.
 */
public interface CertificationManager {
    void startCheck(Activity activity);
}

package com.weltaria.common.managers;

import androidx.annotation.Keep;

import com.weltaria.common.utils.LogHelper;

/**
 * Stub that only logs; no under-age check is ever run.
 */
@Keep
public class AntiAddictionManagerTest implements AntiAddictionManager {
    @Override
    public void startUnderAgeCheck() {
        LogHelper.log("COM-AntiAddictionManager","Test startUnderAgeCheck");
    }
}

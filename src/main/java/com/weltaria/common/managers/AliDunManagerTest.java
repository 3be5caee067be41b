package com.weltaria.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

import com.weltaria.common.utils.LogHelper;

/**
 * Stub implementation that only logs each call and returns an empty session, so callers must
 * accept "" from getSecuritySession.
 */
@Keep
public class AliDunManagerTest implements AliDunManager {

    private void log(String msg) {
        LogHelper.log("COM-AliDunManager","test-"+msg);
    }

    @Override
    public void init(Context context) {
        log("init");
    }

    @Override
    public void initApplication(Context context) {
        log("initApplication");
    }

    @Override
    public String getSecuritySession() {
        log("getSecuritySession");
        // Empty string, never null, when nothing real is wired in.
        return "";
    }
}

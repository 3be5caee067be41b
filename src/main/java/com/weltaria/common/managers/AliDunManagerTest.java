/*
 * Implements AliDunManager with no real behavior: each method only logs its name with a "test-"
 * prefix, and getSecuritySession hands back an empty string.
 */
package com.weltaria.common.managers;

import app.device.Logger2;
import android.content.Context;

import androidx.annotation.Keep;


@Keep
public class AliDunManagerTest implements AliDunManager {

    private void log(String msg) {
        Logger2.log("COM-AliDunManager","test-"+msg);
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
        // Callers get an empty session string, never null.
        return "";
    }
}

package com.common.common;

import android.app.Application;
import android.content.Context;

import app.onlineconfig.OnlineConfigManager;

import java.lang.reflect.Field;

/**
 * Online parameters for a test: the JSON is stored as the cached online config and the parsed map
 * is dropped, so the app reads the given values as it would after a fetch.
 */
public final class SdkTestSetup {

    private SdkTestSetup() {
    }

    public static void onlineParams(Application app, String onlineParamsJson) throws Exception {
        app.getSharedPreferences(OnlineConfigManager.prefsName, Context.MODE_PRIVATE).edit()
                .putString(OnlineConfigManager.cachedParamsKey, onlineParamsJson).commit();
        Field configMap = OnlineConfigManager.class.getDeclaredField("configMap");
        configMap.setAccessible(true);
        configMap.set(OnlineConfigManager.getInstance(), null);
    }
}

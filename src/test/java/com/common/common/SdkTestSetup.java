package com.common.common;

import android.app.Application;
import android.content.Context;

import app.onlineconfig.OnlineConfigManager;

import java.lang.reflect.Field;

/**
 * Online parameters for a test: the JSON is stored as the cached online config and the parsed map
 * is dropped, so the app reads the given values as it would after a fetch. The SDK singletons
 * outlive a Robolectric test and UserApp initialises them once per process, so UserAppHelper is
 * first pointed at this test's Application.
 */
public final class SdkTestSetup {

    private SdkTestSetup() {
    }

    public static void onlineParams(Application app, String onlineParamsJson) throws Exception {
        Field appField = UserAppHelper.class.getDeclaredField("app");
        appField.setAccessible(true);
        appField.set(UserAppHelper.getInstance(), app);
        app.getSharedPreferences(OnlineConfigManager.prefsName, Context.MODE_PRIVATE).edit()
                .putString(OnlineConfigManager.cachedParamsKey, onlineParamsJson).commit();
        Field configMap = OnlineConfigManager.class.getDeclaredField("configMap");
        configMap.setAccessible(true);
        configMap.set(OnlineConfigManager.getInstance(), null);
    }
}

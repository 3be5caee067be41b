package com.common.common;

import android.app.Application;
import android.content.Context;

import app.onlineconfig.OnlineConfigManager;

import java.lang.reflect.Field;

/**
 * Test setup of the SDK singletons, which outlive a single Robolectric test: the routes are
 * registered once per run (Router refuses a second registration), later tests only point
 * UserAppHelper at their own Application; online parameters are reloaded from the given JSON.
 */
public final class SdkTestSetup {
    private static boolean initialised;

    private SdkTestSetup() {
    }

    public static void init(Application app, String onlineParamsJson) throws Exception {
        app.getSharedPreferences(OnlineConfigManager.prefsName, Context.MODE_PRIVATE).edit()
                .putString(OnlineConfigManager.cachedParamsKey, onlineParamsJson).commit();
        Field configMap = OnlineConfigManager.class.getDeclaredField("configMap");
        configMap.setAccessible(true);
        configMap.set(OnlineConfigManager.getInstance(), null);
        if (!initialised) {
            UserAppHelper.getInstance().init(app);
            initialised = true;
        } else {
            Field appField = UserAppHelper.class.getDeclaredField("app");
            appField.setAccessible(true);
            appField.set(UserAppHelper.getInstance(), app);
        }
    }
}

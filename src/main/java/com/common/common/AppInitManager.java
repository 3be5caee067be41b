package com.common.common;

import android.app.Application;

import app.device.ActivityStack;
import app.device.TaskLauncher;

/**
 * Gives the application context to the app-wide singletons that keep the first context they get,
 * before any activity could hand them its own: the activity stack and the task launcher.
 */
public class AppInitManager {
    private static final AppInitManager instance = new AppInitManager();

    public static AppInitManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        ActivityStack.getInstance(app);
        TaskLauncher.initAppContext(app);
    }
}

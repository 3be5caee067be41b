/*
 * Launch task that runs the app initializer first and then starts online-time tracking on the
 * current application.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.tasker.LaunchTask;

import startup.AppInitializer;

public class AppStartTask extends LaunchTask {
    private String TAG = "Launch-AppStartTask";

    @Override
    public void run() {
        AppInitializer.init();
        OnlineTimeAgent.init(UserApp.curApp());
    }
}

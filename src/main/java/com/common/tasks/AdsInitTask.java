/*
 * Launch task that runs the all-process ads setup. It takes the launcher's stored context and
 * falls back to the current app when that is null.
 */
package com.common.tasks;

import app.device.TaskLauncher;

import android.app.Application;
import android.content.Context;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.tasker.SimpleTask;

public class AdsInitTask extends SimpleTask {
    private String TAG = "Launch-AdsManagerInitTask";

    @Override
    public void run() {
        Context currentAppContext = TaskLauncher.getAppContext();
        if(currentAppContext==null){
            currentAppContext = UserApp.curApp();
        }
        // Only an Application is accepted, so if neither source gives one, no ads setup happens.
        if(currentAppContext instanceof Application) {
            AdsManagerHelper.getInstance().initAdsInAllProcess((Application) currentAppContext);
        }
    }
}

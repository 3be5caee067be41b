/*
 * Initialises the account login bridge with the application context during launch.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.BaseTask;

import app.provider.bridge.AccountLoginBridge;

public class LoginInitTask extends BaseTask {
    private String TAG = "Launch-LoginInitTask";

    @Override
    public void run() {
        AccountLoginBridge.init(UserApp.curApp());
    }
}

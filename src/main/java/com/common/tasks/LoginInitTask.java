package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.BaseTask;

import helper.LoginHelper;

/**
 * Initialises login with the application context.
 */
public class LoginInitTask extends BaseTask {
    private String TAG = "Launch-LoginInitTask";

    @Override
    public void run() {
        LoginHelper.init(UserApp.curApp());
    }
}

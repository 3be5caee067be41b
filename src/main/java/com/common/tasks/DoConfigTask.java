/*
 * Launch task that notifies the upgrade bridge that the welcome page loads its configuration,
 * logging before and after the call.
 */
package com.common.tasks;

import app.device.Logger2;

import com.common.tasker.LaunchTask;

import app.provider.bridge.UpgradeBridge;

public class DoConfigTask extends LaunchTask {

    public static final String TAG = "Launch-DoConfigTask";

    @Override
    public void run() {
        Logger2.info(TAG, "开始检查更新");
        UpgradeBridge.notifyWelcomeLoadConfig();
        Logger2.info(TAG, "结束检查更新");
    }
}

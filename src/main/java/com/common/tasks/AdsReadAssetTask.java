/*
 * Launch task that, on the current app, runs the all-process ads setup and then the per-app ads
 * setup, in that order, and logs completion.
 */
package com.common.tasks;

import app.device.Logger2;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.tasker.LaunchTask;

public class AdsReadAssetTask extends LaunchTask {
    private String TAG = "Launch-AdsReadAssetTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAdsInAllProcess(UserApp.curApp());
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());
        Logger2.info(TAG, "AdsReadAssetTask finish ");
    }
}

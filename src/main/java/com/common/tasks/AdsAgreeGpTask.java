/*
 * Launch task that runs the ads helper's after-cold-launch setup with the application context,
 * then logs completion with the current thread.
 */
package com.common.tasks;

import app.device.Logger2;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.tasker.SimpleTask;

public class AdsAgreeGpTask extends SimpleTask {
    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
            AdsManagerHelper.getInstance().initAdsAfterColdLaunch(UserApp.curApp().getApplicationContext());

        Logger2.info(TAG, "AdsAgreeTask finish " + Thread.currentThread());
    }
}

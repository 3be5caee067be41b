/*
 * Launch task that initialises ads against the current application object and logs the finishing
 * thread, using the same log tag as the other ads-agree tasks.
 */
package com.common.tasks;

import app.device.Logger2;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.tasker.SimpleTask;

public class AdsAgreeOverseaTask extends SimpleTask {
    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
            AdsManagerHelper.getInstance().initAds(UserApp.curApp());

        Logger2.info(TAG, "AdsAgreeTask finish " + Thread.currentThread());
    }
}

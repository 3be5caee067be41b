/*
 * Launch task that initialises ads twice: first with the application, then with the router host's
 * activity when a host exists and exposes one.
 */
package com.common.tasks;

import app.device.Logger2;
import app.router.PageRouter;

import com.common.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.common.common.helper.AdsManagerHelper;
import com.common.tasker.SimpleTask;

public class AdsAgreeTask extends SimpleTask {
    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());
        // The cast requires the router's host to be a WelcomeAct; any other host type throws
        // ClassCastException here.
        WelcomeAct hostAct = (WelcomeAct) PageRouter.getInstance().getHost();
        if(hostAct!= null && hostAct.getAct()!= null){
            AdsManagerHelper.getInstance().initAds(hostAct.getAct());
        }
        Logger2.info(TAG, "initAdsInAllProcess finish " + Thread.currentThread());
    }
}

package com.common.tasks;

import app.device.ActivityStack;
import device.AppTimeStore;
import app.daltalor.FirebaseAnalyticsHelper;
import app.daltalor.NdStatisticHelper;

import com.common.common.UserApp;
import com.common.tasker.LaunchTask;

import helper.LaunchHelper;

import report.ReportScheduler;

public class AppLaunchTask extends LaunchTask {
    //LogCat Tag
    public static final String TAG = "Launch-AppLaunchTask";

    @Override
    public void run() {
        // The open time is recorded before the SDK and helper setup that follow.
        AppTimeStore.getInstance().setLong("app_open", System.currentTimeMillis());
        FirebaseAnalyticsHelper.initSdk();
        LaunchHelper.init();
        // Lifecycle callbacks are registered here, so ActivityStack only tracks activities started
        // after this point.
        UserApp.curApp().registerActivityLifecycleCallbacks(ActivityStack.getInstance(UserApp.curApp()).getLifecycleCallbacks());
        // 定时上报
        ReportScheduler.schedule(ReportScheduler.startupReport);
        ReportScheduler.schedule(ReportScheduler.eventReport);
        NdStatisticHelper.preInit(UserApp.curApp());
    }
}

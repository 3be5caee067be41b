/*
 * Launch task for early app-wide setup. It records the app_open start time, initialises Firebase
 * config, messaging and sensitive-word support, and registers the activity stack's lifecycle
 * callbacks. It then reports the start-total and application events and pre-initialises
 * NdStatistic.
 */
package com.common.tasks;

import app.device.ActivityStack;
import app.device.PerformanceReporter;
import app.daltalor.FirebaseAnalyticsHelper;
import app.daltalor.NdStatisticHelper;

import com.common.common.UserApp;
import com.common.tasker.LaunchTask;

import app.provider.bridge.SensitiveWordBridge;

import dbt.performance.ReportScheduler;

public class AppLaunchTask extends LaunchTask {
    //LogCat Tag
    public static final String TAG = "Launch-AppLaunchTask";

    @Override
    public void run() {
        PerformanceReporter.getInstance().setStartTime("app_open", System.currentTimeMillis());
        FirebaseAnalyticsHelper.initFireConfig();
        // Push messages are kept (and de-duplicated) only once FCM is set up.
        FirebaseAnalyticsHelper.initFcm();
        SensitiveWordBridge.init();
        // Only activities created after this registration are tracked by ActivityStack, whose
        // background state doReleaseANRIntercept later checks.
        UserApp.curApp().registerActivityLifecycleCallbacks(ActivityStack.getInstance(UserApp.curApp()).getLifecycleCallbacks());
        // 定时上报
        ReportScheduler.reportApplicationEvent(ReportScheduler.startTotalKey);
        ReportScheduler.reportApplicationEvent(ReportScheduler.applicationKey);
        NdStatisticHelper.preInit(UserApp.curApp());
    }
}

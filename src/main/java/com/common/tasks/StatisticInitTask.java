/*
 * Starts statistics reporting during launch and sends the launch events. It records the version
 * launch, sets up statistics on the SDK thread pool, and starts the install referrer. It then
 * reports app_open in both the old and new formats, an APM open event and the start_act timing. An
 * app_foreground event follows when the router is attached, and the device performance score comes
 * last.
 */
package com.common.tasks;

import app.device.Logger2;
import app.device.AbTestHelper;
import app.device.AppConfigHolder;
import device.IntentParamParser;
import app.device.PerformanceReporter;
import app.device.PriceFormatter;
import app.device.SdkThreadManager;
import app.daltalor.CrashReportHelper;
import app.daltalor.EventTracker;
import app.daltalor.NdStatisticHelper;
import app.router.PageRouter;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.StatisticUtils;
import com.common.game.GameActHelper;
import com.common.newstatistic.StatisticSettings;
import com.common.tasker.BaseTask;

import app.provider.bridge.UtmSourceProvider;

import java.util.HashMap;
import java.util.Map;

public class StatisticInitTask extends BaseTask {
    /**
     * Divisor that turns millisecond durations into whole seconds.
     */
    private final long MILLI_SECOND = 1000;

    private String TAG = "Launch-StatisticInitTask";
    private String APP_OPEN_OLD_EVENT_KEY = "app";                      // 兼容老统计
    private String APP_FOREGROUND_EVENT_KEY = "app_foreground";
    private String START_ACT_PERFORMANCE_EVENT_KEY = "start_act";       // 首页启动事件

    @Override
    public void run() {
        // 统计参数
        AbTestHelper.getInstance().recordVersionLaunch(UserApp.curApp());
        // Statistics must be set up before the report calls below, which all go through
        // StatisticUtils or the event trackers.
        StatisticUtils.initStatistics(UserApp.curApp(), SdkThreadManager.getInstance(UserAppHelper.getAppType()).getThreadPool());
        // 初始化 utm-source
        UtmSourceProvider.getInstance().initInstallReferrer();
        StatisticUtils.onEventNextDayStart(UserApp.curApp());

        reportAppOpenEvent();
        reportApmAppOpen();
        reportStartActPerformance();

        // app_foreground is sent only when the router is attached, and even then only for google
        // channels.
        if (!PageRouter.getInstance().isDetached()) {
            reportEnterForeground();
        }

        reportDeviceLevel();
    }

    private void reportStartActPerformance() {
        // Time between the "app_open" and "start_act" marks. The value is null when either mark is
        // missing, and then nothing is sent.
        Long duration = PerformanceReporter.getInstance().diff("app_open", "start_act");
        if (duration != null) {
            long second = duration/MILLI_SECOND;

            // Only launches under 10 whole seconds are reported. For example, 9500 ms becomes 9
            // and is sent, while 10000 ms becomes 10 and is dropped.
            if (second < 10) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("count", BaseActivityHelper.getUserLauncherCount());
                param.put("_duration_ms", duration);
                EventTracker.newEventWithAttr(START_ACT_PERFORMANCE_EVENT_KEY, param, 0);
            }
        }
    }

    /**
     * 上报 app_open 事件, 包含了老事件和新事件
     */
    private void reportAppOpenEvent() {
        // Both flags are read once and passed to both event formats, so the old and new events
        // agree.
        boolean isFirstOpenForLife = AbTestHelper.getInstance().isNewInstallSession();
        boolean isFirstOpenForDay = AbTestHelper.getInstance().isFirstLaunch();

        // The old event goes out before the user-info reporting init; the new one after it.
        reportOldAppOpenEvent(isFirstOpenForLife, isFirstOpenForDay);

        NdStatisticHelper.initUserReporting(UserApp.curApp());
        reportNewAppOpenEvent(isFirstOpenForLife, isFirstOpenForDay);

        // Flushed after both events so the queued statistics are written together.
        StatisticSettings.getInstance().flush();
    }

    private void reportApmAppOpen() {
        CrashReportHelper.broadcastActiveEvent("app_open_apm", null);
    }

    private void reportEnterForeground() {
        String appChannel = AppConfigHolder.getInstance().getChannel();
        if (!TextUtils.isEmpty(appChannel) && appChannel.contains("google")) {
            Logger2.debug(TAG, "google channel add app_foreground event");
            EventTracker.reportEventSimple(APP_FOREGROUND_EVENT_KEY, 0);
        }
    }

    private void reportNewAppOpenEvent(boolean first, boolean dayFirst) {
        HashMap<String, Object> params = new HashMap<>();

        int openCount = AbTestHelper.getInstance().getLaunchCount();
        params.put("count", openCount);
        params.put("life_first", first);
        params.put("day_first", dayFirst);

        // The online parameter is parsed as an int with a default of 0, and any non-zero value
        // adds "att": true to the event.
        boolean isOpenAdjustConversion = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("report_appopen_to_af"), 0) != 0;
        if (isOpenAdjustConversion) {
            params.put("att", true);
        }

        Activity activity = null;
        // Finds the launching activity the same way as the launch tasks do, through the host
        // listener when detached or the host otherwise. Without an activity the intent parameters
        // are left out.
        if (PageRouter.getInstance().isDetached()) {
            if (PageRouter.getInstance().getHostListener() != null) {
                activity = PageRouter.getInstance().getHostListener().getAct();
            }
        } else {
            if (PageRouter.getInstance().getHost() != null) {
                activity = PageRouter.getInstance().getHost().getAct();
            }
        }

        if (activity != null) {
            Activity act = activity;
            // open_source and open_uri are added only when they are present and non-empty in the
            // launch intent.
            Map<String, String> intentParam = IntentParamParser.parse(act.getIntent());
            if (intentParam != null) {
                String openSource = intentParam.get("open_source");
                String openUri = intentParam.get("open_uri");

                if (!TextUtils.isEmpty(openSource)) {
                    params.put("open_source", openSource);
                }
                if (!TextUtils.isEmpty(openUri)) {
                    params.put("open_uri", openUri);
                }

            }
        }


        StatisticUtils.onNewEvent("app_open", params, 0);
    }

    private void reportOldAppOpenEvent(boolean isFirstOpenForLife, boolean isFirstOpenForDay) {
        // The event value is built from suffixes. A first-ever launch that is also the day's first
        // gives "app_open_life_first_day_first", and a plain launch gives "app_open".
        StringBuffer sb = new StringBuffer("app_open");
        if (isFirstOpenForLife) {
            sb.append("_life_first");
        }

        if (isFirstOpenForDay) {
            sb.append("_day_first");
        }

        StatisticUtils.onEvent(APP_OPEN_OLD_EVENT_KEY, sb.toString());
    }

    /**
     * 在启动页进行设备性能上报
     */
    private void reportDeviceLevel() {
        // Runs last, after all the open events.
        GameActHelper.gameGetDevicePerformanceScore();
    }
}

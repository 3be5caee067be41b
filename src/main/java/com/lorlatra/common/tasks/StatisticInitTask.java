/*
 * Starts statistics at app launch and picks between immediate, delayed and consent-free
 * initialization. run decides from ConsentUtils and the privacy agreement. Two static flags,
 * shared by every instance, record whether initialization happened or was put off to a later run.
 * initStatistic sets up AppOpenTracker and StatisticUtils and sends an app_open event whose name
 * and parameters encode first-launch flags and intent extras. It then flushes NewStatisticManager
 * and reports start_act timing when that timing is under ten seconds.
 */
package com.lorlatra.common.tasks;

import app.device.PriceFormatter;
import app.device.Logger2;
import android.text.TextUtils;

import com.common.tasker.TaskerBaseTask;
import com.common.common.BaseActivityHelper;
import com.weltaria.common.privacy.PrivacyDialogs;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.weltaria.common.act.v2.base.ActivityWrapper;
import app.device.ActivityStack;
import com.weltaria.common.newstatistic.NewStatisticManager;
import com.weltaria.common.onlineconfig.ConfigFetcher;
import com.weltaria.common.statistic.StatisticHelper;
import com.weltaria.common.utils.AppOpenTracker;
import com.weltaria.common.utils.AppTypeConfig;
import com.weltaria.common.utils.ConsentUtils;
import com.weltaria.common.utils.IntentParser;
import app.device.PerformanceReporter;
import com.common.common.utils.StatisticUtils;
import com.tallara.common.statistic.EventReporter;
import com.tallara.common.statistic.StatisticSdk;

import java.util.HashMap;
import java.util.Map;

public class StatisticInitTask extends TaskerBaseTask {

    private static final String TAG = "StatisticInitTask";

    /**
     * Set after initStatistic runs; once set, every later run does nothing.
     */
    private static boolean isAlreadyInitSDK = false;
    /**
     * Set when a run skipped initialization, so that the next run initializes whatever the privacy
     * state is.
     */
    private static boolean isDelayInitSDK = false;

    private boolean canInitStatisticEarlier() {
        // When the online parameter initStatisticsSDKSite parses to non-zero, this call shows the
        // privacy dialog before checking the agreement.
        boolean isInitStatisticSDKSite = PriceFormatter.parseInt(BaseActivityHelper.getOnlineConfigParams("initStatisticsSDKSite"), 0) != 0;
        if(isInitStatisticSDKSite){
            PrivacyDialogs.show();
        }
        if(PrivacyDialogs.isPrivacyAgreed()){
            return true;
        }
        return false;
    }

    private void initStatistic(boolean forceInit) {
        AppOpenTracker.getInstance().init(UserApp.curApp());
        // StatisticSdk.init is called only on the forced path, which run takes when consent was
        // not accepted, and only if consent is required.
        if(forceInit && ConsentUtils.isConsentRequired()){
            StatisticSdk.init();
        }

        StatisticUtils.initStatistics(UserApp.curApp(), AppTypeConfig.forType(UserAppHelper.getAppType()).getConfig());
        StatisticUtils.onEventNextDayStart(UserApp.curApp());

        boolean isLifeFirst = AppOpenTracker.getInstance().isLifeFirst();
        boolean isDayFirst = AppOpenTracker.getInstance().isDayFirst();

        // Suffixes stack in a fixed order: the first ever launch sends
        // app_open_life_first_day_first, the first launch of a later day sends app_open_day_first,
        // and other launches send plain app_open.
        String event = "app_open";
        if (isLifeFirst) {
            event += "_life_first";
        }
        if (isDayFirst) {
            event += "_day_first";
        }
        StatisticUtils.onEvent("app", event);

        StatisticHelper.getInstance().init(UserApp.curApp());

        Map<String, Object> params = new HashMap<>();
        params.put("count", AppOpenTracker.getInstance().getCount());
        params.put("life_first", isLifeFirst);
        params.put("day_first", isDayFirst);
        // att is added only when the online parameter report_appopen_to_af parses to non-zero.
        boolean report2AF = PriceFormatter.parseInt(BaseActivityHelper.getOnlineConfigParams("report_appopen_to_af"), 0) != 0;
        if (report2AF) {
            params.put("att", true);
        }
        ActivityWrapper topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity != null) {
            if (topActivity.getAct() != null) {
                Map<String, String> dataMap = IntentParser.parseExtras(topActivity.getAct().getIntent());
                if (dataMap != null) {
                    // Extras are copied only when present and non-empty, so a missing key adds
                    // nothing to the event.
                    String openSource = "";
                    if (dataMap.containsKey("open_source")) {
                        openSource = dataMap.get("open_source");
                    }

                    String openUri = "";
                    if (dataMap.containsKey("open_uri")) {
                        openUri = dataMap.get("open_uri");
                    }

                    if (!TextUtils.isEmpty(openSource)) {
                        params.put("open_source", openSource);
                    }
                    if (!TextUtils.isEmpty(openUri)) {
                        params.put("open_uri", openUri);
                    }
                }
            }
        }

        StatisticUtils.onNewEvent("app_open", params, new int[]{0});

        NewStatisticManager.getInstance().flush();

        // Integer division means 9999 ms passes and 10000 ms fails, and a null diff skips the
        // report; a fresh map keeps the app_open parameters out of this event.
        Long duration = PerformanceReporter.getInstance().diff("app_open", "start_act");
        if (duration != null && duration / 1000 < 10) {
            params = new HashMap<>();
            params.put("count",BaseActivityHelper.getUserLauncherCount());
            params.put("_duration_ms", duration);

            EventReporter.report("start_act", params, new int[]{0});
        }
    }

    @Override
    public void run() {
        boolean isAlreadyAgreePrivacy = ConsentUtils.isConsentAccepted();
        // Consider consent accepted but privacy not agreed: the first run only sets
        // isDelayInitSDK. The second run reaches the else branch because that flag is set, so it
        // initializes and logs the ConfigFetcher state.
        if(!isAlreadyInitSDK) {
            if (isAlreadyAgreePrivacy) {
                boolean canInitUmengSDK = canInitStatisticEarlier();
                if (!isDelayInitSDK && !canInitUmengSDK) {
                    isDelayInitSDK = true;
                } else {
                    initStatistic(false);
                    if (isDelayInitSDK) {
                        if (ConfigFetcher.getInstance().isReady()) {
                            if (ConfigFetcher.getInstance().isSuccess()) {
                                Logger2.log(TAG, "重启在线参数成功");
                            } else {
                                Logger2.log(TAG, "重启在线参数失败，当前正在请求中");
                            }
                        }
                    }
                    isAlreadyInitSDK = true;
                    isDelayInitSDK = true;
                }
            } else {
                // Without accepted consent, initialization is forced at once, and initStatistic
                // may also start StatisticSdk.
                initStatistic(true);
                isAlreadyInitSDK = true;
            }
        }
    }
}

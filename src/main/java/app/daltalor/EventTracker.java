/*
 * Fans app events out to several analytics back ends: StatisticEventTracker and
 * SequenceEventTracker for simple and sequenced events, plus AppsFlyerTracker, NdStatisticHelper,
 * Firebase and the applog bridge. init must run once at application start so the trackers and
 * AppsFlyer are set up before any report arrives. Events that carry properties flow through
 * newEventWithAttr into newEvent. newEvent filters them through AdCommonParams and
 * AdEventProcessor, resolves the final event id, tells AdsManagerHelper about game entry and
 * levels, and routes each event by platform code using shouldReport. The foreground and background
 * handlers share a PerformanceReporter timer, so the background duration can be attached when the
 * app returns.
 */
package app.daltalor;

import app.device.Logger2;
import adevent.AdEventProcessor;
import app.provider.bridge.ApplogHelper;
import app.channel.ConfigPreferences;
import app.device.PerformanceReporter;
import app.device.PriceFormatter;
import sequence.SequenceEventTracker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleySingleton;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.statistic.OnlineTimeHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
    /**
     * Filled lazily on the first platform-1 report from the dbt_flush_events online config and
     * then kept for the life of the process, so later config changes are not picked up.
     */
    private static ArrayList<String> flushEvents;

    public static void init(Context application, ExecutorService singleExecutor) {
        log("统计SDK初始化(Application)");
        // Both trackers share the same Volley request queue and the caller's executor.
        StatisticEventTracker.init(application, VolleySingleton.getInstance(application).getRequestQueue(), singleExecutor);
        SequenceEventTracker.init(application, VolleySingleton.getInstance(application).getRequestQueue(), singleExecutor);

        // Defaults to false when the ads config has no delayReportStatistic entry; the value is
        // handed to AppsFlyerTracker.initSdk as delayReport.
        boolean delayStatisticConfig = ConfigPreferences.getAdsBoolean("delayReportStatistic", false);
        AppsFlyerTracker.initSdk(UserAppHelper.curApp(), delayStatisticConfig);
        NdStatisticHelper.initSdk(UserAppHelper.curApp());
        new OnlineTimeHelper().startReporting(application);
    }

    public static void onGameActivityInit(Activity act) {
        log("统计SDK初始化(GameAct)");
    }

    // App级别

    // 进入App
    public static void onAppForeground(Context context) {
        log("统计SDK进入前台");
        // Retention is re-reported on foreground only when the ads config opts in;
        // RetentionReporter itself reports each launch day at most once.
        if (ConfigPreferences.getAdsBoolean("onAppEnterForegroundReportDayStart", false)) {
            reportRetention(UserAppHelper.curApp());
        }
        // Measures the time since onAppBackground stamped "app_background". When this is null, no
        // start time is available and the event goes out without background_duration.
        Long backgroundMillis = PerformanceReporter.getInstance().elapsed("app_background");
        HashMap<String, Object> props = new HashMap<>();
        if (backgroundMillis != null) {
            props.put("background_duration", backgroundMillis);
            // Platform 0 means every platform, per shouldReport.
            newEventWithAttr("app_foreground", props, 0);
        } else {
            reportEventSimple("app_foreground", 0);
        }
        reportEvent(context, "app", "app_foreground");
        CrashReportHelper.broadcastActiveEvent("app_foreground_apm", null);
    }

    public static void onAppBackground(Context context) {
        log("统计SDK进入后台");
        StatisticEventTracker.getInstance().flush();
        SequenceEventTracker.getInstance().flush();

        String appState = "app_background";
        HashMap<String, Object> props = new HashMap<>();
        String pendingEvent = AdCommonParams.getInstance().getPendingEvent();
        HashMap<String, Object> pendingEventParams = AdCommonParams.getInstance().getPendingEventParams();
        // The last pending event name goes in as last_event and its params are merged afterwards,
        // so a param also named last_event overwrites it.
        if (pendingEvent != null) {
            props.put("last_event", pendingEvent);
            if (pendingEventParams != null) {
                props.putAll(pendingEventParams);
            }
        }
        newEventWithAttr(appState, props, 0);

        reportEvent(context, "app", appState);
        // Stamped after reporting; onAppForeground reads the elapsed time from this same key.
        PerformanceReporter.getInstance().setStartTime(appState, System.currentTimeMillis());
        CrashReportHelper.broadcastActiveEvent("app_background_apm", null);
    }

    // 留存
    public static void reportRetention(Context context) {
        log("统计SDK-上报留存");
        RetentionReporter.reportRetentionDay(context);
        AppsFlyerTracker.reportNextDayStart(context);
        ApplogHelper.getInstance().reportNextDayStart(context);
    }

    /**
     * The duration is forwarded only to AppsFlyer, as liveTims, with node as DTIME.
     */
    public static void reportUsageDuration(Long durationSeconds, int node) {
        log("统计SDK-获取App使用时长：" + durationSeconds);
        AppsFlyerTracker.onEventOnLineTime(durationSeconds, node);
    }

    // Tag级别

    public static void onPageStart(String pagename) {
        log("统计SDK-页面开始");
    }

    public static void onPageEnd(String pagename) {
        log("统计SDK-页面结束");
    }

    public static void onGameLevelStart(String value) {
        log("统计SDK-游戏等级开始");
    }

    public static void onGameLevelComplete(String value) {
        log("统计SDK-游戏等级完成");
    }

    public static void reportEventById(Context context, String key) {
        log("统计SDK-事件统计：" + key);
        StatisticEventTracker.log(key);
    }

    public static void onResume(Activity activity) {
        log("统计SDK-onResume");
    }

    public static void onPause(Activity activity) {
        log("统计SDK-onPause");
    }

    /**
     * With an empty map the event passes through newEventWithAttr with isAttribute false, since no
     * att key can be present.
     */
    public static void reportEventSimple(String key, int... platforms) {
        newEventWithAttr(key, new HashMap<String, Object>(), platforms);
    }

    public static void onGameLevelFail(String value) {
        log("统计SDK-游戏等级失败");
    }

    /**
     * Goes straight to NdStatisticHelper, skipping the AdCommonParams and AdEventProcessor filters
     * and the platform routing of newEvent.
     */
    public static void reportEventParams(Context context, String key, HashMap<String, Object> params) {
        log("统计SDK-事件统计：" + key + ",param:" + params.toString());
        NdStatisticHelper.reportEvent(key, new Gson().toJson(params));
    }

    public static void reportJsonEvent(String key, String property, int... platforms) {
        try {
            Gson gson = new Gson();
            HashMap<String, Object> jsonMap = new HashMap<>();
            // Only top-level keys are copied; nested objects and arrays stay as JSONObject or
            // JSONArray values. Invalid JSON throws here, and the event is dropped after the stack
            // trace is printed.
            JSONObject jsonObj = new JSONObject(property);
            Iterator<String> it = jsonObj.keys();
            while (it.hasNext()) {
                String jsonKey = it.next();
                jsonMap.put(jsonKey, jsonObj.get(jsonKey));
            }
            newEventWithAttr(key, jsonMap, platforms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void newEventWithAttr(String key, HashMap<String, Object> props, int... platforms) {
        boolean isAttribute = false;
        if (props != null) {
            // att is a control flag, not event data. It is converted with
            // PriceFormatter.toBoolean, defaulting to false, and removed from the caller's map
            // before reporting, so that map is changed in place.
            if (props.containsKey("att")) {
                isAttribute = PriceFormatter.toBoolean(props.get("att"), false);
                props.remove("att");
            }
        }
        newEvent(key, props, isAttribute, platforms);
    }

    // platforms: 0 或为空表示全部; 1 : NdStatisticHelper; 3 : AppsFlyer; 4 : Firebase
    public static void newEvent(String key, HashMap<String, Object> props, boolean isAttribute, int... platforms) {
        // A null map is replaced by an empty one through reportEventSimple, which re-enters
        // newEvent with isAttribute false, so the caller's attribute flag is not kept.
        if (props == null) {
            log("统计SDK-新统计参数为空，执行onNewEvent(eventId, platforms)函数");
            reportEventSimple(key, platforms);
            return;
        }
        // AdCommonParams may veto the event; it receives the original key before any renaming by
        // resolveEventId.
        boolean canReport = AdCommonParams.getInstance().handleEvent(key, props, platforms);
        if (!canReport) {
            log("统计SDK-新统计：" + key + " [SET FILTER], properties:" + props.toString());
            return;
        }
        if (AdEventProcessor.isFiltered(key, props)) {// AdShowEvent 过滤
            log("统计SDK-新统计：AdShowEvent ：" + key + " [SET FILTER], properties:" + props.toString());
            return;
        }
        // From here on eventId, which may differ from key, is the name used for logging, the game
        // hooks and every platform.
        String eventId = AdEventProcessor.resolveEventId(key, props);
        if (TextUtils.equals("app_launch", eventId)) {
            // app_launch is logged at the verbose level, while every other id uses debug.
            logWarning("统计SDK-新统计：" + eventId + ", properties:" + props.toString() + ". isAttribute:" + isAttribute);
        } else {
            log("统计SDK-新统计：" + eventId + ", properties:" + props.toString() + ". isAttribute:" + isAttribute);
        }


        // start, game_start and game_continue feed AdsManagerHelper. A missing game_name or
        // mode_level, or text that JSONObject cannot parse, only prints a stack trace, and the
        // event is still reported below.
        if ("start".equals(eventId)) {
            try {
                JSONObject object = new JSONObject(props.toString());
                String gameName = object.getString("game_name");
                Logger2.logDebug("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterGame---gameName:" + gameName);
                AdsManagerHelper.getInstance().onEnterGame(gameName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("game_start".equals(eventId) || "game_continue".equals(eventId)) {
            try {
                JSONObject object = new JSONObject(props.toString());
                String level = object.getString("mode_level");
                Logger2.logDebug("COM-StatisticHelper", "COMEnterGameManagerImp---onEnterLevel---level:" + level);
                AdsManagerHelper.getInstance().modeLevel(eventId, level);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Attribution events additionally go to AppsFlyer (code 3) and Firebase (code 4); platform
        // 1 gets every event that passed the filters, whether it is an attribution event or not.
        if (isAttribute) {
            // 归因事件另报给 AppsFlyer 和 Firebase
            if (shouldReport(3, platforms)) {
                AppsFlyerTracker.onEventWithParams(eventId, props);
            }
            if (shouldReport(4, platforms)) {
                FirebaseAnalyticsHelper.logEventMap(eventId, props);
            }
        }
        if (shouldReport(1, platforms)) {
            NdStatisticHelper.reportEvent(eventId, new Gson().toJson(props));
            if (flushEvents == null) {
                flushEvents = new ArrayList<>();
                String str = PriceFormatter.asString(BaseActivityHelper.getOnlineConfigParams("dbt_flush_events"), "");
                Log.d("COM-StatisticHelper", "在线获取的FLUSH_EVENTS为：" + str);
                if (!TextUtils.isEmpty(str)) {
                    // Full-width commas are normalized before splitting, so "a，b, c" becomes [a,
                    // b, c] after trimming.
                    String[] events = str.replace("，", ",").split(",");
                    for (String event : events) {
                        flushEvents.add(event.trim());
                    }
                }
                Log.d("COM-StatisticHelper", "FLUSH_EVENTS为：" + flushEvents.toString());
            }
            // Listed event ids make NdStatisticHelper flush its pending events right after this
            // one is reported.
            if (flushEvents.contains(eventId)) {
                NdStatisticHelper.flushPendingEvents();
            }
        }
    }

    // 平台列表为空或仅为 0 时表示上报到全部平台
    public static boolean shouldReport(int platform, int... platforms) {
        // An absent or empty list, or exactly {0}, means all platforms; otherwise codes must match
        // exactly. For example, {1, 4} gives true for 1 and false for 3, and {0, 3} gives false
        // for 1 because 0 no longer means all.
        if (platforms != null && platforms.length != 0 && (platforms.length != 1 || platforms[0] != 0)) {
            for (int p : platforms) {
                if (platform == p) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static void reportEventCount(Context context, String key, int count) {
        log("统计SDK-事件统计：" + key + ",n:" + count);
        StatisticEventTracker.reportEventCount(key, count);
    }

    public static void reportEvent(Context context, String key, String label) {
        log("统计SDK-事件统计：" + key + ",label:" + label);
        StatisticEventTracker.reportEvent(key, label);
    }

    public static void reportEventWithCount(Context context, String key, String label, int count) {
        log("统计SDK-事件统计：" + key + ",label:" + label + ",n:" + count);
        StatisticEventTracker.reportEventWithCount(key, label, count);
    }

    public static void reportTimedEvent(Context context, String key, int longin) {
        log("统计SDK-时长统计：" + key + ",ms:" + longin);
        StatisticEventTracker.reportTime(key, longin);
    }

    public static void reportDuration(Context context, String key, String label, int b, int longin) {
        log("统计SDK-时长统计：" + key + ",label:" + label + ",ms:" + longin);
        StatisticEventTracker.reportTimedEvent(key, label, b, longin);
    }

    public static void reportPurchaseItem(String msg, int gold, double price) {
        log("统计SDK-购买道具:" + msg + ", number:" + gold + ", price" + price);
    }

    public static void reportPurchase(Float amount, String contentType, String contentId, String currency) {
        log("统计SDK-上报购买信息：" + amount + ",contentType:" + contentType + ",contentId:" + contentId + ",currency:" + currency);
    }

    public static void onEventOrder(String orderId, String currency) {
        log("统计SDK-订单:" + orderId + ", currency:" + currency);
    }

    // 带标签的新统计：标签作为 "label" 属性上报
    public static void onNewEventWithLabel(String key, String label, int... platforms) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("label", label);
        newEventWithAttr(key, props, platforms);
    }

    public static void reportSequenceEvent(String level, String attrs) {
        log("统计SDK-顺序事件：" + level + ",label:" + attrs);
        SequenceEventTracker.reportSequenceEvent(level, attrs);
    }

    public static void setDebugMode(boolean isDebug) {
        log("设置Debug模式:" + isDebug);
    }

    public static void log(String msg) {
        Logger2.logDebug("COM-StatisticHelper", msg);
    }

    public static void logWarning(String msg) {
        Logger2.logVerbose("COM-StatisticHelper", msg);
    }

    /**
     * AppsFlyer already receives the level through onEventOnLineTimeLevel, so app_run_level is
     * sent as an attribution event limited to platforms 1 and 4, which keeps it off AppsFlyer.
     */
    public static void reportAppRunLevel(int node) {
        log("统计SDK-App使用时长等级:" + node);

        RetentionReporter.reportLevelTime(node);
        AppsFlyerTracker.onEventOnLineTimeLevel(node);
        ApplogHelper.getInstance().reportOnlineTime(node);

        HashMap<String, Object> props = new HashMap<>();
        props.put("level", node);
        newEvent("app_run_level", props, true, 1, 4);
    }
}

/*
 * Holds the current game context for analytics events and decides which users fall into sampled
 * reporting groups. handleEvent is the entry point: it keeps per-name play counters in the
 * GAME_PARAM preferences, stamps total_count onto the caller's parameter map, and updates
 * gameName, modeName, modeLevel, modeDifficulty and videoName. When EventTracker.shouldReport
 * allows, it passes the event to recordEvent, which keeps the latest event that is in neither the
 * built-in lists nor the online last_event_filter as the pending event. The is...Enabled methods
 * compare one persisted per-user ratio against online thresholds, and the getters expose the
 * remembered state to other reporters.
 */
package app.daltalor;

import app.device.PriceFormatter;
import app.device.Logger2;
import app.onlineconfig.OnlineParamManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AdCommonParams {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile AdCommonParams instance = null;
    /**
     * Event names in these five built-in lists are never stored as the pending event by
     * recordEvent; ads_revenue appears in two of them.
     */
    private final List<String> gameEvents = Arrays.asList("gaming", "mode_gaming", "level_gaming", "app_run", "ui_open", "ui_close", "element_use", "game_background");
    private final List<String> videoEvents = Arrays.asList("video_show", "video_click", "video_play", "video_success", "video_unable", "video_noAds", "video_fail");
    private final List<String> payEvents = Arrays.asList("pay_show", "pay_click", "pay_success", "pay_fail", "resume_request", "resume_success", "subscriptions_cancel", "subscriptions_over", "subscriptions_renew");
    private final List<String> adEvents = Arrays.asList("dbt_ad_request", "ads_revenue", "dbt_ad_success", "dbt_ad_showTimeOut", "ad_success_duration", "dbt_ad_ApiAutoJumpTrack",
            "inters_show_level", "inters_click_level", "video_click_level", "Insertads_all", "Insertads_select", "Insertads_show", "Insertads_nonet", "Insertads_nonet_permission", "stay_ad", "stay_ads_show",
            "stay_ads_click", "stay_ads_destory", "stay_receiver", "stay_service", "staty_activity", "stay_permission");
    private final List<String> appEvents = Arrays.asList("app_open", "start_act", "game_act", "app_home", "app_run_level", "app_close", "app_foreground", "app_background", "start_act_exception", "dbt_performance", "app_permisssion_agree", "get_config", "ads_revenue", "ads_user_value");
    private String gameName;
    private String modeName;
    private int modeLevel;
    private String mainGameName;
    private HashMap<String, Object> pendingEventParams;
    private String pendingEvent;
    private String videoName;
    /**
     * Per-user bucket; 0 means not yet loaded, see getRatio.
     */
    private int ratio = 0;
    /**
     * Stays -1 until captureModeDifficulty sees a start-type event.
     */
    private int modeDifficulty = -1; // 模式难度
    // 上次下发的日志过滤的值
    private String lastEventFilterRaw = "";
    // 上次下发的需要过滤的事件列表
    private List<String> lastEventFilter;

    /**
     * Reads the online filter once at creation, so filtering works before the first app_home or
     * app_run event.
     */
    private AdCommonParams() {
        loadLastEventFilter();
    }

    /**
     * Three outcomes: names in any built-in list are ignored here, names in the online filter are
     * only logged, and every other name replaces pendingEvent and pendingEventParams, so only the
     * most recent one is kept. The map is stored by reference, so later changes by the caller show
     * through.
     */
    private void recordEvent(String key, HashMap<String, Object> eventParams) {
        //如果现在在home页面，刷新一下
        if ("app_home".equals(key) || "app_run".equals(key)) {
            loadLastEventFilter();
        }
        if (gameEvents.contains(key) || videoEvents.contains(key) || payEvents.contains(key) || adEvents.contains(key) || appEvents.contains(key)) {
        } else if (lastEventFilter == null || !lastEventFilter.contains(key)) {
            pendingEvent = key;
            pendingEventParams = eventParams;
        } else {
            logFilter("current event is filter by online filter, event = " + key);
        }
    }

    private void captureVideoName(String event, HashMap<String, Object> attr) {
        // Only video events overwrite videoName; attr must be non-null for them.
        if (videoEvents.contains(event)) {
            videoName = PriceFormatter.asString(attr.get("video_name"));
        }
    }

    /**
     * Lazily creates the singleton; the second null check inside the lock stops two threads that
     * both saw null from building two instances.
     */
    public static AdCommonParams getInstance() {
        if (instance == null) {
            synchronized (AdCommonParams.class) {
                if (instance == null) {
                    instance = new AdCommonParams();
                }
            }
        }
        return instance;
    }

    private void logFilter(String msg) {
        Logger2.logDebug("COM-StatisticFilter", msg);
    }

    private void captureModeDifficulty(String key, HashMap<String, Object> eventParams) {
        // Only these four keys update the difficulty; eventParams must be non-null for them.
        if ("start".equals(key) || "mode_start".equals(key) || "game_start".equals(key) || "game_continue".equals(key)) {
            modeDifficulty = PriceFormatter.toInt(eventParams.get("mode_difficulty"), -1);
        }
    }

    // 读取计数，需要时自增并保存
    private int handleCount(String countKey, boolean increase) {
        // Counters live in the GAME_PARAM preferences under the caller's key. With increase true,
        // a stored 4 becomes 5 and 5 is returned; otherwise 4 is returned unchanged. apply()
        // updates the in-memory preferences at once, so the next read already sees 5.
        SharedPreferences preferences = UserAppHelper.curApp().getSharedPreferences("GAME_PARAM", Context.MODE_PRIVATE);
        int count = preferences.getInt(countKey, 0);
        if (increase) {
            preferences.edit().putInt(countKey, ++count).apply();
        }
        logFilter(countKey + " count:" + count);
        return count;
    }

    private void loadLastEventFilter() {
        String filterRaw = OnlineParamManager.getParam("last_event_filter");
        // Rebuilds the list only when the online value is non-empty and differs from the last one
        // applied; an empty value leaves the previous list in force.
        if (!TextUtils.isEmpty(filterRaw) && !filterRaw.equals(lastEventFilterRaw) && !TextUtils.isEmpty(filterRaw)) {
            try {
                String[] events = filterRaw.split(",");
                List<String> filterList = new ArrayList<>(Arrays.asList(events));
                for (int i = 0; i < filterList.size(); i++) {
                    // Trims each entry, so a value like "a, b" matches the event names a and b.
                    filterList.set(i, filterList.get(i).trim());
                }
                // Both fields are set only after parsing finishes, so the raw string is remembered
                // only once its list is in place.
                lastEventFilter = filterList;
                lastEventFilterRaw = filterRaw;
                Logger2.logDebug("COM-StatisticFilter",
                        "\u5728\u7ebf\u53c2\u6570\u4e0b\u53d1\u7684last event\u8fc7\u6ee4\u5217\u8868\u4e3a = "
                        + lastEventFilter.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getVideoName() {
        return videoName;
    }

    public String getPendingEvent() {
        return pendingEvent;
    }

    public int getRatio() {
        // Loads the persisted value only while the in-memory one is 0. If storage also holds 0, a
        // new value from CommonUtil.getRandom(1, 100) is drawn and saved, so the same user keeps
        // the same bucket across launches.
        if (ratio == 0 && (ratio = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "app_user_ratio", 0)) == 0) {
            ratio = CommonUtil.getRandom(1, 100);
            SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "app_user_ratio", ratio);
        }
        return ratio;
    }

    public boolean isGameBehaviorEnabled() {
        int mRatio = getRatio();
        // With a threshold of 30, a user whose ratio is 25 passes and one at 31 does not; a
        // threshold of 0 turns the feature off for every user.
        int gameBehaviorRatio = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("GameBehaviorRatio"), 0);
        logFilter("GameBehaviorRatio,mRatio:" + mRatio + ",GameBehaviorRatio:" + gameBehaviorRatio);
        if (gameBehaviorRatio == 0) {
            return false;
        }
        return mRatio <= gameBehaviorRatio;
    }

    /**
     * UI, element and game_behavior keys return their sampling decision at once and skip all
     * counting and recording; every other key returns true after the steps below. eventParams is
     * read and written directly for start, gaming, mode, level, video and difficulty keys, so it
     * must be non-null for them.
     */
    public boolean handleEvent(String key, HashMap<String, Object> eventParams, int... events) {
        if (key.equals("ui_open") || key.equals("ui_close") || key.equals("element_use")) {
            return isUiAndElementEnabled();
        } else if ("game_behavior".equals(key)) {
            return isGameBehaviorEnabled();
        }
        boolean isStart;
        // start increments the counter keyed by game_name, while gaming only reads it; after two
        // starts of game "puzzle", a gaming event gets total_count 2.
        if ((isStart = key.equals("start")) || key.equals("gaming")) {
            String nameCount = String.valueOf(eventParams.get("game_name"));
            int totalCount = handleCount(nameCount, isStart);
            eventParams.put("total_count", totalCount);
            if (isStart) {
                // Switching to a different game clears the remembered mode and level so they are
                // not reported with the new game.
                if (gameName != null && !gameName.equals(nameCount)) {
                    modeName = "";
                    modeLevel = 0;
                }
                gameName = nameCount;
            }
        }
        if ((isStart = key.equals("mode_start")) || key.equals("mode_gaming")) {
            // This local shadows the field, hence this.gameName below. String.valueOf turns a
            // missing value into the text "null", so the empty key arises only from an explicitly
            // empty name.
            String gameName = String.valueOf(eventParams.get("game_name"));
            String mName = String.valueOf(eventParams.get("mode_name"));
            // Counter key joins game and mode, e.g. "puzzle_easy".
            String nameCount = TextUtils.isEmpty(gameName) ? "" : gameName + "_" + mName;
            int totalCount = handleCount(nameCount, isStart);
            eventParams.put("total_count", totalCount);
            if (isStart) {
                if (modeName != null && !modeName.equals(mName)) {
                    modeLevel = 0;
                }
                this.gameName = gameName;
                modeName = mName;
            }
        }
        if ((isStart = key.equals("game_start")) || key.equals("level_gaming") || key.equals("game_continue")) {
            String gameName = String.valueOf(eventParams.get("game_name"));
            String mName = String.valueOf(eventParams.get("mode_name"));
            int level = PriceFormatter.toInt(eventParams.get("mode_level"), 0);
            // The key joins the non-empty parts with underscores and always ends with the level:
            // game puzzle, mode easy, level 3 gives "puzzle_easy_3".
            String nameCount = TextUtils.isEmpty(gameName) ? "" : gameName + "_";
            nameCount = nameCount + (TextUtils.isEmpty(mName) ? "" : mName + "_");
            nameCount += level;
            int totalCount = handleCount(nameCount, isStart);
            eventParams.put("total_count", totalCount);
            // game_continue also restores the context, unlike level_gaming, which only reads the
            // counter.
            if (isStart || key.equals("game_continue")) {
                this.gameName = gameName;
                modeName = mName;
                modeLevel = level;
            }
        }
        captureVideoName(key, eventParams);
        captureModeDifficulty(key, eventParams);
        // This is the only path by which an event can become the pending one.
        if (EventTracker.shouldReport(1, events)) {
            recordEvent(key, eventParams);
        }
        return true;
    }

    public HashMap<String, Object> getGameInfo() {
        // Builds a new map on each call; empty names are reported as "undefine", and the level is
        // the last one set, 0 by default.
        HashMap<String, Object> params = new HashMap<>();
        // 从内存获取
        if (!TextUtils.isEmpty(gameName)) {
            params.put("game_name", gameName);
        } else {
            params.put("game_name", "undefine");
        }
        if (!TextUtils.isEmpty(modeName)) {
            params.put("mode_name", modeName);
        } else {
            params.put("mode_name", "undefine");
        }
        params.put("mode_level", modeLevel);
        return params;
    }

    public int getModeDifficulty() {
        return modeDifficulty;
    }

    public boolean isUiAndElementEnabled() {
        int mRatio = getRatio();
        // Same ratio rule as isGameBehaviorEnabled, using the UIAndElementRatio threshold.
        int uiRatio = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("UIAndElementRatio"), 0);
        logFilter("UIAndElementFilter,mRatio:" + mRatio + ",UIAndElementRatio:" + uiRatio);
        if (uiRatio == 0) {
            return false;
        }
        return mRatio <= uiRatio;
    }

    public int getModeLevel() {
        return modeLevel;
    }

    public String getModeName() {
        return modeName;
    }

    public String getMainGameName() {
        // Reads MAIN_GAME_NAME from the manifest meta-data once and caches it, using "" when the
        // entry is absent. If the lookup throws, for example when the app has no meta-data bundle,
        // the field stays null and the next call tries again.
        if (mainGameName == null) {
            try {
                ApplicationInfo appInfo = UserAppHelper.curApp().getPackageManager().getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);
                mainGameName = appInfo.metaData.get("MAIN_GAME_NAME") == null ? "" : PriceFormatter.asString(appInfo.metaData.get("MAIN_GAME_NAME"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mainGameName;
    }

    // 判断当前用户是否应该过滤上报buglyLoadAllInfo
    public boolean isBuglyLoadAllInfoEnabled() {
        int mRatio = getRatio();
        // The fallback argument here is 100 rather than the 0 used by the other gates.
        int buglyLoadAllInfoRatio = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("BuglyLoadAllInfoRatio"), 100);
        logFilter("buglyLoadAllInfoFilter,mRatio:" + mRatio + ",BuglyLoadAllInfoRatio:" + buglyLoadAllInfoRatio);
        if (buglyLoadAllInfoRatio == 0) {
            return false;
        }
        return mRatio <= buglyLoadAllInfoRatio;
    }

    public boolean isAdReportEnabled() {
        int mRatio = getRatio();
        // Same ratio rule, using the AdReportRatio threshold.
        int newRatio = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("AdReportRatio"), 0);
        logFilter("AdReportRatio,mRatio:" + mRatio + ",AdReportRatio:" + newRatio);
        if (newRatio == 0) {
            return false;
        }
        return mRatio <= newRatio;
    }

    public String getGameName() {
        return gameName;
    }

    public HashMap<String, Object> getPendingEventParams() {
        return pendingEventParams;
    }
}

/*
 * Matches app events passed to onEvent against a server-fetched attribution configuration, and
 * reports a configured key event once all its preconditions and user-property checks hold.
 * fetchConfig loads the config on a background thread, falling back to a cached copy. parseConfig
 * deserializes it with Gson, opens a SharedPreferences file named after the config's dt, and calls
 * flattenConfig, which builds pendingEvents, an index from triggering event name to the DataBeans
 * still waiting on it. Each event then flows trackEvent → handleEvent → processPendingEvent under
 * a lock on the singleton, which counts matching occurrences, persists progress and prunes
 * satisfied entries. Events are dropped until parseConfig sets enabled to true, so fetchConfig
 * must complete first.
 */
package com.tallara.common.statistic;

import app.device.Logger2;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import app.daltalor.AppsFlyerTracker;
import app.daltalor.FirebaseAnalyticsHelper;
import app.daltalor.NdStatisticHelper;
import com.weltaria.common.utils.RequestDataUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.ThreadPoolProvider;
import com.tallara.common.statistic.AttributionEventReport.AttributionConfigBean.DataBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 事件归因接口，主要用于关键事件归因上报
 */
public class AttributionEventReport {

    /**
     * Eagerly created singleton; handleEvent also uses it as the lock object, so all condition
     * matching and counter updates run one event at a time.
     */
    private static final AttributionEventReport instance = new AttributionEventReport();
    /**
     * Stays null until flattenConfig runs, and stays null if flattenConfig finds every attribution
     * already met, in which case handleEvent ignores all events. Each list holds the beans that
     * still have at least one unmet condition on that event name.
     */
    private HashMap<String, List<DataBean>> pendingEvents; // 当前未满足的所有归因事件条件列表，key：前提事件=[key_event]
    private AttributionConfigBean config; // 线上拉取数据配置
    /**
     * Three states: null means no config has been parsed yet (fetchConfig uses this as its fetch
     * guard), false means parsing failed or the structure version was rejected, and true means
     * flattenConfig has run.
     */
    private Boolean enabled; // 是否启用归因事件

    /**
     * Points at the file for the current config dt; every counter and flag helper below returns 0
     * or false and writes nothing while it is null.
     */
    private SharedPreferences preferences; // 本地持久化存储数据

    private AttributionEventReport(){ }

    /**
     * 是否启用归因事件上报能力
     */
    private boolean isEnabled(){
        // A null value (config not yet parsed) counts as disabled, so onEvent drops events until
        // parseConfig succeeds.
        if (enabled == null){
            return false;
        }
        return enabled;
    }

    /**
     * For each bean waiting on this event, walks the bean's conditions for this event name. A
     * condition needs type "count" and an integer target N, and each event whose args match raises
     * its persisted count. At N the condition is marked met and the bean's condition counter
     * rises; when that counter reaches the bean's total number of conditions, the key event moves
     * to MET_CONDITION_TARGET and its user properties are checked.
     */
    private void processPendingEvent(String event, HashMap<String, Object> values){
        List<DataBean> dataBeans = pendingEvents.get(event);
        if (dataBeans == null){
            // 归因事件上报已经全部成功
            Logger2.log(TAG, "当前事件归因值不存在或者已经满足所有需要归因的关键事件条件");
            pendingEvents.remove(event);
            return;
        }
        List<DataBean> conditionFinishedList = null; // 待移除的所有Data集合
        for (DataBean bean : dataBeans) {
            // dataMap is filled only by flattenConfig, keyed by event name, so a bean listed under
            // this event normally has an entry here.
            List<DataBean.ConditionsBean.EventsBean> eventsBeans = bean.getDataMap().get(event);
            if (eventsBeans == null) {
                continue;
            }
            // The key_event names the per-bean condition counter and the attribution state written
            // further down.
            String key = bean.getKey_event();
            // 复制备份后开始遍历事件列表的条件(逻辑与)，如果条件满足则添加到集合中，然后再移除
            List<DataBean.ConditionsBean.EventsBean> eventsBeanList = null; // 待移除的所有事件集合
            // Iterates a copy; conditions satisfied in this pass are collected in eventsBeanList
            // and removed from the real list only after the loop.
            for (DataBean.ConditionsBean.EventsBean eventsBean : new ArrayList<>(eventsBeans)) {
                DataBean.ConditionsBean.EventsBean.EventConditionBean condition = eventsBean.getEvent_condition();
                String conditionType = condition.getType();
                // The storage key comes from flattenConfig as key_event + event_name + index. For
                // example, key_event "ke", event "login" at index 2 gives "kelogin2", so persisted
                // counts stay separate per condition.
                String eventKey = eventsBean.getEventStorageKey();
                // 当前累计事件已经满足过
                if (isEventMet(eventKey)){
                    continue;
                }
                Integer count = null;
                try {
                    // Integer.parseInt throws NumberFormatException for a null or non-numeric
                    // value, which leaves count null and makes the condition invalid below.
                    count = Integer.parseInt(condition.getValue());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Only a parsed integer target counts as valid. A value such as "3" yields count
                // 3.
                boolean isConditionInvalid = count == null;

                // 结构是否满足要求
                if (TextUtils.isEmpty(conditionType) || !"count".equals(conditionType) || isConditionInvalid) {
                    // A malformed condition is marked met for good, so it is never retried, but it
                    // is not added to eventsBeanList and does not advance the key_event's
                    // condition counter.
                    Logger2.log(TAG, "当前触发事件配置的数据结构不满足要求，conditionType = " + conditionType + "；count = " + condition.getValue());
                    markEventMet(eventKey);
                    continue;
                }
                List<DataBean.ConditionsBean.EventsBean.ArgsBean> args = eventsBean.getArgs();
                // A condition with no args list is skipped on every event. The size check compares
                // against the values map, which already carries the _day and _app_ver entries
                // added by trackEvent.
                if (args == null || values.size() < args.size()) {
                    continue;
                }
                // Every arg in the condition must match (logical AND); see matchArgs for how
                // values are compared.
                if (matchArgs(args, values)){
                    // 完全满足当前条件
                    // 如果条件满足直接下一个
                    if (isEventMet(eventKey)){
                        Logger2.log(TAG, "已经满足条件，直接下一个");
                        continue;
                    }
                    // 增加累计计数
                    int ct = incrementEventCount(eventKey, count);
                    // 只有满足了目标计数才算满足条件
                    if (ct >= count) {
                        // 标记满足条件的事件
                        markEventMet(eventKey);
                        // 添加到待移除集合中
                        if (eventsBeanList == null) {
                            // Created lazily so that events matching nothing allocate no list.
                            eventsBeanList = new ArrayList<>();
                        }
                        eventsBeanList.add(eventsBean);
                        // finalCount counts all of the bean's conditions, including those on other
                        // event names. A bean with conditions on "a", "a" and "b" needs all three
                        // to complete, possibly across app restarts, because subCount is
                        // persisted.
                        int finalCount = bean.getConditions().getEvents().size();
                        int subCount = incrementConditionCount(key, finalCount);
                        // 只有所有条件都满足了，才上报归因事件
                        if (subCount >= finalCount) {
                            // The completion flag and MET_CONDITION_TARGET are stored before the
                            // user-property check, so a bean whose properties fail now is retried
                            // by flattenConfig on a later config parse.
                            markConditionMet(key);
                            // 此时，表明我的归因结构已经满足了，只需要满足用户属性就行了。
                            setAttributionMet(key, MET_CONDITION_TARGET);
                            // 开始判断用户属性match，如果满足则上报
                            reportIfArgsMatch(key, bean.getUser_property());
                        }
                    }
                } else {
                    Logger2.log(TAG, "属性匹配失败，Key Event = " + key);
                }

            }
            // 移除当前遍历过的事件项(如果满足条件)
            if (eventsBeanList != null) {
                // Dropping satisfied conditions from dataMap makes later events of this name skip
                // them without a preference lookup.
                eventsBeans.removeAll(eventsBeanList);
            }
            // 没有未满足条件的事件了
            if (eventsBeans.size() == 0) {
                if (conditionFinishedList == null) {
                    conditionFinishedList = new ArrayList<>();
                }
                conditionFinishedList.add(bean);
            }
        }
        if (conditionFinishedList != null) {
            if (pendingEvents.containsKey(event)){
                // Beans are removed by identity, since DataBean does not override equals. An
                // emptied list removes the event key, so handleEvent then rejects that event at
                // its containsKey check.
                dataBeans.removeAll(conditionFinishedList);
                if (dataBeans.size() == 0){
                    Logger2.log(TAG, "当前事件 event = " + event + " 相关的关键事件的触发条件已经全部满足.");
                    pendingEvents.remove(event);
                }
            }
        }
    }

    /**
     * Passes when matchLocalArgs accepts the user properties; a null list always passes. On
     * success it records MET_ALL, raises the global attribution counter and reports the key event.
     * Called from processPendingEvent and from flattenConfig for keys left at
     * MET_CONDITION_TARGET.
     */
    private void reportIfArgsMatch(String keyEvent, List<DataBean.ConditionsBean.EventsBean.ArgsBean> argsBeanList) {
        if (matchLocalArgs(argsBeanList)){
            // 满足当前归因事件条件
            setAttributionMet(keyEvent, MET_ALL);
            // 同时统计所有归因是否已经全部满足
            int count = incrementAttributionCount(config.getData().size());
            // 上报事件
            reportKeyEvent(keyEvent, null);
            // With four data entries, the fourth success gives a count of 4, which is at least 4,
            // so the all-met flag is set and later parses build no pendingEvents.
            if (count >= config.getData().size()){
                // 所有已经全部满足
                markAllAttributionMet();
            }
        }
    }

    /**
     * 真正的上报关键事件名称的本地方法。
     * @param keyEvent 关键事件标识
     */
    private void reportKeyEvent(String keyEvent, HashMap<String, Object> args){
        // The key event is sent to three sinks: FirebaseAnalyticsHelper and AppsFlyerTracker under
        // its own name, and NdStatisticHelper under "attribution_event" with a JSON body such as
        // {"name":"ke"}.
        Logger2.log(TAG, "即将上报关键事件：" + keyEvent);
        FirebaseAnalyticsHelper.logEvent(keyEvent);
        AppsFlyerTracker.onEvent(keyEvent);

        JSONObject object = new JSONObject();
        try {
            object.put("name", keyEvent);
            NdStatisticHelper.reportEvent("attribution_event", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the caller's map so the two derived keys are not written into it. A null values map
     * makes putAll throw NullPointerException before handleEvent's catch is reached.
     */
    private void trackEvent(String event, HashMap<String, Object> values){
        if (isEnabled()) {
            HashMap<String, Object> temp = new HashMap<>();
            temp.putAll(values);
            // _day and _app_ver let configured args match on the value of
            // BaseActivityHelper.getLauncherDays and on the app version name. They overwrite
            // caller entries with the same keys.
            temp.put("_day", BaseActivityHelper.getLauncherDays(UserAppHelper.curApp()));
            temp.put("_app_ver", UserAppHelper.getVersionName(UserAppHelper.curApp()));
            handleEvent(event, temp);
        }
    }

    /**
     * Cheap filters run first: before flattenConfig, or for events no condition waits on, nothing
     * else happens.
     */
    private void handleEvent(String event, HashMap<String, Object> values) {
        if (pendingEvents == null) {
            return;
        }
        if (!pendingEvents.containsKey(event)) {
            return;
        }
        if (Logger2.isDebugEnabled()) {
            try {
                JSONObject json = new JSONObject(values.toString());
                Logger2.log(TAG,"当前即将匹配的事件为: " + event + " 属性为\n" + json.toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            // The lock makes the read-increment-write sequences on the persisted counters and the
            // list removals atomic per event. Any exception from a malformed config is caught here
            // and does not reach the caller of onEvent.
            synchronized (instance) {
                processPendingEvent(event, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG,"安全事件匹配失败");
        }
    }

    public static AttributionEventReport getInstance(){
        return instance;
    }


    /**
     * The progress file name is this prefix plus the config dt. For example, dt "v2" gives
     * "DBT_ATTRIBUTION_PREFSv2", so each config version keeps its own counters.
     */
    private static final String PREFS_NAME = "DBT_ATTRIBUTION_PREFS";
    /**
     * Prefix plus a condition storage key holds that condition's occurrence count.
     */
    private static final String EVENT_COUNT_PREFIX = "DBT_ATTRIBUTION_EVENT";
    /**
     * Prefix plus key_event holds its attribution state: 0 (none), MET_CONDITION_TARGET or
     * MET_ALL.
     */
    private static final String EVENT_COUNT_ATTRIBUTION_PREFIX = "DBT_ATTRIBUTION_EVENT_ATTRIBUTION_MEET";
    /**
     * Global count of key events that reached MET_ALL, compared against the number of data
     * entries.
     */
    private static final String EVENT_ATTRIBUTION_COUNT = EVENT_COUNT_PREFIX + "ATTRIBUTION_COUNT";
    /**
     * Prefix plus a condition storage key holds the flag read by isEventMet.
     */
    private static final String EVENT_COUNT_META_PREFIX = "DBT_ATTRIBUTION_EVENT_MEET_";
    /**
     * Prefix plus key_event holds how many of that bean's conditions have completed.
     */
    private static final String EVENT_COUNT_FINAL_PREFIX = "DBT_ATTRIBUTION_EVENT_COUNT_";
    private static final String EVENT_COUNT_ALL_ATTRIBUTION_META = "DBT_ATTRIBUTION_EVENT_ALL_ATTRIBUTION_MEET"; // 所有事件条件
    /**
     * Stored through SharedPreferencesUtil rather than the per-version file, and holds the last
     * config string received with code "0000", used when a fetch fails.
     */
    private static final String DT_CACHE_KEY = "dbt_Attribution_cache";


    /**
     * Name of the field read from paramValueMap in the server response.
     */
    private static final String dbt_attribution_config = "dbt_attribution_config";
    /**
     * Stored per key_event: all precondition events are satisfied, but user properties have not
     * yet matched.
     */
    private static final int MET_CONDITION_TARGET = 1;
    /**
     * Stored per key_event once the key event has been reported; flattenConfig skips such beans.
     */
    private static final int MET_ALL = 2;

    private static final String TAG ="COM-AttributionEventReport";

    /**
     * 记录该key_event的累计事件条件已经全部满足，不需要再去触发当前条件
     * @param key_event 归因事件key
     */
    private void markConditionMet(String key_event){
        if (preferences != null){
            Logger2.log(TAG,"当前归因条件已经满足， key_event == " + key_event);
            // The flag is written under its own key prefix, separate from the counters above.
            String key = "DBT_ATTRIBUTION_EVENT_CONDITION_MEET_" + key_event;
            preferences.edit().putBoolean(key, true).apply();
        }
    }

    private void markEventMet(String event){
        if (preferences != null){
            Logger2.log(TAG,"当前归因条件触发事件已经满足， key == " + event);
            // Besides completed conditions, processPendingEvent also uses this to permanently skip
            // conditions with a malformed structure.
            preferences.edit().putBoolean(EVENT_COUNT_META_PREFIX + event, true).apply();
        }
    }

    // 当前累计属性事件是否已经满足
    private boolean isEventMet(String event){
        if (preferences != null){
            return preferences.getBoolean(EVENT_COUNT_META_PREFIX + event, false);
        }
        return false;
    }

    /**
     * 标记当前所有的归因事件是否全部满足，如果是，则后续不再进行上报
     */
    private void markAllAttributionMet(){
        if (preferences != null){
            // Once set, flattenConfig returns before building pendingEvents, so no further
            // matching happens for this dt file.
            preferences.edit().putBoolean(EVENT_COUNT_ALL_ATTRIBUTION_META, true).apply();
            Logger2.log(TAG,"当前所有归因事件均已经满足，后续不再上报");
        }
    }

    // 当前归因事件的所有归因条件是否全部满足
    private boolean isAllAttributionMet(){
        if (preferences != null){
            return preferences.getBoolean(EVENT_COUNT_ALL_ATTRIBUTION_META, false);
        }
        return false;
    }

    /**
     * Runs at most one fetch per call, on a pool thread. The enabled == null guard holds only
     * after a response has been parsed; it stays null while a request is in flight or when no
     * config was found. Both the success and error callbacks end in parseConfig, either with the
     * fresh config or with the cached one.
     */
    public void fetchConfig(){
        // 仅仅拉取一次
        if(enabled == null) {
            ThreadPoolProvider.getInstance(UserAppHelper.getAppType()).getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 1. 获取应用的信息
                        JSONObject jsonObject = new JSONObject();
                        String packageName = UserAppHelper.getUmengAppKey();
                        // The request payload is only the app key returned by
                        // UserAppHelper.getUmengAppKey, JSON-encoded, then encoded and signed by
                        // RequestDataUtil and sent as GET query parameters.
                        jsonObject.put("_dbt_id", packageName);
                        // 数据加密处理
                        String jsonStr = jsonObject.toString();
                        String encodeData = RequestDataUtil.encode(jsonStr);
                        String sign = RequestDataUtil.sign(jsonStr);
                        String url = com.weltaria.common.net.HostManager.getInstance().getHost("bvcfg") + "/DistributeConfigServ/buyConf/selectBuyConf";
                        url += ("?ENCODE_DATA=" + encodeData + "&sign=" + sign);
                        Response.Listener<String> listener = new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (!TextUtils.isEmpty(response)) {
                                    // The response body is decrypted with CipherUtil before
                                    // parsing as JSON.
                                    String configStr = com.weltaria.common.utils.CipherUtil.decrypt(response, "YOUR_AES_KEY_HERE", "0000000000000000");
                                    String dtConfig = "";
                                    boolean isSuccess = false;
                                    try {
                                        JSONObject jsonObject = new JSONObject(configStr);
                                        Object code = jsonObject.get("code");
                                        // Only code "0000" counts as success. A non-String code
                                        // throws ClassCastException, which is caught and leads to
                                        // the cached fallback.
                                        if ("0000".equals((String) code)) {
                                            isSuccess = true;
                                            JSONObject map = (JSONObject) jsonObject.get("paramValueMap");
                                            dtConfig = map.getString(dbt_attribution_config);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // On failure the last good config is reused. On success the
                                    // cache is overwritten, so the newest server config wins even
                                    // if later fetches fail.
                                    if (!isSuccess) {
                                        dtConfig = SharedPreferencesUtil.getInstance().getString(DT_CACHE_KEY, "");
                                    } else {
                                        SharedPreferencesUtil.getInstance().setString(DT_CACHE_KEY, dtConfig);
                                    }

                                    if (TextUtils.isEmpty(dtConfig)) {
                                        Logger2.log(TAG,"当前未获取到有效配置");
                                    } else {
                                        Logger2.log(TAG,"获取到有效配置，配置为 = " + dtConfig);
                                        try {
                                            Logger2.log(TAG,"即将开始解析数据...");
                                            parseConfig(dtConfig);
                                        } catch (Exception exception) {
                                            Logger2.log(TAG,"Parse data structure fail.");
                                            // Setting enabled to false here stops fetchConfig from
                                            // fetching again in this process.
                                            enabled = false;
                                        }
                                    }
                                }
                            }
                        };
                        Response.ErrorListener errorListener = new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // Network errors and timeouts take the same cached-config path as
                                // an unsuccessful response code.
                                String dtConfig = SharedPreferencesUtil.getInstance().getString(DT_CACHE_KEY, "");
                                if (TextUtils.isEmpty(dtConfig)) {
                                    Logger2.log(TAG,"当前未获取到有效配置");
                                } else {
                                    Logger2.log(TAG,"获取到有效配置，配置为 = " + dtConfig);
                                    try {
                                        Logger2.log(TAG,"即将开始解析数据...");
                                        parseConfig(dtConfig);
                                    } catch (Exception exception) {
                                        Logger2.log(TAG,"Parse data structure fail.");
                                        enabled = false;
                                    }
                                }
                            }
                        };

                        Request<String> stringRequest = new StringRequest(Request.Method.GET, url, listener, errorListener) {
                            @Override
                            public boolean useFrameworkEncryption() {
                                return true;
                            }
                        };
                        stringRequest.setTag("AttributionEvent");
                        // Timeout of 2000 ms with zero retries, so a slow server falls straight to
                        // the error listener and its cached config.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 0, 0f));
                        // Volley delivers the listener callbacks on its own delivery thread, not
                        // on the pool thread that queued the request.
                        VolleySingleton.getInstance(UserAppHelper.curApp()).addToRequestQueue(stringRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 存储当前的配置时间版本
     */
    private void saveDataVersion(String value){
        // A null dt is not stored, while an empty string is stored and read back later as "no
        // stored version".
        if (value != null) {
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "dbt_attribution_config_dt", value);
        }
    }

    /**
     * 处理从线上拉取到的配置数据
     */
    private void parseConfig(String jsonConfig){

        // 解析数据
        if (!TextUtils.isEmpty(jsonConfig)) {
            // Deserializes into config; a syntax error returns early and keeps the previous
            // config, and an empty string leaves config unchanged. Next it opens the old version's
            // file so clearPrefs can wipe it, validates ver, switches preferences to the file for
            // the new dt, and builds pendingEvents.
            Gson gson = new Gson();
            try {
                config = gson.fromJson(jsonConfig, AttributionConfigBean.class);
            } catch (JsonSyntaxException e) {
                Logger2.log(TAG, "解析归因配置数据失败.");
                return;
            }
        }


        Logger2.log(TAG,"解析数据成功");
        if (Logger2.isDebugEnabled() && !TextUtils.isEmpty(jsonConfig)) {
            try {
                JSONObject json = new JSONObject(jsonConfig);
                Logger2.log(TAG,"当前数据为=\n" + json.toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String dataVersion = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "dbt_attribution_config_dt", "");
        if (!TextUtils.isEmpty(dataVersion)) {
            // Opening the file for the stored version first is what lets the clearPrefs calls
            // below erase the old progress.
            preferences = UserAppHelper.curApp().getSharedPreferences(PREFS_NAME + dataVersion, 0);
        }
        // Gson yields null for input such as the JSON literal null, which disables matching and
        // forgets the stored version.
        if (config == null) {
            clearPrefs(dataVersion);
            clearDataVersion();
            enabled = false;
        } else {
            // Only structure version 1 is accepted; a missing ver deserializes to 0 and is
            // rejected.
            if (config.getVer() != 1) {
                clearPrefs(dataVersion);
                Logger2.log(TAG,"数据结构版本不匹配...");
                enabled = false;
            } else {
                // 如果当前存储的不一致则覆盖本地
                if (TextUtils.isEmpty(dataVersion)) { // 不存在
                    saveDataVersion(config.getDt());
                    Logger2.log(TAG,"本地日期版本不存在，更新本地存储的日期版本  Date Version = " + config.getDt());
                } else if (!dataVersion.equals(config.getDt())) {
                    clearPrefs(dataVersion);
                    saveDataVersion(config.getDt());
                    Logger2.log(TAG,"本地日期版本和配置版本不一致，更新为线上的日期版本 = " + config.getDt());
                }
                // String concatenation turns a null dt into the suffix "null", so that file is
                // used even though saveDataVersion skipped storing it.
                preferences = UserAppHelper.curApp().getSharedPreferences(PREFS_NAME + config.getDt(), 0);

                // 将结构展平
                flattenConfig();

                // Set only after flattening, so events arriving before this point are dropped by
                // trackEvent.
                enabled = true;
            }
        }
    }

    /**
     * 上报事件，用于匹配归因条件
     */
    public void onEvent(String event, HashMap<String, Object> value){
        // Public entry point for every app event. It returns without effect until a config has
        // been parsed and enabled.
        trackEvent(event, value);
    }

    // 记录当前归因的满足状态
    private void setAttributionMet(String key_event, int isMet){
        if (preferences != null){
            // The state is an int rather than a flag, so flattenConfig can tell "preconditions
            // done" apart from "already reported".
            preferences.edit().putInt(EVENT_COUNT_ATTRIBUTION_PREFIX + key_event, isMet).apply();
        }
    }

    private int getAttributionMetCount(String key_event){
        if (preferences != null){
            return preferences.getInt(EVENT_COUNT_ATTRIBUTION_PREFIX + key_event, 0);
        }
        return 0;
    }

    /**
     * 增加累计事件计数
     */
    private int incrementEventCount(String event, int finalCount){
        // Returns the new persisted count, or 0 when no file is open, which never reaches a target
        // of 1 or more.
        if (preferences != null){
            int count = getEventCount(event);
            count += 1;
            String key = EVENT_COUNT_PREFIX + event;
            preferences.edit().putInt(key, count).apply();
            Logger2.log(TAG,"当前归因事件有触发事件计数，" + event + "= (" + count + "/" + finalCount + ")");
            return count;
        }
        return 0;
    }

    private int getEventCount(String event){
        if (preferences != null){
            String key = EVENT_COUNT_PREFIX + event;
            return preferences.getInt(key, 0);
        }
        return 0;
    }

    /**
     * 增加主事件计数
     */
    private int incrementConditionCount(String eventName, int finalCount){
        // One counter per key_event, raised once per completed condition. With 3 conditions, the
        // third completion returns 3 and triggers the user-property check.
        if (preferences != null){
            String key = EVENT_COUNT_FINAL_PREFIX + eventName;
            int count = preferences.getInt(key, 0);
            count += 1;
            preferences.edit().putInt(key, count).apply();
            Logger2.log(TAG,"当前归因事件满足，增加计数 ，" + eventName + "= (" + count + "/" + finalCount + ")");
            return count;
        }
        return 0;
    }

    /**
     * 增加事件归因计数
     */
    private int incrementAttributionCount(int finalCount){
        // Counts reported key events across the whole config; reportIfArgsMatch compares it to the
        // number of data entries.
        if (preferences != null){
            int count = getAttributionCount();
            count += 1;
            preferences.edit().putInt(EVENT_ATTRIBUTION_COUNT, count).apply();
            Logger2.log(TAG,"当前归因事件满足计数 ，= (" + count + "/" + finalCount + ")");
            return count;
        }
        return 0;
    }

    /**
     * 获取归因事件数量
     */
    private int getAttributionCount(){
        if (preferences != null){
            return preferences.getInt(EVENT_ATTRIBUTION_COUNT, 0);
        }
        return 0;
    }

    /**
     * 清除当前本地的所有归因数据
     */
    private void clearPrefs(String dataVersion){
        Logger2.log(TAG,"清除本地日期版本数据 ...");
        // Wipes whatever file preferences currently points to, so it must run before preferences
        // is switched to the new dt. It does nothing when no version was stored.
        if (!TextUtils.isEmpty(dataVersion) && preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
            Logger2.log(TAG,"清除本地日期版本数据成功.");
        }
    }

    /**
     * 清除本地存储的日期版本
     */
    private void clearDataVersion(){
        // Stores an empty string, which parseConfig then treats as "no stored version".
        saveDataVersion("");
    }

    /**
     * 展平数据结构，方便快速查询
     */
    private void flattenConfig(){
        // Rebuilds pendingEvents from config, skipping beans already reported and conditions
        // already met, and retrying user properties for beans stuck at MET_CONDITION_TARGET. It
        // also rebuilds each bean's dataMap and assigns every condition its storage key.
        Logger2.log(TAG,"即将展平数据...");
        // On this path pendingEvents keeps its previous value, null on the first parse, so
        // handleEvent ignores all events.
        if (isAllAttributionMet()){
            Logger2.log(TAG,"当前所有归因条件已经满足，直接返回");
            return;
        }
        pendingEvents = new HashMap<>();
        try {
            for (DataBean dataBean : config.getData()) {
                // 先判断当前key_event的归因条件是否已经满足
                int metState = getAttributionMetCount(dataBean.getKey_event());
                // 如果当前已经满足则直接下一个
                if (metState == MET_ALL) {
                    Logger2.log(TAG,"当前归因条件已经满足，直接返回 key event == " + dataBean.getKey_event());
                    continue;
                } else if (metState == MET_CONDITION_TARGET) {
                    Logger2.log(TAG,"当前归因条件已经满足，需要判断用户属性并尝试上报。 key event == " + dataBean.getKey_event());
                    // Preconditions were completed in an earlier session, so only the
                    // user-property check and report remain; the bean is not indexed again.
                    reportIfArgsMatch(dataBean.getKey_event(), dataBean.getUser_property());
                }else {
                    // 如果没有满足，展平当前列表
                    for (int i = 0; i < dataBean.getConditions().getEvents().size(); i++) {
                        DataBean.ConditionsBean.EventsBean eventsBean = dataBean.getConditions().getEvents().get(i);
                        String key = eventsBean.getEvent_name();
                        // 为当前累计事件生成唯一的存储key
                        String uniKey = dataBean.getKey_event() + key + i;
                        // The index i keeps two conditions on the same event name within one bean
                        // apart. For example, "login" at indexes 0 and 1 of key_event "ke" become
                        // "kelogin0" and "kelogin1".
                        eventsBean.setEventStorageKey(uniKey);
                        // 分析当前已经满足了哪些条件
                        if (isEventMet(uniKey)) {
                            Logger2.log(TAG,"当前归因条件已经满足，直接返回 key == " + uniKey);
                            continue;
                        }
                        if (!pendingEvents.containsKey(key)) {
                            pendingEvents.put(key, new ArrayList<>());
                        }
                        List<DataBean> dataBeans = pendingEvents.get(key);
                        // The map was just filled for a missing key, so this branch only runs if a
                        // null value had been stored under it.
                        if (dataBeans == null) {
                            dataBeans = new ArrayList<>();
                            pendingEvents.put(key, dataBeans);
                        }
                        // A bean with several conditions on the same event name is listed once
                        // under that name; its conditions are grouped in dataMap instead.
                        if (!dataBeans.contains(dataBean)) {
                            dataBeans.add(dataBean);
                        }

                        // dataMap is normally absent from the server JSON and is built here, so
                        // each parse yields fresh lists for the newly deserialized beans.
                        HashMap<String, List<DataBean.ConditionsBean.EventsBean>> dataBeanHashMap = dataBean.getDataMap();
                        if (dataBeanHashMap == null) {
                            dataBeanHashMap = new HashMap<>();
                            dataBean.setDataMap(dataBeanHashMap);
                        }

                        List<DataBean.ConditionsBean.EventsBean> eventsBeans = dataBeanHashMap.get(key);
                        if (eventsBeans == null) {
                            eventsBeans = new ArrayList<>();
                            dataBeanHashMap.put(key, eventsBeans);
                        }

                        eventsBeans.add(eventsBean);
                    }
                }
            }
            Logger2.log(TAG,"展平数据成功");
        } catch (Exception e) {
            Logger2.log(TAG,"展平数据失败");
            e.printStackTrace();
        }
    }


    /**
     * 判断关键事件属性是否match
     * @param argsBeanList 事件属性列表
     * @param values 当前上报属性值
     */
    private boolean matchArgs(List<DataBean.ConditionsBean.EventsBean.ArgsBean> argsBeanList, Map<String, Object> values){
        // All args must pass (logical AND), and an empty list passes. String.valueOf turns a
        // missing key or null value into "null", so configuring the value as absent, or as the
        // literal string "null", matches an absent property. Any exception, such as a null
        // comparator or a non-numeric number, makes the whole match false.
        try {
            boolean result = true;
            for (DataBean.ConditionsBean.EventsBean.ArgsBean argsBean : argsBeanList) {
                String argsKey = argsBean.getName();

                DataBean.ConditionsBean.EventsBean.EventConditionBean comparator = argsBean.getComparator();
                String comparatorType = comparator.getType();
                String operator = comparator.getOperator();
                String value = String.valueOf(comparator.getValue());
                String eventValue = String.valueOf(values.get(argsKey));
                // 配置值与事件值均为"null"时视为满足
                if ("null".equals(eventValue) && "null".equals(value)) {
                    continue;
                }
                if ("null".equals(eventValue)) {
                    // A missing event value fails every comparator except the "null" case above.
                    result = false; // 当前条件匹配失败
                    break;
                }

                // Numbers are compared as BigDecimal, so values such as 10 and "10" compare equal
                // regardless of their original Java type.
                if ("number".equals(comparatorType)) {
                    // Under "=" compareTo ignores scale, so "1.0" equals "1". Under ">=" compareTo
                    // ignores scale, so "1.0" >= "1" holds. A value that
                    // is not numeric throws NumberFormatException, which the outer catch turns
                    // into false.
                    BigDecimal BigDecimaldValue = new BigDecimal(value);
                    BigDecimal BigDecimaleventValue = new BigDecimal(eventValue);
                    if ("=".equals(operator)) {
                        if (BigDecimaleventValue.compareTo(BigDecimaldValue) != 0) {
                            result = false;
                            break;
                        }
                    } else if (">=".equals(operator)) {
                        if (BigDecimaleventValue.compareTo(BigDecimaldValue) < 0) {
                            result = false;
                            break;
                        }
                    } else {
                        result = false;
                        break;
                    }
                } else if ("string".equals(comparatorType)) {
                    // String comparison is exact and case-sensitive after String.valueOf. An
                    // Integer 1 in the event map becomes "1", which equals a configured "1" but
                    // not "1.0".
                    if ("e".equals(operator)) {
                        if (!eventValue.equals(value)) {
                            result = false;
                            break;
                        }
                    } else if ("ne".equals(operator)) {
                        if (eventValue.equals(value)) {
                            result = false;
                            break;
                        }
                    } else {
                        result = false;
                        break;
                    }
                } else {
                    // An unknown comparator type or operator fails the match rather than being
                    // ignored.
                    result = false;
                    break;
                }
            }
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断关键事件属性是否满足本地当前值
     */
    private boolean matchLocalArgs(List<DataBean.ConditionsBean.EventsBean.ArgsBean> argsBeanList){
        // 没有属性直接满足
        if (argsBeanList == null){
            // A null list means the bean configures no user properties, so the key event is
            // reported as soon as its preconditions complete.
            return true;
        }
        try {
            boolean result = true;
            for (DataBean.ConditionsBean.EventsBean.ArgsBean argsBean : argsBeanList) {
                String argsKey = argsBean.getName();

                DataBean.ConditionsBean.EventsBean.EventConditionBean comparator = argsBean.getComparator();
                String comparatorType = comparator.getType();
                String operator = comparator.getOperator();
                String value = String.valueOf(comparator.getValue());
                // Same comparison rules as matchArgs, but the left-hand value comes from
                // StatisticHelper.getUserProperty instead of the event's values map.
                String eventValue = String.valueOf(StatisticHelper.getUserProperty(argsKey));
                // 配置值与本地值均为"null"时视为满足
                if ("null".equals(eventValue) && "null".equals(value)) {
                    continue;
                }
                if ("null".equals(eventValue)) {
                    result = false; // 当前条件匹配失败
                    break;
                }

                if ("number".equals(comparatorType)) {
                    BigDecimal BigDecimaldValue = new BigDecimal(value);
                    BigDecimal BigDecimaleventValue = new BigDecimal(eventValue);
                    if ("=".equals(operator)) {
                        // BigDecimal.equals also compares scale, so here "1.0" does not equal "1",
                        // while matchArgs' compareTo treats them as equal.
                        if (!BigDecimaleventValue.equals(BigDecimaldValue)) {
                            result = false;
                            break;
                        }
                    } else if (">=".equals(operator)) {
                        if (BigDecimaleventValue.compareTo(BigDecimaldValue) < 0) {
                            result = false;
                            break;
                        }
                    } else {
                        result = false;
                        break;
                    }
                } else if ("string".equals(comparatorType)) {
                    if ("e".equals(operator)) {
                        if (!eventValue.equals(value)) {
                            result = false;
                            break;
                        }
                    } else if ("ne".equals(operator)) {
                        if (eventValue.equals(value)) {
                            result = false;
                            break;
                        }
                    } else {
                        result = false;
                        break;
                    }
                } else {
                    result = false;
                    break;
                }
            }
            return result;
        } catch (Exception e) {
            // Any exception makes the check fail. The bean then stays at MET_CONDITION_TARGET and
            // is retried on the next config parse.
            return false;
        }
    }

    /**
     * 服务端事件配置信息
     */
    @Keep
    static class AttributionConfigBean {

        /**
         * Used both for the version comparison in parseConfig and as the suffix of the progress
         * file name.
         */
        private String dt; // 时间版本
        /**
         * parseConfig accepts only 1.
         */
        private int ver; // 数据结构版本
        /**
         * Its size is the target for the global attribution count in reportIfArgsMatch.
         */
        private List<DataBean> data;

        public String getDt() {
            return dt;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }

        public int getVer() {
            return ver;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        // 归因实体
        @Keep
        public static class DataBean {

            /**
             * Name reported to the analytics sinks, and the suffix of this bean's state and
             * counter keys.
             */
            private String key_event;
            private List<ConditionsBean.EventsBean.ArgsBean> user_property; // 需要满足的用户属性
            private ConditionsBean conditions; // 前提事件条件
            /**
             * Built by flattenConfig, not by the server config. Maps event name to this bean's
             * unmet conditions on that event, and processPendingEvent removes conditions from it
             * as they complete.
             */
            private HashMap<String, List<ConditionsBean.EventsBean>> dataMap; // 用于快速通过事件访问相关数据

            public String getKey_event() {
                return key_event;
            }

            public void setKey_event(String key_event) {
                this.key_event = key_event;
            }

            public List<ConditionsBean.EventsBean.ArgsBean> getUser_property() {
                return user_property;
            }

            public void setUser_property(List<ConditionsBean.EventsBean.ArgsBean> user_property) {
                this.user_property = user_property;
            }

            public ConditionsBean getConditions() {
                return conditions;
            }

            public void setConditions(ConditionsBean conditions) {
                this.conditions = conditions;
            }

            public HashMap<String, List<ConditionsBean.EventsBean>> getDataMap() {
                return dataMap;
            }

            public void setDataMap(HashMap<String, List<ConditionsBean.EventsBean>> dataMap) {
                this.dataMap = dataMap;
            }

            // 量化实体
            @Keep
            public static class ConditionsBean {
                /**
                 * Every entry must complete before the key event can be reported; the list size is
                 * finalCount in processPendingEvent.
                 */
                private List<EventsBean> events; // 事件列表

                public List<EventsBean> getEvents() {
                    return events;
                }

                public void setEvents(List<EventsBean> events) {
                    this.events = events;
                }

                @Keep
                public static class EventsBean {

                    private String event_name; // 事件名
                    private List<ArgsBean> args; // 所需属性条件
                    private EventConditionBean event_condition; // 触发事件条件


                    /**
                     * Assigned by flattenConfig as key_event + event_name + index, and used as the
                     * suffix of the occurrence-count and met-flag keys.
                     */
                    private String eventStorageKey; // 当前前置事件的存储key保存到此变量中

                    public String getEventStorageKey() {
                        return eventStorageKey;
                    }

                    public void setEventStorageKey(String eventStorageKey) {
                        this.eventStorageKey = eventStorageKey;
                    }

                    public String getEvent_name() {
                        return event_name;
                    }

                    public void setEvent_name(String event_name) {
                        this.event_name = event_name;
                    }

                    public List<ArgsBean> getArgs() {
                        return args;
                    }

                    public void setArgs(List<ArgsBean> args) {
                        this.args = args;
                    }

                    public EventConditionBean getEvent_condition() {
                        return event_condition;
                    }

                    public void setEvent_condition(EventConditionBean event_condition) {
                        this.event_condition = event_condition;
                    }

                    @Keep
                    public static class ArgsBean {

                        private String name; // 属性名
                        private EventConditionBean comparator; // 属性条件

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public EventConditionBean getComparator() {
                            return comparator;
                        }

                        public void setComparator(EventConditionBean comparator) {
                            this.comparator = comparator;
                        }
                    }


                    @Keep
                    public static class EventConditionBean {

                        /**
                         * For event_condition only "count" is accepted; for comparators, "number"
                         * or "string".
                         */
                        private String type; // 触发类型 : count
                        /**
                         * Used by comparators only: "=" or ">=" for numbers, "e" or "ne" for
                         * strings.
                         */
                        private String operator; // 操作符
                        /**
                         * Kept as a string and parsed at use time: Integer.parseInt for counts,
                         * BigDecimal for number comparisons.
                         */
                        private String value; // 属性值，也可以是触发数量

                        public String getType() {
                            return type;
                        }

                        public void setType(String type) {
                            this.type = type;
                        }

                        public String getOperator() {
                            return operator;
                        }

                        public void setOperator(String operator) {
                            this.operator = operator;
                        }

                        public String getValue() {
                            return value;
                        }

                        public void setValue(String value) {
                            this.value = value;
                        }
                    }
                }
            }
        }
    }
}

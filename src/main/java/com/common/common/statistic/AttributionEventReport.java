/*
 * Decides on the device when configured key events count as reached, and reports each one as an
 * "attribution_event". fetchConfig runs only while configReady is still null. It requests the
 * config on a background executor, falls back to a cached copy when the request or response fails,
 * and passes the result to parseConfig. parseConfig opens a SharedPreferences file named after the
 * config's date version and flattens the conditions into pendingBeans, keyed by triggering event
 * name. trackEvent adds day and app-version properties and, once the config is ready, matches the
 * event against the pending conditions while holding a lock on the singleton. All progress
 * (per-condition counts and flags, a 0/1/2 state per key event, and a total of reported key
 * events) is kept in that preferences file, so it survives restarts and is wiped when the date
 * version changes.
 */
package com.common.common.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.net.NetConfig;
import com.common.common.utils.AesUtil;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.ExecutorHelper;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AttributionEventReport {
    private static final String TAG = "COM-AttributionEventReport";
    /**
     * Eager singleton; the same object is also the lock that dispatchEvent holds while matching,
     * so every caller shares one set of counters and one pendingBeans map.
     */
    private static final AttributionEventReport instance = new AttributionEventReport();
    /**
     * Three states: null means no config has been parsed yet, and fetchConfig may still start a
     * request; false means the config was invalid, had the wrong structure version, or threw while
     * parsing; true means pendingBeans has been built and events are matched.
     */
    private Boolean configReady;
    /**
     * Last parsed config; the size of its data list is the total that tryUserPropertyAttribution
     * compares the reported count against.
     */
    private AttributionConfigBean config;
    /**
     * Per-date-version store for all progress. While it is null, every getter returns 0 or false
     * and every writer does nothing.
     */
    private SharedPreferences prefs;
    /**
     * The config's date version is appended to this prefix, so each date version gets its own
     * preferences file.
     */
    private static final String PREFS_NAME_PREFIX = "DBT_ATTRIBUTION_PREFS";
    // 事件名 -> 尚未满足触发条件的关键事件配置
    private HashMap<String, List<AttributionConfigBean.DataBean>> pendingBeans;

    /**
     * Private so that getInstance is the only way to reach the shared state.
     */
    private AttributionEventReport() {
    }

    // 事件配置是否已经拉取到，并且数据配置已解析完毕
    private boolean isConfigReady() {
        // Guards the unboxing of the nullable Boolean, so a config that has not been fetched reads
        // as not ready.
        if (configReady == null)
            return false;

        return configReady;
    }

    // 所有归因事件是否已经全部满足
    private boolean isAllAttributionMet() {
        // Once this flag is set, flattenConditions returns before rebuilding pendingBeans, so no
        // key event is matched again in this date version.
        if (prefs != null)
            return prefs.getBoolean("DBT_ATTRIBUTION_EVENT_ALL_ATTRIBUTION_MEET", false);

        return false;
    }

    /**
     * Counts how many trigger conditions of one key event have been reached, under
     * "DBT_ATTRIBUTION_EVENT_COUNT_" plus the key event, and returns the new value (0 when prefs
     * is null). total is used only in the log; the caller compares the result with the number of
     * conditions, so a key event with 3 conditions reaches stage 1 when this returns 3.
     */
    private int incrementConditionCount(String event, int total) {
        int count = 0;
        if (prefs != null) {
            String preKey = "DBT_ATTRIBUTION_EVENT_COUNT_" + event;
            count = prefs.getInt(preKey, 0) + 1;
            prefs.edit().putInt(preKey, count).apply();
            LogUtil.log(TAG, "当前归因事件满足，增加计数 ，" + event + "= (" + count + "/" + total + ")");
        }

        return count;
    }

    /**
     * Counts matching occurrences for one condition storage key, using the same key as
     * getTriggerCount. With a required count of 5, the fifth matching event returns 5 and
     * tryAttribute marks the condition as reached.
     */
    private int incrementTriggerCount(String event, int total) {
        if (prefs != null) {
            int count = getTriggerCount(event) + 1;
            prefs.edit().putInt("DBT_ATTRIBUTION_EVENT" + event, count).apply();
            LogUtil.log(TAG, "当前归因事件有触发事件计数，" + event + "= (" + count + "/" + total + ")");

            return count;
        }

        return 0;
    }

    /**
     * Copies props into a new map so the caller's map is not changed, then adds "_day" and
     * "_app_ver" so that conditions can test them like ordinary event arguments. Events tracked
     * before the config is ready are dropped, not queued.
     */
    private void addCommonPropsAndMatch(String event, HashMap<String, Object> props) {
        if (isConfigReady()) {
            HashMap<String, Object> pMap = new HashMap<>();
            pMap.putAll(props);
            pMap.put("_day", BaseActivityHelper.getLauncherDays(UserAppHelper.curApp()));
            String versionName = UserAppHelper.getVersionName(UserAppHelper.curApp());
            pMap.put("_app_ver", versionName);

            dispatchEvent(event, pMap);
        }
    }

    // 用户属性是否匹配
    private boolean userPropertiesMatch(List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> args) {
        // A null list means the key event has no user-property requirement, so it always passes.
        if (args == null)
            return true;

        try {
            // All-of test: each arg must pass, and the first one that fails returns false.
            for (AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean arg : args) {
                String name = arg.getName();
                AttributionConfigBean.DataBean.ConditionsBean.EventsBean.EventConditionBean comparator = arg.getComparator();
                String type = comparator.getType();
                String operator = comparator.getOperator();
                // String.valueOf turns a null config value into "null", so a missing value and the
                // literal text "null" are treated the same way.
                String value = String.valueOf(comparator.getValue());

                // A missing user property also becomes "null", which matches only a config value
                // that is also "null".
                String rowString = String.valueOf(StatisticsUploader.getUserProperty(name));

                // 配置值与实际值都为空时视为匹配
                if ("null".equals(rowString) && "null".equals(value))
                    continue;

                // When the property is missing but a value is configured, control skips to the
                // return false below.
                if (!"null".equals(rowString)) {
                    //如果服务器配置数值类型
                    if ("number".equals(type)) {
                        // "=" and ">=" both use compareTo and ignore scale, so "1" and "1.0"
                        // match under "=".
                        BigDecimal staticsNum = new BigDecimal(value);
                        // Text that is not numeric throws NumberFormatException, which the catch
                        // below turns into a failed match.
                        BigDecimal rowNum = new BigDecimal(rowString);
                        if ("=".equals(operator)) {
                            if (rowNum.compareTo(staticsNum) == 0)
                                continue;
                        } else if (">=".equals(operator)) {
                            if (rowNum.compareTo(staticsNum) >= 0)
                                continue;
                        }
                    } else if ("string".equals(type)) {//如果服务器配置字符串数据类型
                        // Only "e" and "ne" are handled for strings; any other operator, and any
                        // type other than "number" or "string", falls through to return false.
                        if ("e".equals(operator)) {//等于
                            if (rowString.equals(value))
                                continue;
                        } else if ("ne".equals(operator)) {//不等于
                            if (!rowString.equals(value))
                                continue;
                        }
                    }
                }
                return false;
            }

            return true;
        } catch (Exception e) {
        }

        // Any exception, such as a null comparator or a value that is not a number, counts as no
        // match. The key event then stays at state 1 and is tried again the next time
        // flattenConditions runs.
        return false;
    }

    /**
     * Returns at once unless flattenConditions put this event name into pendingBeans, that is,
     * unless some unmet condition is triggered by it.
     */
    private void dispatchEvent(String event, HashMap<String, Object> props) {

        if (pendingBeans == null)
            return;

        if (!pendingBeans.containsKey(event))
            return;

        if (LogUtil.isLogEnabled()) {
            try {
                // Pretty-printing is only for the log; a JSONException here is printed and does
                // not stop matching.
                LogUtil.log(TAG, "当前即将匹配的事件为: " + event + " 属性为\n" + new JSONObject(props.toString()).toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        try {
            // Holding the singleton's lock makes each read-increment-write of the preference
            // counters, and each removal from pendingBeans and dataMap lists, finish before
            // another trackEvent call can match.
            synchronized (AttributionEventReport.getInstance()) {
                tryAttribute(event, props);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log(TAG, "安全事件匹配失败");
        }
    }

    /**
     * Stores an empty date so the next parseConfig treats the local date version as absent.
     */
    private void resetConfigDate() {
        saveConfigDate("");
    }

    /**
     * Rebuilds pendingBeans from config. Each unmet condition gets the storage key keyEvent +
     * eventName + index. For key event "pay" with conditions [level_up, level_up], the keys are
     * "paylevel_up0" and "paylevel_up1", the "level_up" entry holds that DataBean once, and the
     * bean's dataMap "level_up" list holds both conditions.
     */
    private void flattenConditions() {
        LogUtil.log(TAG, "即将展平数据...");

        // pendingBeans is not rebuilt here; if it was never set, dispatchEvent drops every event.
        if (isAllAttributionMet()) {
            LogUtil.log(TAG, "当前所有归因条件已经满足，直接返回");
            return;
        }

        // Built fresh on each parse; conditions already reached are left out by the check on their
        // flags below.
        pendingBeans = new HashMap<>();

        try {
            // 以触发事件名为分组进行存储
            for (AttributionConfigBean.DataBean dataBean : config.getData()) {
                // State 0 means not yet reached, 1 means all conditions were reached but the
                // user-property check has not passed, and 2 means the key event has been reported.
                int attributionMet = getAttributionMet(dataBean.getKey_event());

                // 归因已经满足则跳过
                if (attributionMet == 2) {
                    LogUtil.log(TAG, "当前归因条件已经满足，直接返回 key event == " + dataBean.getKey_event());
                    continue;
                } else if (attributionMet == 1) {
                    LogUtil.log(TAG, "当前归因条件已经满足，需要判断用户属性并尝试上报。 key event == " + dataBean.getKey_event());
                    // 尝试关键事件的用户属性归因
                    tryUserPropertyAttribution(dataBean.getKey_event(), dataBean.getUser_property());
                    continue;
                }

                // 如果未满足条件，则需要展平存储
                for (int i = 0; i < dataBean.getConditions().getEvents().size(); i++) {
                    AttributionConfigBean.DataBean.ConditionsBean.EventsBean rawEvent = dataBean.getConditions().getEvents().get(i);
                    String event = rawEvent.getEvent_name();
                    // The index keeps repeated event names within one key event on separate keys;
                    // the parts are joined with no separator.
                    String key = dataBean.getKey_event() + event + i;
                    // Stored on the bean so that tryAttribute can read the same key back when it
                    // counts this condition.
                    rawEvent.setEventStorageKey(key);

                    if (isConditionTriggered(key)) {
                        LogUtil.log(TAG, "当前归因条件已经满足，直接返回 key == " + key);
                        continue;
                    }

                    if (!pendingBeans.containsKey(event))
                        pendingBeans.put(event, new ArrayList<>());

                    List<AttributionConfigBean.DataBean> dataBeans = pendingBeans.get(event);

                    if (dataBeans == null) {
                        dataBeans = new ArrayList<>();
                        pendingBeans.put(event, dataBeans);
                    }

                    // DataBean does not override equals, so this identity check stops a key event
                    // from being listed twice when several of its conditions use the same event.
                    if (!dataBeans.contains(dataBean))
                        dataBeans.add(dataBean);

                    // The dataMap of each key event maps an event name to its still-unmet
                    // conditions; tryAttribute removes entries from these lists as they are
                    // reached.
                    HashMap<String, List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean>> map = dataBean.getDataMap();

                    if (map == null) {
                        map = new HashMap<>();
                        dataBean.setDataMap(map);
                    }

                    List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> events = map.get(event);

                    if (events == null) {
                        events = new ArrayList<>();
                        map.put(event, events);
                    }

                    events.add(rawEvent);
                }
            }
            LogUtil.log(TAG, "展平数据成功");
        } catch (Exception e) {
            LogUtil.log(TAG, "展平数据失败");
            e.printStackTrace();
        }
    }

    /**
     * Writes a per-key-event flag under "DBT_ATTRIBUTION_EVENT_CONDITION_MEET_" once all of its
     * conditions have been counted.
     */
    private void markConditionMet(String event) {
        if (prefs != null) {
            LogUtil.log(TAG, "当前归因条件已经满足， key_event == " + event);
            prefs.edit().putBoolean("DBT_ATTRIBUTION_EVENT_CONDITION_MEET_" + event, true).apply();
        }
    }

    /**
     * The key is "DBT_ATTRIBUTION_EVENT" followed directly by the storage key, shared with
     * incrementTriggerCount.
     */
    private int getTriggerCount(String event) {
        return prefs != null ? prefs.getInt("DBT_ATTRIBUTION_EVENT" + event, 0) : 0;
    }

    /**
     * True once a condition's count was reached, or once it was set aside as malformed; such
     * conditions are skipped for the rest of the date version.
     */
    private boolean isConditionTriggered(String key) {
        return prefs != null && prefs.getBoolean("DBT_ATTRIBUTION_EVENT_MEET_" + key, false);
    }

    private void markEventTriggered(String key) {
        if (prefs != null) {
            LogUtil.log(TAG, "当前归因条件触发事件已经满足， key == " + key);
            prefs.edit().putBoolean("DBT_ATTRIBUTION_EVENT_MEET_" + key, true).apply();
        }
    }

    /**
     * The order matters. Parse the JSON, open prefs for the stored date so that clearLocalConfig
     * wipes that old file, compare versions, switch prefs to the config's date, flatten the
     * conditions, and only then mark the config ready.
     */
    private void parseConfig(String data) {
        // Empty data skips parsing and leaves config as it was, so on first use it stays null and
        // the invalid branch runs.
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                config = gson.fromJson(data, AttributionConfigBean.class);
            } catch (JsonSyntaxException exception) {
                LogUtil.log(TAG, "解析归因配置数据失败.");
                // Returning here leaves configReady unchanged, which is still null the first time,
                // so a later fetchConfig call can request again.
                return;
            }
        }
        LogUtil.log(TAG, "解析数据成功");

        if (LogUtil.isLogEnabled() && !TextUtils.isEmpty(data)) {
            try {
                LogUtil.log(TAG, "当前数据为=\n" + new JSONObject(data).toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The date version of the previous config, kept in app-wide preferences outside the
        // per-date file.
        String dt = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "dbt_attribution_config_dt", "");

        if (!TextUtils.isEmpty(dt))
            prefs = UserAppHelper.curApp().getSharedPreferences(PREFS_NAME_PREFIX + dt, Context.MODE_PRIVATE);

        // 当前返回的配置无效
        if (config == null) {
            // An invalid config wipes the old progress and also the stored date.
            clearLocalConfig(dt);

            resetConfigDate();

            configReady = false;
        } else if (config.getVer() != 1) {
            clearLocalConfig(dt);

            LogUtil.log(TAG, "数据结构版本不匹配...");

            configReady = false;
        } else {
            if (TextUtils.isEmpty(dt)) {
                // First run with no stored date: record the config's date so later configs can be
                // compared with it.
                saveConfigDate(config.getDt());
                LogUtil.log(TAG, "本地日期版本不存在，更新本地存储的日期版本  Date Version = " + config.getDt());
            } else {
                if (!dt.equals(config.getDt())) {
                    // A new date version discards the previous progress, so counting starts from
                    // zero for the new config.
                    clearLocalConfig(dt);

                    saveConfigDate(config.getDt());

                    LogUtil.log(TAG, "本地日期版本和配置版本不一致，更新为线上的日期版本 = " + config.getDt());
                }
            }
            // Reopened on every valid parse so that all later reads and writes use the current
            // date's file.
            prefs = UserAppHelper.curApp().getSharedPreferences(PREFS_NAME_PREFIX + config.getDt(), Context.MODE_PRIVATE);

            // Flattened before the flag is set, so configReady only turns true after pendingBeans
            // has been rebuilt.
            flattenConditions();
            configReady = true;
        }
    }

    /**
     * Number of key events reported in the current date version.
     */
    private int getAttributionCount() {
        return prefs != null ? prefs.getInt("DBT_ATTRIBUTION_EVENTATTRIBUTION_COUNT", 0) : 0;
    }

    /**
     * max is only logged; tryUserPropertyAttribution compares the returned count with it.
     */
    private int incrementAttributionCount(int max) {
        if (prefs != null) {
            int count = getAttributionCount() + 1;
            prefs.edit().putInt("DBT_ATTRIBUTION_EVENTATTRIBUTION_COUNT", count).apply();
            LogUtil.log(TAG, "当前归因事件满足计数 ，= (" + count + "/" + max + ")");

            return count;
        }
        return 0;
    }

    /**
     * Returns the 0/1/2 state of a key event, defaulting to 0 when it has never been stored.
     */
    private int getAttributionMet(String event) {
        return prefs != null ? prefs.getInt("DBT_ATTRIBUTION_EVENT_ATTRIBUTION_MEET" + event, 0) : 0;
    }

    private void markAllAttributionMet() {
        if (prefs != null) {
            // Read back by isAllAttributionMet; after this, later parses do not rebuild
            // pendingBeans.
            prefs.edit().putBoolean("DBT_ATTRIBUTION_EVENT_ALL_ATTRIBUTION_MEET", true).apply();
            LogUtil.log(TAG, "当前所有归因事件均已经满足，后续不再上报");
        }
    }

    // 事件属性是否全部匹配
    private boolean matchArgs(List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> args, Map<String, Object> props) {
        // Same all-of rules as userPropertiesMatch, except values come from the event's props and
        // a null args list throws into the catch and returns false; tryAttribute skips null lists
        // before calling.
        try {
            for (AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean arg : args) {
                String name = arg.getName();
                AttributionConfigBean.DataBean.ConditionsBean.EventsBean.EventConditionBean comparator = arg.getComparator();
                String type = comparator.getType();
                String operator = comparator.getOperator();
                String value = String.valueOf(comparator.getValue());
                String rowString = String.valueOf(props.get(name));

                // 配置值与实际值都为空时视为匹配
                if ("null".equals(rowString) && "null".equals(value))
                    continue;

                // A configured value with no matching property fails at once.
                if ("null".equals(rowString))
                    return false;

                // 如果服务器配置数值类型
                if ("number".equals(type)) {
                    // For example, a value of "10" with ">=" passes props of 10 or 12.5 and fails
                    // 9. A numeric test with any other operator fails.
                    BigDecimal staticsNum = new BigDecimal(value);
                    BigDecimal rowNum = new BigDecimal(rowString);
                    if ("=".equals(operator)) {
                        if (rowNum.compareTo(staticsNum) == 0)
                            continue;
                    } else if (">=".equals(operator)) {
                        if (rowNum.compareTo(staticsNum) >= 0)
                            continue;
                    }
                    return false;
                }

                if ("string".equals(type)) {// 如果服务器配置字符串数据类型
                    if ("e".equals(operator)) {// 等于
                        if (rowString.equals(value))
                            continue;
                    } else if ("ne".equals(operator)) {// 不等于
                        if (!rowString.equals(value))
                            continue;
                    }
                }
                // Reached for a failed string test or an unknown type.
                return false;
            }

            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Null is ignored, but an empty string is stored, which is how resetConfigDate clears the
     * date.
     */
    private void saveConfigDate(String version) {
        if (version != null)
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "dbt_attribution_config_dt", version);
    }

    /**
     * Clears whatever file prefs points to at that moment, and only when a previous date exists;
     * parseConfig arranges for that file to be the old date's.
     */
    private void clearLocalConfig(String dt) {
        LogUtil.log(TAG, "清除本地日期版本数据 ...");
        // 删除旧版本的配置数据
        if (!TextUtils.isEmpty(dt) && prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();

            LogUtil.log(TAG, "清除本地日期版本数据成功.");
        }
    }

    /**
     * Stores state 1 after the conditions are reached, or state 2 after the key event is reported.
     */
    private void setAttributionMet(String event, int attributionMet) {
        if (prefs != null)
            prefs.edit().putInt("DBT_ATTRIBUTION_EVENT_ATTRIBUTION_MEET" + event, attributionMet).apply();
    }


    @Keep
    static class AttributionConfigBean {
        private List<DataBean> data;
        private String dt;
        private int ver;

        public List<DataBean> getData() {
            return data;
        }

        public String getDt() {
            return dt;
        }

        public int getVer() {
            return ver;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        @Keep
        public static class DataBean {
            /**
             * Every listed condition must be reached, counted by incrementConditionCount against
             * the size of its events list, before the user properties are checked.
             */
            private ConditionsBean conditions;
            private String key_event;
            /**
             * Tests run by userPropertiesMatch against StatisticsUploader user properties once the
             * conditions are reached.
             */
            private List<ConditionsBean.EventsBean.ArgsBean> user_property;
            // <事件，相关的归因事件信息>
            private HashMap<String, List<ConditionsBean.EventsBean>> dataMap;

            public ConditionsBean getConditions() {
                return conditions;
            }

            /**
             * Filled by flattenConditions and trimmed by tryAttribute as conditions are reached.
             */
            public HashMap<String, List<ConditionsBean.EventsBean>> getDataMap() {
                return dataMap;
            }

            public String getKey_event() {
                return key_event;
            }

            public List<ConditionsBean.EventsBean.ArgsBean> getUser_property() {
                return user_property;
            }

            public void setConditions(ConditionsBean conditions) {
                this.conditions = conditions;
            }

            public void setDataMap(HashMap<String, List<ConditionsBean.EventsBean>> dataMap) {
                this.dataMap = dataMap;
            }

            public void setKey_event(String key_event) {
                this.key_event = key_event;
            }

            public void setUser_property(List<ConditionsBean.EventsBean.ArgsBean> user_property) {
                this.user_property = user_property;
            }

            @Keep
            public static class ConditionsBean {
                private List<EventsBean> events;

                public List<EventsBean> getEvents() {
                    return events;
                }

                public void setEvents(List<EventsBean> events) {
                    this.events = events;
                }

                @Keep
                public static class EventsBean {
                    /**
                     * Tests that the triggering event's props must all pass; a condition with a
                     * null list is skipped by tryAttribute and never counts.
                     */
                    private List<ArgsBean> args;
                    /**
                     * Its type must be "count" and its value an integer; that value is the number
                     * of matching events required.
                     */
                    private EventConditionBean event_condition;
                    private String event_name;

                    // 存储当前事件的唯一标识
                    private String eventStorageKey;

                    public List<ArgsBean> getArgs() {
                        return args;
                    }

                    public String getEventStorageKey() {
                        return eventStorageKey;
                    }

                    public EventConditionBean getEvent_condition() {
                        return event_condition;
                    }

                    public String getEvent_name() {
                        return event_name;
                    }

                    public void setArgs(List<ArgsBean> args) {
                        this.args = args;
                    }

                    public void setEventStorageKey(String eventStorageKey) {
                        this.eventStorageKey = eventStorageKey;
                    }

                    public void setEvent_condition(EventConditionBean event_condition) {
                        this.event_condition = event_condition;
                    }

                    public void setEvent_name(String event_name) {
                        this.event_name = event_name;
                    }

                    @Keep
                    public static class ArgsBean {
                        /**
                         * Holds the operator, type and value that the arg's named property is
                         * compared with.
                         */
                        private EventConditionBean comparator;
                        private String name;

                        public EventConditionBean getComparator() {
                            return comparator;
                        }

                        public String getName() {
                            return name;
                        }

                        public void setComparator(EventConditionBean comparator) {
                            this.comparator = comparator;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }
                    }

                    @Keep
                    public static class EventConditionBean {
                        /**
                         * "=" or ">=" for numbers, "e" or "ne" for strings; no other operators are
                         * handled.
                         */
                        private String operator;
                        /**
                         * "number" or "string" in arg comparators, and "count" in an
                         * event_condition.
                         */
                        private String type;
                        private String value;

                        public String getOperator() {
                            return operator;
                        }

                        public String getType() {
                            return type;
                        }

                        public String getValue() {
                            return value;
                        }

                        public void setOperator(String operator) {
                            this.operator = operator;
                        }

                        public void setType(String type) {
                            this.type = type;
                        }

                        public void setValue(String value) {
                            this.value = value;
                        }
                    }
                }
            }
        }
    }

    public static AttributionEventReport getInstance() {
        return instance;
    }

    /**
     * For each key event waiting on this event, counts its matching conditions. When all of a key
     * event's conditions are reached, it moves to state 1 and tries the user-property check.
     * Reached conditions and fully handled key events are then removed from the pending lists.
     */
    private void tryAttribute(String event, HashMap<String, Object> props) {
        List<AttributionConfigBean.DataBean> confBeans = pendingBeans.get(event);

        // Removing the entry keeps later dispatches from passing the containsKey check again.
        if (confBeans == null) {
            LogUtil.log(TAG, "当前事件归因值不存在或者已经满足所有需要归因的关键事件条件");
            pendingBeans.remove(event);
            return;
        }

        List<AttributionConfigBean.DataBean> removeBeans = null;

        for (AttributionConfigBean.DataBean dataBean : confBeans) {

            // 当前事件没有相关的触发条件则跳过
            if (dataBean.getDataMap().get(event) == null) {
                continue;
            }
            String key_event = dataBean.getKey_event();

            List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> configEvents = dataBean.getDataMap().get(event);

            if (configEvents == null) {
                continue;
            }

            // Iterates over a copy; configEvents itself is trimmed only after the loop, with
            // removeAll.
            List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> clonedConfigEvents = new ArrayList<>(configEvents);

            List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> matchedEvents = null;

            // 验证触发条件
            for (AttributionConfigBean.DataBean.ConditionsBean.EventsBean single : clonedConfigEvents) {

                AttributionConfigBean.DataBean.ConditionsBean.EventsBean.EventConditionBean eventCondition = single.getEvent_condition();
                String eventConditionType = eventCondition.getType();

                String sKey = single.getEventStorageKey();

                // Skips conditions already reached or set aside, including ones handled under the
                // same storage key by an earlier event.
                if (isConditionTriggered(sKey)) {
                    continue;
                }

                Integer count = null;
                boolean counterror = false;

                try {
                    count = Integer.parseInt(eventCondition.getValue());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    counterror = true;
                }

                // A condition whose type is not "count", or whose value is not an integer, is
                // flagged as triggered so it is never tried again. It is not added to the key
                // event's condition count.
                if (counterror || TextUtils.isEmpty(eventConditionType) || !"count".equals(eventConditionType)) {
                    LogUtil.log(TAG, "当前触发事件配置的数据结构不满足要求，conditionType = " + eventConditionType + "；count = " + eventCondition.getValue());

                    markEventTriggered(sKey);

                    continue;
                }

                // 属性不满足，继续匹配下一个属性
                List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> argsBeans = single.getArgs();

                if (argsBeans == null) {
                    continue;
                }

                // props must have at least as many entries as there are tests, including the added
                // _day and _app_ver.
                if (props.size() < argsBeans.size()) {
                    continue;
                }

                // 属性不匹配，继续下一个匹配
                if (!matchArgs(argsBeans, props)) {
                    LogUtil.log(TAG, "属性匹配失败，Key Event = " + key_event);
                    continue;
                }

                if (isConditionTriggered(sKey)) {
                    LogUtil.log(TAG, "已经满足条件，直接下一个");
                    continue;
                }

                // Per-condition occurrence count, kept across restarts.
                int eventCount = incrementTriggerCount(sKey, count);

                // With a value of "3", the first two matches only raise the counter, and the third
                // returns 3, which reaches the requirement.
                if (eventCount >= count) {
                    markEventTriggered(sKey);

                    if (matchedEvents == null)
                        matchedEvents = new ArrayList<>();

                    matchedEvents.add(single);
                    int eventsSize = dataBean.getConditions().getEvents().size();
                    int condiCount = incrementConditionCount(key_event, dataBean.getConditions().getEvents().size());

                    // The last remaining condition moves the key event to state 1 and tries the
                    // user properties at once. If they do not match, state 1 remains and the next
                    // flattenConditions tries again.
                    if (condiCount >= eventsSize) {
                        markConditionMet(key_event);

                        // 标记状态为1
                        setAttributionMet(key_event, 1);

                        tryUserPropertyAttribution(key_event, dataBean.getUser_property());
                    }
                }
            }

            // Removes reached conditions from the key event's list for this event, so later events
            // do not test them.
            if (matchedEvents != null)
                configEvents.removeAll(matchedEvents);

            // Once none of its conditions on this event remain, the key event is dropped from this
            // event's pending list.
            if (configEvents.size() == 0) {
                if (removeBeans == null)
                    removeBeans = new ArrayList<>();
                removeBeans.add(dataBean);
            }
        }

        if (removeBeans != null && pendingBeans.containsKey(event)) {
            confBeans.removeAll(removeBeans);
            if (confBeans.size() == 0) {
                LogUtil.log(TAG, "当前事件 event = " + event + " 相关的关键事件的触发条件已经全部满足.");
                // When no key event still waits on this event, the entry is removed, and
                // dispatchEvent then returns early for it.
                pendingBeans.remove(event);
            }
        }

    }

    /**
     * Runs the user-property check and, if it passes, reports the key event, moving it to state 2
     * so flattenConditions skips it from then on.
     */
    private void tryUserPropertyAttribution(String key_event, List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> userProperty) {

        if (userPropertiesMatch(userProperty)) {
            // 标记状态为2
            setAttributionMet(key_event, 2);

            // With 4 key events in config, the fourth report returns 4, and 4 >= 4 sets the
            // all-met flag that stops later flattening.
            int attributionCount = incrementAttributionCount(config.getData().size());

            reportAttributionEvent(key_event, null);

            // 判断是否所有归因事件均已经满足
            if (attributionCount >= config.getData().size()) {
                markAllAttributionMet();
            }
        }
    }

    /**
     * Passes the key event name to EventStore and EventLimiter, then uploads an
     * "attribution_event" whose JSON body holds only the name.
     */
    private void reportAttributionEvent(String eventKey, HashMap<String, Object> props) {
        LogUtil.log(TAG, "即将上报关键事件：" + eventKey);

        EventStore.onKeyEvent(eventKey);
        EventLimiter.onKeyEvent(eventKey);

        JSONObject json = new JSONObject();
        try {
            json.put("name", eventKey);
            StatisticsUploader.onEvent("attribution_event", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a request only while configReady is null. After a parse succeeds or fails, later
     * calls do nothing; after a syntax error or empty data, a later call can try again.
     */
    public void fetchConfig() {
        if (configReady == null) {
            // Runs on a background executor; the response listeners then call parseConfig.
            ExecutorHelper.getInstance(UserAppHelper.getAppType()).getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject();
                        // The request JSON carries the app key from UserAppHelper and is sent both
                        // encoded and signed, as the ENCODE_DATA and sign query parameters.
                        json.put("_dbt_id", UserAppHelper.getUmengAppKey());
                        String jsonString = json.toString();
                        String dataEncode = EncryptUtil.encodeData(jsonString);
                        String strSign = EncryptUtil.sign(jsonString);
                        String url = NetConfig.getInstance().getHost("bvcfg") + "/DistributeConfigServ/buyConf/" + "selectBuyConf";
                        url = url + "?ENCODE_DATA=" + dataEncode + "&sign=" + strSign;

                        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (!TextUtils.isEmpty(response)) {
                                    // The response body is decrypted before being parsed as JSON.
                                    String res = AesUtil.decrypt(response, "YOUR_AES_KEY_16B", "0000000000000000");
                                    boolean success = false;
                                    String data = "";

                                    try {
                                        JSONObject object = new JSONObject(res);

                                        // Only code "0000" counts as success; a missing or
                                        // non-string code, or a missing paramValueMap, throws into
                                        // the catch and is treated as failure.
                                        String code = (String) object.get("code");

                                        if ("0000".equals(code)) {
                                            success = true;

                                            JSONObject paramValueMap = (JSONObject) object.get("paramValueMap");
                                            data = paramValueMap.getString("dbt_attribution_config");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // On failure the last cached config is used; on success the
                                    // cache is replaced with the new data, even if that data is
                                    // empty.
                                    if (!success)
                                        data = SharedPreferencesUtil.getInstance().getString("dbt_Attribution_cache", "");
                                    else
                                        SharedPreferencesUtil.getInstance().setString("dbt_Attribution_cache", data);

                                    if (TextUtils.isEmpty(data)) {
                                        LogUtil.log(TAG, "当前未获取到有效配置");
                                    } else {
                                        LogUtil.log(TAG, "获取到有效配置，配置为 = " + data);
                                        try {
                                            LogUtil.log(TAG, "即将开始解析数据...");
                                            parseConfig(data);
                                        } catch (Exception e) {
                                            LogUtil.log(TAG, "Parse data structure fail.");
                                            // A runtime exception from parseConfig sets
                                            // configReady to false, which stops later fetchConfig
                                            // calls from requesting again.
                                            configReady = false;
                                        }
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network errors use the same cache fallback, so a device that
                                // once received a config can still match events offline.
                                String data = SharedPreferencesUtil.getInstance().getString("dbt_Attribution_cache", "");

                                if (TextUtils.isEmpty(data)) {
                                    LogUtil.log(TAG, "当前未获取到有效配置");
                                } else {
                                    LogUtil.log(TAG, "获取到有效配置，配置为 = " + data);
                                    try {
                                        LogUtil.log(TAG, "即将开始解析数据...");
                                        parseConfig(data);
                                    } catch (Exception e) {
                                        LogUtil.log(TAG, "Parse data structure fail.");
                                        configReady = false;
                                    }
                                }
                            }
                        }) {
                            @Override
                            protected boolean useFrameworkEncryption() {
                                return true;
                            }
                        };

                        stringRequest.setTag("AttributionEvent");

                        // A 2000 ms timeout with no retries and no backoff, so each fetch makes a
                        // single attempt.
                        RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 0, 0.0F);
                        stringRequest.setRetryPolicy(retryPolicy);
                        VolleySingleton.getInstance(UserAppHelper.curApp()).addToRequestQueue(stringRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Public entry point for every tracked event; events arriving before the config is ready are
     * ignored.
     */
    public void trackEvent(String event, HashMap<String, Object> props) {
        addCommonPropsAndMatch(event, props);
    }
}

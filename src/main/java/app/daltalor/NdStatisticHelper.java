/*
 * Collects device, channel and install attributes and sends them, together with custom events and
 * user-profile data, to statistics servers through two pipelines: StatisticSettings for events and
 * NDUserInfoAgent for profiles. setupUploader, run early by preInit or from initSdk, gives
 * StatisticSettings its interval, bulk-size and property providers plus an event sender, then sets
 * statInitialized. initUserReporting gives NDUserInfoAgent its profile suppliers and a profile
 * sender, then sets initialized. reportEvent and updateUserInfo drop their input until the
 * matching flag is set. All state is static and shared: lazily read online config values, a
 * trigger type used up by the next profile upload, and per-business failure counters that move
 * event and ads uploads between a default and a backup host.
 */
package app.daltalor;

import app.channel.ConfigPreferences;
import app.device.AbTestHelper;
import app.device.AdIdHelper;
import app.device.AppConfigHolder;
import app.device.ChannelChecker;
import app.device.EncryptHelper;
import app.device.ForeignChecker;
import app.device.GraphicUtil;
import app.device.Logger2;
import app.device.PriceFormatter;
import app.device.UnionIdUtils;
import network.NetworkChecker;
import app.onlineconfig.OnlineParamManager;
import app.statutil.StatKeys;
import app.statutil.StatLog;
import app.statutil.UnionHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.EncryptTool;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.onlinetime.OnlineTimeAgent;
import android.util.ArrayMap;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.newstatistic.NDConfig;
import com.common.newstatistic.StatisticSettings;
import com.common.newstatistic.SystemInformation;
import com.common.newstatistic.NDUserInfoAgent;
import com.common.newstatistic.utils.RemoteService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础统计工具集
 */
public class NdStatisticHelper {

    // 标记是否初始化了用户画像统计
    private static boolean initialized;
    // 上报画像数据的类型
    private static int triggerType;
    /**
     * Opened on first use by getSavedVersion or saveVersion; it holds the app version that the
     * last profile upload was sent for.
     */
    private static SharedPreferences prefs;
    /**
     * Last profile JSON given to setUserInfo. The extra-data supplier merges it into the next
     * upload and then sets it to null. It starts as an empty object, so the first upload merges
     * nothing.
     */
    private static JSONObject userInfoJson = new JSONObject();
    /**
     * -1 means not loaded yet; the interval provider in setupUploader fills it once from online
     * config.
     */
    private static int sendInterval = -1;
    /**
     * -1 means not read yet; getMaxPkgSize fills it once from online config, with 30 as the
     * fallback.
     */
    private static int pkgMaxSize = -1;
    // 存放用户属性的缓存数组对象
    public static Map<String, Object> userPropsCache = null;
    /**
     * Set only at the end of setupUploader; it gates reportEvent, reportEventNow, preInit and both
     * flush methods.
     */
    private static boolean statInitialized;

    /**
     * null means the preference has not been read; isRegisterEventEnabled reads it once and keeps
     * it for the life of the process.
     */
    private static Boolean registerEventEnabled;

    /**
     * null until canPreInit reads the preference; after that the cached value is used.
     */
    private static Boolean canPreInit;

    private static String adzAppId;
    /**
     * Raw online value of nds_host_switch, read once; only "1" turns on host switching.
     */
    private static String hostSwitch;
    /**
     * -1 means unread. This is the failure threshold on the default host; retryCountXjp is the
     * threshold on the backup host.
     */
    private static int retryCountHz = -1;
    private static int retryCountXjp = -1;
    /**
     * Failed event uploads counted on the current host since the last switch or success;
     * matchHostRequest compares it with the threshold.
     */
    private static int eventRequestCount = 0;
    private static int adsRequestCount = 0;

    /**
     * Read by the event sender to choose the backup host; matchHostRequest flips it when the
     * threshold is reached.
     */
    private static boolean eventUseBackup = false;
    private static boolean adsUseBackup = false;

    /**
     * Built once in initSdk and merged into every event's properties; it is null before initSdk
     * runs.
     */
    private static JSONObject globalProps;
    /**
     * Snapshot of the agent's report data that getUserProps turns into a filtered map;
     * refreshCachedProps replaces it.
     */
    private static JSONObject cachedProps;
    /**
     * Points at the object the extra-data supplier is filling, so it changes on every profile
     * upload.
     */
    private static JSONObject extraParams;

    /**
     * get global properties.
     *
     * @return JSONObject
     */
    public static JSONObject getGlobalProps() {
        // Returns null until initSdk has assigned the global properties.
        return globalProps;
    }

    /**
     * 调用该API更新用户画像，
     *
     * @param infoStr 必传，一个json字符串形式的用户画像属性键值对
     */
    public static void updateUserInfo(String infoStr) {
        // Profile updates need initUserReporting to have finished; before that the string is
        // logged away. Passing 0 makes the upload report trigger type 0.
        if (!initialized) {
            logUserInfo("SDK 未初始化，请检查SDK是否已经初始化或者调用【flushCurrentUserInfo(triggerType)】过早");
            return;
        }
        setUserInfo(0, infoStr);
    }

    /**
     * 设置单个用户属性并更新用户画像
     */
    public static void setUserProperty(String key, String value) {
        // The key is stored in the agent even when profile reporting is not initialized; only the
        // upload itself is dropped by updateUserInfo in that case.
        NDUserInfoAgent.getInstance().putParam(key, value);
        refreshCachedProps();
        JSONObject props = new JSONObject();
        try {
            props.put(key, value);
            updateUserInfo(props.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用该API记录ND统计。
     *
     * @param eventType        事件类型
     * @param eventParamsJsStr 事件参数，需要上报的自定义参数，form的json格式的string
     */
    public static void reportEvent(String eventType, String eventParamsJsStr) {
        // Events sent before setupUploader has run are discarded. The string is parsed, wrapped by
        // buildEventParams with the common per-event fields, and queued with trackEvent, which
        // sends in batches by interval and bulk size. Malformed JSON is only logged.
        if (!statInitialized) {
            logDebug("统计SDK未初始化，丢弃传入事件" + eventType);
            StatLog.log("COM-NDStatisticHelper", "");
            return;
        }
        JSONObject eventParams;
        try {
            eventParams = new JSONObject(eventParamsJsStr);
            eventParams = buildEventParams(UserAppHelper.curApp(), eventParams);
            StatisticSettings.getInstance().trackEvent(eventType, eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
            logDebug("Json Format Error!");
        }
    }

    /**
     * 调用该API记录实时ND统计。
     *
     * @param eventType        事件类型
     * @param eventParamsJsStr 事件参数，需要上报的自定义参数，form的json格式的string
     */
    public static void reportEventNow(String eventType, String eventParamsJsStr) {
        // Same flow as reportEvent, but hands the event to onEventNow instead of the batching
        // queue.
        if (!statInitialized) {
            logDebug("统计SDK未初始化，丢弃传入事件" + eventType);
            StatLog.log("COM-NDStatisticHelper", "");
            return;
        }
        JSONObject eventParams;
        try {
            eventParams = new JSONObject(eventParamsJsStr);
            eventParams = buildEventParams(UserAppHelper.curApp(), eventParams);
            StatisticSettings.getInstance().onEventNow(eventType, eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
            logDebug("Json Format Error!");
        }
    }

    /**
     * Asks the agent to send. The payload is then built by the getData and getExtraData suppliers
     * registered in initUserReporting.
     */
    public static void triggerUpload() {
        NDUserInfoAgent.getInstance().send();
    }

    /**
     * 调用该API更新用户画像
     *
     * @param type 画像上报类型
     */
    public static void setUserInfo(int type, String infoStr) {
        // The trigger type is set before the upload so that getData reports it. Cached props are
        // refreshed before triggerUpload so getUserProps sees the new values. If parsing fails,
        // the type goes back to 0 and the pending JSON is dropped, so nothing stale is merged
        // later.
        NdStatisticHelper.triggerType = type;
        try {
            userInfoJson = new JSONObject(infoStr);
            NDUserInfoAgent.getInstance().sendJson(userInfoJson);
            refreshCachedProps();
            triggerUpload();
        } catch (JSONException e) {
            resetTriggerType();
            clearUserInfoJson();
            e.printStackTrace();
        }
    }

    /**
     * Backup flags are only changed by matchHostRequest and resetRequestCount, and only while the
     * host switch is on.
     */
    public static boolean isEventUsingBackup() {
        return eventUseBackup;
    }

    public static boolean isAdsUsingBackup() {
        return adsUseBackup;
    }

    public static int getTriggerType() {
        return triggerType;
    }

    /**
     * Turns an empty string into null. Putting null into a JSONObject leaves the key out, so empty
     * profile fields are not sent.
     */
    public static String safeString(String s) {
        return nullIfEmpty(s);
    }

    /**
     * Returns the app id cached by getAdzAppId.
     */
    public static String getAdId() {
        return getAdzAppId();
    }

    public static JSONObject getUserInfoJson() {
        return userInfoJson;
    }


    /**
     * Called after a failed event or ads upload; the failure counts toward switching hosts.
     */
    public static void onHostRequest(String bizName) {
        matchHostRequest(bizName);
    }

    /**
     * Called after an accepted upload; it clears the failure count and goes back to the default
     * host.
     */
    public static void onRequestSuccess(String bizName) {
        resetRequestCount(bizName);
    }

    /**
     * Stores the object and returns that same object.
     */
    public static JSONObject setExtraParams(JSONObject extra) {
        return extraParams = extra;
    }

    public static void logUserInfo(String output) {
        Logger2.debug("COM-NDStatisticHelper【User Info】", output);
    }

    /**
     * Global properties must exist before StatisticSettings starts, because the event property
     * supplier merges them into every event. When pre-init is allowed, setupUploader is left to
     * preInit; otherwise it runs here. Profile reporting is wired last.
     */
    public static void initSdk(Context context) {
        logDebug("正式初始化SDK");
        globalProps = buildGlobalProps(context);
        logDebug("全局属性加载完成 " + globalProps.toString());
        if (!canPreInit()) {
            setupUploader(context);
        }
        StatisticSettings.getInstance().start(context);
        initUserReporting(context);
    }

    /**
     * Registers four collaborators with the agent: base data, extra data, a version-based send
     * gate, and the remote sender. sendOnInit asks for an upload as soon as the agent is
     * initialized.
     */
    public static void initUserReporting(final Context context) {
        NDUserInfoAgent.getInstance().setSendOnInit(true);
        NDUserInfoAgent.getInstance().init(context, new NDUserInfoAgent.DataProvider() {
            @Override
            public JSONObject getData() {
                // The trigger type is read into the payload and then reset, so each type is
                // reported once. For example, a version change sets 5, one payload carries 5, and
                // later payloads carry 0 until something sets it again.
                JSONObject baseInfo = new JSONObject();
                try {
                    baseInfo.put("_dev_id", DevicesUtils.getOrCreateDeviceId(false));
                    // SDK-type apps are identified by a union id; other apps use their configured
                    // app key.
                    if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                        baseInfo.put(StatKeys.USER_APP_KEY, UnionIdUtils.getId(UserAppHelper.curApp()));
                    } else {
                        baseInfo.put(StatKeys.USER_APP_KEY, UserAppHelper.getUmengAppKey());
                    }
                    baseInfo.put("apiver", "3.6");
                    baseInfo.put("_trigger_type", getTriggerType());
                    resetTriggerState();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return baseInfo;
            }
        }, new NDUserInfoAgent.ExtraDataSupplier() {
            @Override
            public JSONObject getExtraData() {
                // The object is published through setExtraParams before it is filled, so
                // extraParams points at the payload being built.
                JSONObject userInfo = new JSONObject();
                setExtraParams(userInfo);
                // Values passed through safeString lose their key when empty; chnlCountry is not
                // passed through it, so an empty country is sent as an empty string.
                String macAddress = safeString(UserAppHelper.getLocalMacAddress(context));
                String imei = safeString(DevicesUtils.getImei());
                String imsi = safeString(DevicesUtils.getImsi());
                String afId = safeString(UnionIdUtils.getAppsFlyId(context));
                String gaId = safeString(AdIdHelper.getInstance().getValue());
                String chnlFlag = safeString(AppConfigHolder.getInstance().getChannelFlag());
                String chnl2Flag = safeString(AppConfigHolder.getInstance().getChannel2());
                String chnlCountry = AppConfigHolder.getInstance().getCountry();
                String chnlAzb = safeString(AppConfigHolder.getInstance().getChannelIdText());
                String chnlAb = safeString(AppConfigHolder.getInstance().getAdChannelIdText());
                String oaId = safeString(app.provider.bridge.DeviceIdProvider.getOaid());
                String cpuAbi = safeString(DevicesUtils.getCpuAbi());
                // Install time is formatted in Asia/Shanghai time to the second; a first-install
                // time of 0 ms becomes "1970-01-01 08:00:00".
                TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.CHINA);
                long firstInstallTime = UserAppHelper.getFirstInstallTime();
                formatter.setTimeZone(tz);
                String inst_time = formatter.format(new Date(firstInstallTime));
                String glEsVersion = GraphicUtil.getGlEsVersion2(UserAppHelper.getTopAct());
                boolean isSysRoot = DevicesUtils.isRooted();
                String pkgMd5 = DevicesUtils.md5Hex(DevicesUtils.getAppSignature(UserAppHelper.curApp()));
                Map<String, Object> systemInfo = SystemInformation.getInstance(context).getSystemInfo();
                try {
                    userInfo.put("_pkg", UserAppHelper.getAppPkgName(context));
                    userInfo.put("_app_version", UserAppHelper.getVersionName(context));
                    userInfo.put("_chnl", UserAppHelper.getAppChannelStatic());
                    userInfo.put("_manufacturer", systemInfo.get("_mfr"));
                    userInfo.put("_brand", systemInfo.get("_brand"));
                    userInfo.put("afid", afId);
                    userInfo.put("lang", LocaleUtils.getInstance().getLanguageTag(context));
                    userInfo.put("zone", UserAppHelper.getOsTimeZone(context));
                    userInfo.put("_ad_id", getAdId());
                    userInfo.put("_andr_id", DevicesUtils.getAndroidId());
                    userInfo.put("_dev_model", systemInfo.get("_dev_model"));
                    userInfo.put("_imei", imei);
                    userInfo.put("_imsi", imsi);
                    userInfo.put("_inst_time", inst_time);
                    userInfo.put("_inst_ver", BaseActivityHelper.getInstallVersion(context));
                    userInfo.put("_mac", macAddress);
                    userInfo.put("_ori_chnl", UserAppHelper.getUmengChannel());
                    userInfo.put("_os_type", 1);
                    userInfo.put("_dev_type", 1);
                    userInfo.put("_os_version", systemInfo.get("_os_ver"));
                    userInfo.put("_region", UserAppHelper.getOsCountryCode(context));
                    userInfo.put("_gaid", gaId);
                    userInfo.put("_chnl_flag", chnlFlag);
                    userInfo.put("_chnl2_flag", chnl2Flag);
                    userInfo.put("_chnl_country", chnlCountry);
                    userInfo.put("_chnl_azb", chnlAzb);
                    userInfo.put("_chnl_ab", chnlAb);
                    userInfo.put("_chnl_group", AppConfigHolder.getInstance().getChannelGroup());
                    userInfo.put("_oaid", oaId);

                    userInfo.put("_cpu_abi", cpuAbi);
                    userInfo.put("_cpu_num", DevicesUtils.getCpuCoreCount());
                    // Divides by 1048576 and truncates to int; a total of 4294967296 becomes 4096.
                    userInfo.put("_memory_size", (int) (DevicesUtils.getTotalMemory(UserAppHelper.curApp()) / (1024 * 1024)));

                    userInfo.put("opengl_es_type", glEsVersion);
                    userInfo.put("is_system_rooted", isSysRoot ? 1 : 0);
                    userInfo.put("pkg_md5", pkgMd5);

                    // Marks uploads from SDK-type apps with proxy "1".
                    if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                        userInfo.put("proxy", "1");
                    }
                    // The pending profile from setUserInfo is merged into this payload, then
                    // cleared so it is sent only once. Later uploads skip the merge until
                    // setUserInfo stores a new one.
                    if (getUserInfoJson() != null && getUserInfoJson().length() > 0) {
                        UnionHelper.mergeDeep(getUserInfoJson(), userInfo);
                        clearUserInfo();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return userInfo;
            }
        }, new NDUserInfoAgent.SendCallback() {
            @Override
            public boolean shouldSend() {
                // Returns true only when no version is saved or the saved one differs; as a side
                // effect it sets triggerType to 1 or 5.
                return checkVersionChanged(context);
            }

            @Override
            public void onSend() {
                // Saves the current version, so the next shouldSend returns false until the app
                // version changes.
                onVersionCheck(context);
            }
        }, new RemoteService() {

            @Override
            public String send(String url, String param, boolean useNewApi, final SSLSocketFactory sslSocketFactory, String bizName) throws IOException, JSONException, ServiceUnavailableException {
                // The URL is chosen in three steps. It starts as the default report host. It is
                // replaced by the supplied url when that url is non-empty and outside the default
                // host. When the test-server flag is on, it is replaced again by the
                // NDS_INFO_TEST_SERVER preference plus the report path.
                boolean isTestServer = ConfigPreferences.getBoolean("NDS_SEND_TO_TEST_SERVER", false);
                String InfoUrl = "https://event.stats-host.example:8607/UserStatServ/reportV2";
                // A server set for this build (NDUserInfoConfig's server URL, meta-data NDUserInfoServerUrl)
                // takes the place of the host above.
                if (!TextUtils.isEmpty(url) && !url.startsWith("https://event.stats-host.example:8607/")) {
                    InfoUrl = url;
                }
                if (isTestServer) {
                    InfoUrl = ConfigPreferences.getString("NDS_INFO_TEST_SERVER", "") + "/UserStatServ/reportV2";
                }
                logUserInfo("Current request url is ==" + InfoUrl + ",param is ==" + param);
                Object res = null;
                // Blocks until Volley answers; null means the request failed.
                res = postForm(context, InfoUrl, param, isTestServer);
                if (res != null) {
                    if (res instanceof String) {
                        String json = (String) res;
                        JSONObject jobj = null;
                        try {
                            jobj = new JSONObject(json);
                        } catch (JSONException e) {
                            logUserInfo("request successful， but response is not valid date format.");
                            throw new ServiceUnavailableException("Service unavailable");
                        }
                        // getString throws JSONException when code or msg is missing, and send
                        // passes that on to the agent.
                        String code = jobj.getString("code");
                        String msg = jobj.getString("msg");
                        // Codes 0000, 3001, 3009 and 9999 all count as delivered, and the agent is
                        // told code 0. A 3001 with a message is also logged as an error. Any other
                        // code throws ServiceUnavailableException.
                        switch (code) {
                            case "0000":
                            case "3001":
                            case "3009":
                            case "9999":
                                if ("3001".equals(code) && !TextUtils.isEmpty(msg)) {
                                    StatLog.error("COM-NDStatisticHelper", "【紧急】用户属性接口存在报错信息，请根据报错信息联系对应开发。！！！，报错信息 = " + msg);
                                }
                                logUserInfo("Request successful res code is==" + code);
                                return "{code:0}";
                            default:
                                logUserInfo("request successful， but code is not valid");
                                throw new ServiceUnavailableException("Service unavailable");
                        }
                    } else {
                        // A non-String result falls through to the final throw, as does a null
                        // result.
                        logUserInfo("Request successful but res fail");
                    }
                } else {
                    logUserInfo("Bad Request");
                }
                throw new ServiceUnavailableException("Service unavailable");
            }
        });
        // Set only after the agent is initialized; updateUserInfo drops calls until then.
        initialized = true;
    }

    private static void clearUserInfoJson() {
        userInfoJson = null;
    }

    public static void clearUserInfo() {
        clearUserInfoJson();
    }

    public static void resetTriggerState() {
        resetTriggerType();
    }

    /**
     * ENCODE_DATA carries the encrypted JSON and sign carries the MD5 hex of the plain JSON. If
     * signing throws, the map holds only ENCODE_DATA.
     */
    private static Map<String, String> buildSignedParams(String jsonStr) {
        Map<String, String> params = new HashMap<>();
        params.put("ENCODE_DATA", EncryptHelper.encryptWithNative(jsonStr));
        try {
            params.put("sign", EncryptHelper.md5HexOfString(jsonStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Takes a new snapshot of the agent's report data, stores the agent's statistic id under
     * NDS_USE_TEMP_PROPS, and clears userPropsCache so the next getUserProps rebuilds its map.
     */
    private static void refreshCachedProps() {
        cachedProps = NDUserInfoAgent.getInstance().getReportData();
        SharedPreferencesUtil.getInstance().setString("NDS_USE_TEMP_PROPS", NDUserInfoAgent.getInstance().getStatisticId());
        userPropsCache = null;
    }

    /**
     * Looks for data in order: the cached map, the cached props, fresh agent report data, then the
     * NDS_USE_TEMP_PROPS preference parsed as JSON. An empty preference returns null, and an
     * unparsable one throws JSONException.
     */
    public static Map<String, Object> getUserProps() throws JSONException {
        if (userPropsCache == null) {
            if (cachedProps == null) {
                cachedProps = NDUserInfoAgent.getInstance().getReportData();
                if (cachedProps == null) {
                    String jsonStr = SharedPreferencesUtil.getInstance().getString("NDS_USE_TEMP_PROPS", "");
                    if ("".equals(jsonStr)) {
                        return null;
                    } else {
                        cachedProps = new JSONObject(jsonStr);
                    }
                }
            }
            Map<String, Object> result = new ArrayMap<>();
            Iterator<String> keys = cachedProps.keys();
            String key = "";
            Object value = null;
            while (keys.hasNext()) {
                key = keys.next();
                value = cachedProps.get(key);
                // Keys or string values longer than 100 characters are skipped. Only String,
                // Integer, Float and Boolean values are kept, so a Long, Double or nested object
                // is dropped.
                if (key.length() > 100) continue;
                if (value instanceof String) {
                    if (((String) value).length() > 100) continue;
                } else if (!(value instanceof Integer) && !(value instanceof Float) && !(value instanceof Boolean)) {
                    continue;
                }
                result.put(key, value);
            }
            userPropsCache = result;
        }
        return userPropsCache;
    }


    /**
     * Builds the properties shared by every event: app key, device ids, channel fields, time-zone
     * offset, tablet and root flags, and first-open time. _user_id is always sent empty.
     */
    private static JSONObject buildGlobalProps(Context context) {
        Map<String, Object> systemInfo = SystemInformation.getInstance(context).getSystemInfo();
        String macAddress = DevicesUtils.getLocalMacAddress(context);
        String androidId = DevicesUtils.getAndroidId();
        String imei = DevicesUtils.getImei();
        String imsi = DevicesUtils.getImsi();
        String devsn = DevicesUtils.getSerialNumber();
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");

        // First-open time is formatted in Asia/Shanghai time with milliseconds; 0 ms becomes
        // "19700101 08:00:00.000".
        long bgTimeLong = ChannelChecker.getInstance().getAppFirstInstallTime(context);
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
        formatter.setTimeZone(tz);
        String bgTime = formatter.format(new Date(bgTimeLong));

        String lang = DevicesUtils.getLanguageCode(context);
        boolean isSysRoot = DevicesUtils.isRooted();
        boolean isTablet = DevicesUtils.isTablet(context);
        float zoneOffset = ForeignChecker.getTimeZoneOffsetHours();
        JSONObject jObj = new JSONObject();

        try {
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                jObj.put(StatKeys.EVENT_APP_KEY, UnionIdUtils.getId(UserAppHelper.curApp()));
            } else {
                jObj.put(StatKeys.EVENT_APP_KEY, UserAppHelper.getUmengAppKey());
            }
            jObj.put("_dev_id", DevicesUtils.getOrCreateDeviceId(false));
            jObj.put("_user_id", "");
            jObj.put("_mfr", systemInfo.get("_mfr"));
            jObj.put("_brand", systemInfo.get("_brand"));
            jObj.put("_ori_chnl", UserAppHelper.getUmengChannel());
            jObj.put("_chnl2_flag", AppConfigHolder.getInstance().getChannel2());
            jObj.put("_chnl", UserAppHelper.getAppChannelStatic());
            jObj.put("_pkg", UserAppHelper.getAppPkgName(context));

            jObj.put("_mac", macAddress);
            jObj.put("_ad_id", getAdId());
            jObj.put("_imei", imei);
            jObj.put("_imsi", imsi);
            jObj.put("_devsn", devsn);
            jObj.put("_andr_id", androidId);
            jObj.put("_chnl_group", AppConfigHolder.getInstance().getChannelGroup());
            jObj.put("_zone_offset", zoneOffset);

            // With register events enabled, app version, OS version and carrier are fixed in the
            // global properties; otherwise buildEventParams adds them to each event.
            if (isRegisterEventEnabled()) {
                jObj.put("_app_ver", UserAppHelper.getVersionName(context));
                jObj.put("_os_ver", systemInfo.get("_os_ver"));
                jObj.put("_carrier", systemInfo.get("_carrier"));
            }

            jObj.put("_chnl_flag", AppConfigHolder.getInstance().getChannelFlag());
            jObj.put("_chnl_country", AppConfigHolder.getInstance().getCountry());
            jObj.put("_chnl_azb", AppConfigHolder.getInstance().getChannelIdText());
            jObj.put("_chnl_ab", AppConfigHolder.getInstance().getAdChannelIdText());

            jObj.put("opengl_es_type", GraphicUtil.getGlEsVersion2(UserAppHelper.getTopAct()));

            jObj.put("_lang", lang);
            jObj.put("_if_tablet", isTablet ? 1 : 0);
            jObj.put("_is_broken", isSysRoot ? 1 : 0);
            jObj.put("_fst_open_time", bgTime);
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                jObj.put("proxy", "1");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }

    private static void resetTriggerType() {
        triggerType = 0;
    }

    /**
     * 检测上报信息，每次变化立即上报
     */
    public static void checkFetchedInfo(String name, String info) {
        // A null info or an empty name is ignored. The value is compared with the one saved for
        // the same name. An upload is triggered and the new value saved when nothing was saved or
        // the value differs. For example, saved "a" and info "b" uploads and stores "b", and a
        // second call with "b" does nothing. Because an empty saved value also counts as nothing
        // saved, an empty info triggers on every call.
        if (info == null) return;
        if (TextUtils.isEmpty(name)) return;
        String key = "ND_INFO_FETCHED_" + name;
        String lastInfo = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), key, null);
        if (TextUtils.isEmpty(lastInfo) || !lastInfo.equals(info)) {
            Logger2.log("满足" + name + "上报条件，即将开始上报");
            NdStatisticHelper.triggerUpload();
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), key, info);
        }
    }

    /**
     * The preference defaults to false for SDK-type apps and true for others. It is read once, so
     * later preference changes are not seen in this process.
     */
    private static boolean isRegisterEventEnabled() {
        if (registerEventEnabled == null) {
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                registerEventEnabled = ConfigPreferences.getBoolean("isUserRegisterEvent", false);
            } else {
                registerEventEnabled = ConfigPreferences.getBoolean("isUserRegisterEvent", true);
            }
        }
        return registerEventEnabled;
    }

    private static String nullIfEmpty(String s) {
        if (s == null || "".equals(s)) {
            return null;
        }
        return s;
    }

    /**
     * Builds the common fields added to one event: launch day, network availability, A/B day and
     * 24-hour launch counts when the launch day is valid, version and device fields depending on
     * the register-event flag, and the account id when present. The caller's custom properties are
     * then merged into this object.
     */
    private static JSONObject buildEventParams(Context context, JSONObject customProps) {

        int day_of_brush = BaseActivityHelper.getLauncherDays(context);

        boolean is_seg_opened = AbTestHelper.getInstance().isLaunchDayValid(day_of_brush);
        Map<String, Object> systemInfo = SystemInformation.getInstance(context).getSystemInfo();
        JSONObject tmpProps = new JSONObject();
        try {
            tmpProps.put("_day", day_of_brush);
            tmpProps.put("network_status", NetworkChecker.getInstance().isNetworkAvailable(context));
            if (is_seg_opened) {
                int s_abbucket = AbTestHelper.getInstance().getPlainLaunchDays(day_of_brush);
                int utime = AbTestHelper.getInstance().get24hLaunchCount(day_of_brush);
                tmpProps.put("user_day", s_abbucket);
                tmpProps.put("user_24h", utime);
            }
            if (!isRegisterEventEnabled()) {
                tmpProps.put("_app_ver", UserAppHelper.getVersionName(context));
                tmpProps.put("_os_ver", systemInfo.get("_os_ver"));
                tmpProps.put("_carrier", systemInfo.get("_carrier"));
                tmpProps.put("_network_type", SystemInformation.getInstance(context).getNetworkType());
            } else {
                tmpProps.put("_app_ver", UserAppHelper.getVersionName(context));
                // Active duration is parsed from the stored live-time string with Long.parseLong,
                // so the string must hold a whole number.
                tmpProps.put("_active_duration", Long.parseLong(OnlineTimeAgent.instance().getLiveTimeSp()));
            }
            String accountId = DevicesUtils.getAccountId();
            if (!TextUtils.isEmpty(accountId)) {
                tmpProps.put("_account_id", accountId);
            }

            // 将自定义参数合并到公共参数中
            if (customProps != null)
                UnionHelper.mergeDeep(customProps, tmpProps);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tmpProps;
    }

    /**
     * No saved version means a first report (type 1), and a different saved version means an
     * upgrade (type 5). For example, saved "1.0" and current "1.1" gives 5. When the versions
     * match, false is returned and triggerType is left unchanged.
     */
    private static boolean hasVersionChanged(Context context) {
        String savedVersionName = getSavedVersion(context);
        String currentVersionName = UserAppHelper.getVersionName(context);
        if (savedVersionName == null) {
            triggerType = 1;
            return true;
        } else if (!savedVersionName.equals(currentVersionName)) {
            triggerType = 5;
            return true;
        }
        return false;
    }

    /**
     * Writes the current version only when it differs from the saved one or none is saved.
     */
    private static void saveVersionIfChanged(Context context) {
        String savedVersionName = getSavedVersion(context);
        String currentVersionName = UserAppHelper.getVersionName(context);
        if (savedVersionName == null || !savedVersionName.equals(currentVersionName)) {
            saveVersion(context, currentVersionName);
        }
    }

    private static String getSavedVersion(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("NSStatistics_StatisticHelper", Context.MODE_PRIVATE);
        }
        return prefs.getString("Request_Version_Key", null);
    }

    /**
     * apply() writes to disk asynchronously; the in-memory preferences see the new value at once.
     */
    private static void saveVersion(Context context, String currentVersionName) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("NSStatistics_StatisticHelper", Context.MODE_PRIVATE);
        }
        prefs.edit().putString("Request_Version_Key", currentVersionName).apply();
    }

    public static void onVersionCheck(Context context) {
        saveVersionIfChanged(context);
    }


    public static boolean checkVersionChanged(Context context) {
        return hasVersionChanged(context);
    }

    private static void logDebug(String output) {
        Logger2.debug("COM-NDStatisticHelper", output);
    }

    public static void logInfo(String output) {
        logDebug(output);
    }

    /**
     * Read once from online config with 30 as the fallback. Any result other than -1 stays cached
     * for the life of the process.
     */
    private static int getMaxPkgSize() {
        if (pkgMaxSize == -1) {
            pkgMaxSize = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("nds_pkg_max_size"), 30);
        }
        return pkgMaxSize;
    }

    public static int getSendInterval() {
        return sendInterval;
    }

    public static int setSendInterval(int MS) {
        return sendInterval = MS;
    }

    public static int getPkgMaxSize() {
        return getMaxPkgSize();
    }

    /**
     * Pre-init is allowed unless the preference says otherwise; the value is read once.
     */
    private static boolean canPreInit() {
        if (canPreInit == null) {
            canPreInit = ConfigPreferences.getBoolean("canPreInitNDStatisticSDK", true);
        }
        return canPreInit;
    }

    /**
     * Runs setupUploader early only when pre-init is allowed and setup has not already happened,
     * so repeated calls do nothing.
     */
    public static void preInit(Context context) {
        if (canPreInit() && !statInitialized) {
            logDebug("预初始化SDK");
            setupUploader(context);
        }
    }

    /**
     * The value is cached only once it is non-null; a null result is fetched again on the next
     * call.
     */
    private static String getAdzAppId() {
        if (adzAppId == null) {
            adzAppId = BaseActivityHelper.getAdzConfigAppId();
        }
        return adzAppId;

    }

    /**
     * Reads nds_host_switch once and treats a missing or empty value as "0". Only "1" turns on
     * host switching for the counters and the event sender.
     */
    private static boolean readHostSwitch() {
        if (hostSwitch == null) {
            boolean isSwitchOn = true;
            logDebug("current isAccelerateHostValid switch is " + Boolean.toString(isSwitchOn));
            hostSwitch = PriceFormatter.toStringValue(BaseActivityHelper.getOnlineConfigParams("nds_host_switch"), "");
            if (TextUtils.isEmpty(hostSwitch)) {
                hostSwitch = "0";
            }
            logDebug("current read switch is " + hostSwitch);
        }
        return "1".equals(hostSwitch);
    }

    /**
     * Failure threshold on the default host, read once from online config with 2 as the fallback.
     */
    private static int getRetryCountHz() {
        if (retryCountHz == -1) {
            retryCountHz = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("nds_host_retry_count_hz"), 2);
        }
        return retryCountHz;
    }

    /**
     * Failure threshold on the backup host, read once with 0 as the fallback.
     */
    private static int getRetryCountXjp() {
        if (retryCountXjp == -1) {
            retryCountXjp = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("nds_host_retry_count_xjp"), 0);
        }
        return retryCountXjp;
    }

    public static boolean isAccelerateHostEnabled() {
        return readHostSwitch();
    }

    /**
     * Does nothing while host switching is off. For "event" or "ads" it clears the failure count
     * and goes back to the default host; other business names are ignored.
     */
    private static void resetRequestCount(String biz) {
        if (!readHostSwitch()) {
            logDebug("当前不支持HOST切换");
            return;
        }
        if ("event".equals(biz)) {
            eventRequestCount = 0;
            eventUseBackup = false;
            logDebug("[EVENT] 重置请求");
        } else if ("ads".equals(biz)) {
            adsRequestCount = 0;
            adsUseBackup = false;
            logDebug("[ADS] 重置请求");
        }
    }

    /**
     * Each failure is compared with the threshold of the host in use. With the defaults 2 and 0:
     * failures on the default host move the count from 0 to 1 and then to 2. The third failure
     * sees 2 >= 2, switches to the backup host and resets the count. The first failure on the
     * backup host sees 0 >= 0 and switches straight back.
     */
    private static void matchHostRequest(String biz) {
        if (!readHostSwitch()) {
            logDebug("当前不支持HOST切换");
            return;
        }
        if ("event".equals(biz)) {
            logDebug("[EVENT] gonna match.");
            boolean isBackup = eventUseBackup;
            boolean overflow = eventRequestCount >= (isBackup ? getRetryCountXjp() : getRetryCountHz());
            if (overflow) {
                // switch
                eventUseBackup = !eventUseBackup;
                eventRequestCount = 0;
                logDebug("[EVENT] 常规域名请求次数达到阈值，即将切换备用请求");
            } else {
                eventRequestCount++;
                logDebug("[EVENT] 域名请求次数未达到阈值，继续请求");
            }
        } else if ("ads".equals(biz)) {
            logDebug("[ADS] gonna match.");
            boolean isBackup = adsUseBackup;
            boolean overflow = adsRequestCount >= (isBackup ? getRetryCountXjp() : getRetryCountHz());
            if (overflow) {
                // switch
                adsUseBackup = !adsUseBackup;
                adsRequestCount = 0;
                logDebug("[ADS] 常规域名请求次数达到阈值，即将切换备用请求");
            } else {
                adsRequestCount++;
                logDebug("[ADS] 域名请求次数未达到阈值，继续请求");
            }
        }
    }

    /**
     * Both post wrappers block the calling thread until Volley delivers a result or fails.
     */
    public static Object postForm(Context context, String InfoUrl, final String params, final boolean isTestServer) {
        return postParamsSync(context, InfoUrl, params, isTestServer);
    }

    public static Object postBody(Context context, String InfoUrl, String params, boolean isTestServer, boolean useNewApi) {
        return postBodySync(context, InfoUrl, params, isTestServer, useNewApi);
    }

    /**
     * Wires StatisticSettings in this order: log switch, register-event setting, interval,
     * timestamp and bulk-size providers, then init with the property supplier and sender.
     * statInitialized is set last, so events are accepted only once the sender exists.
     */
    public static void setupUploader(Context context) {
        StatLog.setShowLog(UserAppHelper.isShowLog());
        if (!isRegisterEventEnabled()) {
            NDConfig cfg = NDConfig.getInstance(context);
            if (cfg != null)
                cfg.setRegisterEventEnabled(false);
        }
        StatisticSettings.getInstance().setIntervalProvider(new StatisticSettings.IntervalProvider() {
            @Override
            public int getInterval() {
                // The interval is loaded from online config only while the cached value is -1,
                // with 30000 as the fallback. After that the cached value is returned unchanged.
                if (getSendInterval() == -1) {
                    int value = 30000;
                    value = PriceFormatter.toInt(
                            BaseActivityHelper.getOnlineConfigParams("ndstatistics_send_interval"),
                            value);
                    if (value != getSendInterval()) {
                        setSendInterval(value);
                        logInfo("当前最新的 NDS 请求间隔即将生效 = " + value);
                    }
                }
                return getSendInterval();


            }
        });

        StatisticSettings.getInstance().setTimestampProvider(new StatisticSettings.TimestampProvider() {

            @Override
            public long now() {
                // The timestamp provider returns OnlineParamManager's update interval rather than
                // the current time.
                return OnlineParamManager.getUpdateInterval();
            }
        });

        StatisticSettings.getInstance().setBulkSizeProvider(new StatisticSettings.BulkSizeProvider() {

            @Override
            public int getMaxBulkSize() {
                return getMaxPkgSize();
            }
        });

        StatisticSettings.getInstance().init(context, new StatisticSettings.EventPropertiesSupplier() {

            @Override
            public JSONObject getProperties() {
                // Builds properties for each batch: the merged global properties, today's date as
                // yyyyMMdd and first-install time as yyyyMMdd HH:mm:ss, both in Asia/Shanghai
                // time, plus ad ids and carrier. A null oaid or gaid becomes "" and stays in the
                // payload, and an empty carrier becomes "UNKNOWN".
                TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");

                SimpleDateFormat formatters = new SimpleDateFormat(
                        "yyyyMMdd", Locale.CHINA);
                formatters.setTimeZone(tz);
                String date = formatters.format(new Date());
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyyMMdd HH:mm:ss", Locale.CHINA);
                long firstInstallTime = UserAppHelper.getFirstInstallTime();
                formatter.setTimeZone(tz);
                String bgTime = formatter.format(new Date(firstInstallTime));
                String oaId = app.provider.bridge.DeviceIdProvider.getOaid();
                if (oaId == null) {
                    oaId = "";
                }
                String gaId = AdIdHelper.getInstance().getValue();
                if (gaId == null) gaId = "";
                String afId = UnionIdUtils.getAppsFlyId(context);

                JSONObject jObj = new JSONObject();
                try {
                    UnionHelper.mergeDeep(getGlobalProps(), jObj);
                    jObj.put("_date", date);
                    jObj.put("_oaid", oaId);
                    jObj.put("_inst_ver", BaseActivityHelper.getInstallVersion(context));
                    jObj.put("_fst_time", bgTime);

                    jObj.put("_gaid", gaId);

                    String carrier = DevicesUtils.getOperatorName();
                    if (!TextUtils.isEmpty(carrier)) {
                        jObj.put("_carrier", carrier);
                    } else {
                        jObj.put("_carrier", "UNKNOWN");
                    }

                    jObj.put("afid", afId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jObj;
            }
        }, new RemoteService() {
            @Override
            public String send(String finalUrl, String jsonStr, boolean useNewApi, SSLSocketFactory sslSocketFactory, String biz) throws IOException, JSONException, ServiceUnavailableException {
                boolean isTestServer = ConfigPreferences.getBoolean("NDS_SEND_TO_TEST_SERVER", false);
                logInfo("current biz_id before upload " + biz);
                String InfoUrl = "";
                if (isAccelerateHostEnabled()) {
                    logInfo("isHostSwitcherFlagOn true");
                    if ("event".equals(biz)) {
                        logInfo("match bizId event");
                        JSONObject paramsObj = new JSONObject(jsonStr);
                        if (isEventUsingBackup()) {
                            InfoUrl = "https://ga-event.stats-host.example:8707" + "/EventStatServ/reportByBody.do";
                            paramsObj.put("_producer_domain", "https://ga-event.stats-host.example:8707");
                            jsonStr = paramsObj.toString();
                            logInfo("【event】【switch】" + " Current request url is ==" + InfoUrl + ",param is ==" + jsonStr);
                        } else {
                            InfoUrl = "https://event.stats-host.example:8607" + "/EventStatServ/reportByBody.do";
                            paramsObj.put("_producer_domain", "https://event.stats-host.example:8607");
                            jsonStr = paramsObj.toString();
                            logInfo("【event】" + " Current request url is ==" + InfoUrl + ",param is ==" + jsonStr);
                        }
                    } else if ("ads".equals(biz)) {
                        logInfo("match bizId ads");
                        JSONObject paramsObj = new JSONObject(jsonStr);
                        if (isAdsUsingBackup()) {
                            InfoUrl = "https://ga-event.stats-host.example:8707" + "/EventStatServ/reportByBody.do";
                            paramsObj.put("_producer_domain", "https://ga-event.stats-host.example:8707");
                            jsonStr = paramsObj.toString();
                            logInfo("【ads】【switch】" + " Current request url is ==" + InfoUrl + ",param is ==" + jsonStr);
                        } else {
                            InfoUrl = "https://event.stats-host.example:8607" + "/EventStatServ/reportByBody.do";
                            paramsObj.put("_producer_domain", "https://event.stats-host.example:8607");
                            jsonStr = paramsObj.toString();
                            logInfo("【ads】" + " Current request url is ==" + InfoUrl + ",param is ==" + jsonStr);
                        }
                    } else {
                        logInfo("match bizId nothing");
                        InfoUrl = "https://event.stats-host.example:8607" + "/EventStatServ/reportByBody.do";
                        logInfo("Current request url is ==" + InfoUrl + ",param is ==" + jsonStr);
                    }
                } else {
                    logInfo("isHostSwitcherFlagOn false");
                    InfoUrl = "https://event.stats-host.example:8607" + "/EventStatServ/reportByBody.do";
                    logInfo("Current request url is ==" + InfoUrl + ",param is ==" + jsonStr);
                }
                // A server set for this build (NDConfig's server URL, meta-data NDStatisticServerUrl)
                // takes the place of the hosts above.
                if (!TextUtils.isEmpty(finalUrl) && !finalUrl.startsWith("https://event.stats-host.example:8607/")) {
                    InfoUrl = finalUrl;
                }
                logInfo("final url is ==" + InfoUrl + ",param is ==" + jsonStr);
                Object res = null;
                String transformUrl = InfoUrl;
                if (isTestServer) {
                    String tempUrl = ConfigPreferences.getString("NDS_EVENT_TEST_SERVER", "");
                    transformUrl = tempUrl + "/EventStatServ/reportByBody.do";
                }
                res = postBody(context, transformUrl, jsonStr, isTestServer, useNewApi);

                if (res != null) {
                    if (res instanceof String) {
                        String json = (String) res;
                        JSONObject jobj = null;
                        // With register events enabled the server answers in JSON. Its code field
                        // becomes the value checked below, and a non-empty msg naming unregistered
                        // events is logged as an error. Otherwise the whole body is taken as the
                        // code.
                        if (isRegisterEventFlag()) {
                            try {
                                jobj = new JSONObject(json);
                            } catch (JSONException e) {
                                logUserInfo("request successful， but response is not valid date format.");
                                throw new ServiceUnavailableException("Service unavailable");
                            }
                            String code = jobj.getString("code");
                            String msg = jobj.getString("msg");
                            if (!TextUtils.isEmpty(msg)) {
                                StatLog.error("COM-NDStatisticHelper", "【紧急】存在事件未注册，请联系对应添加该事件的开发。！！！，事件信息 = " + msg);
                            }
                            json = code;
                        }

                        // An unparsable body falls back to 10, which is not an accepted code. For
                        // example, "0" is accepted and "abc" fails.
                        int code = PriceFormatter.toInt(json, 10);
                        switch (code) {
                            case -3:
                            case -2:
                            case -1:
                            case 0:
                                // Codes -3 to 0 are accepted and reset the host failure count. Any
                                // other code is counted toward a host switch before throwing.
                                onRequestSuccess(biz);
                                logInfo("Request successful res code is==" + code);
                                return "{code:0}";
                            default:
                                onHostRequest(biz);
                                logInfo("request successful， but code is not valid");
                                throw new ServiceUnavailableException("Service unavailable");
                        }
                    } else {
                        logInfo("Request successful but res fail");
                    }
                } else {
                    logInfo("Bad Request");
                }
                // Null or non-String results also count as a failure for host switching.
                onHostRequest(biz);
                throw new ServiceUnavailableException("Service unavailable");
            }

        });
        statInitialized = true;
    }

    /**
     * Sends a form POST whose parameters come from getSignedParams. Framework encryption is off
     * for the test server. The 5000 ms timeout with no retries means each failure reaches the
     * caller once. An interrupt restores the thread's flag and returns null. An ExecutionException
     * from Volley also returns null, which the senders treat as a bad request.
     */
    private static Object postParamsSync(Context context, final String InfoUrl, final String jsonStr, final boolean isTestServer) {
        RequestFuture<String> future = RequestFuture.newFuture();
        Request<String> request = new StringRequest(Request.Method.POST, InfoUrl, future, future) {
            @Override
            public String getBizName() {
                return HostConstants.EVENT.getBizName();
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return getSignedParams(jsonStr);
            }

            @Override
            public boolean useFrameworkEncryption() {
                return !isTestServer;
            }
        };
        request.setTag("NDStatisticsThread");
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0F));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        try {
            return future.get();
        } catch (InterruptedException e) {
            // Restore the interrupted status
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Object postBodySync(Context context, final String InfoUrl, final String jsonStr, final boolean isTestServer, boolean useNewApi) {
        RequestFuture<String> future = RequestFuture.newFuture();
        // Parameters are encrypted and signed once, before the request is built, and getParams
        // returns that same map.
        final Map<String, String> params = buildApiParams(jsonStr, useNewApi);
        Request<String> request = new StringRequest(Request.Method.POST, InfoUrl, future, future) {

            @Override
            public String getBizName() {
                return HostConstants.EVENT.getBizName();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The parameter map is turned into one JSON object and encoded as UTF-8. With
                // framework encryption on, that JSON is AES-encrypted with the request's random
                // key before encoding.
                Map<String, String> temp = getParams();
                JSONObject jobj = new JSONObject();
                for (Map.Entry<String, String> entry : temp.entrySet()) {
                    try {
                        jobj.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String resParams = jobj.toString();
                logDebug("【NDStatistic】 request json string = " + resParams);
                try {
                    if (useFrameworkEncryption()) {
                        return EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(resParams, getRandomKey()).getBytes("utf-8");
                    }
                    return resParams.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", resParams, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=%s", "utf-8");
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Starts from the parent headers and adds charset, encoding and JSON content-type
                // headers.
                Map<String, String> headersMap = new HashMap<String, String>(super.getHeaders());
                headersMap.put("Charset", "UTF-8");
                headersMap.put("Accept-Encoding", "gzip,deflate");
                headersMap.put("Content-Encoding", "gzip");
                headersMap.put("Content-Type", "application/json");
                return headersMap;
            }

            @Override
            public boolean useFrameworkEncryption() {
                return !isTestServer;
            }

        };
        request.setTag("NDStatisticsThread");
        // Same 5000 ms, no-retry policy as the form post; errors and interrupts return null in the
        // same way.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0F));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        try {
            return future.get();
        } catch (InterruptedException e) {
            // Restore the interrupted status
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * apiVer depends on the register-event flag: 4.0 when the new API is requested, 3.8 otherwise,
     * and 3.5 when the flag is off. ENCODE_DATA and sign are built as in buildSignedParams.
     */
    private static Map<String, String> buildApiParams(String jsonStr, boolean useNewApi) {
        Map<String, String> params = new HashMap<>();
        String currentApiVer = "";
        if (isRegisterEventFlag()) {
            currentApiVer = useNewApi ? "4.0" : "3.8";
        } else {
            currentApiVer = "3.5";
        }
        logDebug("【NDStatistic】 Current Use Api Version = " + currentApiVer);
        params.put("apiVer", currentApiVer);
        params.put("ENCODE_DATA", EncryptHelper.encryptWithNative(jsonStr));
        try {
            params.put("sign", EncryptHelper.md5HexOfString(jsonStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static boolean isRegisterEventFlag() {
        return isRegisterEventEnabled();
    }

    public static Map<String, String> getSignedParams(String jsonStr) {
        return buildSignedParams(jsonStr);
    }

    /**
     * Both flush methods do the same thing: they flush queued events only after setupUploader has
     * run.
     */
    public static void flushUploadQueue() {
        if (statInitialized) {
            StatisticSettings.getInstance().flush();
        }
    }

    public static void flushPendingEvents() {
        if (statInitialized) {
            StatisticSettings.getInstance().flush();
        }
    }
}

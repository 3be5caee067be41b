/*
 * Fetches remote configuration parameters on a scheduled background thread, keeps the decrypted
 * result in SharedPreferences and an in-memory map, and derives a server clock from the response
 * timestamp. init must run before start or fetch, because both use the context and request queue
 * it stores. fetch builds the request parameter map once and schedules a SyncTask, which calls
 * fetchParams and then parseResponse, and reschedules itself through resetSchedule. parseResponse
 * either reuses the cached parameter JSON when the server reports it unchanged, or stores the new
 * map and its hash once any OSS files have downloaded; applyConfigJson then rebuilds configMap.
 * Entries received in abValueMap are posted back to a callback endpoint, with up to three delayed
 * retries each.
 */
package app.onlineconfig;

import app.channel.ConfigPreferences;

import app.daltalor.EventReporter;
import app.daltalor.NdStatisticHelper;
import app.daltalor.EventTracker;

import app.device.AbTestHelper;
import app.device.UnionIdUtils;
import app.device.Logger2;
import app.device.NamedThreadFactory;
import app.device.AppVersionHelper;
import app.device.EncryptHelper;
import app.device.AppConfigHolder;
import app.device.Base64Cipher;

import privacy.ConfigGate;
import network.LaunchHelper;
import network.TaskManagerHelper;
import dbt.performance.ReportScheduler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ThreadPriorityEnum;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线参数管理器：负责拉取远程配置参数、缓存到本地、通知回调、管理服务器时间等。
 *
 * 核心流程：
 * 1. 定时向云端拉取参数（默认每 30 分钟）。
 * 2. 解析响应，缓存配置，更新服务器时间戳。
 * 3. 将配置映射暴露给各模块，并触发回调。
 */
public class OnlineConfigManager {


    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile OnlineConfigManager instance;
    /**
     * SharedPreferences key under which the last resultHashCode from the server is kept;
     * buildBaseParams sends it as cache_code.
     */
    private static String requestHashKey = "REQUEST_HASH_KEY";
    /**
     * Preferences file that holds both the request hash and the last applied parameter JSON.
     */
    public static String prefsName = "onlineSp2";
    /**
     * Key of the last applied parameter JSON; getConfigValue and getConfigMap load it when
     * configMap is still null.
     */
    public static String cachedParamsKey = "onlineJson2";
    private static final Object lock = new Object();
    /**
     * Names from the latest abValueMap, in response order; notifyCallbacks walks them, and a name
     * is removed after its callback succeeds or its retries run out.
     */
    private List<String> abKeys = new ArrayList<>(4);
    /**
     * Default host; buildUrl falls back to it when the field is empty, and SyncTask.onError
     * restores it after a network failure.
     */
    private String baseUrl = "https://remotecfg.sample-host.example:8608";
    private Context context;
    private String requestHash;
    /**
     * Built once by fetch and reused by every scheduled run; restartRequest refuses to restart
     * while this is null.
     */
    private Map<String, Object> requestParams;
    private RequestQueue requestQueue;
    // 关联 OSS 事件上报的请求 UUID
    private String requestUuid = "";
    /**
     * Replaced as a whole whenever a response carries abValueMap; besides the payloads it also
     * holds "<name>_RETRY_COUNT" entries that track callbacks in flight.
     */
    private ConcurrentHashMap<String, String> abValueMap;
    /**
     * Set only after a successful sync and never reset in this class.
     */
    private volatile boolean synced = false;

    // 内存中缓存的服务器时间信息
    private Long serverTimeMillis;
    private String timeZone;
    /**
     * elapsedRealtime at the moment serverTimeMillis was received, used to advance the server time
     * without trusting the wall clock.
     */
    public Long localTimeBase;

    /**
     * The executor from the most recent startScheduledSync; every reschedule replaces it with a
     * new one.
     */
    public ScheduledExecutorService scheduler;

    /**
     * Null until the first applyConfigJson, which either a sync or the lazy load in getConfigValue
     * or getConfigMap triggers.
     */
    private ConcurrentHashMap<String, String> configMap;

    private OnlineConfigManager() {

    }

    /**
     * 获取真实服务器时间戳（毫秒）。
     * <p>
     * 若没有服务器时间或本地基准无效，返回 0。
     */
    public long getCurrentServerTime() {
        long serverTimeMillis = getServerTime(); // 获取存储的服务器时间
        if (serverTimeMillis == 0) {
            return 0;
        }

        long currentRealtime = SystemClock.elapsedRealtime(); // 当前系统启动时间
        long localTimeBase = getLocalTimeBase(); // 上次保存的本地时间

        // The base is rejected if it was never set, if it is later than the current
        // elapsedRealtime (that clock restarts at boot), or if the saved boot count differs from
        // the current one. Below API 24 both counts are -1, so only the first two tests apply.
        if (localTimeBase == 0 || localTimeBase > currentRealtime
                || SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(), "DBT_ServerTimeBootCountKey", -1L) != getBootCount()) {
            clearServerTime(); // 如果localTimeBase无效，清除缓存
            return 0;
        }

        // 计算真实服务器时间
         return serverTimeMillis + (currentRealtime - localTimeBase);
    }

    /**
     * 清除缓存的服务器时间。
     */
    private void clearServerTime() {
        // Zeroes the in-memory and stored values; the boot count entry is left as is, since a zero
        // base already fails validation.
        this.serverTimeMillis = 0L;
        this.localTimeBase = 0L;
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), "DBT_ServerTimeKey",  0L);
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), "DBT_DynamicServerTimeKey", 0L);
    }

    /**
     * 初始化在线参数管理器。
     *
     * @param context 上下文。
     * @param requestQueue 网络队列。
     */
    public static OnlineConfigManager init(Context context, RequestQueue requestQueue) {
        // getInstance creates the singleton if needed; every call to init overwrites the queue and
        // context on that same instance.
        instance = getInstance();
        instance.requestQueue = requestQueue;
        instance.context = context;
        // Loads the stored hash first so that the parameter map built later by fetch can carry
        // cache_code.
        instance.loadCachedHash();
        instance.requestQueue.setThreadPriority(ThreadPriorityEnum.SLIGHT_HIGH);
        return instance;
    }

    /**
     * 保存服务器时间及对应的本地 elapsedRealtime 基准。
     *
     * @param serverTimeMillis 服务器时间。
     */
    private void saveServerTime(long serverTimeMillis) {
        // The elapsedRealtime base and boot count are stored together with the time, so
        // getCurrentServerTime can detect a reboot that reset the base.
        this.serverTimeMillis = serverTimeMillis;
        this.localTimeBase = SystemClock.elapsedRealtime();
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), "DBT_ServerTimeKey", serverTimeMillis);
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), "DBT_DynamicServerTimeKey", this.localTimeBase);
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), "DBT_ServerTimeBootCountKey", getBootCount());
    }

    /**
     * 当前设备启动次数，不支持时返回 -1。
     */
    private static long getBootCount() {
        // Settings.Global.BOOT_COUNT exists only from API 24; the -1 default also covers a device
        // that lacks the setting.
        if (Build.VERSION.SDK_INT >= 24) {
            return Settings.Global.getInt(UserAppHelper.curApp().getContentResolver(), Settings.Global.BOOT_COUNT, -1);
        }
        return -1L;
    }

    /**
     * 读取本地基准时间。
     *
     * @return elapsedRealtime 基准值。
     */
    private long getLocalTimeBase() {
        // Lazy load from preferences; after clearServerTime the field is 0 rather than null, so
        // preferences are not read again.
        if(localTimeBase == null ){
            localTimeBase = SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(), "DBT_DynamicServerTimeKey", 0L);
        }
        return localTimeBase;
    }

    /**
     * 读取缓存的服务器时间。
     *
     * @return 服务器时间戳。
     */
    private long getServerTime() {
        if(serverTimeMillis == null ){
            serverTimeMillis = SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(), "DBT_ServerTimeKey", 0L);
        }
        return  serverTimeMillis;
    }

    /**
     * 双重检查锁获取单例。
     *
     * @return OnlineConfigManager 实例。
     */
    public static OnlineConfigManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OnlineConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 上报同步成功事件。
     *
     * @param count 本次成功前的重试次数。
     */
    private void reportSuccess(int count) {
        // Reporting is gated by a boolean read from ConfigPreferences, which defaults to false.
        if(!isReportEnabled()){
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", "success");
        params.put("count", count);
        EventTracker.newEventWithAttr("DBTOnlineConfig2", params, 1);
        EventTracker.reportEventSimple("DBTOnlineConfigSuccess2", 4);
    }


    /**
     * 同步请求远程参数，返回解密后的 JSON。
     */
    private String fetchParams(Context context, RequestQueue requestQueue, Map<String, Object> params) throws Exception {
        // Blocks the calling thread until the response arrives or the wait times out, so it runs
        // on the scheduler thread and not on the main thread.
        RequestFuture<String> future = RequestFuture.newFuture();
        String json = new Gson().toJson(params);
        UserAppHelper.LogD("COM-NewOnlineParams", "请求参数为 == " + json);
        String encrypt = EncryptHelper.encryptWithNative(json);
        // The signature is the MD5 hex of the plaintext JSON, while the query string carries the
        // encrypted form of the same JSON.
        String sign = EncryptHelper.md5HexOfString(json);
        String param = String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s&scVer=%s", encrypt, sign, "1.1");
        String fullUrl = buildUrl("/DbtRemoteConfig/getParameter/obtain" + param);
        StringRequest request = new StringRequest(
                Request.Method.POST, fullUrl, future, future
        )  {
            @Override
            public String getBizName() {  return HostConstants.REMOTECFG.getBizName(); }

            @Override
            public boolean useFrameworkEncryption() { return true; }
        };
        // Kept so reportOssEvent can send it as relation_id, tying the OSS downloads to this
        // parameter request.
        requestUuid = request.getRequestUUID();
        request.setTag("OnlineConfigNewThread");
        request.setShouldCache(false);
        // 不使用 Volley 自带重试
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
        requestQueue.add(request);
        // Waits at most 10 s; a Volley error surfaces as ExecutionException and a slow reply as
        // TimeoutException, and SyncTask.run routes both to onError.
        String resp = future.get(10000L, TimeUnit.MILLISECONDS);
        // The body is decrypted with Base64Cipher before it is logged and returned to
        // parseResponse.
        String result = Base64Cipher.decrypt(resp, "REPLACE_WITH_KEY", "0000000000000000");
        UserAppHelper.LogD("COM-NewOnlineParams","json解密成功：" + result);
        return result;
    }

    /**
     * 解析并持久化远程参数。
     * <p>
     * 支持 OSS 配置下载与请求缓存识别。
     */
    private String parseResponse(Context context, String json) {
        // Returns "0000" only when the response code is "0000" and the parameters were applied;
        // any other outcome, including a parse exception, returns "-1", which SyncTask treats as
        // an empty response and retries.
        String resultCode = "-1";
        try {
            JsonObject jsobj = new JsonParser().parse(json).getAsJsonObject();
            JsonElement codeObj = jsobj.get("code");
            //同步服务器时间戳
            JsonElement timestampObj = jsobj.get("unixTimeStamp");
            // Server time and time zone are stored even when the response code is not "0000".
            if (timestampObj != null) {
                long unixTimeStamp = timestampObj.getAsLong();
                // 保存到 SharedPreferences
                saveServerTime(unixTimeStamp);
            }
            JsonElement zoneTimeObj = jsobj.get("zoneTime");
            if (zoneTimeObj != null) {
                String zoneTime = zoneTimeObj.getAsString();
                saveTimeZone(zoneTime);
            }
            JsonElement abValueMapObj = jsobj.get("abValueMap");

            // When abValueMap is absent, the previous map and keys stay in place; when present,
            // both are rebuilt from scratch.
            if(abValueMapObj != null) {
                Logger2.info("COM-NewOnlineParams","解析到abValueMap");
                JsonObject abValueMapJsonObject = abValueMapObj.getAsJsonObject();
                if(abValueMapJsonObject != null){
                    abValueMap = new ConcurrentHashMap<>();
                    abKeys.clear();
                    for (String key : abValueMapJsonObject.keySet()) {
                        abKeys.add(key);
                        // Each value must be a JSON primitive; an object value makes getAsString
                        // throw, and the outer catch then returns "-1".
                        abValueMap.put(key, abValueMapJsonObject.get(key).getAsString());
                    }
                    Logger2.info("COM-NewOnlineParams",abValueMap.toString());
                }
            }

            if (codeObj.isJsonPrimitive() && "0000".equals(codeObj.getAsJsonPrimitive().getAsString())) {
                JsonObject paramValueMapJsonObject = (JsonObject) jsobj.get("paramValueMap");
                boolean isResultCacheEfficacious = false;
                // resultCache "same" marks that the server matched the cache_code sent, so the
                // locally cached parameters stay in force and the paramValueMap in this response
                // is ignored.
                if (paramValueMapJsonObject.has("resultCache")) {
                    if ("same".equals(paramValueMapJsonObject.get("resultCache").getAsString())) {
                        isResultCacheEfficacious = true;
                    }
                }
                if (isResultCacheEfficacious) {
                    //如果服务器返回了请求缓存标志，说明当前缓存是生效的（曾经请求到了合法数据）
                    String paramCacheJSONStr = getPrefs(UserAppHelper.curApp()).getString(cachedParamsKey, "");
                    try {
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(paramCacheJSONStr);
                        // Stamps the current app version name into the stored JSON; it therefore
                        // also appears in configMap as the key _cur_req_ver.
                        jsonObject.addProperty("_cur_req_ver", AppVersionHelper.getInstance().getVersionName(context));
                        String finalParamCacheJSONStr = jsonObject.toString();
                        saveString(context, cachedParamsKey, finalParamCacheJSONStr);
                        applyConfigJson(finalParamCacheJSONStr);
                        Logger2.info("COM-NewOnlineParams","请求缓存生效中，缓存参数配置 = " + finalParamCacheJSONStr);
                    } catch (Exception e) {
                        Logger2.info("COM-NewOnlineParams","请求缓存生效中，本地配置合并版本号失败");
                    }
                    Logger2.info("COM-NewOnlineParams","请求缓存生效中，忽略下发的参数配置");
                } else {
                    paramValueMapJsonObject.addProperty("_cur_req_ver", AppVersionHelper.getInstance().getVersionName(context));
                    // The OSS files must download before anything is saved; on failure the method
                    // returns "-1", leaving the stored JSON and hash unchanged.
                    if(!downloadOssConfig(context, jsobj)){
                        Logger2.info("COM-NewOnlineParams","请求OSS过程出现异常，本次请求不生效。");
                        return resultCode;
                    }
                    String finalParamCacheJSONStr = paramValueMapJsonObject.toString();
                    // The hash is stored only on this path, after the OSS download has succeeded;
                    // buildBaseParams reads it when it builds a parameter map.
                    if (jsobj.has("resultHashCode")) {
                        String resultHashCodeValue = jsobj.get("resultHashCode").getAsString();
                        saveRequestHash(resultHashCodeValue);
                        Logger2.info("COM-NewOnlineParams","保存下发的参数配置，hash = " + resultHashCodeValue);
                    }
                    // Persist first, then rebuild configMap from the same string, so the memory
                    // and stored copies match.
                    saveString(context, cachedParamsKey, finalParamCacheJSONStr);
                    applyConfigJson(finalParamCacheJSONStr);
                    Logger2.info("COM-NewOnlineParams","请求缓存不生效，保存下发的参数配置");
                }
                resultCode = "0000";
            }
        } catch (Exception e) {
            UserAppHelper.LogD("COM-NewOnlineParams", "同步程序异常，返回数据解析异常:" + e);
        }
        return resultCode;
    }

    /**
     * 保存字符串到 SharedPreferences。
     */
    private void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        // apply writes asynchronously, so the call returns before the value reaches disk.
        editor.apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }


    /**
     * 初始化定时任务：周期性拉取远程参数。
     */
    private void startScheduledSync(Context context, RequestQueue requestQueue, Map<String, Object> params, long delay, long interval) {
        // Each call creates a fresh single-thread executor; the previous one is not stopped here,
        // which is why resetSchedule shuts it down first.
        ScheduledExecutorService ses = Executors.newScheduledThreadPool(1,new NamedThreadFactory("OnlineConfigNewThreadPool"));
        SyncTask syncTask = new SyncTask(ses, context, requestQueue, params);
        // With a fixed delay, each run starts interval ms after the previous run has finished, so
        // runs never overlap on this executor.
        ses.scheduleWithFixedDelay(syncTask, delay, interval, TimeUnit.MILLISECONDS);
        scheduler = ses;
    }

    /**
     * Uses the context and queue stored by init; empty arguments fall back to the manifest app
     * key, the app channel and the version name inside buildBaseParams.
     */
    public OnlineConfigManager fetch(String customAppKey, String customChannel, String customVersion){
        requestParams= buildBaseParams(context, customAppKey, customChannel, customVersion);
        // The first attempt runs at once; failed attempts repeat every 5 s until SyncTask
        // reschedules.
        startScheduledSync(context, requestQueue, requestParams, 0L, 5000L);
        return  getInstance();
    }

    /**
     * 启动同步流程（默认无自定义 appKey、channel、version）。
     */
    public OnlineConfigManager start(){
        // The launcher task is registered only when a network is up; SyncTask.run completes it
        // after a successful sync.
        if (LaunchHelper.isNetworkConnected(context)) {
            UserAppHelper.getInstance().registerLauncherTask("updateOnlineConfig2", false);
        }
        ReportScheduler.reportApplicationEvent(ReportScheduler.onlineConfigKey);
        TaskManagerHelper.getInstance().runPending();
        return fetch("","","");
    }


    /**
     * 应用配置 JSON，并合并本地 OSS 配置文件内容。
     *
     * @param appCfgStr 配置内容。
     */
    private void applyConfigJson(String appCfgStr)   {
        // Works on the singleton's fields, so the instance must exist; getInstance() below refers
        // to the same object.
        if(instance.configMap == null){
            instance.configMap = new ConcurrentHashMap<>();
        }
        // An empty string or "{}" leaves the current configMap untouched instead of clearing it;
        // the OSS merge below still runs.
        if(!TextUtils.isEmpty(appCfgStr) && !"{}".equals(appCfgStr)){
            try {
                JsonParser parser = new JsonParser();
                JsonObject jsobj = (JsonObject) parser.parse(appCfgStr);
                // Cleared before refilling so that keys missing from the new JSON disappear.
                getInstance().configMap.clear();
                for (String key : jsobj.keySet()) {
                    // 解析 JsonElement
                    String value = "";
                    JsonElement jsonElement = jsobj.get(key);
                    if (jsonElement != null ) {
                        // Primitives are stored without quotes and objects or arrays as JSON text;
                        // for example {"a":"x","b":{"c":1}} gives a=x and b={"c":1}, and a JSON
                        // null is stored as "null".
                        if(jsonElement.isJsonPrimitive()){
                            value = jsonElement.getAsString();
                        }else{
                            value = jsonElement.toString();
                        }
                    }
                    if(value != null && key != null){
                        getInstance().configMap.put(key, value);
                    }
                }
            }catch (Exception e){
                // A parse failure leaves an empty map rather than a partly filled one.
                getInstance().configMap.clear();
            }
        }

        // The mapper file, written by downloadOssConfig, maps a config key to the name of a local
        // file holding that key's downloaded content; the content overrides any same-named key
        // from the JSON.
        if(fileExists(UserAppHelper.curApp(), "RCFOSSConfigMapper")){
            String ossCfgStr = readFile(UserAppHelper.curApp(), "RCFOSSConfigMapper");
            try {
                if(!TextUtils.isEmpty(ossCfgStr)){
                    Logger2.info("COM-NewOnlineParams","OSS配置文件内容 = " + ossCfgStr);
                }
                JsonParser parser = new JsonParser();
                JsonObject mJsonObject = (JsonObject) parser.parse(ossCfgStr);
                for (String key : mJsonObject.keySet()) {
                    //获取OSS上真实配置文件名
                    String value = mJsonObject.get(key).getAsString();
                    //读取OSS配置内容
                    String fileConfig = readFile(UserAppHelper.curApp(), value);
                    // A content file that is missing yields "" through readFile, which is then
                    // stored for that key.
                    getInstance().configMap.put(key, fileConfig);
                }
            } catch (Exception e) {
                Logger2.info("COM-NewOnlineParams","解析OSS配置文件出现异常");
            }
        }
    }


    /**
     * 构建基础请求参数集合。
     */

    private Map<String, Object> buildBaseParams(Context context, String customAppKey, String customChannel, String customVersion) {
        try {
            String appKeyFromManifest = UserAppHelper.getUmengAppKey();
            String appVersion = UserAppHelper.getVersionName(context);
            String appChannel = UserAppHelper.getAppChannelStatic();
            if (TextUtils.isEmpty(customAppKey)) {
                customAppKey = appKeyFromManifest;
            }
            if (TextUtils.isEmpty(customChannel)) {
                customChannel = appChannel;
            }
            if (TextUtils.isEmpty(customVersion)) {
                customVersion = appVersion;
            }
            String dbtID = customAppKey;
            // For the SDK app type, _dbt_id carries the union id instead of the app key, and the
            // proxy flag is added below.
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                dbtID = UnionIdUtils.getId(UserAppHelper.curApp());
            }
            // The install time is always formatted in the Asia/Shanghai zone, whatever the device
            // zone; for example an install time of 0 becomes "1970-01-01 08:00:00".
            TimeZone timeZoneUTC = TimeZone.getTimeZone("Asia/Shanghai");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long day = UserAppHelper.getFirstInstallTime();
            sdf.setTimeZone(timeZoneUTC);
            String formattedDate = sdf.format(new Date(day));
            boolean isTest = BaseActivityHelper.getAppDebugStatic() != 0;
            Map<String, Object> params = new HashMap<>();
            params.put("_pkg", UserAppHelper.getAppPkgName(context));
            String manufacture = Build.MANUFACTURER;
            params.put("_manufacturer", manufacture == null ? "UNKNOWN" : manufacture);
            String brand = Build.BRAND;
            params.put("_brand", brand == null ? "UNKNOWN" : brand);
            params.put("zone", UserAppHelper.getOsTimeZone(context));
            params.put("_ad_id", BaseActivityHelper.getAdzConfigAppId());
            String deviceModel = Build.MODEL;
            params.put("_dev_model", deviceModel == null ? "UNKNOWN" : deviceModel);
            params.put("_inst_time", formattedDate);
            params.put("_inst_ver", BaseActivityHelper.getInstallVersion(context));
            params.put("_ori_chnl", UserAppHelper.getUmengChannel());
            params.put("_os_version", Build.VERSION.SDK_INT);
            params.put("_chnl_flag", AppConfigHolder.getInstance().getChannelFlag());
            params.put("_chnl2_flag", AppConfigHolder.getInstance().getChannel2());
            params.put("_chnl_country", AppConfigHolder.getInstance().getCountry());
            params.put("_chnl_azb", AppConfigHolder.getInstance().getChannelIdText());
            params.put("_chnl_ab", AppConfigHolder.getInstance().getAdChannelIdText());
            params.put("_dbt_id", dbtID);
            // The device id is sent only when ConfigGate allows it; otherwise an empty string is
            // sent.
            params.put("_dev_id", ConfigGate.isAllowed() ? UserAppHelper.getDeviceId(false) : "");
            params.put("_chnl", customChannel);
            params.put("lang", LocaleUtils.getInstance().getLanguageTag(context));
            params.put("_app_version", customVersion);
            params.put("is_new", isNewUser());
            params.put("_region", DevicesUtils.getLocaleCountry(context));
            params.put("client_callback", true);
            // cache_code is included only when a hash was loaded at init or saved by an earlier
            // response; this lets the server answer resultCache "same".
            if (getRequestHash() != null) {
                params.put("cache_code", getRequestHash());
            }
            if (isTest) {
                params.put("is_test", true);
            }
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                params.put("proxy", "1");
            }
            if (!TextUtils.isEmpty(UnionIdUtils.getCompany())) {
                params.put("_company_name", UnionIdUtils.getCompany());
            }
            params.put("api_ver", 1.1);
            try {
                Map<String, Object> userPropsObj = NdStatisticHelper.getUserProps();
                if (userPropsObj == null) {
                    Logger2.warn("COM-NewOnlineParams", "注意，用户设置的用户属性获取不到");
                } else {
                    Logger2.debug("COM-NewOnlineParams", "用户设置的用户属性为 = " + userPropsObj.toString());
                    // User properties go in last, so a property with the same name as a built-in
                    // key replaces it.
                    for (String key : userPropsObj.keySet()) {
                        params.put(key, userPropsObj.get(key));
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            return params;
        } catch (Exception e) {
            throw new RuntimeException("没有UMENG_APPKEY");
        }
    }

    /**
     * 构建完整请求 URL。
     * <p>
     * 若基础域名为空则回退到默认 REMOTECFG 主机。
     */
    private String buildUrl(String relativePath) {
        // Restores the default host when setBaseUrl has stored an empty or null value.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://remotecfg.sample-host.example:8608";
        }
        UserAppHelper.LogD("COM-NewOnlineParams", "getFullUrl  curBaseUrl:" + baseUrl);
        return baseUrl + relativePath;
    }

    /**
     * 设置当前使用的 base URL。
     */
    public static String setBaseUrl(OnlineConfigManager instance, String baseUrl) {
        // Stores the value without checking it; buildUrl later replaces an empty value with the
        // default.
        instance.baseUrl = baseUrl;
        return  baseUrl;
    }
    /**
     * 重置定时任务频率（会先停旧任务再创建新任务）。
     */
    private void resetSchedule(ScheduledExecutorService multiScheduler, Context context, RequestQueue requestQueue, Map<String, Object> params, long delay, long interval){
        // Stops the old executor before starting the new one so two executors never poll at the
        // same time.
        shutdownExecutor(multiScheduler);
        startScheduledSync(context, requestQueue, params, delay, interval);
    }
    /** Requests the parameters again at once; false while a request runs or before the first fetch. */
    public boolean restartRequest() {
        // syncing is true only while a SyncTask run is in progress, and requestParams is null
        // until fetch has run.
        if (syncing || requestParams == null) {
            return false;
        }
        // Restarts polling with an immediate attempt and a 5 s retry spacing, using the original
        // parameter map.
        resetSchedule(scheduler, context, requestQueue, requestParams, 0L, 5000L);
        return true;
    }

    public static void scheduleSync(OnlineConfigManager instance, ScheduledExecutorService multiScheduler, Context context, RequestQueue requestQueue, Map<String, Object> params, long delay, long interval){
         instance.resetSchedule(multiScheduler, context, requestQueue, params, delay, interval);
    }

    /**
     * 读取指定参数值。
     *
     * @param key 参数键。
     * @return 参数值，不存在则返回空字符串。
     */
    public static String getConfigValue(String key) {
        // Loads configMap from preferences on first use; a missing key or any exception yields "".
        String configValue = "";
        try {
            if (getInstance().configMap == null) {
                String paramCacheJSONStr = getPrefs(UserAppHelper.curApp()).getString(cachedParamsKey, "");
                getInstance().applyConfigJson(paramCacheJSONStr);
            }
            if (getInstance().configMap.containsKey(key)) {
                configValue = getInstance().configMap.get(key);
            }
        }catch (Exception e){
            // 读取失败时返回空字符串
        }
        return configValue;
    }

    /**
     * 停止定时同步任务。
     */
    private void shutdownExecutor(ScheduledExecutorService multiScheduler) {
        // shutdown lets a run already in progress finish, and by the executor's default policy it
        // cancels pending periodic runs.
        if(multiScheduler != null){
            multiScheduler.shutdown();
        }
    }
    /**
     * Static bridge that SyncTask uses for the blocking request.
     */
    public static String requestConfig(OnlineConfigManager instance,Context context, RequestQueue requestQueue, Map<String, Object> params) throws Exception {
        return instance.fetchParams(context, requestQueue, params);
    }
    /**
     * Static bridge to parseResponse; its result decides whether SyncTask counts the run as a
     * success.
     */
    public static String handleResponse(OnlineConfigManager instance,Context context, String json) {
        return instance.parseResponse(context, json);
    }
    public static void notifySuccess(OnlineConfigManager instance,int runCount) {
        instance.reportSuccess(runCount);
    }

    public static void startReport(OnlineConfigManager instance) {
        instance.reportStart();
    }

    public static void notifyFailure(OnlineConfigManager instance) {
        instance.reportFailure();
    }

    /**
     * 上报同步开始事件。
     */
    private void reportStart() {
        // Same gate as reportSuccess; SyncTask calls this only on the first attempt of each cycle.
        if(!isReportEnabled()){
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "start");
        EventTracker.newEventWithAttr("DBTOnlineConfig2", params, 1);
        EventTracker.reportEventSimple("DBTOnlineConfigStart2", 4);
    }

    /**
     * 上报同步失败事件。
     */
    private void reportFailure() {
        if(!isReportEnabled()){
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", "failed");
        EventTracker.newEventWithAttr("DBTOnlineConfig2", params, 1);
        EventTracker.reportEventSimple("DBTOnlineConfigFailed2", 4);
    }

    public boolean isSynced() {
        return synced; // 返回同步状态
    }

    /**
     * 保存服务器时区信息。
     *
     * @param zoneTime 时区标识。
     */
    public void saveTimeZone(String zoneTime) {
        // A null zone is ignored, so an earlier value is kept.
        if (zoneTime != null ) {
            this.timeZone = zoneTime;
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "DBT_ServerTimeZoneKey", zoneTime);
        }
    }

    /**
     * 读取本地保存的服务器时区。
     *
     * @return 时区标识或 null。
     */
    public String getTimeZone() {
        // An empty stored value is cached as "" and reported as null; because "" is not null,
        // preferences are read only once.
        if(timeZone == null){
            timeZone = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "DBT_ServerTimeZoneKey", "");
        }
        return TextUtils.isEmpty(timeZone)? null : timeZone;
    }

    public void clearSyncing(){
        syncing = false;
    }
    /**
     * Written by the scheduler thread in SyncTask.run and read by restartRequest.
     */
    public boolean syncing = false;
    public void markSyncing(){
        syncing = true;
    }
    /**
     * Lines are joined without separators, so "a\nb" reads as "ab"; a missing file throws an
     * IOException that is caught, and "" is returned.
     */
    public String readFile(Context context, String fileName) {
        StringBuilder result = new StringBuilder();
        try {
            FileInputStream fis = context.openFileInput(fileName);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
    /**
     * MODE_PRIVATE replaces any existing file, and the content is encoded with the platform
     * default charset.
     */
    public void writeFile(Context context, String fileName, String content) {
        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean deleteFile(Context context, String fileName) {
        // 调用 Context 的 deleteFile 方法来删除文件
        return context.deleteFile(fileName);
    }
    public boolean fileExists(Context context, String fileName) {
        // 获取内部存储中的文件路径
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, fileName);
        return file.exists(); // 返回文件是否存在
    }
    public void reportOssEvent(boolean isSuccess, String host,String uniid, int count, int duration) {
        // Sent only when the "remotecfg" business id is on the EventReporter whitelist.
        if(!EventReporter.getInstance().isBizIdInWhiteList("remotecfg")){
            Logger2.info("COM-NewOnlineParams", "OSS EVENT BLOCKED");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("host", host);
        params.put("bizid", "remotecfg_oss");
        params.put("uuid", uniid);
        params.put("count", count);
        // Links this download event to the parameter request whose UUID fetchParams recorded last.
        params.put("relation_id", requestUuid);
        params.put("request_status", isSuccess ? "success":"fail");
        params.put("_duration_ms", duration);
        EventReporter.getInstance().reportRequestMap(params);
    }

    //读取当前生效配置的hash值
    public void loadCachedHash(){
        // Called from init; an empty stored value leaves requestHash as it was.
        Logger2.info("COM-NewOnlineParams","getCachedRequestHash begin...");
        String cachedHash = getPrefs(UserAppHelper.curApp()).getString(requestHashKey, "");
        if(!TextUtils.isEmpty(cachedHash)){
            Logger2.info("COM-NewOnlineParams","getCachedRequestHash " + cachedHash);
            this.requestHash = cachedHash;
        }
    }
    public String getRequestHash(){
        return this.requestHash;
    }
    public void saveRequestHash(String resultHashCodeValue){
        // An empty hash is ignored, so the previous hash stays in memory and in preferences.
        if(!TextUtils.isEmpty(resultHashCodeValue)){
            this.requestHash = resultHashCodeValue;
            SharedPreferences.Editor editor = getPrefs(UserAppHelper.curApp()).edit();
            editor.putString(requestHashKey, resultHashCodeValue);
            editor.apply();
        }
    }

    public void notifyCallbacks() {
        // abKeys is filled only by parseResponse, so nothing happens until a response has carried
        // abValueMap.
        if(abKeys.isEmpty()){
            return;
        }
        Logger2.info("COM-NewOnlineParams","【callback】 通知事件上报,所有abValueMap事件");
         for(String key: abKeys){
             onEvent(key);
         }
    }

    public void onEvent(String name) {
        if(abValueMap != null){
            if(abValueMap.containsKey(name)){
                Logger2.info("COM-NewOnlineParams","【callback】匹配到事件名称 = " + name);
                // The retry-count entry marks a callback as in flight; while it exists, further
                // onEvent calls for the same name only log, which prevents duplicate posts.
                String retryKey = name + "_RETRY_COUNT";
                if(abValueMap.containsKey(retryKey)){
                    Logger2.info("COM-NewOnlineParams","匹配到事件名称 = " + name  + " 当前重试次数 = " + abValueMap.get(retryKey));
                }else{
                    Logger2.info("COM-NewOnlineParams","【callback】上报事件名称 = " + name);
                    // The count starts at "0" before the first post; scheduleRetry relies on this
                    // entry being present.
                    abValueMap.put(retryKey, "0");
                    sendCallback(name);
                }
            }
        }
    }

    public void sendCallback(String name) {
        // The payload is the abValueMap value stored under the name; if the name is no longer in
        // the map, nothing is sent.
        String json = abValueMap.get(name);
        if(json != null) {
            String finalUrl = buildUrl("/DbtRemoteConfig/getParameter/callback");
            String encryptedData = EncryptHelper.encryptWithNative(json);
            String signature = null;
            try {
                signature = EncryptHelper.md5HexOfString(json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Encrypted and MD5-signed the same way as fetchParams, but without the scVer field.
            String queryParams = String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s", encryptedData, signature);
            String fullUrl = finalUrl + queryParams;

            Logger2.info("COM-NewOnlineParams", "【callback】上报事件名称 = " + name + " 上报数据 = " + json +" 上报地址 = " + fullUrl);

            StringRequest callbackRequest = new StringRequest(
                    Request.Method.POST, fullUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String resp = Base64Cipher.decrypt(response, "REPLACE_WITH_KEY", "0000000000000000");
                    Logger2.info("COM-NewOnlineParams","【callback】json解密成功：" + resp);
                    if(resp != null){
                        try {
                            JSONObject jsobj = new JSONObject(resp);
                            String code = jsobj.getString("code");
                            // Only a decrypted reply whose code is "0000" counts as success; any
                            // other code or a network error schedules a retry.
                            if("0000".equals(code)){
                                onCallbackResult(true,name);
                            }else{
                                onCallbackResult(false,name);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onCallbackResult(false,name);
                }
            }){
                @Override
                public String getBizName() {
                    return HostConstants.REMOTECFG.getBizName();
                }

                @Override
                public boolean useFrameworkEncryption() {
                    return true;
                }
            };
            callbackRequest.setTag("OnlineConfigNewCallbackThread");
            requestQueue.add(callbackRequest);
        }
    }

    public void onCallbackResult(boolean result,String name){
        // On success the payload, the name and its retry counter are all removed, so a later
        // onEvent for that name does nothing.
        if(result){
            abValueMap.remove(name);
            abKeys.remove(name);
            abValueMap.remove(name + "_RETRY_COUNT");
            Logger2.info("COM-NewOnlineParams","【callback】" + name + " 上报成功，移除缓存。");
        }else{
            Logger2.info("COM-NewOnlineParams","【callback】" + name + " 10s 后重试上报。");
            scheduleRetry(name);
        }
    }

    public void scheduleRetry(final String afterEvent) {
        String retryKey = afterEvent + "_RETRY_COUNT";
        // A null counter means the entry was already dropped, for example after success, and no
        // retry is made.
        String x = abValueMap.get(retryKey);
        if (x != null) {
            int i = Integer.parseInt(x);
            // Counters 0, 1 and 2 each lead to a retry, so there are at most four posts: the first
            // one plus three retries.
            if (i < 3) {
                abValueMap.put(retryKey, String.valueOf(i + 1));
                // The retry is posted to the main looper 10 s later and calls sendCallback
                // directly, bypassing the in-flight check in onEvent.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendCallback(afterEvent);
                    }
                }, 10000L);
            }else{
                // After the third retry the name and its entries are dropped without further
                // posts.
                abValueMap.remove(afterEvent);
                abKeys.remove(afterEvent);
                abValueMap.remove(retryKey);
            }
        }
    }

    public boolean isReportEnabled() {
        return ConfigPreferences.getBoolean("isReportDBTOnlineConfigSyncResult", false);
    }
    // 检查是否是新用户
    public boolean isNewUser() {
        // A user counts as new with fewer than two play times recorded by AbTestHelper.
        int pvCount = AbTestHelper.getPlayTimes(UserAppHelper.curApp());
        return pvCount < 2;
    }

    //下载OSS配置文件
    public boolean downloadOssConfig(Context context, JsonObject jsobj) {
        // ossUrlParam lists keys of paramValueMap whose values are OSS paths; without it, the
        // mapper file is deleted below and true is returned.
        if (jsobj.has("ossUrlParam")) {
            try {
                JsonArray ossUrlParam = jsobj.getAsJsonArray("ossUrlParam");
                Map<String, String> ossUrlParamMap = new HashMap<>();
                JsonObject jsonObject = jsobj.getAsJsonObject("paramValueMap");
                for (JsonElement element : ossUrlParam) {
                    String key = element.getAsString();
                    // Keys that are listed but absent from paramValueMap are skipped; an empty
                    // list gives an empty mapper and still counts as success.
                    if (jsonObject.has(key)) {
                        ossUrlParamMap.put(key, jsonObject.get(key).getAsString());
                    }
                }
                Logger2.info("COM-NewOnlineParams", "【OSS】ossUrlParamMap = " + ossUrlParamMap.toString());
                boolean success = false;
                int num = 0;
                String fullUrl = "";
                JsonObject ossContentJsonObject = new JsonObject();
                // Up to five attempts, each downloading every file again; a failed file throws out
                // of the inner loop, ending that attempt.
                while (num < 5) {
                    boolean ossDownSuccess =true;
                    String uuid = UUID.randomUUID().toString();
                    long requestStartTime = System.currentTimeMillis();
                    try {
                        for (String key : ossUrlParamMap.keySet()) {
                            //拼接OSS文件地址
                            String url = "https://oss.sample-host.example" + ossUrlParamMap.get(key);
                            String signatureValue = EncryptHelper.md5HexOfString(url);
                            fullUrl = url;
                            if (downloadFile(context, fullUrl,signatureValue)) {
                                ossContentJsonObject.add(key,new JsonPrimitive(signatureValue));
                            } else {
                                Logger2.info("COM-NewOnlineParams", "【OSS】OSS文件下载失败" + fullUrl);
                                ossDownSuccess = false;
                                throw new RuntimeException("文件下载失败");
                            }
                        }
                    } catch (Exception e) {
                        ossDownSuccess = false;
                        Logger2.info("COM-NewOnlineParams", "【OSS】下载文件内容出现异常" + fullUrl);
                        // num counts failed attempts; for example fail, fail, success reports
                        // failure events with counts 1 and 2, then success with count 3.
                        ++num;
                        int costTimes = (int)(System.currentTimeMillis() - requestStartTime);
                        reportOssEvent(false,fullUrl, uuid, num,costTimes);
                    }
                    if (ossDownSuccess) {
                        success = true;
                        int costTimes = (int)(System.currentTimeMillis() - requestStartTime);
                        reportOssEvent(true,fullUrl, uuid, num + 1,costTimes);
                        break;
                    }
                }
                if (success) {
                    // The mapper is written only after every file has downloaded, so
                    // applyConfigJson never sees a mapping to a file from a failed round.
                    writeFile(context, "RCFOSSConfigMapper", ossContentJsonObject.toString());
                    Logger2.info("COM-NewOnlineParams", "【OSS】OSS文件 全部下载成功！");
                } else {
                    Logger2.info("COM-NewOnlineParams", "【OSS】OSS文件整体下载失败");
                    // Caught by the outer catch, which returns false so parseResponse abandons
                    // this response.
                    throw new RuntimeException("文件下载失败");
                }
            } catch (Exception e) {
                Logger2.info("COM-NewOnlineParams", "【OSS】解析OSS配置出现异常");
                return  false;
            }
        } else {
            //删除本地OSS配置文件
            if(fileExists(context, "RCFOSSConfigMapper")) {
                Logger2.info("COM-NewOnlineParams", "【OSS】ossLocalFileName existed, delete it");
                if(deleteFile(context, "RCFOSSConfigMapper")){
                    Logger2.info("COM-NewOnlineParams", "【OSS】ossLocalFileName delete success.");
                } else {
                    Logger2.info("COM-NewOnlineParams", "【OSS】ossLocalFileName delete fail.");
                }
            }
            Logger2.info("COM-NewOnlineParams", "【OSS】没有找到ossUrlParam字段");
        }
        return true;
    }

    /**
     * Blocks for up to 10 s per file; errors and timeouts propagate to the retry loop in
     * downloadOssConfig.
     */
    public boolean downloadFile(Context context, String fullUrl, String signaturValue) throws Exception {
        boolean success = false;
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET, fullUrl, future, future
        ) {
            @Override
            public String getBizName() {
                // Routed as a CDN request with framework encryption off, so the body is saved
                // exactly as received.
                return HostConstants.CDN.getBizName();
            }

            @Override
            public boolean useFrameworkEncryption() {
                return false;
            }
        };
        stringRequest.setTag("OnlineConfigNewThread");
        // 不使用 Volley 自带重试
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
        requestQueue.add(stringRequest);
        String response = future.get(10000L, TimeUnit.MILLISECONDS);
        Logger2.info("COM-NewOnlineParams", "【OSS】下载文件内容 = " + fullUrl);
        if (response != null) {
            success = true;
            // The content is saved under the signature name that the mapper records for the key.
            writeFile(context, signaturValue, response);
        } else {
            Logger2.info("COM-NewOnlineParams", "【OSS】下载文件内容出现异常");
        }
        return success;
    }

    public void markSynced() {
        synced = true;
    }

    /**
     * Runs as a plain Runnable on the scheduled executor; each reschedule creates a new SyncTask,
     * so runCount starts again at 0.
     */
    class SyncTask extends TimerTask {
        /**
         * Counts consecutive failed attempts in the current cycle; it is sent as count in the
         * success event.
         */
        private int runCount;
        private Context context;
        private ScheduledExecutorService scheduler;
        private RequestQueue queue;
        private Map<String, Object> params;

        public SyncTask(ScheduledExecutorService scheduler,Context context, RequestQueue queue, Map<String, Object> params) {
            this.context = context;
            this.scheduler = scheduler;
            this.queue = queue;
            this.params = params;
        }

        private void onError(Exception e){
            if (e != null){
                UserAppHelper.LogD("COM-NewOnlineParams", "同步失败，err:" + e.getMessage());
            }
            //重置 baseUrl 后重试
            setBaseUrl(OnlineConfigManager.this, "https://remotecfg.sample-host.example:8608");
            retry();
        }

        private void onEmptyResponse(){
            UserAppHelper.LogD("COM-NewOnlineParams", "json解析数据为空，准备重试");
            retry();
        }

        /**
         * Below ten failures nothing is rescheduled; the executor's 5 s fixed delay simply runs
         * the task again.
         */
        private void retry(){
            runCount++;
            UserAppHelper.LogD("COM-NewOnlineParams", "同步失败，重试runCount:" + runCount + "--当前时间:" + System.currentTimeMillis());
            // On the tenth consecutive failure the failure event is sent and polling pauses for 30
            // minutes (1,800,000 ms) before retrying every 5 s again.
            if (runCount >= 10) {
                UserAppHelper.LogD("COM-NewOnlineParams", "同步失败，重复" + runCount + "次，然后间隔1800000毫秒在开始同步");
                notifyFailure(OnlineConfigManager.this);
                runCount = 0;
                scheduleSync(OnlineConfigManager.this,this.scheduler,this.context,this.queue,this.params,1800000L,5000L);
            }
        }

        @Override
        public void run() {
            // syncing stays true for the whole run and is cleared in finally, so restartRequest is
            // refused only while a request is actually running.
            markSyncing();
            try {
                // The start event is sent once per cycle, not on every retry.
                if (runCount == 0) {
                    startReport(OnlineConfigManager.this);
                }
                String response = requestConfig(OnlineConfigManager.this, context, queue, params);
                String resultCode = handleResponse(OnlineConfigManager.this, context, response);
                if ("0000".equals(resultCode)) {
                    notifySuccess(OnlineConfigManager.this,runCount);
                    ReportScheduler.reportEvent(ReportScheduler.onlineConfigKey);
                    UserAppHelper.LogD("COM-NewOnlineParams", "同步成功,30分钟后再次同步,数据=" + response);
                    runCount = 0;
                    UserAppHelper.getInstance().notifyComplateLauncherTask("updateOnlineConfig2", false);
                    // This shuts down the executor running this task; the current run still
                    // finishes, and markSynced follows.
                    scheduleSync(OnlineConfigManager.this,this.scheduler,this.context,this.queue,this.params,1800000L,5000L);
                    markSynced();
                    Logger2.info("COM-NewOnlineParams","通知在线参数已经拿到, 结果 " + isSynced());
                } else {
                    onEmptyResponse();
                }
            } catch (InterruptedException e) {
                onError(e);
                // Restores the interrupt flag that the future's wait cleared.
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                onError(e);
            } catch (TimeoutException e) {
                onError(e);
            } catch (Exception e) {
                UserAppHelper.LogD("COM-NewOnlineParams", "同步程序异常，err:" + e);
                stopSync(OnlineConfigManager.this, this.scheduler);
            }finally {
                clearSyncing();
            }
        }
    }

    public static void stopSync(OnlineConfigManager onlineConfigManager, ScheduledExecutorService scheduler) {
        onlineConfigManager.shutdownExecutor(scheduler);
    }

    public HashMap<String, String> getConfigMap(){
        if(getInstance().configMap == null){
            String paramCacheJSONStr = getPrefs(UserAppHelper.curApp()).getString(cachedParamsKey, "");
            applyConfigJson(paramCacheJSONStr);
        }
        // Returns a copy, so callers cannot change the shared map; the first call loads it from
        // preferences if it is still null.
        return new HashMap<>(getInstance().configMap);
    }
}

/*
 * Periodically fetches ad-zone configuration from a remote config service over Volley and applies
 * what comes back. The constructor gathers device and app parameters once into mParamsHashMap, and
 * each scheduled run of startReqCfg merges them with per-request values, packs everything into one
 * encrypted query parameter via getURL and queues the request. If that request fails while the
 * network is up, startReqBackupCfg sends one more request with a different retry policy and no
 * further fallback. Responses are decrypted and parsed into AdzConfig, a returned country is
 * persisted and fed back into the base parameters, and an accepted config is stored through
 * ConfigContentStore before the listener is notified. onDestroy, reSetRequestQueue and
 * resetSpaceTime tear down or rebuild the queue and the single-thread scheduler.
 */
package ads.config;

import app.device.Logger2;
import app.ads.AdsLogger;
import app.ads.AdsTestUtils;
import app.ads.AgeGate;
import app.ads.AppUtil;
import app.ads.EcpmManager;
import app.ads.ErrorMsgManager;
import app.device.AbTestHelper;
import app.device.AdIdHelper;
import app.device.AppConfigHolder;
import app.device.AppVersionHelper;
import app.device.ChannelChecker;
import app.device.EncryptHelper;
import ads.AdsController;
import network.NetworkChecker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import gson.config.bean.local.AdzConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 网络配置拉取
 */
public class AdzConfigRequester {

    /**
     * Read only in getBaseParams, so a change after construction is sent only once
     * reSetRequestQueue rebuilds the base parameters.
     */
    public static String API_VER = "5.2";

    public static String VERSION_ECPM = "1.0";

    /**
     * Name of the single query parameter that carries the encrypted payload built in getURL; the
     * other key_ names below become the names inside that payload, not separate query parameters.
     */
    public static final String key_ENCODE_DATA = "ENCODE_DATA";
    public static final String key_adzId = "adzId";
    public static final String key_adzTag = "adzTag";
    public static final String key_age = "agePopResult";
    public static final String key_apiVer = "apiVer";
    public static final String key_appId = "appId";
    public static final String key_appVer = "appVer";
    public static final String key_brand = "brand";
    public static final String key_cfgVer = "cfgVer";
    public static final String key_chnl = "chnl";
    public static final String key_constantVer = "constantVer";
    public static final String key_country = "country";
    public static final String key_devType = "devType";
    public static final String key_deviceId = "deviceId";
    public static final String key_deviceModel = "deviceModel";
    public static final String key_errorMsg = "errorMsg";
    public static final String key_gaid = "gaid";
    public static final String key_installTime = "installTime";
    public static final String key_interEcpm = "interEcpm";
    public static final String key_memory = "memory";
    public static final String key_netType = "netType";
    public static final String key_newUser = "newUser";
    public static final String key_osVer = "osVer";
    public static final String key_pkg = "pkg";
    public static final String key_sdkVer = "sdkVer";
    public static final String key_timeZone = "timeZone";
    public static final String key_ump = "ump";
    public static final String key_versionEcpm = "versionEcpm";
    public static final String key_videoEcpm = "videoEcpm";

    /**
     * KEY_COUNTRY holds the last country returned by the server; onSuccessData writes it and
     * putCountryParam reads it.
     */
    private static final String KEY_COUNTRY = "key_country";
    private static final String KEY_FIRST_LOAD = "key_first_load";

    /**
     * Arguments for Volley's DefaultRetryPolicy (timeout in ms, retry count, backoff multiplier).
     * startReqCfg passes 0 as the multiplier, so every retry keeps the 2000 ms timeout;
     * startReqBackupCfg passes ReqRetryIntercalTime in the multiplier slot, so each retry's
     * timeout grows by that factor times the current timeout.
     */
    private static final int ReqRetryMax = 20;
    private static final int ReqRetryIntercalTime = 10 * 1000;
    private static final int ReqTimeOut = 2000;

    /**
     * Cleared in onDestroy and replaced in reSetRequestQueue; putCountryParam and getUserLauncher
     * read it while building parameters.
     */
    private Context ctx;
    private RequestQueue requestQueue;

    private ConfigChangeListener mConfigChangeListener;

    /**
     * Starts as "0" and is overwritten in getURL whenever the controller's cfgVer is non-empty;
     * once set, a later empty cfgVer leaves the previous value in place.
     */
    private String CFGVER = "0";
    private static final String URL_CFG = "getAdzCfg.do";

    private Gson gson = null;

    public AdzConfigRequester(Context ctx, RequestQueue requestQueue) {
        gson = new Gson();
        this.ctx = ctx;
        this.requestQueue = requestQueue;

        // ctx must be assigned before this call because putCountryParam and getUserLauncher read
        // the field rather than the argument.
        getBaseParams(ctx);
    }

    /**
     * Delegates to the backup address, so the primary and backup requests hit the same endpoint
     * and differ only in retry policy and error handling.
     */
    private String getRootUrl() {
        return getBackupRootUrl();
    }

    private String getBackupRootUrl() {
        String url = "https://" + "adscfg" + ".service.example:8600";
        return url + "/AdsCfgServ/app/";
    }

    /**
     * Single-thread scheduler that runs ConfigRefreshTask; onDestroy nulls it, and
     * reSetRequestQueue and resetSpaceTime replace it with a new one.
     */
    public ScheduledExecutorService service = Executors.newScheduledThreadPool(1);

    /**
     * Base parameters that stay fixed until getBaseParams runs again. createRequestCfgUrl merges
     * them last, so on any shared key the base value overrides the per-request one.
     */
    public HashMap<String, Object> mParamsHashMap = new HashMap<>();

    /**
     * Refresh interval in seconds that is currently scheduled; resetSpaceTime compares against it
     * to skip restarts when nothing changed.
     */
    private int spaceTime = 0;

    public interface ConfigChangeListener {
        void onConfigChange();
    }

    public void setConfigChangeListener(ConfigChangeListener configChangeListener) {
        mConfigChangeListener = configChangeListener;
    }

    class ConfigRefreshTask implements Runnable {

        public void run() {
            startReqCfg();
        }
    }

    /**
     * Registers the "DAUNetConfig" launcher task, which the success listener in startReqCfg later
     * completes. It then schedules the first request with no delay and repeats every spaceTime
     * seconds. service must be non-null here, so after onDestroy this is reached only through
     * reSetRequestQueue. A spaceTime of zero or less makes scheduleAtFixedRate throw
     * IllegalArgumentException.
     */
    public void ReqRotaConfig() {
        ConfigRefreshTask task = new ConfigRefreshTask();

        UserAppHelper.getInstance().registerLauncherTask("DAUNetConfig", false);

        EcpmManager.getInstance().setUpdateTimeCount(false);

        spaceTime = AdsController.getInstance().getConfigRateSpaceTime();
        service.scheduleAtFixedRate(task, 0, spaceTime, TimeUnit.SECONDS);
    }

    /**
     * Built fresh for every request, so network type, eCPM values, error messages, memory and
     * consent results are read at send time instead of being frozen like the base map.
     */
    private HashMap<String, Object> createRequestCfgUrl() {
        HashMap<String, Object> hmParams = new HashMap<>();
        hmParams.put(key_appId, AdsController.getInstance().appId);
        hmParams.put(key_adzTag, getAdzTagJson());
        hmParams.put(key_netType, getConnectionType());
        hmParams.put(key_errorMsg, ErrorMsgManager.getInstance().getErrorMsgJson());
        hmParams.put(key_interEcpm, EcpmManager.getInstance().getSpEcpmValue(AdConfigParser.ADS_TYPE_INTERS));
        hmParams.put(key_videoEcpm, EcpmManager.getInstance().getSpEcpmValue(AdConfigParser.ADS_TYPE_VIDEO));
        hmParams.put(key_versionEcpm, VERSION_ECPM);

        // 上报手机内存数据
        long memory = 0;
        // Memory is reported as 0 when there is no current application instance.
        if (null != UserAppHelper.curApp()) {
            memory = AppUtil.getDevMemory();
        }
        hmParams.put(key_memory, memory);

        hmParams.put(key_ump, AppUtil.getUmpResult());
        // Age gate value "1" is sent as 0 and "2" as 1; any other value, including null, leaves
        // the agePopResult key out of the request entirely.
        String age = AgeGate.getAgeValue();
        if (TextUtils.equals(age, "1")) {
            hmParams.put(key_age, 0);
        } else if (TextUtils.equals(age, "2")) {
            hmParams.put(key_age, 1);
        }

        hmParams.putAll(mParamsHashMap);

        return hmParams;
    }

    /**
     * Falls back to an empty string both when adzTag is null and when Gson fails to serialize it,
     * so the parameter is always present.
     */
    private String getAdzTagJson() {
        if (AdsController.getInstance().adzTag != null) {
            try {
                return gson.toJson(AdsController.getInstance().adzTag);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }


    /**
     * Fills the parameters that do not change between requests; it runs from the constructor and
     * again from reSetRequestQueue.
     */
    private void getBaseParams(Context context) {

        String brand;
        mParamsHashMap.put(key_pkg, CommonUtil.getAppPkgName(context));
        mParamsHashMap.put(key_appVer, AppVersionHelper.getInstance().getVersionName(context));
        mParamsHashMap.put(key_chnl, AppConfigHolder.getInstance().getChannel());
        mParamsHashMap.put(key_devType, 1);
        mParamsHashMap.put(key_osVer, Build.VERSION.RELEASE);
        // Stored as a double, so getURL writes it through toString as "2.15" without URL encoding.
        mParamsHashMap.put(key_sdkVer, 2.15);
        mParamsHashMap.put(key_deviceModel, Build.MODEL);
        mParamsHashMap.put(key_apiVer, API_VER);
        mParamsHashMap.put(key_deviceId, DevicesUtils.getOrCreateDeviceId(false));

        // 上传安装时间（秒）
        mParamsHashMap.put(key_installTime, ChannelChecker.getInstance().getAppFirstInstallTime(context) / 1000);

        brand = Build.BRAND;
        // brand 为 null 的校验
        if (null != brand) {
            mParamsHashMap.put(key_brand, brand.toLowerCase());
        } else {
            mParamsHashMap.put(key_brand, "unknown");
        }

        mParamsHashMap.put(key_timeZone, DevicesUtils.getTimeZoneName(context));

        mParamsHashMap.put(key_newUser, getUserLauncher());
        // Sends an empty string when no advertising id is available, so the gaid key is always
        // present.
        mParamsHashMap.put(key_gaid, !TextUtils.isEmpty(AdIdHelper.getInstance().getValue()) ? AdIdHelper.getInstance().getValue() : "");

        // Runs last so the country reflects the stored server value and the test flags at the time
        // the base map is rebuilt.
        putCountryParam();
    }

    /**
     * Maps the active network to a code: 0 for none or unrecognised, 1 for Wi-Fi, and 5, 4, 3 or 2
     * for the mobile subtypes checked below. The roaming conditions mean LTE while roaming matches
     * no branch and returns 0 rather than 4, and EVDO_0 or CDMA while roaming also return 0.
     */
    private int getConnectionType() {
        ConnectivityManager connectivityManager;
        NetworkInfo activeNetInfo;
        connectivityManager = (ConnectivityManager) UserAppHelper.curApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return 0;
        }

        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }

        if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int networkType = activeNetInfo.getSubtype();
            TelephonyManager mTelephonyManager = (TelephonyManager) UserAppHelper.curApp().getSystemService(Context.TELEPHONY_SERVICE);
            if (networkType == TelephonyManager.NETWORK_TYPE_NR) {
                return 5;
            }
            if (networkType == TelephonyManager.NETWORK_TYPE_LTE && !mTelephonyManager.isNetworkRoaming()) {
                return 4;
            }
            if (networkType == TelephonyManager.NETWORK_TYPE_UMTS
                    || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTelephonyManager.isNetworkRoaming())) {
                return 3;
            }
            if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
                    || networkType == TelephonyManager.NETWORK_TYPE_EDGE
                    || (networkType == TelephonyManager.NETWORK_TYPE_CDMA && !mTelephonyManager.isNetworkRoaming())) {
                return 2;
            }
            return 0;
        }

        return 0;

    }

    /**
     * When the server's appId differs from the controller's (null and empty count as different),
     * the controller adopts the server value and a new request is sent at once. It returns true so
     * the caller drops the mismatched config instead of storing it.
     */
    private boolean needFixAppId(String cfgAppId) {
        if (!TextUtils.equals(AdsController.getInstance().appId, cfgAppId)) {
            // 这种情况，就是appId 不对，需要重新拉
            AdsController.getInstance().appId = cfgAppId;
            EcpmManager.getInstance().setUpdateTimeCount(false);
            startReqCfg();
            return true;
        }
        return false;
    }

    /**
     * Decrypts the body through ConfigContentStore and parses it. A parse failure is only logged,
     * which leaves jsonBean null so nothing is applied. A result is used only if code, appId and
     * cfgVer are all non-empty.
     */
    private void onSuccessData(String responseString) {
        String data = ConfigContentStore.getInstance().getDecryptConfig(responseString);
        AdzConfig jsonBean = null;
        try {
            jsonBean = gson.fromJson(data, AdzConfig.class);
        } catch (Exception e) {
            AdsLogger.LogDForConfig("Exception e : " + data);
        }

        if (jsonBean != null && !TextUtils.isEmpty(jsonBean.getCode()) && !TextUtils.isEmpty(jsonBean.getAppId()) && !TextUtils.isEmpty(jsonBean.getCfgVer())) {

            // Country is stored for codes ending in 0 or 1, but only codes ending in 0 go on to
            // apply the config. For example, code "1" with country "DE" updates the country
            // parameter for the next request and changes nothing else.
            if ((jsonBean.getCode().endsWith("0") || jsonBean.getCode().endsWith("1")) && !TextUtils.isEmpty(jsonBean.getCountry())) {
                AdsLogger.LogDForConfig("配置请求成功 jsonBean.getCountry() : " + jsonBean.getCountry());
                SharedPreferencesUtil.getInstance().setString(KEY_COUNTRY, jsonBean.getCountry());
                putCountryParam();
            }

            if (jsonBean.getCode().endsWith("0")) {

                if (needFixAppId(jsonBean.getAppId())) {// appId 再效验一次
                    return;
                }

                // The listener fires only when modifyNetConfig reports a change, so a repeated
                // identical config does not trigger it.
                if (ConfigContentStore.getInstance().modifyNetConfig(UserAppHelper.curApp(), data) && mConfigChangeListener != null) {
                    mConfigChangeListener.onConfigChange();
                }
            }
        }
    }

    /**
     * With no stored country, it sends "US" when the no-CN test flag and debug logging are both
     * on, and otherwise an empty string. With a stored "CN" (any case) and the test flag on, it
     * sends "US" even without debug logging; any other stored value is sent as is.
     */
    private void putCountryParam() {
        String country = SharedPreferencesUtil.getInstance().getString(KEY_COUNTRY, null);
        if (TextUtils.isEmpty(country)) {
            if (ctx != null && AdsTestUtils.getInstance().getAdNoCN(ctx) && Logger2.isDebugEnabled()) {
                mParamsHashMap.put(key_country, "US");
            } else {
                mParamsHashMap.put(key_country, "");
            }
        } else {
            if (ctx != null && AdsTestUtils.getInstance().getAdNoCN(ctx) && country.equalsIgnoreCase("CN")) {
                mParamsHashMap.put(key_country, "US");
            } else {
                mParamsHashMap.put(key_country, country);
            }
        }
    }

    /**
     * shutdownNow cancels pending refreshes and interrupts a running one. Nulling requestQueue
     * makes any later startReqCfg or backup call skip queuing, because both check it for null.
     */
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        if (service != null) {
            service.shutdownNow();
            service = null;
        }

        ctx = null;
    }

    public void reSetRequestQueue(Context ctx) {
        // Tears down the old queue and scheduler first so no old task runs against the new queue.
        // It then rebuilds the base parameters for the new context and restarts the schedule;
        // ReqRotaConfig registers the launcher task again and requests immediately.
        onDestroy();
        this.ctx = ctx;
        this.requestQueue = Volley.newRequestQueue(ctx);

        // 需要重新定义特殊化参数：country
        getBaseParams(ctx);

        // 重启定时器
        service = Executors.newScheduledThreadPool(1);
        ReqRotaConfig();
    }

    /**
     * 刷新间隔变化时重新启动定时器
     */
    public void resetSpaceTime() {
        // Does nothing when the interval is unchanged. Otherwise it replaces the scheduler, even
        // if onDestroy had nulled it, and waits one full interval before the first request instead
        // of firing immediately; the launcher task is not registered again.
        int newSpaceTime = AdsController.getInstance().getConfigRateSpaceTime();
        if (newSpaceTime == spaceTime) {
            return;
        }
        spaceTime = newSpaceTime;
        if (null != service) {
            service.shutdownNow();
            service = null;
        }
        service = Executors.newScheduledThreadPool(1);
        ConfigRefreshTask task = new ConfigRefreshTask();
        service.scheduleAtFixedRate(task, spaceTime, spaceTime, TimeUnit.SECONDS);
    }

    /**
     * Unlike startReqCfg, success here does not complete the launcher task, and failures are
     * silently ignored, so the fallback chain ends after this request.
     */
    private void startReqBackupCfg() {

        String url = getURL(getBackupRootUrl() + AdzConfigRequester.URL_CFG, createRequestCfgUrl());

        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                onSuccessData(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        StringRequest strRequest = new StringRequest(url, listener, errorListener) {
            @Override
            public String getBizName() {
                return HostConstants.ADSCFG.getBizName();
            }

            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax, ReqRetryIntercalTime));
        if (requestQueue != null) {
            requestQueue.add(strRequest);
        }
    }

    public void startReqCfg() {

        // eCPM counters are reset and a new event reported before the URL is built, so the reset
        // runs even when requestQueue is null and nothing is sent.
        EcpmManager.getInstance().resetEcpmUpdateTimesAndReportNewEvent();

        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // 通知启动任务完成
                UserAppHelper.getInstance().notifyComplateLauncherTask("DAUNetConfig", false);
                onSuccessData(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AdsLogger.LogDForConfig("配置请求失败：" + error);
                // Falls back only when the network is reported available; otherwise the next
                // scheduled run is the next attempt.
                if (NetworkChecker.getInstance().isNetworkAvailable(ctx)) {
                    startReqBackupCfg();
                }
            }
        };
        String url = getURL(getRootUrl() + AdzConfigRequester.URL_CFG, createRequestCfgUrl());


        AdsLogger.LogDByDebug("startReqRotaConfig url : " + url);
        AdsLogger.LogDByDebug("startReqRotaConfig mParamsHashMap.get(key_country) : " + mParamsHashMap.get(key_country));

        StringRequest strRequest = new StringRequest(url, listener, errorListener) {
            @Override
            public String getBizName() {
                return HostConstants.ADSCFG.getBizName();
            }

            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax, 0f));
        if (requestQueue != null) {
            requestQueue.add(strRequest);
        }
    }

    /**
     * Produces url?cfgVer=<CFGVER>&ENCODE_DATA=<encrypted payload>. String values are URL-encoded
     * and other values go in through toString, joined with '&' in HashMap iteration order. For
     * example, {appId:"a b", devType:1} yields the payload "appId=a+b&devType=1" in either order
     * before encryption. A null or empty map returns null.
     */
    public String getURL(String url, HashMap<String, Object> mParams) {

        if (!TextUtils.isEmpty(AdsController.getInstance().cfgVer)) {
            CFGVER = AdsController.getInstance().cfgVer;
        }

        String result = null;
        StringBuilder strBuf = new StringBuilder();
        strBuf.append(url);

        // 加入加密参数
        StringBuilder encryptBuf = new StringBuilder();
        if (mParams != null && !mParams.isEmpty()) {
            strBuf.append("?");

            strBuf.append("cfgVer");
            strBuf.append("=");
            strBuf.append(CFGVER);
            strBuf.append("&");

            strBuf.append(key_ENCODE_DATA);
            strBuf.append("=");

            Iterator<Map.Entry<String, Object>> itParams = mParams.entrySet().iterator();
            while (itParams.hasNext()) {
                Map.Entry<String, Object> entry = itParams.next();
                Object value = entry.getValue();
                if (value instanceof String) {
                    encryptBuf.append(entry.getKey());
                    encryptBuf.append('=');
                    encryptBuf.append(urlEncode((String) entry.getValue()));
                } else {
                    encryptBuf.append(entry.getKey());
                    encryptBuf.append('=');
                    encryptBuf.append(entry.getValue());
                }

                if (itParams.hasNext()) {
                    encryptBuf.append('&');
                } else {
                    // Encryption runs exactly once, after the last entry has been appended, so
                    // result stays null unless at least one entry exists.
                    result = strBuf.toString() + EncryptHelper.encryptWithNative(encryptBuf.toString());
                }
            }
        }

        return result;
    }

    /**
     * A null value becomes an empty string. UTF-8 is always supported on the platform, so the
     * catch path that returns the raw string is not expected to run.
     */
    private String urlEncode(String encode) {
        try {
            if (null == encode) {
                return "";
            }
            return URLEncoder.encode(encode, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {

        }
        return encode;
    }

    private int getUserLauncher() {
        // Sends 1 only when the A/B launch type equals 1, and 0 for every other value.
        return AbTestHelper.getInstance().getLaunchType(ctx) == 1 ? 1 : 0;
    }
}

/*
 * Exposes online configuration values through a lazily created singleton whose methods all
 * delegate to OnlineConfigManager. init must run first: once per process, guarded by the static
 * initialized flag, it sets up OnlineConfigManager with a new Volley request queue and then
 * creates the singleton. getParam looks a key up in the online config and falls back to
 * StringDecoder. getAllParams returns the whole map, and the instance methods forward refresh,
 * event, sync-state and start calls.
 */
package app.onlineconfig;

import app.device.Logger2;
import app.device.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.common.common.UserAppHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OnlineParamManager   {

    private static final String TAG = "COM-OnlineParams";

    @Deprecated
    public String getCountryCode() {
        return "+8";
    }

    public static String getChannel() {
        return OnlineConfigManager.getInstance().getRequestHash();
    }

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile OnlineParamManager instance;
    private static final Object lock = new Object();
    /**
     * Set by the first init call; later init calls skip OnlineConfigManager setup and return the
     * existing instance.
     */
    private static boolean initialized;

    private OnlineParamManager() {
    }

    public static OnlineParamManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OnlineParamManager();
                }
            }
        }
        return instance;
    }

    public static OnlineParamManager init(Context context) {
        if (!initialized) {
            //初始化新联网框架
            OnlineConfigManager.init(context, Volley.newRequestQueue(context));
            initialized = true;
            // initWithQueue ignores both arguments and only calls getInstance, which is what makes
            // instance non-null for later init calls.
            return initWithQueue(context, null);
        }
        return instance;
    }


    @Deprecated()
    public static OnlineParamManager initWithQueue(Context context, RequestQueue requestQueue) {
        return getInstance();
    }

    public static long getUpdateInterval() {
        return OnlineConfigManager.getInstance().getCurrentServerTime();
    }

    public static String getParam(String param) {
        String configParams = OnlineConfigManager.getInstance().getConfigValue(param);
        if (!TextUtils.isEmpty(configParams)) {
            UserAppHelper.LogD(TAG, String.format(Locale.ENGLISH, "从【%s配置】获取到配置参数  (%s=%s)", "新", param, configParams));
            return configParams;
        }
        // Fallback for an empty online value; whatever StringDecoder returns, even an empty
        // result, is what the method returns below.
        configParams = StringDecoder.decodeOrEmpty(param);
        if (!TextUtils.isEmpty(configParams)) {
            UserAppHelper.LogD(TAG, String.format(Locale.ENGLISH, "从【%s配置】获取到配置参数  (%s=%s)", "Firebase", param, configParams));
            return configParams;
        }
        UserAppHelper.LogD(TAG, String.format(Locale.ENGLISH, "未获取到配置参数 (%s)", param));
        return configParams;
    }

    public String getServerUrl() {
        return OnlineConfigManager.getInstance().getTimeZone();
    }

    public void refresh() {
        OnlineConfigManager.getInstance().notifyCallbacks();
    }

    public void setEnvironment(String category) {
        OnlineConfigManager.getInstance().onEvent(category);
    }

    public boolean isEnabled() {
        return OnlineConfigManager.getInstance().isSynced();
    }

    public OnlineParamManager load() {

        OnlineConfigManager.getInstance().start();
        // Returns the static field rather than this; it is the same object once getInstance or
        // init has run.
        return instance;
    }

    public static Map<String, String> getAllParams() {
        HashMap<String, String> paramMap = OnlineConfigManager.getInstance().getConfigMap();

        if (Logger2.isDebugEnabled()) {
            // Newlines are escaped so the whole map lands on one log line; the returned map is the
            // one OnlineConfigManager supplied.
            Logger2.logDebug(TAG, "Get merged all online config params = " + paramMap.toString().replace("\n", "\\n"));
        }
        return paramMap;
    }

}

/*
 * Counts ad failures with error code 0 and, once any count reaches its configured threshold,
 * starts a fresh ad config request through AdsController. init reads four thresholds from the
 * online parameter admob_request_error_msg_count and zeroes the four counters. reportErrorMsg
 * raises the total and, by exact message match, one specific counter before checking thresholds,
 * while reportAdSuccess sets the counters back to zero. Once the request has started, hasRequested
 * freezes all counting on this instance.
 */
package app.ads;

import app.device.PriceFormatter;

import android.text.TextUtils;

import com.google.gson.Gson;

import ads.AdsController;
import ads.config.AdzConfigRequester;

import java.util.HashMap;
import java.util.Map;

public class ErrorMsgManager {
    private static final String TAG = "DAU-ErrorMsgManager";

    private static volatile ErrorMsgManager mInstance;
    private static final String key_errorCode0 = "errorCode0";
    private static final String key_net_error = "net_error";
    private static final String key_connect_error = "connect_error";
    private static final String key_fail_load = "fail_load";
    private static final String value_net_error = "net error 网络错误";
    private static final String value_connect_error = "Error while connecting to ad server: Unable to resolve host \"googleads.g.doubleclick.net\": No address associated with hostname";
    private static final String value_fail_load = "FailedToLoad = 0";

    /**
     * Current failure counts per key. They are zeroed only when init parses all four thresholds,
     * and the report methods change them only after that.
     */
    public HashMap<String, Integer> errorMsgMap = new HashMap<>();
    /**
     * Threshold per key; an empty map turns the whole mechanism off, and a value of 0 turns off
     * that one key.
     */
    public HashMap<String, Integer> configErrorMsgMap = new HashMap<>();

    private boolean hasRequested = false;
    private Gson gson = null;

    public static ErrorMsgManager getInstance() {
        if (mInstance == null) {
            synchronized (ErrorMsgManager.class) {
                if (mInstance == null)
                    mInstance = new ErrorMsgManager();
            }
        }
        return mInstance;
    }

    /**
     * 获取线上参数来判断是否需要拉取广告配置
     */
    private void getOnlineParamErrorCount() {
        // gson is created only here, so getErrorMsgJson needs init to have run; before that the
        // counter map is empty and it returns the empty string anyway.
        gson = new Gson();

        String paramStr = AppUtil.getOnlineParamsFormLaunch("admob_request_error_msg_count");
        paramStr = PriceFormatter.asString(paramStr, "");
        configErrorMsgMap.clear();
        if (TextUtils.isEmpty(paramStr)) {
            return;
        }
        String[] split = paramStr.split(",");
        // Any field count other than four leaves the thresholds empty, so every report becomes a
        // no-op. For example "5,0,3,0" sets total 5, net 0, connect 3 and fail-load 0, with 0
        // passed as the parse default for each field.
        if (split.length != 4) {
            return;
        }
        configErrorMsgMap.put(key_errorCode0, PriceFormatter.parseInt(split[0], 0));
        configErrorMsgMap.put(key_net_error, PriceFormatter.parseInt(split[1], 0));
        configErrorMsgMap.put(key_connect_error, PriceFormatter.parseInt(split[2], 0));
        configErrorMsgMap.put(key_fail_load, PriceFormatter.parseInt(split[3], 0));

        // 开始记录广告请求失败次数，初始化为0
        errorMsgMap.put(key_errorCode0, 0);
        errorMsgMap.put(key_net_error, 0);
        errorMsgMap.put(key_connect_error, 0);
        errorMsgMap.put(key_fail_load, 0);
    }

    /**
     * 判断是否需要拉取广告配置
     */
    private boolean shouldRequestAdConfig() {
        if (configErrorMsgMap.size() == 0) {
            return false;
        }
        for (Map.Entry<String, Integer> entry : configErrorMsgMap.entrySet()) {
            String key = entry.getKey();
            int count = entry.getValue();
            // A threshold of 0 never triggers, and one key reaching its threshold is enough. With
            // thresholds 5,0,3,0, three connect errors give connect 3 >= 3 and return true
            // although the total of 3 is under 5. Unboxing the count relies on errorMsgMap holding
            // every configured key, which init writes.
            if (count == 0 || errorMsgMap.get(key) < count) {
                continue;
            }
            return true;
        }
        return false;
    }

    public String getErrorMsgJson() {
        if (errorMsgMap != null && errorMsgMap.size() > 0) {
            try {
                AdsLogger.LogE(" getErrorMsgJson: " + gson.toJson(errorMsgMap));
                return gson.toJson(errorMsgMap);
            } catch (Exception e) {
                AdsLogger.LogE(" getErrorMsgJson Exception: " + e);
            }
        }
        return "";
    }

    public void init() {
        getOnlineParamErrorCount();
    }

    /**
     * 重新记录
     */
    public void reportAdSuccess() {
        // After the config request has fired the counters stay frozen, and without thresholds
        // there is nothing to reset.
        if (hasRequested) {
            return;
        }
        if (configErrorMsgMap.size() == 0) {
            return;
        }
        errorMsgMap.put(key_errorCode0, 0);
        errorMsgMap.put(key_net_error, 0);
        errorMsgMap.put(key_connect_error, 0);
        errorMsgMap.put(key_fail_load, 0);
    }

    public void reportErrorMsg(ErrorMsg errorMsg) {
        // Only code 0 failures are counted; any other code is ignored.
        if (errorMsg.getCode() != 0) {
            return;
        }
        if (hasRequested) {
            return;
        }
        if (configErrorMsgMap.size() == 0) {
            return;
        }
        try {
            // The total rises before the message switch, so a message matching no case, or a null
            // message throwing inside the switch, still counts toward errorCode0 and still reaches
            // the threshold check.
            if (errorMsgMap.containsKey(key_errorCode0))
                errorMsgMap.put(key_errorCode0, errorMsgMap.get(key_errorCode0) + 1);
            else
                errorMsgMap.put(key_errorCode0, 1);
            switch (errorMsg.getMessage()) {
                case value_net_error:
                    if (errorMsgMap.containsKey(key_net_error))
                        errorMsgMap.put(key_net_error, errorMsgMap.get(key_net_error) + 1);
                    else
                        errorMsgMap.put(key_net_error, 1);
                    break;
                case value_connect_error:
                    if (errorMsgMap.containsKey(key_connect_error))
                        errorMsgMap.put(key_connect_error, errorMsgMap.get(key_connect_error) + 1);
                    else
                        errorMsgMap.put(key_connect_error, 1);
                    break;
                case value_fail_load:
                    if (errorMsgMap.containsKey(key_fail_load))
                        errorMsgMap.put(key_fail_load, errorMsgMap.get(key_fail_load) + 1);
                    else
                        errorMsgMap.put(key_fail_load, 1);
                    break;
            }
        } catch (Exception e) {
        }
        if (!shouldRequestAdConfig()) {
            return;
        }
        // Set before starting the requester so that later reports on this instance return early
        // and do not start it again.
        hasRequested = true;
        // 请求广告配置

        AdzConfigRequester adzConfigRequester = AdsController.getInstance().getDAUNetConfig();
        if (adzConfigRequester != null) {
            adzConfigRequester.startReqCfg();
        }
    }

    public static class ErrorMsg {
        public int code;
        public String message;

        public ErrorMsg(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }


}

/*
 * Sends pay requests through a shared Volley queue with an encrypted form body and turns the
 * replies into typed results. postRequest builds the body first: the parameter object goes to
 * JSON, is flattened to a key=value&key=value string, is passed through the app environment's
 * jniCall and encoded, and is then stored under ENCODE_DATA beside an apiVer field. The reply
 * string is decrypted with Base64Cipher and parsed by Gson into the caller's type. It reaches
 * onSuccess only when its code is "0000". Any transport error becomes ErrorCode.NET_ERR, which is
 * the code RetryNetUtil retries on.
 */
package pay.client;

import app.device.Base64Cipher;
import app.device.PriceFormatter;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetHelper {

    private static final String LOG_TAG = "COM-Net";

    /**
     * Puts the prepared body and both listeners into one request. buildParams runs here, so
     * parameter JSON that contains & throws before anything is queued.
     */
    private static <T extends NetResultBean> EncryptedRequest createRequest(Object params, String baseUrl, String apiPath, int requestMethod, Type responseType, NetCallback3<T> netCallback) {
        String url = joinUrl(baseUrl, apiPath);

        EncryptedRequest request = new EncryptedRequest(requestMethod, url,
                buildParams(params),
                buildResponseListener(responseType, netCallback),
                buildErrorListener(netCallback));
        return request;
    }

    /**
     * Plain concatenation with no separator added, so apiPath must carry its own leading slash:
     * base "B" and path "/p" give "B/p".
     */
    private static String joinUrl(String baseUrl, String apiPath) {
        return baseUrl + apiPath;
    }

    private static void logNetMessage(String msg) {
        LogUtil.logInfo(LOG_TAG, msg);
    }

    /**
     * Returns at once and the outcome arrives later on a Volley listener. The
     * IllegalArgumentException from flattening is the only failure thrown to the caller instead of
     * reported through the callback.
     */
    public static<T extends NetResultBean> void postRequest(Object params, String baseUrl, String apiPath, Type responseType, final NetCallback3<T> netCallback) {
        EncryptedRequest request = createRequest(params, baseUrl, apiPath, StringRequest.Method.POST, responseType, netCallback);

        addToQueue(request);
    }

    /**
     * Builds the final two-entry body: the version under the caller's key, and the encoded result
     * of jniCall("3", str) under ENCODE_DATA. The log records this body after encoding, not the
     * plain string.
     */
    private static HashMap<String, String> buildEncryptedParams(String str, String apiVersion, String apiVersionKey) {
        HashMap<String, String> regParams = new HashMap<>();
        regParams.put(apiVersionKey, apiVersion);
        // the parameter string is encrypted natively before being sent
        regParams.put("ENCODE_DATA", PriceFormatter.encode((String) UserAppEnv.getAppEnv().jniCall("3", str)));

        logNetMessage("\u52a0\u5bc6\u540e\uff1a" + regParams.toString());
        return regParams;
    }

    private static RequestQueue getRequestQueue4() {
        return VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
    }

    /**
     * Every request from this class uses version "2.3" under the key apiVer and always takes the
     * flattening path.
     */
    private static HashMap<String, String> buildParams(Object params) {
        return buildSignedParams(true, params, "2.3", "apiVer");
    }

    /**
     * A StringRequest whose POST body is the prepared map and which reports the pay host's
     * business name.
     */
    public static class EncryptedRequest extends StringRequest {
        private HashMap<String, String> params;

        public EncryptedRequest(int requestMethod, String url, HashMap<String, String> body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(requestMethod, url, listener, errorListener);
            this.params = body;
            // Sets a 10 s timeout, zero Volley retries and a backoff of 1.0, so each attempt is
            // sent once. Repeats come only from callers such as RetryNetUtil.
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));

        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley form-encodes this map as the body. A null map falls back to the parent's
            // default params.
            if (params != null) {
                return params;
            }
            return super.getParams();
        }

        @Override
        public boolean useFrameworkEncryption() {
            return true;
        }

        @Override
        public String getBizName() {
            return HostConstants.PAY.getBizName();
        }
    }

    private static <T extends NetResultBean> Response.Listener<String> buildResponseListener(final Type targetType, final NetCallback3<T> callback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String raw) {
                logMessage("response:" + raw);
                // Decryption and logging happen before the callback null check, so the reply is
                // still decrypted and logged when nobody listens.
                String decoded = Base64Cipher.decrypt(raw, "RESPONSE_AES_KEY", "0000000000000000");
                logMessage("\u51fa\u53c2json:" + decoded);
                if (callback != null) {
                    if (!TextUtils.isEmpty(decoded)) {
                        Gson gson = new Gson();
                        T result;
                        // A malformed reply is caught and treated like a missing one, so it ends
                        // as SERVER_ERR instead of an exception on the delivery thread.
                        try {
                            result = gson.fromJson(decoded, targetType);
                        } catch (JsonParseException e) {
                            result = null;
                        }
                        // Only "0000" counts as success. A parsed reply with any other code, for
                        // example "1001", is passed on with the server's own code and message.
                        if (result != null && "0000".equals(result.getCode())) {
                            callback.onSuccess(result);
                        } else {
                            if (result != null) {
                                callback.onFailed(result.getCode(), result.getMsg());
                            } else {
                                callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                            }

                        }
                    } else {
                        callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }

    /**
     * Turns the parameter object into the plain string that gets encrypted. For example, an object
     * that serializes to {"a":"x","b":"y"} becomes "a=x&b=y", with the pairs in the key order of
     * the parsed map. With encrypt false the JSON text would go on unchanged; buildParams always
     * passes true.
     */
    private static HashMap<String, String> buildSignedParams(boolean encrypt, Object params, String apiVersion, String apiVersionKey) {
        String parameter = new Gson().toJson(params);
        logNetMessage("getParams---str:" + parameter);
        
        ConfigCrypto typeAdapter = new ConfigCrypto();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Map.class, typeAdapter)
                .registerTypeAdapter(List.class, typeAdapter).create();
        if (encrypt) {
            // flatten the JSON object into a key=value&key=value string
            if (!parameter.contains("&")) {
                StringBuffer sb = new StringBuffer();
                Map<String, Object> map = gson.fromJson(parameter, Map.class);

                for (Object key : map.keySet()) {
                    sb.append(key)
                            .append("=")
                            .append(map.get(key))
                            .append("&");
                }
                parameter = sb.toString();
                // Removes the single trailing &. The empty check covers params that serialize to
                // {}, which leave an empty string with nothing to trim.
                if (!parameter.isEmpty() && parameter.endsWith("&")) {
                    parameter = parameter.substring(0, parameter.length() - 1);
                }

            } else {

                throw new IllegalArgumentException("\u8bf7\u6c42\u6d4b\u8bd5\u4e0d\u80fd\u5305\u542b&\u5b57\u7b26");
            }
        }
        logNetMessage("\u5165\u53c2json\uff1a" + parameter);
        return buildEncryptedParams(parameter, apiVersion, apiVersionKey);
    }

    private static void addToQueue(EncryptedRequest request) {
        getRequestQueue4().add(request);
    }

    /**
     * Every Volley error, whether a timeout, no connection or an HTTP error status, is reported as
     * NET_ERR with no detail. The error message is only logged.
     */
    private static <T extends NetResultBean> Response.ErrorListener buildErrorListener(final NetCallback3<T> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);

                }
                if (error != null) {
                    logMessage("\u8bf7\u6c42\u9519\u8bef\uff1a" + error.getMessage());
                }
            }
        };
    }

    public static void logMessage(String msg) {
        logNetMessage(msg);
    }
}

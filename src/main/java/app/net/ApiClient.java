/*
 * Sends encrypted POST requests through the shared Volley queue and turns the responses into typed
 * result beans. request serializes the form to JSON, encrypts it through the native call and
 * PriceFormatter into an ENCODE_DATA parameter along with apiVer, and queues an
 * EncryptedStringRequest. The success listener decrypts the body with Base64Cipher, parses it with
 * Gson into the given type and sends code "0" to onSuccess and everything else to onFailed.
 * Transport errors map to NET_ERR.
 */
package app.net;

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
import com.common.pay.ErrorCode;
import com.common.pay.NetResultBean;
import com.common.common.HostConstants;
import com.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pay.client.LogUtil;

public class ApiClient {

    /**
     * Params are built and encrypted here, when the request is built, not when Volley sends it.
     */
    private static <T extends NetResultBean> EncryptedStringRequest buildRequest(Object form, String baseUrl, String api, int requestMethod, Type type, ResultCallback<T> resultCallback) {
        EncryptedStringRequest request = new EncryptedStringRequest(requestMethod, buildUrl(baseUrl, api), buildParams(form), createSuccessListener(type, resultCallback), createErrorListener(resultCallback));
        return request;
    }

    private static String buildUrl(String baseUrl, String api) {
        String fullUrl = baseUrl + api;
        logNet("fullUrl:" + fullUrl);
        return fullUrl;
    }

    private static void logNet(String content) {
        LogUtil.logInfo("COM-Net", content);
    }

    public static <T extends NetResultBean> void request(Object form, String baseUrl, String api, Type type, ResultCallback<T> resultCallback) {
        // In Volley's Request.Method, 1 is POST, so params travel in the body from getParams.
        int requestMethod = 1;
        EncryptedStringRequest request = buildRequest(form, baseUrl, api, requestMethod, type, resultCallback);
        addToQueue(request);
    }

    /**
     * The api version travels in plain text under apiVerKey, and only the content is encrypted.
     */
    private static HashMap<String ,String> buildEncodedParams(String content,String apiVer,String apiVerKey){
        HashMap<String ,String> hashMap = new HashMap<String, String>();
        hashMap.put(apiVerKey,apiVer);
        String op = "3";
        String encoded = (String) UserAppEnv.getAppEnv().jniCall(op, content);
        String afterEncrypt = PriceFormatter.encode(encoded);
        hashMap.put("ENCODE_DATA", afterEncrypt);
        logNet("加密后：" + hashMap.toString());
        return hashMap;
    }

    private static RequestQueue getRequestQueue2() {
        return VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
    }

    /**
     * A null callback means the response is ignored entirely, not even logged.
     */
    private static <T extends NetResultBean> Response.Listener<String> createSuccessListener(final Type type, final ResultCallback<T> resultCallback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (resultCallback != null) {
                    String bzInfo = "出参response：" + response;
                    logDebug(bzInfo);
                    String decodeStr = Base64Cipher.decrypt(response, "YOUR_KEY_16BYTES", "0000000000000000");
                    String sourceDecodeJsonLog = "出参json：" + decodeStr;
                    logDebug(sourceDecodeJsonLog);
                    // An empty decrypt result counts as a server error and is not parsed.
                    if (!TextUtils.isEmpty(decodeStr)) {
                        Gson gson = new Gson();
                        T resultBean = gson.fromJson(decodeStr, type);
                        // Success is decided only by the string code "0"; any other code,
                        // including null, goes to onFailed with the server's own code and message.
                        if (resultBean != null && "0".equals(resultBean.getCode())) {
                            //收到接口返回成功
                            resultCallback.onSuccess(resultBean);

                        } else {
                            if (resultBean != null) {
                                resultCallback.onFailed(resultBean.getCode(), resultBean.getMsg());
                            } else {
                                // Gson returns null for input such as an empty JSON document, and
                                // that case is reported as SERVER_ERR.
                                resultCallback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                            }
                        }
                    } else {
                        //解密失败
                        resultCallback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }

                }
            }
        };
    }

    private static void addToQueue(EncryptedStringRequest request) {
        RequestQueue requestQueue = getRequestQueue2();
        requestQueue.add(request);
    }

    public static class EncryptedStringRequest extends StringRequest {

        private HashMap<String, String> params;

        public EncryptedStringRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener,
                                      Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            // 10 000 ms timeout, zero retries and a backoff multiplier of 1, so each request is
            // tried once.
            DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(10000, 0,
                    1f);
            setRetryPolicy(defaultRetryPolicy);
        }

        @Override
        public boolean useFrameworkEncryption() {
            return true;
        }

        @Override
        public String getBizName() {
            return HostConstants.PAY.getBizName();
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            if (params != null) {
                return params;
            } else {
                return super.getParams();
            }
        }

    }

    public static void logDebug(String content) {
        logNet(content);
    }

    /**
     * Always passes forGet=false, so the JSON is encrypted as is and the query-string branch is
     * not used here.
     */
    private static HashMap<String, String> buildParams(Object form) {
        return serializeParams(false,form);
    }

    private static <T extends NetResultBean> Response.ErrorListener createErrorListener(final ResultCallback<T> resultCallback) {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The callback fires before the log line; if the callback throws, the error is not
                // logged.
                if (resultCallback != null) {
                    resultCallback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }

                if (error != null) {
                    logDebug("请求错误：" + error.getMessage());
                }
            }
        };
    }

    /**
     * With forGet true, a form serialized as {"a":1,"b":"x"} becomes "a=1.0&b=x", because Gson
     * reads untyped JSON numbers as Double.
     */
    private static HashMap<String, String> serializeParams(boolean forGet, Object form) {

        Gson gson = new Gson();
        String logDebug = gson.toJson(form);

        if (forGet) {
            // Checks the whole JSON, so an & anywhere in keys or values is rejected before the
            // query string is built.
            if (logDebug.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer sb = new StringBuffer();
            Map<String, Object> map = new Gson().fromJson(logDebug, Map.class);
            Set<String> keys = map.keySet();
            for (String key : keys) {
                sb.append(key).append("=").append(map.get(key)).append("&");
            }
            logDebug = sb.toString();
            // Strips the trailing & left by the loop; an empty map gives "".
            if (!logDebug.isEmpty() && logDebug.endsWith("&")) {
                logDebug = logDebug.substring(0, logDebug.length() - 1);
            }
        }
        String request = "入参json：" + logDebug;
        logNet(request);
        return buildEncodedParams(logDebug,"2.2","apiVer");
    }
}

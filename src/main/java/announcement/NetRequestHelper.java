/*
 * Sends a request object as an encrypted form POST through the shared Volley queue and turns the
 * reply into a typed result. execute builds an EncryptedStringRequest. The object is serialized to
 * JSON by Gson and encrypted by EncryptHelper into the ENCODE_DATA form field, with an optional
 * extra key field beside it. The success listener decrypts the body with Base64Cipher, parses it
 * with Gson into the caller's Type and routes it by its code. Any Volley error ends as NET_ERR.
 */
package announcement;

import app.device.Base64Cipher;
import app.device.EncryptHelper;
import app.device.Logger2;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.pay.NetResultBean;
import com.common.pay.ErrorCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class NetRequestHelper {

    private static String tag = "NetUtil";

    public static class EncryptedStringRequest extends StringRequest {

        /**
         * When set, these fields replace the default form body that Volley would send.
         */
        private HashMap<String, String> params;

        public EncryptedStringRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener,
                    errorListener);
            this.params = params;
            // The policy is a 10 s timeout with zero retries and backoff multiplier 1.0, so a
            // timeout goes straight to the error listener.
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            if (params != null) {
                return params;
            }
            return super.getParams();
        }

        @Override
        public String getBizName() {
            return HostConstants.ANNOUNCEMENT.getBizName();
        }


        @Override
        public boolean useFrameworkEncryption() {
            return true;
        }
    }

    private static <T extends NetResultBean> EncryptedStringRequest createRequest(Object o, String baseUrl, String api, int methodType, Type type, String md5KeyValue, String md5KeyName, final RippleRenderer<T> endListener) {
        // encodeParams runs with checkStr false, so the raw JSON is what gets encrypted. The URL
        // passed to both listeners is used only for logging.
        return new EncryptedStringRequest(methodType, concatUrl(baseUrl, api), encodeParams(false, o, md5KeyValue, md5KeyName), createSuccessListener(type, endListener, concatUrl(baseUrl, api)), createErrorListener(endListener, concatUrl(baseUrl, api)));
    }

    private static String concatUrl(String head, String url) {
        return head + url;
    }

    public static <T extends NetResultBean> void execute(Object o, String baseUrl, String api, Type type, String md5KeyValue, String md5KeyName, final RippleRenderer<T> endListener) {
        // Every call is sent as POST, whatever the api path.
        EncryptedStringRequest encryptedStringRequest = createRequest(o, baseUrl, api, Request.Method.POST, type, md5KeyValue, md5KeyName, endListener);
        addToQueue(encryptedStringRequest);
    }


    private static <T extends NetResultBean> Response.Listener<String> createSuccessListener(final Type type, final RippleRenderer<T> listener, String url) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                log(" 出参response:" + response);
                // The body is decrypted before parsing; an empty result falls to the SERVER_ERR
                // branch below.
                String decrypt = Base64Cipher.decrypt(response, "YOUR_16_BYTE_KEY", "0000000000000000");
                log(" 出参url：" + url);
                log(" 出参json：" + decrypt);
                // With no listener, the reply is still decrypted and logged, then dropped.
                if (listener != null) {
                    if (!TextUtils.isEmpty(decrypt)) {
                        Gson gson = new Gson();
                        T t = gson.fromJson(decrypt, type);
                        // t is null when the decrypted text is the JSON literal null or only
                        // whitespace.
                        if (t == null) {
                            listener.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                        } else {
                            // Three codes count as success: "200", "0" and "0000". Any other code,
                            // such as "500", goes to onFailed with the server's own code and msg.
                            if ("200".equals(t.getCode())) {
                                listener.onSuccess(t);
                            } else if ("0".equals(t.getCode())) {
                                listener.onSuccess(t);
                            } else if ("0000".equals(t.getCode())) {
                                listener.onSuccess(t);
                            } else {
                                listener.onFailed(t.getCode(), t.getMsg());
                            }
                        }
                    } else {
                        listener.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }

    private static void addToQueue(EncryptedStringRequest stringRequest) {
        getRequestQueue3().add(stringRequest);
    }

    /**
     * With checkStr set, a flat JSON object is rewritten as key=value pairs joined by "&":
     * {"a":"1","b":"2"} becomes "a=1&b=2". Any "&" in the JSON is rejected because it would read
     * as a separator. Parsing into Map<String, String> needs a flat object of string-compatible
     * values.
     */
    private static HashMap<String, String> encodeParams(boolean checkStr, Object o, String md5KeyValue, String md5KeyName) {
        Gson gson = new Gson();
        String str = gson.toJson(o);
        logMessage("getParams---str:" + str);
        if (checkStr) {
            if (str.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer stringBuffer = new StringBuffer();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> map = gson.fromJson(str, type);
            for (String key : map.keySet()) {
                stringBuffer.append(key);
                stringBuffer.append("=");
                stringBuffer.append(map.get(key));
                stringBuffer.append("&");
            }
            String sharetoken = stringBuffer.toString();
            // The trailing "&" is trimmed; an empty map leaves "".
            if (!sharetoken.isEmpty() && sharetoken.endsWith("&")) {
                sharetoken = sharetoken.substring(0, sharetoken.length() - 1);
            }
            str = sharetoken;
        }
        logMessage("入参json：" + str);
        return buildEncodedParams(str, md5KeyValue, md5KeyName);
    }

    private static HashMap<String, String> buildEncodedParams(String str, String md5KeyValue, String md5KeyName) {
        HashMap<String, String> encodeParams = new HashMap<>();
        // The extra field is added only when both its name and its value are non-empty.
        if (!TextUtils.isEmpty(md5KeyValue) && !TextUtils.isEmpty(md5KeyName)) {
            encodeParams.put(md5KeyName, md5KeyValue);
        }
        // ENCODE_DATA is written last, so it wins if md5KeyName is also "ENCODE_DATA".
        encodeParams.put("ENCODE_DATA", EncryptHelper.encryptWithNativeAlt(str));
        logMessage("加密后：" + encodeParams.toString());
        return encodeParams;
    }

    private static void logMessage(String message) {
        Logger2.logDebug("COM-AnnouncementProvider", tag + "-" + message);
    }

    private static <T extends NetResultBean> Response.ErrorListener createErrorListener(final RippleRenderer<T> endListener, String url) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (endListener != null) {
                    // Every kind of Volley error, whether timeout, no connection or bad status, is
                    // reported as NET_ERR; a null error only skips the logging.
                    endListener.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (error != null) {
                    log("请求错误url：" + url);
                    log("请求错误：" + error.toString());
                }
            }
        };
    }

    public static void log(String content) {
        logMessage(content);
    }

    private static RequestQueue getRequestQueue3() {
        // All requests share the single queue held by VolleySingleton for the current app.
        return VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
    }
}

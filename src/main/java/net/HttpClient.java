/*
 * Sends a Volley string request whose parameters are serialized to JSON, passed through
 * UserAppEnv.jniCall and PriceFormatter.encode, and posted as a single ENCODE_DATA field. The
 * response body is read as UTF-8, decrypted with Base64Cipher, parsed by Gson into the caller's
 * type and routed to the NetCallback. Success requires a non-null result whose code is "0" or
 * "0000". Other failures reach the callback with code -100, unless the server supplied its own
 * code and message.
 */
package net;

import app.device.Base64Cipher;
import app.device.Logger2;
import app.device.PriceFormatter;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.givengift.net.NetCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import model.BaseResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class HttpClient {
    private static String TAG = "NetHelper";

    private static void logNet(String msg) {
        Logger2.logDebug(TAG, msg);
    }

    /**
     * The type argument must describe the concrete BaseResponse subclass T, because Gson builds
     * the object handed to onSuccess from it. The call only enqueues the request, and the
     * callbacks run later from Volley's listeners.
     */
    public static <T extends BaseResponse> void request(
            final Map<String, Object> paramsMap,
            String url,
            int method,
            final Type type,
            final NetCallback<T> callback) {
        logNet("请求地址: " + url + ", 请求参数：" + paramsMap);
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                logResponse(" 出参response:" + response);
                // A null or empty body goes straight to the generic -100 failure.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // Gson only ever sees the decrypted text, so the raw body must be the
                        // encrypted form.
                        response = Base64Cipher.decrypt(response, "YOUR_AES_KEY_HERE", "0000000000000000");
                        logResponse(" 解密后response:" + response);
                        T baseResponse = new Gson().fromJson(response, type);
                        // Either code string counts as success. A parsed code such as "1" is
                        // passed to onFailed together with the server's message.
                        if (baseResponse != null
                                && (TextUtils.equals("0", baseResponse.getCode())
                                || TextUtils.equals("0000", baseResponse.getCode()))) {
                            callback.onSuccess(baseResponse);
                        } else {
                            if (baseResponse != null) {
                                callback.onFailed(baseResponse.getCode(), baseResponse.getMsg());
                            } else {
                                callback.onFailed("-100", "request net fail!");
                            }
                        }
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        callback.onFailed("-100", "request net fail!");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    callback.onFailed("-100", "request net fail!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every transport or HTTP error maps to -100; the Volley error text only reaches
                // the log.
                logResponse("upload cloud archive fail...>" + error.getMessage());
                callback.onFailed("-100", "request net fail!");
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.PAY.getBizName();
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String paramsStr = new Gson().toJson(paramsMap);
                UserAppEnv appEnv = UserAppEnv.getAppEnv();
                String encryptStr = (String) appEnv.jniCall("3", paramsStr);
                encryptStr = PriceFormatter.encode(encryptStr);
                map.put("ENCODE_DATA", encryptStr);
                return map;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }
        });
    }

    /**
     * Public hook into the same NetHelper debug log that the request code uses.
     */
    public static void logResponse(String msg) {
        logNet(msg);
    }
}

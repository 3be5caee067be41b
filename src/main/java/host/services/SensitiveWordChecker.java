/*
 * Sends text or image content to a remote sensitive-word service and passes the reply string to a
 * ResultCallback. checkThirdSensitiveInfo checks the network and input, fills a parameter map and
 * picks the endpoint path. getSensitiveWordByUrl then posts the map through the shared Volley
 * queue. The request body is built from the map through a native call and an encoder, and a
 * non-empty reply is decrypted before it reaches the callback. The offline, empty-text and
 * bad-type exits answer with a canned success JSON or "{}" without sending anything.
 */
package host.services;

import app.device.PriceFormatter;
import app.channel.ConfigPreferences;
import app.device.Base64Cipher;
import app.device.Logger2;
import app.device.ResultCallback;
import app.device.UnionIdUtils;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.HostConstants;
import com.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.route.sensitiveword.SensitiveWordProvider;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import network.NetworkChecker;

public class SensitiveWordChecker implements SensitiveWordProvider {
    /**
     * Lexicon flag sent with every request. It is filled on the first online check from the
     * BANHAO_PROJECT preference and reused afterwards, because it is only recomputed while empty.
     */
    private String lexicon;

    private void log(String msg) {
        Logger2.logDebug("Sensitive-online", msg);
    }

    @Override
    public void init() {

    }

    /**
     * Value sent as dbtId. SDK-type apps use UnionIdUtils.getId for the current application, and
     * every other app type uses the app key from the UnionIdUtils instance.
     */
    private String getDbtId() {
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            return UnionIdUtils.getId(UserAppHelper.curApp());
        } else {
            return UnionIdUtils.getInstance().getUmengAppKey();
        }
    }

    @Override
    public void checkThirdSensitiveInfo(int type, String checkInfo, String scene, ResultCallback<String> callback) {

        boolean isInternetAccess = NetworkChecker.getInstance().isNetworkAvailable(UserAppHelper.curApp());
        // The network check comes first, so an offline call gets the default response, whose
        // levelFlag is false, even for empty text or an unknown type.
        if (!isInternetAccess) {
            callback.onResult(getDefaultResponse());
            return;
        }

        log("三方敏感词检测: type = " + type + " ,checkInfo = " + checkInfo + " ,scene = " + scene);

        if (TextUtils.isEmpty(checkInfo)) {
            log("文本为空");
            callback.onResult("{}");
            return;
        }

        if (TextUtils.isEmpty(lexicon)) {
            boolean isBanHaoProject = ConfigPreferences.getAdsBoolean("BANHAO_PROJECT", false);
            log("三方敏感词检测: isBanHaoProject = " + isBanHaoProject);
            // For example, BANHAO_PROJECT true gives lexicon "1", while false or unset gives "0".
            lexicon = isBanHaoProject ? "1" : "0";
        }

        // Holds dbtId, lexicon, an optional scene and the content under text or img. getParams
        // serializes it later, when Volley builds the request body.
        Map<String, String> param = new HashMap<>(5);
        param.put("dbtId", getDbtId());
        param.put("lexicon", lexicon);
        if (!TextUtils.isEmpty(scene)) {
            param.put("scene", scene);
        }

        // Type 1 sends the content as text to the text path and type 2 as img to the image path.
        // Any other type answers "{}" without a request.
        if (type == 1) {
            param.put("text", checkInfo);
            getSensitiveWordByUrl("/sensitive/v1/text/check", param, callback);
        } else if (type == 2) {
            param.put("img", checkInfo);
            getSensitiveWordByUrl("/sensitive/v1/image/check", param, callback);
        } else {
            log("type 错误");
            callback.onResult("{}");
        }
    }

    /**
     * Static helper that writes msg through the given instance's debug log tag.
     */
    public static void logFrom(SensitiveWordChecker threadThis, String msg) {
        threadThis.log(msg);
    }

    /**
     * Canned success reply with levelFlag false and an empty requestId, used only when there is no
     * network.
     */
    private String getDefaultResponse() {
        String jsonStr = "{\"code\":\"200\",\"msg\":\"success\",\"data\":{\"levelFlag\":false,\"requestId\":\"\"}}\n";
        return jsonStr;
    }

    private void getSensitiveWordByUrl(String parseUrl,Map<String, String> param, ResultCallback<String> callback) {
        // The endpoint path is appended to a fixed host and port.
        String url = "https://sensitive-check.example:8632" + parseUrl;
        log("getSensitiveWordByUrl：" + url);

        RequestQueue queue = VolleySingleton.getInstance(UserAppHelper.curApp())
                .getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Only a non-empty body is decrypted. If decryption throws, the raw body
                        // goes to the callback unchanged.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String result = Base64Cipher.decrypt(response, "YOUR_16B_AES_KEY", "0000000000000000");
                                response = result;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        log("通过接口获取敏感词：" + response);
                        callback.onResult(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        log("获取敏感词接口失败...>" + volleyError);
                        // The callback receives "{}" only for a non-null error.
                        if (volleyError != null) {
                            volleyError.printStackTrace();
                            callback.onResult("{}");
                        }
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                String jsonStr = new Gson().toJson(param);
                log("加密前：" + jsonStr);
                HashMap<String, String> map = new HashMap<>();

                map.put("apiVer ", "2.2");
                map.put("ENCODE_DATA", PriceFormatter.encode((String) UserAppEnv.getAppEnv().jniCall("3",jsonStr)));
                log("加密：" + PriceFormatter.encode((String) UserAppEnv.getAppEnv().jniCall("3",jsonStr)));
                return map;
            }

            public boolean isUseApiSix() {
                return true;
            }

            @Override
            public boolean useFrameworkEncryption() {
                // 加密走框架逻辑
                return true;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // Decodes the raw bytes as UTF-8 whatever the response headers say, while the
                    // cache metadata still comes from those headers.
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBizName() {
                return HostConstants.SENSITIVEWORDSERV.getBizName();
            }
        };
        // The tag lets pending sensitive-word requests be cancelled together through the queue's
        // cancelAll.
        stringRequest.setTag("SensitiverWordThread");
        queue.add(stringRequest);
    }
}

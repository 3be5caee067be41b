/*
 * Uploads and fetches a per-key save archive over HTTP through the app's shared Volley queue,
 * reporting each outcome through a callback with result 1 for success and 0 for failure.
 * reportData POSTs a URL-encoded key/value string. fetchCloudData POSTs the key and, when the
 * server returns a download path, chains into downloadArchive, which GETs the file from a CDN
 * prefix and URL-decodes it. Both POST requests turn their parameter map into JSON, pass it
 * through a native call and an encoder into one ENCODE_DATA form field, and decrypt the reply text
 * with the class key and IV before reading its code field.
 */
package app.cloud;

import app.device.Base64Cipher;
import app.device.Logger2;
import app.device.PriceFormatter;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.DevicesUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CloudArchive {
    /**
     * Base address shared by both POST endpoints; the download step uses its own CDN prefix
     * instead.
     */
    private static final String CLOUE_ARCHIVE_URL = "https://api.gamesave.example:8637";
    /**
     * Key and IV go together to Base64Cipher.decrypt for every POST reply; if decryption throws,
     * the exception is caught and the caller gets the failure callback.
     */
    private static final String CLOUE_ARCHIVE_KEY = "YOUR_ARCHIVE_KEY";
    private static final String CLOUE_ARCHIVE_IV = "0000000000000000";

    /**
     * result is 1 only when the decrypted reply carries code "0000", otherwise 0; dataKey echoes
     * the key passed to reportData.
     */
    public interface UploadCallback {

        void onResult(int result, String msg, String dataKey);
    }

    /**
     * archive is the decoded file text on success, but an empty string both on failure and when
     * the server reports no stored data, so callers must check result to tell these apart.
     */
    public interface CloudArchiveCallback {
        void onResult(int result, String msg, String dataKey, String archive);
    }

    private static void logMessage(String msg) {
        Logger2.logDebug("CloudArchiveHelper", msg);
    }

    public static void log(String msg) {
        logMessage(msg);
    }

    /**
     * Queues an asynchronous upload and returns at once; callback fires later from either the
     * response listener or the error listener.
     */
    public static void reportData(final String dataKey, String kvmap, final UploadCallback callback) {
        final Map<String, String> params = new HashMap<>();

        try {
            // kvmap is URL-encoded before it goes into the JSON payload, e.g. "a=1&b=2" becomes
            // "a%3D1%26b%3D2"; if encoding throws, the raw string is sent unchanged.
            kvmap = URLEncoder.encode(kvmap, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Payload holds four entries here, and the same entries minus kvmap in fetchCloudData.
        params.put("dataKey", dataKey);
        params.put("kvmap", kvmap);
        params.put("dbtId", UserAppHelper.getUmengAppKey());
        params.put("deviceId", DevicesUtils.getDeviceId());
        // The captured params map is read later, when Volley calls getParams, not at this point;
        // nothing changes it after these puts.
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(new StringRequest(Request.Method.POST,
                CLOUE_ARCHIVE_URL + "/CloudArchiveServ" + "/device/reportData", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // An empty body skips parsing and goes straight to the shared failure call below.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // The reply is encrypted text that decrypts to JSON; any exception from
                        // decrypt or JSON parsing is swallowed and ends in the failure callback.
                        response = Base64Cipher.decrypt(response, CLOUE_ARCHIVE_KEY, CLOUE_ARCHIVE_IV);
                        log("upload cloud archive result ："+response);
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("code")) {
                            // Only the exact string "0000" counts as success; the return keeps the
                            // failure call at the end from also firing.
                            if (TextUtils.equals("0000", jsonObject.optString("code"))) {
                                callback.onResult(1, "upload cloud archive success", dataKey);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Reached for an empty body, a missing or non-"0000" code, or any exception above.
                callback.onResult(0, "upload cloud archive fail", dataKey);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                log("upload cloud archive fail...>" + error.getMessage());
                callback.onResult(0, "upload cloud archive fail", dataKey);
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.CLOUDARCHIVE.getBizName();
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                Gson paramsGson = new Gson();
                String paramsData = paramsGson.toJson(params);
                map.put("apiVer", "1.1");
                map.put("ENCODE_DATA", PriceFormatter.encode((String) UserAppEnv.getAppEnv().jniCall("3", paramsData)));
                log("upload cloud archive params = ："+paramsData);
                return map;
            }


            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed = null;
                try {
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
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
     * Queues a lookup for dataKey; a successful lookup may need a second request through
     * downloadArchive, so the final callback can come from either request's listeners.
     */
    public static void fetchCloudData(final String dataKey, final CloudArchiveCallback callback) {
        final Map<String, String> params = new HashMap<>();

        params.put("dataKey", dataKey);
        params.put("dbtId", UserAppHelper.getUmengAppKey());
        params.put("deviceId", DevicesUtils.getDeviceId());
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(new StringRequest(Request.Method.POST,
                CLOUE_ARCHIVE_URL + "/CloudArchiveServ" + "/device/getData", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {

                        response = Base64Cipher.decrypt(response, CLOUE_ARCHIVE_KEY, CLOUE_ARCHIVE_IV);
                        log("get cloud archive："+response);

                        JSONObject jsonObject = new JSONObject(response);
                        // "0000" with a downloadUrl chains a download; "0000" with an empty
                        // downloadUrl, or code "-10", both report success with an empty archive;
                        // any other code, a missing code or an exception reports failure. Example:
                        // {"code":"-10"} gives result 1 and archive "".
                        if (jsonObject.has("code")) {
                            if (TextUtils.equals("0000", jsonObject.optString("code"))) {
                                // optJSONObject returns null when data is absent, and the
                                // optString call on it then throws; the catch below turns that
                                // into the unknown-reason failure.
                                String url = jsonObject.optJSONObject("data").optString("downloadUrl");
                                if (TextUtils.isEmpty(url)) { // 数据为空
                                    callback.onResult(1, "get cloud archive success,data empty", dataKey, "");
                                } else {
                                    // The callback is handed on and the download request reports
                                    // the final result, so nothing is reported here.
                                    downloadArchive(dataKey, url, callback);
                                }
                            } else if (TextUtils.equals("-10", jsonObject.optString("code"))) {
                                callback.onResult(1, "get cloud archive success,data empty", dataKey, "");
                            } else {
                                callback.onResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
                            }
                        } else {
                            callback.onResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onResult(0, "get cloud archive fail, reason：unknow", dataKey, "");
                    }

                } else {
                    // An empty body is reported as a server interface failure, separate from the
                    // unknown-reason failures for bad content.
                    callback.onResult(0, "get cloud archive fail, reason：server interface fail", dataKey, "");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and HTTP errors reuse the message given for an empty body.
                callback.onResult(0, "get cloud archive fail, reason：server interface fail", dataKey, "");
                log("get cloud archive fail ："+error.getMessage());
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.CLOUDARCHIVE.getBizName();
            }

            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                Gson paramsGson = new Gson();
                String paramsData = paramsGson.toJson(params);
                map.put("apiVer", "1.1");
                map.put("ENCODE_DATA", PriceFormatter.encode((String) UserAppEnv.getAppEnv().jniCall("3", paramsData)));
                log("get cloud archive params = ："+paramsData);
                return map;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed = null;
                try {
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

        });
    }

    /**
     * Entry point used once fetchCloudData has a download path; it only delegates to downloadFile.
     */
    public static void downloadArchive(String dataKey, String url, final CloudArchiveCallback callback) {

        downloadFile(dataKey, url, callback);
    }

    private static void downloadFile(final String dataKey, String url, final CloudArchiveCallback callback) {
        // The server value is appended to a fixed CDN prefix, so it must be a relative path, not a
        // full URL.
        url = "https://cdn.gamesave.example/" + url;
        // A raw Request<byte[]> passes the body to deliverResponse as untouched bytes; unlike the
        // POST replies, there is no decryption step.
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(new com.android.volley.Request<byte[]>(
                com.android.volley.Request.Method.GET, url, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // statusCode stays 0 when no HTTP response arrived at all, such as on a timeout;
                // it is only logged, and the callback message is the same either way.
                int statusCode = 0;
                if (error != null && error.networkResponse != null) {
                    statusCode = error.networkResponse.statusCode;
                }

                callback.onResult(0, "get cloud archive fail, reason：download file fail", dataKey, "");
                log("download file fail ：status code ："+statusCode);
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.CDN_ARCHIVE.getBizName();
            }

            @Override
            public com.android.volley.Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // 返回流数据
                return com.android.volley.Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public void deliverResponse(byte[] response) {
                String parsed;
                try {
                    parsed = new String(response, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onResult(0, "get cloud archive fail, reason：download file fail", dataKey, "");
                    return;
                }
                try {
                    // A malformed escape such as a lone "%" makes decode throw; the text is then
                    // passed on still encoded instead of failing.
                    parsed = URLDecoder.decode(parsed, "UTF-8");
                } catch (Exception e) {
                    // Keep the undecoded content.
                    e.printStackTrace();
                }

                log("download file content："+parsed);
                // Result is 1 even for an empty file, so an empty download looks the same to
                // callers as the no-data cases in fetchCloudData.
                callback.onResult(1, "get cloud archive success", dataKey, parsed);
            }
        });
    }
}

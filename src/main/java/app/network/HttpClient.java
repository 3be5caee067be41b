package app.network;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppHelper;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.common.DataListener;
import app.device.Logger2;

/**
 * Posts a JSON body made of params to url through the shared Volley queue. When an encryption key
 * is given, the request goes through the gateway's framework encryption. The listener is called on
 * the main thread, once.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";

    public static void post(String url, final Map<String, Object> params, final String encryptKey, final DataListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) listener.onError(-1, "no url");
            return;
        }
        final byte[] body = new Gson().toJson(params).getBytes(StandardCharsets.UTF_8);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener != null) listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse r = error.networkResponse;
                Logger2.e(TAG, "post failed: " + url + " " + error);
                if (listener != null) listener.onError(r == null ? -1 : r.statusCode, String.valueOf(error.getMessage()));
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed = new String(response.data, StandardCharsets.UTF_8);
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public boolean useFrameworkEncryption() {
                return !TextUtils.isEmpty(encryptKey);
            }
        };
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(request);
    }
}

package com.weltaria.common.managers;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.route.redeem.RedeemProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Redeem codes against the redeem server (RedeemManager for DBTClient, RedeemProvider for the
 * Router). Each call posts a JSON body to {server}/redeem/{action}; the server answers
 * {"code": "0000" on success, "msg": ..., "data": ...}. Success hands "data" (as JSON text) to the
 * callback, any other code hands over the code and msg, and a failed request the code "-1". Callbacks
 * run on the main thread. The server is a setting (setServerUrl), so tests point it at this machine.
 */
public class RedeemManagerImp implements RedeemManager, RedeemProvider {
    public static final String DEFAULT_SERVER_URL = "https://redeem.sample-host.example:8611";
    private static volatile String serverUrl = DEFAULT_SERVER_URL;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setServerUrl(String url) {
        serverUrl = TextUtils.isEmpty(url) ? DEFAULT_SERVER_URL : url;
    }

    @Override
    public void redeemGetAllInfo(RedeemCallback callback) {
        post("getAllInfo", new JSONObject(), callback);
    }

    @Override
    public void redeemOffCode(String infoId, String code, RedeemCallback callback) {
        if (TextUtils.isEmpty(infoId) || TextUtils.isEmpty(code)) {
            fail(callback, "-2", "infoId and code are required");
            return;
        }
        post("offCode", body("infoId", infoId, "code", code), callback);
    }

    @Override
    public void redeemGetCode(String infoId, RedeemCallback callback) {
        if (TextUtils.isEmpty(infoId)) {
            fail(callback, "-2", "infoId is required");
            return;
        }
        post("getCode", body("infoId", infoId), callback);
    }

    @Override
    public void redeemVerifyCode(String code, RedeemCallback callback) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {
            fail(callback, "-2", "code is required");
            return;
        }
        post("verifyCode", body("code", code.trim()), callback);
    }

    private static JSONObject body(String... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                json.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void post(final String action, final JSONObject body, final RedeemCallback callback) {
        final String url = serverUrl + "/redeem/" + action;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String answer;
                try {
                    answer = request(url, body.toString());
                } catch (Exception e) {
                    android.util.Log.d(RedeemManager.TAG, action + " request failed: " + e);
                    fail(callback, "-1", String.valueOf(e.getMessage()));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(answer);
                    String code = json.optString("code", "");
                    if ("0000".equals(code)) {
                        Object data = json.opt("data");
                        succeed(callback, data == null || data == JSONObject.NULL ? "" : data.toString());
                    } else {
                        fail(callback, code, json.optString("msg", ""));
                    }
                } catch (JSONException e) {
                    fail(callback, "-1", "invalid answer");
                }
            }
        });
    }

    private static String request(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new java.io.IOException("http status " + status);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private void succeed(final RedeemCallback callback, final String data) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    private void fail(final RedeemCallback callback, final String code, final String msg) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(code, msg);
            }
        });
    }
}

/*
 * Hosts a web feedback form inside the base WebView activity and bridges it to native code. A
 * csrf-token from the launching intent is added to the inherited request headers. When the page
 * commits its form JSON, JsFeedbackBridge posts it as form fields through the shared Volley queue.
 * It then reports the server's reply, or an error object, back to the page by calling the page's
 * feedbackCompleted function. File inputs go through FileChooserHelper: the pending WebView
 * callback is kept in a field, permission is requested first if missing, and the picked Uri or
 * null is handed back later.
 */
package com.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppHelper;
import com.common.common.net.NetConfig;
import com.common.common.utils.LogUtil;
import com.common.webview.BaseWebViewActivity;

import app.js.bridge.JsBridge;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import feedbackjs.FeedbackJsObject;
import filechooser.FileChooserHelper;
import filechooser.PermissionCallback;
import jscallback.JsCommitCallback;

public class FeedBackActivity extends BaseWebViewActivity {
    /**
     * Serves as both the intent extra name and the header name, so the token passes through under
     * one key.
     */
    public static final String CSRF_TOKEN_KEY = "csrf-token";
    /**
     * Pending file-input callback from the page; it is held here because the answer arrives later,
     * in onActivityResult or in the permission result.
     */
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Runs after super.getIntentData so the inherited headers map is ready; a missing extra
        // puts a null value under the key.
        String csrfToken = getIntent().getStringExtra(CSRF_TOKEN_KEY);
        headers.put(CSRF_TOKEN_KEY, csrfToken);
        // Only whether a token is present is logged, as "***" or null, never its value.
        LogUtil.d("FeedBackActivity","csrf-token : "+(csrfToken != null ? "***" : null));
    }

    @Override
    public JsBridge getJsObject() {
        // Combines the generic web bridge with the feedback commit handler, so the page's submit
        // call reaches JsFeedbackBridge.onCommit.
        JsBridge jsObject = new FeedbackJsObject(new WebJsBridge(this), new JsFeedbackBridge());
        return jsObject;
    }

    private void notifyFeedbackCompleted(String json) {
        // Percent signs are escaped because a javascript: URL is percent-decoded before it runs;
        // for example, "50%" in a message reaches the page intact instead of being read as an
        // escape.
        mWebView.loadUrl("javascript:feedbackCompleted('" + json.replace("%", "%25") + "')");
    }

    private void deliverFileResult(@Nullable Uri uri) {
        if (filePathCallback != null) {
            // A null array tells the WebView the pick was cancelled, which it needs so the input
            // can be used again.
            filePathCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
        }
    }

    /**
     * 接收页面提交的反馈 json 并发送到服务器
     */
    class JsFeedbackBridge implements JsCommitCallback {

        @Override
        public void onCommit(final String json) {
            // The endpoint is the server base registered under "feedback" plus a fixed submit
            // path.
            String url = NetConfig.getInstance().getServerUrl("feedback") + "/FeedbackServer/feedback/submit";
            LogUtil.d("FeedBackActivity", "jsCallMobileCommit: " + url);
            LogUtil.d("FeedBackActivity", "json: " + json);
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    // Parsing into a string map and serialising again hands the page compact JSON
                    // of string values; a numeric field such as 200 comes back as "200".
                    Map<String, String> map = gson.fromJson(response, new TypeToken<Map<String, String>>() {
                    }.getType());
                    String toJson = gson.toJson(map);
                    LogUtil.d("FeedBackActivity", "feedback statusCode: " + toJson);
                    notifyFeedbackCompleted(toJson);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Map<String, String> errorMap = new HashMap<String, String>();
                    NetworkResponse response = error.networkResponse;
                    // A null networkResponse means no HTTP reply arrived (for example a timeout or
                    // no connection), so the fixed code 9000 lets the page tell that apart from an
                    // HTTP status such as 500.
                    if (response == null) {
                        errorMap.put("code", "9000");
                    } else {
                        errorMap.put("code", String.valueOf(response.statusCode));
                    }
                    errorMap.put("msg", "error");
                    Gson gson = new Gson();
                    String toJson = gson.toJson(errorMap);
                    LogUtil.d("FeedBackActivity", "feedback statusCode: " + toJson);
                    notifyFeedbackCompleted(toJson);
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Gson gson = new Gson();
                    // The page's flat JSON object becomes the POST form fields, so each key must
                    // map to a string-compatible value.
                    Map<String, String> map = gson.fromJson(json, new TypeToken<Map<String, String>>() {
                    }.getType());
                    return map;
                }

                @Override
                public boolean useFrameworkEncryption() {
                    // Opts this request into the request queue's framework encryption handling.
                    return true;
                }
            };
            // Arguments: a 30000 ms timeout, one retry after the first failure (so at most two
            // attempts), and a backoff multiplier of 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            VolleySingleton
                    .getInstance(UserAppHelper.curApp())
                    .getRequestQueue()
                    .add(request);
        }
    }

    @Override
    public void showFileChooserCallback(final ValueCallback<Uri[]> filePathCallback) {
        // Stored before the permission check so either branch can answer it later.
        this.filePathCallback = filePathCallback;
        // 9912 is the request code that FileChooserHelper.onRequestPermissionsResult receives
        // back.
        if (!FileChooserHelper.checkPermission(this, 9912)) {
            FileChooserHelper.requestPermission(this, 9912);
        } else {
            FileChooserHelper.openFileChooser(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9802 with RESULT_OK and a returned Uri delivers a file; any other
        // outcome, including results for other request codes, answers the pending callback with
        // null.
        if (requestCode == 9802
                && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                deliverFileResult(data.getData());
            } else {
                deliverFileResult(null);
            }
        } else {
            deliverFileResult(null);
        }
        // Clearing the field turns later deliverFileResult calls into no-ops until the page opens
        // another chooser.
        filePathCallback = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper decides whether this result belongs to the chooser. On a grant the chooser
        // opens, and onActivityResult then answers the callback. On a denial the callback gets
        // null at once.
        FileChooserHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionCallback() {
            @Override
            public void onResult(boolean isGranted) {
                if (!isGranted) {
                    deliverFileResult(null);
                } else {
                    FileChooserHelper.openFileChooser(FeedBackActivity.this);
                }
            }
        });
    }
}

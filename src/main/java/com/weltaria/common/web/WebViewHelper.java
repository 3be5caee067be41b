package com.weltaria.common.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.common.common.WebviewAct;

/**
 * Opens a page in the app's own web view screen (WebviewAct).
 */
public class WebViewHelper {

    public static void openUrl(Activity activity, String url, String title) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, WebviewAct.class);
        intent.putExtra("onlineUrl", url);
        intent.putExtra("offlineUrl", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}

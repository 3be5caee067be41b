package com.common.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.privacy.base.PrivacyActivity;

/**
 * Opens a web page of the SDK (privacy policy, terms, filing site) in PrivacyActivity, the
 * in-app web screen with offline fallback and retry.
 */
public final class WebPageLauncher {
    private WebPageLauncher() {
    }

    /** Does nothing for an empty URL or a missing context. */
    public static void openWebUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra(BaseWebViewActivity.URL_KEY, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

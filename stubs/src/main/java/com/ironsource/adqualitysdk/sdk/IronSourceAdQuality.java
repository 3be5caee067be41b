// Stand-in for ironSource Ad Quality's com.ironsource.adqualitysdk.sdk.IronSourceAdQuality
// (the ad network SDK cannot be had here).
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Ad Quality SDK's entry point: initialize starts it for an app key and
 * tells the config's listener on the main thread, failing when the app key is empty.
 */
public class IronSourceAdQuality {
    private static final IronSourceAdQuality INSTANCE = new IronSourceAdQuality();

    public static IronSourceAdQuality getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String appKey, ISAdQualityConfig config) {
        final ISAdQualityInitListener listener = config != null ? config.getAdQualityInitListener() : null;
        final boolean ok = context != null && !TextUtils.isEmpty(appKey);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.adQualitySdkInitSuccess();
                } else {
                    listener.adQualitySdkInitFailed(ISAdQualityInitError.ILLEGAL_APP_KEY, "app key is empty");
                }
            }
        });
    }
}

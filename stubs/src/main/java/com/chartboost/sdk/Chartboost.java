// Stand-in for Chartboost's com.chartboost.sdk.Chartboost (the ad network SDK cannot be had here).
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for Chartboost's SDK entry point: starting with an app id and signature completes on
 * the main thread.
 */
public class Chartboost {
    private static boolean started;

    public interface StartCallback {
        /**
         * Null on success.
         */
        void onStartCompleted(Exception error);
    }

    public static void startWithAppId(Context context, final String appId, final String appSignature, final StartCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSignature)) {
                    error = new IllegalArgumentException("App id or signature is empty");
                } else {
                    started = true;
                }
                if (callback != null) {
                    callback.onStartCompleted(error);
                }
            }
        });
    }

    public static boolean isSdkStarted() {
        return started;
    }
}

// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.init.PAGSdk
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for Pangle's SDK entry point: initialisation with an app id succeeds on the main thread.
 */
public class PAGSdk {
    private static boolean initSuccess;
    private static Context appContext;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, final PAGConfig config, final PAGInitCallback callback) {
        appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config == null || TextUtils.isEmpty(config.getAppId())) {
                    if (callback != null) {
                        callback.fail(4000, "App id is empty");
                    }
                    return;
                }
                initSuccess = true;
                if (callback != null) {
                    callback.success();
                }
            }
        });
    }

    /**
     * The application context the SDK was initialised with; banner views are made with it.
     */
    public static Context getContext() {
        return appContext;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static String getBiddingToken() {
        return initSuccess ? "pangle-bidding-token" : null;
    }
}

// Stand-in for Mintegral's com.mbridge.msdk.MBridgeSDK (the ad network SDK cannot be had here).
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mintegral SDK: initialisation with an app id and key completes on the main
 * thread; consent and COPPA settings are kept.
 */
public class MBridgeSDK {
    public static final String APP_ID = "appid";
    public static final String APP_KEY = "appkey";
    private static boolean initialized;
    private final Map<String, Integer> privateInfo = new HashMap<>();
    private int consentStatus = -1;
    private boolean coppa;

    public static boolean isInitialized() {
        return initialized;
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, appId);
        map.put(APP_KEY, appKey);
        return map;
    }

    public void init(final Map<String, String> configuration, Context context, final SDKInitStatusListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (configuration == null || TextUtils.isEmpty(configuration.get(APP_ID))
                        || TextUtils.isEmpty(configuration.get(APP_KEY))) {
                    if (listener != null) {
                        listener.onInitFail("appId or appKey is empty");
                    }
                    return;
                }
                initialized = true;
                if (listener != null) {
                    listener.onInitSuccess();
                }
            }
        });
    }

    public void setUserPrivateInfoType(Context context, String key, int status) {
        privateInfo.put(key, status);
    }

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public void setCoppaStatus(Context context, boolean isCoppa) {
        coppa = isCoppa;
    }

    public boolean getCoppaStatus() {
        return coppa;
    }
}

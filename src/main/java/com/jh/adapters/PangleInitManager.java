package com.jh.adapters;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.synovan.adapters.AppBaseInitManager;

import app.ads.AdManager;
import app.ads.AgeGate;

/**
 * Singleton that initialises the Pangle SDK with the app id, passing GDPR consent for EEA users
 * and the child-directed flag from the age gate.
 */
public class PangleInitManager extends AppBaseInitManager {
    private static PangleInitManager instance;

    private PangleInitManager() {
        TAG = "PangleInitManager ";
    }

    public static PangleInitManager getInstance() {
        if (instance == null) {
            synchronized (PangleInitManager.class) {
                if (instance == null) {
                    instance = new PangleInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        PAGConfig.Builder builder = new PAGConfig.Builder()
                .appId(FIRSTID)
                .setChildDirected(AgeGate.isAgeRestrictedUser() ? 1 : 0);
        // Consent is passed only for EEA users; elsewhere the SDK default is kept.
        if (AdManager.getInstance().isLocationEea(context)) {
            builder.setGDPRConsent(AdManager.getInstance().isAllowPersonalAds(context) ? 1 : 0);
        }
        PAGSdk.init(context, builder.build(), new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                log("初始化成功");
                OnInitSuccess("");
            }

            @Override
            public void fail(int code, String message) {
                log("初始化失败 " + code + " " + message);
                initErrorMsg = message;
                OnInitFaile(message);
            }
        });
    }
}

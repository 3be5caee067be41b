package com.jh.adapters;

import android.content.Context;

import com.synovan.adapters.AppBaseInitManager;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;

import app.ads.AdManager;
import app.ads.AgeGate;

/**
 * Singleton that initialises Yandex Mobile Ads once, passing consent for EEA users and the age
 * gate.
 */
public class YandexInitManager extends AppBaseInitManager {
    private static YandexInitManager instance;

    private YandexInitManager() {
        TAG = "YandexInitManager ";
    }

    public static YandexInitManager getInstance() {
        if (instance == null) {
            synchronized (YandexInitManager.class) {
                if (instance == null) {
                    instance = new YandexInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Yandex needs no app id, so none is passed.
     */
    public void initSDK(Context context, SdkInitListener initListener) {
        initSDK(context, "", initListener);
    }

    @Override
    public void initPlatforSDK(Context context) {
        // Consent is set only for EEA users; elsewhere the SDK default is kept.
        if (AdManager.getInstance().isLocationEea(context)) {
            MobileAds.setUserConsent(AdManager.getInstance().isAllowPersonalAds(context));
        }
        updatePrivacyStates();
        MobileAds.initialize(context, new InitializationListener() {
            @Override
            public void onInitializationCompleted() {
                log("初始化成功");
                OnInitSuccess("");
            }
        });
    }

    @Override
    public void updatePrivacyStates() {
        MobileAds.setAgeRestrictedUser(AgeGate.isAgeRestrictedUser());
    }
}

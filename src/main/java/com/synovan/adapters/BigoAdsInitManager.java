/*
 * Lazily created singleton that starts the Bigo Ads SDK. For users located in the EEA it first
 * sets GDPR consent to the app's personal-ads choice; elsewhere it sets no consent. It then
 * initializes with `FIRSTID` as the app id.
 */
package com.synovan.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.ConsentOptions;
import sg.bigo.ads.api.AdConfig;
import app.ads.AdManager;

public class BigoAdsInitManager extends AppBaseInitManager {

    private static BigoAdsInitManager instance;

    private BigoAdsInitManager() {
        TAG = "BigoInitManager ";
    }

    public static BigoAdsInitManager getInstance() {
        if (instance == null) {
            synchronized (BigoAdsInitManager.class) {
                if (instance == null) {
                    instance = new BigoAdsInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        boolean locationEea = AdManager.getInstance().isLocationEea(context);
        boolean allowPersonalAds = AdManager.getInstance().isAllowPersonalAds(context);
        // Consent is passed only inside the EEA; otherwise the SDK gets no consent value from this
        // code.
        if (locationEea) {
            if (allowPersonalAds) {
                BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, true);
            } else {
                BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, false);
            }
        }
        AdConfig adConfig = new AdConfig.Builder().setAppId(FIRSTID).build();
        BigoAdSdk.initialize(context, adConfig, new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {
                log("初始化成功");
                // Posted to the main looper so `OnInitSuccess` runs on the UI thread whichever
                // thread the SDK uses for `onInitialized`.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        OnInitSuccess("");
                    }
                });
            }
        });
    }


}

package com.jh.adapters;

import android.app.Application;
import android.content.Context;

import com.synovan.adapters.AppBaseInitManager;

import net.pubnative.lite.sdk.HyBid;

import app.ads.AgeGate;

/**
 * Singleton that initialises Verve HyBid with the app token and passes the age gate on as the
 * COPPA flag.
 */
public class HybidInitManager extends AppBaseInitManager {
    private static HybidInitManager instance;

    private HybidInitManager() {
        TAG = "HybidInitManager ";
    }

    public static HybidInitManager getInstance() {
        if (instance == null) {
            synchronized (HybidInitManager.class) {
                if (instance == null) {
                    instance = new HybidInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        updatePrivacyStates();
        HyBid.initialize(FIRSTID, (Application) context.getApplicationContext(), new HyBid.InitialisationListener() {
            @Override
            public void onInitialisationFinished(boolean success) {
                if (success) {
                    log("初始化成功");
                    OnInitSuccess("");
                } else {
                    log("初始化失败");
                    initErrorMsg = "HyBid init failed";
                    OnInitFaile("HyBid init failed");
                }
            }
        });
    }

    @Override
    public void updatePrivacyStates() {
        HyBid.setCoppaEnabled(AgeGate.isAgeRestrictedUser());
    }
}

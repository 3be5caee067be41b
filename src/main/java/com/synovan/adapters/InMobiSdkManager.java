package com.synovan.adapters;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdManager;
import app.ads.AgeGate;

/**
 * Singleton that initialises the InMobi SDK with the account id, passing GDPR consent for EEA
 * users, and applies the age restriction.
 */
public class InMobiSdkManager extends AppBaseInitManager {
    private static InMobiSdkManager instance;

    private InMobiSdkManager() {
        TAG = "InMobiSdkManager ";
    }

    public static InMobiSdkManager getInstance() {
        if (instance == null) {
            synchronized (InMobiSdkManager.class) {
                if (instance == null) {
                    instance = new InMobiSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        InMobiSdk.init(context, FIRSTID, getConsent(context), new InMobiSdk.SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                if (error == null) {
                    log("初始化成功");
                    updatePrivacyStates();
                    OnInitSuccess("");
                } else {
                    log("初始化失败 " + error.getMessage());
                    initErrorMsg = error.getMessage();
                    OnInitFaile(error.getMessage());
                }
            }
        });
    }

    /**
     * Consent is passed only for EEA users; outside the EEA no consent object is set.
     */
    private JSONObject getConsent(Context context) {
        if (!AdManager.getInstance().isLocationEea(context)) {
            return null;
        }
        JSONObject consent = new JSONObject();
        try {
            consent.put("gdpr_consent_available", AdManager.getInstance().isAllowPersonalAds(context));
            consent.put("gdpr", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return consent;
    }

    @Override
    public void updatePrivacyStates() {
        InMobiSdk.setIsAgeRestricted(AgeGate.isAgeRestrictedUser());
    }
}

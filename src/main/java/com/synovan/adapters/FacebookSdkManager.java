package com.synovan.adapters;

import android.content.Context;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;

import app.ads.AgeGate;

/**
 * Singleton that initialises Meta Audience Network once and gives the bidder token its bidding
 * adapters send with their bid requests.
 */
public class FacebookSdkManager extends AppBaseInitManager {
    private static FacebookSdkManager instance;

    private FacebookSdkManager() {
        TAG = "FacebookSdkManager ";
    }

    public static FacebookSdkManager getInstance() {
        if (instance == null) {
            synchronized (FacebookSdkManager.class) {
                if (instance == null) {
                    instance = new FacebookSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        updatePrivacyStates();
        AudienceNetworkAds.buildInitSettings(context).withInitListener(new AudienceNetworkAds.InitListener() {
            @Override
            public void onInitialized(AudienceNetworkAds.InitResult result) {
                if (result.isSuccess()) {
                    log("初始化成功");
                    OnInitSuccess("");
                } else {
                    log("初始化失败 " + result.getMessage());
                    initErrorMsg = result.getMessage();
                    OnInitFaile(result.getMessage());
                }
            }
        }).initialize();
    }

    /**
     * Null until the SDK has initialised.
     */
    public String getFaceBookToken(Context context) {
        return BidderTokenProvider.getBidderToken(context);
    }

    @Override
    public void updatePrivacyStates() {
        // Age-restricted users are flagged as a mixed audience, as the SDK asks for child users.
        AdSettings.setMixedAudience(AgeGate.isAgeRestrictedUser());
    }
}

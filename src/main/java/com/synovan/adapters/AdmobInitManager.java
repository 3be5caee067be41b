/*
 * Starts the Google Mobile Ads SDK once per process and sets the child-directed tag on its request
 * configuration. getInstance builds one shared instance on first use. initPlatforSDK records the
 * start in shared preferences, may turn off mediation adapter start-up, then calls
 * MobileAds.initialize and passes the status to OnInitSuccess. updatePrivacyStates reads the age
 * gate and hands the result to setChildDirected.
 */
package com.synovan.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import ad.config.AdBase;
import ads.AdsController;
import app.ads.AgeGate;

public class AdmobInitManager extends AppBaseInitManager{
    public static AdmobInitManager instance;
    private boolean isInit = false;

    /**
     * Returns false as soon as any ad-zone config has admobMediationAutoInit equal to 0. With no
     * configs, or all values non-zero, it returns true. For example, configs holding 1 and 0 give
     * false.
     */
    private boolean admobMediationAutoInit(){
        for (AdBase adzconfig : AdsController.getInstance().adzConfigs.values()) {
            if (adzconfig.admobMediationAutoInit == 0){
                return false;
            }
        }
        return true;
    }

    private AdmobInitManager(){
        TAG = "AdmobInitManager ";
    }
    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static AdmobInitManager getInstance() {
        if (instance == null){
            synchronized (AdmobInitManager.class){
                if (instance == null){
                    instance = new AdmobInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        // The flag makes initialize run only on the first call in this process. Later calls
        // report success at once with "" instead of an InitializationStatus.
        if (isInit){
            OnInitSuccess("");
            return;
        }
        isInit = true;
        SharedPreferencesUtil.getInstance().setBoolean("admobInit",true);

        // This must come before MobileAds.initialize, because disabling adapter initialization
        // only affects an initialize call made after it.
        if(!admobMediationAutoInit()) {
            MobileAds.disableMediationAdapterInitialization(ctx);
        }
        MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                OnInitSuccess(initializationStatus);
            }
        });
    }

    @Override
    public void updatePrivacyStates() {
        boolean isA = AgeGate.isAgeRestrictedUser();
        setChildDirected(isA);
    }

    /**
     * The current configuration is copied into a builder so that settings made elsewhere survive.
     * Only the child-directed tag changes: 1 when the user is restricted, 0 otherwise.
     */
    public void setChildDirected(boolean isChildDirected){
        RequestConfiguration.Builder alertConfigBuilder = MobileAds.getRequestConfiguration().toBuilder();
        if (isChildDirected) {
            alertConfigBuilder.setTagForChildDirectedTreatment(1);
        }else {
            alertConfigBuilder.setTagForChildDirectedTreatment(0);
        }
        MobileAds.setRequestConfiguration(alertConfigBuilder.build());
    }
}

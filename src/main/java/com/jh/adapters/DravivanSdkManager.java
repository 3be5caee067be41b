/*
 * Provides the Dravivan init manager as a lazily created singleton, plus the native element list.
 * initPlatforSDK builds the SDK configuration and resolves an Activity to initialize with, failing
 * at once if none is usable. It sets GDPR consent for EEA users and then calls DravivanAds.init.
 * The result is passed to the base class through OnInitSuccess or OnInitFaile.
 */
package com.jh.adapters;

import com.synovan.adapters.AppBaseInitManager;
import android.app.Activity;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.dravivan.sdk.InitConfiguration;
import com.dravivan.sdk.ad.nativead.NativeAdOptions;
import com.dravivan.sdk.core.InitCallback;
import com.dravivan.sdk.core.DravivanAds;

import app.ads.AdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that initializes the Dravivan SDK once per process, using FIRSTID as the app key.
 */
public class DravivanSdkManager extends AppBaseInitManager{
    private static DravivanSdkManager instance;

    private DravivanSdkManager(){
        // TAG is an inherited field, and the constructor assigns it so that base-class logging is
        // labelled for this platform.
        TAG = "ZDravivanInitManager ";
    }
    
    public static DravivanSdkManager getInstance(){
        if (instance == null){
            synchronized (DravivanSdkManager.class){
                // The second null check inside the lock stops two threads that both saw null from
                // each building a manager.
                if (instance == null){
                    instance = new DravivanSdkManager();
                }
            }
        }
        return instance;
    }

    public List<NativeAdOptions.AdElement> getElementList(){
        // A new list is built on each call, holding the title, call-to-action and description
        // elements in that order.
        List<NativeAdOptions.AdElement> list = new ArrayList<>();
        list.add(NativeAdOptions.AdElement.TITLE);
        list.add(NativeAdOptions.AdElement.CALL_TO_ACTION);
        list.add(NativeAdOptions.AdElement.DESCRIBE);
        return list;
    }

    @Override
    public void initPlatforSDK(Context context){

        InitConfiguration initConfiguration = new InitConfiguration.Builder()
                .appKey(FIRSTID)
                .logEnable(false)
                .build();
        // Dravivan init needs an Activity, so a non-Activity context falls back to the main
        // activity from UserAppHelper.
        Activity activity = null;
        if (context instanceof Activity){
            activity = (Activity) context;
        }else {
            activity = (Activity) UserAppHelper.getInstance().getMainAct();
        }
        // When no live Activity is available, init is reported as failed with an empty payload,
        // and DravivanAds.init is not called.
        if (activity == null || activity.isFinishing()){
            OnInitFaile("");
            return;
        }
        boolean isEea =  AdManager.getInstance().isLocationEea(context);
        boolean canPersonalAds =  AdManager.getInstance().isAllowPersonalAds(context);
        // Consent is only set for users located in the EEA, where it equals isAllowPersonalAds.
        // Outside the EEA no consent call is made.
        if (isEea) {
            if (canPersonalAds){
                DravivanAds.setGDPRConsent(true);
            }else {
                DravivanAds.setGDPRConsent(false);
            }
        }

        // An SDK error is passed to OnInitFaile as the error object, and success reaches
        // OnInitSuccess with an empty payload.
        DravivanAds.init(activity, initConfiguration, new InitCallback() {
            @Override
            public void onError(com.dravivan.sdk.utils.error.InternalError error) {
                OnInitFaile(error);
            }

            @Override
            public void onSuccess() {
                OnInitSuccess("");
            }
        });
    }


}

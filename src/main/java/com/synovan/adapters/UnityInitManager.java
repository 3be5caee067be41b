/*
 * Singleton that initialises the Unity Ads SDK and passes privacy flags to it as Unity MetaData.
 * initPlatforSDK writes the GDPR consent flag only for users located in the EEA. It then calls
 * UnityAds.initialize with FIRSTID and passes the result to OnInitSuccess or OnInitFaile, keeping
 * any failure error and message for getError and getMessage. updatePrivacyStates writes the
 * child-directed flag using the current app context.
 */
package com.synovan.adapters;

import android.content.Context;

import com.common.common.UserAppHelper;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import app.ads.AdManager;
import app.ads.AgeGate;

public class UnityInitManager extends AppBaseInitManager {

    public static UnityInitManager instance;
    /**
     * These stay null until an initialisation fails, and a later success does not clear them.
     */
    private UnityAds.UnityAdsInitializationError mError = null;
    private String mMessage;
    private UnityInitManager(){
        TAG = "UnityInitManager ";
    }
    /**
     * Created on first call; the second null check inside the lock keeps two threads that both saw
     * null from creating two instances.
     */
    public static UnityInitManager getInstance() {
        if (instance == null) {
            synchronized (UnityInitManager.class) {
                if (instance == null) {
                    instance = new UnityInitManager();
                }
            }
        }
        return instance;
    }

    public UnityAds.UnityAdsInitializationError getError() {
        return mError;
    }
    public String getMessage() {
        return mMessage;
    }
    @Override
    public void initPlatforSDK(Context context) {
        boolean locationEea = AdManager.getInstance().isLocationEea(context);
        boolean userConsent = AdManager.getInstance().isAllowPersonalAds(context);
        // Outside the EEA no consent metadata is written at all; inside it the flag mirrors
        // whether personalised ads are allowed.
        if (locationEea){
            MetaData gdprMetaData = new MetaData(context);
            if (userConsent){
                gdprMetaData.set("gdpr.consent",true);
            }else {
                gdprMetaData.set("gdpr.consent",false);
            }
            // The consent flag is committed before UnityAds.initialize is called, so it is already
            // set when initialisation starts.
            gdprMetaData.commit();
        }
        UnityAds.initialize(context, FIRSTID, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                OnInitSuccess("");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                // The failure message is stored both in the shared initErrorMsg and in this
                // class's own fields before OnInitFaile is called.
                initErrorMsg = message;
                mError = error;
                mMessage = message;
                OnInitFaile(message);
            }
        });
    }
    private static final String CHILD_DIRECTED_DATA_KEY = "user.nonbehavioral";

    /**
     * 设置信息是否面向儿童。
     *
     * @param childDirected 为true，标明这个包含儿童定向内容
     */
    public void setChildDirected(boolean childDirected, Context activity) {
        // A null context skips the write, leaving whatever child-directed value was set before.
        if (activity != null) {
            MetaData gdprMetaData = new MetaData(activity);
            gdprMetaData.set(CHILD_DIRECTED_DATA_KEY, childDirected);
            gdprMetaData.commit();
        }
    }

    @Override
    public void updatePrivacyStates() {
        // Age-restricted users are marked child-directed (true); all other users are marked false.
        setChildDirected(AgeGate.isAgeRestrictedUser(), UserAppHelper.curApp());
    }
}

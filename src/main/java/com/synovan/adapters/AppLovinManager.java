/*
 * Holds the process-wide AppLovin SDK instance and the settings it is built with, and decides from
 * AgeGate values whether init is allowed at app start or at ad request time. Adapters register
 * unit ids through addAdUnitId, and getApplovinSdk merges these with ids from AdsController's
 * configs, builds the SDK once and caches it. initPlatforSDK starts that SDK, reports start and
 * success events to EventTracker, applies consent and age-restriction settings, and then hands off
 * to OnInitSuccess. getDialog shares one interstitial dialog whose click and display callbacks are
 * routed by zone id to listeners registered with addShowListener.
 */
package com.synovan.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.common.common.UserAppHelper;
import app.provider.bridge.GaidHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.channel.ConfigPreferences;
import ad.config.AdBase;
import ads.AdsController;
import ads.config.AdConfigParser;
import app.daltalor.EventTracker;
import app.ads.AdManager;
import app.ads.AgeGate;

/**
 * 类描述       初始化管理类
 * <br/>
 */
public class AppLovinManager extends AppBaseInitManager {
    /**
     * Created lazily by getInstance, with double-checked locking on the class.
     */
    public static AppLovinManager instance = null;
    /**
     * Unit ids handed to AppLovinSdkSettings at init; both lists avoid duplicates by checking
     * contains before add.
     */
    public List<String> maxAdUnitIds = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Unit ids that are joined into the disable_b2b_ad_unit_ids extra parameter when the SDK is
     * built.
     */
    public List<String> disableUnitIds = Collections.synchronizedList(new ArrayList<String>());
    public AppLovinSdk appLovinSdk = null;
    private static final String EVENT_INIT = "max_init_event";
    private static final String ATTRIBUTE_INIT_STATE = "action";
    private static final String ATTRIBUTE_INIT_TIME = "duration";

    /**
     * -1 means not yet read; canInit fills it from AgeGate.getMaxInitConfig on first use and keeps
     * that value unless the call returned -1.
     */
    private int initTime = -1;
    private AppLovinInterstitialAdDialog interstitialAdDialog;

    private AppLovinManager() {
        TAG = "ApplovinInitManager ";
    }

    public static AppLovinManager getInstance() {
        if (instance == null) {
            synchronized (AppLovinManager.class) {
                if (instance == null) {
                    instance = new AppLovinManager();
                }
            }
        }
        return instance;
    }

    private boolean canInit(int state) {
        if (initTime == -1) {
            initTime = AgeGate.getMaxInitConfig();
        }
        String ageValue = AgeGate.getAgeValue();

        // Age rules apply only when the config is 1 or 2; any other config, or an age value
        // outside these cases, allows init. Age "0" blocks only the start-time call (state 1), "3"
        // and "4" block only under config 2, and "2" blocks both. Example: config 2 with age "4"
        // gives false for both InitAtRequest and initAtStart.
        if (initTime == 1 || initTime == 2) {
            switch (ageValue) {
                case "0":
                    return state != 1;
                case "3":
                case "4":
                    return initTime != 2;
                case "2":
                    return false;
            }
        }

        return true;
    }

    public boolean InitAtRequest() {
        // State 2 marks a request-time check and state 1 a start-time check; only age "0" treats
        // them differently.
        return canInit(2);
    }

    public boolean initAtStart() {
        return canInit(1);
    }

    /**
     * 增加max初始化的广告位id
     */
    public void addAdUnitId(int adPlatId, String adUnitId, AdBase adzConfig) {
        // Only ids for these four platform numbers that contain a comma are taken, and only the
        // part before the first comma is kept; "u1,p9" records "u1".
        if ((adPlatId == 760 || adPlatId == 859 || adPlatId == 145 || adPlatId == 242) && !TextUtils.isEmpty(adUnitId) && adUnitId.contains(",")) {
            String[] locations = adUnitId.split(",");
            String unitId = locations[0];
            if (!maxAdUnitIds.contains(unitId)) {
                maxAdUnitIds.add(unitId);
            }

            boolean containsKey = adzConfig.customParams.containsKey("max_self_cache");

            // Video or interstitial units on platform 760 that carry a max_self_cache custom
            // parameter are also put on the disable list.
            if (adPlatId == 760 && containsKey && (adzConfig.adzType == AdConfigParser.ADS_TYPE_VIDEO || adzConfig.adzType == AdConfigParser.ADS_TYPE_INTERS)) {
                if (!disableUnitIds.contains(unitId)) {
                    disableUnitIds.add(unitId);
                }
            }
        }
    }

    private void addMaxAdUnitId() {
        Collection<AdBase> values = AdsController.getInstance().adzConfigs.values();
        for (AdBase config : values) {
            // Configs with union type 3 add their whole adzUnionIdVals string, which is not split
            // on commas the way addAdUnitId splits its input.
            if (config.adzUnionType == 3) {
                String adUnitIds = config.adzUnionIdVals;
                if (!TextUtils.isEmpty(adUnitIds)) {
                    if (!maxAdUnitIds.contains(adUnitIds)) {
                        maxAdUnitIds.add(adUnitIds);
                    }
                }
            }
        }

    }

    @Override
    public void initPlatforSDK(final Context ctx) {
        getApplovinSdk(ctx);

        final long startTime = System.currentTimeMillis();

        // The start event is sent with duration 0, which reportInitEvent leaves out, so that event
        // carries only the action.
        reportInitEvent("start", 0);

        appLovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                // Duration is measured in milliseconds, from just before initializeSdk until its
                // callback.
                long duration = System.currentTimeMillis() - startTime;
                reportInitEvent("success", duration);

                boolean isEeaDevice = AdManager.getInstance().isLocationEea(ctx);
                boolean isAllowPersonalAds = AdManager.getInstance().isAllowPersonalAds(ctx);

                // Consent is set only on EEA devices, following isAllowPersonalAds; on other
                // devices it is left untouched.
                if (isEeaDevice) {
                    if (isAllowPersonalAds) {
                        AppLovinPrivacySettings.setHasUserConsent(true, ctx);
                    } else {
                        AppLovinPrivacySettings.setHasUserConsent(false, ctx);
                    }
                }

                // The AdsFamilyProject flag can only turn age restriction on here, while
                // updatePrivacyStates can set it either way.
                if (ConfigPreferences.getAdsBoolean("AdsFamilyProject", false)) {
                    AppLovinPrivacySettings.setIsAgeRestrictedUser(true, ctx);
                }

                OnInitSuccess(appLovinSdkConfiguration);
            }
        });
    }

    public AppLovinSdk getApplovinSdk(Context context) {

        // The SDK is built once, and unit ids added after that never reach the settings, so
        // registration must happen before the first call here, in getDialog or in initPlatforSDK.
        if (appLovinSdk == null) {

            AppLovinSdkSettings localSettings = new AppLovinSdkSettings(context);
            addMaxAdUnitId();

            if (maxAdUnitIds != null && maxAdUnitIds.size()>0){
                localSettings.setInitializationAdUnitIds(maxAdUnitIds);
            }

            if (disableUnitIds != null && !disableUnitIds.isEmpty()) {
                disableAutoCache(localSettings);
            }

            appLovinSdk = AppLovinSdk.getInstance(localSettings, context);
            // The advertising id from GaidHelper becomes the SDK user identifier.
            String gaid = GaidHelper.getGaid();
            appLovinSdk.setUserIdentifier(gaid);
        }

        return appLovinSdk;
    }

    private void disableAutoCache(AppLovinSdkSettings settings) {
        String disableRequests = "";

        StringBuilder builder = new StringBuilder(disableRequests);

        for (String unitId : disableUnitIds) {
            // A comma goes before every id except the one at index 0; this matches list position
            // because duplicates never enter the list. Example: [u1, u2] gives "u1,u2".
            if (disableUnitIds.indexOf(unitId) != 0) {
                builder.append(",");
            }
            builder.append(unitId);
        }

        disableRequests = builder.toString();

        if (!TextUtils.isEmpty(disableRequests)) {
            settings.setExtraParameter("disable_b2b_ad_unit_ids", disableRequests);
        }
    }

    public AppLovinInterstitialAdDialog getDialog(Context context) {
        if (interstitialAdDialog == null) {
            // Created on first use from the shared SDK; every later call returns the same dialog
            // with the same listeners.
            interstitialAdDialog = AppLovinInterstitialAd.create(getApplovinSdk(context), context);
            interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd ad) {
                    String s = ad.getZoneId();
                    log("adClicked s : " + s);
                    // Events are routed by the ad's zone id, and zones with no registered listener
                    // are ignored.
                    if (mShowIntersMap.containsKey(s) && mShowIntersMap.get(s) != null) {
                        mShowIntersMap.get(s).adClicked(ad);
                    }
                }
            });
            interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    String s = ad.getZoneId();
                    log("adDisplayed s : " + s);
                    if (mShowIntersMap.containsKey(s) && mShowIntersMap.get(s) != null) {
                        mShowIntersMap.get(s).adDisplayed(ad);
                    }
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    String s = ad.getZoneId();
                    log("adHidden s : " + s);
                    if (mShowIntersMap.containsKey(s) && mShowIntersMap.get(s) != null) {
                        mShowIntersMap.get(s).adHidden(ad);
                    }
                }
            });
        }
        return interstitialAdDialog;
    }

    private Map<String, ShowListener> mShowIntersMap = new HashMap<>();

    public void addShowListener(String s, ShowListener adListener) {
        // Each zone id keeps one listener; registering again for the same id replaces the earlier
        // listener.
        mShowIntersMap.put(s, adListener);
    }

    public interface ShowListener {
        void adClicked(AppLovinAd ad);

        void adDisplayed(AppLovinAd ad);

        void adHidden(AppLovinAd ad);
    }

    //设置统一年龄的状态值
    public void setChildDirected(boolean isChildDirect, Context context) {

        // A null context is ignored and leaves the age restriction unchanged.
        if (context != null) {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(isChildDirect, context);
        }
    }

    @Override
    public void updatePrivacyStates() {
        setChildDirected(AgeGate.isAgeRestrictedUser(), UserAppHelper.curApp());
    }

    private void reportInitEvent(String state, long duration) {

        HashMap<String, Object> init = new HashMap<>(2);
        init.put(ATTRIBUTE_INIT_STATE, state);
        // Duration is added only when it is positive.
        if (duration > 0) {
            init.put(ATTRIBUTE_INIT_TIME, duration);
        }
        EventTracker.newEventWithAttr(EVENT_INIT, init, 1);
    }

}

/*
 * Builds Google Mobile Ads `AdRequest` objects that carry consent flags, caller parameters and a
 * union id for many mediation adapters. The constructor tries to load optional adapter classes by
 * name and records them in `classReceiver`. `getRequestBuilder` fills the `AdMobAdapter` extras,
 * updates the process-wide `RequestConfiguration`, and creates a new builder. `addUnionIdBundle`
 * then attaches the union id to a fixed adapter list and to every resolved class. The builder is
 * also kept in `requestBuilder`, which is how `getRequestWithBundle` gets it to pass on to
 * `AmazonManager` before building.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.content.Context;
import android.os.Bundle;

import app.ads.AdManager;
import app.channel.ConfigPreferences;
import ad.config.AdBase;

import com.applovin.mediation.ApplovinAdapter;
import com.elvovia.googleads.FiveGADCustomEventBannerAd;
import com.elvovia.googleads.FiveGADCustomEventInterstitialAd;
import com.elvovia.googleads.FiveGADCustomEventRewardedAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.api.APICustomAdapter;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;
import com.google.ads.mediation.bigoads.BigoAdsCustomEvent;
import com.google.ads.mediation.bigoads.custom.BigoCollaspBannerAdapter;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.ads.mediation.fyber.FyberMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiAdapter;
import com.google.ads.mediation.inmobi.InMobiMediationAdapter;
import com.google.ads.mediation.inmobi.custom.InmobiCollaspAdapter;
import com.google.ads.mediation.ironsource.IronSourceAdapter;
import com.google.ads.mediation.ironsource.IronSourceMediationAdapter;
import com.google.ads.mediation.ironsource.IronSourceRewardedAdapter;
import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.ads.mediation.mintegral.custom.MintegralCollaspBannerAdapter;
import com.google.ads.mediation.unity.UnityAdapter;
import com.google.ads.mediation.unity.UnityBannerAd;
import com.google.ads.mediation.unity.UnityMediationAdapter;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.mediation.MediationExtrasReceiver;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;
import com.mbrg.adapter.custom.banneradapter.MBridgeCustomAdapterBanner;
import com.mbrg.adapter.custom.interstitialadapter.MBridgeCustomAdapterInterstitial;
import com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative;
import com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter;
import com.reklamup.ads.admob.AdmobCustomEventBanner;
import com.reklamup.ads.admob.AdmobCustomEventInterstitial;
import com.reklamup.ads.admob.AdmobCustomEventRewarded;
import com.reklamup.ads.custom.AdmobCollaspBannerAdapter;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleInterstitialAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AdRequestFactory {

    /**
     * Holds the builder made by the latest `getRequestBuilder` call, and each call replaces it.
     * `getRequestWithBundle` reads this field rather than the return value, so the two calls must
     * stay in that order.
     */
    private AdRequest.Builder requestBuilder;

    /**
     * Created lazily by `getInstance`, and reassignable from outside because it is public.
     */
    public static AdRequestFactory instance;

    /**
     * Field initializers run before this body, so `classReceiver` already exists here even though
     * it is declared further down. A name that cannot be loaded yields null and null is added to
     * the set, where it is stored once at most. The loops in `addUnionIdBundle` skip that null.
     */
    public AdRequestFactory() {
        requestBuilder = null;
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.openwrap.AdMobOpenWrapAdapter"));
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.openwrap.AdMobOpenWrapBannerCustomEventAdapter"));
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.openwrap.AdMobOpenWrapInterstitialCustomEventAdapter"));
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.openwrap.AdMobOpenWrapRewardedCustomEventAdapter"));

        classReceiver.add(getReceiverChildClassByName("net.pubnative.hybid.adapters.admob.mediation.HyBidMediationBannerCustomEvent"));
        classReceiver.add(getReceiverChildClassByName("net.pubnative.hybid.adapters.admob.mediation.HyBidMediationBaseCustomEvent"));
        classReceiver.add(getReceiverChildClassByName("net.pubnative.hybid.adapters.admob.mediation.HyBidMediationInterstitialCustomEvent"));
        classReceiver.add(getReceiverChildClassByName("net.pubnative.hybid.adapters.admob.mediation.HyBidMediationRewardedVideoCustomEvent"));


        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.pangle.customevent.PangleCustomEvent"));
        classReceiver.add(getReceiverChildClassByName("com.google.ads.mediation.pangle.PangleMediationAdapter"));
    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both passed the first check from each constructing
     * one.
     */
    public static AdRequestFactory getInstance() {
        if (instance == null) {
            synchronized (AdRequestFactory.class) {
                if (instance == null) {
                    instance = new AdRequestFactory();
                }
            }
        }
        return instance;
    }

    public void init() {
        return;
    }

    public static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

    /**
     * Classes resolved by name in the constructor; it may contain a single null for names that
     * could not be loaded.
     */
    private Set<Class<? extends MediationExtrasReceiver>> classReceiver = new HashSet<Class<? extends MediationExtrasReceiver>>();

    private Set<Class<? extends CustomEvent>> classesCustomEvent = new HashSet<Class<? extends CustomEvent>>();


    /**
     * `Class.forName` loads and initializes the class. Any `Throwable`, such as a missing class or
     * a linkage error, is swallowed and gives null, so an absent optional adapter never stops
     * construction.
     */
    private Class<? extends MediationExtrasReceiver> getReceiverChildClassByName(String classname) {
        try {
            Class<?> clasz = Class.forName(classname);
            return (Class<? extends MediationExtrasReceiver>) clasz;
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Same lookup as `getReceiverChildClassByName`, typed for `CustomEvent`; a failed load returns
     * null.
     */
    private Class<? extends CustomEvent> getCustomEventChildClassByName(String classname) {
        try {
            Class<?> clasz = Class.forName(classname);
            return (Class<? extends CustomEvent>) clasz;
        } catch (Throwable e) {
        }
        return null;
    }


    /**
     * One `Bundle` holding `admobUnionId` is shared by every adapter entry, so all adapters
     * receive the same instance. `APICustomAdapter` is given the bundle both as network extras and
     * as custom-event extras. `AdMobAdapter` is not in this list, so the bundle that
     * `getRequestBuilder` attached to it is left as it was.
     */
    private void addUnionIdBundle(AdRequest.Builder builder, String unionId) {
        Bundle bundleUnionId = new Bundle();
        bundleUnionId.putString("admobUnionId", unionId);
        builder.addNetworkExtrasBundle(AdmobCollaspBannerAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(AdmobCustomEventBanner.class, bundleUnionId)
                .addNetworkExtrasBundle(AdmobCustomEventInterstitial.class, bundleUnionId)
                .addNetworkExtrasBundle(AdmobCustomEventRewarded.class, bundleUnionId)
                .addNetworkExtrasBundle(ApplovinAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(AppLovinMediationAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(IronSourceAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(IronSourceMediationAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(IronSourceRewardedAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(InMobiAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(InMobiMediationAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(InmobiCollaspAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(UnityAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(UnityBannerAd.class, bundleUnionId)
                .addNetworkExtrasBundle(UnityMediationAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(VungleAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(VungleInterstitialAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(VungleMediationAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(AdmobNewRewardVideoAdapter.class, bundleUnionId)

                .addNetworkExtrasBundle(MBridgeCustomAdapterBanner.class, bundleUnionId)
                .addNetworkExtrasBundle(MBridgeCustomAdapterInterstitial.class, bundleUnionId)
                .addNetworkExtrasBundle(MBridgeCustomAdapterInterstitialVideoNative.class, bundleUnionId)
                .addNetworkExtrasBundle(MintegralCollaspBannerAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(MintegralMediationAdapter.class, bundleUnionId)

                .addNetworkExtrasBundle(FacebookMediationAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(FyberMediationAdapter.class, bundleUnionId)
                .addNetworkExtrasBundle(FiveGADCustomEventBannerAd.class, bundleUnionId)
                .addNetworkExtrasBundle(FiveGADCustomEventInterstitialAd.class, bundleUnionId)
                .addNetworkExtrasBundle(FiveGADCustomEventRewardedAd.class, bundleUnionId)
                .addNetworkExtrasBundle(BigoAdsCustomEvent.class, bundleUnionId)
                .addNetworkExtrasBundle(BigoCollaspBannerAdapter.class, bundleUnionId)

                .addNetworkExtrasBundle(APICustomAdapter.class, bundleUnionId)
                .addCustomEventExtrasBundle(APICustomAdapter.class, bundleUnionId)
        ;

        // Null entries come from class names that failed to load in the constructor, and passing
        // them to the builder would hand it a null class.
        for (Class<? extends MediationExtrasReceiver> item : classReceiver) {
            if (item == null) {
                continue;
            }
            builder.addNetworkExtrasBundle(item, bundleUnionId);
        }
        // Null entries are skipped for the same reason as in the receiver loop.
        for (Class<? extends CustomEvent> item : classesCustomEvent) {
            if (item == null) {
                continue;
            }
            builder.addCustomEventExtrasBundle(item, bundleUnionId);
        }
    }

    /**
     * Builds the `AdMobAdapter` extras, applies the global request configuration, and then creates
     * the builder and stores it in `requestBuilder`. If `unionId` is null, it is still stored
     * under `admobUnionId`.
     */
    private AdRequest.Builder getRequestBuilder(Context context, Map<String, Object> pMap, String unionId) {
        Bundle requestBundle = new Bundle();


        // When personalized ads are not allowed, the extras carry `npa` = `"1"`; when they are
        // allowed, no `npa` key is written at all.
        boolean tpAllowPersonalized = AdManager.getInstance().isAllowPersonalAds(context);
        if (!tpAllowPersonalized) {
            requestBundle.putString("npa", "1");
        }

        // A null or empty map adds nothing. Entries are copied after `npa`, so for example
        // `{"npa": 0}` with personalization off ends with `npa` = `"0"`.
        if (pMap != null && pMap.size() > 0) {
            // 包含所有额外参数
            Iterator<Map.Entry<String, Object>> ite = pMap.entrySet().iterator();
            while (ite.hasNext()) {
                Map.Entry<String, Object> entry = ite.next();
                // Every value is put as a string, and PriceFormatter turns a null or unconvertible
                // value into "". Keys from pMap can overwrite "npa".
                requestBundle.putString(entry.getKey(), PriceFormatter.asString(entry.getValue(), ""));
            }
        }

        // Starts from the current global configuration, so settings already made elsewhere are
        // kept and only the family flags are layered on top.
        RequestConfiguration.Builder requestConfigurationBuilder = MobileAds.getRequestConfiguration().toBuilder();

        // When the `AdsFamilyProject` preference is absent it counts as false. False leaves the
        // copied configuration unchanged, so child-directed flags that were set earlier are not
        // cleared here.
        boolean isMediationAdapters = ConfigPreferences.getAdsBoolean("AdsFamilyProject", false);
        if (isMediationAdapters) {
            // Family projects: child-directed treatment, under age of consent, max content rating G
            requestConfigurationBuilder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                    .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G);
        }

        RequestConfiguration requestConfiguration = requestConfigurationBuilder.build();
        // This setting is global to the Mobile Ads SDK, so it affects every later request in the
        // process, not only the one being built.
        MobileAds.setRequestConfiguration(requestConfiguration);

        // A fresh builder is made on every call, so extras from an earlier request never carry
        // over into this one.
        requestBuilder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, requestBundle);
        addUnionIdBundle(requestBuilder, unionId);
        return requestBuilder;
    }

    /**
     * Builds immediately from the returned builder and does not call `AmazonManager`.
     */
    public AdRequest getRequest(Context context, Map<String, Object> pMap, String unionId) {
        return getRequestBuilder(context, pMap, unionId).build();

    }


    /**
     * The return value of `getRequestBuilder` is ignored on purpose: its builder is reached
     * through the `requestBuilder` field. `AmazonManager` may then add to that builder before
     * `build` runs.
     */
    public AdRequest getRequestWithBundle(Context ctx, Map<String, Object> pMap, AdBase adConfig, String unionId) {
        getRequestBuilder(ctx, pMap, unionId);
        AmazonManager.getInstance().addAmazonBundle(ctx, adConfig, requestBuilder, unionId);
        return requestBuilder.build();

    }

}

package com.renralin.core;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ads.AdsController;
import ads.admob.AdsManagerBase;
import app.ads.AdsLogger;

/**
 * Loads the ad network plugins that the build carries: the managers of the ad unions and the
 * network adapters, each by class name, so that a network left out of the build is skipped. The
 * adapters are grouped by the ad type they serve, which their base class tells.
 */
public class AdsClassLoader {

    private static final String TAG = "AdsClassLoader ";

    /**
     * Union managers by the names AdsController asks for.
     */
    private static final String[][] MANAGER_CLASS_NAMES = {
            {AdsController.ADMOB_MANAGER, "ads.admob.AdmobManager"},
            {AdsController.MAX_MANAGER, "ads.admob.MaxAdsManager"},
            {AdsController.ADV_MANAGER, "ads.admob.AdsManager2"},
    };

    /**
     * Adapter base classes and the ad type keys whose controllers build adapters of that kind.
     */
    private static final String[][] ADAPTER_TYPES = {
            {"com.synovan.adapters.DAUAdsApp", "app"},
            {"com.synovan.adapters.BannerAdapterBase", "banner"},
            {"com.synovan.adapters.AbstractInterstitialAd", "collaspBanner", "collasp banner", "banner3"},
            {"com.synovan.adapters.BaseInterstitialAdapter", "inters", "game_inters", "play inters", "tplay inters"},
            {"com.synovan.adapters.BaseVideoAdapter", "video", "custom_video"},
            {"com.synovan.adapters.BaseHotSplashAd", "hotSplash"},
            {"com.synovan.adapters.SplashBidAdapter", "splash"},
            {"com.synovan.adapters.BaseInterAdapter", "icon"},
    };

    private static final String[] ADAPTER_CLASS_NAMES = {
            "com.synovan.adapters.IconAdAdapter",
            "com.synovan.adapters.AdmobAppOpenAdapter",
            "com.synovan.adapters.AdmobAppOpenAdapter2",
            "com.synovan.adapters.AdmobBannerAdapter",
            "com.synovan.adapters.AdmobBannerAdapter2",
            "com.synovan.adapters.AdmobBannerAdapter3",
            "com.synovan.adapters.AdmobCollapseInterstitialAdapter",
            "com.synovan.adapters.AdmobCollapsibleBannerAdapter",
            "com.synovan.adapters.AdmobInterstitial",
            "com.synovan.adapters.AdmobInterstitialAdapter",
            "com.synovan.adapters.AdmobNativeBannerAdapter",
            "com.synovan.adapters.AdmobNativeBannerAdapter2",
            "com.synovan.adapters.AdmobRewardedAdapter",
            "com.synovan.adapters.AdsSdkAdapter",
            "com.synovan.adapters.AdsSdkAdapter2",
            "com.synovan.adapters.AdsSdkAdapterGroup",
            "com.synovan.adapters.AdsSdkPlatformAdapter",
            "com.synovan.adapters.AdvApiAppAdapter",
            "com.synovan.adapters.AdvApiBanner",
            "com.synovan.adapters.ApiInterstitial",
            "com.synovan.adapters.ApiVideoAdapter",
            "com.synovan.adapters.AppLovinBannerAdapter",
            "com.synovan.adapters.AppLovinNativeBannerAdapter",
            "com.synovan.adapters.AppLovinRewardedAdapter",
            "com.synovan.adapters.ApplovinInterstitialAdapter",
            "com.synovan.adapters.ApplovinInterstitialVideoAdapter",
            "com.synovan.adapters.ApplovinRewardedVideoAdapter",
            "com.synovan.adapters.BidMachineRewardedAdapter",
            "com.synovan.adapters.BidmachineC2SInterstitialAdapter",
            "com.synovan.adapters.BidmachineC2sBanner",
            "com.synovan.adapters.BidmachineDAUApp",
            "com.synovan.adapters.BigoBannerAdapter",
            "com.synovan.adapters.BigoHotSplashAdapter",
            "com.synovan.adapters.BigoInterstitialAdapter",
            "com.synovan.adapters.BigoNativeBannerAdapter",
            "com.synovan.adapters.BigoNativeInterstitial",
            "com.synovan.adapters.BigoRewardVideoAdapter",
            "com.synovan.adapters.DravivanBannerAdapter",
            "com.synovan.adapters.DravivanNativeBannerAdapter",
            "com.synovan.adapters.DravivanNativeBannerAdapter2",
            "com.synovan.adapters.DravivanS2SInterstitialAdapter",
            "com.synovan.adapters.DravivanS2sRewardVideo",
            "com.synovan.adapters.DravivanSdkAdapter",
            "com.synovan.adapters.FacebookBannerAdapter",
            "com.synovan.adapters.FacebookBksInterstitialAdapter",
            "com.synovan.adapters.FacebookBksVideoAdapter",
            "com.synovan.adapters.FacebookNativeBannerAdapter",
            "com.synovan.adapters.FastAppAdapter",
            "com.synovan.adapters.FastAppSdkPlatform",
            "com.synovan.adapters.FiveVideoRewardAdapter",
            "com.synovan.adapters.FyberBannerAdapter",
            "com.synovan.adapters.FyberInterstitialAdapter",
            "com.synovan.adapters.FyberRewardedVideo",
            "com.synovan.adapters.GoogleAdsAdapter",
            "com.synovan.adapters.InMobiBannerAdapter",
            "com.synovan.adapters.InMobiC2SInterstitialAdapter",
            "com.synovan.adapters.InMobiC2SVideoAdapter",
            "com.synovan.adapters.InMobiC2sBannerAdapter",
            "com.synovan.adapters.InMobiNativeBannerAd",
            "com.synovan.adapters.InMobiNativeBannerAdapter",
            "com.synovan.adapters.InMobiS2SInterstitial",
            "com.synovan.adapters.InMobiVideoAdapter",
            "com.synovan.adapters.InmobiAdapter",
            "com.synovan.adapters.InmobiInterstitialAdapter",
            "com.synovan.adapters.IronSourceBannerAdapter",
            "com.synovan.adapters.IronSourceC2SInterstitial",
            "com.synovan.adapters.IronSourceC2SVideoAdapter",
            "com.synovan.adapters.IronSourceC2sBannerAdapter",
            "com.synovan.adapters.IronSourceInterstitialAdapter",
            "com.synovan.adapters.IronSourceRewardedAdapter2",
            "com.synovan.adapters.MaxBannerAdapter",
            "com.synovan.adapters.MaxC2SRewardedVideo",
            "com.synovan.adapters.MaxInterstitialAdapter",
            "com.synovan.adapters.MaxInterstitialC2SAdapter",
            "com.synovan.adapters.MaxSplashAdapter",
            "com.synovan.adapters.MintegralBannerAdapter",
            "com.synovan.adapters.MintegralC2SInterstitialAdapter",
            "com.synovan.adapters.MintegralC2sBannerAdapter",
            "com.synovan.adapters.MintegralInterstitialVideoAdapter",
            "com.synovan.adapters.MintegralNativeBannerAdapter",
            "com.synovan.adapters.MintegralNewInterstitialAdapter",
            "com.synovan.adapters.MintegralRewardVideoAd",
            "com.synovan.adapters.MintegralRewardVideoAdapter",
            "com.synovan.adapters.MintegralS2SBannerAdapter",
            "com.synovan.adapters.MintegralS2SInterVideoAdapter",
            "com.synovan.adapters.MintegralS2SInterstitialAdapter",
            "com.synovan.adapters.MintegralS2SNativeBanner",
            "com.synovan.adapters.MintegralS2SNativeBannerAdapter",
            "com.synovan.adapters.MintegralS2SRewardVideoAdapter",
            "com.synovan.adapters.MultiIdDAUApp",
            "com.synovan.adapters.PlatformSdkAdapter",
            "com.synovan.adapters.PlatformSdkAdapter2",
            "com.synovan.adapters.RalneNorInterstitialAdapter",
            "com.synovan.adapters.SmaatoS2sBannerAdapter",
            "com.synovan.adapters.UnityBannerAdapter",
            "com.synovan.adapters.UnityInterstitialVideoAdapter",
            "com.synovan.adapters.VideoInterstitialAdapter",
            "com.synovan.adapters.VungleBannerAdapter",
            "com.synovan.adapters.VungleInterstitialAdapter2",
            "com.synovan.adapters.VungleNativeBannerAdapter",
            "com.synovan.adapters.VungleRewardedAdapter",
            "com.synovan.adapters.VungleS2SBannerAdapter",
            "com.synovan.adapters.VungleS2SInterstitialAdapter",
            "com.synovan.adapters.VungleS2SInterstitialAdapter2",
            "com.synovan.adapters.VungleS2SInterstitialAdapter3",
            "com.synovan.adapters.VungleS2SRewardedVideo",
            "com.synovan.adapters.VungleS2sNativeBannerAdapter",
            "com.synovan.adapters.VungleSplashAd",
            "com.synovan.adapters.VungleSplashAdapter",
            "com.jh.adapters.ChartboostRewardedAdapter",
            "com.jh.adapters.DravivanInterstitial",
            "com.jh.adapters.HybidApp",
            "com.jh.adapters.HybidBannerAdapter",
            "com.jh.adapters.HybidInterstitialAdapter",
            "com.jh.adapters.HybidVideoAdapter",
            "com.jh.adapters.IgniteServiceListener",
            "com.jh.adapters.InMobiS2SBannerAdapter",
            "com.jh.adapters.InMobiS2SVideoAdapter",
            "com.jh.adapters.MaxHotSplash",
            "com.jh.adapters.Plat678Adapter",
            "com.jh.adapters.TTAdFSVideoAdapter",
            "com.jh.adapters.TTAdHotSplashAdapter",
            "com.jh.adapters.TTAdSplashAdapter",
            "com.jh.adapters.TTAdVideoAdapter",
            "com.jh.adapters.TTAdVideoInterstitialAdapter",
            "com.jh.adapters.YandexRewardedAdapter"
    };

    public static HashMap<String, AdsManagerBase> getManagerClass() {
        HashMap<String, AdsManagerBase> managers = new HashMap<>();
        for (String[] entry : MANAGER_CLASS_NAMES) {
            try {
                Method getInstance = Class.forName(entry[1]).getMethod("getInstance");
                managers.put(entry[0], (AdsManagerBase) getInstance.invoke(null));
            } catch (Throwable e) {
                AdsLogger.LogDByDebug(TAG + "no manager " + entry[0] + " : " + e);
            }
        }
        return managers;
    }

    public static HashMap<String, List<Class<?>>> getAdapterClass() {
        Map<Class<?>, String[]> bases = new LinkedHashMap<>();
        HashMap<String, List<Class<?>>> adapters = new HashMap<>();
        for (String[] entry : ADAPTER_TYPES) {
            for (int i = 1; i < entry.length; i++) {
                adapters.put(entry[i], new ArrayList<Class<?>>());
            }
            try {
                bases.put(Class.forName(entry[0]), entry);
            } catch (Throwable e) {
                AdsLogger.LogDByDebug(TAG + "no adapter base " + entry[0]);
            }
        }
        for (String name : ADAPTER_CLASS_NAMES) {
            Class<?> cls;
            try {
                cls = Class.forName(name);
            } catch (Throwable e) {
                continue;
            }
            for (Map.Entry<Class<?>, String[]> base : bases.entrySet()) {
                if (base.getKey().isAssignableFrom(cls)) {
                    String[] keys = base.getValue();
                    for (int i = 1; i < keys.length; i++) {
                        adapters.get(keys[i]).add(cls);
                    }
                    break;
                }
            }
        }
        AdsLogger.LogDByDebug(TAG + "adapters " + adapters);
        return adapters;
    }
}

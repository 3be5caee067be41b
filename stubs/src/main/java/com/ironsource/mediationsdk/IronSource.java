// Stand-in for ironSource's com.ironsource.mediationsdk.IronSource
// (the ad network SDK cannot be had here).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ironSource's static API. Demand-only instances load on the main thread and fill
 * when an instance id is given; a show plays the instance once, reporting opened, clicked, the
 * reward for rewarded video and closed, and the impression revenue to the impression listeners.
 */
public class IronSource {
    public static final double REVENUE = 0.001;
    public static final String NETWORK = "ironSource";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Set<String> readyInterstitials = new HashSet<>();
    private static final Set<String> readyRewardedVideos = new HashSet<>();
    private static final Map<String, String> metaData = new HashMap<>();
    private static final List<ImpressionDataListener> impressionListeners = new CopyOnWriteArrayList<>();
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedVideoListener;
    private static LevelPlayRewardedVideoManualListener manualRewardedListener;
    private static AdInfo manualRewardedAd;
    private static Boolean consent;

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        manualRewardedListener = listener;
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        if (listener != null) {
            impressionListeners.add(listener);
        }
    }

    public static void setConsent(boolean value) {
        consent = value;
    }

    public static Boolean getConsent() {
        return consent;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static String getMetaData(String key) {
        return metaData.get(key);
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    static void reportImpression(final String adUnitId, final String format) {
        ImpressionData data = new ImpressionData(adUnitId, format, NETWORK, "BID", REVENUE);
        for (ImpressionDataListener listener : impressionListeners) {
            listener.onImpressionSuccess(data);
        }
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, final String instanceId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyInterstitialListener l = interstitialListener;
                if (TextUtils.isEmpty(instanceId)) {
                    if (l != null) {
                        l.onInterstitialAdLoadFailed(instanceId, new IronSourceError(IronSourceError.ERROR_CODE_INVALID_KEY_VALUE, "Instance id is empty"));
                    }
                    return;
                }
                readyInterstitials.add(instanceId);
                if (l != null) {
                    l.onInterstitialAdReady(instanceId);
                }
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        final boolean ready = readyInterstitials.remove(instanceId);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyInterstitialListener l = interstitialListener;
                if (l == null) {
                    return;
                }
                if (!ready) {
                    l.onInterstitialAdShowFailed(instanceId, new IronSourceError(IronSourceError.ERROR_NO_ADS_TO_SHOW, "No ads to show"));
                    return;
                }
                l.onInterstitialAdOpened(instanceId);
                reportImpression(instanceId, "interstitial");
                l.onInterstitialAdClicked(instanceId);
                l.onInterstitialAdClosed(instanceId);
            }
        });
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, final String instanceId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
                if (TextUtils.isEmpty(instanceId)) {
                    if (l != null) {
                        l.onRewardedVideoAdLoadFailed(instanceId, new IronSourceError(IronSourceError.ERROR_CODE_INVALID_KEY_VALUE, "Instance id is empty"));
                    }
                    return;
                }
                readyRewardedVideos.add(instanceId);
                if (l != null) {
                    l.onRewardedVideoAdLoadSuccess(instanceId);
                }
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return readyRewardedVideos.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        final boolean ready = readyRewardedVideos.remove(instanceId);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
                if (l == null) {
                    return;
                }
                if (!ready) {
                    l.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(IronSourceError.ERROR_NO_ADS_TO_SHOW, "No ads to show"));
                    return;
                }
                l.onRewardedVideoAdOpened(instanceId);
                reportImpression(instanceId, "rewarded_video");
                l.onRewardedVideoAdClicked(instanceId);
                l.onRewardedVideoAdRewarded(instanceId);
                l.onRewardedVideoAdClosed(instanceId);
            }
        });
    }

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        return new ISDemandOnlyBannerLayout(activity, size);
    }

    public static void loadISDemandOnlyBanner(Activity activity, final ISDemandOnlyBannerLayout banner, final String instanceId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (banner == null || banner.getBannerDemandOnlyListener() == null) {
                    return;
                }
                if (TextUtils.isEmpty(instanceId)) {
                    banner.getBannerDemandOnlyListener().onBannerAdLoadFailed(instanceId,
                            new IronSourceError(IronSourceError.ERROR_CODE_INVALID_KEY_VALUE, "Instance id is empty"));
                    return;
                }
                banner.getBannerDemandOnlyListener().onBannerAdLoaded(instanceId);
                banner.setLoadedInstanceId(instanceId);
            }
        });
    }

    public static void destroyISDemandOnlyBanner(String instanceId) {
    }

    public static void loadRewardedVideo() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                manualRewardedAd = new AdInfo("rewarded", "rewarded_video", NETWORK, "0", NETWORK, REVENUE);
                if (manualRewardedListener != null) {
                    manualRewardedListener.onAdReady(manualRewardedAd);
                }
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return manualRewardedAd != null;
    }

    public static void showRewardedVideo() {
        final AdInfo ad = manualRewardedAd;
        manualRewardedAd = null;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                LevelPlayRewardedVideoManualListener l = manualRewardedListener;
                if (l == null) {
                    return;
                }
                if (ad == null) {
                    l.onAdShowFailed(new IronSourceError(IronSourceError.ERROR_NO_ADS_TO_SHOW, "No ads to show"), null);
                    return;
                }
                Placement placement = new Placement("DefaultRewardedVideo", "Reward", 1);
                l.onAdOpened(ad);
                reportImpression(ad.getAdUnit(), "rewarded_video");
                l.onAdClicked(placement, ad);
                l.onAdRewarded(placement, ad);
                l.onAdClosed(ad);
            }
        });
    }
}

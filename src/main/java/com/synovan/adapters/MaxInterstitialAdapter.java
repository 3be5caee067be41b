/*
 * Loads and shows an AppLovin MAX interstitial as a video-slot ad, passing load, display, click,
 * close and failure events to the base adapter through one MaxAdListener. startRequestAd starts
 * the SDK, then either creates a fresh MaxInterstitialAd or takes over one kept in MaxAdsCache
 * from an earlier C2S timeout. On load, the ad's revenue becomes the price given to
 * notifyRequestAdSuccess after a 500 ms delay. When a C2S request times out, requestC2STimeOut
 * stores the ad in the cache under the placement id plus the adzone key, so a later request can
 * reuse it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.HashMap;

import app.ads.AdsLogger;
import ad.config.VideoConfig;
import ad.config.AdPlatConfig;
import app.ads.listeners.AdCoreListener2;

public class MaxInterstitialAdapter extends BaseVideoAdapter {

    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    private String mIntersLoadName;
    private MaxInterstitialAd interstitialAd;
    private String mPid;
    //c2s
    private boolean isStartLoad;

    /**
     * Cleared before each show and set when MAX reports the ad displayed. onAdHidden reports
     * completion and reward only when it is set, so an ad hidden without being displayed gives
     * just a close.
     */
    private volatile boolean canReportVideoComplete = false;
    private double ecpm = 0;
    /**
     * Cleared at the start of each request and filled by setBidPlatformId for the exchange
     * network; getExtraReportParameter returns this same map.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public final static int ADPLAT_C2S_ID = 242;
    public final static String TAG = "------Max C2S Inters To Video ";

    /**
     * Set when requestC2STimeOut caches an ad before its creative id is known, so the id generated
     * later still reaches that cache entry.
     */
    private MaxAdReviewListener maxCreativeIdListener;

    public MaxInterstitialAdapter(Context ctx, VideoConfig adzConfig, AdPlatConfig adPlatConfig, AdCoreListener2 adCoreListener2) {
        super(ctx, adzConfig, adPlatConfig, adCoreListener2);
    }

    /**
     * True only when a cache entry exists for the first ad id and that entry's ad has not loaded
     * yet. An empty first id, no entry, or a loaded entry gives false.
     */
    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        String[] arr = adPlatConfig.adIdVals.split(",");
        if (arr.length < 1) {
            return false;
        }
        String pid = arr[0];
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        MaxTimeOutAds maxTimeOutAds = MaxAdsCache.getMaxAds(pid + "_" + getPlatAdzCodeAdzTypeKey());
        if (maxTimeOutAds == null) {
            return false;
        } else {
            boolean isReuqestislLoadAds = maxTimeOutAds.isLoadAds();
            if (isReuqestislLoadAds) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    private void log(String message) {
        String msg = adPlatConfig.platId + TAG + message;
        AdsLogger.LogDByDebug(msg);
    }

    /**
     * Returns the revenue of the last loaded ad, or 0 when none loaded or the revenue is not
     * positive.
     */
    @Override
    public double getSDKPrice() {
        if (ecpm > 0) {
            return ecpm;
        }
        return 0;
    }

    /**
     * Only the first comma-separated value of adIdVals is used as the placement id. True means SDK
     * setup was started; the load or the cache reuse happens in onInitSucceed, and an init failure
     * is only logged.
     */
    @Override
    public boolean startRequestAd() {
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }

        String[] arr = adPlatConfig.adIdVals.split(",");
        if (arr.length < 1) {
            return false;
        }
        mPid = arr[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            //async thread
            return false;
        }
        if (!AppLovinManager.getInstance().InitAtRequest()) {
            return false;
        }
        AppLovinManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        AppLovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object data) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                // A callback arriving after the base timeout does nothing, leaving the timed-out
                // result in place.
                if (isTimeOut) {
                    return;
                }
                log("onInitSucceed");
                String pid = mPid + "_" + getPlatAdzCodeAdzTypeKey();
                // A loaded cached ad is removed from the cache so only one request takes it. Its
                // listener is rebound here and its creative id is copied, or awaited if not yet
                // known. An entry whose ad has not loaded starts no new load, so this request ends
                // through the timeout.
                MaxTimeOutAds maxTimeOutAds = MaxAdsCache.getMaxAds(pid);
                if (maxTimeOutAds == null) {
                    loadAd();
                } else {
                    MaxInterstitialAd maxinterstitialAd = maxTimeOutAds.getInterstitialAd();
                    if (maxTimeOutAds.isLoadAds() && maxinterstitialAd != null) {
                        isCacheInstance = true;
                        MaxAdsCache.removeMaxAds(pid);
                        interstitialAd = maxinterstitialAd;
                        interstitialAd.setListener(maxAdListener);
                        if (!TextUtils.isEmpty(maxTimeOutAds.getCreativeId())) {
                            setCreativeId(maxTimeOutAds.getCreativeId());
                        } else {
                            maxTimeOutAds.setMaxAdReviewListener(new MaxAdReviewListener() {
                                @Override
                                public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                                    setCreativeId(s);
                                }
                            });
                        }
                        notifyAdLoad(maxTimeOutAds.getAdInfo());
                    }
                }


            }

            @Override
            public void onInitFail(Object data) {
                log("onInitFail");
            }
        });
        return true;
    }

    private boolean isCacheInstance;

    /**
     * Resets ecpm and sets isStartLoad, so requestC2STimeOut knows a live ad exists to cache.
     * Creative ids are also forwarded to maxCreativeIdListener once a cache entry is waiting for
     * them.
     */
    private void loadAd() {
        isStartLoad = true;
        interstitialAd = new MaxInterstitialAd(mPid, (Activity) ctx);
        ecpm = 0;
        interstitialAd.setListener(maxAdListener);
        interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:" + s);
                setCreativeId(s);
                if (maxCreativeIdListener != null) {
                    maxCreativeIdListener.onCreativeIdGenerated(s, maxAd);
                }
            }
        });
        interstitialAd.loadAd();
    }

    public MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            //请求成功回调
            log("onAdLoaded");
            notifyAdLoad(maxAd);
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            //展示成功事件回调
            log("onAdDisplayed");
            canReportVideoComplete = true;
            notifyVideoStarted();
            // Only ads taken over from the cache also log adsOnAdTimeOutShowNewEvent.
            if (isCacheInstance) {
                adsOnAdTimeOutShowNewEvent(200);
            }
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            //关闭视频 回调
            log("onAdHidden");
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            log("onAdLoadFailed: " + maxError.getMessage());
            notifyRequestAdFail(maxError.getMessage());
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            log(" onAdDisplayFailed :" + maxError.getMessage());
            notifyShowAdError(maxError.getCode(), maxError.getMessage());
        }
    };

    /**
     * Posts to the main thread 500 ms later and keeps the last non-null network name. The revenue
     * becomes ecpm and the bid price through notifyRequestAdSuccess, so with floor 1.0 a revenue
     * of 0.8 is reported and then answered as a loss.
     */
    private void notifyAdLoad(MaxAd maxAd) {
        if (maxAd == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String name = mIntersLoadName;
                if (maxAd.getNetworkName() != null) {
                    name = maxAd.getNetworkName();
                    mIntersLoadName = name;
                }
                log(" Inter Loaded name : " + name + " pid " + maxAd.getNetworkPlacement());
                ecpm = maxAd.getRevenue();
                setBidPlatformId(mIntersLoadName);
                notifyRequestAdSuccess(ecpm);
                log("id: " + adPlatConfig.platId + ", isBidding:" + isBidding());
            }
        }, 500);
    }

    /**
     * Only the exchange network name adds entries; a null or any other name leaves the map
     * unchanged.
     */
    private void setBidPlatformId(String mIntersLoadName) {
        if (mIntersLoadName == null) {
            return;
        }
        switch (mIntersLoadName) {
            case NETWORKNAME_EXCHANGE:
                extraReportParameter.put("platformId", 248);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }

    /**
     * The completion flag is cleared on the UI thread just before showAd. An ad that is not ready
     * is simply not shown, and no error is reported.
     */
    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                canReportVideoComplete = false;
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
            }
        });
    }

    /**
     * After a timeout the ad and its listener are kept, so an ad cached by requestC2STimeOut still
     * reports through maxAdListener.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null && !isTimeOut) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    /**
     * Caches only when loadAd ran and an ad object exists. The key mPid_adzTypeKey is the same one
     * startRequestAd and isRequestingC2SInstanceAds look up.
     */
    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " interstitialAd " + interstitialAd);
        if (isStartLoad && interstitialAd != null) {
            String pid = mPid + "_" + getPlatAdzCodeAdzTypeKey();
            MaxTimeOutAds maxTimeOutAds = new MaxTimeOutAds(pid, interstitialAd);
            if (!TextUtils.isEmpty(creativeId)) {
                maxTimeOutAds.setCreativeId(creativeId);
            } else {
                maxCreativeIdListener = maxTimeOutAds;
            }
            MaxAdsCache.putMaxAds(pid, maxTimeOutAds);
        }
    }

}

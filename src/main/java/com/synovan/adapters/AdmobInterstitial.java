/*
 * Loads and shows one AdMob interstitial for the configured ad unit and reports each stage to the
 * base adapter. startRequestAd resets the per-request flags and takes the ad unit id. It then
 * initializes the SDK and, on the UI thread, loads with mInterAdLoadListener. That listener stores
 * the loaded ad and checks the mediation adapter class name to tell AdMob's own ads from
 * third-party ones; it then attaches paid-event and full-screen callbacks that forward revenue,
 * show, click and close. isLoaded combines the loaded flag with a one-hour freshness limit,
 * startShowAd shows the stored ad, and onFinishClearCache drops it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.device.PriceFormatter;
import ads.ironsource.report.ReportManager;
import app.ads.listeners.InterstitialCallback;
import app.ads.AdsLogger;
import app.ads.ErrorMsgManager;
import app.ads.ReportAppPurchaseManager;

import com.renralin.core.AdsManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobInterstitial extends BaseInterstitialAdapter {

    public final static int ADPLAT_ID = 108;
    private InterstitialAd mInterstitialAd;
    /**
     * Set by the first onAdLoaded of a request and cleared on each new request, on clear and on
     * load failure; it also blocks duplicate onAdLoaded handling.
     */
    private boolean interstialLoaded = false;
    /**
     * isShow and isClick are reset by startRequestAd, so notifyShowAd and notifyClickAd each fire
     * at most once per loaded ad.
     */
    private boolean isShow = false;
    private boolean isClick = false;
    private String mPid;
    /**
     * Load time in seconds since the epoch; 0 means no expiry applies, which is what third-party
     * mediated ads get.
     */
    private long mInterLoadedTime = 0L;
    private String mIntersLoadName = "";
    /**
     * Seconds, not milliseconds, because it is compared with currentTimeMillis / 1000; 60 * 60 =
     * 3600.
     */
    private static long ONE_HOUR_TIME = 60 * 60;

    // 构造方法，获取上下文，配置信息，以及统计线上相关数据
    public AdmobInterstitial(Context context, InterstitialConfig c2SAdzCfg, AdPlatConfig app, InterstitialCallback c2sAdRpt) {
        super(context, c2SAdzCfg, app, c2sAdRpt);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public int getMediationType() {
        return 1;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    /**
     * 返回一个Request
     */
    private AdRequest getRequest() {
        // Depends on mPid, so it is only meaningful after startRequestAd has set the ad unit id.
        return AdRequestFactory.getInstance().getRequestWithBundle(ctx, null, adzConfig, mPid);
    }

    /**
     * 广告准备就绪
     */
    @Override
    public boolean isLoaded() {
        return interstialLoaded && isReadyShow();
    }

    /**
     * 是否可以展示 ? 暂时做了1小时的限制
     */
    private boolean isReadyShow() {
        // Example: loaded at 1,000 s and checked at 4,601 s gives 3,601, which exceeds 3,600, so
        // the ad counts as stale and isLoaded returns false.
        long showInterTime = System.currentTimeMillis() / 1000 - mInterLoadedTime;
        AdsLogger.LogE("showInterstitial time : " + showInterTime);
        // The mInterLoadedTime != 0 test keeps ads that never recorded a load time ready at any
        // age.
        if (mInterLoadedTime != 0 && showInterTime > ONE_HOUR_TIME) {
            AdsLogger.LogE("showInterstitial over time  ");
            return false;
        }
        return true;
    }

    /**
     * log日志打印
     */
    private void log(String msg) {
        String tag = "Interstitial";
        // Only the ad zone with code INTERSTITAL3 logs with the Home Interstitial tag; every other
        // zone logs as Interstitial.
        if (TextUtils.equals("INTERSTITAL3", adzConfig.adzCode)) {
            tag = "Home Interstitial";
        }
        String max = adPlatConfig.platId + "------Admob " + tag;
        AdsLogger.LogDByDebug(max + msg);
    }

    /**
     * 清理缓存
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        interstialLoaded = false;
        // 释放listener对象
        if (mInterAdLoadListener != null) mInterAdLoadListener = null;
        if (mInterstitialAd != null) mInterstitialAd = null;
    }

    /**
     * 请求超时
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd  ");
        // ctx must be an Activity; nothing is shown when it is null or finishing, and the posted
        // show does nothing if no ad has been stored yet.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show((Activity) ctx);
                    }
                }
            });
        }
    }

    /**
     * 请求广告
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        interstialLoaded = false;
        isShow = false;
        isClick = false;

        // Only the first comma-separated id is used, so "a,b" gives mPid "a"; an empty adIdVals
        // splits to one empty string and is rejected by the isEmpty check below.
        String[] strArr = adPlatConfig.adIdVals.split(",");
        if (strArr.length < 1) {
            return false;
        }
        mPid = strArr[0];
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // 初始化SDK
        AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener(){

            @Override
            public void onInitSucceed(Object o) {
                log("loadInters mInterstitialAd : " + mInterstitialAd);
                // Skips loading if the Activity went away while the SDK was initializing.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                ((Activity) ctx).runOnUiThread(() -> {
                    // setRotaRequestTime and reportUnionRequest run right after the load is
                    // issued, not when its result arrives.
                    InterstitialAd.load(ctx, mPid, getRequest(), mInterAdLoadListener);
                    // 设置轮询请求的时间
                    setRotaRequestTime();
                    // 上报请求联合率
                    reportUnionRequest();
                });
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        // true only means the request was started; success or failure arrives later through
        // mInterAdLoadListener.
        return true;
    }

    /**
     * 初始化广告监听
     */
    private InterstitialAdLoadCallback mInterAdLoadListener = new InterstitialAdLoadCallback() {

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            // 避免多次加载走调用多次
            if (!interstialLoaded) {
                interstialLoaded = true;
                log(" Loaded");
                // 保存InterstitialAd，用于其他地方调用
                mInterstitialAd = interstitialAd;
                // The response id serves as the creative id; it is null when the ad has no
                // response info, and it is captured for the paid-event listener below.
                final String creativeId = mInterstitialAd.getResponseInfo() != null ? mInterstitialAd.getResponseInfo().getResponseId() : null;
                if (mInterstitialAd.getResponseInfo() != null) {
                    mIntersLoadName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                    // 保存创意ID
                    log(" creativeId:" + creativeId);
                    setCreativeId(creativeId);
                }

                log("  Loaded name : " + mIntersLoadName);
                // 非admob自身广告
                if (!TextUtils.equals(mIntersLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)) {
                    canReportData = false;
                    mInterLoadedTime = 0L;
                } else {
                    // 上报成功，以及统计轮询率等数据
                    canReportData = true;
                    mInterLoadedTime = System.currentTimeMillis() / 1000;
                    reportRequestAd();
                }
                notifyRequestAdSuccess();
                // 统计总的请求成功数
                ErrorMsgManager.getInstance().reportAdSuccess();

                // 收益回调
                mInterstitialAd.setOnPaidEventListener(adValue -> {
                    AdsLogger.LogE(" onPaidEvent mInterstitialAd adValue.getValueMicros() : " + adValue.getValueMicros());
                    // 微单位，除以1000000得到货币值
                    double value = (double) adValue.getValueMicros() / 1000000d;
                    ReportAppPurchaseManager.PurchaseInfo purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(value, adPlatConfig.platId, getNewEventAdzCode(), mIntersLoadName, isIntToVideo() ? 1 : -1);
                    purchaseInfo.setPrecisionType(adValue.getPrecisionType());
                    // admob自身广告需要补充创意ID
                    if (TextUtils.equals(mIntersLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)) {
                        purchaseInfo.setCreativeId(creativeId);
                    }
                    // 是否可以上报admob收益信息
                    if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(purchaseInfo, adzConfig.priceFilterMap)) {
                        return;
                    }
                    // 收益为0时不处理
                    if (adValue.getValueMicros() <= 0) return;
                    // 保存用户价值分组价格
                    if (!isBidding()) {
                        saveUserValueGroupPrice(value);
                    }
                    // 回调ecpm
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, (double) adValue.getValueMicros() / 1000000d);

                    String price = PriceFormatter.formatDouble(adValue.getValueMicros());
                    // AdMob's own ads report the price directly; for others it goes to the current
                    // show id for this ad zone if one exists, otherwise it is saved under the zone
                    // id.
                    if (TextUtils.equals(mIntersLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)) {
                        reportAdvPrice(price, 1);
                    } else {
                        // 三方广告若有展示ID，直接上报，否则先保存
                        String showId = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                        if (!TextUtils.isEmpty(showId)) {
                            ReportManager.getInstance().reportPrice(showId, price, mPid);
                        } else {
                            ReportManager.getInstance().saveShowPrice(adzConfig.adzId, price);
                        }
                    }
                    // 上报联合广告的收益值
                    reportUnionAdvPrice(price);
                });
                // 设置广告展示回调
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        log(" onAdClicked");
                        if (!isClick) {
                            notifyClickAd();
                            isClick = true;
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        log(" Closed");
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        log(" onAdFailedToShowFullScreenContent");
                        notifyShowAdError(adError.getCode(), adError.getMessage());
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        log(" onAdImpression");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        log(" Opened");
                        if (!isShow) {
                            notifyShowAd();
                            isShow = true;
                        }
                    }
                });
            }
        }

        // 请求失败
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // A failure always counts the request, while a success counts it only for AdMob's own
            // ads.
            interstialLoaded = false;
            // 统计请求次数
            reportRequestAd();
            log("FailedToLoad = " + loadAdError.getCode());
            // 上报请求失败， 用于轮询上报
            notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());
            // 统计请求失败
            ErrorMsgManager.ErrorMsg msg = new ErrorMsgManager.ErrorMsg(loadAdError.getCode(), loadAdError.getMessage());
            ErrorMsgManager.getInstance().reportErrorMsg(msg);
        }
    };
}

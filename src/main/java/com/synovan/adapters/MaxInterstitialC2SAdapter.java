/*
 * Loads and shows an AppLovin MAX interstitial inside the base interstitial flow. startRequestAd
 * checks the pid and the activity, sets up AppLovin through AppLovinManager, and on init success
 * either reuses an ad parked by an earlier timed-out request or builds and loads a new one. MAX
 * load, display and revenue callbacks become the base class notify and report calls; load results
 * and revenue reports are posted to the main thread after a delay. creativeId and
 * maxCreativeIdListener link the live ad to its parked copy, so a creative id that arrives late
 * still reaches whoever holds the ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.AdsLogger;
import app.ads.AdsUtil2;
import app.ads.BiddingReportManager;
import app.ads.ReportAppPurchaseManager;
import app.device.PriceFormatter;
import ads.ironsource.report.MaxReportManager;

import com.renralin.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import gson.config.bean.local.VirIds;

import java.util.HashMap;
import java.util.List;
import ad.config.AdPlatConfig;
import app.ads.listeners.InterstitialCallback;
import ad.config.InterstitialConfig;
import ad.config.AdConfig2;

/**
 * Client-to-server bidding interstitial through AppLovin MAX. A loaded ad that outlives a
 * timed-out request is stored in MaxAdsCache under "pid_adzKey", and the next request takes it from
 * there.
 */
public class MaxInterstitialC2SAdapter extends BaseInterstitialAdapter {
    public static final int ADPLAT_C2S_ID = 859;//c2s
    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    private MaxInterstitialAd interstitialAd;

    private String mPid;

    /**
     * Set only in loadAd; requestC2STimeOut parks the ad only when this is true, so an ad this
     * instance took from the cache is not parked again unless it also ran loadAd.
     */
    private boolean isStartLoad;
    private AdConfig2 mVirIds = null;
    private String childPlacementId;


    /**
     * True once the ad came from MaxAdsCache; onAdDisplayed then also calls
     * adsOnAdTimeOutShowNewEvent.
     */
    private boolean isCacheInstance;
    /**
     * Filled by setBidPlatformId, emptied at the start of each startRequestAd and handed out by
     * getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<String, Object>();

    /**
     * Revenue of the loaded ad, reset to 0 in loadAd and possibly raised to floorPrice by
     * isErrorMetaPrice.
     */
    private double ecpm = 0;
    /**
     * Written in notifyAdLoad only when the price was lifted to the floor or was zero or less.
     */
    private String adNetWorkName = "";

    /**
     * The parked MaxTimeOutAds entry when the ad timed out before its creative id arrived;
     * loadAd's review listener forwards later ids to it.
     */
    private MaxAdReviewListener maxCreativeIdListener;

    public MaxInterstitialC2SAdapter(Context ctx, InterstitialConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialCallback adReport) {
        super(ctx, adzConfig, adPlatConfig, adReport);
    }

    @Override
    public int getMediationType() {
        return 3;
    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        }
        return false;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    /**
     * Raises ecpm as a side effect. With ecpm 0.5, floorPrice 1.2 and name "facebook" (case is
     * ignored), ecpm becomes 1.2 and the result is true; with ecpm 2.0 nothing changes and the
     * result is false.
     */
    private boolean isErrorMetaPrice(String name) {
        if (ecpm < floorPrice && "Facebook".equalsIgnoreCase(name)) {
            ecpm = floorPrice;
            return true;
        }
        return false;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    /**
     * 带缓存实例，是否在请求中
     */
    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        // A value of only commas, such as ",", splits to an empty array and gives false here.
        String[] params = adPlatConfig.adIdVals.split(",");
        //加载参数
        if (params.length < 1) {
            return false;
        }

        String pid = params[0];
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        // For example pid "abc" gives "abc_" followed by getPlatAdzCodeAdzTypeKey(), the same key
        // that requestC2STimeOut and startRequestAd use.
        String cacheKey = pid + "_" + getPlatAdzCodeAdzTypeKey();
        MaxTimeOutAds eventLog = MaxAdsCache.getMaxAds(cacheKey);
        if (eventLog == null) {
            return false;
        } else {
            // True only while a parked entry exists whose ad has not loaded yet; no entry, or a
            // loaded one, gives false.
            return !eventLog.isLoadAds();
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Only dropped when the request did not time out; after a timeout requestC2STimeOut may
        // have parked this ad in MaxAdsCache, where a later request can still use it.
        if (interstitialAd != null && !isTimeOut) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    /**
     * Reports one bid request for each virtual id whose bidding is 1; loadAd calls it right after
     * loading starts.
     */
    public void reportChildBidRequest() {
        List<VirIds> list = adPlatConfig.admobPlatVirIds;
        if (list != null && !list.isEmpty()) {
            for (VirIds virIds : list) {
                if (virIds.getBidding() == 1) {
                    reportBidPriceRequest(virIds.getPlatformId(), virIds.getAdzPlat(), virIds.getVirId(), 3, adPlatConfig.platId);
                }
            }
        }
    }

    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " interstitialAd " + interstitialAd);
        // Parks only an ad this instance started loading. The entry keeps the ad and the rota
        // start time so the next request can take over both.
        if (isStartLoad && interstitialAd != null) {
            String cacheKey = mPid + "_" + getPlatAdzCodeAdzTypeKey();
            MaxTimeOutAds eventLog = new MaxTimeOutAds(cacheKey, interstitialAd);
            eventLog.setStartRotaRequestTime(getStartRotaRequestTime());
            // A known creative id is stored now; if there is none yet, the entry becomes
            // maxCreativeIdListener and gets the id later from loadAd's review listener.
            if (!TextUtils.isEmpty(creativeId)) {
                eventLog.setCreativeId(creativeId);
            } else {
                maxCreativeIdListener = eventLog;
            }
            MaxAdsCache.putMaxAds(cacheKey, eventLog);
        }
    }

    @Override
    public boolean startRequestAd() {
        if (extraReportParameter.size() > 0) {
            // Emptied so extras from an earlier load do not carry into this request.
            extraReportParameter.clear();
        }

        String[] params = adPlatConfig.adIdVals.split(",");
        //加载参数
        if (params.length < 1) {
            return false;
        }

        mPid = params[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx must be an Activity, because the cast would throw ClassCastException for any other
        // Context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }


        // When AppLovinManager is not set to initialize at request time, the request is refused.
        if (!AppLovinManager.getInstance().InitAtRequest()) { //在请求时初始化
            return false;
        }
        AppLovinManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        // Returns true before anything loads; the ad is loaded or reused only when onInitSucceed
        // runs.
        AppLovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitFail(Object o) {
                log("onInitFail");
            }

            @Override
            public void onInitSucceed(Object o) {
                log("onInitSucceed");
                if (ctx == null || ((Activity) ctx).isFinishing()) {//activity被销毁
                    return;
                }
                // A request that already timed out must not start a load or claim a parked ad.
                if (isTimeOut) {//请求超时退出
                    return;
                }
                String cacheKey = mPid + "_" + getPlatAdzCodeAdzTypeKey();
                MaxTimeOutAds eventLog = MaxAdsCache.getMaxAds(cacheKey);
                // An entry that exists but has not loaded matches neither branch, so this request
                // neither loads a new ad nor reuses that one.
                if (eventLog == null) {//没有缓存的，重新实例化
                    loadAd(); //加载广告
                } else if (eventLog.isLoadAds() && eventLog.getInterstitialAd() != null) {//有缓存
                    log("存在缓存，直接使用");
                    isCacheInstance = true;
                    // The entry is removed first so no other request takes the same ad. Its
                    // listener is then switched to maxAdListener so callbacks reach this instance.
                    MaxAdsCache.removeMaxAds(cacheKey);
                    // Keeps the start time of the request that first loaded the ad.
                    setStartRotaRequestTime(eventLog.getStartRotaRequestTime());
                    interstitialAd = eventLog.getInterstitialAd();
                    interstitialAd.setListener(maxAdListener);
                    if (!TextUtils.isEmpty(eventLog.getCreativeId())) {
                        setCreativeId(eventLog.getCreativeId());
                    } else {
                        // The id is not known yet, so the entry is given a listener that sets it
                        // on this adapter once MAX generates it.
                        eventLog.setMaxAdReviewListener(new MaxAdReviewListener() {
                            @Override
                            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                                setCreativeId(s);
                            }
                        });
                    }
                    // Reports the load from the ad info saved with the entry; notifyAdLoad does
                    // nothing if that info is null.
                    notifyAdLoad(eventLog.getAdInfo());
                }
            }
        });

        return true;
    }

    private void loadAd() {
        isStartLoad = true;
        interstitialAd = new MaxInterstitialAd(mPid, (Activity) ctx);
        // AmazonManager is handed the new ad before listeners are set and before loading starts.
        AmazonManager.getInstance().addMaxAmazonInterstitial(ctx,adzConfig,interstitialAd);
        ecpm = 0;
        interstitialAd.setListener(maxAdListener);
        interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                // Forwards the id to the parked entry when this ad was parked before its id
                // arrived.
                if (maxCreativeIdListener != null) {
                    maxCreativeIdListener.onCreativeIdGenerated(creativeId, maxAd);
                }
            }
        });


        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {

                log("onAdRevenuePaid " + ad);
                if (ad != null) {
                    double singleShowPrice = ad.getRevenue();
                    log("onAdRevenuePaid  singleShowPrice：" + singleShowPrice);
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());
                    String plateName = ad.getNetworkName();
                    boolean unionPlate = TextUtils.equals(plateName, NETWORKNAME)
                            || TextUtils.equals(plateName, NETWORKNAME_EXCHANGE);
                    boolean canReportPurchase = AdsUtil2.canReportPurchase(ad.getRevenue(), AdsUtil2.getAdzPlatByName(plateName), adzConfig.priceFilterMap);
                    String pid = AdNetworkHelper.getReportPid(ad, adzConfig, isBidding());
                    if (canReportPurchase) {
                        if (ad.getRevenue() > 0) {
                            // Revenue is scaled by one million before formatting; for example
                            // 0.0015 becomes 1500.
                            String price = PriceFormatter.formatDouble(ad.getRevenue() * 1000000);
                            // The two AppLovin network names report through reportAdvPrice, while
                            // other networks report through MaxReportManager under the report pid;
                            // reportUnionAdvPrice runs in both cases.
                            if (unionPlate) {
                                reportAdvPrice(price, 1);
                            } else {
                                MaxReportManager.getInstance().reportPrice(pid, price, mPid);
                            }
                            reportUnionAdvPrice(price);
                        }

                    }
                    // Built for every paid event whether or not a price may be reported;
                    // canReportPurchase is passed on with it. The last argument is 1 for
                    // interstitial-to-video and -1 otherwise.
                    ReportAppPurchaseManager.PurchaseInfo purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(ad.getRevenue(), adPlatConfig.platId, getNewEventAdzCode(), plateName, isIntToVideo() ? 1 : -1);
                    purchaseInfo.setPrecisionTypeStr(ad.getRevenuePrecision());
                    reportMaxValue(purchaseInfo, unionPlate, pid, canReportPurchase);
                }
            }

        });
        interstitialAd.loadAd();
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
    }

    private void reportMaxValue(ReportAppPurchaseManager.PurchaseInfo purchaseInfo, boolean unionPlate, String pid, boolean canReportPrice) {
        // creativeId is read when the task runs 2000 ms later, not when it is posted, so an id set
        // by the review listener within that time is included.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                purchaseInfo.setCreativeIdPrimary(MaxInterstitialC2SAdapter.this.creativeId);
                if (unionPlate) {
                    purchaseInfo.setCreativeId(MaxInterstitialC2SAdapter.this.creativeId);
                } else {
                    // For other networks the creative id is looked up in MaxReportManager by
                    // report pid instead of using this adapter's own.
                    String creativeId = MaxReportManager.getInstance().getCreativeId(pid);
                    purchaseInfo.setCreativeId(creativeId);
                }
                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(purchaseInfo, canReportPrice);
            }
        }, 2000);
    }

    /**
     * Public and shared, because a reused cached ad is switched to this same listener in
     * startRequestAd.
     */
    public MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            log(" onAdLoaded ");
            notifyAdLoad(ad);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log(" onAdDisplayed ");
            notifyShowAd();
            if (isCacheInstance) {
                adsOnAdTimeOutShowNewEvent(200);
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log(" onAdHidden ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(String add, MaxError error) {
            log(" onAdLoadFailed : " + error.getMessage());
            notifyRequestAdFail(error.getMessage());
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log(" onAdDisplayFailed :" + error.getMessage());
            notifyShowAdError(error.getCode(), error.getMessage());
        }
    };

    private void notifyAdLoad(final MaxAd ad) {
        // A null ad gives no load notification at all, so the request stays unanswered here.
        if (ad == null) {
            return;
        }
        // The load is reported 500 ms later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String networkName = "";
                if (ad != null && ad.getNetworkName() != null) {
                    networkName = ad.getNetworkName();
                }
                log(" Inter Loaded name : " + networkName + " pid " + ad.getNetworkPlacement());
                childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(networkName, ad.getNetworkPlacement(), adzConfig, mPid);
                mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
                ecpm = ad.getRevenue();
                // isErrorMetaPrice runs first, so its floor raise happens before the ecpm <= 0
                // test. For example, Facebook with revenue 0 and floor 1.2 reports the raw revenue
                // 0 as a filled value and then notifies success at 1.2.
                if (isErrorMetaPrice(networkName) || ecpm <= 0) {
                    reportFilledValueEvent(networkName, childPlacementId, ad.getRevenue());
                    adNetWorkName = networkName;
                }
                // Runs before notifyRequestAdSuccess, so the report flags and extra parameters are
                // ready when success is reported.
                setBidPlatformId(networkName);
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
            }
        }, 500);
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Saves the bidding price under childPlacementId, which notifyAdLoad set, before the ad is
        // shown.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread because the ad can change between
                // the call and this run.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
            }
        }
        );
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Max C2S Interstitial ";
        AdsLogger.LogDByDebug(tag + msg);
    }


    private void setBidPlatformId(String name) {
        // name is never null here, because notifyAdLoad falls back to "". AppLovin itself only
        // turns data reporting on; the exchange adds fixed extras; any other network relies on
        // mVirIds.
        switch (name) {
            case NETWORKNAME:
                canReportData = true;
                break;
            case NETWORKNAME_EXCHANGE:
                extraReportParameter.put("platformId", 871);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                canReportData = true;
                break;
            default:
                canReportData = false;
                if (mVirIds == null) {
                    // Without a matching virtual id, bidding reports are turned off and no extras
                    // are added for this network.
                    canReportBidding = false;
                    return;
                }
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }

}

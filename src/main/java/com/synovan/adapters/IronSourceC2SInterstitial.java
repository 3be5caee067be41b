/*
 * Loads and shows ironSource LevelPlay interstitials as a client-to-server bidding source.
 * startRequestAd reads an app key and an instanceid from adIdVals and initializes through
 * IronSourceManager. It then reuses a loaded ad from IronSourceAdsCache, or else creates and loads
 * a new LevelPlayInterstitialAd. If a load that has already started times out, requestC2STimeOut
 * stores the instance under the same cache key so that a later request can pick it up.
 * notifyIronAdLoad turns the loaded ad info into a bid price, and for networks other than
 * ironsource it fills extraReportParameter. startShowAd registers an impression listener that
 * reports revenue, then shows the ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renralin.core.AdsManager;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import gson.config.bean.local.VirIds;

import app.device.PriceFormatter;
import ad.config.AdConfig2;
import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;
import ads.ironsource.report.IronsourceReportManager;
import app.ads.AdsLogger;
import app.ads.BiddingReportManager;
import app.ads.ReportAppPurchaseManager;

import java.util.HashMap;
import java.util.List;

/**
 * @Desc: ironSource C2S 插屏
 */
public class IronSourceC2SInterstitial extends BaseInterstitialAdapter {

    public static final int ADPLAT_C2S_ID = 235;

    /**
     * It is compared case-insensitively with the winning network in isErrorMetaPrice.
     */
    private static final String META_NETWORK = "facebook";

    /**
     * The switch in setBidPlatformId matches it exactly, including case.
     */
    private static final String NETWORKNAME = "ironsource";

    /**
     * Looked up in notifyIronAdLoad from childPlacementId; setBidPlatformId handles it being null.
     */
    private AdConfig2 mVirIds = null;

    /**
     * Filled only when the winning network is not ironsource. getExtraReportParameter returns this
     * same map, not a copy.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    private String instanceid;

    private LevelPlayInterstitialAd mInterstitialAd;

    /**
     * Set only once loadIronAds runs; requestC2STimeOut caches the instance only when this is
     * true.
     */
    private boolean isStartLoad;  //是否开始加载

    /**
     * True when the ad was taken from the cache; onAdDisplayed then also sends
     * adsOnAdTimeOutShowNewEvent(200).
     */
    private boolean isCacheInstance; //是否使用缓冲的单例ironsourceAds
    /**
     * Assigned in notifyIronAdLoad and used as the key for price reports in startShowAd.
     */
    private String childPlacementId;
    /**
     * Set only in the below-floor Meta branch of notifyIronAdLoad; otherwise it stays "".
     */
    private String adNetWorkName = "";

    public IronSourceC2SInterstitial(Context context, InterstitialConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialCallback adReport) {
        super(context, adzConfig, adPlatConfig, adReport);
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

    @Override
    public int getMediationType() {
        // The same literal 5 is passed to reportBidPriceRequest and stored as isSubPlat.
        return 5;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mInterstitialAd != null) {
            // The reference is cleared only when the request did not time out; after a timeout it
            // is left in place.
            if (!isTimeOut) {
                mInterstitialAd = null;
            }
        }
    }

    @Override
    public void requestC2STimeOut() {
        log(" requestC2STimeOut");
        if (isStartLoad && mInterstitialAd != null) {
            //开始了加载，缓存该实例
            String cacheKey = instanceid + "_" + getPlatAdzCodeAdzTypeKey();
            IronSourceAdCache ironSourceAdCache = new IronSourceAdCache(cacheKey, mInterstitialAd);
            ironSourceAdCache.setStartRotaRequestTime(getStartRotaRequestTime());
            IronSourceAdsCache.putIronSourceAds(cacheKey, ironSourceAdCache);
        }
    }

    @Override
    public boolean isRequestingC2SInstanceAds() {
        //缓存的实例是否仍在请求中
        IronSourceAdCache ironSourceAdCache = IronSourceAdsCache.getIronSourceAds(instanceid + "_" + getPlatAdzCodeAdzTypeKey());
        // The result is true only when a cached entry exists and its load has not yet finished.
        if (ironSourceAdCache == null) {
            return false;
        } else {
            return !ironSourceAdCache.isLoadAds();
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] apppkey_adplacementId = adPlatConfig.adIdVals.split(",");
        if (apppkey_adplacementId.length < 2) {
            return false;
        }
        String appkey = apppkey_adplacementId[0];
        instanceid = apppkey_adplacementId[1];
        log("appkey : " + appkey);
        log("instanceid : " + instanceid);

        // ctx is cast to Activity, so the null check must come first; an empty appkey or
        // instanceid is rejected as well.
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(instanceid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // In demand mode the method returns false without initializing or loading.
        if (IronSourceManager.getInstance().isDemandMode()) {
            return false;
        }
        IronSourceManager.getInstance().initIronsourceJhSDK(ctx, appkey, new IronSourceManager.InitCallback2() {
            @Override
            public void onInitSuccess() {
                // Initialization completes asynchronously, so the work is dropped if the activity
                // is finishing or the request has already timed out.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    return;
                }
                String cacheKey = instanceid + "_" + getPlatAdzCodeAdzTypeKey();
                IronSourceAdCache ironSourceAdCache = IronSourceAdsCache.getIronSourceAds(cacheKey);
                // With no cached entry, a fresh load starts. If an entry exists but has not
                // finished loading, nothing is started here.
                if (ironSourceAdCache == null) {
                    loadIronAds();
                } else {
                    //存在缓冲的单例
                    if (ironSourceAdCache.isLoadAds() && ironSourceAdCache.getInterstitialAd() != null) {
                        //广告是load状态,可以直接使用
                        log("存在缓存单例ironsourceAds 直接使用");
                        // The entry is removed before its ad is taken so no other request can
                        // reuse it. The listener is then pointed back at this adapter.
                        isCacheInstance = true;
                        setStartRotaRequestTime(ironSourceAdCache.getStartRotaRequestTime());
                        IronSourceAdsCache.removeIronSourceAds(cacheKey);
                        mInterstitialAd = ironSourceAdCache.getInterstitialAd();
                        mInterstitialAd.setListener(levelPlayInterstitialAdListener);
                        LevelPlayAdInfo levelPlayAdInfo = ironSourceAdCache.getInterAdInfo();
                        // The stored ad info is sent 500 ms later on the main thread, through the
                        // same notifyIronAdLoad path a fresh load uses.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyIronAdLoad(levelPlayAdInfo);
                            }
                        }, 500);
                    }
                }
            }
        });
        return true;
    }

    private void loadIronAds() {
        // The flag is set before loadAd so that a timeout during loading leads to caching in
        // requestC2STimeOut.
        isStartLoad = true;
        mInterstitialAd = new LevelPlayInterstitialAd(instanceid);
        mInterstitialAd.setListener(levelPlayInterstitialAdListener);
        // The rotation time and the bid-request reports are recorded before loadAd begins.
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
        mInterstitialAd.loadAd();
    }

    public void reportChildBidRequest() {
        List<VirIds> mAdzPlatVirIds = adPlatConfig.admobPlatVirIds;
        if (mAdzPlatVirIds != null && !mAdzPlatVirIds.isEmpty()) {
            for (VirIds virIds : mAdzPlatVirIds) {
                // Only child ids marked for bidding are reported, with mediation type 5 and the
                // parent platId.
                if (virIds.getBidding() == 1) {
                    reportBidPriceRequest(virIds.getPlatformId(), virIds.getAdzPlat(), virIds.getVirId(), 5, adPlatConfig.platId);
                }
            }
        }
    }

    @Override
    public boolean isLoaded() {
        log("interstitialAd isReady ");
        return mInterstitialAd != null && mInterstitialAd.isAdReady();
    }

    private void log(String content) {
        String basePlatTag = this.adPlatConfig.platId + "------Ironsource C2S Inter ";
        AdsLogger.LogDByDebug(basePlatTag + content);
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing())
            return;

        // The winning and losing prices are saved under childPlacementId before the ad is shown.
        IronsourceReportManager.getInstance().saveBiddingPrice(childPlacementId,getAdPrice(),getLosePrice(),getLosePlat());
        // The impression listener is registered for instanceid before showing, so the impression
        // from this show reaches it.
        IronSourceManager.getInstance().registerImpressionDataListener(instanceid, new IronSourceManager.ImpressionListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                log("onImpressionSuccess " + impressionData.toString());
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, impressionData.getRevenue());
                String adNetWork = impressionData.getAdNetwork();
                // Revenue from ironsource's own ads goes to reportAdvPrice; revenue from other
                // networks is reported under childPlacementId.
                boolean bidding = TextUtils.equals(adNetWork, "ironsource");
                if (impressionData.getRevenue() > 0) {
                    // Revenue is scaled by 1,000,000, so 0.0025 becomes 2500 before formatting.
                    // Zero revenue skips the price reports but still sends the purchase report.
                    String adPrice = PriceFormatter.formatDouble(impressionData.getRevenue() * 1000000);//换算成百万
                    if (bidding) {
                        reportAdvPrice(adPrice, 1);
                    } else {
                        IronsourceReportManager.getInstance().reportPrice(childPlacementId,adPrice,instanceid);
                    }
                    reportUnionAdvPrice(adPrice);
                }
                // The last argument is 1 when isIntToVideo is true and -1 otherwise.
                ReportAppPurchaseManager.PurchaseInfo purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(impressionData.getRevenue(), adPlatConfig.platId, getNewEventAdzCode(), adNetWork, isIntToVideo()?1:-1);
                purchaseInfo.setPrecisionTypeStr(impressionData.getPrecision());
                ReportAppPurchaseManager.getInstance().reportIrsAppPurchase(purchaseInfo);
            }
        });
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked on the UI thread; if the ad is not ready, no show happens
                // and no callback fires.
                if (mInterstitialAd.isAdReady()) {
                    log("IronSource showInterstitial ");
                    mInterstitialAd.showAd((Activity) ctx);
                }
            }
        });
    }

    public LevelPlayInterstitialAdListener levelPlayInterstitialAdListener = new LevelPlayInterstitialAdListener() {

        @Override
        public void onAdDisplayFailed(LevelPlayAdError levelPlayAdError, LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdDisplayFailed");
            notifyShowAdError(levelPlayAdError.getErrorCode(), levelPlayAdError.getErrorMessage());
        }

        @Override
        public void onAdLoadFailed(LevelPlayAdError error) {
            log(" onAdLoadFailed "+error.toString());
            notifyRequestAdFail(" onAdLoadFailed");
        }

        @Override
        public void onAdLoaded(LevelPlayAdInfo adInfo) {
            log(" onAdLoaded ");
            if (adInfo == null) {
                // A load with no ad info counts as a failure with an empty message.
                notifyRequestAdFail("");
            } else {
                notifyIronAdLoad(adInfo);
            }
        }

        @Override
        public void onAdDisplayed(LevelPlayAdInfo adInfo) {
            log("onAdDisplayed");
            notifyShowAd();
            // Only ads taken from the cache trigger this extra display event.
            if (isCacheInstance) {
                adsOnAdTimeOutShowNewEvent(200);
            }
        }

        @Override
        public void onAdInfoChanged(LevelPlayAdInfo adInfo) {
            log("onAdInfoChanged");
        }

        @Override
        public void onAdClicked(LevelPlayAdInfo adInfo) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(LevelPlayAdInfo adInfo) {
            log("onAdClosed");
            notifyCloseAd();
        }

    };

    private void notifyIronAdLoad(LevelPlayAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        log("notifyIronAdLoad adInfo: "+adInfo.toString());
        log("onInterAdLoaded network "+ adInfo.getAdNetwork() +" adUnit "+adInfo.getAdFormat()+" instanceName "+adInfo.getInstanceName()+" instanceId "+adInfo.getInstanceId()+" Revenue "+adInfo.getRevenue());
        //通知聚合这边ecpm
        childPlacementId = BiddingReportManager.getInstance().getIrsBiddingReportPid(adInfo.getAdNetwork(), adInfo.getInstanceId(),adzConfig,instanceid);
        // mVirIds must be set before setBidPlatformId reads it on the next line.
        mVirIds = BiddingReportManager.getInstance().getIrsVirIdsByUnitid(childPlacementId,instanceid);
        setBidPlatformId(adInfo.getAdNetwork());
        double ecpm = adInfo.getRevenue();
        // A Meta bid below the floor is raised to floorPrice and still succeeds: with floor 1.0
        // and revenue 0.4, success is reported at 1.0 and the raw 0.4 goes to the filled-value
        // event. Any other network succeeds only when ecpm > 0.
        if (isErrorMetaPrice(adInfo.getAdNetwork(),ecpm)) {
            ecpm = floorPrice;
            log( "isErrorMetaPrice ecpm "+ecpm);
            //Facebook 美元定价保底值
            reportFilledValueEvent(adInfo.getAdNetwork(), childPlacementId,adInfo.getRevenue());
            adNetWorkName = adInfo.getAdNetwork();
            notifyRequestAdSuccess(ecpm);
            reportUnionBidRequestSuccess(ecpm);
        } else {
            if (ecpm > 0) {
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
            } else {
                notifyRequestAdFail("");
            }
        }
    }

    /**
     * Meta渠道出价是否低于底价
     * @param metaPrice 出价
     */
    private boolean isErrorMetaPrice(String  network, double metaPrice){
        // Both conditions must hold, so a low bid from a network other than Meta is not clamped.
        return metaPrice < floorPrice && META_NETWORK.equalsIgnoreCase(network);
    }

    private void setBidPlatformId(String adNetwork) {
        switch (adNetwork) {
            case NETWORKNAME:
                // Ads from ironsource itself are reported directly and leave extraReportParameter
                // unchanged.
                canReportData = true;
                break;
            default://非当前渠道的广告曝光上报透传给下阶
                // Ads from other networks are passed on to the child id. Bidding reports depend on
                // that id's bidding flag, and with no matching id they are turned off.
                canReportData = false;
                if (mVirIds == null) {
                    canReportBidding = false;
                } else {
                    canReportBidding = mVirIds.bidding == 1;
                    extraReportParameter.put("platformId", mVirIds.platformId);
                    extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                    extraReportParameter.put("adIdVals", mVirIds.virId);
                    extraReportParameter.put("isSubPlat", 5);
                    extraReportParameter.put("pPlatId", adPlatConfig.platId);
                }
                break;
        }
    }

}

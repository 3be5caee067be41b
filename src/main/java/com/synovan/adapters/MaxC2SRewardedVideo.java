/*
 * Runs client-to-server AppLovin MAX rewarded video requests for BaseVideoAdapter and reports
 * their prices. startRequestAd reads the ad unit id, starts the AppLovin SDK, and on success
 * either takes over an ad kept in MaxAdsCache by an earlier timed-out request or calls loadAd for
 * a new one. requestC2STimeOut hands the in-flight ad to MaxAdsCache under the same id so a later
 * request can reuse it. maxRewardedAdListener relays callbacks to the base class, and notifyAdLoad
 * and the revenue listener report bid and revenue values after delays on the main thread.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import ad.config.AdConfig2;
import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.device.PriceFormatter;
import app.ads.listeners.AdCoreListener2;
import ads.ironsource.report.MaxReportManager;
import app.ads.AdsLogger;
import app.ads.AdsUtil2;
import app.ads.BiddingReportManager;
import app.ads.ReportAppPurchaseManager;

import gson.config.bean.local.VirIds;

import java.util.HashMap;
import java.util.List;

public class MaxC2SRewardedVideo extends BaseVideoAdapter {


    public static final int ADPLAT_C2S_ID = 859;
    /**
     * Ad unit id, the first element of adIdVals, set by startRequestAd; it is also the MaxAdsCache
     * key for timed-out ads.
     */
    private String mPid;

    private MaxRewardedAd rewardedAd;
    /**
     * Set true only by loadAd; requestC2STimeOut caches an ad only after a load has started.
     */
    private boolean isStartLoad;
    /**
     * Resolved in notifyAdLoad and used by startShowAd to save bidding prices.
     */
    private String childPlacementId;

    /**
     * Resolved in notifyAdLoad. Null means no match, which turns off bid reporting in
     * setBidPlatformId's default branch.
     */
    private AdConfig2 mVirIds = null;

    /**
     * Reset to 0 for each load, set from the loaded ad's revenue, and possibly raised to
     * floorPrice by isErrorMetaPrice.
     */
    private double ecpm = 0;

    /**
     * Cleared by each startRequestAd and filled by setBidPlatformId; getExtraReportParameter
     * returns this same map.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Set by requestC2STimeOut when the creative id is not known yet, so loadAd's review callback
     * can forward the id to the cache entry.
     */
    private MaxAdReviewListener maxCreativeIdListener;
    /**
     * Set only when a cached timed-out ad is reused; onAdDisplayed then sends an extra event.
     */
    private boolean isCacheInstance ;
    /**
     * Stays empty unless notifyAdLoad takes its price-correction branch.
     */
    private String adNetWorkName = "";

    public MaxC2SRewardedVideo(Context context, VideoConfig adzConfig, AdPlatConfig adPlatConfig, AdCoreListener2 adReport) {
        super(context, adzConfig, adPlatConfig, adReport);
    }

    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    @Override
    public int getMediationType() {
        return 3;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (rewardedAd != null) {
            // After a timeout, the reference and its listener are kept, because requestC2STimeOut
            // may have put this same ad into MaxAdsCache.
            if (!isTimeOut){
                rewardedAd.setListener(null);
                rewardedAd = null;
            }

        }
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public boolean isLoaded() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            log(" isLoad true : " );
            return true;
        }
        return false;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " rewardedAd " + rewardedAd);
        // An ad is cached only if loadAd ran and created it. The entry keeps the rota start time,
        // so a later reuse can restore it.
        if (isStartLoad && rewardedAd != null) {
            MaxTimeOutAds maxTimeOutAds = new MaxTimeOutAds(mPid, rewardedAd);
            maxTimeOutAds.setStartRotaRequestTime(getStartRotaRequestTime());
            // Without a creative id yet, the entry becomes the forward target of loadAd's review
            // callback.
            if (!TextUtils.isEmpty(creativeId)) {
                maxTimeOutAds.setCreativeId(creativeId);
            } else {
                maxCreativeIdListener = maxTimeOutAds;
            }

            MaxAdsCache.putMaxAds(mPid, maxTimeOutAds);
        }
    }

    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        // Splitting an empty adIdVals gives one empty element, which the emptiness check rejects.
        // The method is true only when a cache entry exists for the id and has not finished
        // loading.
        String[] entryDatas = adPlatConfig.adIdVals.split(",");
        if (entryDatas.length < 1) {
            return false;
        }
        String pid = entryDatas[0];
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        MaxTimeOutAds maxTimeOutAds = MaxAdsCache.getMaxAds(pid);
        if (maxTimeOutAds == null) {
            return false;
        }
        return !maxTimeOutAds.isLoadAds();
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    private void log(String msg) {
        msg = adPlatConfig.platId + "------" + "Max C2S Video " + msg;
        AdsLogger.LogDByDebug(msg);
    }

    @Override
    public boolean startRequestAd() {

        // Clears report parameters from the previous load's network so they do not carry into this
        // request.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }

        String[] entryDatas = adPlatConfig.adIdVals.split(",");
        if (entryDatas.length < 1) {
            return false;
        }

        mPid = entryDatas[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }


        // A false result from InitAtRequest stops the request before the SDK is touched.
        if (!AppLovinManager.getInstance().InitAtRequest()) {
            return false;
        }

        AppLovinManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");

        AppLovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("onInitSucceed");
                // An init that finishes after a timeout or after the Activity finishes starts no
                // load.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    return;
                }

                MaxTimeOutAds maxTimeOutAds = MaxAdsCache.getMaxAds(mPid);
                if (maxTimeOutAds == null) {
                    loadAd();
                } else {
                    // reuse the ad kept by an earlier request that timed out
                    if (maxTimeOutAds.isLoadAds() && maxTimeOutAds.getRewardedAd() != null) {
                        // Only a loaded cached ad is taken. An entry that is still loading runs
                        // neither branch, so this callback starts no load.
                        log("存在缓存，直接使用");
                        isCacheInstance = true;
                        setStartRotaRequestTime(maxTimeOutAds.getStartRotaRequestTime());
                        // Removed from the cache before use so no other request takes the same
                        // instance. Its listener is switched to this adapter's, so later callbacks
                        // reach here.
                        MaxAdsCache.removeMaxAds(mPid);
                        rewardedAd = maxTimeOutAds.getRewardedAd();
                        rewardedAd.setListener(maxRewardedAdListener);

                        if (!TextUtils.isEmpty(maxTimeOutAds.getCreativeId())) {
                            setCreativeId(maxTimeOutAds.getCreativeId());
                        } else {
                            // The creative id may arrive after reuse; this callback stores it on
                            // this adapter when it does.
                            MaxAdReviewListener callBackCreativeId = new MaxAdReviewListener() {
                                @Override
                                public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                                    setCreativeId(s);
                                }
                            };
                            maxTimeOutAds.setMaxAdReviewListener(callBackCreativeId);
                        }

                        // Reports the load through the same delayed path as a fresh load, using
                        // the ad info kept in the cache entry.
                        notifyAdLoad(maxTimeOutAds.getAdInfo());
                        return;
                    }
                }
            }

            @Override
            public void onInitFail(Object o) {
                log("onInitFail");
            }
        });

        // Returns true once init is requested; load success or failure is reported later through
        // callbacks.
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // Saves prices for the placement resolved at load time before the show is posted to the UI
        // thread.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.showAd();
                }
            }
        });
    }


    private void loadAd() {
        isStartLoad = true;
        // The ad is created for the unit id with the context cast to an Activity.
        rewardedAd = MaxRewardedAd.getInstance(mPid, (Activity) ctx);
        AmazonManager.getInstance().addMaxAmazonVideo(ctx, adzConfig, rewardedAd);
        // Cleared so a price from an earlier load is not reused before notifyAdLoad sets it.
        ecpm = 0;
        MaxAdReviewListener callBackCreativeId = new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:" + s);
                setCreativeId(s);
                // Forwards the id to the MaxAdsCache entry when a timeout happened before the id
                // was known.
                if (maxCreativeIdListener != null) {
                    maxCreativeIdListener.onCreativeIdGenerated(s, maxAd);
                }
            }
        };
        rewardedAd.setAdReviewListener(callBackCreativeId);
        rewardedAd.setListener(maxRewardedAdListener);
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                log("onAdRevenuePaid ad " + maxAd);
                double singleShowPrice = 0.0;
                if (maxAd != null) {
                    singleShowPrice = maxAd.getRevenue();
                    log("onAdRevenuePaid  singleShowPrice：" + singleShowPrice);
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, maxAd.getRevenue());



                    String networkName = maxAd.getNetworkName();
                    boolean isAppLovin = false;

                    // TextUtils.equals is null-safe, so a missing network name counts as a
                    // different network.
                    if (TextUtils.equals(networkName, NETWORKNAME) || TextUtils.equals(networkName, NETWORKNAME_EXCHANGE)) {
                        isAppLovin = true;
                    }
                    boolean isReport = AdsUtil2.canReportPurchase(maxAd.getRevenue(), AdsUtil2.getAdzPlatByName(networkName), adzConfig.priceFilterMap);
                    // This local mPid shadows the field; the ad unit field is reached as
                    // MaxC2SRewardedVideo.this.mPid below.
                    String mPid = AdNetworkHelper.getReportPid(maxAd, adzConfig, isBidding());
                    if (isReport && singleShowPrice > 0) {
                        // Revenue is sent in millionths, so 0.0123 times 1e6 gives about 12300
                        // before formatting.
                        String singleShowPriceStr = PriceFormatter.formatDouble(singleShowPrice * 1e6);

                        // AppLovin's own and exchange revenue goes through reportAdvPrice; revenue
                        // from other networks is reported under the resolved child pid.
                        if (isAppLovin) {
                            reportAdvPrice(singleShowPriceStr, 1);
                        } else {
                            MaxReportManager.getInstance().reportPrice(mPid, singleShowPriceStr, MaxC2SRewardedVideo.this.mPid);
                        }

                        reportUnionAdvPrice(singleShowPriceStr);
                    }
                    // Built and passed on even when isReport is false; reportMaxValue receives
                    // isReport to decide the reporting.
                    ReportAppPurchaseManager.PurchaseInfo  purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(maxAd.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, networkName, 0);
                    purchaseInfo.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                    reportMaxValue(purchaseInfo, isAppLovin, mPid, isReport);
                }
            }
        });
        rewardedAd.loadAd();

        // The request time and request reports are recorded after loadAd is issued, not after it
        // succeeds.
        setRotaRequestTime();

        reportChildBidRequest();

        reportUnionBidRequest();
    }

    /**
     * One listener is shared by fresh loads and by cached ads taken over in startRequestAd.
     */
    public MaxRewardedAdListener maxRewardedAdListener = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            log(" onAdLoaded");
            notifyAdLoad(ad);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log(" onAdDisplayed");
            notifyVideoStarted();
            // Only a reused cached ad triggers this extra event.
            if(isCacheInstance){
                adsOnAdTimeOutShowNewEvent(200);
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log(" onAdHidden");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            log("  onAdClicked : ");
            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(String adunitId, MaxError errorCode) {
            log("onAdLoadFailed: " + errorCode.getMessage());
            notifyRequestAdFail(errorCode.getMessage());
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError errorCode) {
            log("  onAdDisplayFailed : " );
            notifyShowAdError(errorCode.getCode(), errorCode.getMessage());
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            log(" onUserRewarded");
            // A reward first marks the video completed, then rewarded.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
            log("onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
            log(" onRewardedVideoCompleted");
        }

    };

    public void reportChildBidRequest(){
        List<VirIds> virIdsList = adPlatConfig.admobPlatVirIds;
        // A null or empty list reports nothing.
        if(virIdsList == null || virIdsList.isEmpty()){
            return;
        }
        for (VirIds virIds : virIdsList) {
            // Only entries whose bidding value is 1 get a bid request report.
            if(virIds.getBidding() == 1){
                reportBidPriceRequest(virIds.getPlatformId(), virIds.getAdzPlat(), virIds.getVirId(), 3, adPlatConfig.platId);
            }
        }
    }

    private void notifyAdLoad(MaxAd ad){
        log("notifyAdLoad");
        // A null ad reports neither success nor failure.
        if(ad == null){
            return;
        }
        // Delayed by 500 ms on the main looper, so the placement lookups and success reporting run
        // on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Defaults to an empty string so the switch in setBidPlatformId never receives
                // null.
                String name = "";
                if (ad.getNetworkName() != null) {
                    name = ad.getNetworkName();
                }
                log(" Video Loaded name : " + name + " pid " + ad.getNetworkPlacement());
                childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(name, ad.getNetworkPlacement(), adzConfig, mPid);

                mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);

                ecpm = ad.getRevenue();
                // If a revenue of 0.002 from the network matched in isErrorMetaPrice is below a
                // floor of 0.005, ecpm becomes 0.005 and success reports 0.005. The filled event
                // still reports the ad's own 0.002, and a revenue of 0 also takes this branch.
                if(isErrorMetaPrice(name) || ecpm <= 0){
                    reportFilledValueEvent(name,childPlacementId,ad.getRevenue());
                    adNetWorkName = name;
                }

                setBidPlatformId(name);

                MaxC2SRewardedVideo.this.notifyRequestAdSuccess(ecpm);

                reportUnionBidRequestSuccess(ecpm);
            }
        },500);

    }

    private void reportMaxValue(ReportAppPurchaseManager.PurchaseInfo  purchaseInfo, boolean isAppLovin, String pid, boolean isReport) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                purchaseInfo.setCreativeIdPrimary(creativeId);
                if (isAppLovin) {
                    purchaseInfo.setCreativeId(creativeId);
                } else {
                    // For other networks, the creative id is looked up by the resolved report pid.
                    String CreativeId = MaxReportManager.getInstance().getCreativeId(pid);
                    purchaseInfo.setCreativeId(CreativeId);
                }
                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(purchaseInfo, isReport);
            }
        }, 2000);
    }

    private void setBidPlatformId(String name) {
        switch (name) {
            // The two AppLovin names allow direct data reporting; the exchange name also adds
            // sub-platform parameters.
            case NETWORKNAME:
                canReportData = true;
                break;
            case NETWORKNAME_EXCHANGE:
                canReportData = true;
                extraReportParameter.put("platformId", 871);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
            // Any other network disables direct reporting, and bid reporting depends on a matched
            // mVirIds entry with bidding equal to 1.
            default:
                canReportData = false;
                if (mVirIds == null) {
                    canReportBidding = false;
                } else {
                    canReportBidding = mVirIds.bidding == 1;
                    extraReportParameter.put("platformId", mVirIds.platformId);
                    extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                    extraReportParameter.put("adIdVals", mVirIds.virId);
                    extraReportParameter.put("isSubPlat", 3);
                    extraReportParameter.put("pPlatId", adPlatConfig.platId);
                }
                break;
        }
    }

    private boolean isErrorMetaPrice(String name) {
        // The name match ignores case; only that network's price below floorPrice is raised to the
        // floor, and that case returns true.
        if(ecpm < floorPrice && "Facebook".equalsIgnoreCase(name)){
            ecpm = floorPrice;
            return true;
        }
        return false;
    }

}

/*
 * Runs AppLovin MAX app-open ads as a hot splash in waterfall or bidding mode, chosen by
 * isBidding. startRequestAd parses the placement id, resets per-request state and makes sure the
 * AppLovin SDK is initialized. loadAd then builds a fresh MaxAppOpenAd with the shared listeners
 * and sends request reports. When an ad loads, the winning network name decides whether data is
 * reported under this platform, as an exchange sub-platform or under a child virtual id, and ecpm
 * holds the price. Each paid-revenue callback reports the price, then queues a purchase report
 * that picks up creative ids after a 2-second delay.
 */
package com.jh.adapters;

import com.synovan.adapters.BaseHotSplashAd;
import com.synovan.adapters.AdNetworkHelper;
import com.synovan.adapters.AppBaseInitManager;
import com.synovan.adapters.AppLovinManager;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

import app.device.PriceFormatter;
import ad.config.AdConfig2;
import ad.config.AdPlatConfig;
import ad.config.SplashConfig;
import ads.ironsource.report.MaxReportManager;
import app.ads.listeners.AdCoreListener;
import app.ads.AdsLogger;
import app.ads.AdsUtil2;
import app.ads.BiddingReportManager;
import app.ads.ReportAppPurchaseManager;
import app.ads.ReportAppPurchaseManager.PurchaseInfo;

import gson.config.bean.local.VirIds;

import java.util.HashMap;
import java.util.List;

public class MaxHotSplash extends BaseHotSplashAd {
    /**
     * This is the current ad object; loadAd destroys and replaces it on each load.
     */
    private MaxAppOpenAd mMaxAppOpenAd;
    private String mPid ;
    private static final String TAG = "------Max HotSplash ";

    public static final int ADPLAT_ID = 760;
    public static final int ADPLAT_C2S_ID = 859;

    private AdConfig2 mVirIds = null;

    /**
     * Holds the revenue taken from the loaded MaxAd. It is reset to 0 in loadAd, may be raised by
     * isErrorMetaPrice, and is returned by getSDKPrice.
     */
    private double ecpm = 0;
    private String adNetWorkName = "";
    /**
     * Resolved in onAdLoaded from the winning network and placement. startShowAd uses it as the
     * key when saving the bidding price.
     */
    private String childPlacementId;
    private static final String NETWORK_NAME = "AppLovin";
    private static final String NETWORK_NAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    public MaxHotSplash(ViewGroup container, Context ctx, SplashConfig adzConfig,
                        AdPlatConfig adPlatConfig, AdCoreListener report) {
        super(container, ctx, adzConfig, adPlatConfig, report);
    }

    @Override
    public int getMediationType() {
        return 3;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    /**
     * Cleared at the start of each request, filled by setWFPlatformId or setBidPlatformId, and
     * returned by getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    /**
     * The floor is floorPrice in bidding mode and adPlatConfig.price otherwise. Only a "Facebook"
     * load, matched case-insensitively, that prices below the floor is raised to it. With a floor
     * of 0.02 and an ecpm of 0.005 from "facebook", ecpm becomes 0.02 and the method returns true.
     * The same numbers from "AppLovin" return false and leave ecpm unchanged.
     */
    private boolean isErrorMetaPrice(String adNetWorkName){
        double pricePice = 0;
        if (isBidding()) {
            pricePice = floorPrice;
        }else {
            pricePice = adPlatConfig.price;
        }
        if (ecpm < pricePice) {
            if ("Facebook".equalsIgnoreCase(adNetWorkName)) {
                ecpm = pricePice;
                return true;
            }
        }
        return false;
    }

    private void loadAd() {

        // Any previous ad is destroyed first, so the adapter holds only one MaxAppOpenAd at a
        // time.
        if (mMaxAppOpenAd != null){
            mMaxAppOpenAd.destroy();
            mMaxAppOpenAd = null;
        }
        // ecpm is reset so that a price from an earlier load does not carry into this one.
        ecpm = 0;
        mMaxAppOpenAd = new MaxAppOpenAd(mPid,ctx);
        mMaxAppOpenAd.setListener(maxAdListener);
        mMaxAppOpenAd.setRevenueListener(maxAdRevenueListener);
        // Bidding mode reports a bid request for each bidding child platform plus the union bid
        // request, while waterfall mode reports only the union request.
        if (isBidding()) {
            reportChildBidRequest();
            reportUnionBidRequest();
        }else{
            reportUnionRequest();
        }
        // The creative id from the review callback is stored through setCreativeId, and
        // reportMaxValue later reads it for purchase reports.
        mMaxAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:"+s);
                setCreativeId(s);
            }
        });
        mMaxAppOpenAd.loadAd();
        setRotaRequestTime();
    }

    @Override
    public boolean isLoaded() {
        // This is false until loadAd has created an ad and MAX reports it ready.
        return mMaxAppOpenAd != null && mMaxAppOpenAd.isReady();
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }
        if (extraReportParameter.size() > 0){
            extraReportParameter.clear();
        }
        String[] mAdIdValArr = adPlatConfig.adIdVals.split(",");
        // A value made only of commas splits into an empty array. A value such as ",abc" yields an
        // empty mPid, which the isEmpty check below rejects.
        if (mAdIdValArr.length < 1) {
            return false;
        }

        mPid = mAdIdValArr[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // The network name and creative id from the previous request are cleared before a new
        // load.
        adNetWorkName = "";
        setCreativeId("");

        // When the AppLovin manager does not allow init at request time, the request is refused.
        if (!AppLovinManager.getInstance().InitAtRequest()){
            return false;
        }
        // The mediation provider is set to "max" on the AppLovin SDK before initSDK runs.
        AppLovinManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        AppLovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // Init completes asynchronously, so the activity is checked again before loading.
                if(ctx == null || ((Activity)ctx).isFinishing()){
                    return;
                }
                log("onInitSucceed");
                loadAd();
            }

            @Override
            public void onInitFail(Object o) {
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // The bidding price, losing price and losing platform are saved for childPlacementId
        // before the ad is shown.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId,getAdPrice(),getLosePrice(),getLosePlat());
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded()) {
                    mMaxAppOpenAd.showAd();
                }   
            }
        });
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    private MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            // A load result that arrives after timeout, or once the activity is finishing, is
            // dropped without notifying.
            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            log("onAdLoaded ");
            String networkName = "";
            if (maxAd.getNetworkName() != null) {
                networkName = maxAd.getNetworkName();
            }

            log("mSplashLoadName: " + networkName);
            // The child report pid is resolved from the network name and network placement. The
            // virtual ids are then looked up for that pid under mPid.
            childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(networkName,maxAd.getNetworkPlacement(),adzConfig,mPid);
            mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId,mPid);
            ecpm  = maxAd.getRevenue();

            if (isErrorMetaPrice(networkName) || ecpm <= 0) {
                reportFilledValueEvent(networkName,childPlacementId,maxAd.getRevenue());
                adNetWorkName = networkName;
            }

            // Bidding mode passes ecpm along with the success notice and reports the bid result,
            // while waterfall mode notifies without a price.
            if (isBidding()) {
                setBidPlatformId(networkName);
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
            }else {
                setWFPlatformId(networkName);
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            log("onAdLoadFailed: " + "errorCode: " + maxError.getCode() + " errorMsg: " + maxError.getMessage());
            // Only waterfall mode reports the request here on failure, because bidding already
            // sent its bid-request reports in loadAd.
            if (!isBidding()){
                reportRequestAd();
            }
            notifyRequestAdFail(maxError.getMessage());
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log("onAdDisplayed: ");
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            log("onAdLoadFailed： " + "errorCode: " + maxError.getCode() + " errorMsg: " + maxError.getMessage());
            // The MAX error code and message are passed on unchanged as the show error.
            notifyShowAdError(maxError.getCode(),maxError.getMessage());
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            log("onAdHidden: ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            log("onAdClicked: ");
            notifyClickAd();
        }
    };

    /**
     * An "AppLovin" win reports the request under this platform, and an "APPLOVIN_EXCHANGE" win
     * reports it as sub-platform 805 with this platform as parent. Any other network turns off
     * canReportData and sends no report here.
     */
    private void setWFPlatformId(String networkName){
        switch (networkName) {
            case NETWORK_NAME:
                canReportData = true;
                reportRequestAd();
                break;
            case NETWORK_NAME_EXCHANGE:
                canReportData = true;
                extraReportParameter.put("platformId", 805);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
                break;
            default:
                canReportData = false;
                break;
        }
    }

    /**
     * Like setWFPlatformId, but the exchange is mapped to sub-platform 871 and no request report
     * is sent. Other networks fall back to the child virtual ids. canReportBidding follows their
     * bidding flag, or is false when none were found.
     */
    private void setBidPlatformId(String networkName){
        switch (networkName) {
            case NETWORK_NAME:
                canReportData = true;
                break;
            case NETWORK_NAME_EXCHANGE:
                canReportData = true;
                extraReportParameter.put("platformId", 871);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
            default:
                canReportData = false;
                if (mVirIds != null) {
                    canReportBidding = mVirIds.bidding == 1;
                    extraReportParameter.put("platformId", mVirIds.platformId);
                    extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                    extraReportParameter.put("adIdVals", mVirIds.virId);
                    extraReportParameter.put("isSubPlat", 3);
                    extraReportParameter.put("pPlatId", adPlatConfig.platId);
                }else {
                    canReportBidding = false;
                }
                return;
        }
    }

    /**
     * Reports a bid request for every child platform configured for bidding.
     */
    public void reportChildBidRequest() {
        // Only entries whose bidding flag is 1 are reported, each tagged with isSubPlat 3 and this
        // platform as parent. A null or empty list reports nothing.
        List<VirIds> virIds = adPlatConfig.admobPlatVirIds;
        if (virIds != null && !virIds.isEmpty()) {
            for (VirIds tmpVir : virIds) {
                if (tmpVir.getBidding() == 1) {
                    reportBidPriceRequest(tmpVir.getPlatformId(),tmpVir.getAdzPlat(),tmpVir.getVirId(),3, adPlatConfig.platId);
                }
            }
        }
    }

    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {

        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            log("onAdRevenuePaid " + maxAd);
            if (maxAd != null) {
                String networkName = maxAd.getNetworkName();
                boolean isReportPlatformData = false;
                // Revenue from AppLovin itself or its exchange counts as this platform's own data.
                // Revenue from any other network is reported through MaxReportManager instead.
                if (TextUtils.equals(networkName,NETWORK_NAME) || TextUtils.equals(networkName,NETWORK_NAME_EXCHANGE)){
                    isReportPlatformData = true;
                }
                // The price is sent only if the network passes the adzConfig price filter and the
                // revenue is positive.
                boolean tmpCanSendPrice  = AdsUtil2.canReportPurchase(maxAd.getRevenue(),AdsUtil2.getAdzPlatByName(networkName),adzConfig.priceFilterMap);
                String reportPid = AdNetworkHelper.getReportPid(maxAd,adzConfig,isBidding());
                if (tmpCanSendPrice && maxAd.getRevenue() > 0 ){
                    // Revenue is scaled by one million before formatting, so 0.0025 becomes 2500.
                    String payments = PriceFormatter.formatDouble(maxAd.getRevenue() * 1000000);
                    // Own-platform revenue goes through reportAdvPrice, and other networks go
                    // through MaxReportManager keyed on reportPid and mPid. The union price is
                    // reported in both cases.
                    if (isReportPlatformData){
                        reportAdvPrice(payments,1);
                    }else {
                        MaxReportManager.getInstance().reportPrice(reportPid, payments, mPid);
                    }
                    reportUnionAdvPrice(payments);
                }

                // The purchase info is built even when the price gate fails. The gate result is
                // passed along as canSendPrice.
                PurchaseInfo purchaseInfo = new PurchaseInfo(maxAd.getRevenue(),adPlatConfig.platId,adzConfig.adzCode,networkName);
                purchaseInfo.setPrecisionTypeStr(maxAd.getRevenuePrecision());

                reportMaxValue(purchaseInfo,isReportPlatformData,reportPid,tmpCanSendPrice);
            }
        }
    };

    private void reportMaxValue(PurchaseInfo purchaseInfo, boolean isReportPlatformData, String platformId,boolean canSendPrice){
        // The runnable runs on the main looper 2000 ms later and reads creativeId at that point,
        // so a creative id set during the delay is included.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                purchaseInfo.setCreativeIdPrimary(creativeId);
                if (isReportPlatformData) {
                    purchaseInfo.setCreativeId(creativeId);
                }else {
                    // For networks that are not AppLovin, the creative id is looked up in
                    // MaxReportManager by the report pid.
                    String childCreativeId = MaxReportManager.getInstance().getCreativeId(platformId);
                    purchaseInfo.setCreativeId(childCreativeId);
                }

                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(purchaseInfo,canSendPrice);
            }
        },2000L);
    }

    private void log(String msg) {
        // Bidding and waterfall instances log under different tags.
        if (isBidding()){
            AdsLogger.LogDByDebug(adPlatConfig.platId  +  "------Max C2S HotSplash " + msg);
        }else {
            AdsLogger.LogDByDebug(adPlatConfig.platId + TAG  +  msg);
        }

    }

}

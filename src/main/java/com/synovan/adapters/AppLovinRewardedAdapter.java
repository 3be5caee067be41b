/*
 * Requests an AppLovin MAX rewarded video once the AppLovin SDK is initialised, and reports prices
 * and revenue for the ad that fills. startRequestAd resets per-request state and takes the first
 * comma-separated entry of adIdVals as the MAX unit id. It runs loadAd from the initSDK success
 * callback. loadAd reuses the MaxRewardedAd while the unit id stays the same, installs review, ad
 * and revenue listeners, and starts the load. A fill is handled 200 ms later on the main thread,
 * where the network name sets the child placement, ecpm, report flags and extraReportParameter
 * before success is reported. Revenue callbacks turn the revenue into a price string for the
 * purchase reports and look up the creative id 2000 ms later.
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
import app.ads.ReportAppPurchaseManager.PurchaseInfo;

import gson.config.bean.local.VirIds;

import java.util.HashMap;
import java.util.List;

public class AppLovinRewardedAdapter extends BaseVideoAdapter {

    private String mPid;

    // 激励视频对象
    private MaxRewardedAd rewardedAd;
    private static final String NETWORKNAME = "AppLovin";
    // applovin 特殊的联盟渠道
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    // 平台id
    public static final int ADPLAT_ID = 760;
    private AdConfig2 mVirIds = null;

    /**
     * Revenue of the last loaded ad, reset to 0 by each loadAd and returned by getSDKPrice;
     * isErrorMetaPrice can raise it to adPlatConfig.price.
     */
    private double ecpm = 0d;
    private String childPlacementId;
    /**
     * Filled by setWFPlatformId when a fill arrives, cleared at the start of each request, and
     * handed out as-is by getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<String, Object>();
    /**
     * Set only in onAdLoaded when the Facebook price correction applies or the revenue is not
     * positive; otherwise it stays "" as startRequestAd leaves it.
     */
    private String adNetWorkName = "";

    public AppLovinRewardedAdapter(Context ctx, VideoConfig adzConfig, AdPlatConfig adPlatConfig, AdCoreListener2 adListener) {
        super(ctx, adzConfig, adPlatConfig, adListener);

    }

    @Override
    public boolean isLoaded() {
        // isReady is true only while a loaded ad is held that has not yet been shown.
        if (null != rewardedAd && rewardedAd.isReady()) {
            log(" isLoad true : ");
            return true;
        }
        return false;
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The bid price is saved under the child placement found by the latest onAdLoaded, before
        // the ad is shown.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again inside the runnable because the ad can be cleared or
                // used between posting and running.
                if (null != rewardedAd && rewardedAd.isReady()) {
                    rewardedAd.showAd();
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (null != rewardedAd) {
            // The listener is detached before the reference is dropped, so callbacks from that
            // instance no longer reach this adapter.
            rewardedAd.setListener(null);
            rewardedAd = null;
        }
    }

    @Override
    public int getMediationType() {
        // The same constant 3 is also passed to reportBidPriceRequest in reportChildBidRequest.
        return 3;
    }

    public void reportChildBidRequest() {
        // Only entries with getBidding() == 1 are reported; a null or empty list reports nothing.
        List<VirIds> adnetworks = adPlatConfig.admobPlatVirIds;
        if (adnetworks==null||adnetworks.isEmpty()){
            return;
        }
        for (VirIds virIds : adnetworks) {
            if(virIds.getBidding()==1) {
                reportBidPriceRequest(virIds.getPlatformId(), virIds.getAdzPlat(), virIds.getVirId(), 3, adPlatConfig.platId);
            }
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        setNeedOnHiddenReLoad(true);
        // Cleared so that keys written for an earlier fill, such as the exchange platform keys, do
        // not carry over into this request's reports.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        String[] adIdValArray = adPlatConfig.adIdVals.split(",");
        if (adIdValArray.length < 1) {
            return false;
        }
        String pid = adIdValArray[0];
        log("广告开始" + " pid : " + pid);
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Creative id and network name are reset so that values from the previous fill are not
        // reported for this one.
        setCreativeId("");
        adNetWorkName = "";
        if (!AppLovinManager.getInstance().InitAtRequest()) {
            return false;
        }
        AppLovinManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        // The load starts only from onInitSucceed, after the activity is checked again; this
        // method returns true before the SDK finishes initialising.
        AppLovinManager.getInstance().initSDK(ctx,"", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object data) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("onInitSucceed");
                AppLovinRewardedAdapter.this.loadAd(pid);
            }

            @Override
            public void onInitFail(Object msg) {

            }
        });
        return true;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    private boolean isErrorMetaPrice(String adNetWorkName) {
        // Example: with adPlatConfig.price 2.0 and a Facebook fill of revenue 0.5, ecpm becomes
        // 2.0 and true is returned; for any other network, or when ecpm is already at least the
        // price, nothing changes and false is returned.
        if (ecpm < adPlatConfig.price && "Facebook".equalsIgnoreCase(adNetWorkName)) {
            ecpm = adPlatConfig.price;
            return true;
        }
        return false;
    }

    private void loadAd(String pid) {
        // A new MAX instance, and with it the Amazon video registration, is made only when none
        // exists yet or the unit id has changed since the last load.
        if (this.rewardedAd == null || !pid.equals(mPid)) {
            this.rewardedAd = MaxRewardedAd.getInstance(pid, (Activity) ctx);
            AmazonManager.getInstance().addMaxAmazonVideo(ctx, adzConfig, this.rewardedAd);
        }

        mPid = pid;
        // Reset so getSDKPrice returns 0 until this load fills.
        ecpm = 0d;

        // All three listeners are installed again on every loadAd, before loadAd() is called, so
        // no callback of this load is missed.
        this.rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                String creativeId = s;
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });
        this.rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log(" onAdLoaded");
                // The fill is handled 200 ms later on the main looper; the timeout and activity
                // checks run at that moment, so a timeout within the delay drops the fill.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isTimeOut) {
                            return;
                        }
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        String adNetworkName = "";
                        // A null network name becomes "", since the switch in setWFPlatformId
                        // would throw on a null string.
                        if (null != maxAd.getNetworkName()) {
                            adNetworkName = maxAd.getNetworkName();
                        }
                        log(" Video Loaded name : " + adNetworkName + " pid " + maxAd.getNetworkPlacement());
                        childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(adNetworkName, maxAd.getNetworkPlacement(), adzConfig, mPid);
                        mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
                        ecpm = maxAd.getRevenue();
                        // isErrorMetaPrice runs first and may change ecpm. Example: a Facebook
                        // fill of revenue 0 with price 1.5 sets ecpm to 1.5, and the filled-value
                        // event still carries the raw revenue 0; a non-Facebook fill of revenue 0
                        // is reported through the ecpm <= 0 test.
                        if (isErrorMetaPrice(adNetworkName) || ecpm <= 0) {
                            reportFilledValueEvent(adNetworkName, childPlacementId, maxAd.getRevenue());
                            adNetWorkName = adNetworkName;
                        }
                        // setWFPlatformId runs before success is reported, so canReportData and
                        // extraReportParameter already match this fill when listeners read them.
                        setWFPlatformId(adNetworkName);
                        notifyWFRequestAdSuccessWithTimeOut();
                    }
                }, 200);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                log("onAdLoadFailed: " + maxError.getMessage());
                if (isTimeOut) {
                    return;
                }
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                reportRequestAd();

                notifyRequestAdFail(maxError.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" onAdDisplayed");
                notifyVideoStarted();

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" onAdHidden");
                notifyCloseVideoAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log("  onAdClicked : ");
                notifyClickAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log("  onAdDisplayFailed : ");
                notifyShowAdError(maxError.getCode(),maxError.getMessage());
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                log("onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                log(" onRewardedVideoCompleted");
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                log(" onUserRewarded");
                // Completion and reward are both reported only when the user is rewarded;
                // onRewardedVideoCompleted only logs.
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
        });
        this.rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                log("onAdRevenuePaid ad " + maxAd);
                if (maxAd != null) {
                    double singleShowPrice = maxAd.getRevenue();
                    log("onAdRevenuePaid  singleShowPrice：" + singleShowPrice);
                    // The user value group price is saved only for non-bidding requests.
                    if (!isBidding()) {
                        saveUserValueGroupPrice(singleShowPrice);
                    }

                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, maxAd.getRevenue());
                    String headerBidding = maxAd.getNetworkName();

                    // The fill counts as primary when the network name is exactly "AppLovin" or
                    // "APPLOVIN_EXCHANGE".
                    boolean isPrimaryPlatform = TextUtils.equals(headerBidding, NETWORKNAME) || TextUtils.equals(headerBidding, NETWORKNAME_EXCHANGE);
                    boolean isCanReportData = AdsUtil2.canReportPurchase(maxAd.getRevenue(), AdsUtil2.getAdzPlatByName(headerBidding), adzConfig.priceFilterMap);
                    String reportPid = AdNetworkHelper.getReportPid(maxAd, adzConfig, isBidding());
                    if (isCanReportData && maxAd.getRevenue() > 0) {
                        // Revenue is multiplied by one million before formatting; a revenue of
                        // 0.0025 passes 2500.0 to PriceFormatter.formatDouble.
                        String priceStr = PriceFormatter.formatDouble(maxAd.getRevenue() * 1000000.0);
                        // Primary fills report through reportAdvPrice; other networks report
                        // through MaxReportManager under reportPid. Both paths then report the
                        // union price.
                        if (isPrimaryPlatform) {
                            reportAdvPrice(priceStr, 1);
                        } else {
                            MaxReportManager.getInstance().reportPrice(reportPid, priceStr, mPid);
                        }
                        reportUnionAdvPrice(priceStr);
                    }
                    // The purchase record is built even when isCanReportData is false; the flag is
                    // passed on to reportMaxAppPurchase.
                    PurchaseInfo purchaseInfo = new PurchaseInfo(maxAd.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, headerBidding, 0);
                    purchaseInfo.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                    reportMaxValue(purchaseInfo, isPrimaryPlatform, reportPid, isCanReportData);

                }
            }
        });
        this.rewardedAd.loadAd();
        // Request time and union request are recorded right after the load is started, not when it
        // completes.
        setRotaRequestTime();
        reportUnionRequest();
    }

    private void log(String s) {
        String tag = this.adPlatConfig.platId + "------Max Video ";
        AdsLogger.LogDByDebug(tag + s);
    }

    private void setWFPlatformId(String headerBiddingCallBack) {
        // "APPLOVIN_EXCHANGE" also writes platformId, isSubPlat and pPlatId into
        // extraReportParameter; only the two AppLovin names enable reporting and call
        // reportRequestAd, and any other name turns canReportData off.
        switch (headerBiddingCallBack) {
            case NETWORKNAME_EXCHANGE:
                canReportData = true;
                extraReportParameter.put("platformId", 805);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
                break;
            case NETWORKNAME:
                canReportData = true;
                reportRequestAd();
                break;
            default:
                canReportData = false;
                break;
        }
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    /**
     * The isBidding argument receives isPrimaryPlatform from onAdRevenuePaid: true uses this
     * adapter's creativeId, false uses the id MaxReportManager holds for reportPid.
     */
    private void reportMaxValue(PurchaseInfo adsRevenueBean, boolean isBidding, String reportPid, boolean isCanReportData) {
        // Runs 2000 ms later on the main thread, so the creativeId field is read at that time, not
        // when the revenue was paid.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                if (isBidding) {

                    adsRevenueBean.setCreativeId(creativeId);

                } else {
                    // This local creativeId hides the field of the same name inside the else
                    // branch.
                    String creativeId = MaxReportManager.getInstance().getCreativeId(reportPid);
                    adsRevenueBean.setCreativeId(creativeId);
                }
                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(adsRevenueBean, isCanReportData);
            }
        }, 2000);
    }
}

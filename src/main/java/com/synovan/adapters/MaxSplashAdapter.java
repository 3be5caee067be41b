/*
 * Loads an AppLovin MAX app-open ad as a splash, in waterfall mode or as client-side bidding
 * depending on isBidding. startRequestAd takes the first configured id as the pid and clears
 * per-request report state. It then calls loadAd, which builds a fresh MaxAppOpenAd with load,
 * revenue and creative-id listeners. On load, the network name picks the child placement and
 * virtual ids used for reporting; bidding then reports the revenue as a price, while waterfall
 * reports success and shows at once. Revenue callbacks report the price when filters allow, and
 * two seconds later send a purchase record with creative ids.
 */
package com.synovan.adapters;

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

import ad.config.AdConfig2;
import ad.config.AdPlatConfig;
import ad.config.SplashConfig;
import app.ads.listeners.AdCallback;
import app.device.PriceFormatter;
import ads.ironsource.report.MaxReportManager;
import app.ads.AdsLogger;
import app.ads.AdsUtil2;
import app.ads.BiddingReportManager;
import app.ads.ReportAppPurchaseManager;

import gson.config.bean.local.VirIds;

import java.util.HashMap;
import java.util.List;

public class MaxSplashAdapter extends SplashBidAdapter {

    // 渠道ID
    public static final int ADPLAT_ID = 760;
    private final static String TAG = "------Max Splash ";
    /**
     * Replaced by a new instance on every loadAd.
     */
    private MaxAppOpenAd mMaxAppOpenAd;

    private String mPid;
    /**
     * Virtual ids for the child network that loaded, looked up in onAdLoaded. Null when none
     * match, and setBidPlatformId then disables bidding reports.
     */
    private AdConfig2 mVirIds = null;
    public static final int ADPLAT_C2S_ID = 859;
    /**
     * Chosen in onAdLoaded from the network name and placement. startShowAd saves the bid prices
     * under it.
     */
    private String childPlacementId;
    private static final String NETWORK_NAME = "AppLovin";
    private final static String NETWORK_NAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    /**
     * Revenue of the latest loaded ad. It is reset to 0 on each loadAd, so getSDKPrice returns 0
     * until a new ad loads.
     */
    private double ecpm = 0;
    /**
     * Cleared on each request, filled by setBidPlatformId or setWFPlatformId, and returned as-is
     * by getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public MaxSplashAdapter(ViewGroup viewGroup, Context context, SplashConfig adzConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup, context, adzConfig, adPlatConfig, adCallback);
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // Saves this ad's price, the losing price and the losing platform under the child
        // placement chosen at load time.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread. showAd runs only if the ad is still ready; otherwise
                // nothing is shown.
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
    public boolean isLoaded() {
        // Both an instance and SDK readiness are required.
        return mMaxAppOpenAd != null && mMaxAppOpenAd.isReady();
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Only the first id is used. "abc,xyz" gives pid "abc". A string of only commas, such as
        // ",,", splits to an empty array and returns false; an empty string gives pid "" and fails
        // the check below.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 1) {
            return false;
        }
        mPid = adIds[0];
        log("广告开始 pid : " + mPid);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // Resets the creative id so one from an earlier load is not reported with this ad.
        setCreativeId("");
        extraReportParameter.clear();
        // In bidding mode, each child virtual id marked as bidding first gets a bid request
        // report.
        if (isBidding()) {
            //检测是否推广到的广告源是否为子竞价广告
            reportChildBidRequest();
        }
        loadAd();
        return true;
    }

    @Override
    public double getSDKPrice() {
        // Negative revenue is reported as 0.
        return ecpm > 0 ? ecpm : 0;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    private void loadAd() {
        ecpm = 0;
        mMaxAppOpenAd = new MaxAppOpenAd(mPid, ctx);
        mMaxAppOpenAd.setListener(maxAdListener);
        mMaxAppOpenAd.setRevenueListener(maxAdRevenueListener);
        // The creative id arrives through this callback. reportMaxValue reads it later.
        mMaxAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:" + s);
                setCreativeId(s);
            }
        });
        mMaxAppOpenAd.loadAd();
    }

    private void log(String msg) {
        if (isBidding()) {
            AdsLogger.LogDByDebug(adPlatConfig.platId + "------Max C2S Splash " + msg);
        } else {
            AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
        }
    }

    private MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            // Callbacks after a timeout, or once the activity is finishing, are ignored and
            // nothing is reported.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoaded ");
            String mSplashLoadName = "";
            if (maxAd.getNetworkName() != null) {
                mSplashLoadName = maxAd.getNetworkName();
            }
            log("mSplashLoadName: " + mSplashLoadName);
            //子广告源上报策略
            childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(mSplashLoadName, maxAd.getNetworkPlacement(), adzConfig, mPid);
            //判断获取子广告源是否可以上报
            mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
            // MAX revenue for the ad is used directly as this adapter's ecpm.
            ecpm = maxAd.getRevenue();
            // Bidding reports the price and waits for the outcome. Waterfall reports success and
            // shows immediately.
            if (isBidding()) {
                setBidPlatformId(mSplashLoadName);
                notifyPriceSuccess(ecpm);
            } else {
                setWFPlatformId(mSplashLoadName);
                notifyRequestAdSuccess();
                startShowAd();
            }
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log("onAdDisplayed: ");
            notifyShowAd();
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

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadFailed: errorCode: " + maxError.getCode() + " errorMsg: " + maxError.getMessage());
            // Waterfall mode records the request before reporting the failure; bidding mode does
            // not.
            if (!isBidding()) {
                reportRequestAd();
            }
            notifyRequestAdFail(maxError.getMessage());
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            log("onAdLoadFailed: errorCode: " + maxError.getCode() + " errorMsg: " + maxError.getMessage());
            // A display failure also reports a close, so it is handled like a dismissal.
            notifyShowAdError(maxError.getCode(), maxError.getMessage());
            notifyCloseAd();
        }
    };

    /**
     * 广告收益回调
     */
    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            log("onAdRevenuePaid " + maxAd);
            if (maxAd != null) {
                String mSplashName = maxAd.getNetworkName();
                boolean isChildBidding = false;
                // Both AppLovin network names count as child bidding. Every other network goes
                // through MaxReportManager.
                if (TextUtils.equals(mSplashName, NETWORK_NAME) || TextUtils.equals(mSplashName, NETWORK_NAME_EXCHANGE)) {
                    isChildBidding = true;
                }
                //判断是否可以上报
                boolean canReport = AdsUtil2.canReportPurchase(maxAd.getRevenue(), AdsUtil2.getAdzPlatByName(mSplashName), adzConfig.priceFilterMap);
                String reportPid = AdNetworkHelper.getReportPid(maxAd, adzConfig, isBidding());
                // 上报ADX
                if (canReport) {
                    if (maxAd.getRevenue() > 0) {
                        // Revenue is scaled by one million before formatting. For example, 0.0025
                        // becomes 2500.
                        String precision = PriceFormatter.formatDouble(maxAd.getRevenue() * 1000000);
                        if (isChildBidding) {
                            reportAdvPrice(precision, 1);
                        } else {
                            MaxReportManager.getInstance().reportPrice(reportPid, precision, mPid);
                        }
                    }
                }
                // The purchase record is built even when canReport is false; the flag is passed on
                // to the reporter.
                ReportAppPurchaseManager.PurchaseInfo adsRevenueBean = new ReportAppPurchaseManager.PurchaseInfo(maxAd.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, mSplashName);
                adsRevenueBean.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                reportMaxValue(adsRevenueBean, isChildBidding, reportPid, canReport);
            }
        }
    };

    private void reportMaxValue(ReportAppPurchaseManager.PurchaseInfo adsRevenueBean, boolean chidBidding, String pid, boolean canReport) {
        // Runs 2000 ms later on the main thread. creativeId is read at run time, so an id
        // generated within that delay is still included.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                if (chidBidding) {
                    adsRevenueBean.setCreativeId(creativeId);
                } else {
                    // Non-AppLovin networks use the creative id that MaxReportManager keeps for
                    // the report pid.
                    String clipCreativeId = MaxReportManager.getInstance().getCreativeId(pid);
                    adsRevenueBean.setCreativeId(clipCreativeId);
                }
                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(adsRevenueBean, canReport);
            }
        }, 2000);
    }

    /**
     * Sends one bid request report, with type 3 and the parent platId, for each virtual id whose
     * bidding is 1. A null or empty list sends nothing.
     */
    public void reportChildBidRequest() {
        List<VirIds> listBeans = adPlatConfig.admobPlatVirIds;
        //判断当前广告源是否为子竞价广告源，如果上报请求
        if (listBeans != null && !listBeans.isEmpty()) {
            for (VirIds bean : listBeans) {
                if (bean.getBidding() == 1) {
                    reportBidPriceRequest(bean.getPlatformId(), bean.getAdzPlat(), bean.getVirId(), 3, adPlatConfig.platId);
                }
            }
        }
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    /**
     * 判断当前竞价广告源是否可以进行激励上报处理
     */
    private void setBidPlatformId(String loadName) {
        switch (loadName) {
            // The exchange network gets fixed platform id 871 and is marked as a sub platform
            // under this platId.
            case NETWORK_NAME_EXCHANGE:
                canReportData = true;
                extraReportParameter.put("platformId", 871);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
            // Direct AppLovin demand only enables data reporting and adds no extra parameters.
            case NETWORK_NAME:
                canReportData = true;
                break;
            default:
                canReportData = false;//不可以激励上报数据
                // Other networks with no virtual ids get no bidding report and no extra
                // parameters.
                if (mVirIds == null) {
                    canReportBidding = false;//不可以竞价激励上报
                    return;
                }
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;//可以竞价激励上报
                } else {
                    canReportBidding = false;//不可以竞价激励上报
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }

    private void setWFPlatformId(String loadName) {
        switch (loadName) {
            case NETWORK_NAME_EXCHANGE:
                canReportData = true;
                // Platform id written here is 859 minus 54, which is 805.
                extraReportParameter.put("platformId", ADPLAT_C2S_ID - 54);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                // Waterfall loads from either AppLovin network record the request right away.
                reportRequestAd();
                reportRequest();
                break;
            case NETWORK_NAME:
                canReportData = true;
                reportRequestAd();
                reportRequest();
                break;
            default:
                // Any other network disables data reporting and adds no parameters.
                canReportData = false;//不可以激励上报数据
                break;
        }
    }
}

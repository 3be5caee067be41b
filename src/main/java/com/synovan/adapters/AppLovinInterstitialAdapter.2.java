package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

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

import callback.C2SAdReport;
import config.AdConfig2;
import config.AdPlatConfig;
import config.C2SAdzConfig;
import format.AdCodeLookup;
import ads.ironsource.report.MaxReportManager;
import util.DebugLog;
import util.MaxBiddingHelper;
import util.PriceFilterHelper;
import util.PurchaseReporter;

/**
 * Interstitial adapter for AppLovin MAX. Loads through a single MAX unit id, reports the served
 * network's price and revenue, and only reports request data itself when the fill came from
 * AppLovin or its exchange.
 */
public class AppLovinInterstitialAdapter extends BaseInterstitialAdapter {

    //平台id
    public static final int ADPLAT_ID = 760;
    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    private MaxInterstitialAd interstitialAd;
    private String mPid;
    private AdConfig2 mVirIds = null;
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    private String adNetWorkName = "";
    private String childPlacementId;
    private double ecpm = 0;

    public AppLovinInterstitialAdapter(Context context, C2SAdzConfig adzConfig, AdPlatConfig adPlatConfig, C2SAdReport c2SAdReport) {
        super(context, adzConfig, adPlatConfig, c2SAdReport);
    }

    /**
     * 判断 meta 的上报价格是否有效
     *
     * @param adNetworkName 广告网络名
     * @return true 需要取配置的价格
     */
    private boolean isErrorMetaPrice(String adNetworkName) {
        // The ecpm is overwritten here as a side effect, so callers read the configured price
        // afterwards. The override applies only to "Facebook" fills priced below
        // adPlatConfig.price; e.g. revenue 0.5 with configured price 2.0 becomes 2.0.
        if (ecpm < adPlatConfig.price) {
            //如果 meta 价格低于配置价格，按配置价格来
            if ("Facebook".equalsIgnoreCase(adNetworkName)) {
                ecpm = adPlatConfig.price;
                return true;
            }
        }

        return false;
    }


    private void loadAd(String mid) {
        // A new MaxInterstitialAd is built only when there is none yet or the unit id changed. A
        // repeat load with the same id reuses the instance, but the listeners below are still
        // replaced.
        if (interstitialAd == null || !mid.equals(mPid)) {
            interstitialAd = new MaxInterstitialAd(mid, (Activity) ctx);
            AmazonManager.getInstance().addMaxAmazonInterstitial(ctx, adzConfig, interstitialAd);
        }
        mPid = mid;

        // Reset before each load so getSDKPrice does not return the previous fill's price while
        // this request is pending.
        ecpm = 0;
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                log(" onAdLoaded");
                // Work is delayed 200 ms on the main thread. The timeout flag and the activity
                // state are checked again after the delay, so a late fill is dropped and not
                // reported.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isTimeOut) {
                            {
                                if (ctx != null && !((Activity) ctx).isFinishing()) {

                                    String networkName;
                                    if (maxAd.getNetworkName() != null) {
                                        networkName = maxAd.getNetworkName();
                                    } else {
                                        networkName = "";
                                    }
                                    log(" Inter Loaded name : " + networkName + " pid " + maxAd.getNetworkPlacement());
                                    //子pid，Max SDK中的自定义key
                                    childPlacementId = MaxBiddingHelper.getInstance().getMaxBiddingReportPid(networkName, maxAd.getNetworkPlacement(), adzConfig, mPid);
                                    //虚拟id
                                    mVirIds = MaxBiddingHelper.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
                                    // Revenue is read before isErrorMetaPrice, which may then
                                    // raise ecpm to the configured price. The filled-value report
                                    // still passes the raw maxAd.getRevenue().
                                    ecpm = maxAd.getRevenue();
                                    if (isErrorMetaPrice(networkName) || ecpm <= 0) {
                                        reportFilledValueEvent(networkName, childPlacementId, maxAd.getRevenue());
                                        adNetWorkName = networkName;
                                    }
                                    // Must run before the success notification, because it sets
                                    // canReportData and the extra report parameters that the
                                    // request report uses.
                                    setWFPlatformId(networkName);
                                    notifyWFRequestAdSuccessWithTimeOut();
                                }
                            }
                        }
                    }
                }, 200);

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                log(" onAdLoadFailed : " + error.getMessage());
                // Failures after a timeout, or with a finishing activity, are ignored so that a
                // request the framework already abandoned is not reported as failed.
                if (!isTimeOut) {
                    {
                        if (ctx != null && !((Activity) ctx).isFinishing()) {

                            reportRequestAd();
                            notifyRequestAdFail(error.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" onAdDisplayed ");
                notifyShowAd();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" onAdHidden ");
                notifyCloseAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log(" onAdDisplayFailed :" + maxError.getMessage());
                notifyShowAdError(maxError.getCode(), maxError.getMessage());
            }
        });

        interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });

        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                log("onAdRevenuePaid " + ad);
                if (ad != null) {
                    double revenue = ad.getRevenue();
                    log("onAdRevenuePaid  singleShowPrice：" + revenue);
                    //用平台自己的价格
                    if (!isBidding()) {
                        saveUserValueGroupPrice(revenue);
                    }
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());
                    String networkName = ad.getNetworkName();

                    boolean isFirstPrice = false;

                    // Only AppLovin's own and exchange demand count as first price. Other networks
                    // are reported through MaxReportManager under their child unit id.
                    if (TextUtils.equals(networkName, NETWORKNAME) ||
                            TextUtils.equals(networkName, NETWORKNAME_EXCHANGE)) {
                        isFirstPrice = true;
                    }
                    //过滤价格
                    boolean reportPriceFilter = PriceFilterHelper.canReportPurchase(ad.getRevenue(),
                            PriceFilterHelper.getAdzPlatByName(networkName), adzConfig.priceFilterMap);
                    String childUnitId = AdNetworkHelper.getReportPid(ad, adzConfig, isBidding());

                    if (reportPriceFilter && ad.getRevenue() > 0) {
                        //真实价格上报
                        double price = ad.getRevenue() * 1E06;
                        String adPrice = AdCodeLookup.formatDouble(price);
                        if (isFirstPrice) {
                            //用自己的真实价格
                            reportAdvPrice(adPrice, 1);
                        } else {
                            //非 AppLovin 自有渠道，按子 pid 上报
                            MaxReportManager.getInstance().reportPrice(childUnitId, adPrice, mPid);
                        }
                        reportUnionAdvPrice(adPrice);

                    }
                    //广告收益上报
                    PurchaseReporter.PurchaseInfo adsRevenueBean = new PurchaseReporter.PurchaseInfo(ad.getRevenue(), adPlatConfig.platId, getNewEventAdzCode(), networkName, isIntToVideo() ? 1 : -1);
                    adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
                    // The revenue report is sent even when the price filter rejects the price; the
                    // filter result is passed along as a flag.
                    reportMaxValue(adsRevenueBean, isFirstPrice, childUnitId, reportPriceFilter);
                }
            }
        });
        interstitialAd.loadAd();

        setRotaRequestTime();
        reportUnionRequest();
    }

    private void reportMaxValue(PurchaseReporter.PurchaseInfo adsRevenueBean, boolean isFirstPrice, String pid, boolean reportPriceFilter) {
        // The 2000 ms delay gives the creative-id callbacks time to arrive, so the report reads
        // creativeId at run time rather than at scheduling time.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                if (isFirstPrice) {
                    adsRevenueBean.setCreativeId(creativeId);
                } else {
                    String maxCreativeId = MaxReportManager.getInstance().getCreativeId(pid);
                    adsRevenueBean.setCreativeId(maxCreativeId);
                }
                PurchaseReporter.getInstance().reportMaxAppPurchase(adsRevenueBean, reportPriceFilter);
            }
        }, 2000);
    }

    private void setWFPlatformId(String networkName) {

        // A null network name would throw in this switch. The onAdLoaded caller passes "" instead,
        // which falls to default.
        switch (networkName) {
            case NETWORKNAME:
                canReportData = true;
                reportRequestAd();
                break;
            case NETWORKNAME_EXCHANGE:
                canReportData = true;
                // Exchange fills are reported as sub-platform 805 with this adapter's platId as
                // parent. The map is cleared at the start of each request.
                extraReportParameter.put("platformId", 805);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
                break;
            default:
                // Fills from any other network are not reported as this platform's request data.
                canReportData = false;
                break;
        }
    }


    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // Bidding prices are saved under the child placement before showing, so later price
            // reports can match them.
            MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isReady is checked on the UI thread because the ad may have expired, or been
                    // cleared, since isLoaded was called.
                    if (interstitialAd != null && interstitialAd.isReady()) {
                        interstitialAd.showAd();
                    }
                }
            });
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            // The listener is detached before the reference is dropped, so a late SDK callback
            // cannot notify a finished adapter.
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    public void reportChildBidRequest() {
        List<VirIds> virIdsList = adPlatConfig.admobPlatVirIds;
        if (virIdsList != null && !virIdsList.isEmpty()) {
            for (VirIds ids : virIdsList) {
                // Only entries with bidding == 1 get a bid request report. Mediation type 3 is
                // passed, matching getMediationType.
                if (ids.getBidding() == 1) {//是bidding类型，就上报
                    reportBidPriceRequest(ids.getPlatformId(), ids.getAdzPlat(), ids.getVirId(), 3, adPlatConfig.platId);
                }
            }
        }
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
    public int getMediationType() {
        return 3;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean startRequestAd() {
        // Clears exchange parameters left over from a previous fill, so they are not sent with a
        // non-exchange result.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        String AdIdStr = adPlatConfig.adIdVals;
        String[] AdIds = AdIdStr.split(",");
        if (AdIds.length < 1) {
            return false;
        }

        // Only the first comma-separated id is used. An empty leading entry, such as ",x", fails
        // the isEmpty check below.
        final String mid = AdIds[0];
        log("广告开始 pid : " + mid);
        if (TextUtils.isEmpty(mid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        setCreativeId("");
        //判断 是否需要 重新初始化 sdk
        if (!AppLovinManager.getInstance().InitAtRequest()) {
            return false;
        }
        adNetWorkName = "";
        AppLovinManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        // Loading happens only after init succeeds. Init failure never calls loadAd or notifies
        // failure, yet this method has already returned true.
        AppLovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.InitListener2() {
            @Override
            public void onInitSucceed(Object data) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    log("onInitSucceed");
                    loadAd(mid);
                }

            }

            @Override
            public void onInitFail(Object data) {

            }
        });

        return true;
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
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Max Interstitial " + msg;
        DebugLog.LogDByDebug(tag);
    }
}

/*
 * Loads and shows interstitial ads along two paths that isMax chooses from the configured platId.
 * The MAX id builds a MaxInterstitialAd and sends price, creative and revenue reports; every other
 * id fetches an AppLovinAd by zone id and renders it in a shared dialog. The request, show,
 * readiness, timeout, cache and reporting overrides branch on isMax, so each instance stays on one
 * path. Both paths take the first comma-separated entry of adIdVals as the unit id, start the SDK
 * through AppLovinManager and load only after init succeeds while the Activity is still open.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;
import app.ads.AdsLogger;
import android.os.Handler;
import android.os.Looper;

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

import app.device.Logger2;
import ad.config.AdConfig2;
import ads.ironsource.report.MaxReportManager;
import app.ads.AdsUtil2;
import app.ads.BiddingReportManager;
import app.ads.ReportAppPurchaseManager;

/**
 * Interstitial adapter over the AppLovin zone API; one class serves three platform ids that share
 * the same loading and display path. The AppLovin MAX id loads through a single MAX unit id,
 * reports the served network's price and revenue, and only reports request data itself when the
 * fill came from AppLovin or its exchange.
 */
public class ApplovinInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Ids served by the zone path; isMax sends every platId other than ADPLAT_MAX_ID to the zone
     * methods.
     */
    public final static int ADPLAT_ID = 657;
    public final static int ADPLAT_ID2 = 658;
    public final static int ADPLAT_ID3 = 659;
    //MAX 平台id
    public static final int ADPLAT_MAX_ID = 760;

    /**
     * Zone ad kept from adReceived until zoneOnFinishClearCache; zoneStartShowAd renders it only
     * while loaded is also true.
     */
    private AppLovinAd interstitialAd;

    /**
     * Set only in adReceived and cleared by each zone request and cache clear, so zoneIsLoaded
     * needs a fresh load and not just a held ad object.
     */
    private boolean loaded;
    // only the first load callback of a request is reported
    private boolean mIsCallBack = false;
    private boolean isShow = false;

    public ApplovinInterstitialAdapter(Context context, InterstitialConfig adzConfig, AdPlatConfig platConfig, InterstitialCallback adReport) {
        super(context, adzConfig, platConfig, adReport);
    }

    /**
     * Registers click, display and hide callbacks for this zone id with AppLovinManager before
     * asking the ad service for the next ad, so events from a later showAndRender reach this
     * adapter. mIsCallBack is cleared first so this request's single load result gets through.
     */
    private void loadAd(String mPid) {
        log("loadAd");
        mIsCallBack = false;
        AppLovinManager.getInstance().addShowListener(mPid,new AppLovinManager.ShowListener(){
            @Override
            public void adClicked(AppLovinAd ad) {
                log("adClicked:" + ad.getZoneId());
                notifyClickAd();
            }

            @Override
            public void adDisplayed(AppLovinAd ad) {
                isShow = true;
                log(  "adDisplayed:" + ad.getZoneId());
                notifyShowAd();
            }

            @Override
            public void adHidden( AppLovinAd ad) {
                isShow = false;
                log(  "adHidden:" + ad.getZoneId());
                notifyCloseAd();
            }
        });
        AppLovinManager.getInstance().getApplovinSdk(ctx).getAdService().loadNextAdForZoneId(mPid, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // A second load result for the same request is dropped, so success or failure is
                // notified at most once per request.
                if(mIsCallBack)
                {
                    return;
                }
                mIsCallBack=true;
                // loaded and interstitialAd are set before notifying success, so an isLoaded call
                // made from the success notification already returns true.
                loaded=true;
                log("加载成功:" + ad.getZoneId());
                interstitialAd = ad;
                log("interstitialAd : " + interstitialAd);
                notifyRequestAdSuccess();
            }

            @Override
            public void failedToReceiveAd(int code) {
                // Failure shares the guard with success; the SDK error code is passed on as a
                // decimal string.
                if(mIsCallBack)
                {
                    return;
                }
                mIsCallBack=true;
                log("加载失败");
                notifyRequestAdFail(String.valueOf(code));
            }
        });
    }

    private void log(String msg) {
        final String TAG = adPlatConfig.platId + "------Applovin Interstitial ";
        AdsLogger.LogDByDebug(TAG + msg);
    }

    /**
     * Both conditions are needed: a new request clears loaded but keeps the old ad object, so
     * checking the object alone would report a stale ad as ready.
     */
    private boolean zoneIsLoaded() {
        return interstitialAd != null&&loaded;
    }

    private void zoneOnFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        loaded=false;
        isShow=false;
    }

    @Override
    public void onPause() {
        super.onPause();
        log(" onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        log(" onResume");
    }

    /**
     * Ends the request through the base finish(); this method clears no zone state itself.
     */
    private void zoneRequestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * Returns true as soon as SDK init has been started, not when an ad has loaded; the load
     * result arrives later through the loadAd callbacks. Returns false for a blank first id or
     * when InitAtRequest refuses. Example: adIdVals "zoneA,zoneB" gives pid "zoneA".
     */
    private boolean zoneStartRequestAd() {
        // Readiness is cleared before the new request, so isLoaded stays false until this
        // request's ad arrives.
        loaded=false;
        isShow=false;
        final String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 1) return false;
        final String mPid = ids[0];
        log("广告开始 pid : " + mPid );
        if (TextUtils.isEmpty(mPid)) return false;
        if(!AppLovinManager.getInstance().InitAtRequest()) return false;
        AppLovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // The init callback can arrive after the Activity started finishing, and loading
                // is skipped then; ctx is cast to Activity, so this path needs an Activity
                // context.
                if (ctx == null || ((Activity)ctx).isFinishing()) return;
                log("onInitSucceed");
                loadAd(mPid);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }

    private void zoneStartShowAd() {
        log("startShowAd");
        // The ad and loaded flag are checked again inside the UI-thread Runnable because either
        // can change before it runs; mIsCallBack is cleared after rendering so a later load result
        // is not dropped.
        if (ctx == null || ((Activity)ctx).isFinishing()) return;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ( interstitialAd != null&&loaded) {
                    log( "startShowAd interstitialAd : " + interstitialAd);
                    AppLovinManager.getInstance().getDialog(ctx).showAndRender(interstitialAd);
                    mIsCallBack=false;
                }
            }
        });
    }

    /**
     * Network names for fills from AppLovin itself and from its exchange; setWFPlatformId and the
     * revenue listener compare served names against them.
     */
    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    /**
     * MAX ad reused across requests while the unit id is unchanged; replaced when the id changes
     * and released by maxOnFinishClearCache.
     */
    private MaxInterstitialAd maxInterstitialAd;
    private String mPid;
    private AdConfig2 mVirIds = null;
    /**
     * Extra report fields set only for an exchange fill; cleared at the start of each MAX request
     * and returned by getExtraReportParameter on the MAX path.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Returned by getAdNetworkName on the MAX path; reset to empty per request and set at load
     * only when the price was raised to the configured price or was not positive.
     */
    private String adNetWorkName = "";
    /**
     * Sub-placement id resolved at load time; maxStartShowAd saves bidding prices under it.
     */
    private String childPlacementId;
    /**
     * Revenue of the loaded MAX ad and the MAX path's getSDKPrice; zeroed at each load and
     * possibly raised by isErrorMetaPrice.
     */
    private double ecpm = 0;


    /**
     * 判断 meta 的上报价格是否有效
     *
     * @param adNetworkName 广告网络名
     * @return true 需要取配置的价格
     */
    private boolean isErrorMetaPrice(String adNetworkName) {
        // Changes ecpm and returns true only when ecpm is below the configured price and the
        // network name matches. Example: ecpm 0.001, configured price 0.003, matching name gives
        // ecpm 0.003 and true; any other name leaves 0.001 and returns false.
        if (ecpm < adPlatConfig.price) {
            //如果 meta 价格低于配置价格，按配置价格来
            if ("Facebook".equalsIgnoreCase(adNetworkName)) {
                ecpm = adPlatConfig.price;
                return true;
            }
        }

        return false;
    }


    /**
     * A new MaxInterstitialAd is built, and attached through AmazonManager, only when none exists
     * or the unit id changed. Listeners are set again on every call, replacing the previous ones.
     * ecpm is zeroed before loading so getSDKPrice cannot return a previous ad's revenue.
     */
    private void loadMaxAd(String mid) {
        if (maxInterstitialAd == null || !mid.equals(mPid)) {
            maxInterstitialAd = new MaxInterstitialAd(mid, (Activity) ctx);
            AmazonManager.getInstance().addMaxAmazonInterstitial(ctx, adzConfig, maxInterstitialAd);
        }
        mPid = mid;

        ecpm = 0;
        maxInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                maxLog(" onAdLoaded");
                // Handling waits 200 ms on the main looper, and timeout and Activity state are
                // read when it runs, so a load that completes after a timeout or after the
                // Activity finishes is not reported.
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
                                    maxLog(" Inter Loaded name : " + networkName + " pid " + maxAd.getNetworkPlacement());
                                    //子pid，Max SDK中的自定义key
                                    childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(networkName, maxAd.getNetworkPlacement(), adzConfig, mPid);
                                    //虚拟id
                                    mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
                                    ecpm = maxAd.getRevenue();
                                    // isErrorMetaPrice runs first and may raise ecpm, so the zero
                                    // check sees the raised value. Example: revenue 0 from a
                                    // matching network with configured price 0.003 is raised and
                                    // reported; revenue 0 from another network stays 0 and is
                                    // reported. Either way the event carries the original revenue.
                                    if (isErrorMetaPrice(networkName) || ecpm <= 0) {
                                        reportFilledValueEvent(networkName, childPlacementId, maxAd.getRevenue());
                                        adNetWorkName = networkName;
                                    }
                                    // Runs before the success notification, so canReportData and
                                    // the extra parameters already match the served network when
                                    // success goes out.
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
                maxLog(" onAdLoadFailed : " + error.getMessage());
                // Failure follows the same timeout and Activity checks; reportRequestAd runs
                // before the failure is notified.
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
                maxLog(" onAdDisplayed ");
                notifyShowAd();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                maxLog(" onAdHidden ");
                notifyCloseAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                maxLog(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                maxLog(" onAdDisplayFailed :" + maxError.getMessage());
                // The MAX error code and message are passed on unchanged.
                notifyShowAdError(maxError.getCode(), maxError.getMessage());
            }
        });

        // The creative id is stored through setCreativeId; reportMaxValue reads it later as the
        // primary creative id.
        maxInterstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                maxLog("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });

        maxInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Runs for each paid impression: saves the user value group price when not
                // bidding, passes revenue to AdsManager, reports the price only when the filter
                // allows and revenue is positive, then always queues the revenue record.
                maxLog("onAdRevenuePaid " + ad);
                if (ad != null) {
                    double revenue = ad.getRevenue();
                    maxLog("onAdRevenuePaid  singleShowPrice：" + revenue);
                    //用平台自己的价格
                    if (!isBidding()) {
                        saveUserValueGroupPrice(revenue);
                    }
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());
                    String networkName = ad.getNetworkName();

                    boolean isFirstPrice = false;

                    // True only for AppLovin or exchange fills; their price goes through
                    // reportAdvPrice, while other networks report through MaxReportManager under
                    // the child unit id.
                    if (TextUtils.equals(networkName, NETWORKNAME) ||
                            TextUtils.equals(networkName, NETWORKNAME_EXCHANGE)) {
                        isFirstPrice = true;
                    }
                    //过滤价格
                    boolean reportPriceFilter = AdsUtil2.canReportPurchase(ad.getRevenue(),
                            AdsUtil2.getAdzPlatByName(networkName), adzConfig.priceFilterMap);
                    String childUnitId = AdNetworkHelper.getReportPid(ad, adzConfig, isBidding());

                    if (reportPriceFilter && ad.getRevenue() > 0) {
                        //真实价格上报
                        double price = ad.getRevenue() * 1E06;
                        String adPrice = PriceFormatter.formatDouble(price);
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
                    ReportAppPurchaseManager.PurchaseInfo adsRevenueBean = new ReportAppPurchaseManager.PurchaseInfo(ad.getRevenue(), adPlatConfig.platId, getNewEventAdzCode(), networkName, isIntToVideo() ? 1 : -1);
                    adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
                    reportMaxValue(adsRevenueBean, isFirstPrice, childUnitId, reportPriceFilter);
                }
            }
        });
        maxInterstitialAd.loadAd();

        setRotaRequestTime();
        reportUnionRequest();
    }

    /**
     * Sends the record 2000 ms later on the main looper. The primary creative id is always this
     * adapter's stored one; the secondary id is this adapter's for AppLovin fills and comes from
     * MaxReportManager by child unit id for other networks.
     */
    private void reportMaxValue(ReportAppPurchaseManager.PurchaseInfo adsRevenueBean, boolean isFirstPrice, String pid, boolean reportPriceFilter) {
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
                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(adsRevenueBean, reportPriceFilter);
            }
        }, 2000);
    }

    /**
     * Only AppLovin and exchange fills set canReportData and call reportRequestAd; the exchange
     * case also fills extraReportParameter with a platform id, a sub-platform value and the parent
     * platId. Any other name clears canReportData. onAdLoaded never passes null here, since it
     * turns a null name into an empty string.
     */
    private void setWFPlatformId(String networkName) {

        switch (networkName) {
            case NETWORKNAME:
                canReportData = true;
                reportRequestAd();
                break;
            case NETWORKNAME_EXCHANGE:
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


    private void maxStartShowAd() {
        maxLog("startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // Bidding prices are saved under childPlacementId before the show. The show runs on
            // the UI thread and only if the ad is still ready when the Runnable executes.
            MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
                        maxInterstitialAd.showAd();
                    }
                }
            });
        }
    }

    private void maxOnFinishClearCache() {
        maxLog("onFinishClearCache");
        // The listener is cleared before the ad is released; with the field null, the next
        // loadMaxAd builds a new ad.
        if (maxInterstitialAd != null) {
            maxInterstitialAd.setListener(null);
            maxInterstitialAd = null;
        }
    }


    public void reportChildBidRequest() {
        // Sends a bid request report for each configured virtual id whose bidding flag is 1,
        // tagged with this platId; a null or empty list sends nothing.
        List<VirIds> virIdsList = adPlatConfig.admobPlatVirIds;
        if (virIdsList != null && !virIdsList.isEmpty()) {
            for (VirIds ids : virIdsList) {
                if (ids.getBidding() == 1) {//是bidding类型，就上报
                    reportBidPriceRequest(ids.getPlatformId(), ids.getAdzPlat(), ids.getVirId(), 3, adPlatConfig.platId);
                }
            }
        }
    }

    private boolean maxIsLoaded() {
        if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
            maxLog(" isInterstitialReady true : ");
            return true;
        }

        return false;
    }


    private void maxRequestTimeOut() {
        maxLog(" requestTimeOut");
        finish();
    }


    private boolean maxStartRequestAd() {
        // The extra parameters, the creative id and adNetWorkName are cleared before each request
        // so a previous fill's values are not reported. Like the zone path it returns true once
        // init is started, and it returns false early for a blank id or a missing or finishing
        // Activity.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        String AdIdStr = adPlatConfig.adIdVals;
        String[] AdIds = AdIdStr.split(",");
        if (AdIds.length < 1) {
            return false;
        }

        final String mid = AdIds[0];
        maxLog("广告开始 pid : " + mid);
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
        // The mediation provider is set before initSDK is called.
        AppLovinManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        AppLovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object data) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    maxLog("onInitSucceed");
                    loadMaxAd(mid);
                }

            }

            @Override
            public void onInitFail(Object data) {

            }
        });

        return true;
    }




    private void maxLog(String msg) {
        String tag = adPlatConfig.platId + "------Max Interstitial " + msg;
        Logger2.LogDByDebug(tag);
    }

    /**
     * MAX serves its own platform id through a MaxInterstitialAd; the zone ids keep the zone path.
     */
    private boolean isMax() {
        return adPlatConfig.platId == ADPLAT_MAX_ID;
    }

    @Override
    public boolean isLoaded() {
        return isMax() ? maxIsLoaded() : zoneIsLoaded();
    }

    @Override
    public void onFinishClearCache() {
        if (isMax()) maxOnFinishClearCache(); else zoneOnFinishClearCache();
    }

    @Override
    public void requestTimeOut() {
        if (isMax()) maxRequestTimeOut(); else zoneRequestTimeOut();
    }

    @Override
    public boolean startRequestAd() {
        return isMax() ? maxStartRequestAd() : zoneStartRequestAd();
    }

    @Override
    public void startShowAd() {
        if (isMax()) maxStartShowAd(); else zoneStartShowAd();
    }

    @Override
    public double getSDKPrice() {
        // On the MAX path the price is the load-time ecpm, including any raise from
        // isErrorMetaPrice.
        return isMax() ? ecpm : super.getSDKPrice();
    }

    @Override
    public int getMediationType() {
        return isMax() ? 3 : super.getMediationType();
    }

    @Override
    public boolean isCacheRequest() {
        // MAX requests are never treated as cache requests; zone requests defer to the base class.
        return !isMax() && super.isCacheRequest();
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return isMax() ? extraReportParameter : super.getExtraReportParameter();
    }

    @Override
    public String getAdNetworkName() {
        return isMax() ? adNetWorkName : super.getAdNetworkName();
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        // The MAX path returns false and instead saves the value group price from the revenue
        // listener when not bidding.
        return !isMax() && super.isCanReportWFUserValueGroup();
    }
}

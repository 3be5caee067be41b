/*
 * Loads and shows an AppLovin MAX adaptive banner, either as a waterfall entry or, when isBidding
 * is true, as a client-side bid priced by the revenue MAX returns. startRequestAd resets
 * per-request state, builds a MaxAdView with review, ad and revenue listeners, reports the request
 * and loads once with auto-refresh stopped. onAdLoaded then maps the serving network to report ids
 * and settles ecpm, and startShowAd adds the view on the UI thread. Revenue goes through
 * reportAdsRevenue, which for the ZDravivan network waits until both the show and revenue
 * callbacks have fired; a delayed purchase report then picks up the creative id.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.renralin.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.common.common.utils.CommonUtil;

import app.ads.AdsUtil2;
import app.ads.ReportAppPurchaseManager;
import ad.config.AdConfig2;
import gson.config.bean.local.VirIds;
import ads.ironsource.report.MaxReportManager;

import java.util.HashMap;
import java.util.List;
import app.ads.listeners.AdAdapterListener;
import ad.config.BannerConfig;
import app.ads.AdsLogger;
import ad.config.AdPlatConfig;

public class MaxBannerAdapter extends BannerAdapterBase {
    private final static String NETWORKNAME = "AppLovin";
    private final static String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    public final static int ADPLAT_ID = 760;
    public final static int ADPLAT_C2S_ID = 859;

    private MaxAdView bannerAdView;
    private String mPid;
    /**
     * Banner height in pixels, computed in startRequestAd and used for the layout in
     * showBannerView.
     */
    private int mBannerHeight;
    /**
     * Set by whichever of onAdLoaded or onAdLoadFailed runs first, so each request reports only
     * one outcome; it is reset on each request.
     */
    private boolean isLoadBack;
    private AdConfig2 mVirIds = null;
    private String childPlacementId;
    /**
     * Price of the loaded ad as MAX revenue, possibly raised by isErrorMetaPrice; it stays 0 until
     * a load succeeds.
     */
    private double ecpm = 0;
    /**
     * Network that served the last load. It is not reset between requests and is never null, which
     * the string switches in setBidPlatformId and setWFPlatformId need.
     */
    private String mBannerLoadName = "";
    /**
     * Left empty unless onAdLoaded takes the filled-value branch.
     */
    private String adNetWorkName = "";
    /**
     * Last ad passed to onAdRevenuePaid, read later by reportJhAdvPrice.
     */
    private MaxAd maxRevenueAd = null;
    private String ZDravivanNetWorkName = "ZDravivan";
    /**
     * Replaced with a new map on each request, so a map handed out earlier by
     * getExtraReportParameter is not changed by later loads.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public MaxBannerAdapter(ViewGroup rootView, Context ctx, BannerConfig config, AdPlatConfig adPlatConfig, AdAdapterListener listener) {
        super(rootView, ctx, config, adPlatConfig, listener);
    }

    @Override
    public int getMediationType() {
        return 3;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean startRequestAd() {
        String[] adIds = adPlatConfig.adIdVals.split(",");

        // Only the first entry of adIdVals is used, as the MAX ad unit id.
        if (adIds.length < 1) {
            return false;
        }
        mPid = adIds[0];
        log("广告开始 pid : " + mPid);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // ctx must be an Activity, since the casts below throw otherwise.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if (!AppLovinManager.getInstance().InitAtRequest()) {
                return false;
            }

            // When the SDK is not yet initialised, this call only starts init with the max
            // mediation provider and fails the request; a later request can load.
            if (!AppLovinManager.getInstance().isInit()) {
                AppLovinManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
                AppLovinManager.getInstance().initSDK(ctx, "", null);
                return false;
            }

            // Per-request state is reset before the new view is built, so callbacks for this load
            // do not see values left from the previous one.
            setCreativeId("");
            isLoadBack = false;
            ecpm = 0;
            adNetWorkName = "";
            extraReportParameter = new HashMap<>();
            bannerAdView = new MaxAdView(mPid, (Activity) ctx);

            bannerAdView.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                }
            });

            bannerAdView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd maxAd) {
                    log(" Banner onAdExpanded : ");
                }

                @Override
                public void onAdCollapsed(MaxAd maxAd) {
                    log(" Banner onAdCollapsed : ");
                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    log(" Banner onAdLoaded : ");
                    // The bannerAdView check drops callbacks that arrive after onFinishClearCache
                    // has nulled the view.
                    if (bannerAdView != null && !isLoadBack) {
                        isLoadBack = true;
                        if (maxAd.getNetworkName() != null) {
                            mBannerLoadName = maxAd.getNetworkName();
                        }

                        log(" Banner Loaded name : " + mBannerLoadName + " pid " + maxAd.getNetworkPlacement());
                        // Maps the serving network and its placement to the child placement id
                        // used for reporting, then to that id's VirIds config.
                        childPlacementId = app.ads.BiddingReportManager.getInstance().getMaxBiddingReportPid(mBannerLoadName, maxAd.getNetworkPlacement(), adzConfig, mPid);
                        mVirIds = app.ads.BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
                        ecpm = maxAd.getRevenue();

                        // isErrorMetaPrice runs first and may raise ecpm; when it returns true,
                        // the ecpm check is skipped. The filled value is reported with the raw
                        // revenue, e.g. a Facebook fill of 0.2 against a floor of 0.5 reports 0.2
                        // while ecpm becomes 0.5.
                        if (isErrorMetaPrice() || ecpm <= 0) {
                            reportFilledValueEvent(mBannerLoadName, childPlacementId, maxAd.getRevenue());
                            adNetWorkName = mBannerLoadName;
                        }

                        // In bidding, the possibly raised ecpm is passed on as the bid; in
                        // waterfall, only success is signalled.
                        if (isBidding()) {
                            setBidPlatformId(mBannerLoadName);
                            notifyRequestAdSuccess(ecpm);
                            reportUnionBidRequestSuccess(ecpm);
                        } else {
                            setWFPlatformId(mBannerLoadName);
                            notifyRequestAdSuccess();
                        }
                    }
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    log(" Banner onAdLoadFailed code: " + maxError.getCode() + " msg: " + maxError.getMessage());
                    if (isLoadBack) {
                        return;
                    }
                    isLoadBack = true;
                    // Waterfall requests are counted here on failure; on success, setWFPlatformId
                    // counts them, but only for the AppLovin network names.
                    if (!isBidding()) {
                        reportRequestAd();
                    }
                    notifyRequestAdFail("" + maxError.getCode());
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    log(" Banner onAdDisplayed : ");
                    // Marks the show so that a ZDravivan revenue callback that already arrived can
                    // be reported now.
                    setSdkShowCallback(true);
                    reportJhAdvPrice();
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    log(" Banner onAdDisplayFailed : ");
                    notifyShowAdError(maxError.getCode(), maxError.getMessage());
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    log(" Banner onAdHidden : ");
                    notifyCloseAd();
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    log(" Banner onAdClicked : ");
                    notifyClickAd();
                }

            });

            bannerAdView.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd format) {
                    // This can fire before or after onAdDisplayed. For ZDravivan, revenue is
                    // reported once both the revenue and show flags are set, by whichever callback
                    // arrives second. Other networks report straight away.
                    log("onAdRevenuePaid " + format);
                    setSdkRevenueCallback(true);
                    maxRevenueAd = format;
                    if (format != null) {
                        if (TextUtils.equals(format.getNetworkName(), ZDravivanNetWorkName)) {
                            if (isSdkShowCallback()) {
                                reportJhAdvPrice();
                            }
                        } else {
                            log("缓存平台非Zmaticoo 直接上报价格新事件");
                            reportAdsRevenue(format);
                        }
                    }
                }
            });

            // Portrait uses the adaptive height for the Activity's width, and landscape the
            // adaptive height for a 360 dp width, matching the widths showBannerView uses; dpToPx
            // turns that dp height into pixels.
            int height = ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? MaxAdFormat.BANNER.getAdaptiveSize((Activity) ctx).getHeight() :
                    MaxAdFormat.BANNER.getAdaptiveSize(360, ctx).getHeight();
            mBannerHeight = AppLovinSdkUtils.dpToPx(ctx, height);
            bannerAdView.setExtraParameter("adaptive_banner", "true");
            AmazonManager.getInstance().addMaxAmazonBanner(ctx, adzConfig, bannerAdView);

            // Request reports go out before loadAd: child bid requests plus a union bid request in
            // bidding, or a union request in waterfall.
            if (isBidding()) {
                reportChildBidRequest();
                reportUnionBidRequest();
            } else {
                reportUnionRequest();
            }

            // Auto-refresh is stopped before the first load, so the view loads only when the
            // adapter calls loadAd.
            stopBannerRefresh();
            if (bannerAdView == null) {
                return false;
            }
            bannerAdView.loadAd();
            setRotaRequestTime();
            return true;
        }

        return false;
    }

    @Override
    public double getSDKPrice() {
        // Returns ecpm as settled in onAdLoaded, including any raise from isErrorMetaPrice.
        return ecpm;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // Bid prices are saved under childPlacementId before the view is added;
            // childPlacementId is only set after a successful load.
            MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBannerView();
                }
            });
        }
    }

    @Override
    public void onFinishClearCache() {
        if (rootView != null && bannerAdView != null) {
            rootView.removeView(bannerAdView);
        }

        if (bannerAdView != null) {
            // The listener is cleared before destroy, so no further ad callbacks reach this
            // adapter.
            bannerAdView.setListener(null);
            bannerAdView.destroy();
            bannerAdView.removeAllViews();
            bannerAdView = null;
        }
    }

    @Override
    public void onResume() {
        // Pause and resume only switch visibility between VISIBLE and GONE; the view itself is
        // kept.
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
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

    public void reportChildBidRequest() {
        // Each VirIds entry with bidding == 1 gets one bid request report, tagged with the same
        // mediation type that getMediationType returns; a null or empty list reports nothing.
        List<VirIds> mRequest = adPlatConfig.admobPlatVirIds;
        if (mRequest == null || mRequest.isEmpty()) {
            return;
        }
        for (VirIds adapter : mRequest) {
            if (adapter.getBidding() == 1) {
                reportBidPriceRequest(adapter.getPlatformId(), adapter.getAdzPlat(), adapter.getVirId(), 3, adPlatConfig.platId);
            }
        }
    }

    private void showBannerView() {
        RelativeLayout.LayoutParams layoutParams;
        // Width follows the orientation rule used when the height was computed: full width in
        // portrait and 360 dp in landscape.
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
        } else {
            int widthPixels = CommonUtil.dip2px(ctx, 360.0F);
            layoutParams = new RelativeLayout.LayoutParams(widthPixels, mBannerHeight);
        }
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // Fills from these two network names get an extra bottom margin taken from AdsUtil2.
        if ("Google Admob".equalsIgnoreCase(mBannerLoadName) ||
                "Google Ad Manager".equalsIgnoreCase(mBannerLoadName)) {
            layoutParams.bottomMargin = AdsUtil2.getAdmobBannerBottomMargin();
        }

        if (bannerAdView == null) {
            return;
        }

        addAdView(bannerAdView, layoutParams);
        // The base class is told of the show as soon as the view is added; the SDK's onAdDisplayed
        // is handled separately.
        notifyShowAd();
    }

    private void setBidPlatformId(String mBannerLoadName) {
        // The two AppLovin names allow data reporting, and the exchange also records a fixed
        // platformId. Any other network turns data reporting off and takes its bidding flag and
        // report ids from mVirIds; bidding reports stay off when no VirIds was found.
        switch (mBannerLoadName) {
            case NETWORKNAME:
                canReportData = true;
                break;

            case NETWORKNAME_EXCHANGE:
                canReportData = true;
                extraReportParameter.put("platformId", 871);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;

            default:
                canReportData = false;
                if (mVirIds == null) {
                    canReportBidding = false;
                    return;
                }
                canReportBidding = mVirIds.bidding == 1;

                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }

    private void setWFPlatformId(String mBannerLoadName) {
        // Only the two AppLovin names count the request here and allow data reporting; other
        // networks get neither.
        switch (mBannerLoadName) {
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

    private void stopBannerRefresh() {
        if (bannerAdView != null) {
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
    }

    private void log(String content) {
        // The prefix shows platId and whether the adapter runs in bidding or waterfall mode.
        AdsLogger.LogDByDebug((isBidding() ?
                adPlatConfig.platId + "------Max C2S Banner " : adPlatConfig.platId + "------Max Banner ") + content);
    }

    @Override
    public void reportJhAdvPrice() {
        log("reportJhAdvPrice isSdkRevenueCallback " + isSdkRevenueCallback()
                + " isSdkShowCallback " + isSdkShowCallback() + " maxRevenueAd " + maxRevenueAd);
        // Called from both onAdDisplayed and onAdRevenuePaid. Clearing the revenue flag means each
        // revenue callback is used once, and only ZDravivan is reported here, since other networks
        // were already reported in onAdRevenuePaid.
        MaxAd maxAd = maxRevenueAd;
        if (isSdkRevenueCallback() && maxAd != null) {
            setSdkRevenueCallback(false);
            if (TextUtils.equals(maxAd.getNetworkName(), ZDravivanNetWorkName)) {
                reportAdsRevenue(maxAd);
            }
        }
    }

    private void reportAdsRevenue(MaxAd format) {
        // The ecpm callback fires for every revenue event, even when the price reports below are
        // skipped.
        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, format.getRevenue());
        String networkName = format.getNetworkName();
        boolean reportPurchase = AdsUtil2.canReportPurchase(format.getRevenue(), AdsUtil2.getAdzPlatByName(networkName), adzConfig.priceFilterMap);
        boolean isAppLovinPlatform = TextUtils.equals(networkName, NETWORKNAME) || TextUtils.equals(networkName, NETWORKNAME_EXCHANGE);
        String reportPid = AdNetworkHelper.getReportPid(format, adzConfig, isBidding());
        // Price reports need a pass from canReportPurchase and positive revenue, and for ZDravivan
        // also the show callback. Revenue is scaled by one million, e.g. 0.0025 becomes 2500
        // before formatting; AppLovin's own networks report through reportAdvPrice, others under
        // reportPid.
        if (reportPurchase && format.getRevenue() > 0) {
            if (isSdkShowCallback() || !TextUtils.equals(ZDravivanNetWorkName, networkName)) {
                String purchasePrice = PriceFormatter.formatDouble(format.getRevenue() * 1000000);
                if (isAppLovinPlatform) {
                    reportAdvPrice(purchasePrice, 1);
                } else {
                    MaxReportManager.getInstance().reportPrice(reportPid, purchasePrice, mPid);
                }
                reportUnionAdvPrice(purchasePrice);
            }
        }

        ReportAppPurchaseManager.PurchaseInfo bean = new ReportAppPurchaseManager.PurchaseInfo(
                format.getRevenue(),
                adPlatConfig.platId,
                adzConfig.adzCode,
                networkName
        );

        // Revenue that arrives before any show callback is marked invalid.
        bean.setInvalidRevenue(!isSdkShowCallback());
        bean.setPrecisionTypeStr(format.getRevenuePrecision());
        reportMaxValue(bean, isAppLovinPlatform, reportPid, reportPurchase);
    }

    private void reportMaxValue(final ReportAppPurchaseManager.PurchaseInfo adsRevenueBean,
                                final boolean isAppLovinPlatform, final String reportPid, final boolean reportPurchase) {
        // The purchase report runs 2 s later on the main thread and reads creativeId only then, so
        // an id set by onCreativeIdGenerated in the meantime is included.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                if (isAppLovinPlatform) {
                    adsRevenueBean.setCreativeId(creativeId);
                } else {
                    String reportCreativeId = MaxReportManager.getInstance().getCreativeId(reportPid);
                    adsRevenueBean.setCreativeId(reportCreativeId);
                }
                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(adsRevenueBean, reportPurchase);
            }
        }, 2000);

    }

    private boolean isErrorMetaPrice() {
        // Applies only to fills named Facebook. If ecpm is below the floor (bidding) or the
        // configured price (waterfall), ecpm is raised to it and true is returned, e.g. ecpm 0.2
        // with a floor of 0.5 becomes 0.5.
        double reportPrice = isBidding() ? floorPrice : adPlatConfig.price;
        if (ecpm < reportPrice && "Facebook".equalsIgnoreCase(mBannerLoadName)) {
            ecpm = reportPrice;
            return true;
        }
        return false;
    }
}

/*
 * Wraps a Google Mobile Ads AdView as a banner for the mediation base class. startRequestAd reads
 * the ad unit id, then creates and loads the view on the UI thread and records its pixel height.
 * bannerListener turns SDK callbacks into base-class notifications, and startShowAd later adds the
 * loaded view to the root layout, sized from that height. Paid events convert micros into a price
 * and send it down one of two reporting paths, chosen by which mediation adapter served the ad.
 * Each request is answered once: mRequestBack is reset per request and set by the first load or
 * failure callback, and onFinishClearCache ends the lifecycle by detaching and destroying the
 * view.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.ads.AdsLogger;
import app.ads.AdsUtil2;
import app.ads.ErrorMsgManager;
import app.ads.ErrorMsgManager.ErrorMsg;
import app.ads.ReportAppPurchaseManager;
import app.ads.ReportAppPurchaseManager.PurchaseInfo;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.device.PriceFormatter;
import ads.ironsource.report.ReportManager;

import com.renralin.core.AdsManager;
import com.common.common.utils.CommonUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

public class AdmobBannerAdapter2 extends BannerAdapterBase {
    public static final int ADPLAT_ID = 108;//Admob的ADPLAT_ID
    /**
     * Created anew on each request inside the UI-thread runnable, so it stays null until that
     * runnable runs; every user checks it for null.
     */
    private AdView mBanner = null;
    /**
     * Set by whichever of onAdOpened or onAdClicked fires first, so one user click is reported
     * once even when both callbacks fire; cleared on each load.
     */
    private boolean mHasBannerClick = false;
    /**
     * False while a request is in flight; the first onAdLoaded or onAdFailedToLoad sets it, and
     * later outcome callbacks for the same request are ignored.
     */
    private boolean mRequestBack = false;
    /**
     * Pixel height of the chosen AdSize, used by startShowAd as the layout height.
     */
    private int mBannerHeight;
    private String mPid;
    /**
     * Mediation adapter class name from the last loaded response, empty until a load supplies one;
     * it picks the reporting path for paid events and decides canReportData.
     */
    private String mBannerLoadName = "";

    public AdmobBannerAdapter2(ViewGroup rootView, Context context, BannerConfig adzConfig, AdPlatConfig adPlatConfig,
                               AdAdapterListener adAdapterListener) {
        super(rootView, context, adzConfig, adPlatConfig, adAdapterListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        // adIdVals is a comma list whose first entry is the ad unit id; an empty config yields one
        // empty entry, which the isEmpty check below rejects.
        String ids[] = adPlatConfig.adIdVals.split(",");
        if (ids.length >= 1) {
            mPid = ids[0];
            log("pid : " + mPid);

            // ctx is cast to Activity without a check here and in startShowAd, so the adapter
            // requires an Activity context.
            if (TextUtils.isEmpty(mPid) || ctx == null || ((Activity)ctx).isFinishing()) {
                return false;
            }

            // When the SDK is not ready, the call only starts initialization and reports failure,
            // so the caller must request again later.
            if (!AdmobInitManager.getInstance().isInit()) {
                AdmobInitManager.getInstance().initSDK(ctx, "", null);
                return false;
            }

            // Reset before the asynchronous load so the listener accepts exactly one outcome for
            // this request.
            mRequestBack = false;
            ((Activity) ctx).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // View creation and loading happen on the UI thread and startRequestAd returns
                    // true before this runs, so success or failure arrives only through
                    // bannerListener.
                    mBanner = new AdView(ctx);
                    mBanner.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            if(adValue!=null){
                                // The value comes in micros, so dividing by 1,000,000 gives
                                // currency units: 2,500 micros becomes 0.0025.
                                PurchaseInfo info = new PurchaseInfo(((double)(adValue.getValueMicros()))/1000000,adPlatConfig.platId,adzConfig.adzCode,mBannerLoadName);
                                info.setPrecisionType(adValue.getPrecisionType());
                                // The creative id is attached only when Admob itself served the ad
                                // rather than a mediated network.
                                if(TextUtils.equals(mBannerLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)){
                                    info.setCreativeId(creativeId);
                                }

                                // A purchase rejected by the zone's price filter stops all
                                // reporting for this event, including the eCPM callback.
                                if(!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(info,adzConfig.priceFilterMap)){
                                    return;
                                }
                                // The eCPM callback runs even for a zero value; only the price
                                // reports below are skipped when micros are zero or negative.
                                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType,((double)(adValue.getValueMicros()))/1000000);
                                if(adValue.getValueMicros() <= 0) {
                                    return;
                                }
                                String priceStr = PriceFormatter.formatMicros(adValue.getValueMicros());
                                // Admob-served ads report through the base class. Mediated ones go
                                // to ReportManager, which sends the price now if a show id is
                                // already stored for this ad zone and otherwise saves it under the
                                // zone id.
                                if (TextUtils.equals(mBannerLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)) {
                                    reportAdvPrice(priceStr, 1);
                                } else {
                                    ReportManager reportManager = ReportManager.getInstance();
                                    String showValue = reportManager.getShowIdValue(adzConfig.adzId);
                                    if (!TextUtils.isEmpty(showValue)) {
                                        reportManager.reportPrice(showValue, priceStr, mPid);
                                    } else {
                                        reportManager.saveShowPrice(adzConfig.adzId, priceStr);
                                    }
                                }
                                // Runs on both reporting paths.
                                reportUnionAdvPrice(priceStr);
                            }
                        }
                    });
                    mBanner.setAdUnitId(mPid);
                    //设置广告尺寸
                    int orientation = ctx.getResources().getConfiguration().orientation;
                    // Portrait sizes the adaptive banner from the screen width; landscape uses a
                    // fixed 360 dp width, matching the 360 dp layout width in startShowAd.
                    AdSize adaSize = null;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        //竖屏
                        int width = CommonUtil.getScreenWidth(ctx);
                        adaSize = getAdSize(width);
                    } else {
                        //横屏
                        adaSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx,360);
                    }

                    mBanner.setAdSize(adaSize);
                    mBanner.setAdListener(bannerListener);
                    mBanner.loadAd(getRequest(ctx));

                    // The height is read from the chosen size rather than the loaded ad, so it is
                    // known before the load completes and is what startShowAd uses.
                    mBannerHeight = adaSize.getHeightInPixels(ctx);
                    setRotaRequestTime();
                    reportUnionRequest();
                }
            });

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void startShowAd() {
        log( " startShowAd ");
        // Showing only adds an already created view; if no request has run, the UI task finds
        // mBanner null and does nothing.
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBanner != null) {
                    RelativeLayout.LayoutParams layoutParams;
                    int orientation = ctx.getResources().getConfiguration().orientation;
                    // Portrait stretches to the parent width and landscape uses 360 dp converted
                    // to pixels; both use the height captured at request time, centred
                    // horizontally above a shared bottom margin.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        //竖屏
                        layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
                    } else {
                        //横屏
                        layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx,360), mBannerHeight);
                    }
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.bottomMargin = AdsUtil2.getAdmobBannerBottomMargin();
                    addAdView(mBanner,layoutParams);
                }
            }
        });
    }

    /**
     * Builds an adaptive size from a pixel width: the width is capped at 1536, turned into dp by
     * dividing by density, then multiplied by the configured scale. For example, 1080 px at
     * density 2.75 with scale 1.0 gives 392 dp. A scale of exactly 100 selects the fixed
     * AdSize.BANNER instead.
     */
    private AdSize getAdSize(int width) {
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        int adWidthPixels = width;
        if (adWidthPixels > 1536) {//宽度上限1536
            adWidthPixels = 1536;
        }
        double scale = AdsUtil2.getAdmobBannerScale();
        if (scale == 100) {
            return AdSize.BANNER;
        } else {
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, (int) (adWidthPixels / density * scale));
        }
    }

    private AdRequest getRequest(Context context) {
        // Delegates to the shared factory with no extras bundle, passing the zone config and the
        // ad unit id.
        return AdRequestFactory.getInstance().getRequestWithBundle(context, null, adzConfig, mPid);
    }

    @Override
    public int getMediationType() {
        return 1;
    }

    @Override
    public void onFinishClearCache() {
        if(bannerListener != null) {
            bannerListener = null;
        }
        // The view is detached from rootView, then its listener is cleared before destroy, so the
        // layout keeps no destroyed view and no callback arrives during teardown.
        if (rootView != null && mBanner != null){
            rootView.removeView(mBanner);
        }
        if (mBanner != null) {
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner = null;
        }
    }

    @Override
    public void onPause() {
        // Forwards the host lifecycle to the AdView; this and onResume do nothing before the first
        // request or after cleanup.
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void onResume() {
        if (mBanner != null) {
            mBanner.resume();
        }
    }

    private AdListener bannerListener = new AdListener() {

        @Override
        public void onAdClosed() {

            log("Closed");

            notifyCloseAd();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            // Only the first outcome of a request is handled, and every handled failure sends the
            // base request report.
            if (mRequestBack) {
                return;
            }
            mRequestBack = true;
            reportRequestAd();
            log("FailedToLoad = " + error.getCode());
            notifyRequestAdFail("FailedToLoad = " + error.getCode());
            ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsg(error.getCode(),error.getMessage()));
        }

        @Override
        public void onAdLoaded() {
            // A null view means cleanup has already run.
            if (mBanner == null || mRequestBack) {
                return;
            }
            mRequestBack = true;


            log("Loaded");

            mHasBannerClick = false;
            // The response info supplies the serving adapter name and the response id, which is
            // stored as the creative id for paid-event reporting.
            if (mBanner.getResponseInfo() != null) {
                mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
                String creativeId = mBanner.getResponseInfo().getResponseId();
                log("creativeId:"+creativeId);
                setCreativeId(creativeId);
            }

            // Request data is reported only for Admob-served ads; canReportData is turned off for
            // mediated ones.
            if (TextUtils.equals(mBannerLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)) {
                canReportData = true;
                reportRequestAd();
            } else {
                canReportData = false;
            }
            ErrorMsgManager.getInstance().reportAdSuccess();
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdOpened() {

            log("Opened");

            // Either the open or the click callback may come first; whichever does reports the
            // click.
            if(!mHasBannerClick){
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            if(!mHasBannerClick){
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
            // Impressions are not deduplicated; each SDK impression callback is forwarded.
            notifyShowAd();
        }
    };
    /**
     * Prefixes each message with the platform id for debug logging.
     */
    private void log(String msg){
        AdsLogger.LogDByDebug(adPlatConfig.platId + "------Admob Banner " + msg);
    }
}

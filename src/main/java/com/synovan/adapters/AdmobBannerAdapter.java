/*
 * Loads a Google Mobile Ads anchored adaptive banner and shows it in the host's root view, passing
 * its lifecycle to the base class's notify and report methods. startRequestAd picks the first ad
 * unit id and asks AdmobInitManager to set up the SDK. On success, reqAd builds, sizes and loads
 * the AdView on the UI thread. bannerListener then reports one success or failure per request, one
 * click per load, and impressions; startShowAd must come after reqAd because it uses the height
 * reqAd computes. Paid events send revenue down one of two report routes, chosen by which
 * mediation adapter served the ad.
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

import app.ads.listeners.AdEventListener;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.device.PriceFormatter;
import ads.ironsource.report.ReportManager;
import app.ads.AdsLogger;
import app.ads.ErrorMsgManager;
import app.ads.ReportAppPurchaseManager;
import com.common.common.utils.CommonUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

public class AdmobBannerAdapter extends AbstractInterstitialAd {

    public static final int ADPLAT_ID = 108;
    /**
     * Created anew in each reqAd run and nulled only by onFinishClearCache after an impression;
     * the listener, pause/resume and startShowAd all act on it.
     */
    private AdView mBanner = null;
    /**
     * Limits click reporting to one per loaded ad; it is reset in onAdLoaded and shared by
     * onAdClicked and onAdOpened.
     */
    private boolean mHasBannerClick = false;
    /**
     * Set by whichever of onAdLoaded or onAdFailedToLoad handles a request first, so a later
     * callback for the same request is ignored; reset in startRequestAd.
     */
    private boolean mRequestBack = false;
    /**
     * Mediation adapter class name of the last served ad; it decides whether request and revenue
     * reports go out as the AdMob adapter's own or through ReportManager.
     */
    private String mBannerLoadName = "";
    private String mPid;
    /**
     * Pixel height of the ad size chosen in reqAd, used by startShowAd for the layout.
     */
    private int mBannerHeight;
    private boolean isloaded = false;
    /**
     * Set by onAdImpression; onFinishClearCache destroys the view only when it is true.
     */
    private boolean isShowed = false;

    public AdmobBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig adzConfig, AdPlatConfig adPlatConfig, AdEventListener bannerAdReport) {
        super(viewGroup, context, adzConfig, adPlatConfig, bannerAdReport);
    }

    private AdListener bannerListener = new AdListener() {
        @Override
        public void onAdClicked() {
            log("onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClosed() {
            log("Closed");
            notifyCloseAd();
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
            notifyShowAd();
            isShowed = true;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Results that arrive after a timeout, or once the host activity is finishing, are
            // dropped without any report.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                if (mRequestBack) {
                    return;
                }
                mRequestBack = true;

                // A failure always counts as a request here, whereas onAdLoaded reports the
                // request only for ads served by the AdMob adapter itself.
                reportRequestAd();

                log("FailedToLoad = " + loadAdError.getCode());

                notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());
                ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(loadAdError.getCode(), loadAdError.getMessage()));
                setRotaRequestTime();

            }
        }

        @Override
        public void onAdLoaded() {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                // With no view there is no response info to read, so the callback is dropped.
                if (mBanner == null) {
                    return;
                }
                if (mRequestBack) {
                    return;
                }
                mRequestBack = true;

                log("Loaded");
                mHasBannerClick = false;

                if (mBanner.getResponseInfo() != null) {
                    mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
                }
                // When another mediated network served the ad, canReportData is switched off and
                // no request is reported; only a match with ADMOB_ADAPTER_NAME enables both.
                if (!TextUtils.equals(mBannerLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)) {
                    canReportData = false;
                } else {
                    canReportData = true;
                    reportRequestAd();
                }

                ErrorMsgManager.getInstance().reportAdSuccess();

                notifyRequestAdSuccess();

                isloaded = true;
            }

        }

        @Override
        public void onAdOpened() {
            log("Opened");
            // Opening the ad also counts as a click, but the shared flag keeps it to one click per
            // load, whichever callback comes first.
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }

        }
    };


    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        // The view is always detached, but it is destroyed and nulled only after an impression, so
        // a banner that loaded but was never seen stays in mBanner.
        if (rootView != null && mBanner != null) {
            rootView.removeView(mBanner);
        }
        if (mBanner != null && isShowed) {
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner = null;
            isShowed = false;
            notifyCloseAd();
        }
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void requestTimeOut() {

    }

    @Override
    public void onPause() {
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

    @Override
    public boolean startRequestAd() {
        // Clearing both flags first makes isLoaded report false until this request's onAdLoaded.
        isloaded = false;
        isShowed = false;
        // Only the first comma-separated id is used; for example, adIdVals "unitA,unitB" gives
        // mPid "unitA".
        String[] pidAry = adPlatConfig.adIdVals.split(",");
        if (pidAry.length >= 1) {
            mPid = pidAry[0];
            log("pid : " + mPid);
            if (!TextUtils.isEmpty(mPid) && ctx != null && !((Activity) ctx).isFinishing()) {
                log("start request");
                mRequestBack = false;
                // Returns true as soon as SDK setup is requested; the load happens later in reqAd
                // from the init callback, and its outcome comes through bannerListener.
                AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
                    @Override
                    public void onInitSucceed(Object val) {
                        reqAd();
                    }

                    @Override
                    public void onInitFail(Object val) {
                    }
                });

                return true;
            }
        }

        return false;
    }

    @Override
    public void startShowAd() {
        RelativeLayout.LayoutParams params;
        // Portrait fills the parent's width, and landscape uses a centred box 360 dp wide to match
        // the 360 dp ad width chosen in reqAd.
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
        } else {
            params = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 360f), mBannerHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        }
        addAdView(mBanner, params);
    }

    @Override
    public int getMediationType() {
        return 1;
    }

    /**
     * 横向banner，非智能宽度
     */
    private AdSize getAdSize(int inWidth) {
        // Convert the given width in pixels to dp for the ad width.

        Display display = ((WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        //最大1536
        if (inWidth > 1536) {
            inWidth = 1536;
        }

        float widthPixels = inWidth;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                ctx, adWidth);
    }

    /**
     * Builds the request through AdRequestFactory from the zone config and the chosen unit id.
     */
    private AdRequest getRequest(Context context) {
        AdRequest request = null;
        request = AdRequestFactory.getInstance().getRequestWithBundle(context, null, adzConfig, mPid);
        return request;
    }

    private void log(String msg) {
        // Prefixes each debug line with the platform id so logs from several banner slots can be
        // told apart.
        String str = adPlatConfig.platId + "------Admob Banner ";
        AdsLogger.LogDByDebug(str + msg);
    }


    private void reqAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBanner = new AdView(ctx);
                mBanner.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        //earn ads revenue ,收益
                        if (adValue != null) {
                            // Revenue arrives in micros, so dividing by one million gives currency
                            // units; for example, 2500 micros becomes 0.0025.
                            ReportAppPurchaseManager.PurchaseInfo purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(adValue.getValueMicros() / 1000000d, adPlatConfig.platId, adzConfig.adzCode,
                                    mBannerLoadName);
                            purchaseInfo.setPrecisionType(adValue.getPrecisionType());
                            // The creative id is attached only when the AdMob adapter itself
                            // served the ad.
                            if (TextUtils.equals(mBannerLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)) {
                                purchaseInfo.setCreativeId(creativeId);
                            }
                            // A failed purchase-filter check or a non-positive value each stop all
                            // price reporting for this event.
                            boolean canReport = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(purchaseInfo, adzConfig.priceFilterMap);
                            if (!canReport) {
                                return;
                            }

                            if (adValue.getValueMicros() <= 0) {
                                return;
                            }
                            String price = PriceFormatter.formatDouble(adValue.getValueMicros());
                            // AdMob-served ads report through reportAdvPrice. Other networks
                            // attach the price to the current show id in ReportManager, or store
                            // it under adzId when no show id exists yet.
                            if (TextUtils.equals(mBannerLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)) {
                                reportAdvPrice(price, 1);
                            } else {
                                String showId = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                                if (!TextUtils.isEmpty(showId)) {
                                    ReportManager.getInstance().reportPrice(showId, price, mPid);
                                } else {
                                    ReportManager.getInstance().saveShowPrice(adzConfig.adzId, price);
                                }
                            }

                            // The union price report runs on both routes.
                            reportUnionAdvPrice(price);
                        }
                    }
                });
                mBanner.setAdUnitId(mPid);

                AdSize adSize = null;

                // Portrait sizes the ad from the full screen width, and landscape uses a fixed 360
                // dp width.
                if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int allWidth = CommonUtil.getScreenWidth(ctx);
                    adSize = getAdSize(allWidth);
                } else {
                    // 横屏，就360
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
                }
                mBanner.setAdSize(adSize);
                mBanner.setAdListener(bannerListener);
                mBanner.loadAd(getRequest(ctx));
                // The height is read from the chosen AdSize right after loading starts, before any
                // result, so startShowAd can size the container.
                mBannerHeight = adSize.getHeightInPixels(ctx);
                setRotaRequestTime();
                reportUnionRequest();
            }
        });
    }
}

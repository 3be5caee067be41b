/*
 * Loads an AdMob banner requested with the extra "collapsible" = "bottom" and shows it as an
 * interstitial by adding a full-screen RelativeLayout to the activity and pinning the banner to
 * its bottom. startRequestAd checks the id and the activity, then starts SDK init. Only a
 * successful init runs loadAd, which builds and loads the AdView on the UI thread. bannerListener
 * sets isLoaded and sends the load, click and impression notices. startShowAd needs isLoaded() to
 * be true, then attaches the root view and the banner. postCollapseClose takes them down again.
 * Paid events turn micros into a price and report it by a path chosen from the mediation adapter
 * name saved when the ad loaded.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.ads.AdsLogger;
import app.ads.ErrorMsgManager;
import app.ads.ReportAppPurchaseManager;
import ads.ironsource.report.ReportManager;
import app.device.PriceFormatter;

import com.common.common.utils.CommonUtil;
import com.common.game.UserGameHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import java.util.HashMap;
import ad.config.AdPlatConfig;
import app.ads.listeners.InterstitialCallback;
import ad.config.InterstitialConfig;

public class AdmobCollapseInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_ID = 325;
    private AdView mBanner = null;
    /**
     * Mediation adapter class name from the last loaded response. It stays empty until onAdLoaded
     * and decides which reporting path onPaidEvent uses.
     */
    private String mBannerLoadName = "";

    private String mPid;

    /**
     * Reset at the start of each request and on load failure. It is set true only by the first
     * onAdLoaded, so a later onAdLoaded that arrives while it is still true does nothing.
     */
    private boolean isLoaded = false;
    /**
     * Field initializers run after the super constructor, so ctx here is whatever the base
     * constructor stored. This one root view is reused for every show, and clearAdRootView
     * detaches it between shows.
     */
    private RelativeLayout adRootView = new RelativeLayout(ctx);

    public AdmobCollapseInterstitialAdapter(Context context, InterstitialConfig cfg,
                                            AdPlatConfig adPlatConfig, InterstitialCallback adCoreListener) {
        super(context, cfg, adPlatConfig, adCoreListener);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        // Both checks are needed because onFinishClearCache nulls mBanner but leaves isLoaded
        // unchanged.
        return mBanner != null && isLoaded;
    }

    @Override
    public boolean needAddFullScreenView() {
        // The same adz code also stops postCollapseClose from sending its close notice.
        return "INTERSTITAL5".equals(adzConfig.adzCode);
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mBanner != null) {
            // The listener is removed before destroy so that no callback can reach a destroyed
            // view.
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner = null;
        }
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
    public void postCollapseClose() {
        log(" onCollapseClose ");
        // The banner is hidden and destroyed but the field is not nulled. The root view is then
        // emptied and detached.
        if (mBanner != null) {
            mBanner.setVisibility(View.GONE);
            mBanner.destroy();
        }

        clearAdRootView();

        if (!"INTERSTITAL5".equals(adzConfig.adzCode)) {
            notifyCloseAd();
        }
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Cleared first so that isLoaded() stays false until the new banner reports onAdLoaded.
        isLoaded = false;
        // Only the first comma-separated value is used, as the ad unit id. For example "abc,def"
        // gives mPid "abc". An empty adIdVals splits into one empty element, so the isEmpty check
        // below is what rejects it.
        String[] idValues = adPlatConfig.adIdVals.split(",");
        if (idValues.length < 1) {
            return false;
        }

        mPid = idValues[0];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // The cast assumes ctx is an Activity.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Returns true as soon as init has been started. The load itself runs later in loadAd, and
        // an init failure triggers nothing here.
        AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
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
        if (isLoaded()) {
            // The root view must be attached before the banner is added into it.
            UserGameHelper.showInterstitialCloseCallback();
            addAdRootView();
            addBannerView();
        }
    }

    private void loadAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("loadAd");
                mBanner = new AdView(ctx);
                mBanner.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        if (adValue != null) {
                            // Micros become currency units, so 1,500,000 micros gives 1.5.
                            double price = (double) adValue.getValueMicros() / 1000000;
                            ReportAppPurchaseManager.PurchaseInfo purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(price,
                                    adPlatConfig.platId, adzConfig.adzCode, mBannerLoadName);
                            purchaseInfo.setPrecisionType(adValue.getPrecisionType());
                            if (TextUtils.equals(mBannerLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)) {
                                purchaseInfo.setCreativeId(creativeId);
                            }
                            // The report is skipped when the price filter rejects it or when the
                            // value is zero or less. The filter is checked first.
                            boolean canReport = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(purchaseInfo, adzConfig.priceFilterMap);
                            if (!canReport) {
                                return;
                            }
                            if (adValue.getValueMicros() <= 0) {
                                return;
                            }
                            // Ads served by AdMob's own adapter report through reportAdvPrice.
                            // Other ads go through ReportManager, which reports at once if this
                            // adz already has a show id and otherwise saves the price for later.
                            // Both paths end in reportUnionAdvPrice.
                            saveUserValueGroupPrice(price);
                            String aftPrice = PriceFormatter.formatValue(adValue.getValueMicros());
                            if (TextUtils.equals(mBannerLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)) {
                                reportAdvPrice(aftPrice, 1);
                            } else {
                                String id = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                                if (!TextUtils.isEmpty(id)) {
                                    ReportManager.getInstance().reportPrice(id, aftPrice, mPid);
                                } else {
                                    ReportManager.getInstance().saveShowPrice(adzConfig.adzId, aftPrice);
                                }
                            }

                            reportUnionAdvPrice(aftPrice);
                        }
                    }
                });
                mBanner.setAdUnitId(mPid);
                AdSize adSize = null;
                // In portrait the banner takes the screen width converted to dp. In landscape it
                // uses a fixed 360 dp, the same width addBannerView gives the layout.
                if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int screenWidth = CommonUtil.getScreenWidth(ctx);
                    adSize = getAdSize(screenWidth);
                } else {
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
                }

                mBanner.setAdSize(adSize);
                mBanner.setAdListener(bannerListener);
                mBanner.loadAd(getRequest(ctx));
                // The rotation request time is also set on load failure, so both outcomes stamp
                // it.
                setRotaRequestTime();
                reportUnionRequest();
            }
        });
    }

    /**
     * 添加全屏
     */
    private void addAdRootView() {
        // Clearing first stops the root view from being added while it still has a parent, which
        // Android rejects with an exception. It also frees the banner from the previous show.
        clearAdRootView();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((Activity) ctx).addContentView(adRootView, layoutParams);
    }

    /**
     * 添加banner
     */
    private void addBannerView() {
        RelativeLayout.LayoutParams layoutParams;
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            //横屏
            layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 360), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adRootView.addView(mBanner, layoutParams);
    }

    private void clearAdRootView() {
        adRootView.removeAllViews();
        ViewGroup parent = (ViewGroup) adRootView.getParent();
        if (parent != null) {
            parent.removeView(adRootView);
        }
    }

    private AdRequest getRequest(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        // The collapsible extra asks for bottom placement, which matches the ALIGN_PARENT_BOTTOM
        // rule in addBannerView.
        map.put("collapsible", "bottom");
        return AdRequestFactory.getInstance().getRequest(context, map, mPid);
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + "------Admob Collapse Inters " + msg);
    }

    private AdSize getAdSize(int width) {
        // The pixel width is capped at 1536 and converted to dp using the display density.
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Example: 2000 px is capped to 1536, and at density 3.0 this gives an ad width of 512 dp.
        if (width > 1536) {
            width = 1536;
        }
        float density = outMetrics.density;

        int adWidth = (int) (width / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth);
    }

    private AdListener bannerListener = new AdListener() {
        @Override
        public void onAdClicked() {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
            notifyShowAd();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            isLoaded = false;
            // reportRequestAd runs on every failure, but on success only when the AdMob adapter
            // served the ad.
            reportRequestAd();
            log("FailedToLoad = " + error.getCode());
            notifyRequestAdFail("FailedToLoad = " + error.getCode());
            // 错误信息上报
            ErrorMsgManager.ErrorMsg errorMsg = new ErrorMsgManager.ErrorMsg(error.getCode(), error.getMessage());
            ErrorMsgManager.getInstance().reportErrorMsg(errorMsg);
            setRotaRequestTime();
        }

        @Override
        public void onAdLoaded() {
            if (!isLoaded){
                log("onAdLoaded");
                isLoaded = true;
                if (mBanner.getResponseInfo() != null) {
                    mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
                }
                log(" Banner Loaded name : " + mBannerLoadName);
                // Ads served by another mediated network set canReportData to false and skip
                // reportRequestAd.
                if (!TextUtils.equals(mBannerLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)) {
                    canReportData = false;
                } else {
                    canReportData = true;
                    reportRequestAd();
                }

                ErrorMsgManager.getInstance().reportAdSuccess();
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAdOpened() {
            log("Opened");
        }

        @Override
        public void onAdClosed() {
            log("Closed");
        }
    };
}

/*
 * Loads an AdMob banner that asks to collapse at the bottom, and shows it as a hot-splash ad
 * inside a full-screen RelativeLayout laid over the activity's content. startRequestAd takes the
 * first comma-separated ad id and starts SDK init. After init succeeds, loadAd builds the AdView
 * on the UI thread, and bannerListener then sets isLoaded and notifies the base class. startShowAd
 * attaches the banner only once isLoaded() is true, while postCollapseClose and onFinishClearCache
 * take it down. Paid events turn micros into revenue and send the price either to reportAdvPrice
 * or to ReportManager, depending on which mediation adapter served the ad.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.common.common.utils.CommonUtil;
import com.common.game.UserGameHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import ad.config.AdPlatConfig;
import ad.config.SplashConfig;
import app.ads.listeners.AdCoreListener;
import app.ads.AdsLogger;
import app.ads.ErrorMsgManager;
import app.ads.ReportAppPurchaseManager;
import ads.ironsource.report.ReportManager;

import java.util.HashMap;
import java.util.Map;

public class AdmobCollapsibleBannerAdapter extends BaseHotSplashAd {
    public static final int ADPLAT_ID = 325;
    public static final String TAG = " ------Admob Collapse splash ";
    private AdView mBanner = null;


    private String mPid;
    private String mBannerLoadName = "";

    /**
     * Reset by every startRequestAd. It lets onAdLoaded do its work only once for each request.
     */
    private boolean isLoaded = false;
    /**
     * Set in onAdClicked. The delayed check in onAdClosed reads it, so a close that follows a
     * click does not notify the base class.
     */
    private boolean isClick;
    /**
     * Field initializers run after the super constructor returns, so ctx is already set here. The
     * same layout is reused on every show and detached by clearAdRootView before each reattach.
     */
    private RelativeLayout adRootView = new RelativeLayout(ctx);
    /**
     * Tied to the main looper, so the delayed close check in onAdClosed runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public AdmobCollapsibleBannerAdapter(ViewGroup container, Context context, SplashConfig adzConfig, AdPlatConfig adPlatConfig,
                                         AdCoreListener ar){
        super(container, context, adzConfig, adPlatConfig, ar);
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean startRequestAd() {

        log("广告开始");
        isLoaded = false;
        isClick = false;
        String adId = adPlatConfig.adIdVals;
        // For example, "abc,def" gives mPid "abc". "," splits to an empty array and returns false.
        // "" splits to [""], which leaves mPid empty, so the check below returns false.
        String[] strs = adId.split(",");
        if(strs.length >= 1){
            mPid = strs[0];
            log("pid : " + mPid);
        }else{
            return false;
        }

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx is cast to Activity here and in loadAd and addAdRootView, so this adapter only works
        // with an Activity context.
        if ((ctx == null) || (((Activity) ctx).isFinishing())) {
            return false;
        }

        // loadAd runs only after init succeeds. Returning true means the request was started, not
        // that an ad has loaded.
        AdmobInitManager.getInstance().initSDK(ctx, "",  new AppBaseInitManager.SdkInitListener()
        {
            public void onInitSucceed(Object o)
            {
                loadAd();
            }

            public void onInitFail(Object o) {}
        });

        return true;
    }


    @Override
    public void startShowAd() {
        if(isLoaded()){
            log(" startShowAd ");
            UserGameHelper.showInterstitialCloseCallback();
            // The root view is cleared and reattached to the activity before the banner goes into
            // it. This order keeps the root view from having two parents.
            addAdRootView();
            addBannerView();
        }
    }

    private void addBannerView() {
        RelativeLayout.LayoutParams layoutParams ;
        // In portrait the banner spans the full width. In landscape it gets 360 dp, which matches
        // the fixed adaptive size requested in loadAd.
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams =    new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams =    new RelativeLayout.LayoutParams(
                    CommonUtil.dip2px(ctx, 360),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        adRootView.addView(mBanner, layoutParams );
    }


    /**
     * Turns a pixel width into dp for an adaptive banner. Pixels are capped at 1536, divided by
     * density, and truncated. For example, 1080 px at density 2.75 gives 392 dp, and 2000 px at
     * density 2.0 is capped to 1536 and gives 768 dp.
     */
    private AdSize getAdSize(int width) {
        // Get adaptive ad size and return for setting on the ad view.
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int widthDp = (int)((width > 1536 ? 1536 : width) / outMetrics.density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, widthDp);
    }

    private AdRequest getRequest(Context context) {
        Map<String, Object> nonStandardAttribute = new HashMap<>();
        // The "collapsible" extra set to "bottom" asks AdMob for a banner that collapses toward
        // the bottom edge. AdRequestFactory builds the request from it together with mPid.
        nonStandardAttribute.put("collapsible", "bottom");
        return AdRequestFactory.getInstance().getRequest(context, nonStandardAttribute, mPid);
    }

    private void loadAd() {
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("loadAd");

                // Each load builds a new AdView and replaces the reference to the previous one.
                mBanner = new AdView(ctx);
                mBanner.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue value) {
                        if (value != null) {
                            // Converts micros to currency units. For example, 1500 micros gives
                            // 0.0015.
                            double revenue = value.getValueMicros() / 1000000d;
                            ReportAppPurchaseManager.PurchaseInfo purchaseInfo = new ReportAppPurchaseManager.PurchaseInfo(
                                    revenue, adPlatConfig.platId, adzConfig.adzCode,
                                    mBannerLoadName);
                            purchaseInfo.setPrecisionType(value.getPrecisionType());
                            // The creative id is attached only when AdMob's own adapter served the
                            // ad.
                            if(TextUtils.equals(mBannerLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)){
                                purchaseInfo.setCreativeId(creativeId);
                            }
                            if (ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(
                                    purchaseInfo, adzConfig.priceFilterMap)) {
                                // Even after the filter allows the report, a zero or negative
                                // value stops here, before any price is saved or reported.
                                if (value.getValueMicros() <= 0L) {
                                    return;
                                }
                                saveUserValueGroupPrice(revenue);
                                // The formatter is given the raw micros, not the converted
                                // revenue.
                                String price = PriceFormatter.formatDouble(value.getValueMicros());
                                if(TextUtils.equals(mBannerLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)){
                                    reportAdvPrice(price, 1);
                                }else {
                                    String showId = ReportManager
                                            .getInstance().getShowIdValue(adzConfig.adzId);
                                    // For an ad served through mediation, the price is reported
                                    // against the show id when it is already known. Otherwise it
                                    // is cached under adzId for later.
                                    if (!TextUtils.isEmpty(showId)) {
                                        //有了就直接上报
                                        ReportManager.getInstance().reportPrice(
                                                showId, price, mPid);
                                    } else {
                                        //没有就缓存起来
                                        ReportManager.getInstance().saveShowPrice(
                                                adzConfig.adzId, price);
                                    }
                                }


                                // The union price is reported in both branches.
                                reportUnionAdvPrice(price);
                            }
                        }
                    }
                });


                mBanner.setAdUnitId(mPid);

                AdSize adSize;
                if (ctx.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT) {
                    int width = CommonUtil.getScreenWidth(ctx);
                    adSize = getAdSize(width);
                } else {
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
                }
                mBanner.setAdSize(adSize);
                mBanner.setAdListener(bannerListener);
                mBanner.loadAd(getRequest(ctx));
                // The request time is also reset when a load fails.
                setRotaRequestTime();
                reportUnionRequest();
            }
        });
    }

    private AdListener bannerListener = new AdListener() {
        @Override
        public void onAdClicked() {
            log("onAdClicked");

            isClick = true;
            notifyClickAd();
        }

        @Override
        public void onAdClosed() {
            // Waits 2 s, then closes only if no click happened and the base class has not already
            // closed the hot splash. The first condition stops a close from firing after a click.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isClick && !isHotSplashClose) {
                        log("Closed");
                        postCollapseClose();
                        notifyCloseAd();
                    }
                }
            },2000);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // A failed request is always reported, while a successful one is reported only for ads
            // that AdMob itself served.
            isLoaded = false;
            reportRequestAd();
            log("FailedToLoad = " + adError.getCode());
            notifyRequestAdFail("FailedToLoad = " + adError.getCode());
            ErrorMsgManager.getInstance()
                    .reportErrorMsg(new ErrorMsgManager.ErrorMsg(adError.getCode(), adError.getMessage()));
            setRotaRequestTime();
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
            notifyShowAd();
        }

        @Override
        public void onAdLoaded() {
            // Later onAdLoaded calls are ignored until the next startRequestAd clears the flag.
            if(!isLoaded){
                log("onAdLoaded");
                isLoaded = true;
                // If the response info is null, mBannerLoadName keeps its earlier value, which is
                // "" before any load.
                if (mBanner.getResponseInfo() != null) {
                    mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
                }

                log(" Banner Loaded name : " + mBannerLoadName);
                // canReportData is true only when AdMob's own adapter served the ad, and
                // reportRequestAd is called only in that case.
                if(!TextUtils.equals(mBannerLoadName, AdRequestFactory.ADMOB_ADAPTER_NAME)){
                    canReportData = false;
                }else {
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
    };

    @Override
    public void postCollapseClose(){
        if(!isHotSplashClose){
            log(" notifyCollapseClose ");
            if(mBanner !=null){
                mBanner.setVisibility(View.GONE);
                // Destroys the banner but keeps the reference. Only onFinishClearCache sets
                // mBanner to null.
                mBanner.destroy();
            }
            clearAdRootView();
        }
    }

    @Override
    public boolean isLoaded() {
        // mBanner is null before the first load and after onFinishClearCache, so this reports not
        // loaded even if the flag is still set.
        if (mBanner == null) {
            return false;
        }
        return isLoaded;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if(mBanner!=null){
            // The listener is removed before destroy, so no callback reaches this adapter after
            // the cache is cleared.
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner=null;
        }
    }

    @Override
    public void onPause() {
        if(mBanner!=null){
            mBanner.pause();
        }
    }

    @Override
    public void onResume() {
        if(mBanner!=null){
            mBanner.resume();
        }
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    private void addAdRootView() {
        // addContentView throws if adRootView already has a parent, so it is detached first.
        clearAdRootView();
        ViewGroup.LayoutParams adRootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        ((Activity)ctx).addContentView(adRootView, adRootParams);
    }

    private void clearAdRootView() {
        // This also removes the banner, so addBannerView can add it again on the next show.
        adRootView.removeAllViews();
        ViewGroup viewParent = (ViewGroup) adRootView.getParent();
        if (viewParent != null) {
            viewParent.removeView(adRootView);
        }
    }

}

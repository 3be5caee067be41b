/*
 * Loads and shows an AdMob adaptive anchored banner for one ad platform config. startRequestAd
 * checks the configured unit id and makes sure the AdMob SDK is initialised. It then builds and
 * loads an AdView on the UI thread and records its height. startShowAd later attaches that same
 * view, at the stored height, centred near the bottom of the root layout. Load results, clicks,
 * impressions and closes reach the shared bannerListener, which turns them into base-class
 * notifications. mRequestBack stops a request from reporting more than one result, mHasBannerClick
 * stops a loaded ad from reporting more than one click, and onFinishClearCache detaches and
 * destroys the view.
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

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;
import app.ads.AdsUtil2;
import app.ads.ErrorMsgManager;

import com.common.common.utils.CommonUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdmobBannerAdapter3 extends BannerAdapterBase {

    /**
     * Created anew on the UI thread by each accepted request; null before the first request and
     * after onFinishClearCache.
     */
    private AdView mBanner = null;
    private String mPid; //谷歌广告id
    /**
     * Set by the first click or open callback so a loaded banner reports at most one click;
     * cleared again on each successful load.
     */
    private boolean mHasBannerClick = false;

    //防止多次回调
    private boolean mRequestBack = false;

    public static final int ADPLAT_ID = 807;//平台id宏定义
    public static final int ADPLAT_ID2 = 881;



    public AdmobBannerAdapter3(ViewGroup viewGroup, Context context, BannerConfig adzConfig, AdPlatConfig adPlatConfig, AdAdapterListener bannerAdapterListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, bannerAdapterListener);

    }

    /**
     * Pixel height of the requested ad size, written on the UI thread during the request and read
     * by startShowAd as the layout height; it is 0 until a request's runnable has run.
     */
    private int mBannerHeight ;
    /**
     * Converts a pixel width into a dp width for an adaptive anchored banner in the current
     * orientation, capping widths above 1536 px first. For example, 1080 px at density 2.75 gives
     * 392 dp (the cast truncates 392.7), while 2000 px at density 2.0 is capped to 1536 and gives
     * 768 dp.
     */
    private AdSize getAdSize(int screenWidth){

        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = screenWidth;
        if(widthPixels> 1536){
            widthPixels = 1536;
        }
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");


        // adIdVals must hold at least two comma-separated parts. The unit id is the second, and
        // any further parts are ignored.
        String[] ss = adPlatConfig.adIdVals.split(",");
        if (ss.length < 2) {
            return false;
        }
        mPid = ss[1];
        log("pid : " + mPid);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // ctx is cast to Activity here and for runOnUiThread, so the adapter needs an Activity
        // context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // If the SDK is not ready yet, initialisation is started and this request reports failure;
        // a later request can go ahead once isInit returns true.
        if( !AdmobInitManager.getInstance().isInit() ){
            AdmobInitManager.getInstance().initSDK(ctx,"" ,null);
            return false;
        }
        // Reset before loading so that the first load callback for this request, success or
        // failure, is the one reported.
        mRequestBack = false;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            public void run() {
                // The AdView is created, sized and loaded on the UI thread; the method has already
                // returned true, and the outcome arrives later through bannerListener.
                mBanner = new AdView(ctx);
                mBanner.setAdUnitId(mPid);
                AdSize adSize ;
                if(ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int screenWidth = CommonUtil.getScreenWidth(ctx);

                    adSize = getAdSize(screenWidth);
                }else {

                    // In landscape a fixed 360 dp width is used instead of the screen width,
                    // matching the 360 dp layout width that startShowAd uses.
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
                }

                mBanner.setAdSize(adSize);

                mBanner.setAdListener(bannerListener);


                mBanner.loadAd(getRequest(ctx));

                // The height comes from the requested adaptive size, not from the loaded creative.
                mBannerHeight = adSize.getHeightInPixels(ctx);
                AdsLogger.LogDByDebug("initBanner mBannerHeight ： "+mBannerHeight);
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {

        log(" startShowAd ");


        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            public void run() {
                // Nothing to attach if no request has created the banner or it has already been
                // destroyed.
                if ( mBanner == null ) {
                    return;
                }

                RelativeLayout.LayoutParams lp;
                if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
                } else {
                    lp = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 360), mBannerHeight);
                }

                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.bottomMargin = AdsUtil2.getAdmobBannerBottomMargin();
                addAdView(mBanner, lp);
            }
        });
    }

    /**
     * 构建请求
     * @param context
     * @return
     */
    private AdRequest getRequest(final Context context) {
        return AdRequestFactory.getInstance().getRequest(context,null,mPid);
    }

    @Override
    public void onPause() {
        if( mBanner != null ){
            mBanner.pause();
        }
    }

    @Override
    public void onResume() {
        if( mBanner!= null ){
            mBanner.resume();
        }
    }

    @Override
    public void onFinishClearCache() {

        // The view's own listener is also detached below, so no callbacks reach this adapter after
        // cleanup.
        if (bannerListener != null) {
            bannerListener = null;
        }
        if (rootView != null && mBanner != null) {
            rootView.removeView(mBanner);
        }

        if (mBanner != null) {
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner = null;
        }

    }


    /**
     * Shared by every AdView this adapter creates.
     */
    private AdListener bannerListener = new AdListener() {

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            // onAdClicked and onAdOpened share this flag, so whichever fires first reports the
            // click and the other is ignored until the next successful load.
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
        public void onAdFailedToLoad(LoadAdError adError) {
            // Ignored once this request has already reported a result.
            if (mRequestBack){
                return;
            }
            mRequestBack = true;
            String error = "FailedToLoad = "+adError.getCode();
            log(error + " " + adError.getMessage());
            notifyRequestAdFail(error);

            ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(adError.getCode(),adError.getMessage()));
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression " );
            notifyShowAd();
        }


        @Override
        public void onAdLoaded() {
            // Only the first result of each request is reported; a later onAdLoaded for the same
            // view, for example from a banner refresh, is ignored while mRequestBack stays true.
            if( mBanner!= null && !mRequestBack){
                mRequestBack = true;
                log("Loaded");
                // Click state is reset so the newly loaded ad can report its own click.
                mHasBannerClick = false;

                if( mBanner.getResponseInfo() != null ){
                    // The response id is stored as the creative id.
                    String creativeId = mBanner.getResponseInfo().getResponseId();
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                }
                ErrorMsgManager.getInstance().reportAdSuccess();
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAdOpened() {
            log("Opened");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

    };


    /**
     * 打印日志
     *
     * @param msg
     */
    private void log(String msg) {
      String logString = adPlatConfig.platId + "------A4g Banner " + msg;
      AdsLogger.LogDByDebug(logString);
    }
}

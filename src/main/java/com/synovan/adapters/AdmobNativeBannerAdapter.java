/*
 * Requests one native ad through the Google Mobile Ads AdLoader after the shared initializer
 * succeeds, and rejects ads that lack a headline, call to action or image, or that carry video. An
 * accepted ad is bound to a NativeAdView built in code and wrapped in a NativeBannerView.
 * startShowAd then adds that view centred in the container, so it belongs after a successful
 * render. The AdListener turns SDK clicks and impressions into notifications, and
 * onFinishClearCache destroys the ad only after an impression. The isTimeOut flag set by
 * requestTimeOut is checked before and after the views are built, so a callback arriving after a
 * timeout returns early.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdEventListener;
import app.ads.AdsLogger;
import ads.nativebanner.NativeBannerView;

/**
 * Loads one Google native ad and renders it through a NativeBannerView; the banner is
 * reported loaded only after rendering succeeds, not when the SDK returns the ad.
 */
public class AdmobNativeBannerAdapter extends AbstractInterstitialAd {

    /**
     * Ad unit id taken from the second adIdVals entry in startRequestAd; null until that runs.
     */
    private String mPid;
    /**
     * The same value, 144, is listed in GoogleAdsAdapter.PLAT_IDS.
     */
    public static final int ADPLAT_ID = 144;

    /**
     * Kept from acceptance until onFinishClearCache destroys it and sets it back to null.
     */
    private NativeAd mNativeAd;
    /**
     * Lets onAdClicked and onAdOpened together report at most one click per accepted ad; reset
     * when a new ad is accepted.
     */
    private boolean mHasBannerClick = false;
    /**
     * Built only after an ad passes every check; startShowAd adds it, and requestTimeOut calls
     * setTimeOut on it if it exists.
     */
    private NativeBannerView nativeBannerView;
    private NativeAdView nativeAdView;

    /**
     * Set only by the render success callback and cleared in startRequestAd, so isLoaded stays
     * false while rendering is pending or after a render failure.
     */
    private boolean isloaded = false;
    /**
     * Set on impression; onFinishClearCache destroys the ad only while this is true.
     */
    private boolean isShowed = false;

    // 成功加载广告后的回调
    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {

        // Any failed check calls notifyRequestAdFail and returns before mNativeAd is replaced.
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            log( "onNativeAdLoaded");
            // The ad is ignored after a timeout or when the Activity is finishing; ctx is cast to
            // Activity, so it has to be one.
            if(isTimeOut){
                return;
            }
            if(ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            log("requestNativeAds unifiedNativeAd "+ unifiedNativeAd);
            log("requestNativeAds unifiedNativeAd.getImages() "+ unifiedNativeAd.getImages());
            log("requestNativeAds unifiedNativeAd.getHeadline() "+ unifiedNativeAd.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() "+ unifiedNativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() "+ unifiedNativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() "+ unifiedNativeAd.getBody());

            // Headline and call to action are required because they feed setTitle and setCtaText
            // below.
            if(unifiedNativeAd.getHeadline() == null){
                log("requestNativeAds unifiedNativeAd.getHeadline() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }

            if(unifiedNativeAd.getCallToAction() == null){
                log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }

            // Video ads are rejected even though a MediaView is attached; the banner is built
            // around a still image instead.
            if(unifiedNativeAd.getMediaContent() != null && unifiedNativeAd.getMediaContent().hasVideoContent()){
                log("mediaView getMediaContent "+unifiedNativeAd.getMediaContent().hasVideoContent());
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }

            // getImages().get(0) supplies the main drawable below, so an empty list has to be
            // rejected here.
            if (unifiedNativeAd.getImages() == null || unifiedNativeAd.getImages().size() == 0) {
                log("requestNativeAds unifiedNativeAd.getImages() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }

            log("requestNativeAds success");
            mNativeAd = unifiedNativeAd;
            mHasBannerClick = false;
            // The three TextViews are created empty and registered as the NativeAdView's asset
            // views; NativeBannerView later receives these same views along with the text to show.
            nativeAdView = new NativeAdView(ctx);

            MediaView mediaView = new MediaView(ctx);
            mediaView.setMediaContent(mNativeAd.getMediaContent());
            nativeAdView.setMediaView(mediaView);

            // Create a new TextView for the ad's headline and set it as the headline view of the NativeAdView.
            TextView headlineTextView = new TextView(ctx);
            nativeAdView.setHeadlineView(headlineTextView);

            // Create a new TextView for the ad's description and set it as the description view of the NativeAdView.
            TextView descriptionTextView = new TextView(ctx);
            nativeAdView.setBodyView(descriptionTextView);

            // Create a new TextView for the ad's call to action (CTA) and set it as the CTA view of the NativeAdView.
            TextView callToActionTextView = new TextView(ctx);
            nativeAdView.setCallToActionView(callToActionTextView);

            // setNativeAd comes after every asset view is registered, so the SDK associates those
            // views with this ad.
            nativeAdView.setNativeAd(mNativeAd);

            //render banner
            if(isTimeOut){
                return;
            }
            if(ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            // The description falls back to the headline when the body is null or empty; the
            // bannerType cast needs adzConfig to be the BannerConfig the constructor received.
            nativeBannerView = new NativeBannerView.Builder()
                    .setRenderType(1)
                    .setNativeAdLayout(nativeAdView)
                    .setMediaView(mediaView)
                    .setTitle(mNativeAd.getHeadline())
                    .setTitleView(headlineTextView)
                    .setDesc(!TextUtils.isEmpty(mNativeAd.getBody())? mNativeAd.getBody() : mNativeAd.getHeadline())
                    .setDescView(descriptionTextView)
                    .setCtaText(mNativeAd.getCallToAction())
                    .setActionView(callToActionTextView)
                    .setMediaLayoutType(0)
                    .setFixType(2)
                    .setMainDrawable(mNativeAd.getImages().get(0).getDrawable())
                    .setBannerType(((BannerConfig) adzConfig).bannerType)
                    .build(ctx);
            // Load success is reported only from here: success notifies and sets isloaded, while
            // failure notifies and leaves isloaded false.
            nativeBannerView.render(new NativeBannerView.RenderCallback() {
                @Override
                public void onRenderSuccess(NativeBannerView renderInfo) {
                    notifyRequestAdSuccess();
                    isloaded = true;
                }

                @Override
                public void onRenderFail(String message) {
                    log( "render fail");
                    notifyRequestAdFail("onAdFailedToLoad");
                }
            });
        }
    };

    /**
     * onAdLoaded and onAdClosed only log, since the load is reported after rendering instead.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            log( "onAdClicked");
            if(!mHasBannerClick){
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClosed() {
            log( "onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError error) {
            // Failures are dropped after a timeout or with a finishing Activity, as in the load
            // callback; otherwise the SDK error code goes into the failure message.
            if(isTimeOut){
                return;
            }
            if(ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            log("FailedToLoad = " + error.getCode());
            notifyRequestAdFail("FailedToLoad = " + error.getCode());
        }

        @Override
        public void onAdImpression() {
            log( "onAdImpression");
            // An impression both notifies the show and lets onFinishClearCache destroy the ad
            // later.
            notifyShowAd();
            isShowed = true;
        }

        @Override
        public void onAdLoaded() {
            log( "onAdLoaded");
        }

        @Override
        public void onAdOpened() {
            log( "Opened");
            // Opening counts as a click too; the shared mHasBannerClick keeps the onAdClicked and
            // onAdOpened pair to one report.
            if(!mHasBannerClick){
                mHasBannerClick = true;
                notifyClickAd();
            }
        }
    };

    public AdmobNativeBannerAdapter(ViewGroup mViewGroup, Context context, BannerConfig mAdzConfig,
                                    AdPlatConfig adPlatConfig, AdEventListener mAdReport) {
        super(mViewGroup, context, mAdzConfig, adPlatConfig, mAdReport);

    }

    private AdRequest getRequest(Context context){
        // Uses mPid, which startRequestAd sets before the loader calls this.
        return AdRequestFactory.getInstance().getRequest(context, null, mPid);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public int getCostomSkipOutTime() {
        return 10 * 1000;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // An ad that loaded but had no impression is kept; a second call does nothing because
        // mNativeAd is already null.
        if(mNativeAd != null && isShowed){
            mNativeAd.destroy();
            mNativeAd = null;
            isShowed = false;
            notifyCloseAd();
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // The flag is set before finish, so any later load, failure or banner callback returns
        // early; the banner, if built, is marked as well.
        isTimeOut = true;
        if(nativeBannerView != null) {
            nativeBannerView.setTimeOut();
        }
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // Both flags are reset so that a reused adapter does not report the previous ad as loaded
        // or shown.
        isloaded = false;
        isShowed = false;
        log( "广告开始");
        String adSourceStr = adPlatConfig.adIdVals;
        // adIdVals needs at least two comma-separated entries; the second is the ad unit id, for
        // example "a,b,c" gives "b".
        String[] entries = adSourceStr.split (","); // 以“，”分割
        log("ids : " + entries);
        //非法池ID配置
        if(entries.length < 2){
            return false;
        }

        mPid = entries[1];
        log( "pid : " + mPid);

        // An empty unit id, a missing context or a finishing Activity ends the request with false
        // before the SDK is touched.
        if (TextUtils.isEmpty(mPid) || ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }
        log( "start request");

        // The load starts only inside onInitSucceed, so startRequestAd returns true without
        // waiting for initialization or the ad.
        AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object result) {

                AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);
                // Routes the ad to nativeAdLoadedListener and events to adListener; turning off
                // image URLs makes the SDK download images as drawables, which setMainDrawable
                // needs.
                AdLoader adLoader = builder.forNativeAd(nativeAdLoadedListener).withAdListener(adListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setReturnUrlsForImageAssets(false)
                                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)  //广告视频比例 横屏
                                .setRequestMultipleImages(true)
                                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                                .build())
                        .build();

                adLoader.loadAd(getRequest(ctx));
            }

            @Override
            public void onInitFail(Object result) {
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        //设置居中
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Full width and wrapped height, centred; nativeBannerView exists only after an ad was
        // accepted, so this call belongs after a successful load.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addAdView(nativeBannerView, layoutParams);
    }

    private void log(String msg){
        // Prefixes each debug message with the platform id and a fixed tag.
        String plantName = adPlatConfig.platId+"------A4g Native Banner ";
        AdsLogger.LogDByDebug(plantName + msg);
    }
}

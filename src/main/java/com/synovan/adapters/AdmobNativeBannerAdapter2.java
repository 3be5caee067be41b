/*
 * Requests an AdMob native ad and turns it into a banner. An ad is dropped if it has no headline,
 * no call-to-action or no image, or if it carries video. An ad that passes gets its own media,
 * headline, body and call-to-action views inside a NativeAdView, which is wrapped in a
 * NativeBannerView and rendered. Success is reported only once rendering succeeds, and the
 * rendered view is cached in cacheBannerView until startShowAd attaches it on the UI thread. Both
 * listener fields are handed to the AdLoader in startRequestAd, and onFinishClearCache later drops
 * them along with the cached view.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.AdsLogger;
import ads.nativebanner.NativeBannerView;
import app.ads.listeners.AdAdapterListener;
import ad.config.BannerConfig;
import ad.config.AdPlatConfig;

public class AdmobNativeBannerAdapter2 extends BannerAdapterBase {

    // 渠道ID
    public final static int ADPLAT_ID = 144;

    /**
     * Set only after an ad passes every filter in onNativeAdLoaded, and destroyed in
     * onFinishClearCache.
     */
    private NativeAd mNativeAd;
    private String mPid;
    /**
     * Reset to false on each accepted ad, so only the first of onAdOpened or onAdClicked for that
     * ad calls notifyClickAd.
     */
    private boolean mHasBannerClick = false;
    private NativeAdView nativeAdView;
    private NativeBannerView nativeBannerView;
    /**
     * Assigned only in onRenderSuccess; startShowAd shows nothing while it is null.
     */
    private NativeBannerView cacheBannerView;

    public AdmobNativeBannerAdapter2(ViewGroup viewGroup, Context context, BannerConfig adzConfig, AdPlatConfig adPlatConfig, AdAdapterListener adapterListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, adapterListener);
    }

    /**
     * Uses mPid, so it only gets the right unit after startRequestAd has parsed the config.
     */
    private AdRequest getRequest(Context context) {
        return AdRequestFactory.getInstance().getRequest(context, null, mPid);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------A4g Native Banner ";
        AdsLogger.LogDByDebug(tag + msg);
    }

    /**
     * After this runs, startShowAd finds no cached view and adds nothing; mNativeAd is destroyed
     * but the field keeps its reference.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        if (nativeAdLoadedListener != null) {
            nativeAdLoadedListener = null;
        }
        if (adListener != null) {
            adListener = null;
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }

        if (cacheBannerView != null) {
            cacheBannerView = null;
        }

    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // The second comma-separated field is the unit id. For example, "a,b,c" gives "b". The
        // empty check after this rejects a config whose second field is empty.
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids : " + ids);
        if (ids.length < 2) {
            return false;
        }
        mPid = ids[1];

        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx is cast to Activity, so the finishing check also keeps a view from being built for a
        // closing screen.
        if (ctx != null && !((Activity) ctx).isFinishing()) {

            // When the SDK is not ready this attempt only starts initialization and reports false;
            // nothing here retries the request.
            if(!AdmobInitManager.getInstance().isInit()){
                AdmobInitManager.getInstance().initSDK(ctx, "", null);
                return false;
            }

            log("start request");
            AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);
            // Loaded ads go to nativeAdLoadedListener, while load failures, clicks and impressions
            // go to adListener.
            builder.forNativeAd(nativeAdLoadedListener).withAdListener(adListener);
            // With URLs turned off the SDK fetches the image assets itself, which the later
            // getImages().get(0).getDrawable() relies on; media is landscape and AdChoices sits
            // top-left.
            NativeAdOptions options = new NativeAdOptions.Builder().setReturnUrlsForImageAssets(false).setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE).setRequestMultipleImages(true).setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build();
            builder.withNativeAdOptions(options);
            AdLoader adLoader = builder.build();
            adLoader.loadAd(getRequest(ctx));
            // True means only that the request was sent; the result arrives later through the two
            // listeners.
            return true;
        }
        return false;
    }

    /**
     * Attaching happens on the UI thread because the call may come from elsewhere, and it is a
     * no-op until a render has succeeded.
     */
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cacheBannerView != null){
                        addAdView(cacheBannerView);
                    }
                }
            });

        }
    }


    /**
     * 加载完成监听
     */
    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        // Each rejection below reports failure and returns before mNativeAd is replaced, so an
        // earlier accepted ad stays referenced.
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {

            log("onNativeAdLoaded");
            log("requestNativeAds unifiedNativeAd " + unifiedNativeAd);
            log("requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());
            log("requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());

            if (unifiedNativeAd.getHeadline() == null) {
                log("requestNativeAds unifiedNativeAd.getHeadline() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            if(unifiedNativeAd.getCallToAction() == null){
                log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            // A video ad is refused even when it has images, because the banner is drawn from a
            // still image.
            if (unifiedNativeAd.getMediaContent() != null && unifiedNativeAd.getMediaContent().hasVideoContent()) {
                log("mediaView getMediaContent " + unifiedNativeAd.getMediaContent().hasVideoContent());
                //不要视频类型的广告
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            // At least one image is required because the first image's drawable becomes the
            // banner's main picture.
            if (unifiedNativeAd.getImages() == null || unifiedNativeAd.getImages().size() == 0) {
                log("requestNativeAds unifiedNativeAd.getImages() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }

            log("requestNativeAds success");
            mNativeAd = unifiedNativeAd;
            // The response id, when present, is stored as the creative id for reporting.
            ResponseInfo responseInfo = unifiedNativeAd.getResponseInfo();
            if (responseInfo != null) {
                String creativeId = responseInfo.getResponseId(); // 获取creativeId
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
            mHasBannerClick = false;

            if (ctx != null && !((Activity) ctx).isFinishing()) {
                // Each asset view is registered with the NativeAdView before setNativeAd so the
                // SDK can attach the ad's content and click handling to them.
                nativeAdView = new NativeAdView(ctx);
                //创建mediaView配置给nativeAdView中
                MediaView mediaView = new MediaView(ctx);
                mediaView.setMediaContent(mNativeAd.getMediaContent());
                nativeAdView.setMediaView(mediaView);

                //创建TextView
                TextView titleView = new TextView(ctx);
                nativeAdView.setHeadlineView(titleView);
                //创建TextView
                TextView descView = new TextView(ctx);
                nativeAdView.setBodyView(descView);
                TextView ctaTv = new TextView(ctx);
                nativeAdView.setCallToActionView(ctaTv);
                nativeAdView.setNativeAd(mNativeAd);

                if(ctx != null && !((Activity) ctx).isFinishing()){
                    //创建nativeBannerView
                    nativeBannerView = new NativeBannerView.Builder().
                            setRenderType(1).
                                    setNativeAdLayout(nativeAdView).
                                    setMediaView(mediaView).
                                    setTitle(mNativeAd.getHeadline()).
                                    setTitleView(titleView).
                                    setDesc(!TextUtils.isEmpty(mNativeAd.getBody()) ? mNativeAd.getBody() : mNativeAd.getHeadline()).
                                    setDescView(descView).
                                    setCtaText(mNativeAd.getCallToAction()).
                                    setActionView(ctaTv).
                                    setMediaLayoutType(0).
                                    setFixType(2).
                                    setMainDrawable(mNativeAd.getImages().get(0).getDrawable()).
                                    build(ctx);

                            // Rendering reports back asynchronously, so the request counts as
                            // successful only here, not when the ad arrives.
                            nativeBannerView.render(new NativeBannerView.RenderCallback() {
                            @Override
                            public void onRenderFail(String msg) {
                                log("render fail");
                                notifyRequestAdFail("onAdFailedToLoad");
                            }

                            @Override
                            public void onRenderSuccess(NativeBannerView view) {
                                cacheBannerView = view;
                                notifyRequestAdSuccess();
                            }
                        });
                }

            }


        }
    };

    /**
     * 广告回调
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            log("onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            log("FailedToLoad = " + loadAdError.getCode());
            notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());
        }

        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
        }

        @Override
        public void onAdOpened() {
            log("Opened");
            // The shared flag ensures an ad that fires both onAdOpened and onAdClicked is counted
            // as one click.
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
            notifyShowAd();
        }
    };
}

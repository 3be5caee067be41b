/*
 * Adapts a Facebook native banner ad to the framework's banner lifecycle, with header bidding.
 * preLoadBid builds a bid request from the configured placement id and an SDK token, and
 * onBidResult stores the returned payload, which startRequestAd then passes into the load. When
 * the listener reports a load for the current ad, initBannerView renders a self-rendered
 * NativeBannerView and reports success, and startShowAd later places that view into rootView.
 * onFinishClearCache detaches the view and destroys the ad. Loading, rendering and showing run on
 * the UI thread of ctx, which is cast to Activity.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ads.nativebanner.NativeBannerView;
import app.ads.AdsLogger;

import com.common.common.utils.CommonUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import app.ads.listeners.AdAdapterListener;
import ad.config.BannerConfig;
import ad.config.AdPlatConfig;

public class FacebookNativeBannerAdapter extends BannerAdapterBase {


    /**
     * Replaced on every startRequestAd and nulled by onFinishClearCache; onAdLoaded only accepts
     * callbacks from the instance held here.
     */
    private NativeBannerAd nativeBannerAd;
    private String mPlacementId;
    private NativeAdLayout bannerContainer;
    private NativeBannerView bannerView;
    /**
     * Stays empty until onBidResult runs, and whatever it holds is passed to withBid on the next
     * load.
     */
    private String bidPayLoad = "";

    public FacebookNativeBannerAdapter(ViewGroup adViewLayout, Context ctx, BannerConfig bannerConfigBase,
                                       AdPlatConfig adPlatConfig, AdAdapterListener adapterListener) {
        super(adViewLayout, ctx, bannerConfigBase, adPlatConfig, adapterListener);
    }

    private bidding.BidResult resultBidder;

    @Override
    public void onBidResult(bidding.BidResult bidResult) {
        log(" onBidResult");
        resultBidder = bidResult;
        // The payload has to arrive before startRequestAd, or the load goes out with the previous
        // or empty payload.
        bidPayLoad = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (rootView != null) {
            // Only the banner view is removed here, while startShowAd clears every child of
            // rootView.
            rootView.removeView(bannerView);
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
            // Once this is null, a late onAdLoaded fails the identity check and reports "load
            // null".
            nativeBannerAd = null;
        }

    }

    /**
     * facebook platform id
     */
    public static final int ADPLAT_BKS_ID = 854;

    @Override
    public bidding.BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null) {
            return null;
        }
        // adIdVals is comma separated and needs at least two entries, but only the first is used.
        // For "111_222,x", mPlacementId is "111_222" and the app id is "111".
        String key = adPlatConfig.adIdVals;
        String[] adIds = key.split(",");
        if (adIds.length < 2) {
            return null;
        }
        // An uninitialised SDK only starts initialisation here and yields no bid, so bidding can
        // only succeed on a later call.
        if (!FacebookSdkManager.getInstance().isInit()) {
            log(" sdk no Init");
            FacebookSdkManager.getInstance().initSDK(ctx, "", null);
            return null;
        }
        mPlacementId = adIds[0];
        // Takes the text before the first underscore, or the whole placement id when it has none.
        String platId = mPlacementId.split("_")[0];
        String token = FacebookSdkManager.getInstance().getFaceBookToken(ctx);
        // Without a bidder token no request is built and null is returned, as in the other early
        // exits.
        if (TextUtils.isEmpty(token)){
            return null;
        }
        // The bid name joins "facebook_" and the numeric platId, so platId 7 gives "facebook_7".
        String packageName = "facebook_" + adPlatConfig.platId;
        return new bidding.BidRequest().setBidName(packageName)
                .setPlatId(PriceFormatter.asString(adPlatConfig.platId))
                .setAppId(platId)
                .setPlacementId(mPlacementId)
                .setToken(token)
                .setInstl(0)
                .setAdzType(3)
                .setImpressionId("FB Ad Impression");
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // A finishing Activity refuses the request; returning false means nothing was scheduled.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the mPlacementId set by preLoadBid, so preLoadBid must have got past the id
                // and SDK checks first.
                nativeBannerAd = new NativeBannerAd(ctx, mPlacementId);
                NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeBannerAd.buildLoadAdConfig().
                        withAdListener(listener).withBid(bidPayLoad).build();
                nativeBannerAd.loadAd(loadAdConfig);
            }
        });

        // True only means the load was posted to the UI thread; the outcome arrives through
        // listener.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log(" rootView:" + rootView + " bannerView:" +bannerView);
                // Nothing happens until a render has succeeded and set bannerView.
                if (rootView != null && bannerView != null) {
                    rootView.removeAllViews();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    rootView.addView(bannerView, layoutParams);
                }
            }
        });
    }


    public NativeAdListener listener = new NativeAdListener() {

        /**
         * 广告加载失败
         */
        @Override
        public void onError(Ad ad, AdError adError) {
            log(" onError " + adError.getErrorMessage() );
            notifyRequestAdFail(adError.getErrorMessage());
        }

        /**
         * 广告加载成功
         */
        @Override
        public void onAdLoaded(Ad ad) {
            log(" onAdLoaded ");
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Identity comparison drops callbacks from an ad that was replaced or
                    // destroyed after its load began.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        notifyRequestAdFail("load null");
                        return;
                    }
                    if (nativeBannerAd.isAdLoaded()) {
                        initBannerView();
                    } else {
                        notifyRequestAdFail("load null");
                    }
                }
            });
        }

        /**
         * 广告被点击
         */
        @Override
        public void onAdClicked(Ad ad) {
            log(" onAdClick ");
            notifyClickAd();
        }


        /**
         * 广告真正曝光回调
         */
        @Override
        public void onLoggingImpression(Ad ad) {
            log(" onLoggingImpression");
            // The show is reported from the SDK's impression logging, not from startShowAd adding
            // the view.
            notifyShowAd();
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
            log(" onMediaDownloaded ");
        }
    };

    private void initBannerView() {
        // Clears any earlier registration before a new container is built and registered.
        nativeBannerAd.unregisterView();
        bannerContainer = new NativeAdLayout(ctx);
        MediaView mediaView = new MediaView(ctx);
        AdOptionsView adOptionsView = new AdOptionsView(ctx, nativeBannerAd, bannerContainer);
        NativeBannerView.Builder builder = new NativeBannerView.Builder();
        NativeBannerView build = builder.setRenderType(1)// 自渲染模式：渲染类型
                .setNativeAdLayout(bannerContainer)// 自渲染模式：设置容器视图
                .setMediaView(mediaView)
                .setTitle(nativeBannerAd.getAdvertiserName())
                .setDesc(nativeBannerAd.getAdSocialContext())
                .setCtaText(nativeBannerAd.getAdCallToAction())
                .setAdOptionsView(adOptionsView)
                .setMediaLayoutType(1)
                .setMediaW(CommonUtil.dip2px(ctx, 30))
                .setMediaH(CommonUtil.dip2px(ctx, 30))
                .build(ctx);//生成nativeBannerView

        build.render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderSuccess(NativeBannerView nativeBannerView) {
                // 广告渲染成功
                log(" onRenderSuccess");
                // Registration happens only after a successful render, and bannerView is set just
                // before success is reported, so startShowAd then has a view to attach.
                nativeBannerAd.registerViewForInteraction(bannerContainer, mediaView);
                bannerView = nativeBannerView;
                notifyRequestAdSuccess();
            }

            @Override
            public void onRenderFail(String s) {
                // 广告渲染失败
                notifyRequestAdFail("render fail");
            }
        });
    }

    private void log(String msg) {
        // Each message is prefixed with the platform id so logs from different platform configs
        // can be told apart.
        String tag = adPlatConfig.platId + "------Facebook BKS Native Banner ";
        AdsLogger.LogDByDebug(tag + msg);
    }

}

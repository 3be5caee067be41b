/*
 * Shows a Dravivan native ad in a banner slot, using server-side bidding. preLoadBid starts the
 * SDK if needed; once the SDK is ready it returns a bid request that carries a bidding token.
 * onBidResult stores the result and its bid id, and startRequestAd will not load until that id
 * exists. A loaded ad goes to renderBannerView, which builds a NativeBannerView, registers its
 * click views, caches it and only then reports success. startShowAd adds the cached view on the UI
 * thread, and onFinishClearCache removes the view and destroys the native ad.
 */
package com.synovan.adapters;

import com.jh.adapters.DravivanSdkManager;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bidding.BidRequest;
import bidding.BidResult;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;

import ads.nativebanner.NativeBannerView;

import com.common.common.utils.CommonUtil;
import com.dravivan.sdk.ad.nativead.AdLoader;
import com.dravivan.sdk.ad.nativead.NativeAd;
import com.dravivan.sdk.ad.nativead.NativeAdListener;
import com.dravivan.sdk.ad.nativead.NativeAdOptions;
import com.dravivan.sdk.ad.nativead.view.MediaView;
import com.dravivan.sdk.ad.nativead.view.NativeAdView;
import com.dravivan.sdk.ad.utils.AdSize;
import com.dravivan.sdk.ad.video.VideoOptions;
import com.dravivan.sdk.core.DravivanAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dravivan native ad rendered as a banner through server-side bidding. preLoadBid builds the bid,
 * and startRequestAd loads only after a bid result has set requestId.
 */
public class DravivanNativeBannerAdapter extends BannerAdapterBase {
    //bidding广告
    public final static int ADPLAT_S2S_ID = 257;
    private static final String TAG = "------ZDravivan S2S NativeBanner ";
    private String placementId; // 代码位
    /**
     * Bid id from the latest bid result. It stays empty until onBidResult runs, and the load
     * request carries it so the loaded ad matches the bid.
     */
    private String requestId;
    private NativeBannerView mNativeBannerView;
    private NativeAd mNativeAd;
    /**
     * Kept so receiveBidResult can pass this bid's win and loss notice URLs. It is null until a
     * bid result arrives.
     */
    private BidResult resultBidder;
    /**
     * Set when rendering succeeds and read by startShowAd. Null means there is nothing ready to
     * show.
     */
    private NativeBannerView cacheNativeBannerView = null;

    public DravivanNativeBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig adzConfig, AdPlatConfig adPlatConfig, AdAdapterListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }


    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        resultBidder = bidResult;
        // The bid id becomes requestId, which gates startRequestAd and tags the NativeAdOptions in
        // lodeBanner.
        requestId = bidResult.getBidId();
        notifyBidPrice(bidResult.getPrice());
    }

    @Override
    public void onFinishClearCache() {


        if (rootView != null && mNativeBannerView != null) {
            rootView.removeView(mNativeBannerView);
            mNativeBannerView = null;

        }

        if (mNativeAd != null) {
            // Destroys the SDK ad, then nulls the field so a second clear does not destroy it
            // again.
            mNativeAd.destroy();
            mNativeAd = null;
        }

        if (cacheNativeBannerView != null) {
            cacheNativeBannerView = null;
        }

    }


    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);


        // adIdVals holds "appId,placementId". For example, "a1,p9" gives app id "a1" and placement
        // "p9". With fewer than two parts no bid request is made, and the method returns null.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            return null;
        }

        // While the SDK is not initialized, this call only starts init and returns null. A later
        // preLoadBid, after init has finished, builds the request.
        if (!DravivanSdkManager.getInstance().isInit()) {
            DravivanSdkManager.getInstance().initSDK(ctx, adIds[0], null);
            return null;
        }

        // 初始化成功 可以进行竞价请求
        placementId = adIds[1];
        // One timestamp is used for both the bidding token and the request, so the two values
        // agree.
        long nowTimeMills = System.currentTimeMillis();


        String bidToken = DravivanAds.getBiddingToken(placementId, nowTimeMills);
        return new BidRequest().setAppId(adIds[0])
                .setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag("" + adPlatConfig.platId)
                .setToken(bidToken)
                .setTimestamp(nowTimeMills)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String bidInfo, Map<String, Object> map) {
        super.receiveBidResult(isWin, price, bidInfo, map);

        // If no bid result was stored, only the base handling runs and no winner notice is sent.
        if (resultBidder == null) {
            return;
        }

        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, bidInfo);

    }

    @Override
    public boolean startRequestAd() {
        // The cast requires ctx to be an Activity. A finishing activity gets no load.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Without a bid id there is no bid to load against, so the method returns false and
        // nothing is requested.
        if (TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        lodeBanner(placementId);
        return true;
    }


    private void lodeBanner(String codeId) {
        // The 100x56 size matches the 100x56 dp media area set in renderBannerView.
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setRequestId(requestId)
                .setAdSize(new com.dravivan.sdk.ad.utils.AdSize(100, 56))
                .setRequiredElements(DravivanSdkManager.getInstance().getElementList())
                .setLoadListener(mNativeAdListener)
                .build();

        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        AdLoader adLoader = new AdLoader.Builder(ctx, codeId)
                .setNativeAdOptions(nativeAdOptions)
                .setVideoOptions(videoOptions)
                .build();

        // The result arrives in mNativeAdListener. Success is reported later, from the render
        // callback, not here.
        adLoader.loadAd();
    }


    private void log(String msg) {
        AdsLogger.LogDByDebug(this.adPlatConfig.platId + TAG + msg);
    }


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        //如果需要展示就在这个方法内做相关的展示广告逻辑
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A view exists only after a successful render. Otherwise the Runnable adds
                    // nothing.
                    if (cacheNativeBannerView != null) {
                        addAdView(cacheNativeBannerView);
                    }

                }
            });
        }
    }


    private NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onAdLoadSuccess(String unitId, NativeAd nativeAd) {
            // A success callback with a null ad counts as a failed request and reports an empty
            // message.
            if (nativeAd != null) {
                log("onAdLoadSuccess ");
                mNativeAd = nativeAd;
                // Success is not reported yet. renderBannerView reports it once the view is built.
                renderBannerView(nativeAd);
            } else {
                log("onAdLoadFailed ");
                notifyRequestAdFail("");
            }
        }

        @Override
        public void onAdLoadFailed(String unitId, com.dravivan.sdk.ad.utils.error.Error errorInfo) {
            // The message stays empty when the SDK sends no error object.
            String errorMsg = "";
            if (errorInfo != null) {
                errorMsg = "errcode: " + errorInfo.getCode() + " errMsg: " + errorInfo.getMessage();
            }
            log("onAdLoadFailed " + errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        // Close events are ignored.
        @Override
        public void onAdClosed(String unitId) {
        }

        @Override
        public void onAdClicked(String unitId) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayed(String unitId) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(String unitId, com.dravivan.sdk.ad.utils.error.Error errorInfo) {
            log("onAdDisplayFailed ");
            notifyShowAdError(errorInfo.getCode(), errorInfo.getMessage());
        }
    };

    private void renderBannerView(NativeAd ad) {
        // When the activity is finishing, the method returns without reporting either success or
        // failure.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The NativeAdView is the root layout that holds the ad and is passed to the banner
        // builder.
        NativeAdView adView = new NativeAdView(ctx);
        adView.setNativeAd(ad);

        MediaView mediaView = new MediaView(ctx);
        mediaView.setMediaContent(ad.getMediaContent());

        // The text views start empty. The builder gets the headline, body and call-to-action text
        // to fill them.
        TextView titleTv = new TextView(ctx);
        TextView descTv = new TextView(ctx);
        TextView actionTv = new TextView(ctx);

        NativeBannerView.Builder nativeBuider = new NativeBannerView.Builder();
        NativeBannerView nativeBannerView;
        nativeBannerView = nativeBuider.setRenderType(1)
                .setNativeAdLayout(adView)
                .setMediaView(mediaView)
                .setTitle(ad.getHeadline()).setTitleView(titleTv)
                .setDesc(ad.getBody()).setDescView(descTv)
                .setCtaText(ad.getCallToAction()).setActionView(actionTv)
                .setMediaLayoutType(1)
                .setMediaH(CommonUtil.dip2px(ctx, 56))
                .setMediaW(CommonUtil.dip2px(ctx, 100))
                .build(ctx);

        // create UI
        nativeBannerView.render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderFail(String msg) {
                notifyRequestAdFail(msg);
                log("onRenderFail " + msg);
            }

            @Override
            public void onRenderSuccess(NativeBannerView bannerView) {

                log("onRenderSuccess ");
                // This view is what startShowAd will add.
                cacheNativeBannerView = bannerView;
                // Title, description and action views are registered as clickable. The media view
                // is passed to the SDK separately.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(titleTv);
                clickViews.add(descTv);
                clickViews.add(actionTv);

                // register click view trigger ad event
                ad.registerViewForInteraction(cacheNativeBannerView, mediaView, clickViews);

                // Success is reported only after the view is cached and its interactions are
                // registered.
                notifyRequestAdSuccess();
            }
        });
    }
}

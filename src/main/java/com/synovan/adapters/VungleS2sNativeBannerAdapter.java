/*
 * Serves a native banner from the Vungle SDK, obtained through server-side bidding. preLoadBid
 * builds a BidRequest from the "appId,placementId" config and a Vungle bidding token, and
 * onBidResult keeps the returned BidResult along with its payload as adMarkup. startRequestAd then
 * creates a NativeAd for placementId and loads it with that markup, and mNativeAdListener reports
 * load, impression, click and failure events. startShowAd renders the ad's title, body,
 * call-to-action and media into a NativeBannerView on the UI thread and registers it for
 * interaction. The calls depend on that order, since placementId and adMarkup are set only by the
 * bid steps.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import bidding.BidRequest;
import bidding.BidResult;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;
import ads.nativebanner.NativeBannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VungleS2sNativeBannerAdapter extends BannerAdapterBase {
    public final static int ADPLAT_S2S_ID = 195;// 广告平台ID-S2S

    private final static String TAG = "------Vungle S2S Native Banner ";
    /**
     * placementId is written by preLoadBid and read by startRequestAd, so it is null until a bid
     * request has been built.
     */
    private String placementId = null;
    private FrameLayout mBannerLayout;
    private NativeAd mNativeAd;
    /**
     * adMarkup holds the winning bid's payload, which startRequestAd passes to load.
     */
    private String adMarkup;
    private BidResult resultBidder;

    public VungleS2sNativeBannerAdapter(ViewGroup viewGroup, Context ctx, BannerConfig bannerAdzConfig, AdPlatConfig adPlatConfig, AdAdapterListener adapterListener) {
        super(viewGroup, ctx, bannerAdzConfig, adPlatConfig, adapterListener);
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onBidResult(BidResult bidder) {
        log(" onBidResult");
        // The result is stored so that receiveBidResult can later send its own win and loss URLs,
        // and its payload becomes the markup for the next load.
        resultBidder = bidder;
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(bidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Teardown clears the listener field, detaches the banner layout from rootView, and
        // unregisters the ad from its views before dropping it.
        mNativeAdListener = null;
        if (rootView != null) {
            rootView.removeView(mBannerLayout);
        }
        if (mNativeAd != null) {
            mNativeAd.unregisterView();
            mNativeAd = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        // With fewer than two comma parts there is no placement, so no bid is made.
        if (adIdVals.length < 2) {
            return null;
        }
        placementId = adIdVals[1];
        String appId = adIdVals[0];
        // If the SDK is not ready yet, this call only starts initialization and returns null, so
        // this round places no bid. A later call, made after initialization, gets a token.
        if (!VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().initSDK(ctx, appId, null);
            log(" vungle s2s not init");
            return null;
        }

        String token = VungleAds.getBiddingToken(UserAppHelper.curApp().getApplicationContext());
        return new BidRequest()
                .setAppId(appId)
                .setPlacementId(placementId)
                .setPlatId(PriceFormatter.asString(7))
                .setAdzTag(PriceFormatter.asString(adPlatConfig.platId))
                .setInstl(0)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWin, double losePrice, String lurl, Map<String, Object> nurlMap) {
        super.receiveBidResult(isWin, losePrice, lurl, nurlMap);
        // Without a stored bid result there are no win or loss URLs to send. Otherwise the bid's
        // nurl and lurl go out together with the auction's lurl and lose price.
        if (resultBidder == null) return;
        String nurl = resultBidder.getNurl();// 赢价地址
        String lurlSend = resultBidder.getLurl();
        notifyDisplayWinner(isWin, nurl, lurlSend, losePrice, lurl);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // A new NativeAd is made for each request. The listener is set before load so that the
            // load callbacks are not missed, and the ad loads from the bid markup.
            mNativeAd = new NativeAd(ctx, placementId);
            mNativeAd.setAdListener(mNativeAdListener);
            mNativeAd.load(adMarkup);
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An ad with no title is not shown, and no failure is reported for it.
                    if (mNativeAd == null || TextUtils.isEmpty(mNativeAd.getAdTitle())) {
                        return;
                    }
                    renderBannerView();
                }
            });
        }
    }

    private void renderBannerView() {
        // The mediaView made here is used again in the render callback to register the ad for
        // interaction.
        MediaView mediaView = new MediaView(ctx);
        mBannerLayout = new FrameLayout(ctx);
        NativeBannerView.Builder builder = new NativeBannerView.Builder();
        // The media area is sized to 100 by 56 dp, converted to pixels for this context.
        NativeBannerView mintegralNativeBannerView = builder.setRenderType(1)
                .setNativeAdLayout(mBannerLayout)
                .setMediaView(mediaView)
                .setTitle(mNativeAd.getAdTitle())
                .setDesc(mNativeAd.getAdBodyText())
                .setCtaText(mNativeAd.getAdCallToActionText())
                .setMediaLayoutType(1)
                .setMediaH(CommonUtil.dip2px(ctx, 56))
                .setMediaW(CommonUtil.dip2px(ctx, 100))
                .build(ctx);
        mintegralNativeBannerView.render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderFail(String message) {
                log("onRenderFail ");
                // A render failure is reported as a failed request, not as a show error.
                notifyRequestAdFail(message);
            }

            @Override
            public void onRenderSuccess(NativeBannerView nativeBannerView) {
                log("onRenderSuccess ");
                List<View> invisibleList = new ArrayList();
                invisibleList.add(mBannerLayout);
                // mBannerLayout is passed both as the root and as the only view in the list, with
                // null for the third argument.
                mNativeAd.registerViewForInteraction(mBannerLayout, mediaView, null, invisibleList);

                // The view is added only after it is registered, so the impression and click
                // callbacks can fire once it is on screen.
                addAdView(nativeBannerView);
            }
        });
    }

    public NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            // The creative id falls back to an empty string when no ad object is passed.
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            // A load failure is dropped without notice after a timeout or once the Activity is
            // gone or finishing.
            if (isTimeOut || ctx == null || ((Activity) ctx) == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            // A play failure is passed on with the SDK's code and message, without the timeout or
            // Activity checks.
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {
        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }
    };
}

/*
 * Adapts a Vungle interstitial to server-to-server bidding. preLoadBid reads the app and placement
 * ids from adIdVals, makes sure the SDK is initialised and builds a bid request with the Vungle
 * bidding token, optionally carrying the configured floor price. onBidResult keeps the returned
 * markup and reports the price, startRequestAd loads an InterstitialAd from that markup, and
 * startShowAd plays it on the UI thread once it can play. placementId and adMarkup are set by the
 * bid steps, so those must run before startRequestAd.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.listeners.InterstitialCallback;
import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import bidding.BidRequest;
import bidding.BidResult;

import com.common.common.UserAppHelper;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.Map;
import app.ads.AdsLogger;

public class VungleS2SInterstitialAdapter2 extends BaseInterstitialAdapter {

    /**
     * Rebuilt on every startRequestAd; isLoaded is true only while it exists and the SDK says it
     * can play.
     */
    private InterstitialAd mInterstitialAd ;

    public final static int ADPLAT_S2S_ID = 790;

    /**
     * Bid payload handed to load(); set only by onBidResult.
     */
    private String adMarkup;

    /**
     * Second comma-separated id, set by preLoadBid.
     */
    private String placementId = null;

    /**
     * Supplies the win and loss notice URLs used by receiveBidResult.
     */
    private BidResult resultBidder;

    public VungleS2SInterstitialAdapter2(Context ctx, InterstitialConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialCallback adReport) {
        super(ctx,adzConfig,  adPlatConfig, adReport);
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId+ "------Vungle S2S Interstitial " + msg);
    }

    @Override
    public boolean isLoaded() {
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        this.resultBidder = bidResult;
        adMarkup = this.resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }

    /**
     * Returns null when adIdVals has fewer than two fields or while the SDK is still initialising.
     * For example, "app1,pl9" yields appId app1 and placement pl9.
     */
    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String[] apkids = adPlatConfig.adIdVals.split(",");
        if (apkids.length < 2 ) {
            return null;
        }

        placementId = apkids[1];

        if (!VungleInitManager.getInstance().isInit()) {
            // 初始化
            VungleInitManager.getInstance().initSDK(ctx, apkids[0],null);
            // Returns null after starting init with the app id, so this round sends no bid.
            log(" vungle s2s not init");
            return null;
        }
        String buyerId = VungleAds.getBiddingToken(UserAppHelper.curApp().getApplicationContext());

        BidRequest bidRequest = new BidRequest()
                .setAppId(apkids[0])
                .setPlacementId(placementId)
                .setPlatId(PriceFormatter.asString(7))
                .setAdzTag(PriceFormatter.asString(adPlatConfig.platId))
                .setInstl(1)
                .setToken(buyerId)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);

        // The floor is sent only when the custom param equals exactly "1", and it then carries the
        // configured ad price in USD. A missing key compares unequal, so no floor is sent.
        boolean preload = TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "1");
        if (preload){
            bidRequest.setS2s_return_floor_price(preload);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }
        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double lossPrice, String lossReason, Map<String, Object> otherJson) {
        super.receiveBidResult(isWin, lossPrice, lossReason, otherJson);
        if (resultBidder == null)
            return ;
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), lossPrice, lossReason);
    }



    /**
     * Builds a fresh ad for the stored placement and loads it from the markup. It always returns
     * true, and the outcome reaches the listener later.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始 ");
        mInterstitialAd = new InterstitialAd(ctx, placementId, new AdConfig());
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.load(adMarkup);
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity)ctx).isFinishing())
            return;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Plays only if the ad is still playable when this task runs; otherwise nothing
                // happens and no callback is raised.
                if (isLoaded()) {
                    mInterstitialAd.play(ctx);
                }
            }
        });
    }

    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {

        @Override
        public void onAdLoaded(@NonNull BaseAd ad) {
            log("onAdLoaded ");
            // Creative id comes from the loaded ad, or is empty if the ad is null.
            setCreativeId(ad != null ? ad.getCreativeId() : "");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd ad, @NonNull VungleError vungleError) {
            // The SDK error text is only logged, and a fixed reason is passed on.
            log("onAdFailedToLoad "+vungleError.getErrorMessage());
            // 加载失败
            notifyRequestAdFail("no ad");
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd ad, @NonNull VungleError vungleError) {
            log("onAdFailedToPlay "+ vungleError.getErrorMessage());
            // A failed play reports the error and then a close, so the caller sees the ad finish
            // just as it does through onAdEnd.
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
            notifyCloseAd();
        }

        @Override
        public void onAdImpression(@NonNull BaseAd ad) {
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdClicked(@NonNull BaseAd ad) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd ad) {

        }

        @Override
        public void onAdStart(@NonNull BaseAd ad) {

        }

        @Override
        public void onAdEnd(@NonNull BaseAd ad) {
            log("onAdEnd ");
            // 广告被关闭
            notifyCloseAd();
        }

    };


}

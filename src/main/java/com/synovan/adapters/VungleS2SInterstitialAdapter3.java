/*
 * Runs a Vungle server-to-server bid and plays the winning interstitial as a splash. First,
 * preLoadBid reads the app and placement ids and builds a BidRequest with the Vungle bidding
 * token. Then onBidResult stores the ad markup and reports its price. After that, startRequestAd
 * loads that markup into an InterstitialAd, and the listener plays it as soon as it loads. So
 * preLoadBid and onBidResult must run before startRequestAd.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import bidding.BidRequest;
import bidding.BidResult;
import ad.config.AdPlatConfig;
import ad.config.SplashConfig;
import app.ads.listeners.AdCallback;
import app.ads.AdsLogger;

import java.util.Map;

public class VungleS2SInterstitialAdapter3 extends SplashBidAdapter {
    public final static int ADPLAT_S2S_ID = 790;
    /**
     * Set only in preLoadBid, and startRequestAd uses it to create the InterstitialAd.
     */
    private String placementId = null;
    private static final String TAG = "------Vungle S2S SplashAdapter";
    private String adMarkup;
    private BidResult resultBidder;
    private InterstitialAd mInterstitialAd;

    public VungleS2SInterstitialAdapter3(ViewGroup viewGroup, Context context, SplashConfig adzConfig,
                                         AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(viewGroup, context, adzConfig, adPlatConfig, adCallback);

    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + "-" + msg);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始  placementId:"  +placementId);
        // Each call creates a new InterstitialAd and loads the markup from the last onBidResult.
        mInterstitialAd = new InterstitialAd(ctx, placementId, new AdConfig());
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.load(adMarkup);
        return true;
    }

    @Override
    public boolean isLoaded(){
        // True only once an ad exists and the SDK reports it can play.
        return mInterstitialAd!=null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isLoaded()){
                    mInterstitialAd.play(ctx);
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String adId = adPlatConfig.adIdVals;

        // adIdVals is read as "appId,placementId"; a value with no comma, such as "abc", has
        // length 1 and yields no request.
        String[] adIdV = adId.split(",");

        if (adIdV.length < 2) {
            return null;
        }

        placementId = adIdV[1];

        // The bidding token is taken from the application context, not the activity in ctx.
        Context application = UserAppHelper.curApp().getApplicationContext();

        String bidToken = VungleAds.getBiddingToken(application);

        BidRequest bidRequest = new BidRequest();

        // Instl 1 marks an interstitial placement, and the token comes from the Vungle SDK.
        bidRequest.setAppId(adIdV[0])
                .setPlacementId(placementId)
                .setPlatId(PriceFormatter.asString(7))
                .setAdzTag(PriceFormatter.asString(adPlatConfig.platId))
                .setInstl(1)
                .setToken(bidToken)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        return bidRequest;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");

        // On timeout the splash is finished through the base class.
        finish();

    }

    @Override
    public void onBidResult(BidResult bidder) {
        log(" onBidResult");
        resultBidder = bidder;
        // The payload is the ad markup that startRequestAd passes to load.
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void receiveBidResult(final boolean isWin, final double win_price, final String lossReason, final Map<String, Object> maps) {
        super.receiveBidResult(isWin, win_price, lossReason, maps);
        if(resultBidder==null){
            return;
        }
        // Win/loss URLs from the stored bid result are only reported once a bid result exists.
        notifyDisplayWinner(isWin,resultBidder.getNurl(),resultBidder.getLurl(),win_price,lossReason);
    }

    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
            notifyCloseAd();
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            // A play failure is reported as a show error and then as a close, so the splash flow
            // still ends.
            log("onAdFailedToPlay:" + vungleError.getErrorMessage());
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
            notifyCloseAd();
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded");
            String creativeId = baseAd!=null ? baseAd.getCreativeId() : "";
            setCreativeId(creativeId);
            // The ad is shown right away on load, and the show runs on the UI thread before
            // success is reported.
            startShowAd();
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }
    };
}

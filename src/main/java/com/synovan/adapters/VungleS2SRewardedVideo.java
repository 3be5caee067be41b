/*
 * Serves a server-bid Vungle rewarded video. preLoadBid reads appId and placementId from
 * adPlatConfig.adIdVals, starts SDK initialization when needed, and builds a bid request carrying
 * Vungle's bidding token and, when configured, a USD floor price. onBidResult keeps the ad markup
 * and price, receiveBidResult reports the auction outcome, startRequestAd loads a RewardedAd with
 * that markup, and startShowAd plays it on the UI thread. The listener maps SDK events to load,
 * start, click, reward, error and close notifications. Calls must come in that order, since the
 * request needs placementId from preLoadBid and markup from onBidResult.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.AdsLogger;
import com.common.common.UserAppHelper;
import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import bidding.BidRequest;
import bidding.BidResult;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.Map;

public class VungleS2SRewardedVideo extends BaseVideoAdapter {

    public static final int ADPLAT_S2S_ID = 790;
    /**
     * Set by preLoadBid and used by startRequestAd; stays null if preLoadBid returned early on too
     * few IDs.
     */
    private String placementId = null;
    private RewardedAd mRewardedAd;
    private BidResult resultBidder;
    /**
     * Bid payload from onBidResult, passed to RewardedAd.load.
     */
    private String adMarkup;

    public VungleS2SRewardedVideo(Context context, VideoConfig videoConfig, AdPlatConfig adPlatConfig,
                                  AdCoreListener2 adCoreListener2) {
        super(context, videoConfig, adPlatConfig, adCoreListener2);
    }

    private void log(String msg) {
        String logTag = adPlatConfig.platId + "------Vungle S2S Video ";
        AdsLogger.LogDByDebug(logTag + msg);
    }

    private RewardedAdListener mRewardedAdListener = new RewardedAdListener() {

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            // The creative ID is recorded before success is reported; it is empty if the ad is
            // null.
            String creativeId = baseAd != null ? baseAd.getCreativeId() : "";
            setCreativeId(creativeId);

            notifyRequestAdSuccess();

        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            // The impression, not onAdStart, counts as the video starting.
            notifyVideoStarted();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdRewarded(@NonNull BaseAd baseAd) {
            log("onAdRewarded ");
            // Completion is reported before the reward, and the reward is given an empty name.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToPlay ");
            // A play failure reports the error and then a close, so the show flow still ends.
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
            notifyCloseVideoAd();
        }

    };

    @Override
    public BidRequest preLoadBid() {
        this.log(" preLoadBid");
        String ids[] = adPlatConfig.adIdVals.split(",");
        // At least appId and placementId are needed, so "x,y" gives app "x" and placement "y"; one
        // value yields no request.
        if (ids.length < 2) {
            return null;
        }
        String appId = ids[0];
        placementId = ids[1];
        // When the SDK is not ready, initialization starts and this round returns no request.
        if (!VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().initSDK(ctx, appId, null);
            log(" vungle s2s not init");
            return null;
        }
        // The token is fetched with the application context from UserAppHelper rather than ctx.
        String buyid = VungleAds.getBiddingToken(UserAppHelper.curApp().getApplicationContext());
        BidRequest bidRequest = new BidRequest()
                .setAppId(appId)
                .setPlacementId(placementId)
                .setPlatId(PriceFormatter.asString(7))
                .setAdzTag(PriceFormatter.asString(adPlatConfig.platId))
                .setInstl(0)
                .setToken(buyid)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);

        // A floor is sent only when this custom param equals "1"; TextUtils.equals treats a
        // missing value as unequal, so the floor is skipped.
        String s2s_return_floor_price = adzConfig.customParams.get("s2s_return_floor_price");
        boolean s2s_return_floor_price_switch = TextUtils.equals(s2s_return_floor_price, "1");
        if (s2s_return_floor_price_switch) {
            bidRequest.setS2s_return_floor_price(s2s_return_floor_price_switch);
            // The floor is the configured ad price, sent as USD.
            double configAdPrice = getConfigAdPrice();
            bidRequest.setBidFloor(configAdPrice);
            bidRequest.setBidFloorCur("USD");
        }

        return bidRequest;
    }


    @Override
    public void onBidResult(BidResult bidder) {
        this.log(" onBidResult");
        this.resultBidder = bidder;
        adMarkup = bidder.getPayLoad();
        double price = resultBidder.getPrice();
        notifyBidPrice(price);
    }

    @Override
    public void receiveBidResult(boolean isWinner, double secondPrice, String loseReason, Map<String, Object> extras) {
        super.receiveBidResult(isWinner, secondPrice, loseReason, extras);
        // No stored bid means no win or loss URLs to report.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), secondPrice, loseReason);
    }


    @Override
    public boolean startRequestAd() {
        this.log(" 广告开始");
        // A new RewardedAd with a default AdConfig is created for each request; the method returns
        // true once loading starts, and the outcome arrives through the listener.
        mRewardedAd = new RewardedAd(ctx, placementId, new AdConfig());
        mRewardedAd.setAdListener(mRewardedAdListener);
        mRewardedAd.load(adMarkup);
        return true;
    }

    @Override
    public boolean isLoaded() {
        // Readiness is asked of the SDK on each call rather than stored, and is false before any
        // request.
        if (mRewardedAd != null && mRewardedAd.canPlayAd()) {
            return true;
        }
        return false;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut ");

    }

    @Override
    public void startShowAd() {
        this.log(" startShowAd");
        // The cast assumes ctx is an Activity.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread before play, since readiness can change between
                // posting and running.
                if (isLoaded()) {
                    mRewardedAd.play(ctx);
                }
            }
        });

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


}

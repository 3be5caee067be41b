/*
 * Runs a bidding flow for Facebook Audience Network interstitials. preLoadBid builds a BidRequest
 * from the platform config and the SDK token, and onBidResult stores the returned payload and
 * reports its price. startRequestAd then loads an InterstitialAd with that payload, and
 * startShowAd displays it on the UI thread. The placement id set in preLoadBid and the payload set
 * in onBidResult are shared fields, so both calls must happen before startRequestAd.
 * interstitialAdListener forwards SDK load, error, click and close events to the base adapter's
 * notify methods.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import app.device.Logger2;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import bidding.BidRequest;
import bidding.BidResult;
import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;

import java.util.Map;

public class FacebookBksInterstitialAdapter extends BaseInterstitialAdapter {
    public final static int ADPLAT_BKS_ID = 737;

    private String mPlacementId;
    private BidResult resultBidder;

    /**
     * Starts empty, so startRequestAd passes "" to withBid if no bid result has arrived yet.
     */
    private String bidPayLoad = "";
    private InterstitialAd mFacebookInterstitialAd;

    public FacebookBksInterstitialAdapter(Context context, InterstitialConfig adzConf, AdPlatConfig adPlat, InterstitialCallback c2SAdReport) {
        super(context, adzConf, adPlat, c2SAdReport);

    }


    /**
     * log Print
     */
    private void log(String msg) {
        Logger2.LogDByDebug(adPlatConfig.platId + "------" + "Facebook BKS Interstitial " + msg);
    }

    @Override
    public boolean isLoaded() {
        // An ad the SDK has since invalidated counts as not loaded, even though isAdLoaded is
        // still true.
        return mFacebookInterstitialAd != null && mFacebookInterstitialAd.isAdLoaded()
                && !mFacebookInterstitialAd.isAdInvalidated();
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        this.resultBidder = bidResult;
        // Kept for withBid in startRequestAd, which loads the ad tied to this specific bid.
        this.bidPayLoad = bidResult.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Destroying and nulling the ad makes isLoaded return false and turns a later startShowAd
        // into a no-op.
        if (mFacebookInterstitialAd != null) {
            mFacebookInterstitialAd.destroy();
            mFacebookInterstitialAd = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null) {
            return null;
        }

        // adIdVals must hold at least two comma-separated entries, but only the first, the
        // placement id, is read here.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) {
            return null;
        }

        // The first call only triggers SDK init and yields no bid; a later preLoadBid can bid once
        // init has finished.
        if (FacebookSdkManager.getInstance().isInit() == false) {
            log(" sdk no Init");
            FacebookSdkManager.getInstance().initSDK(ctx, "", null);
            return null;
        }

        mPlacementId = adIdVals[0];
        // The app id is the placement's prefix before the first underscore, for example "123_456"
        // gives "123"; with no underscore, the whole placement id is used.
        String appId = mPlacementId.split("_")[0];

        String fbToken = FacebookSdkManager.getInstance().getFaceBookToken(ctx);

        // Without a token there is nothing to bid with, so null means no bid this round.
        if (TextUtils.isEmpty(fbToken)) {
            return null;
        }

        String bidName = "facebook_" + adPlatConfig.platId;

        BidRequest bidRequest = new BidRequest();
        bidRequest.setBidName(bidName);
        bidRequest.setPlatId(PriceFormatter.asString(adPlatConfig.platId));
        bidRequest.setAppId(appId);
        bidRequest.setPlacementId(mPlacementId);
        bidRequest.setToken(fbToken);
        bidRequest.setInstl(1);
        bidRequest.setAdzType(adzConfig.adzType);
        bidRequest.setImpressionId("FB Ad Impression");

        // 是否上报底价
        boolean isAutoFloorPrice = TextUtils.equals(adzConfig.customParams.get("bks_return_floor_price"), "1");
        if (isAutoFloorPrice) {
            bidRequest.setBks_return_floor_price(isAutoFloorPrice);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setWfName("Facebook_" + adPlatConfig.platId);
        }
        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String secondId, Map<String, Object> extContent) {
        super.receiveBidResult(isWin, price, secondId, extContent);
    }

    @Override
    public void requestTimeOut() {
        // Only logs: a load that is still pending is neither cancelled nor destroyed here.
        log("requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // A new InterstitialAd is created on every request; the call returns true once loading
        // starts, and the outcome arrives through interstitialAdListener.
        mFacebookInterstitialAd = new InterstitialAd(ctx, mPlacementId);
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = mFacebookInterstitialAd
                .buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .withBid(bidPayLoad)
                .build();
        mFacebookInterstitialAd.loadAd(loadAdConfig);
        return true;
    }


    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            log("onInterstitialDisplayed");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            log("onInterstitialDismissed");
            // The close is reported only from the SDK's dismiss callback.
            notifyCloseAd();


        }

        @Override
        public void onError(Ad ad, AdError adError) {
            log("onError:" + adError.getErrorMessage());
            // Load failures pass the SDK's error message on unchanged.
            notifyRequestAdFail(adError.getErrorMessage());


        }

        @Override
        public void onAdLoaded(Ad ad) {
            log("onAdLoaded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdClicked(Ad ad) {
            log("onAdClicked");

            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            log("onLoggingImpression");
        }
    };

    @Override
    public void startShowAd() {
        log("startShowAd");
        // ctx is cast to Activity, so it must be one; the SDK's show() is posted to the UI thread,
        // and nothing happens if the Activity is finishing.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFacebookInterstitialAd != null) {
                        mFacebookInterstitialAd.show();
                        // The show is reported right after show() is called, not from
                        // onInterstitialDisplayed, which only logs.
                        notifyShowAd();
                    }
                }
            });
        }
    }
}

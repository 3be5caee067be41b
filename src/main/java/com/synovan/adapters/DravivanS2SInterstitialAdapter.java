/*
 * Runs a server-to-server bid and then loads and shows the ad through the Dravivan SDK's static
 * per-placement calls. preLoadBid builds the bid request, or starts SDK initialization and returns
 * null; onBidResult keeps the result, takes its bid id as the load key and reports its price.
 * startRequestAd then registers the shared listener and loads with that id, and the listener turns
 * SDK events into notify calls. The expected order is preLoadBid, onBidResult, startRequestAd,
 * startShowAd; until a bid id has arrived startRequestAd returns false.
 */
package com.synovan.adapters;

import com.jh.adapters.DravivanSdkManager;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dravivan.sdk.ad.interstitial.InterstitialAd;
import com.dravivan.sdk.ad.interstitial.InterstitialAdListener;
import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.core.DravivanAds;

import bidding.BidRequest;
import bidding.BidResult;
import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;
import app.ads.AdsLogger;

import java.util.Map;

/**
 * Interstitial adapter that bids server-to-server; the Dravivan ad is loaded with the winning bid
 * id and tracked by placement id.
 */
public class DravivanS2SInterstitialAdapter extends BaseInterstitialAdapter {

    public static final int ADPLAT_S2S_ID = 256;
    private static final String TAG = "------ZDravivan S2S Interstitial ";
    /**
     * Taken from the second config entry in preLoadBid and used for loading, readiness checks,
     * showing and destroying.
     */
    private String placementId;
    /**
     * Bid id from the last onBidResult; while it is empty startRequestAd refuses to load.
     */
    private String requestId;
    /**
     * Kept so receiveBidResult can report the win or loss with this bid's notice URLs.
     */
    private BidResult resultBidder;

    public DravivanS2SInterstitialAdapter(Context context, InterstitialConfig interstitialConfig, AdPlatConfig adPlatConfig, InterstitialCallback callback) {
        super(context, interstitialConfig, adPlatConfig, callback);
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // Config is "appId,placementId"; with fewer than two entries no bid is made, and for
        // "app1,pl9" the app id is app1 and the placement pl9.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2)
            return null;

        // The first call only starts initialization and returns null, so bidding begins on a call
        // made after the SDK is ready.
        if (!DravivanSdkManager.getInstance().isInit()) {
            DravivanSdkManager.getInstance().initSDK(ctx, adIdVals[0], null);
            return null;
        }

        placementId = adIdVals[1];

        // One timestamp is used for both the bidding token and the request so the two match.
        long timestamp = System.currentTimeMillis();
        String token = DravivanAds.getBiddingToken(placementId, timestamp);
        BidRequest bidRequest = new BidRequest();
        bidRequest.setAppId(adIdVals[0]).setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag(adPlatConfig.platId + "")
                .setToken(token).setTimestamp(timestamp).setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);

        // A floor is sent only when the custom param s2s_return_floor_price is exactly "1"; the
        // floor is then the configured ad price in USD.
        boolean return_floor_price = TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "1");
        if (return_floor_price) {
            bidRequest.setS2s_return_floor_price(return_floor_price);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }

        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String currency, Map<String, Object> extMaps) {
        super.receiveBidResult(isWin, price, currency, extMaps);
        // Without a stored bid result only the base class handling runs.
        if (resultBidder == null) return;
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, currency);
    }

    @Override
    public boolean startRequestAd() {
        // Loading needs a live Activity and a bid id from onBidResult.
        if (ctx == null || ((Activity) ctx).isFinishing() || TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        loadInter();
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked on the UI thread right before showing; if the ad is not
                // ready nothing is shown and no callback is sent.
                if (isLoaded()) {
                    InterstitialAd.showAd(placementId);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return InterstitialAd.isReady(placementId);
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The bid id becomes the key the ad is loaded with, and the bid price is reported to the
        // caller.
        requestId = this.resultBidder.getBidId();
        notifyBidPrice(this.resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        InterstitialAd.destroy(placementId);
        mInterstitialAdListener = null;
    }

    private void loadInter() {
        // The listener is registered for the placement before every load, so events for this
        // placement reach this adapter.
        InterstitialAd.setAdListener(placementId, mInterstitialAdListener);
        InterstitialAd.loadAd(placementId, requestId);
    }

    /**
     * One listener instance serves all loads; each callback maps an SDK event to the matching
     * notify call.
     */
    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdClosed(String s) {
            log("onAdClosed ");
            notifyCloseAd();
        }

        @Override
        public void onAdLoadFailed(String placementId, Error error) {
            // A null error gives an empty message.
            String errStr = "";
            if (error != null) errStr = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            log("onAdLoadFailed " + errStr);
            notifyRequestAdFail(errStr);
        }

        @Override
        public void onAdLoadSuccess(String s) {
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdDisplayFailed(String s, Error error) {
            String errStr = "";
            if (error != null) errStr = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            log("onAdDisplayFailed " + errStr);
            // A display failure is reported as show error 0 and then as a close.
            notifyShowAdError(0, errStr);
            notifyCloseAd();
        }

        @Override
        public void onAdDisplayed(String s) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdClicked(String s) {
            log("onAdClicked ");
            notifyClickAd();
        }
    };

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}

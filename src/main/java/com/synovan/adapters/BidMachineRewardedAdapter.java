/*
 * Runs a client-side bidding rewarded video for BidMachine in two phases. First, preLoadBid runs
 * an auction and reports its price asynchronously. Then startRequestAd loads an ad from that same
 * request and wires the ad's events to the base adapter's notify methods. The request, the loaded
 * ad and the last auction result are fields shared by those phases, so preLoadBid must have built
 * a request before startRequestAd can load anything. onFinishClearCache releases both SDK objects.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.rewarded.RewardedAd;
import io.bidmachine.rewarded.RewardedListener;
import io.bidmachine.rewarded.RewardedRequest;
import io.bidmachine.utils.BMError;

import java.util.Map;

import bidding.BidRequest;
import app.ads.listeners.AdCoreListener2;
import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.AdsLogger;

public class BidMachineRewardedAdapter extends BaseVideoAdapter {

    public final static int ADPLAT_C2S_ID = 870;

    /**
     * Created fresh by each startRequestAd call. It is null before that and after
     * onFinishClearCache, which makes isLoaded return false.
     */
    private RewardedAd rewardedAd;
    /**
     * Built by preLoadBid and reused by startRequestAd for loading and by receiveBidResult for win
     * or loss reporting.
     */
    private RewardedRequest rewardedRequest;
    /**
     * Holds the last successful auction, read later to take the creative id when the ad loads.
     */
    private AuctionResult auctionResult;
    public BidMachineRewardedAdapter(Context context, VideoConfig config, AdPlatConfig adPlatConfig, AdCoreListener2 adapterListener) {
        super(context, config, adPlatConfig, adapterListener);
    }

    private void log(String msg) {
        String TAG = adPlatConfig.platId + "------Bidmachine C2S Video ";
        AdsLogger.LogDByDebug(TAG + "-" + msg);
    }

    @Override
    public boolean isLoaded() {
        return  (rewardedAd != null && rewardedAd.canShow());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Each object is destroyed and then nulled. After this, receiveBidResult skips its SDK
        // calls and startRequestAd has no request to load from.
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }

        if (rewardedRequest != null) {
            rewardedRequest.destroy();
            rewardedRequest = null;
        }

    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // The context is cast to Activity, so it must be one. A finishing activity yields no bid.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return null;
        }

        // adIdVals is comma separated and only the first value is used. For example, "abc,def"
        // gives the placement "abcvideo".
        String[] adIdsList = adPlatConfig.adIdVals.split(",");
        if (adIdsList.length < 1) {
            return null;
        }

        // If the SDK is not ready yet, this call only starts initialization and returns null, so a
        // later call is needed to bid.
        if (!BidmachineInitManager.getInstance().isInit()) {
            BidmachineInitManager.getInstance().initSDK(ctx, adIdsList[0], null);
            return null;
        }

        String sourceId = adIdsList[0] + "video";
        RewardedRequest.Builder builder = new RewardedRequest.Builder();
        builder.setPlacementId(sourceId);

        rewardedRequest = builder.setListener(new RewardedRequest.AdRequestListener() {
            @Override
            public void onRequestSuccess(@NonNull RewardedRequest rewardedRequest, @NonNull AuctionResult auctionResult) {
                log("onRequestSuccess");
                if (auctionResult != null) {
                    BidMachineRewardedAdapter.this.auctionResult = auctionResult;
                    // The auction price is divided by 1000 before it is reported; for example, 2.5
                    // becomes 0.0025.
                    double price = BidMachineRewardedAdapter.this.auctionResult.getPrice() / 1000;
                    log(" auction success price " + price);
                    notifyBidPrice(price);
                } else {
                    notifyBidPrice(0);
                }


            }
            @Override
            public void onRequestFailed(@NonNull RewardedRequest rewardedRequest, @NonNull BMError bmError) {
                log("onRequestFailed " + bmError.toString());
                // A failed auction is reported as a zero price so the bid round still gets an
                // answer, while an expired request only logs.
                notifyBidPrice(0);
            }
            @Override
            public void onRequestExpired(@NonNull RewardedRequest rewardedRequest) {
                log("onRequestExpired ");
            }
        }).build();
        rewardedRequest.request(ctx);


        // An empty BidRequest is returned at once. The real price reaches the base adapter later
        // through notifyBidPrice.
        return new BidRequest();
    }

    @Override
    public void receiveBidResult(boolean isSuccess, double secondPrice, String id, Map<String, Object> extra) {
        // After the base handling, the mediation outcome is forwarded to the SDK request if one
        // still exists.
        super.receiveBidResult(isSuccess, secondPrice, id, extra);
        if (rewardedRequest == null) {
            return;
        }
        if (isSuccess) {
            rewardedRequest.notifyMediationWin();
        } else {
            rewardedRequest.notifyMediationLoss();
        }
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        rewardedAd = new RewardedAd(ctx);
        rewardedAd.setListener(new RewardedListener() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                log(" onAdLoaded ");
                // The creative id falls back to an empty string when no auction result was stored.
                String creativeId = "";
                if (auctionResult != null) {
                    creativeId = auctionResult.getCreativeId();
                }
                log( "creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            }
            @Override
            public void onAdLoadFailed(@NonNull RewardedAd rewardedAd, @NonNull BMError bmError) {
                log(" onAdFailed " + bmError.toString());
                notifyRequestAdFail("");
            }
            @Override
            public void onAdImpression(@NonNull RewardedAd rewardedAd) {
                log(" onImpressionFired ");
                notifyVideoStarted();
            }
            @Override
            public void onAdClicked(@NonNull RewardedAd rewardedAd) {
                log(" onAdClicked ");
                notifyClickAd();
            }
            @Override
            public void onAdExpired(@NonNull RewardedAd rewardedAd) {
                log(" onAdExpired ");
            }
            @Override
            public void onAdShowFailed(@NonNull RewardedAd rewardedAd, @NonNull BMError bmError) {
                log(" onAdShowFailed " + bmError.toString());
                notifyShowAdError(bmError.getCode(), bmError.getMessage());
            }


            @Override
            public void onAdClosed(@NonNull RewardedAd rewardedAd, boolean finished) {
                log(" onAdClosed ");
                notifyCloseVideoAd();
            }

            @Override
            public void onAdRewarded(@NonNull RewardedAd rewardedAd) {
                log(" onAdRewarded ");
                // Completion is reported before the reward on every rewarded callback.
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
        });

        // Loading uses the request from preLoadBid. Without that request the ad object is created
        // but never loads.
        if (rewardedRequest != null) {
            rewardedAd.load(rewardedRequest);
        }

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BidMachineRewardedAdapter.this.rewardedAd != null) {
                    BidMachineRewardedAdapter.this.rewardedAd.show();
                }
            }
        });
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }
}

/*
 * Takes part in server-to-server bidding for an InMobi interstitial that is run as a rewarded
 * video. preLoadBid builds a BidRequest from the app id, placement id and an InMobi token, adding
 * the configured floor price when the adzone custom parameter asks for it. onBidResult stores the
 * payload and reports the price, and receiveBidResult forwards the win and loss URLs.
 * startRequestAd creates an InMobiInterstitial on the UI thread whose listener maps load, display,
 * click, dismissal and reward events to notify calls, and loads it from the stored payload.
 * isLoaded and startShowAd both go by the interstitial's own isReady.
 */
package com.jh.adapters;

import com.synovan.adapters.BaseVideoAdapter;
import app.device.PriceFormatter;
import com.synovan.adapters.InMobiSdkManager;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

import app.ads.AdsLogger;
import bidding.BidRequest;
import bidding.BidResult;
import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;

public class InMobiS2SVideoAdapter extends BaseVideoAdapter {
    public static final int ADPLAT_S2S_ID = 331;

    /**
     * A new interstitial is created on each startRequestAd, replacing the previous reference.
     */
    private InMobiInterstitial mVideo;

    private BidResult resultBidder;
    /**
     * Bid response payload from onBidResult; startRequestAd loads only when it is non-empty.
     */
    private String mPayload;

    public InMobiS2SVideoAdapter(Context ctx, VideoConfig config, AdPlatConfig adPlatConfig, AdCoreListener2 adCoreListener) {
        super(ctx, config, adPlatConfig, adCoreListener);
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            String[] pidstrs = adPlatConfig.adIdVals.split(",");
            if (pidstrs.length < 2) {
                return null;
            }

            String aid = pidstrs[0];
            String unitid = pidstrs[1];
            // If the SDK is not initialised, initialisation starts and this bid round is skipped
            // by returning null.
            if (!InMobiSdkManager.getInstance().isInit()) {
                InMobiSdkManager.getInstance().initSDK(ctx, aid, null);
                return null;
            }
            String token = InMobiSdk.getToken(getExtras(), "");
            BidRequest request = new BidRequest()
                    .setAppId(aid)
                    .setPlacementId(unitid)
                    .setPlatId(PriceFormatter.formatValue(3))
                    .setAdzTag(PriceFormatter.formatValue(adPlatConfig.platId))
                    .setInstl(0)
                    .setToken(token)
                    .setMaterialType(3)
                    .setzKey(adzConfig.adzCode)
                    .setAdzType(adzConfig.adzType);
            // Only the exact value "1" turns this on; then the request carries the configured ad
            // price as its floor in USD. A value such as "true", or no value at all, sends no
            // floor.
            boolean return_floor_price = TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "1");
            if (return_floor_price){
                request.setS2s_return_floor_price(return_floor_price);
                request.setBidFloor(getConfigAdPrice());
                request.setBidFloorCur("USD");
            }
            return request;
        } else {
            return null;
        }
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The payload is saved for the later load, and the bid price goes to the bidding flow.
        this.mPayload = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
    }

    @Override
    public void receiveBidResult(boolean isWinBid, double secondPrice, String winInfo, Map<String, Object> extrasBidPrice) {
        super.receiveBidResult(isWinBid, secondPrice, winInfo, extrasBidPrice);
        // Without a stored bid result there are no URLs, so only the base class handling runs.
        if (resultBidder == null) return;
        notifyDisplayWinner(isWinBid, resultBidder.getNurl(), resultBidder.getLurl(), secondPrice, winInfo);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            String[] pidstrs = adPlatConfig.adIdVals.split(",");
            if (pidstrs.length < 2) {
                return false;
            }

            String aid = pidstrs[0];
            String unitid = pidstrs[1];
            log(" unitid: " + unitid);
            // A missing app id or placement id stops the request before anything is posted.
            if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(unitid)) {
                return false;
            }

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The placement id text is turned into a Long by PriceFormatter.toLong for the
                    // InMobiInterstitial constructor.
                    Long placementId = PriceFormatter.toLong(unitid);

                    mVideo = new InMobiInterstitial(ctx, placementId, new InterstitialAdEventListener() {
                        @Override
                        public void onAdLoadSucceeded(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo info) {
                            log(" onAdLoadSucceeded ");
                            String creativeId = info.getCreativeID();
                            log("creativeId:" + creativeId);
                            setCreativeId(creativeId);
                            notifyRequestAdSuccess();
                        }

                        @Override
                        public void onAdLoadFailed(@NonNull InMobiInterstitial ad, @NonNull InMobiAdRequestStatus status) {
                            log(" onAdLoadFailed" + " code " + status.getStatusCode() + " msg " + status.getMessage());
                            notifyRequestAdFail("");
                        }

                        @Override
                        public void onAdFetchSuccessful(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo info) {
                            log(" onAdFetchSuccessful " );
                        }

                        @Override
                        public void onAdFetchFailed(@NonNull InMobiInterstitial ad, @NonNull InMobiAdRequestStatus status) {
                            log("onAdFetchFailed");
                        }

                        @Override
                        public void onAdDismissed(@NonNull InMobiInterstitial ad) {
                            log("onAdDismissed");
                            notifyCloseVideoAd();
                        }

                        @Override
                        public void onAdDisplayed(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo info) {
                            log(" onAdDisplayed ");
                            // The video counts as started when InMobi reports it displayed.
                            notifyVideoStarted();
                        }

                        @Override
                        public void onAdDisplayFailed(@NonNull InMobiInterstitial ad) {
                            log(" onAdDisplayFailed ");
                            // This callback gives no error details, so the failure is reported
                            // with code 0 and an empty message.
                            notifyShowAdError(0, "");
                        }

                        @Override
                        public void onAdClicked(@NonNull InMobiInterstitial ad, Map<Object, Object> params) {
                            log(" onAdClicked ");
                            notifyClickAd();
                        }

                        @Override
                        public void onRewardsUnlocked(@NonNull InMobiInterstitial ad, Map<Object, Object> params) {
                            log(" onRewardsUnlocked ");
                            // Completion is reported before the reward, the reverse of the order
                            // in IgniteServiceListener.
                            notifyVideoCompleted();
                            notifyVideoRewarded("");
                        }
                    });
                    mVideo.setExtras(getExtras());

                    // The load is gated on the payload from onBidResult; without one the
                    // interstitial exists but isReady stays false.
                    if (mVideo != null && !TextUtils.isEmpty(mPayload)) {
                        mVideo.load(mPayload.getBytes());
                    }
                }

            });
            // True means the interstitial build was posted, not that an ad loaded.
            return true;
        }
        return false;
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes only from the SDK, so this is false before the load finishes and
        // whenever the SDK reports it is not ready.
        return mVideo != null && mVideo.isReady();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Readiness is checked again on the UI thread, because it can change between
                    // isLoaded and this runnable.
                    if (mVideo != null && mVideo.isReady()) {
                        mVideo.show();
                    }
                }
            });
        }
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mVideo != null) {
            // Drops the reference so isLoaded returns false until the next request.
            mVideo = null;
        }
    }

    private Map<String, String> getExtras() {
        Map<String, String> extras = new HashMap<>();
        extras.put("tp", "c_adv");
        // Same extras as the token request in preLoadBid, built fresh each call.
        extras.put("tp-ver", PriceFormatter.formatValue(2.15));
        return extras;
    }

    private void log(String msg) {
        // Log lines carry the platform id and a video tag.
        String head = adPlatConfig.platId + "------Inmobi S2S Video ";
        AdsLogger.LogDByDebug(head + msg);
    }
}

/*
 * Runs a Bigo interstitial ad in either a fixed-price mode or a client-side bidding mode, behind
 * the base interstitial adapter. startRequestAd reads "appKey,slotId" from adIdVals and
 * initializes the SDK through BigoAdsInitManager. On success it loads an ad whose result arrives
 * at loadListener. loadListener stores the ad in mInterstitialAd, attaches an interaction listener
 * that forwards click, close, impression and show-error events, and reports success (with a price
 * when bidding) or failure. startShowAd, receiveBidResult, isLoaded and onFinishClearCache all act
 * on that one stored ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;
import app.ads.AdsLogger;

import java.util.Map;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

public class BigoInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_ID = 154;//平台id
    public final static int ADPLAT_C2S_ID = 224;//c2s平台id

    /**
     * Assigned only in loadListener.onAdLoaded and cleared in onFinishClearCache, so any call made
     * before a load completes sees null and does nothing.
     */
    private InterstitialAd mInterstitialAd;

    public BigoInterstitialAdapter(Context context, InterstitialConfig c2SAdzConfig, AdPlatConfig adPlatConfig, InterstitialCallback interstitialListener) {
        super(context, c2SAdzConfig, adPlatConfig, interstitialListener);
    }

    /**
     * The tag names the C2S variant when isBidding() is true, so log lines from the two modes can
     * be told apart.
     */
    private void log(String msg) {
        String logTag = adPlatConfig.platId + "------Bigo Inter ";
        if (isBidding()) {
            logTag = adPlatConfig.platId + "------Bigo C2S Inter ";
        }
        AdsLogger.LogDByDebug(logTag + msg);
    }

    @Override
    public boolean isLoaded() {
        // An expired ad counts as not loaded even though the reference is still held.
        return mInterstitialAd != null && !mInterstitialAd.isExpired();
    }


    @Override
    public void onFinishClearCache() {
        // The SDK object is destroyed before the reference is dropped, so its resources are freed
        // and a later isLoaded returns false.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double cpm, String winId, Map<String, Object> extra) {
        // The base class handles the result first; the SDK is told only in bidding mode, and only
        // when a loaded ad with a bid object exists.
        super.receiveBidResult(isWin, cpm, winId, extra);
        //会根据胜利或失败回传对应得状态
        if (isBidding()) {
            if (mInterstitialAd == null || mInterstitialAd.getBid() == null) {
                return;
            }
            AdBid ad = mInterstitialAd.getBid();
            // A win is reported with a price argument of 0.0; on a loss the winning cpm is
            // multiplied by 1000 to undo the division in onAdLoaded, e.g. cpm 1.5 is sent as 1500.
            if (isWin) {
                ad.notifyWin(0.0, "");
            } else {
                // 101: loss reason code
                ad.notifyLoss(cpm * 1000, "", 101);
            }
        }
    }

    /**
     * Receives the asynchronous load result. Both callbacks return early once the request has
     * timed out or the Activity is gone, so late results are not reported to the mediation layer.
     */
    public AdLoadListener<InterstitialAd> loadListener = new AdLoadListener<InterstitialAd>() {

        @Override
        public void onError(@NonNull AdError error) {
            log("onError : " + error.getMessage());
            // ctx is cast to Activity here, so the adapter relies on being built with an Activity
            // context.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdFail("onError");
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd ad) {

            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            if (ad == null) {
                notifyRequestAdFail("InterstitialAd null");
                return;
            }
            // The ad is stored before the listener is attached and success is reported, so
            // isLoaded and startShowAd can use it as soon as success is announced.
            mInterstitialAd = ad;
            String creativeId = mInterstitialAd.getCreativeId();
            log("creativeId:" + creativeId);
            setCreativeId(creativeId);

            mInterstitialAd.setAdInteractionListener(new AdInteractionListener() {
                /**
                 * Ad has been clicked
                 */
                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyClickAd();
                }

                /**
                 * Ad has been closed
                 */
                @Override
                public void onAdClosed() {
                    log("onAdClosed");
                    notifyCloseAd();
                }

                @Override
                public void onAdError(@NonNull AdError adError) {
                    log("onAdError : " + adError.getMessage());
                    notifyShowAdError(adError.getCode(), adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                    notifyShowAd();
                }

                @Override
                public void onAdOpened() {
                    log("onAdOpened");
                }
            });

            // When bidding, the SDK price is divided by 1000 before being reported, e.g. 2500
            // becomes 2.5. A missing bid or a price of zero or less is reported as a failed
            // request instead.
            if (isBidding()) {
                if (mInterstitialAd.getBid() != null && mInterstitialAd.getBid().getPrice() > 0) {
                    double price = mInterstitialAd.getBid().getPrice() / 1000.0;
                    notifyRequestAdSuccess(price);
                } else {
                    notifyRequestAdFail("bidding price null");
                }
            } else {
                notifyRequestAdSuccess();
            }
        }
    };

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Cleanup is left to the base class finish().
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");

        // adIdVals is expected as "appKey,slotId". Java's split drops trailing empty strings, so
        // "key," yields one element and the request is rejected.
        String[] params = adPlatConfig.adIdVals.split(",");
        if (params.length < 2) {
            return false;
        }
        final String appKey = params[0];
        final String slotId = params[1];
        log("pid : " + slotId);

        if (TextUtils.isEmpty(appKey) || slotId == null) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The load starts only inside the init callback, so this method returns true before any ad
        // is requested. onInitFail takes no action.
        BigoAdsInitManager.getInstance().initSDK(ctx, appKey, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                InterstitialAdRequest request = new InterstitialAdRequest.Builder()
                        .withSlotId(slotId)
                        .build();
                new InterstitialAdLoader.Builder()
                        .withAdLoadListener(loadListener)
                        .build()
                        .loadAd(request);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // Showing is posted to the UI thread, and expiry is checked again there because time may
        // pass between the request and the show.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null && !mInterstitialAd.isExpired()) {
                    mInterstitialAd.show((Activity) ctx);
                }
            }
        });
    }
}

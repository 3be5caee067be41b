/*
 * Loads and shows a rewarded video through the Bigo ads SDK, either as a plain waterfall source or
 * as a client-side bidder, depending on isBidding(). startRequestAd splits the configured
 * "appId,slotId" value and initializes the SDK through BigoAdsInitManager. Once initialization
 * succeeds, it starts a load whose loadListener keeps the ad in mRewardVideoAd and reports
 * success, with a price in bidding mode. startShowAd later plays that stored ad on the UI thread,
 * and adInteractionListener forwards its open, close, click, impression, reward and error events
 * to the base notify methods. receiveBidResult sends the auction outcome to the stored ad's bid,
 * and onFinishClearCache destroys the ad and drops it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import app.ads.AdsLogger;

import java.util.Map;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class BigoRewardVideoAdapter extends BaseVideoAdapter {
    public final static int ADPLAT_ID = 154;// 广告平台ID

    public final static int ADPLAT_C2S_ID = 224;// 广告平台ID-c2s
    private RewardVideoAd mRewardVideoAd;

    public BigoRewardVideoAdapter(Context context, VideoConfig videoConfig, AdPlatConfig adPlatConfig, AdCoreListener2 listener) {
        super(context, videoConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        // The log tag prefix changes with bidding mode, so bidding and waterfall requests for the
        // same platform can be told apart in the debug log.
        String tag = isBidding() ? adPlatConfig.platId + "------Bigo C2S Video " : adPlatConfig.platId + "------Bigo Video ";
        AdsLogger.LogDByDebug(tag + msg);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isLoaded() {
        // An ad the SDK has marked expired counts as not loaded, even though it is still held.
        return mRewardVideoAd != null && mRewardVideoAd.isExpired() == false;
    }

    @Override
    public void onFinishClearCache() {
        if (mRewardVideoAd != null) {
            // Destroying the ad and then nulling the field makes isLoaded false and stops later
            // bid or show calls from reaching a destroyed ad.
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double losePrice, String lurl, Map<String, Object> nurlMap) {
        super.receiveBidResult(isWin, losePrice, lurl, nurlMap);
        // The SDK is told the outcome only in bidding mode, and only when the loaded ad carries a
        // bid object.
        if (isBidding()) {
            if (mRewardVideoAd != null && mRewardVideoAd.getBid() != null) {
                AdBid adBid = mRewardVideoAd.getBid();
                if (isWin) {
                    adBid.notifyWin(0, "");
                } else {
                    // The lose price is multiplied by 1000, the reverse of the division in
                    // onAdLoaded, so a losePrice of 1.5 is sent as 1500.0.
                    adBid.notifyLoss(losePrice * 1000, "", 101);
                }
            }
        }
    }

    /**
     * 重写超时,去除super调用
     */
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Only logs and finishes, so the base class timeout handling does not run here.
        finish();
    }

    /**
     * 开始请求广告
     */
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // adIdVals is expected as "appId,slotId". For example, "123,456" gives appId "123" and pid
        // "456", while a value with no comma is refused with false.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) {
            return false;
        }
        String appId = adIdVals[0];
        String pid = adIdVals[1];
        log("pid : " + pid);
        if (TextUtils.isEmpty(appId) || pid == null) {
            return false;
        }

        if (ctx == null || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Loading waits for SDK initialization, so true here only means the request started; the
        // load result arrives later through loadListener.
        BigoAdsInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                RewardVideoAdRequest adRequest = new RewardVideoAdRequest.Builder()
                        .withSlotId(pid)
                        .build();

                RewardVideoAdLoader loader = new RewardVideoAdLoader.Builder()
                        .withAdLoadListener(loadListener)
                        .build();

                loader.loadAd(adRequest);

            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }

    //AdLoader Lisenter
    public AdLoadListener<RewardVideoAd> loadListener = new AdLoadListener<RewardVideoAd>() {
        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());
            // A load error is dropped without a failure notice when the request has already timed
            // out or the Activity is gone or finishing.
            if (isTimeOut || ctx == null || ((Activity) ctx) == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdFail("onError");
        }

        @Override
        public void onAdLoaded(@NonNull RewardVideoAd rewardVideoAd) {
            if (isTimeOut || ctx == null || ((Activity) ctx) == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (rewardVideoAd != null) {
                mRewardVideoAd = rewardVideoAd;
                String creativeId = mRewardVideoAd.getCreativeId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                // The interaction listener is attached before success is reported, so the events
                // of a later show reach adInteractionListener.
                mRewardVideoAd.setAdInteractionListener(adInteractionListener);
                if (isBidding()) {
                    // In bidding mode, a missing bid or a price of zero or below is reported as a
                    // failed request. A positive price is divided by 1000 before it is reported.
                    if (mRewardVideoAd.getBid() != null && mRewardVideoAd.getBid().getPrice() > 0) {
                        double price = mRewardVideoAd.getBid().getPrice() / 1000;
                        notifyRequestAdSuccess(price);
                    } else {
                        notifyRequestAdFail("bidding price null");
                    }
                } else {
                    notifyRequestAdSuccess();
                }
            } else {
                notifyRequestAdFail("RewardVideoAd null");
            }
        }
    };

    /**
     * 开始播放广告
     */
    public void startShowAd() {
        log(" startShowAd");
        // Showing is skipped when the Activity is gone. Expiry is checked again inside the
        // runnable, because it runs later on the UI thread.
        if (ctx != null && ((Activity) ctx) != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                public void run() {
                    if (mRewardVideoAd != null && !mRewardVideoAd.isExpired()) {
                        // 展示广告。
                        mRewardVideoAd.show((Activity) ctx);
                    }
                }
            });
        }
    }

    //AdInteractionListener
    RewardAdInteractionListener adInteractionListener = new RewardAdInteractionListener() {
        @Override
        public void onAdOpened() {
            log("onAdOpened");
        }

        @Override
        public void onAdClosed() {
            log("onAdClosed");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
            // The SDK's impression is what the base class treats as the start of the video.
            notifyVideoStarted();
        }

        @Override
        public void onAdRewarded() {
            log("onAdRewarded");
            // A reward is reported as completion first and then as a reward with an empty string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdError(@NonNull AdError adError) {
            log("onAdError : " + adError.getMessage());
            notifyShowAdError(adError.getCode(), adError.getMessage());
        }
    };

}

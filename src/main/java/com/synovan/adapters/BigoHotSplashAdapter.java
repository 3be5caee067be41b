/*
 * Loads and shows Bigo splash ads for a hot-start splash slot, either in plain mode or in a
 * client-side bidding mode chosen by isBidding. startRequestAd reads an app id and a slot id from
 * adIdVals and initializes the SDK with the app id; on success, load builds a request and loader
 * for the slot. Each loaded ad gets the shared interaction listener, which forwards impression,
 * click, close and show errors. In bidding mode the bid price is converted and sent with success,
 * and receiveBidResult later tells the bid whether it won or lost.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ad.config.AdPlatConfig;
import ad.config.SplashConfig;
import app.ads.listeners.AdCoreListener;
import app.ads.AdsLogger;

import java.util.Map;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;
import sg.bigo.ads.api.SplashAdLoader;
import sg.bigo.ads.api.SplashAdRequest;

public class BigoHotSplashAdapter extends BaseHotSplashAd {
    public final static int ADPLAT_ID = 154;
    public final static int ADPLAT_C2S_ID = 224;

    private SplashAd splashAd;

    public BigoHotSplashAdapter(ViewGroup parentView, Context context,
                                SplashConfig config, AdPlatConfig adPlatConfig, AdCoreListener adReport) {
        super(parentView, context, config, adPlatConfig, adReport);
    }

    /**
     * Shared interaction listener attached to each loaded ad. Opened, skipped and finished only
     * log, so onAdClosed is the only callback that reports a close.
     */
    private SplashAdInteractionListener adListener =  new SplashAdInteractionListener() {

        @Override
        public void onAdClicked() {
            log("onAdClicked");

            notifyClickAd();
        }

        @Override
        public void onAdError(@NonNull AdError error) {
            log("onAdError code: " + error.getCode() + ", message: " + error.getMessage());

            notifyShowAdError(error.getCode(), error.getMessage());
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

        @Override
        public void onAdClosed() {
            log("onAdClosed");

            notifyCloseAd();
        }

        @Override
        public void onAdSkipped() {
            log("onAdSkipped");
        }

        @Override
        public void onAdFinished() {
            log("onAdFinished");
        }
    };

    private void load(String pid) {
        SplashAdRequest request = new SplashAdRequest.Builder()
                .withSlotId(pid)
                .build();

        SplashAdLoader loader = new SplashAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<SplashAd>() {
                    @Override
                    public void onAdLoaded(@NonNull SplashAd ad) {
                        // A load that arrives after the Activity finished or after the timeout is
                        // dropped before the ad is kept.
                        if (ctx == null || ((Activity)ctx).isFinishing()) return;
                        if (isTimeOut) return;
                        splashAd = ad;
                        splashAd.setAdInteractionListener(adListener);
                        if (isBidding()) {
                            if (splashAd.getBid() != null && splashAd.getBid().getPrice() > 0) {
                                // Bidding mode needs a positive bid price, which is divided by
                                // 1000 into the per-impression dollar figure logged here; example:
                                // 2.5 becomes 0.0025. A missing or non-positive price is reported
                                // as a failure.
                                double price = splashAd.getBid().getPrice() / 1000.0;
                                log("onAdLoaded ecpm: " + price + "(单次美元)");
                                notifyRequestAdSuccess(price);
                            } else {
                                notifyRequestAdFail("bidding price null");
                            }
                        } else {
                            log("onAdLoaded");

                            notifyRequestAdSuccess();
                        }
                    }

                    @Override
                    public void onError(@NonNull AdError adError) {
                        log("onError code: " + adError.getCode() + ", message: " + adError.getMessage());
                        // Timeout is checked before Activity state; the SDK code is only logged,
                        // and the failure is reported with a fixed reason.
                        if (isTimeOut) return;
                        if (ctx == null || ((Activity)ctx).isFinishing()) return;

                        notifyRequestAdFail("onError");
                    }
                }).build();

        // Load ad.
        loader.loadAd(request);
    }

    private void log(String msg) {
        if (isBidding()) {
            AdsLogger.LogDByDebug(adPlatConfig.platId + "------Bigo C2S HotSplash " + msg);
        } else {
            AdsLogger.LogDByDebug(adPlatConfig.platId + "------Bigo HotSplash " + msg);
        }
    }

    @Override
    public boolean isLoaded() {
        // An expired ad counts as not loaded, so startShowAd will not show it.
        return splashAd != null && !splashAd.isExpired();
    }

    @Override
    public void onFinishClearCache() {
        if (adListener != null) {
            adListener = null;
        }

        if (splashAd != null) {
            // The loaded ad is destroyed before the reference is dropped.
            splashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String reason, Map<String, Object> extraInfo) {
        super.receiveBidResult(isWin, winnerPrice, reason, extraInfo);
        if (!isBidding()) return;
        if (splashAd == null || splashAd.getBid() == null) return;
        AdBid adBid = splashAd.getBid();
        log("竞价回传 win: " + isWin + ", winnerPrice: " + winnerPrice);
        if (isWin) {
            adBid.notifyWin(0, "");
        } else {
            // 竞价竞败, 把竞胜方的出价回传使用
            adBid.notifyLoss(winnerPrice * 1000, "", 101);
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("startRequestAd 广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        // Needs at least two comma-separated entries, the app id first and the slot id second;
        // example: "app1,slot9" gives appId "app1" and pid "slot9". Returns true once init has
        // been started; the load result comes later through the loader.
        if (ids.length < 2) return false;
        final String appId = ids[0];
        final String pid = ids[1];
        log("appId: " + appId);
        log("pid: " + pid);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) return false;
        if (ctx == null || ((Activity)ctx).isFinishing()) return false;
        BigoAdsInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                load(pid);
            }

            @Override
            public void onInitFail(Object o) {
                // Init failure is only logged; no failure notification is sent from here.
                log("sdk init fail!");
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        // The show runs on the UI thread and checks isLoaded again there, because the ad can
        // expire or be cleared before the Runnable executes.
        if (ctx == null || ((Activity)ctx).isFinishing()) return;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded()) {
                    splashAd.show();
                }
            }
        });
    }
}

/*
 * Loads and shows a HyBid full-screen interstitial. startRequestAd checks the token and zone in
 * adIdVals, then asks HybidInitManager to initialise. In the success callback it builds and loads
 * a new HyBidInterstitialAd, replacing any earlier one. interListener forwards load, impression,
 * dismiss and click events to the base class, with a price when bidding. isLoaded and startShowAd
 * both depend on the ad's own ready state, and a timeout or clear destroys the ad.
 */
package com.jh.adapters;

import app.ads.AdsLogger;
import com.synovan.adapters.AppBaseInitManager;
import com.synovan.adapters.BaseInterstitialAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import ad.config.InterstitialConfig;
import ad.config.AdPlatConfig;

import app.ads.listeners.InterstitialCallback;

import java.util.Map;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;

@Keep
public class HybidInterstitialAdapter extends BaseInterstitialAdapter {
    public static final int ADPLAT_ID = 814;
    public static final int ADPLAT_C2S_ID = 851;

    public HybidInterstitialAdapter(Context ctx, InterstitialConfig adPlatConfig, AdPlatConfig adPlatConfigRequest, InterstitialCallback iAdsListener) {
        super(ctx, adPlatConfig, adPlatConfigRequest, iAdsListener);
    }

    private HyBidInterstitialAd interstitialAd;

    HyBidInterstitialAd.Listener interListener = new HyBidInterstitialAd.Listener() {
        @Override
        public void onInterstitialLoaded() {
            log("onInterstitialLoaded");
            // In bidding mode the price is bid points divided by a million, so 1200000 points
            // become an ecpm of 1.2.
            if (isBidding()) {
                Integer bidPoints = interstitialAd.getBidPoints();
                double ecpm = bidPoints.intValue() / 1000000.0;
                notifyRequestAdSuccess(ecpm);
            } else {
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onInterstitialLoadFailed(Throwable error) {
            log("onInterstitialLoadFailed error: " + error.getMessage());
            notifyRequestAdFail(" onInterstitialLoadFailed");
        }

        @Override
        public void onInterstitialImpression() {
            // The creative id is read at impression rather than at load, and only while the ad
            // object still exists.
            if (interstitialAd != null) {
                String creativeId = interstitialAd.getCreativeId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
            log("onInterstitialImpression");
            notifyShowAd();
        }

        @Override
        public void onInterstitialDismissed() {
            log("onInterstitialDismissed");
            notifyCloseAd();
        }

        @Override
        public void onInterstitialClick() {
            log("onInterstitialClick");
            notifyClickAd();
        }
    };

    private void log(String msg) {
        String str = "";
        if (isBidding()) {
            str += adPlatConfig.platId + "------Hybid C2S Interstitial ";
        } else {
            str += adPlatConfig.platId + "------Hybid Interstitial ";
        }
        str += msg;
        AdsLogger.LogDByDebug(str);
    }

    @Override
    public void receiveBidResult(boolean isWinner, double winnerPrice, String errorReason, Map<String, Object> winnerInfo) {
        super.receiveBidResult(isWinner, winnerPrice, errorReason, winnerInfo);
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        String[] dataArray = adPlatConfig.adIdVals.split(",");
        // Fewer than two comma-separated fields means there is no zone id, so the request is
        // refused.
        if (dataArray.length < 2) {
            return false;
        }
        String appToken = dataArray[0];
        String zoneId = dataArray[1];
        log("zoneId : " + zoneId);
        if (TextUtils.isEmpty(appToken) || TextUtils.isEmpty(zoneId)) {
            return false;
        }
        // The ad is created inside the init callback, so this method returns true before any load
        // starts. onInitFail is empty, so a failed init produces no load callback at all.
        HybidInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object result) {
                // The activity is checked again here because initialisation can complete after the
                // activity has started finishing.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("start request");
                // Any previous ad is destroyed before it is replaced, so only one instance is held
                // at a time.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                interstitialAd = new HyBidInterstitialAd(ctx, zoneId, interListener);
                interstitialAd.load();
            }

            @Override
            public void onInitFail(Object error) {

            }
        });

        return true;

    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                // Readiness is checked again on the UI thread because the ad may have been cleared
                // between the caller's check and this run.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.show();
                }
            }
        });

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // A timeout ends the adapter through the base class's finish.
        finish();
    }


    /**
     * Destroys and drops the ad, so isLoaded returns false afterwards.
     */
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

}

/*
 * Interstitial adapter for the InMobi SDK that bids client side through a preload. preLoadBid
 * reads the appId and placement from adIdVals, starts the SDK if needed, then creates an
 * InMobiInterstitial on the UI thread and preloads it. The fetch callbacks report the price,
 * startRequestAd loads the preloaded ad, and the load, display, click and dismiss callbacks are
 * forwarded to the base-class notify methods. Showing only happens once the SDK reports the ad
 * ready.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

import bidding.BidRequest;
import app.ads.AdsLogger;
import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;

public class InMobiC2SInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Set on load success; cleared on fetch failure and by onFinishClearCache; isLoaded returns
     * it.
     */
    private boolean interstialLoaded = false;
    private InMobiInterstitial mInterstitial;
    /**
     * Price from the last fetch, given as the SDK bid divided by 1000; for example, a bid of 2500
     * gives 2.5.
     */
    public double ecpm;
	public static final int ADPLAT_C2S_ID = 850;
    public InMobiC2SInterstitialAdapter(Context context, InterstitialConfig Config, AdPlatConfig
            adPlatConfig, InterstitialCallback c2SAdReport) {
        super(context, Config, adPlatConfig, c2SAdReport);
    }

    private void log(String msg) {
        String mark = adPlatConfig.platId + "------Inmobi C2S Interstitial ";
        AdsLogger.LogDByDebug(mark + msg);
    }

    @Override
    public boolean isLoaded() {
        return interstialLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        interstialLoaded = false;
        if(mInterstitial != null) {
            mInterstitial = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // Both the SDK object and the UI-thread hop need a live Activity, so no bid is made
        // otherwise.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // adIdVals: "appId,placementId"
        final String[] ids = adPlatConfig.adIdVals.split(",");
        // Needs at least two comma-separated parts; a non-numeric second part throws
        // NumberFormatException from parseLong.
        if (ids.length < 2) {
            return null;
        }
        Long mPid = Long.parseLong(ids[1]);
        // When the SDK is not yet initialised, this call only starts it and returns null, so this
        // round has no bid; a later round creates the ad.
        if (!InMobiSdkManager.getInstance().isInit()) {
            InMobiSdkManager.getInstance().initSDK(ctx, ids[0], null);
            return null;

        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mInterstitial = new InMobiInterstitial(ctx, mPid, new InterstitialAdEventListener() {
                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdFetchSuccessful ");

                        String creativeId = adMetaInfo.getCreativeID();
                        log( "creativeId:"+creativeId );
                        setCreativeId(  creativeId );
                        ecpm = adMetaInfo.getBid() / 1000;
                        notifyBidPrice(ecpm);
                    }

                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdLoadSucceeded ");
                        interstialLoaded = true;
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log(" onAdLoadFailed ");
                        notifyRequestAdFail("");
                    }

                    @Override
                    public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        interstialLoaded = false;
                        log("onAdLoadFailed");
                        // A failed fetch is reported as a zero price so the auction does not wait
                        // for this adapter.
                        notifyBidPrice(0.0);
                    }

                    @Override
                    public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdDisplayed ");
                        notifyShowAd();
                    }

                    @Override
                    public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        log(" onAdDisplayFailed ");
                        notifyShowAdError(0, "");
                    }

                    @Override
                    public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        log("onAdDismissed");
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                        log(" onAdClicked ");
                        notifyClickAd();
                    }
                });
                // Preload fetches only the bid; the ad itself is loaded later by startRequestAd.
                mInterstitial.getPreloadManager().preload();
            }
        });
        return new BidRequest();
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout finishes the adapter, which drops the interstitial and the loaded flag.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitial != null) {
                    mInterstitial.getPreloadManager().load();
                }
            }
        });
        return true;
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
                // Shows only when the SDK reports the ad ready; otherwise the call does nothing.
                if (mInterstitial != null && mInterstitial.isReady()) {

                    mInterstitial.show();
                }
            }
        });
    }

    @Override
    public boolean isPreLoadBid() {
        // Always true, so bidding always goes through the preload path.
        return true;
    }
}

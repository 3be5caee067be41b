/*
 * Runs an InMobi interstitial as a bidding rewarded-video source in two phases. preLoadBid creates
 * the InMobiInterstitial on the UI thread and calls preload. That fetch reports a price through
 * onAdFetchSuccessful or onAdFetchFailed to notifyBidPrice. startRequestAd then calls load on the
 * same object, and the result arrives at onAdLoadSucceeded or onAdLoadFailed. startShowAd shows
 * the ad once it is ready, and display, click, dismiss and reward callbacks are forwarded to the
 * base adapter. isPreLoadBid returning true selects this bid-first flow.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import bidding.BidRequest;
import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import app.ads.AdsLogger;

import java.util.Map;

public class InMobiC2SVideoAdapter extends BaseVideoAdapter {
    public final static int ADPLAT_C2S_ID = 850;//c2s平台id
    /**
     * Holds the last fetched bid after dividing by 1000; it is set only in onAdFetchSuccessful.
     */
    public double ecpm;

    /**
     * Created by preLoadBid and reused by startRequestAd and startShowAd, so the bid and the load
     * refer to the same ad object.
     */
    private InMobiInterstitial mVideoAd = null;

    public InMobiC2SVideoAdapter(Context context, VideoConfig videoConfig, AdPlatConfig adPlatConfig, AdCoreListener2 mediationListener) {
        super(context, videoConfig, adPlatConfig, mediationListener);
    }

    private void log(String msg) {
        String logTag = adPlatConfig.platId + "------Inmobi C2S Video ";
        AdsLogger.LogDByDebug(logTag + msg);
    }

    @Override
    public boolean isLoaded() {
        return mVideoAd != null && mVideoAd.isReady();
    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Only the reference is dropped; no SDK teardown call is made.
        if (mVideoAd != null) {
            mVideoAd = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // adIdVals is expected as "accountId,placementId". The second part goes through
        // Long.parseLong, which throws NumberFormatException on a non-numeric value.
        final String[] sArray = adPlatConfig.adIdVals.split(",");
        if (sArray.length < 2) {
            return null;
        }

        final Long mPid = Long.parseLong(sArray[1]);
        // If the SDK is not yet initialized, init is started and null is returned, so this round
        // has no bid. A later call made after init completes goes on to create the ad.
        if (!InMobiSdkManager.getInstance().isInit()) {
            InMobiSdkManager.getInstance().initSDK(ctx, sArray[0], null);
            return null;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad object and its listener are created on the UI thread, so mVideoAd is set
                // only after this runnable runs, not when preLoadBid returns.
                mVideoAd = new InMobiInterstitial(ctx, mPid, new InterstitialAdEventListener() {
                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdLoadSucceeded ");
                        String creativeId = adMetaInfo.getCreativeID();
                        log("creativeId:" + creativeId);
                        setCreativeId(creativeId);

                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log(" onAdLoadFailed ");
                        notifyRequestAdFail("");
                    }

                    @Override
                    public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdDisplayed ");

                        notifyVideoStarted();
                    }

                    @Override
                    public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        log(" onAdDisplayFailed ");
                        notifyShowAdError(0, "");
                    }


                    @Override
                    public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                        log(" onAdClicked ");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        log(" onAdDismissed ");
                        notifyCloseVideoAd();
                    }

                    @Override
                    public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                        log(" onRewardsUnlocked ");
                        // Unlocking the reward reports both completion and the reward.
                        notifyVideoCompleted();
                        notifyVideoRewarded("");
                    }

                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdFetchSuccessful ");
                        // The fetched bid is divided by 1000, e.g. 1800 becomes 1.8.
                        ecpm = adMetaInfo.getBid() / 1000.0;
                        notifyBidPrice(ecpm);
                    }

                    @Override
                    public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log("onAdLoadFailed");
                        // A failed fetch is reported as a price of 0.0 rather than as a request
                        // failure.
                        notifyBidPrice(0.0);
                    }
                });
                // preload performs only the bid fetch; the ad itself is loaded later by
                // getPreloadManager().load() in startRequestAd.
                mVideoAd.getPreloadManager().preload();
            }
        });

        // An empty BidRequest is returned at once; the actual price arrives later through
        // notifyBidPrice.
        return new BidRequest();
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loading happens only if preLoadBid has already created mVideoAd; otherwise true
                // is still returned but nothing is loaded.
                if (mVideoAd != null) {
                    mVideoAd.getPreloadManager().load();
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
                // isReady guards the show, so a show requested before loading finishes does
                // nothing.
                if (mVideoAd != null && mVideoAd.isReady()) {
                    mVideoAd.show();
                }
            }
        });
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isPreLoadBid() {
        // True makes the base adapter use the preLoadBid step before startRequestAd.
        return true;
    }
}

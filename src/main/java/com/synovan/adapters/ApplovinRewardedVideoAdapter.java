/*
 * Loads and shows rewarded AppLovin zone ads through AppLovinIncentivizedInterstitial for three
 * platform ids. startRequestAd starts the SDK, and after init, loadAd preloads using the shared
 * listener field; startShowAd shows the ad with reward, playback, display and click listeners.
 * Load success and every show callback act only when the ad's zone id equals mPid, so events for
 * other zones are ignored. The reward is granted when playback ends fully watched; the server
 * reward callbacks only log.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import app.ads.AdsLogger;

import java.util.Map;

public class ApplovinRewardedVideoAdapter extends BaseVideoAdapter {

    public final static int ADPLAT_ID = 657;
    public final static int ADPLAT_ID2 = 658;
    public final static int ADPLAT_ID3 = 659;

    private AppLovinIncentivizedInterstitial rewardedAd;
    /**
     * Zone id of the current ad object; loadAd compares against it to decide whether to recreate
     * rewardedAd, and the callbacks use it to filter events by zone.
     */
    private String mPid;

    public ApplovinRewardedVideoAdapter(Context context, VideoConfig adzConfig, AdPlatConfig platConfig, AdCoreListener2 adReport) {
        super(context, adzConfig, platConfig, adReport);
    }

    /**
     * The incentivized interstitial is reused when the zone id is unchanged and created again,
     * bound to the shared SDK, when it differs. mPid is updated only after the comparison, so the
     * check sees the previous zone.
     */
    private void loadAd(String mPid) {
        log( "广告请求 ");
        if (null == rewardedAd ||!mPid.equals(this.mPid)) {
            rewardedAd = AppLovinIncentivizedInterstitial.create(mPid, AppLovinManager.getInstance().getApplovinSdk(ctx));
        }
        this.mPid = mPid;
        rewardedAd.preload(listener);
    }
    private void log(String msg) {
        final String TAG = adPlatConfig.platId + "------Applovin Video ";
        AdsLogger.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK's own isAdReadyToDisplay, with no local loaded flag.
        return null != rewardedAd && rewardedAd.isAdReadyToDisplay();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinishClearCache() {
        // Both the load listener and the ad are dropped; with rewardedAd null, the next loadAd
        // creates a new ad object.
        log(" onFinishClearCache");
        if (listener != null) {
            listener = null;
        }
        if (rewardedAd != null) {
            rewardedAd = null;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // Uses the first comma-separated entry of adIdVals and rejects a blank one. Returns true
        // once init has been started; the load result arrives later through listener.
        final String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 1) return false;
        final String pid = ids[0];
        log("广告开始 pid : " + pid );
        if (TextUtils.isEmpty(pid)) return false;
        if(!AppLovinManager.getInstance().InitAtRequest()) return false;
        AppLovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                if (ctx == null || ((Activity)ctx).isFinishing()) return;
                log( " onInitSucceed");
                loadAd(pid);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        // The show is skipped when ctx is missing or its Activity is finishing; readiness is
        // checked again inside the UI-thread Runnable.
        if (ctx == null || ((Activity)ctx).isFinishing()) return;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null && rewardedAd.isAdReadyToDisplay()) {
                    rewardedAd.show(ctx, new AppLovinAdRewardListener() {
                        @Override
                        public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                            // The server-validation callbacks only log for this zone; none of them
                            // notifies a reward.
                            if (mPid.equals(appLovinAd.getZoneId()))
                                log("userRewardVerified");
                        }

                        @Override
                        public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                            if (mPid.equals(appLovinAd.getZoneId()))
                                log("userOverQuota");
                        }

                        @Override
                        public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                            if (mPid.equals(appLovinAd.getZoneId()))
                                log("userRewardRejected");
                        }

                        @Override
                        public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                            if (mPid.equals(appLovinAd.getZoneId()))
                                log("validationRequestFailed");
                        }
                    }, new AppLovinAdVideoPlaybackListener() {
                        @Override
                        public void videoPlaybackBegan(AppLovinAd ad) {
                            if (mPid.equals(ad.getZoneId()))
                                log("videoPlaybackBegan:" + ad.getZoneId());
                        }

                        @Override
                        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                            // Completion and reward are reported only when the video of this
                            // zone was fully watched.
                            if (mPid.equals(ad.getZoneId())) {
                                log("videoPlaybackEnded:" + ad.getZoneId());
                                // Only the fullyWatched flag decides; percentViewed is not
                                // consulted, so a playback that ends without being fully watched
                                // gives neither completion nor reward.
                                if (fullyWatched) {
                                    notifyVideoCompleted();
                                    notifyVideoRewarded("");
                                }
                            }
                        }
                    }, new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd ad) {
                            if (mPid.equals(ad.getZoneId())) {
                                log( "adDisplayed:" + ad.getZoneId());
                                notifyVideoStarted();
                            }
                        }

                        @Override
                        public void adHidden(AppLovinAd ad) {
                            // Close is notified only for this zone's ad, after any completion and
                            // reward from playback end.
                            if (mPid.equals(ad.getZoneId())) {
                                log( "adHidden:" + ad.getZoneId());
                                notifyCloseVideoAd();
                            }
                        }
                    }, new AppLovinAdClickListener(){
                        @Override
                        public void adClicked(AppLovinAd ad) {
                            if (mPid.equals(ad.getZoneId())) {
                                log( "adClicked:" + ad.getZoneId());
                                notifyClickAd();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Shared preload listener: success is notified only when the received ad's zone matches mPid,
     * while failure carries no zone id and is always notified.
     */
    private AppLovinAdLoadListener listener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            if (mPid.equals(ad.getZoneId())) {
                log( "adReceived:" + ad.getZoneId());
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void failedToReceiveAd(int code) {
            log( "failedToReceiveAd");
            notifyRequestAdFail(String.valueOf(code));
        }
    };
}

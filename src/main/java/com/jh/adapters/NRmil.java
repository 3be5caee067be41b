/*
 * Adapts AppLovin rewarded video to the xs base. startRequestAd takes the zone id, initialises the
 * SDK through PkE, and then loadAd preloads into one reused AppLovinIncentivizedInterstitial.
 * startShowAd shows the ad on the UI thread and forwards its callbacks to the base notify methods.
 * Callbacks whose zone differs from mPid are ignored, since the SDK may report ads for other
 * zones.
 */
package com.jh.adapters;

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

import hlD.TUC.ClcFd.MRmTA;

import java.util.Map;

public class NRmil extends xs {

    /**
     * Three consecutive platform ids declared here; the shown code does not read them.
     */
    public static final int ADPLAT_ID = 657; // adplat id
    public static final int ADPLAT_ID2 = 658; // adplat id
    public static final int ADPLAT_ID3 = 659; // adplat id
    /**
     * Created lazily in loadAd and reused across requests until onFinishClearCache drops it.
     */
    private AppLovinIncentivizedInterstitial rewardedAd;
    /**
     * Zone id taken from the first comma-separated entry of adIdVals. Callbacks compare ad zones
     * against it.
     */
    private String mPid;

    /**
     * Shared preload listener. A failure arrives with only an int code and no ad, so it cannot be
     * filtered by zone and is always reported.
     */
    private AppLovinAdLoadListener listener = new AppLovinAdLoadListener() {

        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            // Skips preloads that complete for other zones.
            if (mPid.equals(appLovinAd.getZoneId())) {
                log("adReceived:" + appLovinAd.getZoneId());
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void failedToReceiveAd(int i) {
            log("failedToReceiveAd");
            notifyRequestAdFail(String.valueOf(i));
        }
    };
    public NRmil(Context context, hlD.TUC.ClcFd.FUdKo adPlatConfig, MRmTA adPlatId,
                                  hlD.TUC.kE.yS adZoneCfg) {
        super(context, adPlatConfig, adPlatId, adZoneCfg);
    }

    /**
     * Because the object is created only when null, it stays bound to the zone of its first
     * creation until the cache is cleared.
     */
    private void loadAd(){
        log("广告请求 ");
        if(rewardedAd==null) {
            rewardedAd = AppLovinIncentivizedInterstitial.create(mPid, PkE.getInstance().getApplovinSdk(ctx));
        }
        rewardedAd.preload(listener);
    }

    private void log(String msg) {
        // Prefixes every log line with the platform id, for example "657------Applovin Video
        // adHidden:...".
        String tag = adPlatConfig.platId + "------Applovin Video ";
        hlD.TUC.XWtGO.yS.LogDByDebug(tag + msg);
    }



    @Override
    public boolean isLoaded() {
        // Loaded only when the object exists and the SDK reports a displayable ad.
        boolean isLoad=rewardedAd!=null&&rewardedAd.isAdReadyToDisplay();
        return isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if(listener!=null){
            listener=null;
        }

        if(rewardedAd!=null){
            rewardedAd=null;
        }

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {
        // Ends the request through the base class's finish.
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // "zoneA,zoneB" yields mPid "zoneA". An empty adIdVals splits to [""], and ",zoneB" gives
        // an empty first entry; both are rejected by the isEmpty check below.
        String[] items = adPlatConfig.adIdVals.split(",");
        if (items.length < 1) {
            return false;

        }
        mPid = items[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // Initialisation is asynchronous, so true only means the request started. onInitFail sends
        // no notification.
        PkE.getInstance().initSDK(ctx,"", new uuMx.MRmTA() {
            @Override
            public void onInitSucceed(Object o) {
                // Assumes ctx is an Activity, and does not load for a screen that is already
                // closing.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    log(" onInitSucceed");
                    loadAd();

                }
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
        // AppLovin's show is posted to the UI thread.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because readiness may change before it
                    // runs.
                    if (rewardedAd != null && rewardedAd.isAdReadyToDisplay()) {
                        rewardedAd.show(ctx, new AppLovinAdRewardListener() {
                            @Override
                            public void userRewardVerified(final AppLovinAd appLovinAd, final Map<String, String> map) {
                                if (mPid.equals(appLovinAd.getZoneId())) {
                                    log("userRewardVerified");
                                }
                            }

                            @Override
                            public void userOverQuota(final AppLovinAd appLovinAd, final Map<String, String> map) {
                                if (mPid.equals(appLovinAd.getZoneId())) {
                                    log("userOverQuota");
                                }
                            }

                            @Override
                            public void userRewardRejected(final AppLovinAd appLovinAd, final Map<String, String> map) {
                                if (mPid.equals(appLovinAd.getZoneId())) {
                                    log("userRewardRejected");
                                }
                            }

                            @Override
                            public void validationRequestFailed(final AppLovinAd appLovinAd, final int i) {
                                if (mPid.equals(appLovinAd.getZoneId())) {
                                    log("validationRequestFailed");
                                }
                            }
                        }, new AppLovinAdVideoPlaybackListener() {

                            @Override
                            public void videoPlaybackEnded(final AppLovinAd appLovinAd, final double v, final boolean b) {
                                if (mPid.equals(appLovinAd.getZoneId())) {
                                    log("videoPlaybackEnded:" + appLovinAd.getZoneId());
                                    if (b) {
                                        notifyVideoCompleted();
                                        notifyVideoRewarded("");
                                    }
                                }
                            }

                            @Override
                            public void videoPlaybackBegan(final AppLovinAd appLovinAd) {
                                if (mPid.equals(appLovinAd.getZoneId())) {
                                    log("videoPlaybackBegan:" + appLovinAd.getZoneId());
                                }
                            }
                        }, new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(final AppLovinAd appLovinAd) {
                                if (mPid.equals(appLovinAd.getZoneId())) {
                                    log("adDisplayed:" + appLovinAd.getZoneId());
                                    // Display of the ad is reported as the video starting.
                                    notifyVideoStarted();
                                }
                            }

                            @Override
                            public void adHidden(final AppLovinAd appLovinAd) {
                                if (mPid.equals(appLovinAd.getZoneId())) {
                                    log("adHidden:" + appLovinAd.getZoneId());
                                    // Hiding the ad is reported as the video closing.
                                    notifyCloseVideoAd();
                                }
                            }
                        }, new AppLovinAdClickListener() {
                            @Override
                            public void adClicked(final AppLovinAd appLovinAd) {
                                if (mPid.equals(appLovinAd.getZoneId())) {
                                    log("adClicked:" + appLovinAd.getZoneId());
                                    // Each click in the matching zone is forwarded once to the
                                    // base.
                                    notifyClickAd();
                                }
                            }
                        });

                    }
                }
            });
        }
    }
}

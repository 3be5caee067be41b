/*
 * Runs rewarded video through ironSource's demand-only API, addressed by one instance id.
 * startRequestAd reads the app key and instance id from config and refuses when IronSourceManager
 * is in mediation mode. Otherwise it initialises the SDK and loads the video with listener, which
 * maps each ironSource callback onto the base class's notify methods. isLoaded and startShowAd ask
 * IronSource directly whether that instance has a video available.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import app.ads.AdsLogger;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

public class IronSourceRewardedAdapter2
        extends BaseVideoAdapter
{
    public static final int ADPLAT_ID = 647;
    /**
     * Null until startRequestAd has parsed the config.
     */
    private String mInstanceID;

    public IronSourceRewardedAdapter2(Context context, VideoConfig videoConfig, AdPlatConfig adPlatConfig, AdCoreListener2 adCoreListener)
    {
        super(context, videoConfig, adPlatConfig, adCoreListener);
    }

    private void log(String message)
    {
        AdsLogger.LogDByDebug(this.adPlatConfig.platId + "------Ironsource Video " + message);
    }

    @Override
    public boolean isLoaded()
    {
        return IronSource.isISDemandOnlyRewardedVideoAvailable(this.mInstanceID);
    }

    @Override
    public void onFinishClearCache()
    {
        log("onFinishClearCache");
    }

    @Override
    public void onPause()
    {
        // Pause and resume are forwarded to the SDK with ctx cast to Activity.
        IronSource.onPause((Activity) this.ctx);
    }

    @Override
    public void onResume()
    {
        IronSource.onResume((Activity) this.ctx);
    }


    @Override
    public void requestTimeOut()
    {
        log("requestTimeOut");
    }

    @Override
    public boolean startRequestAd()
    {
        String adId = this.adPlatConfig.adIdVals;
        String[] strs = adId.split(",");
        // The format is "appKey,instanceId". For example, "k1,i2" gives appKey "k1" and instance
        // "i2", while a lone "k1" returns false.
        if (strs.length < 2) {
            return false;
        }
        final String appKey = strs[0];
        this.mInstanceID = strs[1];
        log("广告开始 pid : " + this.mInstanceID);
        if ((TextUtils.isEmpty(appKey)) || (TextUtils.isEmpty(this.mInstanceID))) {
            return false;
        }
        if ((this.ctx == null) || (((Activity) this.ctx).isFinishing())) {
            return false;
        }
        // In mediation mode this demand-only adapter does not request.
        if (IronSourceManager.getInstance().isMediationMode()) {
            return false;
        }
        IronSourceManager.getInstance().initSDK(this.ctx, appKey, new AppBaseInitManager.SdkInitListener()
        {
            public void onInitSucceed(Object result)
            {
                // The load starts only after init succeeds, with listener receiving the results.
                IronSourceManager.getInstance().loadRewardedVideo(IronSourceRewardedAdapter2.this.mInstanceID, IronSourceRewardedAdapter2.this.listener);
            }

            public void onInitFail(Object result) {}
        });
        return true;
    }

    @Override
    public void startShowAd()
    {
        log(" startShowAd");
        if ((this.ctx == null) || (((Activity) this.ctx).isFinishing())) {
            return;
        }
        ((Activity) this.ctx).runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Availability is checked again on the UI thread because it can change after
                // isLoaded was checked. A show exception is only logged and sends no notification.
                if (IronSource.isISDemandOnlyRewardedVideoAvailable(IronSourceRewardedAdapter2.this.mInstanceID))
                {
                    try
                    {
                        IronSource.showISDemandOnlyRewardedVideo(IronSourceRewardedAdapter2.this.mInstanceID);
                    }
                    catch (Exception e)
                    {
                        IronSourceRewardedAdapter2.this.log("show error:" + e.toString());
                    }
                }
            }
        });
    }

    public IronSourceManager.RewardedVideoListener2 listener = new IronSourceManager.RewardedVideoListener2()
    {
        public void onRewardedVideoAdClicked(String instanceId)
        {
            IronSourceRewardedAdapter2.this.log("onRewardedVideoAdClicked:" + instanceId);
            IronSourceRewardedAdapter2.this.notifyClickAd();
        }

        public void onRewardedVideoAdClosed(String instanceId)
        {
            IronSourceRewardedAdapter2.this.log("onRewardedVideoAdClosed:" + instanceId);
            IronSourceRewardedAdapter2.this.notifyCloseVideoAd();
        }

        public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error)
        {
            IronSourceRewardedAdapter2.this.log("onRewardedVideoAdLoadFailed:" + instanceId + " error:" + error.getErrorMessage());
            IronSourceRewardedAdapter2.this.notifyRequestAdFail(error.getErrorMessage());
        }

        public void onRewardedVideoAdLoadSuccess(String instanceId)
        {
            IronSourceRewardedAdapter2.this.log("onRewardedVideoAdLoadSuccess:" + instanceId);
            IronSourceRewardedAdapter2.this.notifyRequestAdSuccess();
        }

        public void onRewardedVideoAdOpened(String instanceId)
        {
            IronSourceRewardedAdapter2.this.log("onRewardedVideoAdOpened:" + instanceId);
            IronSourceRewardedAdapter2.this.notifyVideoStarted();
        }

        public void onRewardedVideoAdRewarded(String instanceId)
        {
            IronSourceRewardedAdapter2.this.log("onRewardedVideoAdRewarded:" + instanceId);
            // Completion is reported before the reward, and the reward is sent with an empty
            // string.
            IronSourceRewardedAdapter2.this.notifyVideoCompleted();
            IronSourceRewardedAdapter2.this.notifyVideoRewarded("");
        }

        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error)
        {
            IronSourceRewardedAdapter2.this.log("onRewardedVideoAdShowFailed：:" + instanceId + " error:" + error.getErrorMessage());
            // A show failure reports the error and then closes the ad, so the caller still
            // receives a close.
            IronSourceRewardedAdapter2.this.notifyShowAdError(error.getErrorCode(), error.getErrorMessage());
            IronSourceRewardedAdapter2.this.notifyCloseVideoAd();
        }

        // These two callbacks do nothing. Failures come through onRewardedVideoAdLoadFailed and
        // onRewardedVideoAdShowFailed instead.
        public void onAdFailedToLoad(int errorCode, String errorMessage) {}

        public void onAdFailedToShow(int errorCode, String errorMessage) {}
    };
}

/*
 * Adapts the Inneractive fullscreen SDK to the BaseVideoAdapter lifecycle for rewarded video.
 * startRequestAd reads an app key and placement id from adIdVals and initializes the SDK through
 * FyberInitManager. After that it builds a fresh ad spot in the shared mRewardedSpot field and
 * requests an ad, and requestListener reports whether the load succeeded. startShowAd is meant to
 * follow a load that isLoaded confirms: on the UI thread it attaches the event, reward and
 * video-content listeners and shows the ad. Those listeners turn SDK events into the base class
 * notify calls, and onFinishClearCache destroys the spot.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;

import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import app.ads.AdsLogger;

public class FyberRewardedVideo extends BaseVideoAdapter {
    /**
     * The one live ad spot; it is replaced on each successful init and set to null when the cache
     * is cleared.
     */
    private InneractiveAdSpot mRewardedSpot;
    public static final int ADPLAT_ID = 678;

    public FyberRewardedVideo(Context ctx, VideoConfig adzConfig, AdPlatConfig adPlatConfig, AdCoreListener2 UniAdsListener) {
        super(ctx, adzConfig, adPlatConfig, UniAdsListener);
    }

    @Override
    public boolean isLoaded() {
        // The result is false before any request, after onFinishClearCache, and while the spot is
        // still loading.
        return mRewardedSpot != null && mRewardedSpot.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mRewardedSpot != null) {
            mRewardedSpot.destroy();
            // Clearing the reference makes isLoaded return false and makes startShowAd skip
            // showing, so a destroyed spot is never used.
            mRewardedSpot = null;
        }
    }

    @Override
    public void onPause() {
        log("onPause");
    }

    @Override
    public void onResume() {
        log("onResume");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // A timeout only calls the base finish(); the spot is not destroyed here.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // adIdVals is expected as "appkey,placementId", so "k1,p9" gives appkey "k1" and pid "p9"
        // and any further fields are ignored. Java's split drops trailing empty fields, so "k1,"
        // gives length 1 and the method returns false.
        String[] apppkey_adplacementId = adPlatConfig.adIdVals.split(",");
        if (apppkey_adplacementId.length < 2) {
            return false;
        }
        String appkey = apppkey_adplacementId[0];
        String pid = apppkey_adplacementId[1];
        log("pid : " + pid);
        // A leading comma, as in ",p9", yields an empty appkey and is rejected here.
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // The whole adIdVals string is passed to the init manager, not only the appkey. The
        // request continues asynchronously in the callback.
        FyberInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object object) {
                log("start request");
                // Destroy ad spot, if it exists
                if (mRewardedSpot != null) {
                    // Destroying the previous spot keeps only one spot alive, and requestListener
                    // ignores success callbacks from any spot that is no longer current.
                    mRewardedSpot.destroy();
                }
                mRewardedSpot = InneractiveAdSpotManager.get().createSpot();
                //设置聚合名字
                mRewardedSpot.setMediationName(InneractiveMediationName.OTHER);
                InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();
                // The fullscreen unit controller has to be attached before requestAd, because
                // startShowAd casts the selected controller to this type.
                mRewardedSpot.addUnitController(controller);

                // Define the ad request parameters to be passed to the SDK.
                InneractiveAdRequest request = new InneractiveAdRequest(pid);

                // Set request listener
                mRewardedSpot.setRequestListener(requestListener);

                // Send the request
                mRewardedSpot.requestAd(request);
            }

            @Override
            public void onInitFail(Object object) {

            }
        });
        // true means the request was started, not that an ad loaded; the outcome arrives later
        // through requestListener.
        return true;
    }

    @Override
    public void startShowAd() {
        // Show rewarded ad
        log("showAd");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again inside the runnable, because the spot can change
                // between posting and running; if it is not ready, only a log line results and no
                // callback fires.
                if (mRewardedSpot != null && mRewardedSpot.isReady()) {
                    // Get the selected unit controller from the ad spot
                    InneractiveFullscreenUnitController controller = (InneractiveFullscreenUnitController) mRewardedSpot.getSelectedUnitController();
                    // Set listeners on the controller
                    controller.setEventsListener(eventsListener);
                    controller.setRewardedListener(rewardedListener);

                    // Create video content controller for rewarded video campaigns
                    InneractiveFullscreenVideoContentController contentController = new InneractiveFullscreenVideoContentController();
                    contentController.setEventsListener(contentListener);
                    // The content controller passes video playback events to contentListener,
                    // whose player-error path closes the ad.
                    controller.addContentController(contentController);

                    // Show rewarded ad
                    controller.show((Activity) ctx);
                } else {
                    log("The video ad is not ready yet.");
                }
            }
        });
    }

    /**
     * Only a player error reaches the base class; progress and completion are only logged or
     * ignored.
     */
    private VideoContentListener contentListener = new VideoContentListener() {
        @Override
        public void onProgress(int i, int i1) {

        }

        @Override
        public void onCompleted() {
            log("onCompleted");
        }

        @Override
        public void onPlayerError() {
            log("onPlayerError");
            notifyCloseVideoAd();
        }
    };

    /**
     * Display events go here: an error closes the ad, dismissal closes it, an impression starts it
     * and a click is reported.
     */
    private InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener = new InneractiveFullscreenAdEventsListenerWithImpressionData() {
        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
            log("onAdEnteredErrorState");
            // The display error carries only a message, so code 0 is sent, followed by a close so
            // the caller's state moves on.
            notifyShowAdError(0, adDisplayError.getMessage());
            notifyCloseVideoAd();
        }

        @Override
        public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdDismissed");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {

        }

        // Only this overload, which takes ImpressionData, drives notifications. The creative id is
        // stored before notifyVideoStarted so it is available to that notification.
        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
            log("onAdImpression");
            if (impressionData != null) {
                String creativeId = impressionData.getCreativeId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
            notifyVideoStarted();
        }

        @Override
        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdClicked");
            notifyClickAd();
        }
    };

    private InneractiveFullScreenAdRewardedListener rewardedListener = new InneractiveFullScreenAdRewardedListener() {
        @Override
        public void onAdRewarded(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdRewarded");
            // Completion is reported before the reward, and the reward goes out with an empty
            // string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }
    };

    private InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
        // Invoked when the ad spot has been successfully retrieved from the server
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
            // Make sure the ad that has been retrieved is the current ad spot
            if ((adSpot != mRewardedSpot)) {
                // A result for a spot that was replaced by a newer request is dropped.
                return;
            }
            log("onInneractiveSuccessfulAdRequest");
            notifyRequestAdSuccess();
        }

        // Invoked when an ad has failed to load
        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode) {
            log("onInneractiveFailedAdRequest:" + errorCode);
            // Connection error, timeout and no-fill each get a fixed message; any other code has
            // its name appended to the failure text.
            if (errorCode == InneractiveErrorCode.CONNECTION_ERROR) {
                notifyRequestAdFail(" net error 网络错误");
            } else if (errorCode == InneractiveErrorCode.CONNECTION_TIMEOUT) {
                notifyRequestAdFail("请求超时");
            } else if (errorCode == InneractiveErrorCode.NO_FILL) {
                notifyRequestAdFail(" InneractiveErrorCode.NO_FILL");
            } else {
                notifyRequestAdFail(" error：" + errorCode);
            }
        }
    };

    private void log(String content) {
        // Every log line is prefixed with platId so that output from several adapters can be told
        // apart.
        String basePlatTag = this.adPlatConfig.platId + "------Fyber Video ";
        AdsLogger.LogDByDebug(basePlatTag + content);
    }
}

/*
 * Interstitial adapter for the Inneractive (Fyber) SDK, built on the base class's load cycle.
 * startRequestAd splits adIdVals into a spot id and a placement id and returns false unless both
 * are present. It then initialises the SDK through FyberInitManager and, on success, creates a
 * fresh spot with a fullscreen unit controller and requests the placement. The request listener
 * turns load results into notifyRequestAdSuccess or notifyRequestAdFail, dropping a success from a
 * spot that is no longer current. startShowAd attaches the event and video listeners on the UI
 * thread and shows the ad; impressions, clicks, display errors and dismissals map onto the base
 * show, click, show-error and close notifications.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.ads.AdsLogger;

import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;

import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;

import app.ads.listeners.InterstitialCallback;

public class FyberInterstitialAdapter extends BaseInterstitialAdapter {
    public final static int ADPLAT_ID = 678;

    public FyberInterstitialAdapter(Context ctx, InterstitialConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialCallback coreListener) {
        super(ctx, adzConfig, adPlatConfig, coreListener);
    }

    private void log(String msg) {
        // Debug log prefixed with the configured platform id.
        String tag = adPlatConfig.platId + "------Fyber Interstitial ";
        AdsLogger.LogDByDebug(tag + msg);
    }

    /**
     * Current spot; replaced on each successful init, destroyed by onFinishClearCache, and
     * compared by the request listener to drop stale loads.
     */
    private InneractiveAdSpot mInterstitialSpot;

    //---------------------------------------为显示广告---------------------------------------

    /**
     * 广告是否加载完成 (必须实现)
     */
    @Override
    public boolean isLoaded() {
        // Ready only when a spot exists and the SDK reports it ready; false before the first load
        // and after finish.
        if (mInterstitialSpot != null && mInterstitialSpot.isReady())
            return true;
        return false;
    }

    /**
     * 广告加载成功后显示广告 (必须实现)
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");

        // The context must be an Activity for the show; a finishing Activity skips the show with
        // no callback.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Readiness is checked again on the UI thread because the spot may have been
                    // destroyed or replaced after the post; the listeners are attached on each
                    // show, just before show is called.
                    if (mInterstitialSpot != null && mInterstitialSpot.isReady()) {

                        //Get the Unit Controller from the spot
                        InneractiveFullscreenUnitController controller = (InneractiveFullscreenUnitController) mInterstitialSpot.getSelectedUnitController();
                        //Set an events listener for the controller
                        controller.setEventsListener(eventsListener);
                        //In interstitial, we support video content
                        InneractiveFullscreenVideoContentController p = new InneractiveFullscreenVideoContentController();
                        //Set a video content listener for the video content controller
                        p.setEventsListener(videoContentListener);
                        //Add the video content controller to the interstitial unit controller
                        controller.addContentController(p);
                        //Show the ad
                        controller.show((Activity) ctx);
                    } else {
                        log("The Interstitial ad is not ready yet.");
                    }
                }
            });
        }
    }

    /**
     * 销毁广告 (必须实现)
     */
    @Override
    public void onFinishClearCache() {
        // Destroys and drops the spot so isLoaded turns false; base finish calls this before
        // nulling coreListener.
        log("onFinishClearCache");
        if (null != mInterstitialSpot) {
            mInterstitialSpot.destroy();
            mInterstitialSpot = null;
        }
    }

    @Override
    public void requestTimeOut() {
        // A request timeout tears the adapter down fully, clearing both the spot and the listener.
        log("requestTimeOut");
        finish();
    }

    /**
     * 开始去请求广告 (必须实现)
     */
    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");

        // adIdVals must hold at least two comma-separated parts, spot id then placement id: "a,b"
        // gives spot a and placement b, while "a" or "a," returns false because split drops the
        // trailing empty part.
        String[] adIdList = adPlatConfig.adIdVals.split(",");
        if(adIdList.length<2){
            return false;
        }
        final String mSpotId = adIdList[0];
        final String mPid = adIdList[1];
        log("pid : "+mPid);
        if (TextUtils.isEmpty(mSpotId) || TextUtils.isEmpty(mPid)) {
            return false;
        }
        // The whole adIdVals string goes to the init manager; returning true only means the init
        // started, and the load result comes later through requestListener or the base timeout.
        FyberInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("start request");
                //Declare a spot
                if (mInterstitialSpot != null) {
                    mInterstitialSpot.destroy();
                }
                mInterstitialSpot = InneractiveAdSpotManager.get().createSpot();
                //Add a fullscreen unit controller
                mInterstitialSpot.setMediationName(InneractiveMediationName.OTHER);
                InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();
                mInterstitialSpot.addUnitController(controller);
                InneractiveAdRequest request = new InneractiveAdRequest(mPid);
                // The request carries the placement id, and its result arrives on requestListener.
                mInterstitialSpot.setRequestListener(requestListener);
                mInterstitialSpot.requestAd(request);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });

        return true;
    }

    /**
     * 设置广告回调 (必须实现)
     */

    private InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
            // A success from a destroyed or replaced spot is dropped, so it cannot mark the
            // current cycle as loaded.
            if (inneractiveAdSpot != mInterstitialSpot) {
                return;
            }
            log("Interstitial loaded successfully!");
            notifyRequestAdSuccess();
        }

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
            // Connection errors and timeouts, no fill, and other codes each get their own fail
            // message; all go through the base delayed-failure path.
            if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_ERROR || inneractiveErrorCode == InneractiveErrorCode.CONNECTION_TIMEOUT) {
                notifyRequestAdFail(" net error 网络错误");
            } else if (inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
                notifyRequestAdFail(" InneractiveErrorCode.NO_FILL");

            } else {
                notifyRequestAdFail(" error：" + inneractiveErrorCode);
            }
        }
    };
    private InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener = new InneractiveFullscreenAdEventsListenerWithImpressionData() {
        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
            // Records the creative id when impression data is present, then reports the show; the
            // base ignores repeated impressions.
            log(" onAdImpression");
            if (impressionData != null) {
                String creativeId = impressionData.getCreativeId();
                log("creativeId:" + creativeId);

                setCreativeId(creativeId);
            }

            notifyShowAd();
        }

        @Override
        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
            log(" onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
            log(" onAdEnteredErrorState");
            // Display errors are only reported; the base leaves the load state unchanged.
            notifyShowAdError(0, adDisplayError.getMessage());
        }

        @Override
        public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
            log(" onAdDismissed");
            // Dismissal goes through the base close path, which also removes the full-screen
            // overlay and ignores a second close.
            notifyCloseAd();
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {

        }

        // This overload without impression data does nothing, so shows are reported only from the
        // overload that carries data.
        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {

        }
    };

    /**
     * Video events are only logged; progress is ignored and no base notification is sent.
     */
    private VideoContentListener videoContentListener = new VideoContentListener() {
        @Override
        public void onCompleted() {
            log("Interstitial: Got video content completed event");
        }

        @Override
        public void onProgress(int i, int i1) {
        }

        @Override
        public void onPlayerError() {
            log("Interstitial: Got video content play error event");
        }
    };
}

/*
 * Interstitial video ad wrapper. The constructor builds a VideoAdControl for one placement and
 * gives it an anonymous VideoAdListener that logs each event and relays it to the app's
 * NetInterstitialAdListener. Callers set the listener, call load, wait for onInterstitialAdLoaded,
 * and then call showAd. A show before the ad is ready is reported through onInterstitialAdLoadFail
 * with ERR_INTERNAL_ERROR instead of showing. Quartile, progress, offset and stop events from the
 * control are ignored.
 */
package com.net.api;

import ad.core.internal.ErrorLogger;
import ad.core.internal.LogMessage;
import ad.core.internal.Logger;
import ad.core.internal.VideoAdControl;
import sdk.core.ads.VideoAdListener;

import android.app.Activity;
import android.content.Context;

public class NetInterstitialAd {

    private final VideoAdControl mVideoAdControl;
    /**
     * Null until setNMInterstitialAdListener is called; every relay checks it, so events raised
     * before then are dropped.
     */
    private NetInterstitialAdListener mNMInterstitialAdListener;

    public NetInterstitialAd(Context context, String placementId) {
        // getVideoListener runs before this assignment completes, so if the control calls back
        // during its own construction the callbacks see mVideoAdControl as null; that is why each
        // one guards it before logging.
        mVideoAdControl = new VideoAdControl(context, placementId, getVideoListener(), false);
    }

    /**
     * Returns 0 until the control holds ad info.
     */
    public double getEcpm() {
        if (mVideoAdControl != null && mVideoAdControl.adInfo != null) {
            return mVideoAdControl.adInfo.ecpm;
        }
        return 0;
    }

    /**
     * The outcome arrives through the VideoAdListener callbacks built below, not as a return
     * value.
     */
    public void load() {
        if (mVideoAdControl != null) {
            Logger.log(LogMessage.of("ins loading, id = "), mVideoAdControl.placementId);
            mVideoAdControl.load();
        } else {
            // Without a control, the failure is reported as a load failure with ERR_INTERNAL_ERROR
            // and the message "control is null".
            if (mNMInterstitialAdListener != null) {
                mNMInterstitialAdListener.onInterstitialAdLoadFail(new NetAdError(NetAdError.ERR_INTERNAL_ERROR, "control is null"));
            }
        }
    }

    public boolean isReady() {
        return mVideoAdControl != null && mVideoAdControl.isReady();
    }

    /**
     * The readiness check keeps show from being called on the control before a load has succeeded.
     */
    public void showAd(Context context) {
        if (mVideoAdControl != null) {
            if (mVideoAdControl.isReady()) {
                Logger.log(LogMessage.of("ins showing, id = "), mVideoAdControl.placementId);
                mVideoAdControl.show(context);
            } else {
                // A not-ready show is reported as a load failure rather than a video error, so
                // listeners must handle it in onInterstitialAdLoadFail.
                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdLoadFail(new NetAdError(NetAdError.ERR_INTERNAL_ERROR, "ad is not ready"));
                }
            }
        } else {
            // A missing control at show time goes to onInterstitialAdVideoError, unlike the same
            // case in load.
            if (mNMInterstitialAdListener != null) {
                mNMInterstitialAdListener.onInterstitialAdVideoError(new NetAdError(NetAdError.ERR_INTERNAL_ERROR, "control is null"));
            }
        }
    }

    /**
     * Same checks and callbacks as the Context overload; only the show overload called on the
     * control differs.
     */
    public void showAd(Activity activity) {
        if (mVideoAdControl != null) {
            if (mVideoAdControl.isReady()) {
                Logger.log(LogMessage.of("ins showing, id = "), mVideoAdControl.placementId);
                mVideoAdControl.show(activity);
            } else {
                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdLoadFail(new NetAdError(NetAdError.ERR_INTERNAL_ERROR, "ad is not ready"));
                }
            }
        } else {
            if (mNMInterstitialAdListener != null) {
                mNMInterstitialAdListener.onInterstitialAdVideoError(new NetAdError(NetAdError.ERR_INTERNAL_ERROR, "control is null"));
            }
        }
    }

    public void destroy() {

    }

    /**
     * May be set before or after load; only events raised after it is set reach the listener.
     */
    public void setNMInterstitialAdListener(NetInterstitialAdListener listener) {
        mNMInterstitialAdListener = listener;
    }

    /**
     * Builds the bridge from control events to the public listener. Each relay logs with the
     * placement id when the control exists, then calls the listener when one is set.
     */
    private VideoAdListener getVideoListener() {
        return new VideoAdListener() {
            @Override
            public void onVideoAdLoaded(String unitId) {
                if (mVideoAdControl != null) {
                    Logger.log(LogMessage.of("ins loaded, id = "), mVideoAdControl.placementId);
                }
                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdLoaded();
                }
            }

            @Override
            public void onVideoAdLoaderError(int errorCode, String errorMsg) {
                if (mVideoAdControl != null) {
                    Logger.log(LogMessage.of("ins error, id = "), mVideoAdControl.placementId);
                }
                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdLoadFail(new NetAdError(errorCode, errorMsg));
                }
            }

            @Override
            public void onVideoAdPlayThreeQuarter() {

            }

            @Override
            public void onVideoAdPlayMiddlePoint() {

            }

            @Override
            public void onVideoAdPlayOneQuarter() {

            }

            @Override
            public void onVideoAdPlayStart() {
                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdVideoStart();
                }
            }

            @Override
            public void onVideoAdPlayStop() {

            }

            @Override
            public void onVideoAdPlayProgress(int playOffsetMs) {

            }

            @Override
            public void onVideoAdPlayOffset(int playOffsetMs) {

            }

            @Override
            public void onVideoAdPlayEnd() {
                if (mVideoAdControl != null) {
                    Logger.log(LogMessage.of("ins play end, id = "), mVideoAdControl.placementId);
                }
                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdVideoEnd();
                }
            }

            @Override
            public void onVideoAdPlayShow() {
                if (mVideoAdControl != null) {
                    Logger.log(LogMessage.of("ins show, id = "), mVideoAdControl.placementId);
                }
                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdShow();
                }
            }

            @Override
            public void onVideoAdPlayFailed(int errorCode, String errorMsg) {
                if (mVideoAdControl != null) {
                    ErrorLogger.log(LogMessage.of("ins play failed, id = ").append(mVideoAdControl.placementId)
                            .append(", error = ").append(errorMsg).toString());
                }
                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdVideoError(new NetAdError(errorCode, errorMsg));
                }
            }

            @Override
            public void onVideoAdPlayClicked() {
                if (mVideoAdControl != null) {
                    Logger.log(LogMessage.of("ins click, id = "), mVideoAdControl.placementId);
                }
                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdClicked();
                }
            }

            @Override
            public void onVideoAdClosed() {
                if (mVideoAdControl != null) {
                    Logger.log(LogMessage.of("ins close, id = "), mVideoAdControl.placementId);
                }
                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdClose();
                }
            }
        };
    }
}

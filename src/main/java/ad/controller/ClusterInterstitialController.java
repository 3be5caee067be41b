/*
 * Connects interstitial ad adapters to the cluster controller base class and to the app's
 * InterstitialListener2. Each adapter is built by reflection with this controller as its callback.
 * Adapter events go first to the matching base-class handler, then to the listener. show and
 * showInterstitialToVideo report a request, then show only when loaded; otherwise they fire the
 * close callback at once. The interstitial-as-video mode is state kept on the AdsController
 * singleton: it is set with a best price before showing, read on show and close, and reset to
 * false and 0.0 on close or failed show.
 */
package ad.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synovan.adapters.BaseAdAdapter;
import com.synovan.adapters.BaseInterstitialAdapter;

import ads.AdsController;
import app.ads.AdsLogger;
import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;
import app.ads.listeners.InterstitialListener2;

import java.lang.reflect.Constructor;

public class ClusterInterstitialController extends DauClusterController implements InterstitialCallback {

    public String TAG = "DAUClusterInterstitialController";
    public InterstitialListener2 callbackListener;
    public Context ctx;

    public ClusterInterstitialController(InterstitialConfig config, Context appctx, InterstitialListener2 callbackListener) {
        super();
        this.config = config;
        ctx = appctx;
        this.callbackListener = callbackListener;
        AdType = "inters";
        adapters = AdsController.getInstance().getAdapterClass().get(AdType);
        // The adapter class list is looked up under "inters" before the type may change to
        // "game_inters" for adzCode INTERSTITAL5. Both types therefore use the same adapter
        // classes, while config and log lines carry the changed type.
        if (TextUtils.equals(config.adzCode, "INTERSTITAL5")) {
            AdType = "game_inters";
        }
        config.AdType = AdType;
        // init runs last so the base class sees config, context, adapter list and ad type already
        // set.
        super.init(appctx);
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }


    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig config) {
        try {
            // Adapters need a public constructor with exactly these four parameter types;
            // otherwise the exception is printed and null is returned.
            Constructor<?> constructor = cls.getConstructor(Context.class, InterstitialConfig.class, AdPlatConfig.class, InterstitialCallback.class);
            return (BaseInterstitialAdapter) constructor.newInstance(ctx, this.config, config, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBidPrice(BaseInterstitialAdapter adapter) {
        super.onAdBidPrice(adapter);

    }

    @Override
    public void onReceiveAdSuccess(BaseInterstitialAdapter adapter) {
        super.onAdLoaded(adapter);
        callbackListener.onReceiveAdSuccess();

    }


    @Override
    public void onReceiveAdFailed(BaseInterstitialAdapter adapter, String error) {
        super.onAdFailedToLoad(adapter, error);
    }


    @Override
    public void onShowAd(BaseInterstitialAdapter adapter) {
        log("onShowAd");
        // Cancels the show timeout posted in onAdSuccessShow, since the ad actually appeared.
        if (mHandler != null) mHandler.removeCallbacks(TimeShowRunnable);

        if (AdsController.getInstance().isIntToVideo() && adapter != null) {
            log("插屏当视频展示 更新探价视频 ecpm price：" + adapter.getAdPrice());
            // In interstitial-as-video mode the shown interstitial's price is passed on to the
            // video cluster.
            AdsController.getInstance().updateVideoClusterPrice(adapter.getAdPrice());
        }

        reportIntersBack();
        callbackListener.onShowAd();
        super.onAdStarted(adapter);

    }

    @Override
    public void onClickAd(BaseInterstitialAdapter adapter) {
        log("onClickAd");
        callbackListener.onClickAd();

    }

    @Override
    public void onCloseAd(BaseInterstitialAdapter adapter) {

        if (AdsController.getInstance().isIntToVideo()) {
            log("onCloseAd, isIntToVideo true, video1 need new request by price");
            // This runs while the flag is still true, before the reset below clears it.
            AdsController.getInstance().intToVideoNewRequestVideoByPrice();
        } else {
            log(" onCloseAd ");
        }
        callbackListener.onCloseAd();
        AdsController.getInstance().setIntToVideo(false);
        AdsController.getInstance().setVideoBestPrice(0.0);
        super.onAdClosed(adapter);
    }


    public void show() {
        // With no config nothing is reported and no callback fires, not even a close.
        if (config == null) return;
        reportIntersRequest();
        if (this.isLoaded()) {
            log(" show ");
            super.show(new DauClusterController.ShowListener() {
                @Override
                public void onAdSuccessShow() {
                    // Starts the show timeout; onShowAd removes it when the ad really displays.
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());

                }

                @Override
                public void onAdFailedToShow(String error) {
                    callbackListener.onReceiveAdFailed(error);
                    // A failed show reports the error and then a close, so the caller's flow ends
                    // either way.
                    callbackListener.onCloseAd();
                }
            });
        } else {
            log(" show false to load ");
            // When nothing is loaded, only a close is sent, with no failure message.
            callbackListener.onCloseAd();
        }
    }


    public void showInterstitialToVideo(double price) {
        if (config == null) return;
        reportIntersRequest();
        if (this.isLoaded()) {
            // Flag and price are set before super.show so that onShowAd and onCloseAd can read
            // them.
            AdsController.getInstance().setIntToVideo(true);
            AdsController.getInstance().setVideoBestPrice(price);
            log(" showInterstitialToVideo isLoad true");
            super.show(new DauClusterController.ShowListener() {
                @Override
                public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());

                }

                @Override
                public void onAdFailedToShow(String error) {
                    log("showInterstitialToVideo onAdFailedToShow");
                    // Undo the interstitial-as-video state so a later close does not request a
                    // video by price.
                    AdsController.getInstance().setIntToVideo(false);
                    AdsController.getInstance().setVideoBestPrice(0.0);
                    callbackListener.onReceiveAdFailed(error);
                    callbackListener.onCloseAd();
                }
            });
        } else {
            log(" showInterstitialToVideo false to load ");
            callbackListener.onCloseAd();
        }
    }

    @Override
    public void setVideoStateCallBack() {
        // Only for adzCode INTERSTITAL with video cache optimization on, the current load state is
        // reported as success or failure; other cases only log.
        if (callbackListener != null && AdsController.getInstance().isOpenVideoCacheOptimization() && TextUtils.equals(config.adzCode, "INTERSTITAL")) {
            if (isLoaded()) {
                callbackListener.onReceiveAdSuccess();
            } else {
                callbackListener.onReceiveAdFailed("setVideoStateCallBack false");
            }
        } else {
            log("setVideoStateCallBack 正常插屏");
        }

    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void reportIntersBack() {
        log("DAUInterstitialController reportIntersBack");
        // The null-config check comes after logging, so the log line appears even when nothing is
        // reported.
        if (config == null) return;
        super.reportPlatformBack();
    }

    private void reportIntersRequest() {
        log("DAUInterstitialController reportIntersRequest");
        super.reportPlatformRequest();
    }


}

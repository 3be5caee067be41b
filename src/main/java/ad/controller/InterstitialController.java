/*
 * Runs interstitial ads, including interstitials shown in place of a video. Adapters are built by
 * reflection and report through InterstitialCallback. Load results go to the base group
 * controller, while show, click and close events reach an InterstitialListener2.
 * showInterstitialToVideo sets a flag and a best video price on the AdsController singleton before
 * showing. onShowAd then updates the video cluster price, and onCloseAd requests a new video by
 * price and clears both values. Each close also calls requestAdapters to load the next ad.
 */
package ad.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ads.AdsLogger;
import ads.AdsController;
import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import com.synovan.adapters.BaseAdAdapter;
import com.synovan.adapters.BaseInterstitialAdapter;
import app.ads.listeners.InterstitialCallback;
import app.ads.listeners.InterstitialListener2;

import java.lang.reflect.Constructor;
import java.util.List;

public class InterstitialController extends DauGroupController implements InterstitialCallback {

    public String TAG = "DAUInterstitialController";

    public InterstitialListener2 callbackListener;
    public Context ctx;

    public InterstitialController(InterstitialConfig config, Context ctx, InterstitialListener2 callback) {
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = callback;
        // Adapters are looked up under "inters" before AdType is renamed. config.AdType is set
        // after the renaming, so it carries the final name.
        AdType = "inters";
        adapters = (List) AdsController.getInstance().getAdapterClass().get(AdType);
        // adzCode must be non-null. "2" and "3" are checked before "4", so a code such as "24"
        // becomes "play inters". A code containing none of these digits stays "inters".
        if (config.adzCode.contains("2") || config.adzCode.contains("3")) {
            AdType = "play inters";
        } else if (config.adzCode.contains("4")){
            AdType = "tplay inters";
        }

        config.AdType = AdType;
        super.init(ctx);

        initBid(ctx);

    }
    private void log(String log) {
        AdsLogger.LogDByDebug(TAG + "-" + AdType + "-" + log);
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig adPlatConfig)  {
        BaseAdAdapter ads = null;
        try {
            Constructor c = cls.getConstructor(Context.class, InterstitialConfig.class,
                    AdPlatConfig.class, InterstitialCallback.class);
            ads = (BaseInterstitialAdapter) c.newInstance(ctx, config, adPlatConfig, this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ads;
    }

    /**
     * Ad back  上报
     */
    private void reportIntersBack() {
        log("DAUInterstitialController reportIntersBack");
        if (config == null) {
            return;
        }
        reportPlatformBack();
    }

    private void reportIntersRequest() {
        log("DAUInterstitialController reportIntersRequest");
        reportPlatformRequest();
    }


    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
    public void close() {
        super.close();
    }

    @Override
    public void onClickAd(BaseInterstitialAdapter adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(BaseInterstitialAdapter adapter) {

        // In this class the flag is set only by showInterstitialToVideo. When it is set, closing
        // this interstitial makes AdsController request a new video by price.
        if (AdsController.getInstance().isIntToVideo()) {
            log("onCloseAd, isIntToVideo true, video1 need new request by price");
            //插屏结束刷新视频，结束需要恢复状态以及刷新视频的状态
            AdsController.getInstance().intToVideoNewRequestVideoByPrice();
        } else {
            log(" onCloseAd ");
        }

        callbackListener.onCloseAd();

        // Both values are reset after the close is forwarded, so the next interstitial is treated
        // as a plain one and the stored video price does not carry over.
        AdsController.getInstance().setIntToVideo(false);
        AdsController.getInstance().setVideoBestPrice(0.0);

        onAdClosed(adapter);
        requestAdapters();
    }

    @Override
    public void onShowAd(BaseInterstitialAdapter adapter) {
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        // During an interstitial-for-video show, the adapter's price is passed to
        // updateVideoClusterPrice. A null adapter skips this step.
        if (AdsController.getInstance().isIntToVideo()) {
            if (adapter != null) {
                log("插屏当视频展示 更新探价视频 ecpm price：" + adapter.getAdPrice());
                AdsController.getInstance().updateVideoClusterPrice(adapter.getAdPrice());
            }
        }
        reportIntersBack();
        callbackListener.onShowAd();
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
        // Load failures stay with the base controller. The listener hears of failures only from
        // show attempts and from setVideoStateCallBack.
        super.onAdFailedToLoad(adapter, error);
    }

    @Override
    public void setVideoStateCallBack() {
        if (callbackListener != null) {
            // The listener gets a load result only when video cache optimization is on and adzCode
            // is exactly "INTERSTITAL". It is then told the current isLoaded() state as success or
            // failure; in every other case this method only logs.
            if (AdsController.getInstance().isOpenVideoCacheOptimization()) {
                //开启视频缓存优化
                if (TextUtils.equals(config.adzCode, "INTERSTITAL")) {
                    if (isLoaded()) {
                        callbackListener.onReceiveAdSuccess();
                    } else {
                        callbackListener.onReceiveAdFailed("setVideoStateCallBack false");
                    }
                    return;
                }
            }
        }
        log(" setVideoStateCallBack 正常插屏");
    }

    public void show() {
        if (config == null) {
            return;
        }
        // The request is reported before the load check, so it is counted even when nothing can be
        // shown.
        reportIntersRequest();
        if (isLoaded()) {
            log(" show ");
            super.show(new AdShowCallback() {
                @Override
                public void onAdFailedToShow(String error) {
                    log("onAdFailedToShow error " + error);
                    // A failed show is reported both as a load failure and as a close, so the
                    // caller stops waiting either way.
                    callbackListener.onReceiveAdFailed(error);
                    callbackListener.onCloseAd();

                }

                @Override
                public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            });

        } else {
            log(" show false to load ");
            callbackListener.onCloseAd();
        }
    }

    public void showInterstitialToVideo(double videoBestPrice) {
        if (config == null) {
            return;
        }
        reportIntersRequest();
        if (isLoaded()) {
            log(" show ");
            // The flag and price are set before super.show, so onShowAd and onCloseAd see the
            // video substitution. The failure callback clears both again.
            AdsController.getInstance().setIntToVideo(true);
            AdsController.getInstance().setVideoBestPrice(videoBestPrice);
            super.show(new AdShowCallback() {
                @Override
                public void onAdFailedToShow(String error) {
                    log("showInterstitialToVideo onAdFailedToShow error " + error);
                    AdsController.getInstance().setIntToVideo(false);
                    AdsController.getInstance().setVideoBestPrice(0.0);
                    callbackListener.onReceiveAdFailed(error);
                    callbackListener.onCloseAd();

                }

                @Override
                public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            });

        } else {
            // Nothing is loaded, so the flag was never set and the caller only receives onCloseAd.
            log("showInterstitialToVideo show false to load ");
            callbackListener.onCloseAd();
        }
    }


}

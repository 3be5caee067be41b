/*
 * Controls one video slot on a cluster controller: it builds video adapters by reflection,
 * receives their events as the AdCoreListener2, passes them to the base class and relays them to a
 * VideoListener. After a load, a failed show or a show attempt while nothing is loaded,
 * setVideoStateCallBack tells the listener the current load state. A successful show starts
 * TimeShowRunnable on mHandler after getShowOutTime(), and onVideoStarted cancels it, so it only
 * runs if playback does not start in time. Click reports are throttled to one per second.
 */
package ad.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synovan.adapters.BaseAdAdapter;
import com.synovan.adapters.BaseVideoAdapter;
import app.ads.AdsLogger;
import ads.AdsController;
import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import app.ads.listeners.VideoListener;

import java.lang.reflect.Constructor;

/**
 * 新集群
 */
public class DauClusterVideoController extends DauClusterController implements AdCoreListener2 {

    public VideoListener callbackListener;

    public Context ctx;

    public String TAG = "DAUClusterVideoController";

    public DauClusterVideoController(VideoConfig mConfig, Context ctx,
                                     VideoListener mCallbackListener) {
        this.config = mConfig;
        this.ctx = ctx;
        this.callbackListener = mCallbackListener;
        AdType = "video";
        // Adapter classes are looked up under "video" before the "VIDEO3" check, so a custom_video
        // slot uses the same adapter classes; only the type written into the config changes.
        adapters = AdsController.getInstance().getAdapterClass().get(AdType);
        if (TextUtils.equals(mConfig.adzCode, "VIDEO3")) {
            AdType = "custom_video";
        }
        mConfig.AdType = AdType;
        super.init(ctx);
    }

    private void log(String log) {
        AdsLogger.LogDByDebug(TAG + "-" + AdType + "-" + log);
    }

    /**
     * 构造广告适配器，失败时返回null
     */
    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> clsName, AdPlatConfig mAdPlatConfig) {
        BaseVideoAdapter baseVideoAdapter = null;
        try {
            // Needs a public constructor taking exactly (Context, VideoConfig, AdPlatConfig,
            // AdCoreListener2); any reflection or cast failure is printed and null is returned.
            Constructor cons = clsName.getConstructor(Context.class, VideoConfig.class,
                    AdPlatConfig.class, AdCoreListener2.class);
            baseVideoAdapter = (BaseVideoAdapter) cons.newInstance(ctx, config,
                    mAdPlatConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseVideoAdapter;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取视频组广告加载状态
     */
    public boolean isLoaded() {
        return super.isLoaded();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onBidPrice(BaseVideoAdapter baseVideoAdapter) {
        super.onAdBidPrice(baseVideoAdapter);
    }

    public void pause() {
        super.pause();
    }

    public void resume() {
        super.resume();
    }

    /**
     * 展示
     */
    public void show() {
        if (isLoaded()) {
            log(" show ");
            super.show(new ShowListener() {
                @Override
                public void onAdFailedToShow(String s) {
                    log("onAdFailedToShow error " + s);
                    // A failed show is reported as a close followed by the current load state, so
                    // the caller can decide whether to show again.
                    callbackListener.onVideoAdClosed();
                    setVideoStateCallBack();
                }

                @Override
                public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            });

        } else {
            log(" show false to load ");
            callbackListener.onVideoAdClosed();
            setVideoStateCallBack();
        }
    }


    /**
     * Maps isLoaded() to one of two callbacks; the failure callback carries an empty error string.
     */
    public void setVideoStateCallBack() {
        if (isLoaded()) {
            callbackListener.onVideoAdLoaded();
        } else {
            callbackListener.onVideoAdFailedToLoad("");
        }
    }


    @Override
    public void onVideoAdLoaded(BaseVideoAdapter baseVideoAdapter) {
        super.onAdLoaded(baseVideoAdapter);
        setVideoStateCallBack();
    }

    @Override
    public void onVideoAdFailedToLoad(BaseVideoAdapter baseVideoAdapter, String error) {
        // Per-adapter failures go only to the base class; the listener is not told here.
        super.onAdFailedToLoad(baseVideoAdapter, error);

    }

    @Override
    public void onVideoAdClicked(BaseVideoAdapter baseVideoAdapter) {
        callbackListener.onVideoAdClick();
    }

    @Override
    public void onVideoAdClosed(BaseVideoAdapter baseVideoAdapter) {
        // The listener hears of the close before the base class handles it.
        callbackListener.onVideoAdClosed();
        super.onAdClosed(baseVideoAdapter);
    }

    @Override
    public void onVideoStarted(BaseVideoAdapter baseVideoAdapter) {
        callbackListener.onVideoStarted();
        // Playback has begun, so the pending show timeout is cancelled before the base class
        // records the start.
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        super.onAdStarted(baseVideoAdapter);
    }

    @Override
    public void onVideoCompleted(BaseVideoAdapter baseVideoAdapter) {
        callbackListener.onVideoCompleted();
    }

    @Override
    public void onVideoRewarded(BaseVideoAdapter baseVideoAdapter, String behavior) {
        callbackListener.onVideoRewarded(behavior);
    }

    /**
     * Starts at construction time, so even a first click within one second of creating the
     * controller is dropped.
     */
    private long lastReportPlatformClickTime = System.currentTimeMillis();

    public void reportVideoRequest() {
        // Without a config nothing is reported; the back report uses the same guard.
        if (config == null) {
            return;
        }
        super.reportPlatformRequest();
    }

    public void reportVideoClick() {
        // For example, a click 1200 ms after the last report is sent and resets the clock, while
        // one 500 ms after it is dropped.
        if (config == null || (System.currentTimeMillis() - lastReportPlatformClickTime <
                1000L)) {
            log("DAUClusterVideoController reportVideoClick 过滤点击");
            return;
        }
        log("DAUClusterVideoController reportVideoClick 点击上报");
        lastReportPlatformClickTime = System.currentTimeMillis();
        super.reportPlatformClick();
    }

    public void reportVideoBack() {
        if (config == null) {
            return;
        }
        super.reportPlatformBack();
    }
}

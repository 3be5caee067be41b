/*
 * Controls one video slot on a group controller with bidding: the constructor runs super.init and
 * then initBid, adapters are built by reflection, and their events are passed to the base class
 * and relayed to a VideoListener. setVideoStateCallBack reports the current load state after a
 * load, after a failed or impossible show, and after a bid from an adapter that is already
 * requested and loaded. A successful show posts TimeShowRunnable after getShowOutTime(), cancelled
 * when the video starts, and RequestAdRunnable after SHOW_REQUEST_TIME. Click reports are
 * throttled to one per second.
 */
package ad.controller;

import android.content.Context;
import android.content.Intent;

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
 * DAU 视频控制器类
 */
public class DauVideoController extends DauGroupController implements AdCoreListener2 {

    public VideoListener callbackListener;

    public Context ctx;

    public String TAG = "DAUVideoController";

    public DauVideoController(VideoConfig mConfig, Context ctx,
                              VideoListener mCallbackListener) {
        this.config = mConfig;
        this.ctx = ctx;
        this.callbackListener = mCallbackListener;
        AdType = "video";
        mConfig.AdType = "video";
        adapters = AdsController.getInstance().getAdapterClass().get(AdType);
        super.init(ctx);
        // initBid runs after super.init(ctx), once config, type and adapter classes are set.
        initBid(ctx);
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

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onBidPrice(BaseVideoAdapter baseVideoAdapter) {
        super.onAdBidPrice(baseVideoAdapter);
        // The base class gets the bid even for a null adapter; the null check only guards the
        // isRequestAndLoad call.
        if (baseVideoAdapter == null) {
            return;
        }
        if (baseVideoAdapter.isRequestAndLoad()) {
            setVideoStateCallBack();
        }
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
            super.show(new AdShowCallback() {
                @Override
                public void onAdFailedToShow(String s) {
                    log("onAdFailedToShow error " + s);
                    // A failed show is reported as a close followed by the current load state.
                    callbackListener.onVideoAdClosed();
                    setVideoStateCallBack();
                }

                @Override
                public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                    // This second task is not cancelled in onVideoStarted; only TimeShowRunnable
                    // is.
                    mHandler.postDelayed(RequestAdRunnable, SHOW_REQUEST_TIME);
                }
            });

        } else {
            log(" show false to load ");
            callbackListener.onVideoAdClosed();
            setVideoStateCallBack();
        }
    }


    /**
     * Maps isLoaded() to loaded or failed; the failure callback carries an empty error string.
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
        // Failures reach only the base class; the listener is not told here.
        super.onAdFailedToLoad(baseVideoAdapter, error);

    }

    @Override
    public void onVideoAdClicked(BaseVideoAdapter baseVideoAdapter) {
        log(" onVideoAdClicked ");
        callbackListener.onVideoAdClick();
    }

    @Override
    public void onVideoAdClosed(BaseVideoAdapter baseVideoAdapter) {
        callbackListener.onVideoAdClosed();
        // The listener is told first, then the base class handles the close.
        super.onAdClosed(baseVideoAdapter);
    }

    @Override
    public void onVideoStarted(BaseVideoAdapter baseVideoAdapter) {
        log("onVideoStarted");
        callbackListener.onVideoStarted();
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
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
     * Starts at construction, so clicks in the first second after creation are dropped too; for
     * example a click 1200 ms after the last report is sent and resets the clock, and one 500 ms
     * after it is not.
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
        if (config == null || (System.currentTimeMillis() - lastReportPlatformClickTime <
                1000L)) {
            log("DAUVideoController reportVideoClick 过滤点击");
            return;
        }
        log("DAUVideoController reportVideoClick 点击上报");
        lastReportPlatformClickTime = System.currentTimeMillis();
        super.reportPlatformClick();
    }

    public void reportVideoBack() {
        if (config == null) {
            return;
        }
        super.reportPlatformBack();
    }

    @Override
    public void close() {
        super.close();
    }
}

/*
 * Runs a group of video adapters on top of the exploratory-price group base class. Adapter events
 * are forwarded to the app's VideoListener, and group results go to an AdGroupCallback. Load, bid
 * and bidding-failure events all lead to setVideoStateCallBack, which only asks the group listener
 * to check state again. After each request round, notifyGroupRequestEnd either marks success and
 * resets the try count, or raises the count and picks a retry plan. Closing an ad can start a
 * fresh request. The plan depends on the exploratory status, the try count and the advance-show
 * flag, all kept in the base class.
 */
package ad.controller;

import android.content.Context;
import android.content.Intent;

import com.synovan.adapters.BaseAdAdapter;
import com.synovan.adapters.BaseVideoAdapter;
import com.utils.ExploratoryPriceRequestStatus;

import ads.AdsController;
import app.ads.AdsLogger;
import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import app.ads.listeners.AdGroupCallback;
import app.ads.listeners.VideoListener;

import java.lang.reflect.Constructor;

public class VideoExploratoryController extends DauGroupExploratoryController implements AdCoreListener2 {


    private String TAG = "DAUVideoExploratoryController";
    private VideoListener callbackListener;
    private AdGroupCallback dauExploratoryAdListener;
    private Context ctx;
    /**
     * Starts at construction time, so a click reported within the first second after construction
     * is also dropped.
     */
    private long lastReportPlatformClickTime = System.currentTimeMillis();


    public VideoExploratoryController(VideoConfig config, Context appctx, VideoListener callbackListener, AdGroupCallback dauExploratoryAdListener) {
        super();
        this.config = config;
        ctx = appctx;
        this.callbackListener = callbackListener;
        this.dauExploratoryAdListener = dauExploratoryAdListener;
        this.AdType = "video";
        adapters = AdsController.getInstance().getAdapterClass().get(AdType);
        super.init(appctx);
        // Bid setup runs after the base init, once config and adapter list are in place.
        initBid(appctx);
    }


    private void log(String msg) {
        AdsLogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig config) {
        try {
            // Adapters need a public constructor with these exact parameter types; if any step
            // throws, the trace is printed and null is returned.
            Constructor<?> constructor = cls.getConstructor(Context.class, VideoConfig.class, AdPlatConfig.class, AdCoreListener2.class);
            BaseVideoAdapter adapter = (BaseVideoAdapter) constructor.newInstance(ctx, this.config, config, this);

            return adapter;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBidPrice(BaseVideoAdapter adapter) {
        super.onAdBidPrice(adapter);
        // A bid price triggers the state check only for adapters that request and load together.
        if (adapter != null && adapter.isRequestAndLoad()) {
            setVideoStateCallBack();
        }

    }

    @Override
    public void onVideoAdLoaded(BaseVideoAdapter adapter) {
        if (adapter != null) {
            log("video onVideoAdLoaded " + " adapter getAdPrice " + adapter.getAdPrice() + " plat：" + adapter.getAdPlatId());
        }
        super.onAdLoaded(adapter);
        setVideoStateCallBack();

    }

    @Override
    public void onVideoAdFailedToLoad(BaseVideoAdapter adapter, String error) {
        super.onAdFailedToLoad(adapter, error);
        // Only failures from bidding adapters trigger the state check here.
        if (adapter.isBidding()) {
            setVideoStateCallBack();
        }
    }


    @Override
    public void onVideoAdClosed(BaseVideoAdapter adapter) {

        log("onVideoAdClosed 提前展示：" + isOutAdvanceShowController());
        super.onAdClosed(adapter);
        // The app's close callback runs first, then the group listener is told this controller
        // closed.
        callbackListener.onVideoAdClosed();
        if (dauExploratoryAdListener != null) {
            dauExploratoryAdListener.onAdClose(this);
        }

        // A new request starts only when the status is DEFAULT and the close did not follow an
        // advance show; the status is set to REQUEST first.
        if (isExploratoryPriceRequestDefault() && !isOutAdvanceShowController()) {
            setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
            this.requestAdapters();//重新请求
        }
        // The advance-show flag is cleared on every close, so it affects only the close that
        // follows that show.
        setOutAdvanceShowController(false);
    }

    private void notifyExploratoryVideoAdClosed() {
        log("notifyExploratoryOnCloseAdOnce 提前展示：" + isOutAdvanceShowController());
        // Posted to the handler so the close runs later, after show returns, with a null adapter.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onVideoAdClosed(null);
            }
        });
    }

    @Override
    public void onVideoStarted(BaseVideoAdapter adapter) {
        if (adapter != null) {
            log("video show onVideoStarted " + " adapter getAdPrice " + adapter.getAdPrice() + " plat：" + adapter.getAdPlatId());
        }

        callbackListener.onVideoStarted();
        // An ad that started cancels the show timeout posted in onAdSuccessShow.
        if (mHandler != null) mHandler.removeCallbacks(TimeShowRunnable);
    }


    @Override
    public void onVideoRewarded(BaseVideoAdapter adapter, String error) {
        callbackListener.onVideoRewarded(error);
    }

    @Override
    public void onVideoCompleted(BaseVideoAdapter adapter) {
        callbackListener.onVideoCompleted();
    }


    @Override
    public void onVideoAdClicked(BaseVideoAdapter adapter) {
        callbackListener.onVideoAdClick();
    }


    @Override
    public void setVideoStateCallBack() {
        if (dauExploratoryAdListener != null) dauExploratoryAdListener.onVideoStateCallBack();
    }


    public void show() {

        if (this.isLoaded()) {
            log(" show ");
            super.show(new DauGroupExploratoryController.ShowListener() {
                @Override
                public void onAdFailedToShow(String error) {
                    // A failed show is treated as a close: the app gets onVideoAdClosed and the
                    // re-request rule in onVideoAdClosed applies.
                    notifyExploratoryVideoAdClosed();
                    log("onAdFailedToShow error " + error);
                    setVideoStateCallBack();

                }

                @Override
                public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());

                }
            });
        } else {
            log(" show false to load ");
            // Not loaded is handled the same way as a failed show.
            notifyExploratoryVideoAdClosed();
            setVideoStateCallBack();
        }
    }



    public void exploratoryAdvanceShow() {
        log("try advance show ");
        tryExploratoryAdvanceShow(new ShowListener() {
            @Override
            public void onAdFailedToShow(String error) {
                log("提前展示失败 error " + error);
                setVideoStateCallBack();
                // Clearing the flag on failure lets the next close re-request as usual.
                setOutAdvanceShowController(false);
            }

            @Override
            public void onAdSuccessShow() {
                log("提前展示动作成功发起 onAdSuccessShow ");
                mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
            }
        });

    }

    public void reportVideoRequest() {
        if (config == null) return;
        super.reportPlatformRequest();
    }


    public void reportVideoBack() {
        if (config == null) return;
        super.reportPlatformBack();
    }


    public void reportVideoClick() {
        if (config == null) {
            log("DAUVideoExploratoryController reportVideoClick 过滤点击");
            return;
        }
        // Clicks within 1000 ms of the last reported one are dropped. The time is updated only
        // when a click is reported, so clicks at 0, 600 and 1100 ms report 0 and 1100.
        if (System.currentTimeMillis() - lastReportPlatformClickTime < 1_000) {
            log("DAUVideoExploratoryController reportVideoClick 过滤点击");
            return;
        }
        log("DAUVideoExploratoryController reportVideoClick 点击上报");
        lastReportPlatformClickTime = System.currentTimeMillis();
        super.reportPlatformClick();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void notifyGroupRequestEnd() {
        log("notifyGroupRequestEnd AdState " + AdState + " adzCode：" + config.adzCode + " " + getExploratoryPriceMode() + " groupType " + config.groupType
                + " isCanStartRetryRequest " + isCanStartRetryRequest()
                + " isMinimumExploratoryPriceGroup " + isMinimumExploratoryPriceGroup() + " getCurrentTryTimes " + getCurrentTryTimes()
                + " getExploratoryPriceRequestStatus " + getExploratoryPriceRequestStatus());
        // The round counts as successful if either the bid state or the load state says an ad is
        // ready.
        if (isLoadBidStatus() || isLoaded()) {
            log("1 notifyGroupRequestEnd load true bestPrice " + getBestPrice());
            resetCurrentTryTimes();
            setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST_SUCCESS);
            if (dauExploratoryAdListener != null) {
                dauExploratoryAdListener.onAdLoadSuccess(this);
            }
        } else {
            // The try count goes up before any retry decision, so the first failure sees 1.
            addCurrentTryTimes();
            if (config.groupType == 1) {
                setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
                // Group type 1 backs off in a straight line: the first failure waits 30,000 ms,
                // the second 60,000 ms, and so on.
                int nextRequestTime = getCurrentTryTimes() * 30_000;
                log("2 notifyGroupRequestEnd load false nextRequestTime " + nextRequestTime);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestAdapters();
                    }
                }, nextRequestTime);
            } else if (isCanStartRetryRequest() && getCurrentTryTimes() <= 2) {
                log("4 notifyGroupRequestEnd load false");
                setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestAdapters();
                    }
                });
            } else if (isMinimumExploratoryPriceGroup()) {
                log("5 最底层探价组 重请求失败需间隔30s继续请求 ");
                setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestAdapters();
                    }
                }, 30 * 1000);
            } else {
                log("6 notifyGroupRequestEnd load false 请求结束 getCurrentTryTimes " + getCurrentTryTimes());
                // DEFAULT ends the retries here; a later close then starts a new request in
                // onVideoAdClosed.
                setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.DEFAULT);
            }
            // The fail callback is sent for every failed round, even when a retry has been
            // scheduled.
            if (dauExploratoryAdListener != null) {
                dauExploratoryAdListener.onAdLoadFail("load error", this);
            }
        }
    }
}

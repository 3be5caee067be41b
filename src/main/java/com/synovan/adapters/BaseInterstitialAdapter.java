/*
 * Shared base for interstitial adapters that drives one load cycle through mState (start, request,
 * success or fail), guards it with a main-looper timeout, and turns subclass SDK events into
 * coreListener callbacks plus reports. handle and reloadRunnable start a cycle through
 * startLoadInter, which posts TimeDownRunnable and runs the subclass startRequestAd inside an
 * AdManager async task. The subclass later calls notifyRequestAdSuccess or notifyRequestAdFail,
 * which hold back results that arrive within 500 ms of the request start. C2S bidding adapters
 * instead answer a bid round through notifyBidPrice and coreListener.onBidPrice, with
 * BidTimeDownRunnable as the bid deadline. Checks that mState is still STATE_REQUEST keep a late
 * timeout or failure from firing after another outcome. Show, click and close events flow back
 * through notifyShowAd, notifyClickAd and notifyCloseAd, where canReportShow and isInterClose stop
 * duplicate reports.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.ads.AdManager;
import app.ads.AdsLogger;
import app.ads.FullScreenViewHelper;
import app.ads.NumCountManager;

import bidding.BidRequest;

import com.utils.AdsBidType;

import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;

import java.util.HashMap;
import java.util.Map;

import app.ads.listeners.InterstitialCallback;

public abstract class BaseInterstitialAdapter extends BaseAdAdapter {

    /**
     * Receives every load, bid, show, click and close callback; finish nulls it, after which each
     * call in this class is skipped by its null check.
     */
    public InterstitialCallback coreListener = null;
    /**
     * Main-looper handler, so the timeouts, delayed success and fail, and reloads all run on the
     * UI thread.
     */
    private Handler mHandler = null;
    /**
     * Wall-clock millis when startLoadInter entered STATE_REQUEST; used to hold back quick
     * outcomes and to spot late waterfall successes.
     */
    private long mFirstRequestTime;
    /**
     * Set by notifyAdSuccess and cleared by the first notifyShowAd, so each loaded ad reports at
     * most one show.
     */
    private boolean canReportShow = false;
    /**
     * Show time in epoch seconds; zero means no show is pending, which makes notifyCloseAd skip
     * the duration report.
     */
    private long intersShowTime = 0;
    /**
     * Stops notifyCloseAd from running twice for one display; addFullScreenView resets it before a
     * show.
     */
    public boolean isInterClose;
    /**
     * When true, startLoadInter ends the cycle in STATE_FAIL without requesting and without any
     * callback.
     */
    private boolean mStopLoad = false;
    /**
     * Created on the first addFullScreenView and reused for later shows.
     */
    private FullScreenViewHelper fullScreenViewUtil = null;


    /**
     * The handler is bound to the main looper explicitly, so construction does not depend on the
     * calling thread's looper.
     */
    public BaseInterstitialAdapter(Context ctx, InterstitialConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialCallback coreListener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
        mHandler = new Handler(Looper.getMainLooper());
        mStopLoad = false;
    }


    /**
     * Deadline for a preloaded C2S bid: it sets isBidTimeOut so notifyBidPrice ignores any later
     * price, and reports a zero price to coreListener. handleBidder posts it with delay 0 when no
     * preloaded bid exists, so the zero price goes out on the next main-loop pass.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            isBidTimeOut = true;
            AdsLogger.LogDByDebug("TimeDownBideRequestRunnable run inter : " + adPlatConfig.platId);
            setBidAdPrice(0);
            if (null != coreListener) {
                coreListener.onBidPrice(BaseInterstitialAdapter.this);
            }
            recordAdReqInterReceiveMessage(false);
        }
    };


    /**
     * Load deadline posted by startLoadInter with getReqOutTime(). For a non-preload bidding
     * adapter it sets isTimeOut and reports a zero price first; then, only if the cycle is still
     * in STATE_REQUEST, it marks failure and either hands a non-preload C2S adapter to
     * requestC2STimeOut or reports a timeout failure to coreListener.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Non-bidding adapters record the miss here even when the state check below then
            // returns early.
            if (!isBidding()) {
                recordAdReqInterReceiveMessage(false);
            }
            AdsLogger.LogDByDebug("TimeDownRunnable run inter : " + adPlatConfig.platId);
            if (isBidding() && !isPreLoadBid()) {
                isTimeOut = true;
                setBidAdPrice(0);
                if (null != coreListener) {
                    coreListener.onBidPrice(BaseInterstitialAdapter.this);
                }
            }
            // A success, failure or close already moved the cycle on, so the timeout must not
            // report a second outcome.
            if (mState != STATE_REQUEST) {
                AdsLogger.LogD(getClass().getSimpleName() + "inter notifyRequestAdFail 已触发过回调，不重复接收");
                return;
            }
            // Leaving STATE_REQUEST makes a later delayFail return early, and a later delaySuccess
            // too unless the adapter bids.
            setLoadFail("time out");
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                recordAdReqInterReceiveMessage(false);
                requestC2STimeOut();
            } else {
                reportTimeOutFail();  //超时上报
                if (null != coreListener) {
                    coreListener.onReceiveAdFailed(BaseInterstitialAdapter.this, "time out");
                }
                if (getBiddingType() == AdsBidType.S2S) {
                    // finish releases the SDK objects and nulls coreListener, so no later callback
                    // from this S2S adapter reaches the listener.
                    finish();
                }
            }
        }
    };

    /**
     * Subclass releases its SDK objects here; finish calls it before dropping the listener.
     */
    abstract public void onFinishClearCache();

    /**
     * 销毁释放全部对象
     */
    @Override
    public void finish() {
        onFinishClearCache();
        // Nulled after the subclass cleanup, so events fired during cleanup can still reach the
        // listener.
        coreListener = null;
    }

    /**
     * 显示插屏
     */
    @Override
    abstract public void startShowAd();

    /**
     * 开始请求广告
     */
    @Override
    public boolean handle(int reqType) {
        setNewConfig();
        // Non-preload C2S adapters already started loading in handleBidder, so handle only reports
        // the request and replays success; every other mode starts a fresh load.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
        } else {
            startLoadInter();
        }
        // Returns false in every case; the outcome arrives later through coreListener.
        return false;
    }

    /**
     * No-op here; the Fyber adapter overrides it to finish itself.
     */
    @Override
    public void requestTimeOut() {

    }

    //插页配置变更时是否重新请求
    public boolean reLoadByConfigChang() {
        // Defaults to no reload when the config changes.
        return false;
    }

    /**
     * Subclass starts its SDK request; returning false fails the cycle at once and cancels the
     * timeout. Called from the Runnable passed to AdManager.startAsyncTask.
     */
    abstract public boolean startRequestAd();

    /**
     * Preload-bid hook; the default null means no preloaded bid, which makes handleBidder post the
     * bid deadline with zero delay.
     */
    public BidRequest preLoadBid() {
        return null;
    }

    /**
     * Starts a bid round: clears the bid timeout and price, asks the subclass for a preloaded bid,
     * and for C2S either arms BidTimeDownRunnable (preload) or begins a real load whose price
     * later comes through notifyBidPrice. Returns the preloaded request, or null.
     */
    @Override
    public BidRequest handleBidder() {
        isBidTimeOut = false;
        setBidAdPrice(0);
        BidRequest bidRequest = preLoadBid();
        if (null != bidRequest) {
            notifyBidPriceRequest();
        }
        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                int reqOutTime = getReqOutTime();
                // 没有预加载的 bid 时立即超时
                mHandler.postDelayed(BidTimeDownRunnable, null != bidRequest ? reqOutTime : 0);
            } else {
                startLoadInter();
            }
        }
        return bidRequest;
    }

    /**
     * 是否支持自身加全屏
     */
    public boolean needAddFullScreenView() {
        // Default true; an override returning false skips the overlay for that adapter.
        return true;
    }

    /**
     * Resets isInterClose for the coming show and lays an overlay whose touch-to-close path runs
     * postCollapseClose then notifyCloseAd; the isInterClose guard keeps the SDK's own dismiss
     * from closing a second time.
     */
    @Override
    public void addFullScreenView() {
        isInterClose = false;
        if (needAddFullScreenView()) {
            if (null == fullScreenViewUtil) {
                fullScreenViewUtil = new FullScreenViewHelper(ctx);
            }
            fullScreenViewUtil.addFullScreenView(new FullScreenViewHelper.OnTouchCloseAdListener() {
                @Override
                public void onTouchCloseAd() {
                    AdsLogger.LogDByDebug("notifyCloseAd int 蒙层 通知关闭");
                    postCollapseClose();
                    notifyCloseAd();
                }
            });
        }
    }


    /**
     * 是否可以显示广告 如果可以显示广告true
     * 失败回调 false
     */
    @Override
    public abstract boolean isLoaded();


    /**
     * 开始请求广告
     */
    public void startLoadInter() {
        // Every call first enters STATE_START; the two posted-failure exits below stay there until
        // notifyOnReceiveAdFailed sets STATE_FAIL 300 ms later.
        mState = STATE_START;

        // 停止加载广告
        if (mStopLoad) {
            mState = STATE_FAIL;
            return;
        }

        // 开始请求广告
        if (!isBidding() && !canReqInterAd()) {
            notifyOnReceiveAdFailed("canReqInterAd false");
            return;
        }

        // The show-four limit blocks only waterfall (WTF) adapters.
        if (!canShowFourLimit() && getBiddingType() == AdsBidType.WTF) {
            notifyOnReceiveAdFailed("show four limit");
            return;
        }


        // 初始化
        mFirstRequestTime = System.currentTimeMillis();
        // STATE_REQUEST is what lets the timeout, success and fail paths act, so it is set before
        // the timeout is posted.
        mState = STATE_REQUEST;

        // 启动倒计时
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());

        // 开始加载广告
        AdManager.getInstance().startAsyncTask(new Runnable() {
            @Override
            public void run() {
                // 启动失败
                if (!startRequestAd()) {
                    // A failed C2S start still answers the pending bid round through onBidPrice so
                    // the round is not left waiting.
                    if (getBiddingType() == AdsBidType.C2S) {
                        if (null != coreListener) {
                            coreListener.onBidPrice(BaseInterstitialAdapter.this);
                        }
                    }

                    // 取消超时，失败
                    mHandler.removeCallbacks(TimeDownRunnable);
                    mState = STATE_FAIL;
                    // Non-preload C2S adapters already answered through onBidPrice, so only the
                    // other modes get a failure callback.
                    if (getBiddingType() != AdsBidType.C2S || isPreLoadBid()) {
                        notifyOnReceiveAdFailed("startRequestAd false");
                    }
                } else {
                    // Non-preload C2S adapters report a bid-price request; the others report the
                    // request only when isCacheRequest holds.
                    if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                        notifyBidPriceRequest();
                    } else {
                        if (isCacheRequest()) {
                            reportRequestAd();
                        }
                    }

                    // WTF adapters reset their fill counter to 0 at request start; notifyAdSuccess
                    // sets it to 1 on fill.
                    if (getBiddingType() == AdsBidType.WTF) {
                        setNumCount(0);
                    }
                }
            }
        });
    }

    /**
     * Success entry for waterfall SDKs that may answer after the deadline. Within getReqOutTime()
     * of the request start it takes the normal delayed path; later it still reports success,
     * flagged by setTimeOutShowType and run on the main thread. Example: timeout 5000 ms and a
     * fill at 6200 ms takes the late path, even though TimeDownRunnable already set STATE_FAIL,
     * which delaySuccess would have ignored.
     */
    public void notifyWFRequestAdSuccessWithTimeOut() {
        if (System.currentTimeMillis() - mFirstRequestTime < getReqOutTime()) {
            notifyRequestAdSuccess();
        } else {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                delaySuccessWithStateFail();
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        delaySuccessWithStateFail();
                    }
                });
            }
        }
    }

    @Override
    public void reLoad(long delay) {
        // Schedules one reload after delay ms, replacing any pending one; reloading stays true
        // until the reload runs on the UI thread.
        if (null != mHandler) {
            reloading=true;
            mHandler.removeCallbacks(reloadRunnable);
            mHandler.postDelayed(reloadRunnable, delay);
        }
    }


    /**
     * Hops to the UI thread through the context, which must be an Activity or the cast throws,
     * then refreshes config and starts a new cycle.
     */
    public Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setNewConfig();
                    startLoadInter();
                    reloading=false;
                }
            });
        }
    };


    /**
     * Swaps configs only; no request starts until handle or a reload runs, and the new
     * adPlatConfig also changes the priority, percent and group values below.
     */
    public void reSetConfig(InterstitialConfig adzConfig, AdPlatConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }


    /**
     * Lifecycle hooks are no-ops here; subclasses override what they need.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }


    /**
     * bidding 请求之后的之同步回调
     */
    public void notifyRequestAdSuccess(double bidPrice) {
        // Bidding SDKs that return a price on load call this; it only forwards to notifyBidPrice.
        notifyBidPrice(bidPrice);
    }

    /**
     * Ignored for non-bidding adapters and after either deadline fired; for C2S the price ends the
     * round, so both timers are cancelled. A price at or above floorPrice is kept. A positive
     * price below the floor counts as a successful request but is reported as a lost bid, and the
     * kept price becomes 0. Example: floor 1.5 and bid 1.2 give a loss report between 1.5 and
     * 1.51, then onBidPrice with price 0; a bid of 0 is reported as a failed bid request.
     */
    public void notifyBidPrice(double bidPrice) {
        if (!isBidding() || isBidTimeOut || isTimeOut) {
            return;
        }
        if (getBiddingType() == AdsBidType.C2S) {
            mHandler.removeCallbacks(BidTimeDownRunnable);
            mHandler.removeCallbacks(TimeDownRunnable);
        }

        AdsLogger.LogDByDebug(" Bidding 返回价格: " + bidPrice + " 底价: " + floorPrice);

        setBidAdPrice(bidPrice);
        if (bidPrice >= floorPrice) {
            notifyBidPriceRequestSuccess();
        } else {
            if (bidPrice > 0) {
                notifyBidPriceRequestSuccess();
                // receiveBidResult sets isReceiveBidResult, so a later checkReceiveBidResult for
                // this ad is skipped.
                receiveBidResult(false, floorPrice + Math.random() / 100d, "wtf", new HashMap<String, Object>());
            } else {
                notifyReportBidPriceRequestFail("price 0");
            }
            setBidAdPrice(0d);
        }
        if (null != coreListener) {
            coreListener.onBidPrice(this);
        }

    }


    /**
     * 广告加载成功后的异步回调
     */
    @Override
    public void notifyRequestAdSuccess() {
        // Outcomes arriving within 500 ms of the request start wait 500 ms more: a fill at 120 ms
        // is delivered at about 620 ms, while one at 800 ms goes out on the next main-loop pass.
        long delay = 500;
        long intervalTime = System.currentTimeMillis() - mFirstRequestTime;
        if (intervalTime >= 500) {
            delay = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, delay);
    }

    @Override
    public void checkReceiveBidResult(boolean status, double bidPrice, String reqId, Map<String, Object> allMap) {
        // Repeated bid results for one ad become no-ops once a result was sent.
        if (!isReceiveBidResult) {
            receiveBidResult(status, bidPrice, reqId, allMap);
        }
    }

    @Override
    public void receiveBidResult(boolean status, double bidPrice, String reqId, Map<String, Object> allMap) {
        // Marks the result as sent before passing it to the parent class.
        isReceiveBidResult = true;
        super.receiveBidResult(status, bidPrice, reqId, allMap);
    }

    private void delaySuccess() {
        // Bidding adapters pass whatever mState is; others only while still in STATE_REQUEST, so a
        // success after a timeout or failure is dropped.
        if (mState == STATE_REQUEST || isBidding()) {
            notifyAdSuccess();
        } else {
            AdsLogger.LogD(getClass().getSimpleName() + "inter notifyRequestAdSuccess 已触发过回调，不重复接收");
        }
    }

    private void delaySuccessWithStateFail() {
        // Late-success path: it skips the state check and flags the show type as timed out first.
        setTimeOutShowType();
        notifyAdSuccess();
    }


    private void notifyAdSuccess() {
        // Ends the cycle as a success: it cancels the timeout, notifies coreListener, reports the
        // fill and arms the single show report.
        mState = STATE_SUCCESS;
        // 取消计时
        mHandler.removeCallbacks(TimeDownRunnable);

        AdsLogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
        if (null != coreListener) {
            coreListener.onReceiveAdSuccess(BaseInterstitialAdapter.this);
        }
        reportRequestAdScucess();
        canReportShow = true;

        // WTF adapters also record the fill count and a received-ad message.
        if (getBiddingType() == AdsBidType.WTF) {
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }

    }


    public void notifyShowAd(String arriveParams, int posId) {
        AdsLogger.LogD(getClass().getSimpleName() + " notifyShowAd");

        // Only the first impression after a fill is reported; repeated SDK impression callbacks
        // return here.
        if (!canReportShow) {
            return;
        }

        canReportShow = false;
        // Kept in seconds for the close-duration report in notifyCloseAd.
        intersShowTime = System.currentTimeMillis() / 1000;

        if (null != coreListener) {
            coreListener.onShowAd(BaseInterstitialAdapter.this);
        }

        reportShowAd(arriveParams, posId);
    }


    @Override
    public void notifyShowAdError(int what, String errorString) {
        // Show errors are only reported; coreListener is not told and mState is unchanged.
        reportShowAdError(what, errorString);
    }

    @Override
    public void notifyShowAd() {
        // Shortcut with no arrival params and position 0.
        notifyShowAd(null, 0);
    }


    @Override
    public void notifyClickAd() {
        AdsLogger.LogD(getClass().getSimpleName() + " notifyClickAd");
        // Clicks are not deduplicated; each SDK click reports again.
        reportClickAd();
        if (null != coreListener) {
            coreListener.onClickAd(BaseInterstitialAdapter.this);
        }
    }


    // 广告关闭后的回调
    public void notifyCloseAd() {

        // The overlay close and the SDK dismiss can both arrive; only the first gets past this
        // check.
        if (isInterClose) {
            return;
        }
        isInterClose = true;

        if (null != fullScreenViewUtil) {
            fullScreenViewUtil.removeFullScreenView();
        }

        // Seconds since the show, capped at 3600: shown at 1000 s and closed at 1045 s reports 45.
        // A zero intersShowTime or a negative gap skips the report, and clearing it stops a second
        // report.
        long timeInterval = System.currentTimeMillis() / 1000 - intersShowTime;
        if (intersShowTime != 0 && timeInterval >= 0) {
            intersShowTime = 0;
            if (timeInterval >= 3600) {
                timeInterval = 3600;
            }
            reportIntersClose((int) timeInterval);
        }

        adsOnInsertCloseNewEvent();

        // Back to STATE_START, so a late timeout or failure from the old cycle returns early.
        mState = STATE_START;
        AdsLogger.LogD(getClass().getSimpleName() + " notifyCloseAd");
        // 调用回调
        if (null != coreListener) {
            coreListener.onCloseAd(BaseInterstitialAdapter.this);
        }
    }


    /**
     * 异步加载出错了
     */
    @Override
    public void notifyRequestAdFail(final String error) {
        // Same 500 ms hold as notifyRequestAdSuccess, so a quick failure is delivered no sooner
        // than 500 ms after the request start.
        long delay = 500;
        long intervalTime = System.currentTimeMillis() - mFirstRequestTime;
        if (intervalTime >= 500) {
            delay = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(error);
            }
        }, delay);
    }

    private void delayFail(String error) {
        // Drops the failure if the timeout, a success or a close already moved mState.
        if (mState != STATE_REQUEST) {
            AdsLogger.LogD(getClass().getSimpleName() + "inter notifyRequestAdFail 已触发过回调，不重复接收");
            return;
        }

        mState = STATE_FAIL;
        // 请选择请求失败，停止计时
        mHandler.removeCallbacks(TimeDownRunnable);
        AdsLogger.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + error);

        // 通知请求广告失败
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            setBidAdPrice(0d);
            if (null != coreListener) {
                coreListener.onBidPrice(this);
            }
            recordAdReqInterReceiveMessage(false);
        } else {
            reportRequestAdFail(error);
            if (null != coreListener) {
                coreListener.onReceiveAdFailed(this, error);
            }
        }

        // Non-bidding adapters record the miss after either branch.
        if (!isBidding()) {
            recordAdReqInterReceiveMessage(false);
        }
    }

    /**
     * Always runs 300 ms later on the main looper; no timeout needs cancelling because the callers
     * either return before it is posted or have already removed it.
     */
    private void notifyOnReceiveAdFailed(final String message) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = STATE_FAIL;
                if (null != coreListener) {
                    coreListener.onReceiveAdFailed(BaseInterstitialAdapter.this, message);
                }
            }
        }, 300);
    }

    private void setLoadFail(String error) {
        // Only changes the state; callers report the error themselves.
        mState = STATE_FAIL;
    }

    @Override
    public Double getShowNumPercent() {
        AdsLogger.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
        // Show count for this zone and platform (key zoneId_platId_2) divided by the configured
        // percent; for example, a count of 3 with percent 6 gives 0.5.
        return NumCountManager.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2") / adPlatConfig.percent;
    }

    @Override
    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    @Override
    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    @Override
    public double getAdPriorityPercent() {
        // Sort key of priority and percent, with platId/1e6 as a tiebreaker: priority 2, percent 3
        // and platId 678 give 500.000678.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100 + adPlatConfig.platId / 1000000d;
    }

    @Override
    public double getAdPercent() {
        return adPlatConfig.percent;
    }


}

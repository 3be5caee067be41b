/*
 * Drives one load-and-show cycle of a full-screen ad placed over a root view and reports each
 * outcome to an AdCoreListener. A request starts in startLoadHotSplash, reached directly or
 * through handle or handleBidder. It moves mState from start to request, arms a timeout on the
 * main-thread handler and runs the subclass's startRequestAd on an async task. Subclasses then
 * call notifyRequestAdSuccess, notifyRequestAdFail or notifyBidPrice; success and failure are
 * re-posted to the main handler and settle mState once, so a result arriving after the timeout or
 * after an earlier failure is dropped. Bidding adapters report a price through onBidPrice, and a
 * C2S timeout hands control to requestC2STimeOut instead of reporting a failure.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.utils.AdsBidType;

import app.ads.AdManager;
import app.ads.AdsLogger;
import app.ads.FullScreenViewHelper;
import app.ads.NumCountManager;
import app.ads.listeners.AdCoreListener;
import ad.config.SplashConfig;
import ad.config.InterstitialConfig;
import ad.config.AdPlatConfig;
import bidding.BidRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseHotSplashAd extends BaseAdAdapter {

    /**
     * The handler is bound to the main looper, so every delayed runnable below runs on the UI
     * thread, including results reported from the async request thread.
     */
    public BaseHotSplashAd(ViewGroup rootView, Context context, SplashConfig adzConfig, AdPlatConfig adPlatConfig, AdCoreListener coreListener) {
        ctx = context;
        this.rootView = rootView;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        mHandler = new Handler(Looper.getMainLooper());
        this.coreListener = coreListener;
    }

    private Handler mHandler;
    public AdCoreListener coreListener;
    public ViewGroup rootView;
    /**
     * Set only by stopLoad; once true, startLoadHotSplash fails at once, so a stopped adapter
     * cannot be restarted.
     */
    private boolean mStopLoad = false;

    private FullScreenViewHelper fullScreenViewUtil = null;

    /**
     * Fires getReqOutTime ms after a request starts unless delayFail, delaySuccess or
     * notifyBidPrice removed it first. A bidder that is not preloading first gets isTimeOut set
     * and a zero price reported. Then, only if mState is still request, the state moves to fail
     * and the listener either gets a "time out" failure or, for C2S, the run is passed to
     * requestC2STimeOut.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isBidding()) {
                recordAdReqInterReceiveMessage(false);
            }
            AdsLogger.LogDByDebug("TimeDownRunnable run inter : " + adPlatConfig.platId);
            // Setting isTimeOut here makes later notifyBidPrice and notifyShowAd calls return
            // early for this adapter.
            if (isBidding() && !isPreLoadBid()) {
                isTimeOut = true;
                BaseHotSplashAd.this.setBidAdPrice(0);
                if (BaseHotSplashAd.this.coreListener != null) {
                    BaseHotSplashAd.this.coreListener.onBidPrice(BaseHotSplashAd.this);
                }
            }
            if (mState != STATE_REQUEST) {//已触发过回调，不重复接收
                AdsLogger.LogD(getClass().getSimpleName() + "splash notifyRequestAdFail 已触发过回调，不重复接收");
                return;
            }
            mState = STATE_FAIL;
            // The C2S bidder already reported a zero price above, so it gets no onReceiveAdFailed
            // and no timeout report here.
            if (BaseHotSplashAd.this.getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                //bidding c2s
                recordAdReqInterReceiveMessage(false);
                requestC2STimeOut();
                return;
            }
            String errMsg = "time out";
            if (BaseHotSplashAd.this.coreListener != null) {
                BaseHotSplashAd.this.coreListener.onReceiveAdFailed(BaseHotSplashAd.this, errMsg);
            }
            reportTimeOutFail();
        }
    };

    /**
     * Armed only in handleBidder for a preloaded C2S bid. When it fires, it sets isBidTimeOut so a
     * later notifyBidPrice is ignored, and it reports a zero price.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            isBidTimeOut = true;
            AdsLogger.LogDByDebug("TimeDownBideRequestRunnable run inter : " + adPlatConfig.platId);
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(BaseHotSplashAd.this);
            }
            recordAdReqInterReceiveMessage(false);
        }
    };


    //预库存
    public BidRequest preLoadBid() {
        // With this default null, handleBidder skips notifyBidPriceRequest and arms the preload
        // bid timeout with 0 ms, so that timeout fires on the next handler turn.
        return null;
    }

    /**
     * Set when a request enters the request state. notifyRequestAdSuccess and notifyRequestAdFail
     * measure elapsed time from it; before any request it is 0, so the elapsed time is huge and
     * results are posted without delay.
     */
    private long mFirstRequestTime;

    /**
     * Used for refusals before a request is sent. It waits 300 ms on the main handler, then marks
     * fail and reports to the listener without checking mState.
     */
    private void notifyOnReceiveAdFailed(final String message) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLoadFail(message);
                if (coreListener != null) {
                    coreListener.onReceiveAdFailed(BaseHotSplashAd.this, message);
                }
            }
        }, 300);
    }


    private void setLoadFail(String message) {

        mState = STATE_FAIL;
    }

    /**
     * Runs on the main handler from notifyRequestAdFail. Only the first result of a request passes
     * the mState check; it cancels the timeout, then a non-preload C2S bidder reports a zero price
     * while any other adapter reports a failure.
     */
    private void delayFail(final String message) {
        if (mState != STATE_REQUEST) {//已触发过回调，不重复接收
            AdsLogger.LogD(getClass().getSimpleName() + "inter notifyRequestAdFail 已触发过回调，不重复接收");
            return;
        }
        mState = STATE_FAIL;
        mHandler.removeCallbacks(TimeDownRunnable);
        AdsLogger.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + message);

        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            BaseHotSplashAd.this.setBidAdPrice(0);
            if (BaseHotSplashAd.this.coreListener != null) {
                BaseHotSplashAd.this.coreListener.onBidPrice(BaseHotSplashAd.this);
            }
            recordAdReqInterReceiveMessage(false);
        } else {
            reportRequestAdFail(message);
            if (coreListener != null) {
                coreListener.onReceiveAdFailed(this, message);
            }
        }

        if (!isBidding()) {//普通三方平台处理 预库存处理在上方
            recordAdReqInterReceiveMessage(false);
        }
        setLoadFail("fail");
    }

    /**
     * Unlike delayFail, a bidding adapter passes this guard even after mState left request, so a
     * bid success after a timeout or failure still reaches onReceiveAdSuccess.
     */
    private void delaySuccess() {
        if (mState != STATE_REQUEST && !isBidding()) {//已触发过回调，不重复接收
            AdsLogger.LogD(getClass().getSimpleName() + "inter notifyRequestAdSuccess 已触发过回调，不重复接收");
            return;
        }
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        AdsLogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");

        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(this);
        }
        reportRequestAdScucess();
        // A WTF adapter records the count value 1 here, after the setNumCount(0) made when
        // startRequestAd returned true.
        if (getBiddingType() == AdsBidType.WTF) {
            //wtf
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }
    }


    @Override
    public Double getShowNumPercent() {
        AdsLogger.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
        // Divides the stored count under key adzId_platId_2 by the configured percent; a count of
        // 6 with percent 3 gives 2.
        return NumCountManager.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_" + 2) / adPlatConfig.percent;
    }

    /**
     * Requires adzConfig to also be an InterstitialConfig, or the cast throws ClassCastException.
     * A negative countDown falls back to 5, so -1 gives 5 while 0 stays 0.
     */
    public double getCountDown() {
        double mCountDown = ((InterstitialConfig) adzConfig).countDown;
        if (mCountDown < 0) {
            mCountDown = 5;
        }
        return mCountDown;
    }

    /**
     * The flag is set before delegating, so checkReceiveBidResult skips any later result for this
     * bid.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, String winnerPlatName, Map<String, Object> extra) {
        isReceiveBidResult = true;
        super.receiveBidResult(win, winnerPrice, winnerPlatName, extra);
    }

    @Override
    public void checkReceiveBidResult(boolean win, double winnerPrice, String winnerPlatName, Map<String, Object> extra) {
        if (!isReceiveBidResult) {
            receiveBidResult(win, winnerPrice, winnerPlatName, extra);
        }
    }


    /**
     * Starts a bid round by clearing the bid timeout flag and price, then asking preLoadBid for a
     * stored bid. For C2S it arms BidTimeDownRunnable when preloading, or else starts a real load.
     * Other bidding types only get the reset and the returned request.
     */
    @Override
    public BidRequest handleBidder() {
        isBidTimeOut = false;
        setBidAdPrice(0);
        BidRequest bidRequest = preLoadBid();
        if (bidRequest != null) {
            notifyBidPriceRequest();
        }
        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                int TimeOut = 0;
                if (bidRequest != null) {
                    TimeOut = getReqOutTime();
                }
                mHandler.postDelayed(BidTimeDownRunnable, TimeOut);
            } else {
                startLoadHotSplash();
            }
        }
        return bidRequest;
    }


    /**
     * Checks run in order, and each leaves mState at fail: a missing or finishing Activity, a
     * stopped adapter, a non-bidder refused by canReqInterAd, and a WTF adapter over the four-show
     * limit. The last two also report through notifyOnReceiveAdFailed. ctx must be an Activity for
     * the cast.
     */
    public void startLoadHotSplash() {
        // 三方广告 start时 设置状态为开始
        mState = STATE_START;
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            mState = STATE_FAIL;
            return;
        }
        if (mStopLoad) {
            mState = STATE_FAIL;
            return;
        }
        if (!isBidding()) {
            if (!canReqInterAd()) {
                notifyOnReceiveAdFailed("canReqInterAd false");
                return;
            }
        }
        if (!canShowFourLimit() && getBiddingType() == AdsBidType.WTF) {
            notifyOnReceiveAdFailed("show four limit");
            return;
        }
        // The timestamp and the timeout are set before the async task starts, so a fast result is
        // measured from here and the timeout exists before any callback can remove it.
        mFirstRequestTime = System.currentTimeMillis();
        //startRequest
        mState = STATE_REQUEST;
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        //Async
        AdManager.getInstance().startAsyncTask(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. True means the request was sent, not that an ad
                // loaded. False in C2S reports the current bid price and ends the request without
                // a failure event.
                if (startRequestAd()) {
                    if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                        notifyBidPriceRequest();
                    } else if (isCacheRequest()) {
                        reportRequestAd();
                    }
                    if (getBiddingType() == AdsBidType.WTF) {
                        setNumCount(0);
                    }
                } else {
                    if (getBiddingType() == AdsBidType.C2S) {
                        if (BaseHotSplashAd.this.coreListener != null) {
                            BaseHotSplashAd.this.coreListener.onBidPrice(BaseHotSplashAd.this);
                        }
                        mHandler.removeCallbacks(TimeDownRunnable);
                        mState = STATE_FAIL;
                    } else {
                        notifyRequestAdFail("startRequestAd false");
                    }
                }
            }
        });
    }

    @Override
    public abstract void startShowAd();

    @Override
    public abstract boolean isLoaded();

    public abstract boolean startRequestAd();

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * A non-preload C2S bidder already loaded from handleBidder, so here it only reports the
     * request and a success. Returns false on every path.
     */
    @Override
    public boolean handle(int weight) {
        setNewConfig();
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return false;
        }
        startLoadHotSplash();
        return false;
    }

    public abstract void onFinishClearCache();

    /**
     * Ignored for non-bidders and after either timeout. With floorPrice 1.0, a price of 1.2 is a
     * success and stays set. A price of 0.5 is still reported as a success, then answered at once
     * with a loss at 1.0 plus under 0.01, and the price is reset to 0. A price of 0 reports a
     * failure. In every case that gets past the guard, the listener then gets onBidPrice.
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
                notifyBidPriceRequestSuccess();//错过的成功事件
                receiveBidResult(false, floorPrice + Math.random() / 100f, "wtf", new HashMap<>());
            } else {
                notifyReportBidPriceRequestFail("price 0");
            }
            setBidAdPrice(0);
        }
        if (coreListener != null) {
            coreListener.onBidPrice(this);
        }
    }

    public void notifyRequestAdSuccess(double bidPrice) {
        notifyBidPrice(bidPrice);
    }

    /**
     * Holds a failure that comes within 500 ms of the request start for the full 500 ms: one at
     * 120 ms waits 500 ms more, not 380. One at 600 ms is posted with no delay.
     */
    @Override
    public void notifyRequestAdFail(final String errMsg) {
        long delayTime = 500;
        long requestTime = System.currentTimeMillis() - mFirstRequestTime;
        if (requestTime >= 500) {
            delayTime = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(errMsg);
            }
        }, delayTime);
    }

    /**
     * Uses the same 500 ms rule as notifyRequestAdFail and ends in delaySuccess on the main
     * thread.
     */
    @Override
    public void notifyRequestAdSuccess() {
        long delayTime = 500;
        long requestTime = System.currentTimeMillis() - mFirstRequestTime;
        if (requestTime >= 500) {
            // 如果加载时间超过500ms，立即抛出
            delayTime = 0;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, delayTime);
    }

    //hot 手动关闭 调notifyCloseAd
    public boolean isHotSplashClose;

    /**
     * The isHotSplashClose guard lets the touch overlay and the SDK's own close report only once
     * per showing; addFullScreenView clears the flag. mState returns to start afterward.
     */
    public void notifyCloseAd() {
        AdsLogger.LogD(getClass().getSimpleName() + " notifyCloseAd");
        if (isHotSplashClose) {
            return;
        }
        isHotSplashClose = true;
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
        adsOnInsertCloseNewEvent();
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }

    @Override
    public void notifyClickAd() {
        AdsLogger.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    @Override
    public void notifyShowAd() {
        AdsLogger.LogD(getClass().getSimpleName() + " notifyShowAd");
        // After a timeout the show is neither forwarded nor reported.
        if (isTimeOut) {
            return;
        }
        notifyShowAd(null, 0);
    }

    @Override
    public void notifyShowAdError(int errorCode, String errorMsg) {
        reportShowAdError(errorCode, errorMsg);
    }

    /**
     * Reuses one overlay helper across showings. Touching the overlay collapses and closes the ad
     * through notifyCloseAd.
     */
    @Override
    public void addFullScreenView() {
        isHotSplashClose = false;
        if (fullScreenViewUtil == null) {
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

    public void notifyShowAd(String eventType, int errorCode) {
        AdsLogger.LogD(getClass().getSimpleName() + " notifyShowAd");
        if (coreListener != null) {
            coreListener.onShowAd(this);
        }
        reportShowAd(eventType, errorCode);
    }

    @Override
    public void requestTimeOut() {

    }

    /**
     * Subclass cleanup runs first, while the listener is still set; afterward every notify path
     * finds coreListener null and skips its callback.
     */
    @Override
    public void finish() {
        onFinishClearCache();
        coreListener = null;
    }

    /**
     * Removes every pending runnable on the handler, including both timeouts and the delayed
     * results, so none of them fire after this.
     */
    @Override
    public void stopLoad() {
        mStopLoad = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}

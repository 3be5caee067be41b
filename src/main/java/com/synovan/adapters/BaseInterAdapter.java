/*
 * Base for interstitial-style adapters. It runs a request state machine (START, REQUEST, SUCCESS,
 * FAIL) on a main-looper Handler, with a request timeout and bidding branches for C2S, S2S and
 * WTF. startLoadInter checks the gates, arms TimeDownRunnable and runs the subclass's
 * startRequestAd. Subclass results come back through notifyRequestAdSuccess or
 * notifyRequestAdFail, which post delaySuccess or delayFail; these cancel the timer and inform
 * coreListener. handleBidder prepares a bid and either arms BidTimeDownRunnable or loads directly,
 * and notifyBidPrice compares returned prices with floorPrice. Show and close calls time the
 * display and remove the overlay added by addFullScreenView.
 */
package com.synovan.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.common.common.utils.StatisticUtils;
import com.utils.AdsBidType;

import app.ads.AdManager;
import app.ads.AdsLogger;
import app.ads.FullScreenViewHelper;
import app.ads.NumCountManager;
import bidding.BidRequest;
import ad.config.AdPlatConfig;
import ad.config.IconConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.AdPlatFactory;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseInterAdapter extends BaseAdAdapter {

    /**
     * The Handler uses the main looper, so every timer and delayed notification in this class runs
     * on the main thread.
     */
    public BaseInterAdapter(Context context, IconConfig adzConfig, AdPlatConfig adPlatConfig, AdPlatFactory factory) {
        ctx = context;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        mHandler = new Handler(Looper.getMainLooper());
        coreListener = factory;
        mStopLoad = false;
    }

    private static final String KEY_FAILED_LOAD_TIME = "key_failed_load_icon_time";
    private static final String ICON_ADS_CLICK_EVENT = "ad_native_feed_entry_click";
    /**
     * Receives every load, bid, show and close result. finish sets it to null, so each use is
     * null-checked.
     */
    public AdPlatFactory coreListener;
    public boolean canReportShow = false;
    public double mReqInter = 0;
    /**
     * Start time of the current request; the success and failure notifiers use it to enforce a
     * minimum delay.
     */
    private long mFirstRequestTime;
    /**
     * Show time in epoch seconds; zero means no show is pending a close report.
     */
    private long intersShowTime = 0;
    private Handler mHandler;
    /**
     * Set by stopLoad; once true, startLoadInter fails at once without requesting.
     */
    private boolean mStopLoad;
    private FullScreenViewHelper fullScreenViewUtil = null;
    /**
     * Makes notifyCloseAd act once per show; addFullScreenView resets it.
     */
    public volatile boolean isInterClose;
    /**
     * Runs when a preloaded bid does not answer in time. It sets isBidTimeOut so a late
     * notifyBidPrice is ignored, and reports a zero bid price.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {

        @Override
        public void run() {
            isBidTimeOut = true;
            AdsLogger.LogDByDebug("TimeDownBideRequestRunnable run inter : " + adPlatConfig.platId);
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(BaseInterAdapter.this);
            }
            recordAdReqInterReceiveMessage(false);
        }
    };

    private Runnable TimeDownRunnable = new Runnable() {

        @Override
        public void run() {
            boolean result = false;
            if (!isBidding()) {
                recordAdReqInterReceiveMessage(result);
            }
            AdsLogger.LogDByDebug("TimeDownRunnable run inter : " + adPlatConfig.platId);
            // A live C2S/S2S bid that times out is reported as a zero price, and isTimeOut blocks
            // any later notifyBidPrice.
            if (isBidding() && !isPreLoadBid()) {
                isTimeOut = true;
                setBidAdPrice(0);
                if (coreListener != null) {
                    coreListener.onBidPrice(BaseInterAdapter.this);
                }
            }
            // If delaySuccess or delayFail already resolved this request, the timeout does nothing
            // more.
            if (mState != STATE_REQUEST) {
                AdsLogger.LogD(getClass().getSimpleName() + "inter notifyRequestAdFail 已触发过回调，不重复接收");
                return;
            }
            setLoadFail("time out");

            // A non-preload C2S timeout is only recorded, because the zero bid above already told
            // the listener. Other modes report a load failure, and S2S also finishes the adapter.
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                recordAdReqInterReceiveMessage(result);
            } else {
                reportTimeOutFail();
                if (coreListener != null) {
                    coreListener.onReceiveAdFailed(BaseInterAdapter.this, "time out");
                }
                if (getBiddingType() == AdsBidType.S2S) {
                    finish();
                }
            }
        }
    };


    private void delayFail(String failReason) {
        // Acting only in STATE_REQUEST makes failure handling run at most once per request and
        // never after a timeout or success.
        if (mState != BaseAdAdapter.STATE_REQUEST) {
            AdsLogger.LogD(getClass().getSimpleName() + "inter notifyRequestAdFail 已触发过回调，不重复接收");
            return;
        }
        mState = BaseAdAdapter.STATE_FAIL;
        mHandler.removeCallbacks(TimeDownRunnable);
        AdsLogger.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + failReason);
        // In non-preload C2S a load failure is expressed as a zero bid price rather than a receive
        // failure.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(BaseInterAdapter.this);
            }
            recordAdReqInterReceiveMessage(false);
        } else {
            reportRequestAdFail(failReason);
            if (coreListener != null) {
                coreListener.onReceiveAdFailed(BaseInterAdapter.this, failReason);
            }
        }
        if (!isBidding()) {
            recordAdReqInterReceiveMessage(false);
        }
        setLoadFail("fail");
    }

    private void delaySuccess() {
        // Bidding adapters pass this guard even outside STATE_REQUEST, so a bid success can still
        // be delivered after the state has changed.
        if (mState != BaseAdAdapter.STATE_REQUEST && !isBidding()) {
            AdsLogger.LogD(getClass().getSimpleName() + "inter notifyRequestAdSuccess 已触发过回调，不重复接收");
            return;
        }
        mState = BaseAdAdapter.STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        AdsLogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(BaseInterAdapter.this);
        }
        // Request success is reported here only for cache or bidding requests.
        if (isCacheRequest() || isBidding()) {
            reportRequestAdScucess();
        }
        canReportShow = true;
        if (getBiddingType() == AdsBidType.WTF) {
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }

    }

    private void notifyOnReceiveAdFailed(String failReason) {
        // The failure reaches the listener 300 ms later. It sets STATE_FAIL without a state check.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mState = STATE_FAIL;
                if (coreListener != null) {
                    coreListener.onReceiveAdFailed(BaseInterAdapter.this, failReason);
                }
            }
        }, 300);
    }

    /**
     * 子类实现广告请求
     * @return
     */
    public abstract boolean startRequestAd();

    /**
     * 子类实现显示广告的接口
     */
    @Override
    public abstract void startShowAd();

    /**
     * 准备竞价
     */
    public BidRequest preLoadBid() {
        return null;
    }

    /**
     * 请求广告超时
     */
    @Override
    public void requestTimeOut() {
    }

    public abstract void onFinishClearCache();


    @Override
    public boolean handle(int position) {
        setNewConfig();
        // Non-preload C2S reports the request and success directly without loading, since the load
        // already ran in handleBidder. Every call returns false.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
        } else {
            startLoadInter();
        }
        return false;
    }

    /**
     * 返回广告是否已经加载
     *
     * @return
     */
    @Override
    public abstract boolean isLoaded();

    /**
     * Falls back to 5.0 when the configured countDown is negative; zero is kept. Assumes adzConfig
     * is a InterstitialConfig, else the cast throws.
     */
    public double getCountDown() {
        double countDown = ((InterstitialConfig) adzConfig).countDown;
        if (countDown<0) {
            countDown = 5.0;
        }
        return countDown;
    }

    public void notifyBidPrice(double price) {
        // Prices are ignored outside bidding or after either timeout. With floorPrice 2.0: 2.5
        // succeeds and stays the bid; 1.0 is notified as success, settled as a loss at 2.0 plus up
        // to 0.01, then zeroed; 0 is reported as a failure.
        if (!isBidding() || isBidTimeOut || isTimeOut) return;
        if (getBiddingType() == AdsBidType.C2S) {
            mHandler.removeCallbacks(BidTimeDownRunnable);
            mHandler.removeCallbacks(TimeDownRunnable);
        }
        AdsLogger.LogDByDebug(" Bidding 返回价格: " + price + " 底价: " + floorPrice);
        setBidAdPrice(price);
        if (price >= floorPrice) {
            notifyBidPriceRequestSuccess();
        } else {
            if (price > 0) {
                notifyBidPriceRequestSuccess();
                receiveBidResult(false, floorPrice + (Math.random() / 100), "wtf", new HashMap<String, Object>());
            } else {
                notifyReportBidPriceRequestFail("price 0");
            }
            setBidAdPrice(0);
        }
        if (coreListener != null) {
            coreListener.onBidPrice(this);
        }
    }

    @Override
    public void checkReceiveBidResult(boolean success, double price, String msg, Map<String, Object> adapterExt) {
        // A bid result is delivered only if receiveBidResult has not already set
        // isReceiveBidResult.
        if (!isReceiveBidResult) {
            receiveBidResult(success, price, msg, adapterExt);
        }
    }

    @Override
    public BidRequest handleBidder() {
        // The bid state is reset before each bid round.
        isBidTimeOut = false;
        setBidAdPrice(0);//准备竞价
        BidRequest bidRequest = preLoadBid();
        if (bidRequest != null) {
            notifyBidPriceRequest();
        }
        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                // Without a bid request the delay is 0, so the bid timeout runs at once and
                // reports a zero price.
                mHandler.postDelayed(BidTimeDownRunnable, bidRequest != null ? getReqOutTime() : 0);
            } else {
                startLoadInter();//具体实现的加载
            }

        }
        return bidRequest;
    }


    public void notifyRequestAdSuccess(double price) {
        notifyBidPrice(price);
    }

    @Override
    public void finish() {
        // Dropping the listener means later notifications from this adapter reach no one.
        onFinishClearCache();
        coreListener = null;
    }


    public void notifyCloseAd() {
        if (isInterClose) return;
        isInterClose = true;
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
        // Shown at second 1000 and closed at 1045 gives 45; values are capped at 3600, and nothing
        // is reported unless a show time was recorded.
        int intersShowToCloseTime = (int) (System.currentTimeMillis() / 1000 - intersShowTime);
        if (intersShowTime != 0 && intersShowToCloseTime >= 0) {
            intersShowTime = 0;
            intersShowToCloseTime = intersShowToCloseTime >= 3600 ? 3600 : intersShowToCloseTime;
            reportIntersClose(intersShowToCloseTime);
            reportIconCloseEvent();
        }
        // Returning to STATE_START lets the next startLoadInter begin a new request.
        mState = STATE_START;
        AdsLogger.LogD(getClass().getSimpleName() + " notifyCloseAd");
        if (coreListener != null) {
            coreListener.onCloseAd(BaseInterAdapter.this);
        }

    }

    @Override
    public void notifyClickAd() {
        AdsLogger.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(BaseInterAdapter.this);
        }
    }

    @Override
    public void notifyShowAd() {
        notifyShowAd(null, 0);
    }

    public void notifyShowAd(String creativeId, int value) {
        AdsLogger.LogD(getClass().getSimpleName() + " notifyShowAd");
        intersShowTime = System.currentTimeMillis() / 1000;
        // The listener's onShowAd fires at most once, because the flag is cleared when it is used.
        if (isCanReportControllerIconShow) {
            if (coreListener != null) {
                isCanReportControllerIconShow = false;
                coreListener.onShowAd(BaseInterAdapter.this);
            }
        }
        reportShowAd(creativeId, value);
    }

    @Override
    public void notifyShowAdError(final int error, final String msg) {
        reportShowAdError(error, msg);

    }

    @Override
    public void onResume() {

    }

    @Override
    public void receiveBidResult(boolean isWin, double outPrice, String secondPrice, Map<String, Object> ext) {
        isReceiveBidResult = true;
        super.receiveBidResult(isWin, outPrice, secondPrice, ext);
    }

    public void reSetConfig(InterstitialConfig adzConfig2, AdPlatConfig adPlatConfig2) {
        adzConfig = adzConfig2;
        adPlatConfig = adPlatConfig2;
    }


    public void startLoadInter() {
        mState = BaseAdAdapter.STATE_START;
        // A stopped adapter ends in STATE_FAIL without notifying the listener.
        if (mStopLoad) {
            mState = STATE_FAIL;
            return;
        }

        // Non-bidding requests need canReqInterAd, and WTF requests also need canShowFourLimit; a
        // failed gate gets a delayed failure.
        if (isBidding() || canReqInterAd()) {
            if (canShowFourLimit() || getBiddingType() != AdsBidType.WTF) {
                mFirstRequestTime = System.currentTimeMillis();
                mState = BaseAdAdapter.STATE_REQUEST;
                // The timeout is armed before the subclass request starts, so a request that never
                // answers still resolves.
                mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
                AdManager.getInstance().startAsyncTask(new Runnable() {
                    @Override
                    public void run() {
                        if (startRequestAd()) {
                            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                                notifyBidPriceRequest();
                            } else {
                                if (isCacheRequest()) {
                                    reportRequestAd();
                                }
                            }
                            if (getBiddingType() == AdsBidType.WTF) {
                                setNumCount(0);
                            }
                        } else {
                            // When startRequestAd refuses, C2S still gets onBidPrice with the
                            // current bid price, which handleBidder set to zero. The timer is
                            // cancelled, and the other modes get a delayed failure.
                            if (getBiddingType() == AdsBidType.C2S && coreListener != null) {
                                coreListener.onBidPrice(BaseInterAdapter.this);
                            }
                            mHandler.removeCallbacks(TimeDownRunnable);
                            mState = STATE_FAIL;
                            if (getBiddingType() != AdsBidType.C2S || isPreLoadBid()) {
                                notifyOnReceiveAdFailed("startRequestAd false");
                            }
                        }
                    }
                });
            } else {
                notifyOnReceiveAdFailed("show four limit");
            }
        } else {
            notifyOnReceiveAdFailed("canReqInterAd false");
        }
    }


    @Override
    public void stopLoad() {
        mStopLoad = true;
        // Clears every pending timer and delayed notification on this Handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void addFullScreenView() {
        // Re-arms notifyCloseAd for the new show; touching the overlay closes the ad.
        isInterClose = false;
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenViewHelper(ctx);
        }
        fullScreenViewUtil.addFullScreenView(new FullScreenViewHelper.OnTouchCloseAdListener() {
            @Override
            public void onTouchCloseAd() {
                AdsLogger.LogDByDebug("notifyCloseAd icon 蒙层 通知关闭");
                notifyCloseAd();
            }
        });
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void notifyRequestAdSuccess() {
        long between = (System.currentTimeMillis() - mFirstRequestTime);
        // A result 200 ms after the request starts is held a full 500 ms, not the remaining 300;
        // results after 500 ms run on the next loop pass.
        long delayTime = between < 500 ? 500 : 0;
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                delaySuccess();
            }
        }, delayTime);
    }

    @Override
    public double getAdPercent() {
        return adPlatConfig.percent;
    }


    @Override
    public void notifyRequestAdFail(final String failReason) {
        long between = (System.currentTimeMillis() - mFirstRequestTime);
        long delayTime = between < 500 ? 500 : 0;
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                delayFail(failReason);
            }
        }, delayTime);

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
        // Priority 3 and percent 0.5 give 350; platId 108 adds 0.000108, giving 350.000108, so
        // platId only breaks ties.
        double quoteResult = (adPlatConfig.priority + adPlatConfig.percent) * 100;
        quoteResult = quoteResult + (double) (adPlatConfig.platId) / (1000 * 1000); //platId 排序
        return quoteResult;
    }

    @Override
    public Double getShowNumPercent() {
        AdsLogger.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
        // The count key is adzId, platId and "2" joined with underscores, divided by the
        // configured percent.
        return NumCountManager.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2") / adPlatConfig.percent;
    }

    private void reportIconCloseEvent() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("icon_event", "close");
        StatisticUtils.onNewEvent(ICON_ADS_CLICK_EVENT, param, new int[]{1, 4});
        AdsLogger.LogDByDebug("reportIconEvent: close");
    }

    public boolean isCanReportControllerIconShow = true;

    private void setLoadFail(String failReason) {
        // The reason is not kept; only the state changes.
        mState = BaseAdAdapter.STATE_FAIL;
    }



}

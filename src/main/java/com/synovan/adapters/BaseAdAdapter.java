/*
 * Provides the shared base for ad network adapters: it holds one ad slot's config and one
 * platform's config, tracks request state and timeouts, and turns load, show, click, close,
 * completion and bidding outcomes into reports. Subclasses drive the flow by calling the report
 * and notify methods in order: reportRequestAd, then reportRequestAdScucess or
 * reportRequestAdFail, then reportShowAd, then reportClickAd or reportVideoCompletedAd. One-shot
 * boolean gates are set by an earlier step and consumed by a later one, so each show yields at
 * most one click and one completion report. Each report goes to a query-string server channel, to
 * an event-map channel, or both; mediation ("union") variants run only when getMediationType is
 * positive.
 */
package com.synovan.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renralin.core.AdsManager;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.utils.AdsBidType;

import bidding.BidRequest;
import bidding.BidResult;
import ad.config.AdBase;
import ad.config.AdPlatConfig;
import ads.config.AdConfigParser;
import app.device.PriceFormatter;
import app.ads3.AdEventType;
import ads.AdsController;
import ads.EventReporter;
import ads.ServerReporter;
import app.request.AdUrlCaller;
import app.daltalor.AdCommonParams;
import app.daltalor.FirebaseAnalyticsHelper;
import app.daltalor.AppsFlyerTracker;
import app.daltalor.EventTracker;
import ad.bid.ThreadUtil;
import app.ads.AdsLogger;
import app.ads.AdsUtil2;
import app.ads.AppUtil;
import app.ads.EcpmManager;
import app.ads.ErrorMsgManager;
import app.ads.NumCountManager;
import app.ads.ReportAppPurchaseManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply handle, finish, the notify callbacks, pause/resume and requestTimeOut; the
 * other hooks default to no-ops or fixed values (no SDK price, no mediation type, cache request
 * true) and are overridden as needed.
 */
public abstract class BaseAdAdapter {
    public static final int ADPLAT_ID = 0;//平台id
    public Context ctx;
    public AdBase adzConfig; //广告位配置信息
    public AdPlatConfig adPlatConfig; //广告平台配置信息
    public AdBase newAdzConfig; //新的广告位配置信息
    public AdPlatConfig newAdPlatConfig; //新的广告平台配置信息
    public boolean canExplore; //当前广告平台能否探索加载
    public boolean canReload; //当前广告平台能否重新加载
    public int reLoadTime;
    public ScheduledExecutorService reqTimeListenerTimer; //请求超时定时器
    public final String REQUEST_TIMEOUT_ERROR = "requestTimeOut";
    public boolean isTimeOut = false; //表示是否时间超时
    public boolean isBidTimeOut = false; //表示竞价是否时间超时
    public boolean canReportClick = false; //表示是否需要上报点击数据
    public boolean canReportUnionClick = false; //表示是否需要上报聚合点击数据
    public boolean canReportVideoCompleted = false; //表示是否需要上报完成数数据
    public boolean canReportUnionCompleted = false; //表示是否需要上报聚合完成数数据
    public boolean canReportRequestError = false;//能否上报请求失败数据
    public boolean canReportShowError = false;//能否上报展示失败数据
    /**
     * In milliseconds; startTimer() with no argument uses this value, and setReqOutTime changes
     * it.
     */
    public int reqOutTime = 2000; //请求超时时间，默认2000毫秒
    public double floorPrice = 0.0;//配置的底价
    public double biddingPrice = 0.0;//竞价价格
    public int losePlat = -1;
    public double losePrice = 0.f;
    /**
     * Holds epoch milliseconds as a double; reportRequestAd resets it, and the fill and fail
     * timings measure from it when isCacheRequest is true.
     */
    public double startRequestTime = System.currentTimeMillis();//记录请求开始时间
    /**
     * Holds epoch milliseconds; timings use it when isCacheRequest is false, and
     * reportUnionRequestSuccess always uses it.
     */
    public double startRotaRequestTime = System.currentTimeMillis();//记录轮播请求开始时间
    /**
     * 请求时间的限制，超过的值，都会被限制为 limitTime
     */
    private final double limitTime = 300;

    /**
     * These codes are plain static ints, not constants; mState starts at -1, the same value as
     * FIRST_START, so none of the getState* checks match until a subclass sets a state.
     */
    public static int STATE_START = 0;//开始状态
    public static int STATE_SUCCESS = 1;//请求成功状态
    public static int STATE_FAIL = 2;//请求失败状态
    public static int STATE_REQUEST = 3;//请求中
    public static int FIRST_START = -1;//第一次请求
    public int mState = -1;//初始状态
    public final String UNITY_IS_SHOW_FLAG = "UNITY_IS_SHOW_FLAG";
    //打点key 下标 0 聚合版本 1 融合版本
    private String[] jhsdk_key = {"dbt", "admob"};
    /**
     * 请求是否重新加载
     */
    public volatile boolean reloading = false;

    //竞价相关
    public volatile boolean isReceiveBidResult = false;//是否收到bid结果回调
    /**
     * WTF marks a non-bidding adapter; isBidding and the price choice in getAdPrice both depend on
     * it.
     */
    private AdsBidType bidType = AdsBidType.WTF;//竞价类型
    /**
     * Set by a show count (setNumCount(2)) and cleared by the next click count, so only the first
     * click after each show is counted.
     */
    private volatile boolean isCanAddNumClickCount = false;//是否可以记录次数
    private volatile boolean isBannerShow = false;//是否展示过
    private volatile boolean reportSpecialShow = false; //是否需要上报特殊展示事件
    /**
     * Adds up through setReportSpecialShow: a timeout (1) followed by a C2S early click (2) gives
     * 3.
     */
    private int showType = 0; //标记展示上报类型 1 超时  2 C2S提前点击  3 高价低优先级 可进行上报多个
    private volatile boolean isLoadBidBanner = false;//标记banner是否拉取了竞价
    private long cacheBannerTime = System.currentTimeMillis(); //记录预加载的banner信息缓存时间
    /**
     * Written by reportShow and reportUnionShow; for bidding adapters getShowPrice reads the show
     * price back from "winPrice" here.
     */
    public HashMap<String, String> winPriceMap = new HashMap<>();
    private volatile boolean isJoinShowComparePrice = false;//标记banner是否参与展示时的比价
    public String creativeId = "";//创意id
    private long showBannerTime;//banner展示的时间戳
    // 针对c2s情况下 是否是外部平台渲染的
    private volatile boolean isOutPlatC2SShowAdapter = false;
    public AdCallbackListener mReaAdListener;

    /**
     * Makes a shallow copy through Object.clone and returns null when CloneNotSupportedException
     * is thrown, which Object.clone does if the runtime class does not implement Cloneable.
     */
    public Object clone() {
        BaseAdAdapter o = null;
        try {
            o = (BaseAdAdapter) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public interface AdCallbackListener {

        /**
         * Called with true from reportRequestAdScucess and reportWaterFallSuccess, and with false
         * from reportRequestAdFail before its report gates.
         */
        void ReqCallBack(Boolean isLoadSuccess);

        void ShowCallBack();

        void ClickCallBack();
    }

    public interface BannerAdListener2 {
        void BannerReqCallBack(boolean isLoadSuccess);

        void BannerShowCallBack();
    }

    /**
     * 处理广告
     */
    public abstract boolean handle(int id);

    /**
     * 结束
     */
    public abstract void finish();

    public abstract void notifyRequestAdSuccess();

    public abstract void notifyRequestAdFail(String msg);

    public abstract void notifyShowAd();

    public abstract void notifyShowAdError(int code, String msg);

    public abstract void notifyClickAd();

    public void addFullScreenView() {
    }

    public void switchRootView(View rootView) {
    }

    public void resetBidShowNumCount() {
    }

    /**
     * 请求超时
     */
    public abstract void requestTimeOut();

    //C2S请求超时
    public void requestC2STimeOut() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void onPause();

    public abstract void onResume();

    public void stopLoad() {
    }

    public void postCollapseClose() {
    }

    public boolean onBackPressed() {
        return false;
    }

    //设置C2S提前点击
    public void setC2SAdvanceShowType() {
        AdsLogger.LogDByDebug("设置C2S提前点击 showType：2");
        setReportSpecialShow(2);
    }

    //设置超时化
    public void setTimeOutShowType() {
        AdsLogger.LogDByDebug("设置超时showType：1");
        setReportSpecialShow(1);
    }

    //设置高价低优先级化
    public void setHighPriceShowType() {
        AdsLogger.LogDByDebug("设置高价低优先级 showType：3");
        setReportSpecialShow(3);
    }

    //重置上报类型
    public void setDefaultShowType() {

        // Clears both the flag that makes reportShowAd send the special show event and the
        // accumulated type, so the next special cause starts again from 0.
        reportSpecialShow = false;
        showType = 0;
    }


    //设置上报特殊上报标记
    private void setReportSpecialShow(int showType) {
        // Adds the new type to the stored one. A repeat high-price call is ignored only when the
        // sum is already exactly 3, so 3 then 3 stays 3, while 1 then 1 becomes 2.
        reportSpecialShow = true;
        if (this.showType == 3 && showType == 3) {
            return;
        }
        this.showType += showType;
    }

    public void checkReceiveBidResult(boolean win, double price, String loseReason, Map<String, Object> unionPriceMap) {
    }

    /**
     * 竞价结果会在这里回调
     *
     * @param bidResult 竞价结果
     */
    public void onBidResult(BidResult bidResult) {
    }

    public void receiveBidResult(boolean win, double price, String loseReason, Map<String, Object> unionPriceMap) {
    }

    /**
     * 通知竞价结果
     */
    public void notifyDisplayWinner(boolean isWinner, String nUrl, String lUrl, double price, String loseReason) {
        // The callback URL is fetched on a pool thread, so the caller is never blocked by the HTTP
        // request.
        ThreadUtil.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                String callUrl = "";
                // Win path: nothing is fetched when nUrl is empty. The price is multiplied by 1000
                // before formatting, so a price of 0.002 fills the price placeholder with 2.
                if (isWinner) {
                    callUrl = nUrl;
                    if (TextUtils.isEmpty(callUrl)) {
                        return;
                    }
                    if (callUrl.contains("${AUCTION_PRICE}")) {
                        callUrl = callUrl.replace("${AUCTION_PRICE}", PriceFormatter.formatDouble(price * 1000, ""));
                    }
                } else if (TextUtils.isEmpty(lUrl)) {
                    return;
                } else {
                    callUrl = lUrl;
                    // The seat id placeholder is substituted only in the loss URL.
                    if (!TextUtils.isEmpty(callUrl) && callUrl.contains("${AUCTION_SEAT_ID}")) {
                        callUrl = callUrl.replace("${AUCTION_SEAT_ID}", loseReason);
                    }
                    if (!TextUtils.isEmpty(callUrl) && callUrl.contains("${AUCTION_PRICE}")) {
                        callUrl = callUrl.replace("${AUCTION_PRICE}", PriceFormatter.formatDouble(price * 1000, ""));
                    }
                }
                // A final guard that sends only a non-empty URL, passing 1000 as the second
                // argument to fetch.
                if (!TextUtils.isEmpty(callUrl)) {
                    AdUrlCaller.fetch(callUrl, 1000);
                }
            }
        });
    }

    /**
     * 通知广告曝光
     *
     * @param burl
     * @param price
     */
    public void notifyAdDisplay(final String burl, double price) {
        // Fetches the display URL off the calling thread after putting in the price times 1000; an
        // empty burl fetches nothing.
        ThreadUtil.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(burl)) {
                    String callUrl = burl;
                    if (callUrl.contains("${AUCTION_PRICE}")) {
                        callUrl = callUrl.replace("${AUCTION_PRICE}", PriceFormatter.formatDouble(price * 1000, ""));
                    }

                    AdUrlCaller.fetch(callUrl, 2500);
                }
            }
        });

    }

    /**
     * 设置banner监听
     *
     * @param value
     */
    public void setBannerReadAdListener(BannerAdListener2 value) {
        // The field is volatile because adapters may set and read it from SDK callback threads.
        readBannerAdListener = value;
    }

    public volatile BannerAdListener2 readBannerAdListener;//banner监听

    public void setReaAdListener(AdCallbackListener listener) {
        mReaAdListener = listener;
    }

    /**
     * 用户广告平台配置
     */
    public AdPlatConfig getAdPlatConfig() {
        return adPlatConfig;
    }

    /**
     * 新的广告平台配置
     */
    public AdPlatConfig getNewAdPlatConfig() {
        return newAdPlatConfig;
    }

    /**
     * 广告ID
     */
    public int getAdPlatId() {
        // Throws NullPointerException if adPlatConfig has not been set; most report builders below
        // read it the same way.
        return adPlatConfig.platId;
    }


    /**
     * 返回广告位类型
     */
    public String getNewEventAdzCode() {
        // When an interstitial is being served as video (see isIntToVideo), events report the slot
        // code "VIDEO" in place of the configured code.
        if (isIntToVideo()) {
            return "VIDEO";
        }
        return adzConfig.adzCode;
    }

    /**
     * 广告平台轮播级别
     */
    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    /**
     * 广告价格
     */
    public Double getAdPrice() {
        // A bidding adapter always reports its bid price, even 0. Otherwise a positive
        // SDK-reported price wins over the configured price, so with getSDKPrice left at 0 the
        // result is adPlatConfig.price.
        if (isBidding()) {
            return biddingPrice;
        } else {
            double sdkPrice = getSDKPrice();
            if (sdkPrice > 0) {
                return sdkPrice;
            }
            return adPlatConfig.price;
        }
    }

    /**
     * 广告价格 SDK内主动设置的价格
     */
    public double getSDKPrice() {
        return 0.0f;
    }

    /**
     * 设置竞价价格
     */
    public void setBidAdPrice(double price) {
        biddingPrice = price;
    }

    /**
     * 设置竞败方
     *
     * @param losePlat
     */
    public void setLosePlat(int losePlat) {
        this.losePlat = losePlat;
    }

    /**
     * 设置竞败方竞败价格
     *
     * @param price
     */
    public void setLosePrice(double price) {
        losePrice = price;
    }

    /**
     * 获取竞败方
     */
    public int getLosePlat() {
        return losePlat;
    }

    /**
     * 获取竞败方竞败价格
     */
    public double getLosePrice() {
        return losePrice;
    }

    /**
     * 轮播器标识（平台Id_广告位代码_广告类型）
     */
    public String getPlatAdzCodeAdzTypeKey() {
        // Builds a key such as "108_BANNER_0" from platform id, slot code and slot type.
        return adPlatConfig.platId + "_" + adzConfig.adzCode + "_" + adzConfig.adzType;
    }


    /**
     * 获取广告组
     */
    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    /**
     * 获取广告百分比
     */
    public double getAdPercent() {
        return adPlatConfig.percent;
    }

    /**
     * 设置轮播请求时间
     */
    public void setRotaRequestTime() {
        startRotaRequestTime = System.currentTimeMillis();
    }

    /**
     * 获取轮播请求时间
     */
    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    /**
     * 设置轮播请求时间
     */
    public void setStartRotaRequestTime(double value) {
        startRotaRequestTime = value;
    }

    /**
     * 获取轮播超时时间
     */
    public int getRotaTimeOut() {

        int costomSkipOutTime = getCostomSkipOutTime();
        if (costomSkipOutTime > adPlatConfig.rotaTimeout * 1000) {
            return costomSkipOutTime;
        } else {
            // rotaTimeout is in seconds and is converted to milliseconds here, for example 5
            // becomes 5000. The custom value is in milliseconds and wins only when it is longer.
            return adPlatConfig.rotaTimeout * 1000;
        }
    }

    /**
     * 获取各个广告平台自定义跳过超时时间
     */
    public int getCostomSkipOutTime() {
        return 0;
    }

    /**
     * 获取轮播结果展示超时时间
     */
    public int getShowOutTime() {
        return AdsUtil2.getInstance().getShowOutTime(adPlatConfig.showOutTime);
    }

    /**
     * 获取实现超时跳过比例
     */
    public Double getShowNumPercent() {
        return 0.0;
    }

    /**
     * 获取广告百分比
     */
    public double getAdPriorityPercent() {
        // Priority and percent are scaled by 100 and the platform id is added as a tiny fraction
        // to break ties: priority 2, percent 0.5 and platId 108 give 250.000108.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100 + adPlatConfig.platId / 1000000.;
    }

    /**
     * 获取实现轮播
     */
    public double getAdpricePlatId() {
        // Sorts mainly by price, with priority subtracted and platform id as a tie-break fraction:
        // price 0.5, priority 2 and platId 108 give 500000 - 2 + 0.000108 = 499998.000108.
        double ratio = 1000000.;
        return getAdPrice() * ratio - adPlatConfig.priority + adPlatConfig.platId / ratio;
    }

    /**
     * 获取状态本地
     */
    public int getState() {
        return mState;
    }

    /**
     * 设置开始状态
     */
    public void setStateStart() {
        mState = STATE_START;
    }

    /**
     * 获取开始请求状态true为开始请求
     */
    public boolean getStateStart() {
        return mState == STATE_START;
    }

    /**
     * 获取请求成功状态
     */
    public boolean getStateSuccess() {
        return mState == STATE_SUCCESS;
    }

    /**
     * 获取请求失败状态
     */
    public boolean getStateFail() {
        return mState == STATE_FAIL;
    }

    /**
     * 获取请求中状态
     */
    public boolean getStateRequest() {
        return mState == STATE_REQUEST;
    }

    /**
     * 是否请求超时
     */
    public boolean isTimeOut() {
        return isTimeOut;
    }

    /**
     * 是否是竞价广告
     */
    public boolean isBidding() {
        return bidType != AdsBidType.WTF;
    }

    /**
     * 是否是C2S形式竞价
     */
    public boolean isC2SBidding() {
        return bidType == AdsBidType.C2S;
    }

    /**
     * 是否是C2S请求并加载
     */
    public boolean isRequestAndLoad() {
        return AdsBidType.C2S == bidType && !isPreLoadBid();
    }

    public boolean isIntToVideo() {
        // True only when the controller has interstitial-to-video on and this slot's code is
        // exactly "INTERSTITAL" as spelled here; many report paths then switch to video events.
        return AdsController.getInstance().isIntToVideo() && TextUtils.equals(adzConfig.adzCode, "INTERSTITAL");
    }

    /**
     * 是否可以探索加载
     */
    public boolean canExplore() {
        return canExplore;
    }

    public void setCanExplore(boolean canExplore) {
        this.canExplore = canExplore;
    }

    /**
     * 是否可以重新加载
     */
    public boolean canReload() {
        return canReload;
    }

    public void setCanReload(boolean canReload) {
        this.canReload = canReload;
    }

    /**
     * 是否可以请求插屏间隔内的广告
     */
    public boolean canReqInterAd() {
        // The platform config's reqInter is cast to int, dropping any fraction, before the check.
        return AdsUtil2.getInstance().canReqInterAd(getAdPlatId(), adzConfig.adzType, adzConfig.adzId, (int) adPlatConfig.reqInter);
    }

    /**
     * 是否未达到次数限制
     */
    public boolean canShowFourLimit() {
        // Returns false instead of throwing when either config is missing, which blocks the
        // platform.
        if (adzConfig != null && adPlatConfig != null) {
            return NumCountManager.getInstance().canReqMaxNum(adzConfig, adPlatConfig.timesLimit, getAdPlatId());
        }
        return false;
    }

    /**
     * banner缓存的时间是否超过了一小时
     */
    public boolean isReachMaxCacheTime() {
        // Measured from cacheBannerTime, which starts at construction time; a banner cached at
        // time T is stale from T plus 3,600,001 ms.
        return System.currentTimeMillis() - cacheBannerTime > 3600000L;
    }


    public long getShowBannerTime() {
        return showBannerTime;
    }

    //设置展示banner的时间
    public void setShowTime(long time) {
        showBannerTime = time;
    }

    //外部需要设置缓存预加载时的时间
    public void setCacheBannerTime(long time) {
        cacheBannerTime = time;
    }


    public boolean isSpecialBannerFloorPriceConfig() {
        // Exact double comparison, so it matches only when setFloorPrice parsed a value equal to
        // 0.001.
        return getConfigAdPrice() == 0.001;
    }

    //获取配置的底价
    public Double getConfigAdPrice() {
        return floorPrice;
    }

    //设置底价
    public void setFloorPrice(String value) {
        floorPrice = PriceFormatter.toDouble(value);
    }

    //尝试展示
    public void startShowAd() {
    }


    //验证是否可以展示或者缓存
    public boolean canShowOrCacheLoad() {
        return true;
    }

    public void setLoadBidBanner(boolean value) {
        isLoadBidBanner = value;
    }

    public boolean isLoadBidBanner() {
        return isLoadBidBanner;
    }

    //从预加载中找到并展示时调用
    public void setJoinShowComparePrice(boolean value) {
        isJoinShowComparePrice = value;
    }

    public boolean isJoinShowComparePrice() {
        return isJoinShowComparePrice;
    }

    public void setIsOutPlatC2SShowAdapter(boolean value) {
        isOutPlatC2SShowAdapter = value;
    }

    public boolean isOutPlatC2SShowAdapter() {
        return isOutPlatC2SShowAdapter;
    }


    public void setCreativeId(String value) {
        creativeId = value;
    }

    public void setSdkShowCallback(boolean sdkShowCallback) {
        // These two flags only record whether the SDK gives show and revenue callbacks; nothing in
        // this class reads them.
        isSdkShowCallback = sdkShowCallback;
    }

    public void setSdkRevenueCallback(boolean sdkRevenueCallback) {
        isSdkRevenueCallback = sdkRevenueCallback;
    }

    public boolean isSdkShowCallback() {
        return isSdkShowCallback;
    }

    public boolean isSdkRevenueCallback() {
        return isSdkRevenueCallback;
    }

    private volatile boolean isSdkShowCallback = false;//标记是否存在sdk回调
    private volatile boolean isSdkRevenueCallback = false;//标记是否存在sdk计费回调
    /**
     * 按默认请求超时时间开启定时器
     */
    public void startTimer() {
        startTimer(reqOutTime);
    }

    /**
     * 开启定时器 小于0不计时
     */
    public void startTimer(int refreshTime) {
        // A negative time starts no timer and leaves any running timer and the report gates as
        // they were; zero schedules the timeout at once.
        if (refreshTime < 0) {
            AdsLogger.LogE("startTimer time < 0");
            return;
        }
        // A new request window closes the click, completion, request-error and show-error gates
        // until the matching earlier step opens them again.
        canReportClick = false;
        canReportVideoCompleted = false;
        canReportRequestError = false;
        canReportShowError = false;
        // The previous executor is shut down first so only one timeout can fire for the latest
        // request; a new single-thread executor is made on each call.
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
        reqTimeListenerTimer = Executors.newScheduledThreadPool(1);
        reqTimeListenerTimer.schedule(new Runnable() {
            @Override
            public void run() {
                // Runs on the timer thread: the timeout flag is set before the timeout report, the
                // failure callback and the subclass hook, so those can see it.
                isTimeOut = true;
                reportTimeOutFail();
                notifyRequestAdFail(REQUEST_TIMEOUT_ERROR);//记录平台加载失败事件
                requestTimeOut();
            }
        }, refreshTime, TimeUnit.MILLISECONDS);
    }


    /**
     * 停止定时器
     */
    public void stopTimer() {
        // Cancels any pending timeout; call it when the load succeeds or fails so the timeout
        // callback does not also run.
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
    }

    /**
     * 是否是预请求
     */
    public boolean isCacheRequest() {
        return true;
    }

    public boolean isLoaded() {
        return false;
    }

    public BidRequest handleBidder() {
        return null;
    }

    //设置新的配置
    public void reSetConfig(AdBase adzConfig, AdPlatConfig adPlatConfig) {
        this.newAdzConfig = adzConfig;
        this.newAdPlatConfig = adPlatConfig;
    }

    //使用最新的配置
    public void setNewConfig() {
        // The pending pair from reSetConfig is applied only when both halves are present, and it
        // is cleared after use so it is applied only once.
        if (newAdzConfig != null && newAdPlatConfig != null) {
            adzConfig = newAdzConfig;
            adPlatConfig = newAdPlatConfig;
            newAdzConfig = null;
            newAdPlatConfig = null;
        }
    }

    public boolean canReportBidding = true;

    /**
     * 部分广告是否存在后置加载的操作
     */
    public void reLoad(long delayTime) {

    }

    /**
     * 设置请求超时时间
     */
    public void setReqOutTime(int reqOutTime) {
        this.reqOutTime = reqOutTime;
    }

    public int getReqOutTime() {
        return reqOutTime;
    }

    public boolean canReportData = true;//能否上报数据

    /**
     * 请求是否是竞价请求
     */
    public boolean isPreLoadBid() {
        return false;
    }

    public boolean isRequestingC2SInstanceAds() {
        return false;
    }

    public void reportJhAdvPrice() {
    }

    /**
     * 创建新的信息打点
     */
    public void adsOnNewEvent(int scene) {
        adsOnNewEvent(scene, 0);
    }

    /**
     * 创建新的信息打点 仅处理点击、关闭、完成事件
     */
    public void adsOnNewEvent(int scene, int reClick) {
        // Scenes other than 3, 4 and 5, such as the 0 and 1 passed by reportRequestAd and
        // reportRequest, return without logging anything.
        if (scene == 3 || scene == 4 || scene == 5) {
            HashMap<String, Object> params = createBaseNewEvent();
            // adzUnionType indexes a two-entry array, so it must be 0 or 1 or this throws
            // ArrayIndexOutOfBoundsException.
            params.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);//聚合或者mediation
            //如果是插屏转视频 还需要添加视频参数
            if (scene == 3 || scene == 5) {
                if (isIntToVideo() || TextUtils.equals(adzConfig.adzCode, "VIDEO")) {
                    params.put("int_video", isIntToVideo() ? 1 : 0);
                }
            }
            // Click events (scene 3) carry the repeat flag, creative id and game value params;
            // close and complete events carry the common game info.
            if (scene == 3) {
                params.put("reClick", reClick);//是否重复点击
                params.put("creative_id", creativeId);//创意id
                AdsLogger.LogD("dbt_ad_click creativeId : " + creativeId);
                params.putAll(EventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
            } else {
                params.putAll(AdCommonParams.getInstance().getGameInfo());
            }

            StatisticUtils.onNewEvent(AdEventType.dbtEventNames[scene], params, new int[]{1, 4});
        }
    }

    /**
     * 构造基础的新打点字段
     *
     * @return
     */
    private HashMap<String, Object> createBaseNewEvent() {
        int platformId = adPlatConfig.platId;
        int pPlatId = 0;

        // Subclass extras can override the reported platform id and parent platform id; values
        // that do not parse fall back to the configured platId and to 0.
        HashMap<String, Object> param = getExtraReportParameter();
        if (param != null) {
            if (param.containsKey("platformId")) {
                platformId = PriceFormatter.toInt(param.get("platformId"), adPlatConfig.platId);
            }

            if (param.containsKey("pPlatId")) {
                pPlatId = PriceFormatter.toInt(param.get("pPlatId"), 0);
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", AdsController.getInstance().appId);
        params.put("adzId", adzConfig.adzId);
        params.put("platId", platformId);
        params.put("pplatid", pPlatId);
        params.put("adzCode", getNewEventAdzCode());
        params.put("setId", adzConfig.setId);
        params.put("flowGroupId", adzConfig.flowGroupId);
        params.put("rotaId", adzConfig.rotaId);
        return params;
    }

    /**
     * 上报基础参数
     */
    private HashMap<String, Object> getBaseReportParam() {
        // Shared by every event-channel report; the map is new on each call, so callers may add to
        // it freely.
        HashMap<String, Object> params = new HashMap<>();
        params.put("adzType", adzConfig.adzType);
        params.put("platformId", adPlatConfig.platId);
        params.put("adzPlat", adPlatConfig.adzPlat);
        params.put("adIdVals", adPlatConfig.adIdVals);
        params.put("adzId", adzConfig.adzId);
        params.put("setId", adzConfig.setId);
        params.put("flowGroupId", adzConfig.flowGroupId);
        params.put("rotaId", adzConfig.rotaId);
        params.put("adzReserved", adzConfig.adzReserved);
        params.put("setReserved", adzConfig.setReserved);
        params.put("flowGroupReserved", adzConfig.flowGroupReserved);
        params.put("rotaReserved", adzConfig.rotaReserved);
        params.put("sdkVer", 2.15);
        params.put("device_memory_size", AppUtil.getDevMemory());
        params.put("day_of_week", AppUtil.getDayOfWeek());
        params.put("life_first", AppUtil.isNewUser());
        params.put("error_msg", ErrorMsgManager.getInstance().getErrorMsgJson());
        AppUtil.putApiSourceMessage(params);
        return params;
    }

    /**
     * 指定平台参数的上报基础参数
     */
    private HashMap<String, Object> getReportHasMapParam(int platId, int adzPlat, String adIdVals) {
        // Same fields as getBaseReportParam, but with the caller's platform id, slot platform and
        // ad id values in place of this adapter's, for bids made on behalf of another platform.
        HashMap<String, Object> params = new HashMap<>();
        params.put("adzType", adzConfig.adzType);
        params.put("platformId", platId);
        params.put("adzPlat", adzPlat);
        params.put("adIdVals", adIdVals);
        params.put("adzId", adzConfig.adzId);
        params.put("setId", adzConfig.setId);
        params.put("flowGroupId", adzConfig.flowGroupId);
        params.put("rotaId", adzConfig.rotaId);
        params.put("adzReserved", adzConfig.adzReserved);
        params.put("setReserved", adzConfig.setReserved);
        params.put("flowGroupReserved", adzConfig.flowGroupReserved);
        params.put("rotaReserved", adzConfig.rotaReserved);
        params.put("sdkVer", 2.15);
        params.put("device_memory_size", AppUtil.getDevMemory());
        params.put("day_of_week", AppUtil.getDayOfWeek());
        params.put("life_first", AppUtil.isNewUser());
        params.put("error_msg", ErrorMsgManager.getInstance().getErrorMsgJson());
        AppUtil.putApiSourceMessage(params);
        return params;
    }

    /**
     * 仅指定平台上报创意id
     */
    private String getCreativeId() {
        if (TextUtils.isEmpty(creativeId)) {
            return "";
        }
        int platId = getAdPlatId();
        // Ids above 10000 are divided by 100 before the check, so 52801 and 528 both match; for
        // all other platforms the creative id is left out.
        if ((platId > 10000 ? platId / 100 : platId) == 528) {
            return creativeId;
        }
        return "";
    }

    /**
     * 上报参数 包含额外参数和创意id
     */
    private HashMap<String, Object> getReportHasMapParam() {
        HashMap<String, Object> reportParam = getBaseReportParam();
        // Subclass extras are merged over the base fields, so an extra key with the same name
        // replaces the base value.
        if (getExtraReportParameter() != null && getExtraReportParameter().size() > 0) {
            reportParam.putAll(getExtraReportParameter());
        }
        if (!TextUtils.isEmpty(getCreativeId())) {
            reportParam.put("creative_id", getCreativeId());
        }
        return reportParam;
    }

    /**
     * 聚合上报参数 没有媒介类型时返回null
     */
    private HashMap<String, Object> getReportMap() {
        // A non-positive mediation type returns null, and every reportUnion* method then does
        // nothing; the base getMediationType returns 0.
        int mediationType = getMediationType();
        if (mediationType > 0) {
            HashMap<String, Object> reportParam = getBaseReportParam();
            reportParam.put("mediationType", mediationType);
            return reportParam;
        }
        return null;
    }

    /**
     * 服务端上报参数字符串
     */
    private String getReportParam() {
        // Builds the query-string payload for reportSever; callers append "&upType=N" and any
        // extra pairs to the result.
        HashMap<String, Object> params = new HashMap<>();
        params.put("adzType", adzConfig.adzType);
        params.put("platformId", adPlatConfig.platId);
        params.put("adzId", adzConfig.adzId);
        params.put("setId", adzConfig.setId);
        params.put("flowGroupId", adzConfig.flowGroupId);
        params.put("rotaId", adzConfig.rotaId);
        params.put("adzReserved", adzConfig.adzReserved);
        params.put("setReserved", adzConfig.setReserved);
        params.put("flowGroupReserved", adzConfig.flowGroupReserved);
        params.put("rotaReserved", adzConfig.rotaReserved);
        params.put("sdkVer", 2.15);
        params.put("device_memory_size", AppUtil.getDevMemory());
        params.put("day_of_week", AppUtil.getDayOfWeek());
        params.put("life_first", AppUtil.isNewUser());
        params.put("error_msg", ErrorMsgManager.getInstance().getErrorMsgJson());
        return ServerReporter.getInstance().getParam(params);
    }

    /**
     * 事件上报 展示事件实时上报
     */
    private void reportEventSever(HashMap<String, Object> reportParam, int upType) {
        reportParam.put("upType", upType);
        // Show events (upType 3) use the real-time path; all other types use the regular event
        // path.
        if (upType == 3) {
            EventReporter.getInstance().reportEventSeverRealTime(reportParam);
        } else {
            EventReporter.getInstance().reportEventSever(reportParam);
        }
    }

    /**
     * Unlike reportEventSever, this always uses the regular path, so union show events (upType 3)
     * are not sent in real time.
     */
    private void reportEventSeverUnion(HashMap<String, Object> reportParam, int upType) {
        reportParam.put("upType", upType);
        EventReporter.getInstance().reportEventSever(reportParam);
    }

    private void reportSever(String param) {
        ServerReporter.getInstance().reportSever(param);
    }

    /**
     * 上报填充的价格
     */
    public void reportFilledValueEvent(String advertName, String placementId, double adValue) {
        // Sent only to the statistics event channel, under a separate event name, with the value
        // under "error_revenue".
        HashMap<String, Object> params = new HashMap<>(5);
        params.put("adzCode", adzConfig.adzCode);
        params.put("flowGroupId", adzConfig.flowGroupId);
        params.put("platId", adPlatConfig.platId);
        params.put("adNetworkName", advertName);
        params.put("placementId", placementId);
        params.put("error_revenue", adValue);
        StatisticUtils.onNewEvent("max_filled_value", params, new int[]{1});
    }

    /**
     * 额外的加的参数
     */
    public HashMap<String, Object> getExtraReportParameter() {
        return null;
    }

    /**
     * 获取底层平台返回的媒介类型
     */
    public int getMediationType() {
        return 0;
    }

    /***
     * 获取当前适配的广告网络名称
     */
    public String getAdNetworkName() {
        return "";
    }

    /**
     * 获取点击位置
     */
    public String getBannerClickPos() {
        return "";
    }

    /**
     * 请求广告
     */
    public void reportRequestAd() {
        // Resets the request clock and opens the request-error gate that reportRequestAdFail
        // consumes.
        startRequestTime = System.currentTimeMillis();
        canReportRequestError = true;
        // Union request reporting runs before the canReportData check, so a bidding adapter sends
        // it even when normal reporting is off.
        if (isBidding()) {
            reportUnionRequest();
        }
        if (!canReportData) {
            return;
        }
        reportSever(getReportParam() + "&upType=1");
        adsOnNewEvent(0);
        reportEventSever(getReportHasMapParam(), 1);
    }

    /**
     * 请求成功
     */
    public void reportRequestAdScucess() {
        canReportShowError = true;
        // The listener is told first; the union success report runs whatever canReportData says,
        // and only the normal success report is gated.
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(true);
        }
        reportUnionRequestSuccess();
        if (canReportData) {
            reportRequest();
        }

    }

    public void reportWaterFallSuccess() {
        // Opens the show-error gate and tells the listener, but sends no success report.
        canReportShowError = true;
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(true);
        }
    }

    /**
     * 请求失败
     */
    public void reportRequestAdFail(String errorMsg) {
        // The listener hears every failure, while the reports below run at most once per
        // reportRequestAd because the gate is closed on first use.
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(false);
        }
        if (!canReportRequestError) {
            return;
        }
        canReportRequestError = false;
        if (!canReportData) {
            return;
        }
        String reportRequestAdFail = BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL");
        // The timed failure report runs only when the online config flag parses as true; the error
        // event at the end is sent either way.
        if (PriceFormatter.toBoolean(reportRequestAdFail, false)) {
            double backTime = 0;
            if (isCacheRequest()) {
                // Elapsed seconds are capped at limitTime (300) and shown with one decimal: 2345
                // ms gives "2.3" in the query string, while the event map gets the unrounded
                // 2.345.
                backTime = (System.currentTimeMillis() - startRequestTime) / 1000.0f;
            } else {
                backTime = (System.currentTimeMillis() - startRotaRequestTime) / 1000.0f;
            }
            if (backTime > limitTime) {
                backTime = limitTime;
            }
            String formatReqBackTime = String.format(Locale.US, "%.1f", backTime);
            reportSever(getReportParam() + "&upType=23&backTime=" + formatReqBackTime);
            HashMap<String, Object> reportParam = getReportHasMapParam();
            reportParam.put("backTime", backTime);
            reportEventSever(reportParam, 23);
        }
        adsOnNewEventError(6, 0, errorMsg);
    }

    /**
     * 进行数据的错误上报
     *
     * @param scene        事件
     * @param adzErrorCode 错误码
     * @param adzErrorMsg  错误信息
     */
    public void adsOnNewEventError(int scene, int adzErrorCode, String adzErrorMsg) {
        // Request-failure events (scene 6) also need ad reporting turned on in the common params;
        // other scenes, such as the show error 7, skip that check.
        if (scene == 6) {
            if (!AdCommonParams.getInstance().isAdReportEnabled()) {
                return;
            }
        }
        HashMap<String, Object> params = createBaseNewEvent();
        params.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);//聚合或者mediation
        params.put("adzErrorCode", adzErrorCode);
        params.put("adzErrorMsg", adzErrorMsg);
        params.putAll(AdCommonParams.getInstance().getGameInfo());
        StatisticUtils.onNewEvent(AdEventType.dbtEventNames[scene], params, new int[]{1, 4});
    }

    /**
     * 上报点击
     */
    public void reportClickAd() {
        // Counts the click only if a show opened the counting flag; the listener is told on every
        // click.
        setNumCount(3);
        if (mReaAdListener != null) {

            mReaAdListener.ClickCallBack();
        }

        reportUnionClick();//聚合点击
        if (canReportData) {
            reportClick();
        }
    }

    /**
     * 上报点击
     */
    public void reportClick() {
        // A click after the first one for this show (or with no show) is logged only as a repeat
        // click event with reClick 1, with no server report.
        if (!canReportClick) {
            adsOnNewEvent(3, 1);
            return;
        }
        String params = "";
        HashMap<String, Object> reportParam = getReportHasMapParam();
        canReportClick = false;
        // Banner slots (type 0) add the click position to both the query string and the event map.
        if (adzConfig.adzType == 0) {
            params = "&pos=" + getBannerClickPos();
            reportParam.put("pos", getBannerClickPos());
        }

        //点击上报
        reportSever(getReportParam() + ServerReporter.getInstance().getGameParam()
                + "&upType=4" + params);
        reportParam.putAll(EventReporter.getInstance().getGameParam());
        reportEventSever(reportParam, 4);
        adsOnNewEvent(3);
        // Interstitial clicks (type 1) also advance the stored click-level counter.
        if (adzConfig.adzType == 1) {
            handleAdsLevel(UserAppHelper.curApp(), "inters_click_level");
        }

    }

    /**
     * 上报插屏关闭
     */
    public void reportIntersClose(int closeTime) {
        if (!canReportData) {
            return;
        }
        reportSever(getReportParam() + "&upType=13&itstCloseTime=" + closeTime);
        HashMap<String, Object> reportParam = getReportHasMapParam();
        reportParam.put("itstCloseTime", closeTime);
        reportEventSever(reportParam, 13);
    }

    /**
     * 插屏关闭打点
     */
    public void adsOnInsertCloseNewEvent() {
        if (!canReportData) {
            return;
        }
        // When an interstitial is shown as video, the close is logged as the video complete-style
        // scene 5 event instead.
        if (isIntToVideo()) {
            adsOnNewEvent(5);
            return;
        }
        HashMap<String, Object> params = createBaseNewEvent();
        if (AdCommonParams.getInstance().getModeDifficulty() != -1) {
            params.put("mode_difficulty", AdCommonParams.getInstance().getModeDifficulty());
        }
        if (!TextUtils.isEmpty(AdsController.getInstance().mInterName)) {
            params.put("inter_name", AdsController.getInstance().mInterName);
        }
        params.putAll(EventReporter.getInstance().getGameParam(adzConfig.adzCode));
        StatisticUtils.onNewEvent("insert_close", params, new int[]{1, 4});
    }

    /**
     * 记录展示
     */
    public void reportShowAd(String msg, int code) {
        // A banner is counted as shown only once per adapter instance, since isBannerShow is never
        // reset here; other slot types count every show.
        if (adzConfig.adzType == AdConfigParser.ADS_TYPE_BANNER) {
            //banner的话只记录一次
            if (!isBannerShow) {
                isBannerShow = true;
                setNumCount(2);
            }
        } else {
            setNumCount(2);
        }

        if (mReaAdListener != null) {

            mReaAdListener.ShowCallBack();
        }
        reportUnionShow();//聚合展示
        // The preference flag and the full show report depend on canReportData; the listener and
        // the union show do not.
        if (canReportData) {
            setUnityShowFlag();
            reportShow(msg, code);
        }

        // The special show event uses the accumulated showType and does not clear it;
        // setDefaultShowType does that.
        if (reportSpecialShow) {
            adsOnAdTimeOutShowNewEvent();
        }
    }

    //unity平台展示时记录标记
    private void setUnityShowFlag() {
        int platId = getAdPlatId();
        // Ids above 10000 are divided by 100 first, so 64201 counts as 642.
        if (platId > 10000) {
            platId = platId / 100;
        }
        if (platId == 642 || platId == 244) {
            SharedPreferencesUtil.getInstance().setBoolean("UNITY_IS_SHOW_FLAG", true);
        }
    }

    /**
     * 上报请求超时
     */
    public void reportTimeOutFail() {
        // Sent from the timer thread and not gated by canReportData.
        reportSever(getReportParam() + "&upType=10");
        reportEventSever(getReportHasMapParam(), 10);//预请求超时上报
        reportUnionRequestTimeout();
    }

    /**
     * 上报展示超时
     */
    private void reportShowTimeOut() {
        reportSever(getReportParam() + "&upType=24");
        reportEventSever(getReportHasMapParam(), 24);
    }

    /**
     * 通知展示超时
     */
    public void notifyShowTimeOut() {
        if (canReportData) {
            adsOnNewEvent(AdEventType.SHOW_TIMEOUT);
            reportShowTimeOut();
        }
    }

    /**
     * 是否保存用户价值分组价格
     */
    public boolean isCanReportWFUserValueGroup() {
        return true;
    }

    /**
     * 竞价请求
     */
    public void notifyBidPriceRequest() {
        // Bid requests are counted as type 0 before the report is sent.
        setNumCount(0);
        reportBidPriceRequest();
    }

    /**
     * 竞价请求上报 指定平台参数
     */
    public void reportBidPriceRequest(int platId, int adzPlat, String adIdVals, int isSubPlat, int pPlatId) {
        if (!canReportBidding) {
            return;
        }
        HashMap<String, Object> reportParam = getReportHasMapParam(platId, adzPlat, adIdVals);
        // The sub-platform fields are added only when both values are non-zero.
        if (isSubPlat != 0 && pPlatId != 0) {
            reportParam.put("isSubPlat", isSubPlat);//是否是子平台
            reportParam.put("pPlatId", pPlatId);
        }
        // This variant writes only to the event channel; the no-argument version also sends the
        // query-string report.
        reportEventSever(reportParam, 17);
    }

    /**
     * 竞价请求上报
     */
    private void reportBidPriceRequest() {
        if (!canReportBidding) {
            return;
        }
        //竞价请求
        reportSever(getReportParam() + "&upType=17");
        reportEventSever(getReportHasMapParam(), 17);
    }

    /**
     * 竞价请求失败
     */
    public void notifyReportBidPriceRequestFail(String priceError) {
        // Only a preloading C2S bid records the failed response against the request interval;
        // other bid types just report.
        if (getBiddingType() == AdsBidType.C2S && isPreLoadBid()) {
            recordAdReqInterReceiveMessage(false);
        }
        reportBidPriceRequestFail(priceError);
    }

    /**
     * 竞价请求失败上报
     */
    private void reportBidPriceRequestFail(String priceError) {
        if (!canReportBidding) {
            return;
        }
        //竞价返回
        reportSever(getReportParam() + "&upType=19&priceError=" + priceError);
        HashMap<String, Object> reportParam = getReportHasMapParam();
        reportParam.put("priceError", priceError);
        reportEventSever(reportParam, 19);
    }

    /**
     * 竞价请求成功
     */
    public void notifyBidPriceRequestSuccess() {
        recordAdReqInterReceiveMessage(true);
        reportBidPriceRequestSuccess();
    }

    /**
     * 记录插屏间隔请求的返回结果
     */
    public void recordAdReqInterReceiveMessage(boolean isSuccess) {
        // The key has the form platId_adzType_adzId, for example "108_1_55".
        String key = getAdPlatId() + "_" + adzConfig.adzType + "_" + adzConfig.adzId;
        AdsUtil2.getInstance().recordAdReqInterReceiveMessage(key, isSuccess, (int) adPlatConfig.reqInter);
    }

    /**
     * 竞价请求成功上报
     */
    private void reportBidPriceRequestSuccess() {
        if (!canReportBidding) {
            return;
        }
        //竞价返回
        reportSever(getReportParam() + "&upType=18");
        HashMap<String, Object> reportParam = getReportHasMapParam();
        double winPrice = getAdPrice();
        // Negative prices are reported as 0; prices use eight decimals, so 0.0123 becomes
        // "0.01230000".
        winPrice = winPrice > 0 ? winPrice : 0;
        String formatReqPrice = String.format(Locale.US, "%.8f", winPrice);
        AdsLogger.LogE("价格上报相关 -platId-" + adPlatConfig.platId + " winPrice " + formatReqPrice);
        reportParam.put("winPrice", formatReqPrice);
        reportEventSever(reportParam, 18);
    }

    /**
     * 竞价胜出
     */
    public void notifyBidPriceHeigh() {
        // Bid wins are counted as type 1; the win report is not gated by canReportBidding, unlike
        // the bid request and response reports.
        setNumCount(1);
        reportBidPriceHeigh();
        reportUnionBidWin();
    }

    /**
     * 竞价胜出上报
     */
    private void reportBidPriceHeigh() {
        reportSever(getReportParam() + "&upType=15");
        reportEventSever(getReportHasMapParam(), 15);
    }

    /**
     * 展示失败上报
     */
    public void reportShowAdError(int code, String msg) {
        // At most one show error is reported per request success, which is what opens this gate.
        if (!canReportShowError) {
            return;
        }

        canReportShowError = false;

        if (canReportData) {
            adsOnNewEventError(7, code, msg);
        }

    }

    /**
     * 竞价类型
     */
    public AdsBidType getBiddingType() {
        return bidType;
    }

    /**
     * 设置竞价广告
     */
    public void setBiddingType(AdsBidType type) {
        bidType = type;
    }

    /**
     * 设置展示/点击/请求等次数
     */
    public void setNumCount(int type) {
        // Type codes used by callers: 0 bid request, 1 bid win, 2 show, 3 click. A click is
        // counted only once after each show; a show reopens that gate.
        if (type == 3) {
            if (!isCanAddNumClickCount) {
                return;
            }
            isCanAddNumClickCount = false;
        }
        if (type == 2) {
            isCanAddNumClickCount = true;
            int adzType = adzConfig.adzType;
            // Only video, interstitial and splash slots keep the extra adzId_platId_2 show
            // counter.
            if (adzType == AdConfigParser.ADS_TYPE_VIDEO || adzType == AdConfigParser.ADS_TYPE_INTERS || adzType == AdConfigParser.ADS_TYPE_SPLASH) {
                NumCountManager.getInstance().setNumCount(adzConfig.adzId + "_" + getAdPlatId() + "_" + type);
            }
        }
        // A per-platform counter such as "1_55_108_2" is kept only when the platform's timesLimit
        // is non-empty and not exactly "0,0,0,0"; the per-slot "_all_" counter follows the same
        // rule for the slot's limit.
        if (!TextUtils.isEmpty(adPlatConfig.timesLimit) && !TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0")) {
            NumCountManager.getInstance().setNumCount(adzConfig.adzType + "_" + adzConfig.adzId + "_" + getAdPlatId() + "_" + type);
        }
        if (!TextUtils.isEmpty(adzConfig.timesLimit) && !TextUtils.equals(adzConfig.timesLimit, "0,0,0,0")) {
            NumCountManager.getInstance().setNumCount(adzConfig.adzType + "_" + adzConfig.adzId + "_all_" + type);
        }
    }


    /**
     * 上报展示
     */
    public void reportShow(String msg, int code) {
        // Opening these gates here is what lets reportClick and reportVideoComplete report once
        // for this show.
        canReportClick = true;//考虑到重复点击 所以需要进行标识判断
        canReportVideoCompleted = true;
        HashMap<String, Object> reportParam = getReportHasMapParam();
        String wPrice = String.format(Locale.US, "%.8f", getAdPrice());
        String losePrice = String.format(Locale.US, "%.8f", getLosePrice());
        String losePlat = String.valueOf(getLosePlat());
        // winPriceMap must be filled before getShowPrice runs below, because bidding adapters read
        // the show price back from it.
        winPriceMap.put("winPrice", wPrice);
        winPriceMap.put("losePrice", losePrice);
        winPriceMap.put("losePlat", losePlat);
        //展示上报 新增竞价加入参数
        reportSever(getReportParam() + ServerReporter.getInstance().getGameValueParam(adzConfig.adzCode) + "&upType=3" + "&winPrice=" + wPrice + "&losePrice=" + losePrice + "&losePlat=" + losePlat);
        reportParam.putAll(EventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        reportParam.putAll(winPriceMap);
        reportEventSever(reportParam, 3);

        double showPrice = getShowPrice();
        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, showPrice);
        if (isCanReportWFUserValueGroup() || isBidding()) {
            saveUserValueGroupPrice(showPrice);
        }
        // The purchase report always runs for cache requests; the priced show reports follow only
        // for a positive price that the purchase filter allowed. Prices are sent times 10^6, so
        // 0.0025 becomes "2500.0".
        if (isCacheRequest()) {
            boolean canH = reportAdvAppPurchase(showPrice);
            if (showPrice > 0 && canH) {
                reportAdvShowPrice(showPrice);
                reportUnionAdvPrice((showPrice * 1000000) + "");//统一计费上报 *10^6
            }
        }

        if (adzConfig.adzType == 1) {
            handleAdsLevel(UserAppHelper.curApp(), "inters_show_level");
        }

        // Non-banner shows also log a show event: interstitials and slot codes starting with
        // "SPLASH2" use the interstitial event, other types the generic one.
        if (adzConfig.adzType != AdConfigParser.ADS_TYPE_BANNER) {
            if (adzConfig.adzType == AdConfigParser.ADS_TYPE_INTERS || (!TextUtils.isEmpty(adzConfig.adzCode) && adzConfig.adzCode.startsWith("SPLASH2"))) {
                adsOnInsertShowNewEvent();
            } else {
                adsOnAdShowNewEvent();
            }
        }

    }

    private void adsOnInsertShowNewEvent() {
        if (isIntToVideo()) {
            //插屏转视频 那么插屏的展示走的是视频事件
            adsOnAdShowNewEvent();
            return;
        }
        HashMap<String, Object> params = createBaseNewEvent();
        if (!TextUtils.isEmpty(AdsController.getInstance().mInterName)) {
            params.put("inter_name", AdsController.getInstance().mInterName);
        }

        if (AdCommonParams.getInstance().getModeDifficulty() != -1) {
            params.put("mode_difficulty", AdCommonParams.getInstance().getModeDifficulty());//模式难度
        }
        params.put("creative_id", creativeId);//创意id

        AdsLogger.LogD("insert_show creativeId : " + creativeId);
        params.putAll(EventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        StatisticUtils.onNewEvent("insert_show", params, new int[]{1, 4});//记录插屏展示事件
    }

    /**
     * 新的开屏 插屏 激励场景统计
     */
    private void adsOnAdShowNewEvent() {
        HashMap<String, Object> params = createBaseNewEvent();
        params.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);//聚合或者mediation
        // An interstitial served as video is reported with the video slot type and int_video 1.
        params.put("adz_type", (isIntToVideo()) ? AdConfigParser.ADS_TYPE_VIDEO : adzConfig.adzType);
        params.put("creative_id", creativeId);//创意id
        //int_video当前标识插屏转视频 则为1
        params.put("int_video", (isIntToVideo()) ? 1 : 0);
        AdsLogger.LogD("dbt_ad_show creativeId : " + creativeId);
        params.putAll(EventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        StatisticUtils.onNewEvent(AdEventType.dbtEventNames[2], params, new int[]{1, 4});
    }


    /**
     * Reports the given showType directly and ignores the field; the private overload below
     * reports the accumulated field value.
     */
    public void adsOnAdTimeOutShowNewEvent(int showType) {
        AdsLogger.LogDByDebug("上报特殊展示事件 ads_ad_show_timeout showType：" + showType);
        HashMap<String, Object> params = createBaseNewEvent();
        params.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);//聚合或者mediation
        params.put("adz_type", adzConfig.adzType);
        params.put("creative_id", creativeId);//创意id
        params.put("show_type", showType);

        AdsLogger.LogD("ads_ad_show_timeout creativeId : " + creativeId);
        params.putAll(EventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        StatisticUtils.onNewEvent("ads_ad_show_timeout", params, new int[]{1, 4});
    }

    /**
     * 使用当前标记的展示类型上报特殊展示事件
     */
    private void adsOnAdTimeOutShowNewEvent() {
        AdsLogger.LogDByDebug("上报特殊展示事件 ads_ad_show_timeout showType：" + showType);
        HashMap<String, Object> params = createBaseNewEvent();
        params.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);//聚合或者mediation

        params.put("adz_type", adzConfig.adzType);
        params.put("creative_id", creativeId);//创意id
        params.put("show_type", showType);

        AdsLogger.LogD("ads_ad_show_timeout creativeId : " + creativeId);
        params.putAll(EventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        StatisticUtils.onNewEvent("ads_ad_show_timeout", params, new int[]{1, 4});
    }

    /**
     * 付费统计上报
     */
    private boolean reportAdvAppPurchase(double price) {
        int adsIsSwitch = -1;
        // The switch value sent is -1 by default, 0 for the "VIDEO" slot and 1 when an
        // interstitial is shown as video.
        if (TextUtils.equals(adzConfig.adzCode, "VIDEO")) {
            //video
            adsIsSwitch = 0;
        }
        //插屏转视频时标记为1
        ReportAppPurchaseManager.PurchaseInfo info = new ReportAppPurchaseManager.PurchaseInfo(price, adPlatConfig.platId, getNewEventAdzCode(),
                "", (isIntToVideo()) ? 1 : adsIsSwitch);
        info.setPrecisionType(isBidding() ? 3 : 2);
        info.setRate(adPlatConfig.rate);
        info.setCreativeId(creativeId);
        // Returns whether the price filter allowed the purchase log; reportShow uses this to
        // decide on the priced show reports.
        boolean isCanLog = AdsUtil2.canReportPurchase(price, adPlatConfig.adzPlat + "", adzConfig.priceFilterMap);
        ReportAppPurchaseManager.getInstance().reportAdvAppPurchaseIfCan(info, isCanLog);
        return isCanLog;
    }

    /**
     * 展示 获取上报的价格
     */
    private double getShowPrice() {
        double showPrice = 0;
        // Bidding adapters take the price that reportShow stored as text in winPriceMap; others
        // use getAdPrice. A missing, unparsable or non-positive price gives 0.
        if (isBidding()) {
            //竞价时从展示价格中获取
            if (winPriceMap.containsKey("winPrice")) {
                showPrice = PriceFormatter.toDouble(winPriceMap.get("winPrice"));
            }

            if (showPrice > 0) {
                return showPrice;
            }
        } else {
            showPrice = getAdPrice();
            if (showPrice > 0) {
                return showPrice;
            }
        }
        return 0;
    }

    private void reportAdvShowPrice(double showPrice) {
        reportAdvPrice(showPrice * 1000000 + "", 1);
    }

    public void reportAdvPrice(String showPrice, int priceType) {
        // showPrice arrives already scaled by 10^6 as text; the event map gets it parsed back to a
        // double.
        String report_param = getReportParam() + "&showPrice=" + showPrice + "&priceType=" + priceType + "&upType=22" +
                ServerReporter.getInstance().getGameValueParam(adzConfig.adzCode);
        AdsLogger.LogE("DAUAdsAdapter reportPrice : " + report_param);
        ServerReporter.getInstance().reportSever(report_param);
        HashMap<String, Object> reportParam = getReportHasMapParam();
        reportParam.putAll(EventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        reportParam.put("showPrice", PriceFormatter.toDouble(showPrice));
        reportParam.put("priceType", priceType);
        reportEventSever(reportParam, 22);

    }

    public void saveUserValueGroupPrice(double price) {
        EcpmManager.getInstance().saveEcpmValue(adzConfig.adzType, price);
    }

    /**
     * Parallel arrays: the count at index i maps to the level at index i, so a 10th event gives
     * level 4; counts not in the table report nothing.
     */
    private static final int ads_clcik_nums[] = {1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private static final int ads_clcik_levels[] = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * 累计次数 达到指定次数时上报等级事件
     */
    private void handleAdsLevel(Context context, String key) {
        // The counter is kept in shared preferences per key and grows by one on each call, so it
        // lasts across sessions.
        int clickValue = SharedPreferencesUtil.getInstance().getInt(key, 0);
        clickValue += 1;
        SharedPreferencesUtil.getInstance().setInt(key, clickValue);
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (clickValue == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context, key, ads_clcik_levels[i]);
                break;
            }
        }
    }

    /**
     * 等级事件上报
     *
     * @param context
     * @param key
     * @param value
     */
    private static void onEventByAdsClickNum(Context context, String key, int value) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("level", value);
        EventTracker.newEventWithAttr(key, hashMap, 1);
        // Event names join key and level, for example "inters_show_level_3", and are sent to all
        // three trackers.
        String eventName = key
                + "_" + value;
        AppsFlyerTracker.onEvent(eventName);
        FirebaseAnalyticsHelper.logEvent(eventName);

    }

    /**
     * 请求成功上报
     */
    public void reportRequest() {
        double difTime;
        // The fill time is in seconds, capped at 300 and rounded to one decimal only in the query
        // string, the same as in reportRequestAdFail.
        if (isCacheRequest()) {
            difTime = (System.currentTimeMillis() - startRequestTime) / 1000.0f;
        } else {
            difTime = (System.currentTimeMillis() - startRotaRequestTime) / 1000.0f;
        }

        if (difTime > limitTime) {
            difTime = limitTime;
        }

        String formatReqTime = String.format(Locale.US, "%.1f", difTime);
        reportSever(getReportParam() + "&upType=2" + "&fillTime=" + formatReqTime);

        adsOnNewEvent(1);

        HashMap<String, Object> reportParam = getReportHasMapParam();
        reportParam.put("fillTime", difTime);
        String formatReqPrice;
        double itemPrice = getAdPrice();
        itemPrice = itemPrice > 0 ? itemPrice : 0;
        formatReqPrice = String.format(Locale.US, "%.8f", itemPrice);
        AdsLogger.LogE("价格上报相关 -adzType-" + adzConfig.adzType + "-请求成功 耗时 : " + formatReqTime + "-platId-" + adPlatConfig.platId + " winPrice " + formatReqPrice);
        reportParam.put("winPrice", formatReqPrice);
        //请求打点
        reportEventSever(reportParam, 2);
    }

    /**
     * 视频完成上报
     */
    public void reportVideoCompletedAd() {
        reportUnionCompleted();
        if (canReportData) {
            reportVideoComplete();
        }
    }

    /**
     * 视频完成上报
     */
    public void reportVideoComplete() {
        // At most one completion is reported per show, since only reportShow reopens this gate;
        // the "video_click_level" counter advances only for slot type 4.
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        String param = getReportParam() + ServerReporter.getInstance().getGameParam() + "&upType=16";
        AdsLogger.LogD("reportVideoComplete CompleteType : &upType=16");
        reportSever(param);
        HashMap<String, Object> reportParam = getReportHasMapParam();
        reportParam.putAll(EventReporter.getInstance().getGameParam());
        reportEventSever(reportParam, 16);
        adsOnNewEvent(5);
        if (adzConfig.adzType == 4) {
            handleAdsLevel(UserAppHelper.curApp(), "video_click_level");
        }
    }


    /**
     * 聚合竞价请求成功信息
     */
    public void reportUnionBidRequestSuccess(double price) {
        // The network name, when there is one, is sent under the "priceError" key.
        HashMap<String, Object> reportParam = getReportMap();
        if (reportParam != null) {
            String formatReqPrice = String.format(Locale.US, "%.8f", price);
            reportParam.put("winPrice", formatReqPrice);
            String itemId = getAdNetworkName();
            if (!TextUtils.isEmpty(itemId)) {
                reportParam.put("priceError", itemId);
            }
            reportEventSever(reportParam, 18);
        }
    }

    /**
     * 聚合竞价胜出信息
     */
    public void reportUnionBidWin() {
        HashMap<String, Object> reportParam = getReportMap();
        if (reportParam != null) {
            reportEventSever(reportParam, 15);
        }
    }


    /**
     * 聚合竞价请求信息
     */
    public void reportUnionBidRequest() {
        HashMap<String, Object> reportParam = getReportMap();
        if (reportParam != null) {
            reportEventSever(reportParam, 17);
        }
    }

    /**
     * 聚合展示价格信息
     */
    public void reportUnionAdvPrice(String showPrice) {
        HashMap<String, Object> reportParam = getReportMap();
        if (reportParam != null) {
            reportParam.putAll((EventReporter.getInstance().getGameValueParam(adzConfig.adzCode)));
            reportParam.put("showPrice", PriceFormatter.toDouble(showPrice));
            reportParam.put("priceType", 1);
            reportEventSever(reportParam, 22);
        }
    }

    /**
     * 聚合点击
     */
    public void reportUnionClick() {
        HashMap<String, Object> reportParam = getReportMap();
        // Reports only the first union click after reportUnionShow opened the gate, and adds the
        // position for banners.
        if (reportParam != null && canReportUnionClick) {
            canReportUnionClick = false;
            if (adzConfig.adzType == 0) {
                reportParam.put("pos", getBannerClickPos());
            }
            reportParam.putAll(EventReporter.getInstance().getGameParam());
            reportEventSever(reportParam, 4);
        }
    }

    /**
     * 聚合完成
     */
    public void reportUnionCompleted() {
        HashMap<String, Object> reportParam = getReportMap();
        if (reportParam != null && canReportUnionCompleted) {
            canReportUnionCompleted = false;
            reportParam.putAll(EventReporter.getInstance().getGameParam());
            reportEventSever(reportParam, 16);
        }
    }

    /**
     * 聚合请求
     */
    public void reportUnionRequest() {
        HashMap<String, Object> reportParam = getReportMap();
        if (reportParam != null) {
            // A new union request closes the union click and completion gates until the next union
            // show.
            canReportUnionClick = false;
            canReportUnionCompleted = false;
            reportEventSever(reportParam, 1);
        }
    }

    /**
     * 聚合请求成功
     */
    public void reportUnionRequestSuccess() {
        HashMap<String, Object> reportParam = getReportMap();
        if (reportParam != null) {
            // Always timed from the rotation start, not startRequestTime, and capped at 300
            // seconds without rounding.
            double difTime = (System.currentTimeMillis() - startRotaRequestTime) / 1000.0;
            reportParam.put("fillTime", difTime > 300.0 ? 300.0 : difTime);
            double itemPrice = getAdPrice();
            itemPrice = itemPrice > 0 ? itemPrice : 0;
            String formatReqPrice = String.format(Locale.US, "%.8f", itemPrice);
            AdsLogger.LogE("价格上报相关 -platId-" + adPlatConfig.platId + " winPrice " + formatReqPrice);
            reportParam.put("winPrice", formatReqPrice);
            String itemId = getAdNetworkName();
            if (!TextUtils.isEmpty(itemId)) {
                reportParam.put("priceError", itemId);
            }
            reportEventSever(reportParam, 2);
        }
    }

    /**
     * 聚合请求超时
     */
    public void reportUnionRequestTimeout() {
        HashMap<String, Object> reportParam = getReportMap();
        if (reportParam != null) {
            reportEventSever(reportParam, 10);
        }
    }

    /**
     * 聚合展示
     */
    public void reportUnionShow() {
        HashMap<String, Object> reportParam = getReportMap();
        if (reportParam != null) {
            // Opens the union click and completion gates and refreshes winPriceMap the same way
            // reportShow does; the show is sent through the non-real-time path.
            canReportUnionClick = true;
            canReportUnionCompleted = true;
            String wPrice = String.format(Locale.US, "%.8f", getAdPrice());
            String losePrice = String.format(Locale.US, "%.8f", getLosePrice());
            String losePlat = String.valueOf(getLosePlat());
            winPriceMap.put("winPrice", wPrice);
            winPriceMap.put("losePrice", losePrice);
            winPriceMap.put("losePlat", losePlat);
            reportParam.putAll(EventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
            reportParam.putAll(winPriceMap);
            reportEventSeverUnion(reportParam, 3);
        }
    }

}

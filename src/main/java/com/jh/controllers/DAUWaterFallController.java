/*
 * Runs a waterfall of ad platform requests, choosing platforms by priority and weighted percent,
 * and for banners weighs each waterfall result against a separate bid result by price.
 * startRequestAd either shows a cached banner through bannerReqTimer or starts a RequestTask on a
 * new single-thread reqTimer. Each task step picks the next platform config and removes it from a
 * working copy, then checks timeout, network, request interval, count limits and the memory flag,
 * and either starts an adapter or moves on to the next platform. BannerCacheTask keeps a loaded
 * banner in cacheBannerAdapter until a show is requested, while checkRequestComplete and
 * realRequestBannerBid feed bid winners into the same cache by comparing prices. init must run
 * before any path that uses mHandler, and bannerReqTimer and cacheBannerAdTask must be assigned
 * before the banner paths run.
 */
package com.jh.controllers;

import app.ads.AdsLogger;
import app.ads.AdsNetController;
import app.ads.AdsUtil2;
import app.ads.NumCountManager;
import app.device.PriceFormatter;
import ads.config.AdConfigParser;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;

import com.synovan.adapters.BaseAdAdapter;
import com.synovan.adapters.BannerAdapterBase;
import com.utils.AdsBidType;

import ad.controller.BidController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 瀑布流控制器
 */
public abstract class DAUWaterFallController extends BidController {
    /**
     * Executor for the non-banner waterfall. Every non-banner startRequestAd calls shutdownNow on
     * the old one and replaces it, and ReqCallBack checks isShutdown before it submits another
     * step.
     */
    public ScheduledExecutorService reqTimer;
    /**
     * The RequestTask currently in use. ReqCallBack resubmits this field, not the task that set
     * the listener, so a callback from an older round continues the newest task.
     */
    public RequestTask task;
    private int nativeReqCount;
    /**
     * Created in init and used to delay banner refreshes and the start of a new non-banner bid
     * round.
     */
    private Handler mHandler;
    /**
     * Last request time in milliseconds per platId, read and written only by canReqInter, which
     * serves the non-banner path.
     */
    private HashMap<Integer, Long> mReqTime = new HashMap<>();
    /**
     * Only when this is true does isHighMemory consult the adapter, so by default no platform is
     * skipped for memory reasons.
     */
    private boolean isHighMemorySDK = false;// 高内存广告平台
    //bid 使用
    public double bidStartTime = System.currentTimeMillis(); //竞价开始时间
    /**
     * Price of the last winner, bid or waterfall. A value above 0 is reported through
     * notifyBidResult when the next bid round starts, after which it is set back to 0.
     */
    public double bidWinPrice = 0;
    /*banner 需要己方出价流程使用*/
    public ScheduledExecutorService bannerReqTimer = null;
    /**
     * Loaded banner waiting to be shown. It is set by a waterfall success or a bid win, replaced
     * when a bid outprices it, and cleared by showCacheBanner once shown.
     */
    private volatile BaseAdAdapter cacheBannerAdapter = null;//缓存的Banner
    public BannerCacheTask cacheBannerAdTask = null;
    /**
     * Set by cacheBidBanner when a bid won but its adapter was not loaded and no waterfall banner
     * was cached. The real bid request is then held back until the waterfall fails or loads.
     * Cleared by realRequestBannerBid and runRequestBannerBid.
     */
    private volatile boolean isCacheNonIntegratedBidBanner = false;//非一体 bid 缓存成功，未发起真实请求
    /**
     * Start time of the latest banner bid round. bidBannerFailRequest starts a new round only when
     * more than 3000 ms have passed since then.
     */
    private volatile long lastcheckBannerRequestCompleteTime = System.currentTimeMillis();
    /*banner bid 重置刷新时间*/
    private int bannerFailRefreshTime;//bidBanner 重置刷新时间


    /*缓存banner 请求*/
    class BannerCacheTask implements Runnable {

        /**
         * Working copy of the platform configs. Every pick removes one entry, so the list shrinks
         * with each attempt and is empty once the waterfall is exhausted.
         */
        public List<AdPlatConfig> adPlatDistribConfigs;//广告平台配置
        public int iReqOutTime;   //总超时时间
        public int skipOutTime;   //单个平台超时时间
        /**
         * Count of adapters built in this round. While it is 0, run restarts timeStart, and
         * setDefault puts it back to 0 for each new round.
         */
        public int reqTime = 0;   //请求次数
        /**
         * Passed to adapter.handle. BannerCacheTask has no setter for it, so it keeps its default
         * of 0.
         */
        private int reqCount;     //请求个数
        /**
         * The adapter currently on screen, read by isSkipShowWfAdapter to avoid reloading the same
         * platform within its refresh window.
         */
        public BaseAdAdapter showAdapter;
        public long timeStart = System.currentTimeMillis();
        /**
         * SHOW means a display was asked for while nothing was cached, so the next adapter that
         * gets cached is shown at once. LOAD means loaded results only fill the cache.
         */
        public BannerRequestStatus bannerRequestStatus = BannerRequestStatus.LOAD;
        /**
         * Consecutive failed rounds. Below 3 the next round starts immediately; from the third
         * failure on it is delayed. For example, the third failure raises it to 3, so the round is
         * scheduled instead of run.
         */
        public int reqFailCount = 0;
        public int bannerConfigNum = 0;
        /**
         * Enabled by the banner branch of startRequestAd. The posted refresh only shows a banner
         * while this is true.
         */
        private volatile boolean canAutoRefresh = false;//是否可设置自动刷新;

        public BannerCacheTask() {
            // With a null config the fields keep their defaults and adPlatDistribConfigs stays
            // null.
            setDefault();
        }

        public void setAutoRefresh(boolean autoRefresh) {
            canAutoRefresh = autoRefresh;
        }


        public void setBannerRequestStatus(BannerRequestStatus status) {
            bannerRequestStatus = status;
        }

        private void setDefault() {
            if (config == null) return;
            // Copying means removals during rotation never touch config's own list. The
            // synchronized wrapper is there because the size is read from callback runnables as
            // well as from run.
            adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
            bannerConfigNum = adPlatDistribConfigs.size();

            // Converts config seconds to milliseconds, truncating: 9.5 becomes 9500.
            iReqOutTime = new Double(config.reqOutTime * 1000).intValue();
            skipOutTime = new Double(config.skipOutTime * 1000).intValue();
            // A per-platform timeout longer than the whole round is not usable, so both fall back
            // to 3000 and 9000 ms. For example, skip 5 s and total 4 s gives 3000 and 9000.
            if (skipOutTime > iReqOutTime) {
                skipOutTime = 3000;
                iReqOutTime = 9000;
            }
            reqTime = 0;
        }

        public void setShowAdapter(BaseAdAdapter showBannerAd) {
            // Setting the show time here lets isSkipShowWfAdapter measure how long this banner has
            // been displayed.
            showAdapter = showBannerAd;
            if (showAdapter != null) {
                showAdapter.setShowTime(System.currentTimeMillis());
            }

        }

        private boolean isShowBanner() {
            return BannerRequestStatus.SHOW == bannerRequestStatus;
        }

        /**
         * Posted on mHandler after a banner shows. It hops onto bannerReqTimer so the cached
         * banner is shown on the same executor as the request callbacks, and does nothing unless
         * auto-refresh is on.
         */
        private final Runnable bannerRefreshTask = new Runnable() {
            public void run() {
                //执行刷新操作
                bannerReqTimer.execute(new Runnable() {
                    @Override
                    public void run() {
                        AdsLogger.LogD("bannerRefreshTask canAutoRefresh " + canAutoRefresh);
                        if (canAutoRefresh) {
                            showCacheBanner();
                        }
                    }
                });


            }
        };
        /**
         * Starts a new banner round. It begins a bid round unless one is already running, resets
         * AdState to -1, rebuilds the working config list and runs the first waterfall step on the
         * calling thread.
         */
        private final Runnable bannerRequestTask = new Runnable() {
            public void run() {
                if (!isStartRequestBid) {
                    runRequestBannerBid();//请求己方bid
                }
                AdState = -1;
                cacheBannerAdTask.setDefault();
                cacheBannerAdTask.run();
            }
        };

        /*
         * 获取真实平台ID
         * */
        private int getRealPlatId(int platId) {
            // Ids above 10000 are divided by 100 with integer division, so 123456 and 123499 both
            // map to 1234 and count as the same platform.
            int realPlatId = platId;
            if (platId > 10000) {
                realPlatId = platId / 100;
            }
            return realPlatId;
        }


        //删除
        public void removeBannerRefreshTask() {
            // Only removes refreshes still pending on mHandler; a refresh already handed to
            // bannerReqTimer still runs.
            mHandler.removeCallbacks(bannerRefreshTask);
        }

        private void tryShowBanner() {
            // Without a pending SHOW the adapter simply stays in cacheBannerAdapter until the next
            // showCacheBanner.
            if (isShowBanner()) {
                showCacheBanner();
            }

        }

        //展示预加载
        private void showPreLoadBanner(BaseAdAdapter adapter) {
            // Loading of the next banner starts right after a show, on this thread, so that a
            // cached banner is likely ready when the refresh posted below fires after the
            // adapter's refresh time.
            bannerRequestTask.run();
            mHandler.postDelayed(bannerRefreshTask, getRefreshTime(adapter));
            AdsLogger.LogD(" 展示回调 BannerShowCallBack adapter "
                    + adapter.getAdPlatId() + " 下一次banner刷新时间 " + getRefreshTime(adapter));
        }

        /*
         * 判断展示期限内是否有广告
         * */
        private boolean isSkipShowWfAdapter(PlatAdapterConfig adapterConfig) {
            boolean isSameAdapter = false;
            // Applies only when the on-screen adapter reports it cannot show or cache-load again.
            // In that case the same real platform is skipped until its refresh time has passed:
            // shown at t with a 30000 ms refresh, a pick at t+10000 is skipped.
            if (showAdapter != null && !showAdapter.canShowOrCacheLoad()) {
                int realShowPlatId = getRealPlatId(showAdapter.getAdPlatId());
                int realAdapterPlatId = getRealPlatId(adapterConfig.adPlatConfig.platId);
                if (realShowPlatId == realAdapterPlatId
                        && System.currentTimeMillis() - showAdapter.getShowBannerTime() < getRefreshTime(showAdapter)) {
                    isSameAdapter = true;
                }
            }
            return isSameAdapter;
        }

        /**
         * True only when the bid winner has actually loaded its banner, unlike isBidBannerLoad,
         * which also accepts a winner whose real request is still deferred.
         */
        private boolean isBidRealBannerLoad() {
            return isSuccessBidAd() && getBidWinAdapter() != null && getBidWinAdapter().isLoadBidBanner();
        }

        private boolean isBidBannerLoad() {
            return isSuccessBidAd() && getBidWinAdapter() != null &&
                    (getBidWinAdapter().isLoadBidBanner() || isCacheNonIntegratedBidBanner);
        }

        /**
         * bid 真实请求结束后，尝试缓存 bid banner
         *
         */
        public void tryCacheBidBanner() {

            // Called after a deferred real bid request ends. A loaded winner is cached and shown
            // if a display is waiting; otherwise the round counts as failed, just like a waterfall
            // timeout.
            if (isBidRealBannerLoad()) {
                reportRotaRequestAd();
                reportRotaRequestAdSuccess(timeStart);
                reqFailCount = 0;
                cacheBannerAdapter = getBidWinAdapter();
                tryShowBanner();
            } else {
                reportRotaRequestAd();
                reportRotaRequestAdFail(timeStart);
                notifyReceiveAdFailed("bid 真实请求失败");
                reqFailCount++;
                if (reqFailCount < 3) {
                    bannerRequestTask.run();
                } else {
                    // banRefreshTime is in seconds, so 30 becomes a 30000 ms delay before the next
                    // round.
                    int bannerRequestIntervalTime = new Double(((BannerConfig) config).banRefreshTime * 1000).intValue();
                    bannerReqTimer.schedule(bannerRequestTask, bannerRequestIntervalTime, TimeUnit.MILLISECONDS);
                }
            }
        }

        /**
         * One waterfall step. Each skip path calls run again, and every call removes one config,
         * so the recursion depth is bounded by the number of configs.
         */
        public void run() {
            //等待展示且已有缓存的banner，直接展示
            if (bannerRequestStatus == BannerRequestStatus.SHOW && cacheBannerAdapter != null) {
                showCacheBanner();
                return;
            }

            if (reqTime == 0) {
                timeStart = System.currentTimeMillis();
            }
            // The pick happens before the timeout and network checks, so a config is consumed even
            // when those checks then discard it.
            PlatAdapterConfig adPlatAdpaterConfig = getAdpaterRotate(adPlatDistribConfigs);
            boolean isTimeOut = System.currentTimeMillis() - timeStart > iReqOutTime;//总超时时间;
            boolean isNoNet = AdsNetController.getInstance().isStopRequestWithNoNet();
            if (isNoNet) {
                AdsLogger.LogDByDebug(" wtf run with on net  ");
                adPlatAdpaterConfig = null;
            }
            if (isTimeOut) {
                adPlatAdpaterConfig = null;
                reportReqOutAdFail();
            }

            AdsLogger.LogD("CacheBannerAdTask isTimeOut " + isTimeOut + " adPlatAdpaterConfig " + adPlatAdpaterConfig);
            // With no candidate left, the bid winner is the fallback: a loaded one is cached, a
            // deferred one gets its real request. Otherwise the round is counted as failed.
            if (adPlatAdpaterConfig == null) {
                if (isSuccessBidAd() && getBidWinAdapter() != null) {
                    BaseAdAdapter adapter = getBidWinAdapter();
                    if (adapter.isLoadBidBanner()) {
                        reportRotaRequestAd();
                        reportRotaRequestAdSuccess(timeStart);
                        reqFailCount = 0;
                        cacheBannerAdapter = adapter;
                        tryShowBanner();
                        return;
                    } else if (isCacheNonIntegratedBidBanner) {
                        // Passing true makes the request callback call tryCacheBidBanner, which
                        // caches or fails the round.
                        realRequestBannerBid(adapter, true);
                        return;
                    }
                }
                // The failure is reported only when the network is up, but a no-network round
                // still adds to reqFailCount and triggers the retry below.
                if (!AdsNetController.getInstance().isStopRequestWithNoNet()) {
                    reportRotaRequestAd();
                    reportRotaRequestAdFail(timeStart);
                }
                notifyReceiveAdFailed("No Ad Loaded 请求超时");
                reqFailCount++;
                if (reqFailCount < 3) {
                    bannerRequestTask.run();
                } else {
                    int bannerRequestIntervalTime = new Double(((BannerConfig) config).banRefreshTime * 1000).intValue();
                    bannerReqTimer.schedule(bannerRequestTask, bannerRequestIntervalTime, TimeUnit.MILLISECONDS);
                }
                return;
            }
            // The skipped config was already removed by the pick, so the recursive call moves on
            // to the next platform.
            if (isSkipShowWfAdapter(adPlatAdpaterConfig)) {
                AdsLogger.LogDByDebug("跳过请求 正在有效展示期内的banner");
                run();
                return;
            }
            // Interval checks for banners go through AdsUtil2, keyed by platId, banner type and
            // adzId, rather than through the local mReqTime map.
            boolean canInter = canBannerReqInter(adPlatAdpaterConfig.adPlatConfig, config.adzId);
            if (!canInter) {
                AdsLogger.LogDByDebug("请求间隔不足，轮转到次优先级广告");
                run();
                return;
            }
            boolean canReqMax = NumCountManager.getInstance().canReqMaxNum(config, adPlatAdpaterConfig.adPlatConfig.timesLimit
                    , adPlatAdpaterConfig.adPlatConfig.platId);
            if (!canReqMax) {
                AdsLogger.LogDByDebug("请求or返回or展示or点击，超过上线，轮转到次优先级广告");
                run();
                return;
            }
            BaseAdAdapter adapter = newDAUAdsdapter(adPlatAdpaterConfig.adpaterClass, adPlatAdpaterConfig.adPlatConfig);
            int rotaTimeOut = adapter.getRotaTimeOut(); // 每轮的超时时间
            // A platform needing longer than skipOutTime gets its own timeout, and the round total
            // is extended if it cannot fit two such attempts. For example, skip 3000, total 5000
            // and rota 4000 give the adapter 4000; since 5000 < 8000 the total becomes 9000, and
            // that value is written back to config.
            if (rotaTimeOut > skipOutTime) {
                adapter.setReqOutTime(rotaTimeOut);
                int reqOutTiem = iReqOutTime;
                if (iReqOutTime < rotaTimeOut * 2) {
                    reqOutTiem = rotaTimeOut + iReqOutTime;
                    iReqOutTime = reqOutTiem;
                    // Integer division truncates, so 9500 ms is stored as 9 seconds. Because
                    // config is shared, later setDefault calls start from the extended total.
                    config.reqOutTime = iReqOutTime / 1000;
                    AdsLogger.LogDByDebug(" setReqOutTime reqOutTime: " + iReqOutTime);
                }
            } else {
                adapter.setReqOutTime(skipOutTime);
            }
            // Incremented before the memory check, so a skipped high-memory adapter still counts
            // as an attempt and later steps do not reset timeStart.
            reqTime++;
            if (isHighMemory(adapter)) {
                AdsLogger.LogDByDebug("该平台请求消耗cpu导致游戏卡顿，跳过此平台，轮转到次优先级广告");
                run();
                return;

            }
            // The listener is attached before handle so a callback raised during the request is
            // not missed.
            setReqListener(adapter);

            // True means a request was started and its callback continues the chain; false moves
            // straight on to the next platform.
            if (adapter.handle(reqCount)) {
                adapter.setNumCount(0);
            } else {
                try {
                    run();
                } catch (Throwable th) {
                    throw th;
                }

            }

        }

        /**
         * The show callback triggers preloading and the refresh timer. The request callback
         * decides between this waterfall result and the bid winner. Both run on bannerReqTimer.
         */
        public void setReqListener(BaseAdAdapter adapter) {
            adapter.setBannerReadAdListener(new BaseAdAdapter.BannerAdListener2() {

                @Override
                public void BannerShowCallBack() {
                    bannerReqTimer.execute(new Runnable() {
                        @Override
                        public void run() {
                            AdsLogger.LogD("BannerShowCallBack");
                            showPreLoadBanner(adapter);
                        }
                    });

                }

                @Override
                public void BannerReqCallBack(final boolean state) {
                    bannerReqTimer.execute(new Runnable() {
                        @Override
                        public void run() {
                            AdsLogger.LogDByDebug(" BannerReqCallBack " + state + " bannerRequestStatus " + bannerRequestStatus + " isBid "
                                    + adapter.isBidding());
                            // Results from bidding adapters are ignored here; their load outcome
                            // is handled by the listener set in realRequestBannerBid.
                            if (adapter.isBidding()) {
                                return;
                            }
                            if (state) {//己方广告加载完成，
                                reportRotaRequestAd();
                                reportRotaRequestAdSuccess(timeStart);
                                reqFailCount = 0;
                                // When the bid wins and its real request is still deferred, the
                                // waterfall adapter is cached as a fallback and the bid request is
                                // sent without a show attempt. compareBidBannerPrice later
                                // replaces the cache if the bid loads at a higher price.
                                if (isBannerBidWin(adapter)) {
                                    if (isCacheNonIntegratedBidBanner) {
                                        cacheBannerAdapter = adapter;//cacheBannerAdapter 己方返回
                                        realRequestBannerBid(getBidWinAdapter(), false);
                                    } else {
                                        cacheBannerAdapter = getBidWinAdapter();
                                    }
                                } else {//己方或bid 输了结束请求.
                                    // When the waterfall wins, a loaded or deferred bid is ended
                                    // with the waterfall price recorded. In the deferred case
                                    // isStartRequestBid is also cleared so the next round can bid
                                    // again.
                                    if (isBidBannerLoad()) {
                                        saveWinnerPrice(adapter.getAdPrice());
                                        setBidFalse();
                                        if (isCacheNonIntegratedBidBanner) {
                                            isStartRequestBid = false;
                                        }
                                    }
                                    cacheBannerAdapter = adapter;
                                }
                                tryShowBanner();
                            } else {
                                // A failed step still yields a banner through the bid winner when
                                // a display is waiting or no platforms remain.
                                if ((isShowBanner() || adPlatDistribConfigs.size() == 0) && isBidBannerLoad()) {
                                    if (isCacheNonIntegratedBidBanner) {//bid 平台缓存成功，未发起真实请求
                                        realRequestBannerBid(getBidWinAdapter(), true);
                                    } else {
                                        reportRotaRequestAd();
                                        reportRotaRequestAdSuccess(timeStart);
                                        reqFailCount = 0;
                                        cacheBannerAdapter = getBidWinAdapter();
                                        tryShowBanner();
                                    }

                                } else {
                                    // All platforms are exhausted and there is no bid. The retry
                                    // delay for the third and later failures comes from the
                                    // adapter's fail time, not from banRefreshTime.
                                    if (adPlatDistribConfigs.size() == 0) {
                                        reportRotaRequestAd();
                                        reportRotaRequestAdFail(timeStart);
                                        reqFailCount++;
                                        if (reqFailCount < 3) {
                                            bannerRequestTask.run();
                                        } else {
                                            bannerReqTimer.schedule(bannerRequestTask, getBannerFailTime(adapter),
                                                    TimeUnit.MILLISECONDS);
                                        }
                                        notifyReceiveAdFailed("No Ad Loaded 请求超时");
                                    } else {
                                        // Platforms remain, so the next waterfall step runs on
                                        // this executor thread.
                                        cacheBannerAdTask.run();
                                    }

                                }
                            }
                        }
                    });


                }
            });
        }
    }


    /**
     * Pairs a platform config with the adapter class resolved from its platId, for use by
     * newDAUAdsdapter.
     */
    class PlatAdapterConfig {
        public Class<?> adpaterClass;
        public AdPlatConfig adPlatConfig;

        public PlatAdapterConfig(Class<?> adpaterClass, AdPlatConfig adPlatConfig) {
            this.adpaterClass = adpaterClass;
            this.adPlatConfig = adPlatConfig;
        }

        public AdPlatConfig getAdPlatConfig() {
            return adPlatConfig;
        }

        public Class<?> getAdpaterClass() {
            return adpaterClass;
        }

        public void setAdPlatConfig(AdPlatConfig adPlatConfig) {
            this.adPlatConfig = adPlatConfig;
        }

        public void setAdpaterClass(Class<?> adpaterClass) {
            this.adpaterClass = adpaterClass;
        }
    }

    /*
     * 获取平台Config
     * adapters  适配器列表  configs 平台列表
     * */
    private PlatAdapterConfig getPlatAdapterConfig(List<AdPlatConfig> configs, AdPlatConfig platConfig) {
        // The chosen config is removed whether or not an adapter class exists, so each platform is
        // tried at most once per round. Without a class the next one is picked recursively, and
        // null is returned once the list empties.
        Class<?> adpaterClass;
        PlatAdapterConfig adapterConfig = null;
        if (platConfig != null) {
            adpaterClass = getClassByAdPlatId(platConfig.platId);
            if (adpaterClass != null) {
                adapterConfig = new PlatAdapterConfig(adpaterClass, platConfig);
                configs.remove(platConfig);
            } else {
                configs.remove(platConfig);//适配器不存在，移除此平台
                if (configs.size() > 0) {
                    adapterConfig = getAdpaterRotate(configs);
                }
            }
        }

        return adapterConfig;
    }

    /*
     *平台dsp 轮询器
     *
     */
    private AdPlatConfig getRotaPlatConfig(List<AdPlatConfig> configs) {
        // A smaller priority value wins; ties are broken by a weighted draw on percent×100.
        // Example: A (priority 1, 0.3), B (priority 1, 0.7), C (priority 2): the sum is 100, draws
        // 0–29 pick A and 30–99 pick B, and C is not considered.
        AdPlatConfig config = null;
        if (configs == null || configs.size() == 0) {
            return null;
        }
        if (configs.size() == 1) {
            config = configs.get(0);
        } else if (configs.size() > 1) {
            int currentMax = configs.get(0).priority;
            List<AdPlatConfig> sameConfigs = new ArrayList<>();
            sameConfigs.add(configs.get(0));
            // intValue truncates, so a percent of 0.333 contributes a weight of 33.
            int pecernt = new Double(configs.get(0).percent * 100).intValue();
            for (int i = 1; i < configs.size(); i++) {
                    /*找到优先级最高*/
                if (configs.get(i).priority < currentMax) {
                    sameConfigs.clear();
                    sameConfigs.add(configs.get(i));
                    pecernt = new Double(configs.get(i).percent * 100).intValue();
                    currentMax = configs.get(i).priority;
                } else if (configs.get(i).priority == currentMax) {
                    sameConfigs.add(configs.get(i));//优先级相等的平台
                    pecernt += new Double(configs.get(i).percent * 100).intValue();
                }
            }
            if (sameConfigs.size() == 1) {
                config = sameConfigs.get(0);
            } else if (sameConfigs.size() > 1) {//同优先级，权重轮询
                Random rMax = new Random();
                // When the summed weight is 0, which happens when every tied entry has a percent
                // below 0.01, no draw is made and the last tied entry is kept.
                int rotaPercent = pecernt > 0 ? rMax.nextInt(pecernt) : 0;//随机
                int current = 0;
                for (int i = 0; i < sameConfigs.size(); i++) {
                    config = sameConfigs.get(i);
                    // The running total is compared against the draw, so each entry owns the range
                    // between the previous total and its own. If no range matches, config ends as
                    // the last tied entry.
                    current = current + new Double(config.percent * 100).intValue();
                    if (rotaPercent < current) {
                        break;

                    }
                }
            }
            sameConfigs.clear();
        }
        return config;
    }
    /************************** 瀑布流轮转功能   ***************************/

    /*
     *
     * 获取轮询平台和对应适配器;
     * */
    private PlatAdapterConfig getAdpaterRotate(List<AdPlatConfig> configs) {
        // The pick and the removal happen together, so callers never see the same config twice in
        // one round.
        AdPlatConfig config = getRotaPlatConfig(configs);
        return getPlatAdapterConfig(configs, config);
    }

    /*实现间隔控制*/
    public boolean canReqInter(AdPlatConfig adPlatConfig) {
        // reqInter is in seconds and must be strictly exceeded. With 5 s and a last request at t,
        // t+4000 returns false and t+5001 returns true. Values below 1 disable the limit but still
        // record the time, and a platform's first request is always allowed.
        int platId = adPlatConfig.platId;
        double interTime = adPlatConfig.reqInter;
        if (interTime < 1) {
            mReqTime.put(platId, System.currentTimeMillis());
            return true;
        }
        if (mReqTime.containsKey(platId)) {
            long lastReq = mReqTime.get(platId);
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastReq > interTime * 1000) {
                mReqTime.put(platId, currentTime);
                return true;
            } else {
                return false;
            }
        } else {
            mReqTime.put(platId, System.currentTimeMillis());
            return true;
        }

    }

    public boolean canBannerReqInter(AdPlatConfig adPlatConfig, String adzId) {
        int platId = adPlatConfig.platId;
        // The cast truncates, so a reqInter of 2.9 is passed as 2.
        int reqInterTime = (int) adPlatConfig.reqInter;
        return AdsUtil2.getInstance().canReqInterAd(platId, AdConfigParser.ADS_TYPE_BANNER, adzId, reqInterTime);
    }


    /**
     * Non-banner waterfall step. Selection matches BannerCacheTask, but there is no caching, and
     * each built adapter is checked against the bid winner before it is requested.
     */
    class RequestTask implements Runnable {
        public List<AdPlatConfig> adPlatDistribConfigs;//广告平台配置
        public int iReqOutTime;   //总超时时间
        public int skipOutTime;   //单个平台超时时间
        public int reqTime = 0;   //请求次数
        /**
         * Set by startRequestAd through setReqCount and passed to each adapter's handle.
         */
        private int reqCount;     //请求个数
        public long timeStart = System.currentTimeMillis();

        public RequestTask() {
            setDefault();
        }

        private void setDefault() {
            if (config == null) return;
            adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));

            iReqOutTime = new Double(config.reqOutTime * 1000).intValue();
            skipOutTime = new Double(config.skipOutTime * 1000).intValue();
            if (skipOutTime > iReqOutTime) {
                skipOutTime = 3000;
                iReqOutTime = 9000;
            }
            reqTime = 0;
        }

        /**
         * 设置平台的回调
         *
         * @param adapter
         */
        private void setReqListener(final BaseAdAdapter adapter) {
            // Only ReqCallBack acts. A failure continues by resubmitting to reqTimer rather than
            // recursing on the adapter's callback thread.
            adapter.setReaAdListener(new BaseAdAdapter.AdCallbackListener() {
                @Override
                public void ClickCallBack() {

                }

                @Override
                public void ShowCallBack() {

                }

                @Override
                public void ReqCallBack(Boolean state) {
                    AdsLogger.LogDByDebug(" ReqCallBack-------- " + state);
                    if (state) {//广告加载完成
                        // Rotation reporting is skipped for adzType 1, both here and at the end of
                        // a round.
                        if (config != null && config.adzType != 1) {
                            reportRotaRequestAd();//请求成功后统计请求次数
                            reportRotaRequestAdSuccess(timeStart);
                        }
                        // A bidding adapter's success marks the bid as started; a waterfall
                        // success ends the bid.
                        if (adapter != null && adapter.isBidding()) {
                            onBidAdStarted();//bid请求成功，记录bid开始展示的时间
                        } else {
                            setBidFalse();
                        }

                    } else {//加载失败，未超时，继续轮转
                        // While configs remain, or the list is null, the current task is
                        // resubmitted if the executor is alive, and the rest of this method does
                        // not run.
                        if (adPlatDistribConfigs == null || adPlatDistribConfigs.size() != 0) {
                            if (reqTimer != null && !reqTimer.isShutdown() && task != null)
                                reqTimer.execute(task);//下一个请求
                            return;
                        }
                        if (adPlatDistribConfigs.size() == 0) {
                            AdsLogger.LogDByDebug("适配器全部轮转完，退出轮转");
                        } else {
                            AdsLogger.LogDByDebug("总时长超时，退出轮转");
                        }
                        //轮转结束后，上报请求
                        if (config != null && config.adzType != 1) {
                            reportRotaRequestAd();
                            reportRotaRequestAdFail(timeStart);
                        }
                        // After exhaustion the bid winner is the fallback. Otherwise the failure
                        // is notified, and adzType 3 schedules a new bid round.
                        if (isSuccessBidAd() && getBidWinAdapter() != null) {
                            setReqListener(getBidWinAdapter());
                            loadBidAd();
                        } else {
                            notifyReceiveAdFailed("No Ad Loaded 请求超时");
                            if (config != null && config.adzType == 3) {
                                runRequestBid();//bid 请求己方的情况.
                            }
                        }
                    }
                }
            });
        }

        public void run() {
            // The first step of a round sets both the waterfall start time and the bid start time.
            if (reqTime == 0) {
                timeStart = System.currentTimeMillis();
                bidStartTime = timeStart;
            }
            PlatAdapterConfig adPlatAdpaterConfig = getAdpaterRotate(adPlatDistribConfigs);
            boolean isTimeOut = System.currentTimeMillis() - timeStart > iReqOutTime;//总超时时间;
            boolean isNoNet = AdsNetController.getInstance().isStopRequestWithNoNet();
            if (isNoNet) {
                AdsLogger.LogDByDebug(" wtf run with on net  ");
                adPlatAdpaterConfig = null;
            }
            if (isTimeOut) {
                adPlatAdpaterConfig = null;
                reportReqOutAdFail();
            }
            if (adPlatAdpaterConfig == null) {
                // Same fallback as at the end of ReqCallBack: load the bid winner, otherwise
                // report and notify the failure.
                if (isSuccessBidAd() && getBidWinAdapter() != null) {
                    setReqListener(getBidWinAdapter());
                    loadBidAd();
                } else {
                    if (config.adzType != 1 &&
                            !AdsNetController.getInstance().isStopRequestWithNoNet()) {
                        //轮转结束后，上报请求
                        reportRotaRequestAd();
                        reportRotaRequestAdFail(timeStart);
                    }
                    notifyReceiveAdFailed("No Ad Loaded 请求超时");
                    if (config.adzType == 3) {
                        runRequestBid();//bid 请求己方的情况.
                    }
                }
                return;
            }

            // canReqInter records the request time for this platform when it allows the request.
            boolean canInter = canReqInter(adPlatAdpaterConfig.adPlatConfig);
            if (!canInter) {
                AdsLogger.LogDByDebug("请求间隔不足，轮转到次优先级广告");
                run();
                return;

            }
            boolean canReqMax = NumCountManager.getInstance().canReqMaxNum(config, adPlatAdpaterConfig.adPlatConfig.timesLimit
                    , adPlatAdpaterConfig.adPlatConfig.platId);
            if (!canReqMax) {
                AdsLogger.LogDByDebug("请求or返回or展示or点击，超过上线，轮转到次优先级广告");
                run();
                return;
            }
            BaseAdAdapter adapter = newDAUAdsdapter(adPlatAdpaterConfig.adpaterClass, adPlatAdpaterConfig.adPlatConfig);
            int rotaTimeOut = adapter.getRotaTimeOut(); // 每轮的超时时间
            if (rotaTimeOut > skipOutTime) {
                adapter.setReqOutTime(rotaTimeOut);
                // 总超时时间不足两轮时，加上本轮的超时时间
                int reqOutTiem = iReqOutTime;
                if (iReqOutTime < rotaTimeOut * 2) {
                    // Example: with rota 6000 and a total of 10000, 10000 < 12000, so the total
                    // becomes 16000 ms and config.reqOutTime becomes 16.
                    reqOutTiem = rotaTimeOut + iReqOutTime;
                    iReqOutTime = reqOutTiem;
                    config.reqOutTime = iReqOutTime / 1000;
                    AdsLogger.LogDByDebug(" setReqOutTime reqOutTime: " + iReqOutTime);
                }
            } else {
                adapter.setReqOutTime(skipOutTime);
            }
            reqTime++;
            if (isHighMemory(adapter)) {
                AdsLogger.LogDByDebug("该平台请求消耗cpu导致游戏卡顿，跳过此平台，轮转到次优先级广告");
                run();
                return;
            }

            // When the bid outprices this adapter, the adapter just built is never handled; the
            // bid winner gets the listener and is loaded instead.
            if (isBidWin(adapter)) {
                setReqListener(getBidWinAdapter());
                loadBidAd();
                return;
            }
            setReqListener(adapter);
            // false means no request was started, so the next platform is tried at once.
            if (adapter.handle(reqCount)) {
                adapter.setNumCount(0);
            } else {
                run();
            }
        }

        public void setReqCount(int reqCount) {
            this.reqCount = reqCount;
        }


    }

    /*********************  DAU request bid  ****************/

    /*加载 Win Bid 平台*/
    private void loadBidAd() {
        // Acts only on a winner with a positive price; otherwise it returns with nothing loaded
        // and no failure notified. The root view, price and selection are set before loadBid and
        // showBidAd are called.
        BaseAdAdapter adapter = getBidWinAdapter();
        if (adapter != null && !(adapter.getAdPrice() <= 0)) {
            AdState = STATE_BIDDING_WIN;
            adapter.switchRootView(getBannerRootView());//获取视图
            saveWinnerPrice(adapter.getAdPrice());//存储优胜价格
            setSelectAdapter(adapter);
            loadBid();
            showBidAd();
        }
    }

    /**
     * 展示winBid 平台
     */
    private void showBannerBidAd(BaseAdAdapter adapter) {
        // handle(0) is called again only when isRequestAndLoad is true; then the adapter gets the
        // root view and is shown as the bid banner.
        AdState = STATE_BIDDING_WIN;
        if (adapter.isRequestAndLoad()) {
            adapter.handle(0);
        }
        adapter.switchRootView(getBannerRootView());//获取视图
        saveWinnerPrice(adapter.getAdPrice());//存储优胜价格
        setSelectBannerShowAdapter(adapter);
        showBidBannerAd(adapter);
    }

    /**
     * * 缓存banner bid 的
     * 竞争价格
     */
    private void compareBidBannerPrice(BaseAdAdapter BAdapter) {
        // With a banner cached, the bid must outprice it; with none, the bid adapter is marked as
        // the banner to show. Either way the bid round is ended.
        if (isCacheBanner()) {
            isBidWinCacheBannerAdapter(BAdapter);
        } else {
            BAdapter.setLoadBidBanner(true);//标记为bid广告
        }
        isStartRequestBid = false;
    }

    /*
     * 己方bid 请求结束，返回结果
     * */
    private void bidBannerFailRequest() {
        // Example: a round started at t and completing at t+2000 only clears the flag, while
        // completing at t+3500 starts a new round.
        if (System.currentTimeMillis() - lastcheckBannerRequestCompleteTime > 3000) {//距上次请求超过3s,发起下一次请求.
            runRequestBannerBid();//请求己方bid
        } else {
            isStartRequestBid = false;
        }
    }

    /**
     * 当前存在缓存的banner，判断缓存的和bid 的cpm 大小情况
     * bid 价格高时，记录缓存平台为输的平台，并缓存 bid 平台。
     * 否则设置当前加载ad =false, 并且设置bid = false
     */
    private void isBidWinCacheBannerAdapter(BaseAdAdapter nAdapter) {
        // Strict comparison, so equal prices keep the cached waterfall banner. With 1.2 cached and
        // a bid of 1.5, the bid replaces it, and 1.2 is recorded as the lose price if it beats the
        // value already recorded.
        if (cacheBannerAdapter.getAdPrice() < nAdapter.getAdPrice()) {
            int currentPlat = this.cacheBannerAdapter.getAdPlatId();
            double currentPrice = this.cacheBannerAdapter.getAdPrice();
            /*己方失败者平台Price*/
            if (currentPrice > nAdapter.getLosePrice()) {
                nAdapter.setLosePlat(currentPlat);
                /*己方失败者平台ID*/
                nAdapter.setLosePrice(currentPrice);
            }
            nAdapter.setLoadBidBanner(true);//标记为bid广告
            this.cacheBannerAdapter = nAdapter;
        } else {
            nAdapter.setLoadBidBanner(false);//标记为 己方广告，bid 停止展示.
            saveWinnerPrice(cacheBannerAdapter.getAdPrice());
            setBidFalse();
        }


    }

    /**
     * 己方平台返回后，与 bid 竞胜平台比较价格，bid 价格高时返回true
     */

    private boolean isBannerBidWin(BaseAdAdapter adapter) {//竞价成功返回true,  否则false
        // Besides price, the bid winner must have loaded its banner or be deferred. Equal prices
        // go to the waterfall, because the bid must be strictly higher.
        if (!isSuccessBidAd()) {//bid 请求调用结束或失败
            saveWinnerPrice(adapter.getAdPrice());
            return false;
        }
        BaseAdAdapter bidWinAdapter = getBidWinAdapter();
        if (bidWinAdapter == null || bidWinAdapter.getAdPrice() <= 0 || (!bidWinAdapter.isLoadBidBanner() && !isCacheNonIntegratedBidBanner)) {
            saveWinnerPrice(adapter.getAdPrice());
            return false;
        }
        /*bid 平台成功(win) bid平台*/
        int winPlat = bidWinAdapter.getAdPlatId();
        /*bid 平台成功(win) bid平台价格*/
        double winPrice = bidWinAdapter.getAdPrice();
        /*己方失败平台*/
        int losePlat = adapter.getAdPlatId();
        /*己方失败平台价格*/
        double losePrice = adapter.getAdPrice();

        if (winPrice > losePrice) {
            AdsLogger.LogDByDebug(" Bidding win bidPlat: " + winPlat + " bidPrice:" + winPrice);
            /*记录失败平台及价格*/
            if (losePrice > bidWinAdapter.getLosePrice()) {
                bidWinAdapter.setLosePrice(losePrice);
                bidWinAdapter.setLosePlat(losePlat);
            }
            return true;
        } else {
            // On a waterfall win each side records the other's platform and price, and the
            // waterfall price is saved.
            AdState = STATE_WATERFALL_WIN;
            AdsLogger.LogDByDebug(" Wtf win wtfPlat: " + losePlat + " wtfPrice:" + losePrice);
            adapter.setLosePlat(winPlat);
            adapter.setLosePrice(winPrice);
            saveWinnerPrice(losePrice);
            return false;
        }

    }

    /**
     * Index 0 of mBidLoadAdapters is treated as the current winner. A loaded runner-up at index 1
     * with a positive price is promoted.
     */
    private void trySetBannerSecondBidAdapter(BaseAdAdapter currentAdapter) {
        /*真实请求输了，尝试获取第二个bid 出价平台*/
        BaseAdAdapter secondAdapter = null;
        if (mBidLoadAdapters.size() >= 2) {
            secondAdapter = mBidLoadAdapters.get(1);
        }
        if (secondAdapter != null && secondAdapter.isRequestAndLoad() && secondAdapter.getAdPrice() > 0) {
            mBidLoadAdapters.remove(0);
            // The loss is reported at a price just above the adapter's own: 2.0 becomes a value
            // between 2.0001 and 2.0101.
            currentAdapter.receiveBidResult(false, currentAdapter.getAdPrice() + Math.random() / 100 + 0.0001, "loadFail", new HashMap<>());//输了,结束平台统计
            currentAdapter.finish();
            this.setWinAdapter(secondAdapter);
            // After index 0 is removed, the new index 1 is the next runner-up and is recorded as
            // the promoted adapter's losing platform and price.
            if (this.mBidLoadAdapters.size() >= 2 && this.mBidLoadAdapters.get(1) != null) {
                secondAdapter.setLosePlat(mBidLoadAdapters.get(1).getAdPlatId());
                secondAdapter.setLosePrice(mBidLoadAdapters.get(1).getAdPrice());
            }
            compareBidBannerPrice(secondAdapter);
        } else {
            // With no runner-up, the bid ends and a new bid round is attempted through
            // bidBannerFailRequest.
            currentAdapter.setLoadBidBanner(false);//标记为 己方广告，bid 停止展示.
            saveWinnerPrice(currentAdapter.getAdPrice() + Math.random() / 100 + 0.0001);
            setBidFalse();//设置缓存展示，己方轮转结束，bid 加载失败.
            bidBannerFailRequest();//己方请求 失败结束
        }
    }


    /**
     * bid win 平台进行真实请求
     */
    private void realRequestBannerBid(final BaseAdAdapter winAdapter, final boolean canTryShowBanner) {
        // The flag is cleared first so no other path sends this deferred request again. The real
        // request always gets a 3000 ms timeout.
        isCacheNonIntegratedBidBanner = false;
        winAdapter.setReqOutTime(3000);
        winAdapter.setBannerReadAdListener(new BaseAdAdapter.BannerAdListener2() {
            @Override
            public void BannerShowCallBack() {

            }

            @Override
            public void BannerReqCallBack(final boolean state) {
                bannerReqTimer.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (state) {//竞价成功，bid 平台成功请求。
                            compareBidBannerPrice(winAdapter);
                        } else {
                            trySetBannerSecondBidAdapter(winAdapter);
                        }
                        if (canTryShowBanner) {
                            cacheBannerAdTask.tryCacheBidBanner();
                        }

                    }
                });


            }
        });
        // When no request starts, no callback will arrive, so the listener is removed and the
        // failure path runs synchronously.
        if (!winAdapter.handle(0)) {//请求未发起，移除监听
            winAdapter.setBannerReadAdListener(null);
            trySetBannerSecondBidAdapter(winAdapter);
            if (canTryShowBanner) {
                cacheBannerAdTask.tryCacheBidBanner();
            }
        }
    }

    /**
     * 己方请求结束后，缓存 bid banner
     */
    @Override
    public void checkRequestComplete() {
        // A null bannerReqTimer makes this a no-op.
        if (bannerReqTimer == null) {
            return;
        }
        bannerReqTimer.execute(new Runnable() {
            @Override
            public void run() {
                cacheBidBanner();
            }
        });

    }

    /*
     * 己方平台请求结束后，bid 缓存
     * */
    private void cacheBidBanner() {

        // No winner means the bid failed. A loaded winner competes at once; an unloaded one is
        // either requested now, dropped, or deferred, depending on the cached waterfall banner.
        BaseAdAdapter adapter = getBidWinAdapter();
        if (adapter == null || !isSuccessBidAd()) {
            bidBannerFailRequest();//bid请求失败.
        } else {
            if (adapter.isRequestAndLoad()) {//已经加载 直接缓存
                compareBidBannerPrice(adapter);
            } else {
                if (isCacheBanner()) {//bid 没有加载好等己方结束后
                    // A real request is sent only when the bid is strictly above the cached price;
                    // otherwise the bid ends and the cached banner stays.
                    if (cacheBannerAdapter.getAdPrice() < adapter.getAdPrice()) {
                        realRequestBannerBid(adapter, false);
                    } else {//
                        adapter.setLoadBidBanner(false);//标记为 己方广告，bid 停止展示.
                        saveWinnerPrice(cacheBannerAdapter.getAdPrice());
                        setBidFalse();
                        isStartRequestBid = false;
                    }

                } else {
                    // No waterfall result exists yet, so the real request waits for the waterfall
                    // to fail or to win against the bid.
                    isCacheNonIntegratedBidBanner = true;
                    AdsLogger.LogDByDebug("非一体 bid 缓冲成功 未发起真实请求");
                }
            }
        }
    }


    /**
     * 展示banner
     */
    public void showCacheBanner() {
        // SHOW is set first, so if nothing is cached the status stays SHOW and the next cached
        // result appears at once. A bidding adapter clears showAdapter so the skip window does not
        // apply, and gets the banner listener for its show callback. The cache is emptied after
        // showing.
        AdsLogger.LogD("DAUWaterFallController showCacheBanner cacheBannerAdapter  " + cacheBannerAdapter);
        cacheBannerAdTask.setBannerRequestStatus(BannerRequestStatus.SHOW);
        if (cacheBannerAdapter != null) {
            cacheBannerAdTask.setBannerRequestStatus(BannerRequestStatus.LOAD);
            if (cacheBannerAdapter.isBidding()) {
                cacheBannerAdTask.setShowAdapter(null);
                cacheBannerAdTask.setReqListener(cacheBannerAdapter);
                showBannerBidAd(cacheBannerAdapter);

            } else {
                cacheBannerAdTask.setShowAdapter(cacheBannerAdapter);
                cacheBannerAdapter.switchRootView(getBannerRootView());
                cacheBannerAdapter.startShowAd();
            }
            cacheBannerAdapter = null;
        }
    }

    /**
     * 如果BannerBid 失败，  设置新的时间进行下一轮请求
     */
    private int getBannerFailTime(BaseAdAdapter adapter) {
        // Both banner timing helpers cast to BannerAdapterBase, so another adapter type throws
        // ClassCastException.
        return ((BannerAdapterBase) adapter).getBannerFailTime();
    }

    /**
     * 刷新时间
     */
    private int getRefreshTime(BaseAdAdapter adapter) {
        return ((BannerAdapterBase) adapter).getBannerRefreshTime();
    }

    /**
     * 是否为高内存平台广告
     */
    private boolean isHighMemory(BaseAdAdapter adapter) {
        // The instanceof test already excludes null and non-banner adapters, which always return
        // false.
        if (isHighMemorySDK && adapter != null && adapter instanceof BannerAdapterBase)
            return ((BannerAdapterBase) adapter).isHighMemoryBanner();
        return false;
    }

    /**
     * 初始化
     *
     * @param appContext 应用程序上下文
     */
    @Override
    public void init(Context appContext) {
        // A Handler built with no arguments binds to the calling thread's Looper and throws if
        // that thread has none.
        mHandler = new Handler();
        super.init(appContext);
    }

    /**
     * 判断 bid 平台是否竞胜
     */
    public boolean isBidWin(BaseAdAdapter adapter) {
        // Same price test as isBannerBidWin, without the loaded check. On a waterfall win the
        // losing bid details are recorded on the inherited adapter field, not on the parameter.
        if (!isSuccessBidAd()) {//bid 请求调用结束或失败
            saveWinnerPrice(adapter.getAdPrice());
            return false;
        }
        BaseAdAdapter bidWinAdapter = getBidWinAdapter();
        if (bidWinAdapter == null || bidWinAdapter.getAdPrice() <= 0) {
            saveWinnerPrice(adapter.getAdPrice());
            return false;
        }
        /*bid 平台成功(win) bid平台*/
        int winPlat = bidWinAdapter.getAdPlatId();
        /*bid 平台成功(win) bid平台价格*/
        double winPrice = bidWinAdapter.getAdPrice();
        /*己方失败平台*/
        int losePlat = adapter.getAdPlatId();
        /*己方失败平台价格*/
        double losePrice = adapter.getAdPrice();

        if (winPrice > losePrice) {
            AdsLogger.LogDByDebug(" Bidding win bidPlat: " + winPlat + " bidPrice:" + winPrice);
            /*记录失败平台及价格*/
            if (losePrice > bidWinAdapter.getLosePrice()) {
                bidWinAdapter.setLosePrice(losePrice);
                bidWinAdapter.setLosePlat(losePlat);
            }
            return true;
        } else {
            AdState = STATE_WATERFALL_WIN;
            AdsLogger.LogDByDebug(" Wtf win wtfPlat: " + losePlat + " wtfPrice:" + losePrice);
            if (this.adapter != null) {
                this.adapter.setLosePlat(winPlat);
                this.adapter.setLosePrice(winPrice);
            }
            saveWinnerPrice(losePrice);
            return false;
        }

    }

    /**
     * 是否存在缓存的banner
     */
    private boolean isCacheBanner() {
        if (cacheBannerAdapter != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 记录竞价和轮转竞胜的平台和价格
     */
    public void saveWinnerPrice(double price) {
        // Overwritten by every comparison. runRequestBannerBid and runRequestBid report this value
        // before resetting it.
        bidWinPrice = price;
    }

    /**
     * Starts a fresh banner round on bannerReqTimer, with setDefault rebuilding the working list.
     */
    public void loadWfBanner() {
        bannerReqTimer.execute(new Runnable() {
            @Override
            public void run() {
                cacheBannerAdTask.setDefault();
                cacheBannerAdTask.run();
            }
        });
    }

    /**
     * For banners nothing is requested here: pending refreshes are removed, auto-refresh is
     * enabled and the cached banner is shown or a show is marked as waiting. Any other type gets a
     * new executor and RequestTask.
     */
    public void startRequestAd(int count) {
        nativeReqCount = count;

        // An empty adapter list fails at once, before the config check.
        if (adapters == null || adapters.size() == 0) {
            AdsLogger.LogDByDebug("无适配器");
            notifyReceiveAdFailed("无适配器");
            return;
        }
        if (config == null) {
            return;
        }
        // Banner handling runs on bannerReqTimer, so it must already be assigned.
        if (config.adzType == AdConfigParser.ADS_TYPE_BANNER) {
            bannerReqTimer.execute(new Runnable() {
                @Override
                public void run() {
                    cacheBannerAdTask.removeBannerRefreshTask();
                    cacheBannerAdTask.setAutoRefresh(true);
                    showCacheBanner();
                }
            });
        } else {
            if (reqTimer != null) {
                reqTimer.shutdownNow();
                reqTimer = null;
            }
            // One thread, so waterfall steps resubmitted by callbacks run one at a time.
            reqTimer = Executors.newScheduledThreadPool(1);
            if (task != null) {
                task = null;
            }
            task = new RequestTask();
            task.setReqCount(count);
            reqTimer.execute(task);//开始请求
        }

    }


    @Override
    public abstract BaseAdAdapter newDAUAdsdapter(Class<?> adpaterClass, AdPlatConfig adPlatConfig);

    /**
     * 获取父容器的RootView
     *
     * @return
     */
    public View getBannerRootView() {
        // Subclasses return the container for the ad view; this default gives null.
        return null;
    }


    public abstract void notifyReceiveAdFailed(String s);

    /**
     * The bid config is set even when no network stops the request.
     */
    public void startRequestBid() {
        setBidConfig();
        if (AdsNetController.getInstance().isStopRequestWithNoNet()) {
            AdsLogger.LogDByDebug(" wtf noNet stop bidding ");
            return;
        }
        setRequestBid();
    }

    /**
     * The previous result is reported only if a price exists and canNotifyBidResult allows it.
     * Then the price is reset and a new bid round is requested. Without network, isStartRequestBid
     * is cleared so a later round can try again.
     */
    private void runRequestBannerBid() {
        isCacheNonIntegratedBidBanner = false;
        lastcheckBannerRequestCompleteTime = System.currentTimeMillis();
        if (bidWinPrice > 0 && canNotifyBidResult()) {//通知bid 结果
            notifyBidResult(AdState == STATE_BIDDING_WIN, bidWinPrice);
        }
        bidWinPrice = 0;
        setBidConfig();
        AdsLogger.LogDByDebug("runRequestBannerBid  ");
        if (AdsNetController.getInstance().isStopRequestWithNoNet()) {
            AdsLogger.LogDByDebug("runRequestBannerBid  wtf noNet stop bidding ");
            isStartRequestBid = false;
            return;
        }
        setRequestBid();
    }

    /**
     * For adzType 0 the delay is banRefreshTime minus bidAdvanceTime, each converted with
     * PriceFormatter.toLong and clamped at 0: values of 30 and 5 give 25 seconds. Other types, and
     * a null config, use 3.
     */
    private double getStartRequestBidAdvanceTime() {
        if (config == null) return 3;
        if (config.adzType == 0) {
            return Math.max((double) PriceFormatter.toLong(((BannerConfig) config).banRefreshTime)
                    - PriceFormatter.toLong(((BannerConfig) config).bidAdvanceTime), 0.0);
        } else {
            return 3;
        }
    }

    /**
     * The previous result is always reported when a price exists. adzType 2 stops there without
     * resetting the price; the others start a new bid round after the advance delay in
     * milliseconds.
     */
    private void runRequestBid() {
        double sec = getStartRequestBidAdvanceTime();
        if (bidWinPrice > 0) {
            notifyBidResult(AdState == STATE_BIDDING_WIN, bidWinPrice);
        }
        if (config.adzType == 2) return;
        bidWinPrice = 0;
        setBidConfig();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdsLogger.LogDByDebug("runRequestBid  ");
                if (AdsNetController.getInstance().isStopRequestWithNoNet()) {
                    AdsLogger.LogDByDebug(" wtf noNet stop bidding ");
                    return;
                }
                setRequestBid();
            }
        }, PriceFormatter.toLong(sec * 1000));
    }

    public void setHighMemorySDK(boolean isHighMemorySDK) {
        this.isHighMemorySDK = isHighMemorySDK;
    }

    /**
     * banner 请求状态
     */
    enum BannerRequestStatus {
        /**
         * LOAD means results only fill the cache, SHOW means a display is waiting for the next
         * cached banner.
         */
        LOAD, SHOW;

        /**
         * Overloads equals for AdsBidType by comparing ordinals; it does not override
         * Object.equals.
         */
        public boolean equals(AdsBidType name) {
            return this.ordinal() == name.ordinal();
        }
    }
}

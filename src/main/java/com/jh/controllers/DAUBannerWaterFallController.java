/*
 * Drives banner ads down two paths: a waterfall that tries configured platforms one at a time on a
 * single-thread scheduler, and a bid round started through the parent class. loadBanner starts
 * both; BannerRequestTask picks platforms from a working copy of the config list, lowest priority
 * value first with weighted random ties, and pauses when an adapter accepts a request, ends on a
 * live cache, or ends when the list runs out. notifyWFReqCallBack resumes the same task after a
 * failed request. showCacheBanner puts the best cached banner on screen, then posts a delayed
 * reload and a refresh that calls it again, both on mHandler. When both paths finish with nothing
 * requested or cached, a reload is posted with a doubling delay.
 */
package com.jh.controllers;

import android.content.Context;
import android.view.View;

import ad.controller.DAUBannerBidController;

import ads.config.AdConfigParser;
import ad.config.AdPlatConfig;

import app.ads.AdsLogger;
import app.ads.AdsNetController;
import app.ads.AdsUtil2;
import app.ads.NumCountManager;
import app.device.PriceFormatter;

import com.synovan.adapters.BannerAdapterBase;
import com.synovan.adapters.BaseAdAdapter;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * banner横幅 开启瀑布流和竞价 的控制类
 */
public abstract class DAUBannerWaterFallController extends DAUBannerBidController {

    //轮询结束，且所有流量的请求&缓存list为空的次数，用于计算等待时长 累计翻倍
    private long allRequestFailCount = 0;

    //展示期间banner请求延时时长
    private final long SHOW_LOAD_DELAY_TIME = 3000;

    //是否去设过请求Runnable
    private volatile boolean hasPostLoadRunnable = false;

    //全部请求失败后延时发起的横幅请求 间隔2秒 4秒 8秒 依次类推
    private Runnable LoadRunnable= new Runnable() {
        @Override
        public void run() {
            log("横幅请求开始");
            // Cleared before loadBanner so that checkBannerAllRequestFail, which refuses to post
            // while this flag is set, can schedule another retry if this round also fails.
            hasPostLoadRunnable = false;
            loadBanner();
        }
    };

    /**
     * Posts without removing an earlier LoadRunnable; its caller only gets here while
     * hasPostLoadRunnable is false, which keeps a second backoff retry from being queued.
     */
    private void putBannerAllRequestFailLoadRunnable(long duration){
        log("putBannerAllRequestFailLoadRunnable delayRequest " + duration);

        hasPostLoadRunnable = true;
        mHandler.postDelayed(LoadRunnable,duration);
    }

    /**
     * 横幅一直在展示 加载发起的处理
     */
    private void putBannerShowLoadRunnable() {
        log("putBannerShowLoadRunnable");
        // Replaces any pending LoadRunnable, such as a backoff retry with a long delay, with one
        // that fires 3000 ms after the banner is shown.
        mHandler.removeCallbacks(LoadRunnable);
        hasPostLoadRunnable = true;
        mHandler.postDelayed(LoadRunnable,SHOW_LOAD_DELAY_TIME);
    }

    private boolean isRequestAndLoadBannerEmpty(){
        // True only when no adapter is waiting on a request and nothing is cached, so neither path
        // has anything left to show.
        return (requestBannerPlatIdAdapters.isEmpty() && cacheBannerAdapters.isEmpty());
    }

    enum BannerRequestStatus{
        LOAD,
        SHOW;

        /**
         * Matches by declaration position: LOAD equals the first AdsBidType constant and SHOW the
         * second, whatever their names.
         */
        public boolean equals(AdsBidType adsBidType){
            return this.ordinal() == adsBidType.ordinal();
        }
    }
    /**
     * Set by loadWfBanner and cleared when the task runs out of platforms, meets a still-valid
     * cache, or an adapter reports success; while set, loadWfBanner ignores new calls.
     */
    private volatile boolean isWFBannerRequesting =false;//是否正在请求中 只负责历史的瀑布流轮询
    private ScheduledExecutorService bannerWFRequestUtil = null;
    private BannerRequestTask bannerWFRequestTask = null;
    /**
     * SHOW means the last showCacheBanner found nothing to display, so checkNeedShowBanner should
     * display the next banner that arrives; LOAD means a banner was placed or the banner was
     * closed.
     */
    private BannerRequestStatus bannerRequestStatus = BannerRequestStatus.LOAD;//当前状态

    /**
     * The task and executor stay null until init, so loadWfBanner and notifyWFReqCallBack must not
     * be called before it.
     */
    public DAUBannerWaterFallController() {
        bannerWFRequestUtil = null;
        bannerWFRequestTask = null;
    }

    @Override
    public void init(Context ctx) {
        // BannerRequestTask copies config.adPlatDistribConfigs in its constructor, so config must
        // already be set when init runs.
        bannerWFRequestTask =new BannerRequestTask();
        bannerWFRequestUtil = Executors.newSingleThreadScheduledExecutor();
        super.init(ctx);
    }

    @Override
    public void checkBannerAllRequestFail() {
        // Fires only when no retry is already posted, neither the waterfall nor the bid request is
        // running, and nothing is requesting or cached.
        if (!hasPostLoadRunnable && isBannerRotationRequestEnd() && isRequestAndLoadBannerEmpty() ) {
            log("checkBannerAllRequestFail 轮转全败 需要拉起请求");
            allRequestFailCount+=1;

            // The delay doubles with each failure: count 1 gives 2000 ms, 2 gives 4000 ms, 3 gives
            // 8000 ms; this method never lowers the count, only setAllRequestFailCount does.
            long delayRequest = (long) (Math.pow(2,allRequestFailCount) *1000) ; //多方式2倍处理

            putBannerAllRequestFailLoadRunnable(delayRequest);
        }
    }

    public void loadBanner() {
        log("loadBanner");

        // checkBannerAllRequestFail waits until both paths started here have cleared their
        // requesting flags.
        loadWfBanner();//发起瀑布流预加载

        startRequestBid();//发起竞价操作 父类定期请求竞价
    }

    /**
     * 请求瀑布流的广告
     */
    public void loadWfBanner(){
        log("loadWfBanner isWFBannerRequesting " + isWFBannerRequesting);
        // Without this guard a second call would reset the shared task's platform list in the
        // middle of a round.
        if (isWFBannerRequesting) {//正在请求 就不用再次发起请求
            return;
        }

        isWFBannerRequesting = true;
        // Every task step runs on the single executor thread, one at a time, starting 500 ms after
        // this call.
        bannerWFRequestUtil.schedule(new Runnable() {
            @Override
            public void run() {
                // Each new round starts from a fresh copy of the full platform list; later steps
                // of the same round consume that copy.
                bannerWFRequestTask.setDefault();//设置默认值
                bannerWFRequestTask.run();
            }
        },500, TimeUnit.MILLISECONDS);
    }

    /**
     * 具体底层SDK回调的逻辑  瀑布流开始渲染下一个
     * @param isSuccess 回调成功还是失败
     */
    public void notifyWFReqCallBack(boolean isSuccess){
        log("notifyWFReqCallBack success " + isSuccess);
        if (isSuccess) {
            isWFBannerRequesting = false;//请求成功 结束瀑布流轮询
        } else {
            // On failure the same task resumes without setDefault, so it continues with the
            // platforms not yet tried in this round.
            bannerWFRequestUtil.execute(bannerWFRequestTask);
        }
    }

    /**
     * Pairs a chosen platform config with the adapter class found for its platform id;
     * BannerRequestTask builds the adapter from that class.
     */
    class PlatAdapterConfig{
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

    /**
     * 请求条件的判断
     */
    private boolean canRequestWFBanner(PlatAdapterConfig platAdapterConfig){
        int platId = platAdapterConfig.adPlatConfig.platId;
        // A platform whose request is still in flight is not requested a second time.
        if (requestBannerPlatIdAdapters.containsKey(platId)) {//正在请求中的适配器
            log("跳过请求 正在请求中的适配器 " + platId);
            return false;
        }

        if (isSkipShowWfAdapter(platAdapterConfig)) {
            log("跳过请求 正在有效展示期内的banner " + platId);
            return false;
        }

        // Enforces the platform's minimum request interval reqInter for this ad zone; reqInter is
        // truncated to int in canBannerReqInter.
        if (!canBannerReqInter(platAdapterConfig.adPlatConfig,config.adzId)) {
            log("请求间隔不足 " + platId);
            return false;
        }

        if (!NumCountManager.getInstance().canReqMaxNum(config,platAdapterConfig.adPlatConfig.timesLimit,platId)) {
            log("请求or返回or展示or点击，超过上限 " + platId);
            return false;
        }
        return true;
    }

    public boolean canBannerReqInter(AdPlatConfig adPlatConfig,String adzId){
        return AdsUtil2.getInstance().canReqInterAd(adPlatConfig.platId, AdConfigParser.ADS_TYPE_BANNER, adzId,(int) adPlatConfig.reqInter);
    }

    /**
     * 判断是否跳过本次平台 用于轮转器跳过本次处理
     * @param platAdapterConfig
     * @return 是否不再展示 正在展示的内容
     */
    private boolean isSkipShowWfAdapter(PlatAdapterConfig platAdapterConfig){
        // Skips requesting the platform whose non-bid banner is on screen, cannot preload another,
        // and is still inside its refresh window; platform ids are compared after getRealPlatId
        // folding.
        return showBannerAdapter != null &&//有横幅正在展示 且
                !showBannerAdapter.isBidding() &&//该横幅不是竞价 且
                !showBannerAdapter.canShowOrCacheLoad() &&//本次展示广告 不能 再次预加载下一次了
                (getRealPlatId(showBannerAdapter.getAdPlatId()) == getRealPlatId(platAdapterConfig.adPlatConfig.platId)) &&//该横幅平台为本次请求平台
                System.currentTimeMillis() - showBannerAdapter.getShowBannerTime() < getRefreshTime(showBannerAdapter);//该横幅的展示时长 还未过期
    }

    private int getRealPlatId(int platId){
        // Ids above 10000 lose their last two digits, so 12345 and 12399 both compare as 123,
        // while 9999 stays 9999.
        return platId > 10000 ? platId/100 : platId;
    }

    /**
     * 获取刷新时长
     * @param bannerAdapterBase
     * @return
     */
    private int getRefreshTime(BaseAdAdapter bannerAdapterBase){
        // The adapter must be a BannerAdapterBase or the cast throws; the value serves in
        // milliseconds both as the on-screen window in isSkipShowWfAdapter and as the refresh
        // delay in showCacheBanner.
        return ((BannerAdapterBase) bannerAdapterBase).getBannerRefreshTime();
    }

    public abstract void notifyReceiveAdFailed(String msg);

    @Override
    public abstract BaseAdAdapter newDAUAdsdapter(Class<?> adapter,AdPlatConfig adPlatConfig);

    /**
     * 检查是否需要展示
     */

    public void checkNeedShowBanner(){
        // Acts only in SHOW, which showCacheBanner leaves set when it had nothing to display; the
        // pending refresh is removed so the banner is not swapped twice.
        if (bannerRequestStatus == BannerRequestStatus.SHOW) {
            log("checkNeedShowBanner true");

            removeShowCacheBannerRunnable();
            showCacheBanner();
        }
    }

    /**
     * 关闭横幅 标记为加载状态 并移除定时刷新的Runnable
     */
    public void close(){
        log("close");
        // Only the refresh runnable is cancelled; a pending LoadRunnable stays queued.
        setBannerRequestStatus(BannerRequestStatus.LOAD);
        removeShowCacheBannerRunnable();
    }

    /**
     * 设置横幅状态
     * @param requestStatus
     */
    public void setBannerRequestStatus(BannerRequestStatus requestStatus){
        bannerRequestStatus = requestStatus;
    }

    /**
     * 横幅间隔刷新显示
     */
    private Runnable showCacheBannerRunnable =new Runnable() {
        @Override
        public void run() {
            // A successful show posts this runnable again, so the banner keeps swapping at each
            // banner's refresh time until the runnable is removed.
            showCacheBanner();
        }
    };

    private void putRefreshBannerRunnable(long duration){
        log("putRefreshBannerRunnable refreshTime " + duration);
        mHandler.postDelayed(showCacheBannerRunnable,duration);
    }

    /**
     * 移除开启的定时刷新的Runnable
     */
    private void removeShowCacheBannerRunnable(){
        log("removeShowCacheBannerRunnable");

        mHandler.removeCallbacks(showCacheBannerRunnable);
    }

    public void setAllRequestFailCount(long allRequestFailCount) {
        this.allRequestFailCount = allRequestFailCount;
    }


    public void startRequestBid(){//开始走竞价
        // The bid configuration is applied before bid polling begins.
        setBidConfig();//设置竞价配置
        setRequestBid();//开始轮询竞价
    }

    /**
     * 切换横幅显示 process：1、尝试展示最优预加载 2、把展示adapter换成最优 3、记录展示时间，预缓冲下一个 4、设置刷新时长刷新
     */
    public void showCacheBanner() {
        log(" showCacheBanner cacheBannerAdapters size " + cacheBannerAdapters.size());
        // Set first so that if nothing can be shown the state stays SHOW, and checkNeedShowBanner
        // will display the next banner that becomes available.
        setBannerRequestStatus(BannerRequestStatus.SHOW);
        reportRotaRequestAd();

        if (cacheBannerAdapters.size() > 0){//存在预加载过的横幅缓存 进行展示
            //设置并且展示横幅
            BaseAdAdapter bestPriceCacheBanner = getTryShowBestPriceCacheBanner();
            log("showCacheBanner bestPriceCacheBanner " + bestPriceCacheBanner);

            if (bestPriceCacheBanner != null) {
                setBannerRequestStatus(BannerRequestStatus.LOAD);

                // Removed by platform id so the banner now on screen cannot be picked again from
                // the cache.
                cacheBannerAdapters.remove(bestPriceCacheBanner.getAdPlatId());
                reportRotaRequestAdSuccess();

                if (bestPriceCacheBanner.isBidding()) {
                    // Only bid adapters are told that their price won.
                    bestPriceCacheBanner.notifyBidPriceHeigh();
                }

                setSelectBannerShowAdapter(bestPriceCacheBanner);

                // The show time recorded here is what isSkipShowWfAdapter measures against the
                // refresh time.
                bestPriceCacheBanner.adsOnAdTimeOutShowNewEvent(0);//标记展示成功 记录展示时间

                bestPriceCacheBanner.switchRootView(getBannerRootView());//切换底层rootview
                bestPriceCacheBanner.startShowAd();//开始展示

                // The next load is started 3000 ms after this banner appears, so a replacement can
                // be cached before the refresh fires.
                putBannerShowLoadRunnable();//延时去请求横幅

                //设置刷新
                putRefreshBannerRunnable(getRefreshTime(bestPriceCacheBanner));

            } else {
                // The picker returned nothing although the cache was not empty; this counts as a
                // failed rotation at the current time.
                reportRotaRequestAdFail(System.currentTimeMillis());
            }
        } else {//未有缓存的横幅
            reportRotaRequestAdFail(System.currentTimeMillis());//结束
        }
    }

    /**
     * Subclasses override this; with the default, switchRootView receives null.
     */
    public View getBannerRootView() {//瀑布流横幅 是需要获取底层输入的 由子类实现 默认为空
        return null;
    }


    /**
     * 定义个轮转器类，实现Runnable接口
     */
    class BannerRequestTask implements Runnable {
        /**
         * The round's working list; entries are removed as they are picked, so each platform is
         * tried at most once per round.
         */
        private List<AdPlatConfig> adPlatDistribConfigs = null;

        public BannerRequestTask() {
            setDefault();
        }

        private void setDefault() { //设置初始值
            // Only the copy is consumed; config.adPlatDistribConfigs itself is left untouched.
            adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<>( config.adPlatDistribConfigs));
        }

        @Override
        public void run() {
            PlatAdapterConfig adPlatAdapterConfig = getAdpaterRotate(adPlatDistribConfigs);//获取下一个轮询节点
            // With no network the round ends as if every platform were used up, which also lets
            // the backoff retry start.
            if (AdsNetController.getInstance().isStopRequestWithNoNet()) {//处于无网络状态 不继续轮询 也不再预缓存
                AdsLogger.LogDByDebug(" wtf run with on net  ");
                adPlatAdapterConfig = null;//模拟全部请求失败 处理
            }
            if (adPlatAdapterConfig == null) {//adPlatConfig为空 全部结束轮询
                isWFBannerRequesting = false;
                log("WF stop request adPlatAdpaterConfig " + adPlatAdapterConfig);
                checkBannerAllRequestFail();//返回配置为空的情况
                return;
            }

            int adPlatId = adPlatAdapterConfig.adPlatConfig.platId;
            BaseAdAdapter bannerCacheAdapter = cacheBannerAdapters.get(adPlatId);//获取预缓存
            // An unexpired cache ends the whole round, not just this platform: the flag clears and
            // no further platforms are tried.
            if (bannerCacheAdapter !=null && !bannerCacheAdapter.isReachMaxCacheTime()) {//该平台存在预加载 且未达到最大缓冲时间
                log("跳过请求已缓冲平台：" + bannerCacheAdapter.getAdPlatId() + " wf已缓冲 不再发起 后续请求");
                isWFBannerRequesting = false;
                return;
            }

            if (!canRequestWFBanner(adPlatAdapterConfig)) {//判断是否可请求横幅 继续外层轮询
                // Recursion moves to the next platform; its depth is bounded by the list size
                // because each pick removes an entry.
                run();
                return;
            }

            //进行请求 清空原来的缓存
            if (bannerCacheAdapter !=null && !bannerCacheAdapter.canShowOrCacheLoad()) {//原来已经存在预缓存 但不可加载
                // A cached banner that can no longer be shown is dropped so the new load can take
                // its slot.
                cacheBannerAdapters.remove(adPlatId);//移除原有的缓存 加载新的就预缓存
            }

            BaseAdAdapter baseAdAdapter = newDAUAdsdapter(adPlatAdapterConfig.adpaterClass, adPlatAdapterConfig.adPlatConfig);//创建适配器
            // skipOutTime is in seconds and is converted to milliseconds, so 2.5 becomes 2500.
            baseAdAdapter.setReqOutTime(PriceFormatter.toInt(config.skipOutTime * 1000.0,3000));
            // Registered before handle so canRequestWFBanner and isRequestAndLoadBannerEmpty see
            // it as in flight; removed again if handle declines.
            requestBannerPlatIdAdapters.put(baseAdAdapter.getAdPlatId(),baseAdAdapter);

            if (baseAdAdapter.handle(0)) {
                // After an accepted request the task stops here; the round resumes only when the
                // adapter reports back through notifyWFReqCallBack.
                baseAdAdapter.setNumCount(0);
            } else {
                requestBannerPlatIdAdapters.remove(baseAdAdapter.getAdPlatId());
                run();//继续轮询下一个平台
            }
        }
    }

    /**
     * 参考adsectioncontroller的轮询器去编写
     * @param adPlatDistribConfigs
     * @return
     */
    private PlatAdapterConfig getAdpaterRotate(List<AdPlatConfig> adPlatDistribConfigs){
        AdPlatConfig rotaPlatConfig = getRotaPlatConfig(adPlatDistribConfigs);
        return getPlatAdapterConfig(adPlatDistribConfigs, rotaPlatConfig);
    }

    private PlatAdapterConfig getPlatAdapterConfig(List<AdPlatConfig> adPlatDistribConfigs, AdPlatConfig rotaPlatConfig) {
        Class<?> adpaterClass = null;
        PlatAdapterConfig result = null;
        if (rotaPlatConfig !=null) {
            adpaterClass = getClassByAdPlatId(rotaPlatConfig.platId);
            if (adpaterClass != null) {//找到适配器 才返回
                // Removed whether or not a class is found, so the same config cannot be picked
                // twice in one round.
                adPlatDistribConfigs.remove(rotaPlatConfig);
                result = new PlatAdapterConfig(adpaterClass,rotaPlatConfig);
            } else {
                adPlatDistribConfigs.remove(rotaPlatConfig);
                if (adPlatDistribConfigs.size() > 0) {
                    // A platform with no adapter class is skipped for the next pick; null comes
                    // back once the list is empty.
                    result = getAdpaterRotate(adPlatDistribConfigs);
                }
            }
        }
        return result;
    }

    //获取轮询流量 先按优先级筛选 同优先级再按权重随机
    private AdPlatConfig getRotaPlatConfig(List<AdPlatConfig> adPlatDistribConfigs){
        AdPlatConfig adPlatConfig = null;
        // A null or empty list returns null, which ends the waterfall round.
        if (adPlatDistribConfigs == null || adPlatDistribConfigs.size()==0) {
            return adPlatConfig;
        }

        //如果只剩下一个流量 则选择这个流量
        if (adPlatDistribConfigs.size() == 1) {//如果只剩余 一个流量 返回该流量
            adPlatConfig = adPlatDistribConfigs.get(0);
        } else if (adPlatDistribConfigs.size() > 1){//存在多个流量时，权重分配逻辑
            //先比较优先级 有多个相同的优先级时 再去判断权重
            int minPriority = adPlatDistribConfigs.get(0).priority;//初始化最小优先级
            List<AdPlatConfig> minList = new ArrayList<>();
            minList.add(adPlatDistribConfigs.get(0));
            // Weights are percent times 100, truncated to int, so a percent of 0.255 counts as 25.
            int minWeight = (new Double(adPlatDistribConfigs.get(0).percent*100)).intValue();//初始化最小权重总和

            for (int i = 1; i < adPlatDistribConfigs.size(); i++) {//处理优先级集合 同优先级则加入集合 记录权重总和作为后续随机值的最大值
                int priority = adPlatDistribConfigs.get(i).priority;
                // A smaller priority value wins: for priorities 2, 1, 1 the last two form minList
                // and minWeight is the sum of their weights.
                if (priority < minPriority) {
                    minList.clear();
                    minList.add(adPlatDistribConfigs.get(i));//先清除原来的优先级对象 再设置当前较小的优先级对象
                    minPriority = priority;//更新最高优先级

                    minWeight = (new Double(adPlatDistribConfigs.get(i).percent*100)).intValue();//有比以前更优级 【优先级集合更新为该优先级 随机值的最大值也更新为该优先级流量的权重】
                } else if (priority == minPriority) {
                    minList.add(adPlatDistribConfigs.get(i));
                    minWeight += (new Double(adPlatDistribConfigs.get(i).percent*100)).intValue();//在添加到同优先级集合 记录总权重(取整的最大随机值)

                }
            }

            if (minList.size() == 1) {//如果只有一个最高优先级 则为该流量
                adPlatConfig = minList.get(0);
            } else if (minList.size() > 1) {//有不止一个的最高优先级
                // When the sum is 0, as when every tied entry has a weight under 0.01, no draw is
                // made and the last tied entry is taken. Example: weights 30 and 70 → draws 0–29
                // pick the first, 30–99 pick the second.
                int randomFixedNum = minWeight > 0 ? new Random().nextInt(minWeight) : 0;//取权重总和为最大值
                int currentWeight = 0;
                //逐个获取流量配置
                for (int j = 0; j < minList.size(); j++){
                    adPlatConfig = minList.get(j);
                    //根据流量分配计算流量权重
                    int currentPriority = new Double(adPlatConfig.percent * 100 ).intValue();
                    currentWeight += currentPriority;
                    // Running totals are compared with the draw; the first entry whose total
                    // exceeds it is chosen, and if none does the last tied entry stays selected.
                    if (randomFixedNum < currentWeight) {
                        //符合筛选条件
                        break;
                    }
                }
            }
            minList.clear();
        }
        return adPlatConfig;
    }



    /**
     * 判断瀑布流和竞价的横幅请求是否都已结束
     * @return
     */
    private boolean isBannerRotationRequestEnd(){
        // The rotation counts as ended only when both the waterfall and the bid request are idle.
        return !isWFBannerRequesting && !isBidBannerRequesting;
    }

    private void log(String info) {
        AdsLogger.LogDByDebug("DAUBannerBaseBidController " + info);
    }

}

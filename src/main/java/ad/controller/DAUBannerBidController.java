/*
 * Runs banner header bidding: each bid platform config becomes an adapter and is sorted into one
 * of four groups (C2S that request and load together, C2S that do not, BKS and S2S), and the
 * groups are started after fixed delays on a single-thread scheduler. BKS and S2S groups go
 * through one RemoteBidRequester auction each. Its callback feeds results to adapters, compares
 * each price with this round's best bid and the best cached banner price, and schedules real loads
 * 500 ms apart. requestBannerPlatIdAdapters (in flight), cacheBannerAdapters (loaded) and
 * showBannerAdapter (on screen) together decide which platforms may be asked again. setBidConfig
 * must run before setRequestBid, or isNoBidConfig ends every round at once.
 */
package ad.controller;

import app.device.PriceFormatter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.synovan.adapters.BaseAdAdapter;
import com.utils.AdsBidType;
import app.ads.AdsLogger;
import app.ads.AdsNetController;
import ad.config.AdBase;
import ad.config.BannerConfig;
import ad.config.AdPlatConfig;
import ad.config.BidPlatConfig;
import bidding.BidRequest;
import bidding.BidResult;
import bidding.remote.AuctionCallback;
import bidding.remote.RemoteBidRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DAUBannerBidController extends BaseBidController {


    /**
     * Joined with AdType in log() to prefix every log line.
     */
    public final String TAG = "DAUBannerBaseBidController ";
    /**
     * Spacing between real loads scheduled after one remote auction; three winners in a row are
     * scheduled at 0, 500 and 1000 ms.
     */
    private final int GRADIENT_INTERVAL_TIME = 500;  //真实请求间隔 ms
    /**
     * A single thread runs the delayed group starts and the real loads, so those tasks never
     * overlap each other.
     */
    private ScheduledExecutorService timeThreadPool = Executors.newSingleThreadScheduledExecutor();

    /**
     * Platforms whose bid or load is in flight, keyed by platform id; canRequestBidBanner refuses
     * any id found here, and zero-price or losing adapters are removed so a later round can ask
     * them again.
     */
    public ConcurrentHashMap<Integer, BaseAdAdapter> requestBannerPlatIdAdapters = new ConcurrentHashMap<>();

    /**
     * Loaded banners waiting to be shown, keyed by platform id; their highest price is the bar
     * special-floor bids must reach, and expired or already-compared entries are evicted in
     * canRequestBidBanner.
     */
    public ConcurrentHashMap<Integer, BaseAdAdapter> cacheBannerAdapters = new ConcurrentHashMap<>();

    /**
     * Set by setSelectBannerShowAdapter and read by isSkipBidBannerRequest; volatile so the latest
     * banner is seen from the scheduler thread.
     */
    public volatile BaseAdAdapter showBannerAdapter = null;

    /**
     * Null until setBidConfig copies config.bidPlatVirIds; isNoBidConfig treats null or empty as
     * nothing to bid.
     */
    private List<BidPlatConfig> bidConfigs = null;

    public Handler mHandler = null;

    /**
     * Set false when a BKS auction starts and true at the end of its callback; while false, a new
     * round clears its BKS group, so one BKS auction runs at a time.
     */
    private boolean isBKSBack = true; // bks组请求回来才可继续发起新的请求
    /**
     * Same gate for the S2S auction, used by startRequestS2SBannerBid and startS2SRemoteBid.
     */
    private boolean isS2SBack = true; // s2s组请求回来才可继续发起新的请求

    /**
     * 标志banner Bidding 是否正在请求 true 正在请求
     */
    public volatile boolean isBidBannerRequesting = false;

    /**
     * Auction timeout passed to RemoteBidRequester; setBidRequestConfig multiplies it by 1000 for
     * each adapter's request timeout, so 10 becomes 10000.
     */
    public double mBidRequestOutTime=  10d;



    /**
     * Ends a round: clearing the flag lets setRequestBid start another. It runs once the groups
     * are dispatched, not when remote auctions answer, which the BKS and S2S gates cover.
     */
    private void bidRequestFinish(){
        log(" bidRequestFinish ");
        setBidBannerRequesting(false);
        checkBannerAllRequestFail();
    }

    /**
     * Empty here; it is the hook each round end reaches through bidRequestFinish.
     */
    public void checkBannerAllRequestFail() {
    }


    /**
     * True if there is no ad config, setBidConfig has not supplied bid configs yet, or the list is
     * empty.
     */
    public boolean isNoBidConfig(){
        if (null == config || null == bidConfigs || bidConfigs.size() == 0){
            return  true;
        }
        return  false;
    }



    public void initBid(Context context){
        log("initBid");
    }


    /**
     * Starts one bidding round. A round already running makes this return; both early exits go
     * through bidRequestFinish so the flag set below is cleared again.
     */
    public void setRequestBid(){
        log("startRequestBid isBidBannerRequesting "+isBidBannerRequesting);
        if (isBidBannerRequesting){
            return;
        }

        setBidBannerRequesting(true);

        if(AdsNetController.getInstance().isStopRequestWithNoNet()){
            log("No Net stop bidding bid 请求结束");
            bidRequestFinish();
            return;
        }

        if (isNoBidConfig()){
            log("无 bidding 配置 bid 请求结束");
            bidRequestFinish();
            return;
        }

        log("开始 请求 bidding ");
        // Group starts are only scheduled here, so reportBidderRequest runs before any adapter has
        // been asked.
        startRequestBannerBid();
        reportBidderRequest();
    }

    /**
     * Four maps are built fresh per round and handed to the scheduled tasks. With whole C2S
     * adapters present they start at 2000 ms and the other groups at 4000 ms; without them the
     * other groups start at 2000 ms.
     */
    private void startRequestBannerBid() {
        final ConcurrentHashMap<Integer, BaseAdAdapter> mBKSBidPlatIdAdapters = new ConcurrentHashMap<>();
        final ConcurrentHashMap<Integer, BaseAdAdapter> mS2SBidPlatIdAdapters = new ConcurrentHashMap<>();
        final ConcurrentHashMap<Integer, BaseAdAdapter> mC2SBidWholePlatIdAdapters = new ConcurrentHashMap<>();
        final ConcurrentHashMap<Integer, BaseAdAdapter> mC2SBidNoWholePlatIdAdapters = new ConcurrentHashMap<>();
        setBidRequestConfig(mBKSBidPlatIdAdapters, mS2SBidPlatIdAdapters, mC2SBidWholePlatIdAdapters, mC2SBidNoWholePlatIdAdapters);

        // Whole C2S adapters are sent first in their own task; the other three groups share the
        // second task.
        boolean canRequestWholeBid = !mC2SBidWholePlatIdAdapters.isEmpty();
        boolean canRequestNoWholeBid = !(mBKSBidPlatIdAdapters.isEmpty() && mS2SBidPlatIdAdapters.isEmpty() && mC2SBidNoWholePlatIdAdapters.isEmpty());

        int secondDelay = 2 * 1000;
        if (canRequestWholeBid) {
            timeThreadPool.schedule(new Runnable() {
                @Override
                public void run() {
                    log("一体请求开始");
                    startRequestC2SBannerBid(mC2SBidWholePlatIdAdapters);
                    // If no other group exists this task is the last one, so it ends the round
                    // itself.
                    if (!canRequestNoWholeBid) {
                        bidRequestFinish();
                    }
                }
            }, 2000, TimeUnit.MILLISECONDS);
            // Pushes the second task back so it runs 2 s after the whole C2S group.
            secondDelay = 4000;
        }

        if (canRequestNoWholeBid) {
            timeThreadPool.schedule(new Runnable() {
                @Override
                public void run() {
                    log("非一体请求开始");
                    startRequestC2SBannerBid(mC2SBidNoWholePlatIdAdapters);
                    startRequestBKSBannerBid(mBKSBidPlatIdAdapters);
                    startRequestS2SBannerBid(mS2SBidPlatIdAdapters);
                    // Ends the round once all groups are dispatched; BKS and S2S auction callbacks
                    // may still be pending.
                    bidRequestFinish();

                }
            }, secondDelay, TimeUnit.MILLISECONDS);
        }
        log("startRequestBannerBid canRequestNoWholeBid "+canRequestNoWholeBid+" canRequestWholeBid："+canRequestWholeBid);
        // With no adapter in any group no task was scheduled, so the round ends here.
        if (!canRequestNoWholeBid && !canRequestWholeBid) {
            bidRequestFinish();
        }
    }

    /**
     * Platforms that pass canRequestBidBanner and return a BidRequest from handleBidder are marked
     * in flight and sent in one S2S auction. While an earlier S2S auction is pending, the whole
     * group is dropped for this round.
     */
    private void startRequestS2SBannerBid(ConcurrentHashMap<Integer, BaseAdAdapter> mBKSBidPlatIdAdapters) {
        if (!isS2SBack) {
            log("S2S组请求中，不发起请求");
            mBKSBidPlatIdAdapters.clear();
            return;
        }
        ConcurrentHashMap<Integer, BidRequest> requestBidPlatIds = new ConcurrentHashMap<>();
        for (Map.Entry<Integer, BaseAdAdapter> entry : mBKSBidPlatIdAdapters.entrySet()) {
            Integer platId = entry.getKey();
            final BaseAdAdapter bksAdapter = entry.getValue();
            // handleBidder is only called for platforms allowed to be asked; a null request leaves
            // the adapter out of the auction.
            BidRequest bidRequest = canRequestBidBanner(bksAdapter) ? bksAdapter.handleBidder() : null;
            if (null != bidRequest) {
                log(" 开始加载 s2s bid adapter " + platId);
                requestBannerPlatIdAdapters.put(platId, bksAdapter);
                requestBidPlatIds.put(platId, bidRequest);
            }
        }
        // With no requests no auction starts and isS2SBack stays true.
        if (requestBidPlatIds.size() > 0) {
            startS2SRemoteBid(requestBidPlatIds, AdsBidType.S2S, mBKSBidPlatIdAdapters);
        }
    }

    /**
     * C2S adapters bid on their own through handleBidder; the price they get is acted on by
     * onC2SBidPrice. The map is emptied afterwards because it only lives for this round.
     */
    private void startRequestC2SBannerBid(ConcurrentHashMap<Integer, BaseAdAdapter> mC2SBidWholePlatIdAdapters) {
        for (Map.Entry<Integer, BaseAdAdapter> entry : mC2SBidWholePlatIdAdapters.entrySet()) {
            Integer platId = entry.getKey();
            BaseAdAdapter c2sAdapter = entry.getValue();
            if (canRequestBidBanner(c2sAdapter)) {
                log(" 开始加载 c2s bid adapter " + platId);
                requestBannerPlatIdAdapters.put(c2sAdapter.getAdPlatId(), c2sAdapter);
                c2sAdapter.handleBidder();
            }
        }
        mC2SBidWholePlatIdAdapters.clear();
    }

    /**
     * BKS twin of the S2S path: adapters that pass the checks and give a BidRequest go into one
     * BKS auction, and the group is dropped while a BKS auction is pending.
     */
    private void startRequestBKSBannerBid(ConcurrentHashMap<Integer, BaseAdAdapter> mBKSBidPlatIdAdapters) {
        if (!isBKSBack) {
            mBKSBidPlatIdAdapters.clear();
            log("BKS请求中，不发起请求");
            return;
        }
        ConcurrentHashMap<Integer, BidRequest> requestBidPlatIds = new ConcurrentHashMap<>();
        for (Map.Entry<Integer, BaseAdAdapter> entry : mBKSBidPlatIdAdapters.entrySet()) {
            Integer platId = entry.getKey();
            final BaseAdAdapter bksAdapter = entry.getValue();
            BidRequest bidRequest = canRequestBidBanner(bksAdapter) ? bksAdapter.handleBidder() : null;
            if (null != bidRequest) {
                log(" 开始加载 bks bid adapter " + platId);
                requestBannerPlatIdAdapters.put(platId, bksAdapter);
                requestBidPlatIds.put(platId, bidRequest);
            }
        }
        if (requestBidPlatIds.size() > 0) {
            startBKSRemoteBid(requestBidPlatIds, AdsBidType.BKS, mBKSBidPlatIdAdapters);
        }
    }

    /**
     * Callback example: bids 1.2 and 0.8 and a best cached price of 1.5 give a bar of 1.5. A
     * special-floor adapter at 1.6 gets a win and a load; one at 1.4 gets a loss at 1.5 and leaves
     * the in-flight map. Non-special adapters with a positive price load whatever the bar.
     */
    private void startBKSRemoteBid(ConcurrentHashMap<Integer, BidRequest> bidders, final AdsBidType type, final ConcurrentHashMap<Integer, BaseAdAdapter> mBKSBidPlatIdAdapters) {
        log(" startBKSRemoteBid");
        isBKSBack = false;
        RemoteBidRequester remoteBidRequester = new RemoteBidRequester(bidders, type, mBidRequestOutTime);
        remoteBidRequester.startBKSRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidResult> results) {
                log(" BKS 请求完成：" + results);
                // Walks every requested platform, not only those in results, so platforms missing
                // from results still pass the price checks below.
                List<Integer> plats = new ArrayList<>(bidders.keySet());
                double bestPrice = 0d;
                if (null != results) {
                    for (int i = 0; i < results.size(); i++) {
                        BidResult result = results.get(i);
                        if (null != result) {
                            // A platform id that converts to 0 matches no adapter and its result
                            // is skipped.
                            int platId = PriceFormatter.toInt(result.getPlatformId(), 0);
                            log(" get bks Adapter platId:" + platId);
                            if (platId != 0) {
                                BaseAdAdapter bksAdapter = mBKSBidPlatIdAdapters.get(platId);
                                if (null != bksAdapter) {
                                    log("startBKSRemoteBid get onBidResult:" + platId + " price " + result.getPrice());
                                    if (result.getPrice() > bestPrice) {
                                        bestPrice = result.getPrice();
                                    }
                                    // Results are fed in first because the loop below reads each
                                    // adapter's price through getAdPrice.
                                    bksAdapter.onBidResult(result);
                                }
                            }
                        }
                    }
                }
                double bestCacheBannerPrice = getCacheBannerBestPrice();
                log("startBKSRemoteBid 此轮询价最高价 bestPrice："+bestPrice+" 当前缓存最高价 bestCacheBannerPrice："+bestCacheBannerPrice);
                // A special-floor adapter must match the higher of this round's best bid and the
                // best cached price.
                bestPrice = Math.max(bestPrice, bestCacheBannerPrice);
                int realRequestIntervalTime = 0;
                for (Integer integer : plats) {
                    BaseAdAdapter bksAdapter = mBKSBidPlatIdAdapters.get(integer);
                    if (null != bksAdapter) {
                        // A price of zero or less frees the platform for a later round and
                        // schedules no load.
                        if(bksAdapter.getAdPrice() <=0){
                            bksAdapter.recordAdReqInterReceiveMessage(false);
                            requestBannerPlatIdAdapters.remove(bksAdapter.getAdPlatId());
                            log("startBKSRemoteBid 出价为0 丢弃请求池：bksAdapter "+bksAdapter.getAdPlatId());
                        } else {
                            if (!bksAdapter.isSpecialBannerFloorPriceConfig()) {
                                log("startBKSRemoteBid 非特殊底价配置 直接发起真实请求 真实请求间隔："+realRequestIntervalTime+" bksAdapter " + bksAdapter.getAdPlatId() + " price " + bksAdapter.getAdPrice());
                                startIntervalRealRequest(bksAdapter, realRequestIntervalTime);
                            } else {
                                if (bksAdapter.getAdPrice() >= bestPrice) {
                                    log("startBKSRemoteBid 特殊底价配置 回传竞胜 价格>=缓存最高价/此轮bid最高出价 直接发起真实请求 真实请求间隔："+realRequestIntervalTime+" bksAdapter " + bksAdapter.getAdPlatId() + " price " + bksAdapter.getAdPrice());
                                    bksAdapter.receiveBidResult(true, bksAdapter.getAdPrice(), "", new HashMap<String, Object>());
                                    startIntervalRealRequest(bksAdapter, realRequestIntervalTime);
                                } else {
                                    log("startBKSRemoteBid 特殊底价配置 回传竞败 价格<缓存最高价/此轮bid最高出价 丢弃请求池：bksAdapter" + bksAdapter.getAdPlatId() + " price " + bksAdapter.getAdPrice());
                                    bksAdapter.receiveBidResult(false, bestPrice, "wtf", new HashMap<String, Object>());
                                    requestBannerPlatIdAdapters.remove(bksAdapter.getAdPlatId());
                                    // continue skips the interval step, so the next adapter that
                                    // loads takes this delay slot.
                                    continue;
                                }
                            }
                            // Only adapters that were scheduled advance the delay for the next
                            // one.
                            realRequestIntervalTime += GRADIENT_INTERVAL_TIME;
                        }
                    }
                }
                // The gate reopens only after every adapter is handled, so a new BKS auction
                // cannot start during this callback.
                mBKSBidPlatIdAdapters.clear();
                isBKSBack = true;
            }
        });
    }

    /**
     * Starts the real ad load with handle(0) on the scheduler thread after delayMs.
     */
    private void startIntervalRealRequest(BaseAdAdapter adsAdapter, int delayMs) {
        timeThreadPool.schedule(new Runnable() {
            @Override
            public void run() {
                adsAdapter.handle(0);
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Same flow as startBKSRemoteBid, but uses startRemoteAction and the S2S gate isS2SBack.
     */
    private void startS2SRemoteBid(ConcurrentHashMap<Integer, BidRequest> bidders, final AdsBidType type, final ConcurrentHashMap<Integer, BaseAdAdapter> mS2SBidPlatIdAdapters) {
        log(" startS2SRemoteBid");
        isS2SBack = false;
        RemoteBidRequester remoteBidRequester = new RemoteBidRequester(bidders, type, mBidRequestOutTime);
        remoteBidRequester.startRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidResult> results) {
                log(" S2S 请求完成：" + results);
                List<Integer> plats = new ArrayList<>(bidders.keySet());
                double bestPrice = 0d;
                if (null != results) {
                    for (int i = 0; i < results.size(); i++) {
                        BidResult result = results.get(i);
                        if (null != result) {
                            int platId = PriceFormatter.toInt(result.getPlatformId(), 0);
                            log(" get s2sAdapter platId:" + platId);
                            if (platId != 0) {
                                BaseAdAdapter s2sAdapter = mS2SBidPlatIdAdapters.get(platId);
                                log(" get s2sAdapter:" + s2sAdapter);
                                if (null != s2sAdapter) {
                                    log("startS2SRemoteBid get onBidResult:" + platId + " price " + result.getPrice());
                                    if (result.getPrice() > bestPrice) {
                                        bestPrice = result.getPrice();
                                    }
                                    s2sAdapter.onBidResult(result);
                                }
                            }
                        }
                    }
                }
                double bestCacheBannerPrice = getCacheBannerBestPrice();
                log("startS2SRemoteBid 此轮询价最高价 bestPrice："+bestPrice+" 当前缓存最高价 bestCacheBannerPrice："+bestCacheBannerPrice);
                bestPrice = Math.max(bestPrice, bestCacheBannerPrice);
                int realRequestIntervalTime = 0;
                for (Integer integer : plats) {
                    BaseAdAdapter s2sAdapter = mS2SBidPlatIdAdapters.get(integer);
                    if (null != s2sAdapter) {
                        if(s2sAdapter.getAdPrice()<=0){
                            s2sAdapter.recordAdReqInterReceiveMessage(false);
                            requestBannerPlatIdAdapters.remove(s2sAdapter.getAdPlatId());
                            log("startS2SRemoteBid 出价为0 丢弃请求池：s2sAdapter " + s2sAdapter.getAdPlatId());
                        } else {
                            if (!s2sAdapter.isSpecialBannerFloorPriceConfig()) {
                                log("startS2SRemoteBid 非特殊底价配置 直接发起真实请求 真实请求间隔："+realRequestIntervalTime+" s2sAdapter " + s2sAdapter.getAdPlatId() + " price " + s2sAdapter.getAdPrice());
                                startIntervalRealRequest(s2sAdapter, realRequestIntervalTime);
                            } else {
                                if (s2sAdapter.getAdPrice() >= bestPrice) {
                                    log("startS2SRemoteBid 特殊底价配置 回传竞胜 价格>=缓存最高价/此轮bid最高出价 直接发起真实请求 真实请求间隔："+realRequestIntervalTime+" s2sAdapter " + s2sAdapter.getAdPlatId() + " price " + s2sAdapter.getAdPrice());
                                    s2sAdapter.receiveBidResult(true, s2sAdapter.getAdPrice(), "", new HashMap<String, Object>());
                                    startIntervalRealRequest(s2sAdapter, realRequestIntervalTime);
                                } else {
                                    log("startS2SRemoteBid 特殊底价配置 回传竞败 价格<缓存最高价/此轮bid最高出价 丢弃请求池：s2sAdapter" + s2sAdapter.getAdPlatId() + " price " + s2sAdapter.getAdPrice());
                                    s2sAdapter.receiveBidResult(false, bestPrice, "wtf", new HashMap<String, Object>());
                                    requestBannerPlatIdAdapters.remove(s2sAdapter.getAdPlatId());
                                    continue;
                                }
                            }
                            realRequestIntervalTime += GRADIENT_INTERVAL_TIME;
                        }
                    }
                }
                mS2SBidPlatIdAdapters.clear();
                isS2SBack = true;
            }
        });
    }

    /**
     * For each bid config, openRtb 1 picks the class by material and adz type and forces S2S;
     * otherwise class and bid type come from the platform id. Configs with no class or no adapter
     * are skipped, and a repeated platform id overwrites the earlier adapter in the same map.
     */
    private void setBidRequestConfig(
            ConcurrentHashMap<Integer, BaseAdAdapter> mBKSBidPlatIdAdapters,
            ConcurrentHashMap<Integer, BaseAdAdapter> mS2SBidPlatIdAdapters,
            ConcurrentHashMap<Integer, BaseAdAdapter> mC2SBidWholePlatIdAdapters,
            ConcurrentHashMap<Integer, BaseAdAdapter> mC2SBidNoWholePlatIdAdapters ) {
        for (int i = 0; i < bidConfigs.size(); i++) {
            BidPlatConfig cfg = bidConfigs.get(i);
            Class<?> adClass = null;
            if (cfg.openRtb == 1) {
                adClass = getClassByOrtbMaterial(cfg.materialType, cfg.adzType);
            } else {
                adClass = getClassByBidAdPlatId(cfg.platformId);
            }
            if (null == adClass) {
                log("添加 BidAdapter 无此适配器 : " + cfg.platformId);
                continue;
            }
            AdsBidType bidType;
            if (cfg.openRtb == 1) {
                bidType = AdsBidType.S2S;
            } else {
                bidType = getPlatIdBidType(cfg.platformId);
            }
            AdPlatConfig config = new AdPlatConfig();
            config.platId = cfg.platformId;
            config.rate = PriceFormatter.toDoubleValue(cfg.rate);
            config.adIdVals = cfg.adIdVals;
            config.admobPlatVirIds = cfg.platVirIds;
            config.timesLimit = cfg.timesLimit;
            config.showOutTime = cfg.showTimeOut;
            config.sharePercent = cfg.sharePercent;
            config.platType = cfg.platType;
            config.reqInter = cfg.reqInter;
            config.adzPlat = cfg.adzPlat;

            BaseAdAdapter adsAdapter = newDAUAdsdapter(adClass, config);
            if (adsAdapter == null) {
                log("adapter null " + config.platId);
                continue;
            }
            adsAdapter.setBiddingType(bidType);
            adsAdapter.setFloorPrice(cfg.floorPrice);
            // 10.0 s gives 10000 ms; 10000 is also the value toInt falls back to.
            adsAdapter.setReqOutTime(PriceFormatter.toInt(mBidRequestOutTime * 1000, 10000));

            // A bid type other than S2S, C2S or BKS leaves the adapter in no group.
            if (bidType.equals(AdsBidType.S2S)) {
                mS2SBidPlatIdAdapters.put(cfg.platformId, adsAdapter);
            } else if (bidType.equals(AdsBidType.C2S)) {
                // C2S adapters are split by whether they request and load in one step, which
                // decides their start time.
                if (adsAdapter.isRequestAndLoad()) {
                    mC2SBidWholePlatIdAdapters.put(cfg.platformId, adsAdapter);
                } else {
                    mC2SBidNoWholePlatIdAdapters.put(cfg.platformId, adsAdapter);
                }
            } else if (bidType.equals(AdsBidType.BKS)) {
                mBKSBidPlatIdAdapters.put(cfg.platformId, adsAdapter);
            }

        }

        log(" C2S 一体：" + mC2SBidWholePlatIdAdapters);
        log(" C2S 非一体：" + mC2SBidNoWholePlatIdAdapters);
        log(" BKS：" + mBKSBidPlatIdAdapters);
        log(" S2S：" + mS2SBidPlatIdAdapters);
    }

    /**
     * Checks in order: already in flight, same as a recently shown banner, the adapter's four-type
     * limit, its request interval, then the cache state; the first failing check refuses the
     * request.
     */
    private boolean canRequestBidBanner(BaseAdAdapter adapter) {
        int requestPlatId = adapter.getAdPlatId();
        if (requestBannerPlatIdAdapters.containsKey(requestPlatId)) { //正在请求
            log("跳过请求正在请求平台：" + requestPlatId);
            return false;
        } else {
            if (isSkipBidBannerRequest(requestPlatId)) {
                log("跳过正在请求正在展示平台：" + requestPlatId);
                return false;
            }
            if (!adapter.canShowFourLimit()) {
                log(" 达到四类限制：" + requestPlatId + " 跳过该平台");
                return false;
            }
            if (!adapter.canReqInterAd()) {
                log("达到请求间隔限制，跳过该平台 " + requestPlatId);
                return false;
            }

            BaseAdAdapter cacheAdapter = cacheBannerAdapters.get(requestPlatId);
            if (null != cacheAdapter) { //缓存平台
                if (cacheAdapter.isReachMaxCacheTime()) { //达到最大缓存时间，移除
                    log("最大冲时间到达 跳过请求已缓冲平台：" + cacheAdapter.getAdPlatId());
                    // An expired cached banner is reported lost at a price just above its own (own
                    // price plus up to 0.01 plus 0.0001, so 2.0 gives 2.0001 to 2.0101), evicted,
                    // and the platform may be asked again.
                    cacheAdapter.checkReceiveBidResult(false, cacheAdapter.getAdPrice()+Math.random()/100 + 0.0001, "wtf", new HashMap<String, Object>());
                    cacheBannerAdapters.remove(cacheAdapter.getAdPlatId());
                    return true;
                } else if(cacheAdapter.isSpecialBannerFloorPriceConfig() && cacheAdapter.isJoinShowComparePrice()){ //参与到展示比价的 getTryShowBestPriceCacheBanner 逻辑处理
                    log("特殊底价配置 并参与过展示比价 移除缓冲 cacheAdapter.getAdPlatId() "+cacheAdapter.getAdPlatId());
                    cacheAdapter.checkReceiveBidResult(false, cacheAdapter.getAdPrice()+Math.random()/100+0.0001, "wtf", new HashMap<String, Object>());
                    cacheBannerAdapters.remove(cacheAdapter.getAdPlatId());
                    return true;
                }
                log("平台已缓冲，跳过请求该平台 " + cacheAdapter.getAdPlatId());
                // Any other cached banner blocks a new request for its platform.
                return false;
            }
            return true;
        }
    }

    /**
     * Skips only when the banner on screen is a bidding one from the same platform,
     * canShowOrCacheLoad is false, and it was shown less than the refresh time ago; banRefreshTime
     * 30 gives 30000 ms, so a banner shown 12 s ago blocks the request.
     */
    private boolean isSkipBidBannerRequest(int requestPlatId) {
        if (null != showBannerAdapter && showBannerAdapter.isBidding() && showBannerAdapter.getAdPlatId() == requestPlatId
                && !showBannerAdapter.canShowOrCacheLoad()) { // 正在展示平台
            BannerConfig adConfig3 = (BannerConfig) config;
            int refreshTimeMs = new Double(adConfig3.banRefreshTime * 1000d).intValue();
            log("是否跳过：" + (System.currentTimeMillis() - showBannerAdapter.getShowBannerTime() < refreshTimeMs) + " requestPlatId " + requestPlatId);
            return System.currentTimeMillis() - showBannerAdapter.getShowBannerTime() < refreshTimeMs;
        }
        log("可以请求无需跳过：requestPlatId " + requestPlatId);
        return false;
    }

    /**
     * Non-whole C2S adapters with a special floor must reach the best cached price (a tie counts
     * as a win) before loading; a loss frees the platform. Whole or non-special adapters load at
     * once.
     */
    public void onC2SBidPrice(@NonNull BaseAdAdapter cAdapter) {
        if (!cAdapter.isRequestAndLoad() && cAdapter.isSpecialBannerFloorPriceConfig()) {
            double bestCachePrice = getCacheBannerBestPrice();
            if (cAdapter.getAdPrice() >= bestCachePrice) {
                log("onC2SBidPrice 非一体 特殊底价配置 大于等于当前缓冲最高价格 回传竞胜并发起真实请求 c2sAdapter " + cAdapter.getAdPlatId() +
                        " price " + cAdapter.getAdPrice() + " bestCachePrice " + bestCachePrice);
                cAdapter.receiveBidResult(true, cAdapter.getAdPrice(), "", new HashMap<String, Object>());
                cAdapter.handle(0);
            } else {
                log("onC2SBidPrice 非一体 特殊底价配置 小于当前缓冲最高价格 回传竞败并移除请求池 c2sAdapter " + cAdapter.getAdPlatId() +
                        " price " + cAdapter.getAdPrice() + " bestCachePrice " + bestCachePrice);
                cAdapter.receiveBidResult(false, bestCachePrice, "wtf", new HashMap<String, Object>());
                requestBannerPlatIdAdapters.remove(cAdapter.getAdPlatId());
            }
        } else {
            log("onC2SBidPrice c2sAdapter 为一体 or 非特殊底价配置 直接发起真实请求 c2sAdapter " + cAdapter.getAdPlatId() + " price " + cAdapter.getAdPrice());
            cAdapter.handle(0);
        }
    }

    /**
     * Highest price among cached banners, 0 when the cache is empty; for prices 0.5, 2.0 and 1.1
     * it returns 2.0.
     */
    public Double getCacheBannerBestPrice() {
        double bestPrice = 0d;
        for (BaseAdAdapter adapter : cacheBannerAdapters.values()) {
            if (bestPrice == 0d || adapter.getAdPrice() > bestPrice) {
                bestPrice = adapter.getAdPrice();
            }
        }
        return bestPrice;
    }


    /**
     * 设置当前展示的 Banner Adapter 并记录展示时间
     */
    public void setSelectBannerShowAdapter(BaseAdAdapter cBannerAdapter) {
        // Marks this adapter as the one on screen and stamps the current time on it.
        showBannerAdapter = cBannerAdapter;
        showBannerAdapter.setShowTime(System.currentTimeMillis());
    }

    /**
     * 返回一流出价的缓冲平台
     */
    public BaseAdAdapter getTryShowBestPriceCacheBanner() {
        // Picks the highest-priced cached banner. On a tie a non-C2S bidding adapter takes over;
        // otherwise a current non-C2S bidding pick stays, then a C2S adapter that does not request
        // and load takes over, and any other adapter takes over unless the pick is such a C2S
        // adapter or the newcomer does not request and load while the pick does.
        BaseAdAdapter tryShowBannerAdapter = null;
        double bestPrice = 0;
        for (BaseAdAdapter adapter : cacheBannerAdapters.values()) {
            log("adapter " + adapter.getAdPlatId() + " price " + adapter.getAdPrice() + " bestPrice " + bestPrice);
            // Marking the comparison makes canRequestBidBanner evict this special-floor banner on
            // the next request round.
            if (adapter.isBidding() && adapter.isSpecialBannerFloorPriceConfig()) {
                adapter.setJoinShowComparePrice(true);
            }
            if(null == tryShowBannerAdapter){
                tryShowBannerAdapter = adapter;
                bestPrice = adapter.getAdPrice();
            } else if(bestPrice > adapter.getAdPrice()){
                if(adapter.isRequestAndLoad() && adapter.isSpecialBannerFloorPriceConfig()){
                    log("getTryShowBestPriceCacheBanner C2S一体特殊底价配置 但存在大于其的最高价 直接回传竞败并移除缓冲池 adapter "+adapter.getAdPlatId()+" price "+adapter.getAdPrice());
                    adapter.receiveBidResult(false, bestPrice, "wtf", new HashMap<String, Object>());
                    cacheBannerAdapters.remove(adapter.getAdPlatId());
                }
            } else if(bestPrice == adapter.getAdPrice()){ //价格相等时 按竞价类型及是否一体比较优先级
                boolean bidNoB = adapter.isBidding() && !adapter.isC2SBidding();
                boolean bestBid = tryShowBannerAdapter.isBidding() && !tryShowBannerAdapter.isC2SBidding();
                boolean bidW2sNoLoad = adapter.isC2SBidding() && !adapter.isRequestAndLoad();
                boolean bestW2sNoLoad = tryShowBannerAdapter.isC2SBidding() && !tryShowBannerAdapter.isRequestAndLoad();
                boolean bidNoLoadBestLoad = !adapter.isRequestAndLoad() && tryShowBannerAdapter.isRequestAndLoad();
                // Order of checks: newcomer is non-C2S bidding, else pick is not non-C2S bidding
                // and newcomer is C2S without load-together, else neither of the two blocking
                // cases holds.
                if(bidNoB || !bestBid && (bidW2sNoLoad || !bestW2sNoLoad && !bidNoLoadBestLoad)){
                    tryShowBannerAdapter = adapter;
                }
            } else{
                bestPrice = adapter.getAdPrice();
                tryShowBannerAdapter = adapter;
            }

        }

        if(null != tryShowBannerAdapter) {
            // A whole C2S special-floor pick gets its win reported at the best price before it is
            // returned.
            if (tryShowBannerAdapter.isRequestAndLoad() && tryShowBannerAdapter.isSpecialBannerFloorPriceConfig()) {
                log("getTryShowBestPriceCacheBanner C2S一体特殊底价配置 价格为当前缓冲池价格最高 直接回传竞胜 adapter "+tryShowBannerAdapter.getAdPlatId()+" price "+tryShowBannerAdapter.getAdPrice());
                tryShowBannerAdapter.receiveBidResult(true, bestPrice, "", new HashMap<String, Object>());
            }
        }

        return tryShowBannerAdapter;
    }


    public void setBidBannerRequesting(boolean bidBannerRequesting) {
        isBidBannerRequesting = bidBannerRequesting;
    }

    @Override
    public void init(Context context) {
        // The main-looper handler exists before the base init runs.
        mHandler = new Handler(Looper.getMainLooper());
        super.init(context);
    }

    /**
     * A null config keeps the earlier timeout and bid list.
     */
    public void setBidConfig() {
        if (null != config) {
            mBidRequestOutTime = config.bidTimeOut;
            bidConfigs = config.bidPlatVirIds;
        }
        log(" Bidding 配置:" + bidConfigs);

    }

    private void log(String log) {
        AdsLogger.LogDByBiddingDebug(TAG+"-"+AdType+"-"+log);
    }

    /**
     * Returns null here, so setBidRequestConfig skips every config unless a subclass supplies
     * adapters.
     */
    public BaseAdAdapter newDAUAdsdapter(Class<?> adClass, AdPlatConfig config) {
        return null;
    }
}

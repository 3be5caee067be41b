/*
 * Runs a bidding round for one ad slot over client-side (C2S) adapters and two remote auction
 * channels (S2S and BKS), then loads the best bids. setBidConfig copies the timeout and platform
 * list. setRequestBid builds one adapter per allowed platform into a per-type map. On a pool
 * thread it then waits on a three-count latch, one count per channel, for at most the timeout plus
 * one second. Adapters that report a bid enter mBidLoadAdapters, kept sorted by price, through
 * notifyBidAdapterLoad. Afterwards the top two positive bids win and load, and notifyBidResult
 * reports losses to the rest.
 */
package ad.controller;

import app.ads.AdsLogger;
import app.ads.AdsNetController;
import app.ads.AdsUtil2;
import app.ads.NumCountManager;
import app.device.PriceFormatter;

import ad.bid.ThreadUtil;
import android.content.Context;

import ad.config.AdPlatConfig;
import ad.config.BidPlatConfig;

import com.synovan.adapters.BaseAdAdapter;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import bidding.BidRequest;
import bidding.BidResult;
import bidding.remote.AuctionCallback;
import bidding.remote.RemoteBidRequester;

/**
 *
 * 代理BidAdapter调度
 */
public class ClusterBidController extends BaseBidController {

    private static final String TAG = "DAUClusterBidController";
    public ConcurrentHashMap<Integer, BaseAdAdapter> mBKSBidPlatIdAdapters = new ConcurrentHashMap<>();// 三方BKS的Bid 配置
    public ConcurrentHashMap<Integer, BaseAdAdapter> mS2SBidPlatIdAdapters = new ConcurrentHashMap<>();// 三方S2S的Bid 配置
    public ConcurrentHashMap<Integer, BaseAdAdapter> mC2SBidPlatIdAdapters = new ConcurrentHashMap<>();// 三方C2S的Bidding 配置
    /**
     * Entries leave this map when a C2S adapter reports a load, when handleBidder yields no
     * request, or when a remote auction leaves the adapter without a price; while a platform is
     * present, canRequestBid skips it.
     */
    public ConcurrentHashMap<Integer, BaseAdAdapter> requestPlatIdAdapters = new ConcurrentHashMap<>();// 请求中的Bidding
    /**
     * Only read here: canRequestBid skips platforms present in it, and clearCache does not finish
     * their adapters.
     */
    public ConcurrentHashMap<Integer, BaseAdAdapter> cacheAdapters = new ConcurrentHashMap<>();// 加载成功缓存
    /**
     * Filled by notifyBidAdapterLoad and re-sorted by descending price after each addition, so
     * indexes 0 and 1 are the candidates checkBiddingComplete loads; clearCache empties it at the
     * start of each round.
     */
    public List<BaseAdAdapter> mBidLoadAdapters = Collections.synchronizedList(new ArrayList<>());//具有bidding功能的适配器列表
    /**
     * Seconds: multiplied by 1000 for the adapter request timeout and the latch wait, and passed
     * unchanged to RemoteBidRequester.
     */
    public double mBidRequestOutTime = 10; //增加bid超时时间
    public List<BidPlatConfig> bidConfigs;
    /**
     * Set by setRequestBid and cleared only in checkBiddingComplete, so calls made while a round
     * is running return at once; volatile because the pool thread clears it.
     */
    public volatile boolean isStartRequestBid = false;
    /**
     * Created per round on the pool thread and nulled after the wait, so callbacks arriving late,
     * which all null-check it, no longer count down.
     */
    private CountDownLatch countDownLatch;

    @Override
    public void init(Context context) {
        super.init(context);
    }

    public void setRequestBid() {
        // While bidConfigs is null or empty, no adapters are built and no round starts.
        if (isStartRequestBid || isNoBidConfig()) {
            return;
        }
        isStartRequestBid = true;
        log(" 加载Bidding 广告适配器");
        // Must precede addBidAdapter: it empties the per-type maps that addBidAdapter refills, and
        // finishes leftover loaded adapters unless they are cached or still requested.
        clearCache();
        addBidAdapter(bidConfigs);

        ThreadUtil.runOnThreadPool(new Runnable() {
            @Override
            public void run() {

                // One count each for S2S, BKS and C2S; each channel counts down exactly when it
                // has nothing to send or its results are in.
                countDownLatch = new CountDownLatch(3);

                ConcurrentHashMap<Integer, BidRequest> bidders = new ConcurrentHashMap<>();// 需要三方S2S的Bid 配置
                createRequestBidder(mS2SBidPlatIdAdapters, bidders);
                // With no S2S request built, no auction callback will arrive for this channel, so
                // its count is released here.
                if (bidders.isEmpty() && countDownLatch != null) {
                    countDownLatch.countDown();
                }

                ConcurrentHashMap<Integer, BidRequest> bkbidderes = new ConcurrentHashMap<>();// 需要三方BKS的Bid 配置
                createRequestBidder(mBKSBidPlatIdAdapters, bkbidderes);
                if (bkbidderes.isEmpty() && countDownLatch != null) {
                    countDownLatch.countDown();
                }

                // For a non-empty C2S map the count comes from notifyBidAdapterLoad once every C2S
                // adapter has reported.
                if (mC2SBidPlatIdAdapters.isEmpty()) {

                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                } else {
                    startRequestC2SBid();
                }

                // Remote auctions start only after both request maps are built; their callbacks
                // release the S2S and BKS counts.
                if (!bidders.isEmpty()) {
                    startS2SRemoteBid(bidders, AdsBidType.S2S);
                }

                if (!bkbidderes.isEmpty()) {
                    startBKSRemoteBid(bkbidderes, AdsBidType.BKS);
                }

                try {
                    // Example: with mBidRequestOutTime at 10 the wait is 10*1000+1000 = 11000 ms,
                    // returning earlier if all three counts arrive.
                    countDownLatch.await(PriceFormatter.toLong(mBidRequestOutTime * 1000 + 1000, 11000L), TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs whether the latch reached zero or timed out, so bidders that answer later
                // are left out of this round's winners.
                checkBiddingComplete();
                countDownLatch = null;
            }
        });

        // Runs on the calling thread right after scheduling, without waiting for the round to
        // finish.
        reportBidderRequest();
    }

    public void setBidConfig() {

        // While config is null the earlier timeout and list stay as they are.
        if (config != null) {
            mBidRequestOutTime = config.bidTimeOut;
            bidConfigs = config.bidPlatVirIds;
        }

        log(" Bidding 配置:" + bidConfigs);
    }

    //检测Bid完成
    private void checkBiddingComplete() {

        // Empty means no adapter reported a bid; the flag is still cleared so the next round can
        // start.
        if (mBidLoadAdapters.size() == 0) {
            log("mBidLoadAdapters is Empty");
            isStartRequestBid = false;
            return;
        }

        double firstPrice = mBidLoadAdapters.get(0).getAdPrice();
        log(" firstPrice:" + firstPrice);

        // Non-positive prices sort after positive ones, so a first price of 0 or less means no
        // adapter bid anything and none is loaded.
        if (firstPrice > 0) {
            BaseAdAdapter baseAdAdapter = mBidLoadAdapters.get(0);
            log(" 最高Bidding platId：" + baseAdAdapter.getAdPlatId() + " price:" + baseAdAdapter.getAdPrice());
            baseAdAdapter.notifyBidPriceHeigh();
            baseAdAdapter.receiveBidResult(true, firstPrice, "", null);

            loadAdapter(baseAdAdapter);

            // The second-highest positive bid is also told it won and is loaded; example prices
            // 5.0, 3.0, 0.0 load the 5.0 and 3.0 adapters.
            if (mBidLoadAdapters.size() > 1 && mBidLoadAdapters.get(1) != null && mBidLoadAdapters.get(1).getAdPrice() > 0) {
                BaseAdAdapter secondBaseAdAdapter = mBidLoadAdapters.get(1);
                log(" 次高Bidding platId：" + secondBaseAdAdapter.getAdPlatId() + " price:" + secondBaseAdAdapter.getAdPrice());

                secondBaseAdAdapter.notifyBidPriceHeigh();
                secondBaseAdAdapter.receiveBidResult(true, secondBaseAdAdapter.getAdPrice(), "", null);

                loadAdapter(secondBaseAdAdapter);
            }
        }
        isStartRequestBid = false;
    }

    public boolean isNoBidConfig() {
        // True when the controller config is missing or the platform list is null or empty.
        return config == null || this.bidConfigs == null || this.bidConfigs.size() == 0;
    }

    private void loadAdapter(BaseAdAdapter baseAdAdapter) {
        baseAdAdapter.handle(0);
    }

    private void clearCache() {
        mS2SBidPlatIdAdapters.clear();
        mC2SBidPlatIdAdapters.clear();
        mBKSBidPlatIdAdapters.clear();
        // Every entry is removed from the list; only adapters neither cached nor in flight are
        // finished first, since those two maps still hold the others.
        Iterator<BaseAdAdapter> it = mBidLoadAdapters.iterator();
        while (it.hasNext()) {
            BaseAdAdapter x = it.next();
            if (x != null && !cacheAdapters.containsKey(x.getAdPlatId()) && !requestPlatIdAdapters.containsKey(x.getAdPlatId())) {
                x.finish();
            }
            it.remove();
        }
    }

    private void addBidAdapter(List<BidPlatConfig> adapterConfigs) {

        for (int i = 0; i < adapterConfigs.size(); i++) {

            BidPlatConfig platConfig = adapterConfigs.get(i);

            // Platforms failing any check in canRequestBid get no adapter this round.
            if (!canRequestBid(platConfig)) {
                continue;
            }

            createBidAdapter(platConfig);
        }
    }

    private void createBidAdapter(BidPlatConfig platConfig) {


        final Class<?> clazz;
        // With openRtb at 1 the adapter class is picked by material and adz type and the type is
        // forced to S2S; otherwise both follow the platform id.
        if (platConfig.openRtb == 1) {//如果打开了openrtb
            clazz = getClassByOrtbMaterial(platConfig.materialType, platConfig.adzType);
        } else {
            clazz = getClassByBidAdPlatId(platConfig.platformId);
        }

        // No class for this platform means it is skipped with only a log line.
        if (clazz == null) {
            log("添加 BidAdapter 无此适配器 : " + platConfig.platformId);
            return;
        }

        final AdsBidType biddingType;

        if (platConfig.openRtb == 1) {
            biddingType = AdsBidType.S2S;

        } else {
            biddingType = getPlatIdBidType(platConfig.platformId);
        }

        AdPlatConfig adPlatConfig = new AdPlatConfig();
        adPlatConfig.platId = platConfig.platformId;
        // The rate is parsed with 0 as the fallback before conversion.
        adPlatConfig.rate = PriceFormatter.convertRate(PriceFormatter.toDouble(platConfig.rate, 0));
        adPlatConfig.adIdVals = platConfig.adIdVals;
        adPlatConfig.admobPlatVirIds = platConfig.platVirIds;
        adPlatConfig.timesLimit = platConfig.timesLimit;
        adPlatConfig.showOutTime = platConfig.showTimeOut;
        adPlatConfig.sharePercent = platConfig.sharePercent;
        adPlatConfig.platType = platConfig.platType;
        adPlatConfig.reqInter = platConfig.reqInter;
        adPlatConfig.adzPlat = platConfig.adzPlat;

        BaseAdAdapter bidAdapter = this.newDAUAdsdapter(clazz, adPlatConfig);

        // This class's newDAUAdsdapter returns null, so here every platform stops at this point.
        if (bidAdapter == null) {
            return;
        }

        // The timeout in seconds is turned into milliseconds: 10 becomes 10000 before convertTime.
        bidAdapter.setReqOutTime(PriceFormatter.convertTime(mBidRequestOutTime * 1000));//设置适配器内部请求超时
        bidAdapter.setBiddingType(biddingType);
        bidAdapter.setFloorPrice(platConfig.floorPrice);

        //存入缓存
        if (biddingType.equals(AdsBidType.S2S)) {
            mS2SBidPlatIdAdapters.put(platConfig.platformId, bidAdapter);
        } else if (biddingType.equals(AdsBidType.C2S)) {
            mC2SBidPlatIdAdapters.put(platConfig.platformId, bidAdapter);
        } else if (biddingType.equals(AdsBidType.BKS)) {
            mBKSBidPlatIdAdapters.put(platConfig.platformId, bidAdapter);
        }

        //记录请求器
        requestPlatIdAdapters.put(platConfig.platformId, bidAdapter);
    }


    /**
     * Called for each adapter that reports a bid; an adapter already listed is not added twice,
     * and the list is re-sorted on each addition so index 0 stays the highest price.
     */
    public void notifyBidAdapterLoad(BaseAdAdapter adapter) {

        log(" notifyBidAdapterLoad:" + adapter + " price " + adapter.getAdPrice());

        if (!mBidLoadAdapters.contains(adapter)) {
            mBidLoadAdapters.add(adapter);
            sortList(mBidLoadAdapters);
        }

        // Only C2S loads count toward the latch here; S2S and BKS are counted by their auction
        // callbacks.
        if (adapter.getBiddingType() == AdsBidType.C2S) {
            requestPlatIdAdapters.remove(adapter.getAdPlatId());//移除正在请求的Bidding
            int i = 0;
            for (int x = 0; x < mBidLoadAdapters.size(); x++) {
                if (mBidLoadAdapters.get(x).getBiddingType() == AdsBidType.C2S)
                    i++;
            }

            // Example: with two C2S adapters the C2S count is released when the second C2S adapter
            // appears in the list.
            if (i >= mC2SBidPlatIdAdapters.size()) {
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                log("C2S bidding 全部请求完成");
            }
        }
    }

    public void notifyBidResult(double echoPrice) {

        if (mBidLoadAdapters.size() == 0) {
            return;
        }
        log(" notifyBidResult price:" + echoPrice);
        // Starts at index 2 because the first two were told they won in checkBiddingComplete; each
        // remaining adapter with a positive price gets a loss carrying echoPrice, its platform id
        // as text and an empty map.
        for (int i = 2; i < mBidLoadAdapters.size(); i++) {

            BaseAdAdapter adapter = mBidLoadAdapters.get(i);

            if (adapter.getAdPrice() <= 0) {
                continue;
            }

            adapter.receiveBidResult(false, echoPrice, PriceFormatter.toStr(mBidLoadAdapters.get(i).getAdPlatId()), new HashMap<>());
        }
    }

    public void closeBid() {

        log(" closeBid");

        // The next round starts only when the network controller does not ask to stop requesting
        // without a network; setRequestBid itself returns if a round is still running.
        if (!AdsNetController.getInstance().isStopRequestWithNoNet()) {
            this.setRequestBid();
        }

    }

    /**
     * Returns null, so createBidAdapter registers no adapter for any platform.
     */
    public BaseAdAdapter newDAUAdsdapter(Class<?> clazz, AdPlatConfig adPlatConfig) {

        return null;
    }

    private boolean canRequestBid(BidPlatConfig config) {

        // The parameter config shadows the controller's field; this.config supplies the slot
        // settings for the count and interval checks.
        if (this.requestPlatIdAdapters.containsKey(config.platformId)) {

            log("跳过请求正在请求平台：" + config.platformId);
            return false;
        }

        //检测缓存
        if (this.cacheAdapters.containsKey(config.platformId)) {
            log("跳过请求已缓冲平台：" + config.platformId);
            return false;
        }

        // 检测请求次数限制
        if (!NumCountManager.getInstance().canReqMaxNum(this.config, config.timesLimit, config.platformId)) {
            log(" 达到四类限制：" + config.platformId + " 跳过该平台");
            return false;
        }

        if (!AdsUtil2.getInstance().canReqInterAd(config.platformId, this.config.adzType, this.config.adzId, (int) config.reqInter)) {//检测平台请求时间间隔
            log("达到请求间隔限制，跳过该平台 " + config.platformId);
            return false;
        }

        return true;
    }

    /**
     * Sorts in place by descending price: for prices 3.0 and 5.0, 3.0-5.0 is not positive and not
     * equal, so compare returns 1 and 5.0 goes first.
     */
    private void sortList(List<BaseAdAdapter> adapterList) {

        if (adapterList.size() < 1) {
            return;
        }

        try {
            Collections.sort(adapterList, new Comparator<BaseAdAdapter>() {
                @Override
                public int compare(BaseAdAdapter o1, BaseAdAdapter o2) {
                    return o1.getAdPrice() - o2.getAdPrice() > 0 ? -1 : (o1.getAdPrice().doubleValue() == o2.getAdPrice().doubleValue() ? 0 : 1);
                }
            });
        } catch (Exception e) {
        }
    }

    private void startRequestC2SBid() {

        Iterator<Map.Entry<Integer, BaseAdAdapter>> iterator = mC2SBidPlatIdAdapters.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> entry = iterator.next();
            int platId = entry.getKey();
            BaseAdAdapter adapter = entry.getValue();
            log(" 开始加载 c2s bid adapter " + platId);
            // The return value of handleBidder is not used for C2S; their bids arrive through
            // notifyBidAdapterLoad.
            adapter.handleBidder();// 开始请求BIDDING广告
        }
    }

    private void startBKSRemoteBid(ConcurrentHashMap<Integer, BidRequest> bidders, AdsBidType bidAdzType) {
        log(" startBKSRemoteBid");
        // All BKS requests go to one RemoteBidRequester, whose callback handles the whole channel
        // at once.
        RemoteBidRequester remoteBidRequester = new RemoteBidRequester(bidders, bidAdzType, mBidRequestOutTime);
        remoteBidRequester.startBKSRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidResult> results) {
                log(" BKS 请求完成：" + results);

                // Snapshot of the requested platform ids, used after routing results to release
                // the adapters that got no price.
                List<Integer> keys = new ArrayList<>(bidders.keySet());

                if (results != null) {
                    for (int i = 0; i < results.size(); i++) {
                        BidResult result = results.get(i);
                        if (result != null) {
                            // Each result is routed by its platform id parsed as an int; a 0
                            // result is never matched to an adapter.
                            int sdkType = PriceFormatter.toInt(result.getPlatformId(), 0);
                            log(" get bksAdapter platId:" + sdkType);
                            if (sdkType != 0) {
                                BaseAdAdapter baseAdAdapter = mBKSBidPlatIdAdapters.get(sdkType);
                                if (baseAdAdapter != null) {
                                    baseAdAdapter.onBidResult(result);
                                }
                            }
                        }
                    }
                }

                // Adapters still without a positive price after the auction are recorded as failed
                // and freed for later rounds.
                for (Integer sdkType : keys) {
                    BaseAdAdapter baseAdAdapter = mBKSBidPlatIdAdapters.get(sdkType);
                    if (baseAdAdapter != null && baseAdAdapter.getAdPrice() <= 0) {
                        baseAdAdapter.recordAdReqInterReceiveMessage(false);
                        requestPlatIdAdapters.remove(baseAdAdapter.getAdPlatId());
                    }
                }

                // One count for the whole BKS channel, whatever the number of results.
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        });
    }


    /**
     * Same flow as startBKSRemoteBid, but through startRemoteAction and the S2S adapter map.
     */
    private void startS2SRemoteBid(ConcurrentHashMap<Integer, BidRequest> bidders, AdsBidType bidAdzType) {

        log(" startS2SRemoteBid");

        RemoteBidRequester remoteBidRequester = new RemoteBidRequester(bidders, bidAdzType, mBidRequestOutTime);
        remoteBidRequester.startRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidResult> results) {

                log(" S2S 请求完成：" + results);

                List<Integer> keys = new ArrayList<>(bidders.keySet());

                if (results != null) {
                    for (int i = 0; i < results.size(); i++) {
                        BidResult result = results.get(i);

                        if (result != null) {
                            //会出现null
                            int sdkType = PriceFormatter.toInt(result.getPlatformId(), 0);
                            log(" get s2sAdapter platId:" + sdkType);
                            if (sdkType != 0) {
                                BaseAdAdapter baseAdAdapter = mS2SBidPlatIdAdapters.get(sdkType);
                                if (baseAdAdapter != null) {
                                    baseAdAdapter.onBidResult(result);
                                }
                            }
                        }
                    }
                }

                // Requested S2S adapters left without a price are recorded as failed and removed
                // from the in-flight map.
                for (Integer sdkType : keys) {
                    BaseAdAdapter baseAdAdapter = mS2SBidPlatIdAdapters.get(sdkType);
                    if (baseAdAdapter != null && baseAdAdapter.getAdPrice() <= 0) {
                        baseAdAdapter.recordAdReqInterReceiveMessage(false);
                        requestPlatIdAdapters.remove(baseAdAdapter.getAdPlatId());
                    }
                }

                // Releases the S2S count of the latch once per auction.
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        });
    }


    /**
     * Calls handleBidder on each adapter; a non-null BidRequest is stored under the platform id,
     * while null frees the platform from the in-flight map since nothing will be sent for it.
     */
    private void createRequestBidder(ConcurrentHashMap<Integer, BaseAdAdapter> bidAdapters, ConcurrentHashMap<Integer, BidRequest> bidders) {

        Iterator<Map.Entry<Integer, BaseAdAdapter>> iterator = bidAdapters.entrySet().iterator();

        while (iterator.hasNext()) {

            Map.Entry<Integer, BaseAdAdapter> entry = iterator.next();
            int platId = entry.getKey();
            BaseAdAdapter adapter = entry.getValue();

            log(" 开始加载 bid adapter " + platId);
            BidRequest bidRequest = adapter.handleBidder();
            if (bidRequest != null) {
                bidders.put(platId, bidRequest);
            } else {
                requestPlatIdAdapters.remove(adapter.getAdPlatId());
            }
        }
    }


    private void log(String str) {
        // Prefixes the tag and the controller's AdType so messages from different slots can be
        // told apart.
        AdsLogger.LogDByBiddingDebug(TAG + "-" + this.AdType + "-" + str);
    }
}

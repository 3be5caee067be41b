/*
 * Runs one ad auction round at a time across configured bidding platforms of three kinds (S2S, BKS
 * and C2S) and records where the round stands in an AdsBidStatus value. setBidConfig must run
 * first, because setRequestBid reads the platform list it stores. setRequestBid finishes the
 * previous round's adapters and builds one adapter per config through addBidAdapter. A pool thread
 * then sends S2S and BKS requests remotely and loads C2S adapters directly, and a three-count
 * latch waits for each group or for the timeout. Reporting adapters land in mBidLoadAdapters, kept
 * sorted from highest price down; checkBiddingComplete takes the head as winner, and
 * loadRealWinBid, onBidLoad and GetCompareC2SPricePlat carry the winner through loading or hand
 * the win to the next candidate.
 */
package ad.controller;

import app.device.PriceFormatter;

import android.content.Context;
import android.text.TextUtils;

import com.synovan.adapters.BaseAdAdapter;
import com.utils.AdsBidStatus;
import com.utils.AdsBidType;

import ad.bid.ThreadUtil;
import ad.config.AdPlatConfig;
import ad.config.BidPlatConfig;
import app.ads.AdsLogger;
import app.ads.AdsNetController;
import bidding.BidRequest;
import bidding.BidResult;
import bidding.remote.AuctionCallback;
import bidding.remote.RemoteBidRequester;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BidController extends BaseBidController {
    private static final String TAG = "BaseBidController";
    /**
     * Kept alive by clearCache between rounds, since it is the only adapter besides mShowAdapter
     * that clearCache does not finish; closeBid and closeExploratoryBid finish it and set it to
     * null.
     */
    private BaseAdAdapter winAdapter=null;//竞价获胜的adapter
    /**
     * clearCache never finishes this adapter, and startRequestC2SBid skips any C2S platform whose
     * id matches this adapter's platform id.
     */
    public BaseAdAdapter mShowAdapter = null;
    /**
     * setRequestBid starts a round only from DEFAULT, LOAD_FAIL, BID_FIL or CLOSE (NOBID is first
     * turned into DEFAULT), so REQUEST, RESULT, LOAD, LOAD_SUC and SHOW block a new round.
     */
    public AdsBidStatus status = AdsBidStatus.DEFAULT;//竞价状态

    /**
     * Each map is keyed by platform id, so a second config with the same platformId and bidding
     * type replaces the earlier adapter in that map.
     */
    public ConcurrentHashMap<Integer, BaseAdAdapter> mBKSBidPlatIdAdapters = new ConcurrentHashMap<>();
    public ConcurrentHashMap<Integer, BaseAdAdapter> mS2SBidPlatIdAdapters = new ConcurrentHashMap<>();
    public ConcurrentHashMap<Integer, BaseAdAdapter> mC2SBidPlatIdAdapters = new ConcurrentHashMap<>();

    /**
     * Adapters that reported in this round, including C2S adapters skipped with price 0, sorted by
     * sortList from highest price down; index 0 is always the winner candidate.
     */
    public List<BaseAdAdapter> mBidLoadAdapters = Collections.synchronizedList(new ArrayList<BaseAdAdapter>());

    /**
     * Seconds. Example: 10 gives each adapter a 10000 ms request timeout and gives the latch an
     * 11000 ms wait.
     */
    public double mBidRequestOutTime = 10;
    private List<BidPlatConfig> bidConfigs;
    /**
     * The three back flags are only logged in checkBiddingComplete; the auction result does not
     * depend on them.
     */
    private boolean isS2SBack = false;
    private boolean isBKSBack = false;
    private boolean isC2SBack = false;
    /**
     * Created per round on the pool thread and set to null after the wait. Every callback checks
     * for null before counting down, so answers arriving after a round ends do not touch a latch.
     */
    private CountDownLatch countDownLatch;

    /**
     * Runs before addBidAdapter in setRequestBid, so only the previous round's adapters are
     * finished, and never the winner or the shown adapter.
     */
    private void clearCache() {
        log(" clearCache");
        isBKSBack = false;
        isS2SBack = false;
        isC2SBack = false;
        mS2SBidPlatIdAdapters.clear();
        mC2SBidPlatIdAdapters.clear();
        mBKSBidPlatIdAdapters.clear();
        for (Iterator<BaseAdAdapter> it = mBidLoadAdapters.iterator(); it.hasNext(); ) {
            BaseAdAdapter mBidLoadAdapter = it.next();
            if (mBidLoadAdapter != null && mBidLoadAdapter != winAdapter//获胜对象不能销毁
                    && mBidLoadAdapter != mShowAdapter) {//加载失败和展示需要销毁之前的对象
                mBidLoadAdapter.finish();
            }
            it.remove();
        }
    }

    /**
     * Sorts by price from highest down. Example: prices 0.5, 1.2, 0 become 1.2, 0.5, 0. Equal
     * prices compare as 0, and Collections.sort is stable, so tied adapters keep arrival order;
     * any exception thrown while comparing is caught and ignored.
     */
    private void sortList(List<BaseAdAdapter> list) {
        if (list.size() < 1) {
            return;
        }
        try {
            Collections.sort(list, new Comparator<BaseAdAdapter>() {
                @Override
                public int compare(BaseAdAdapter o1, BaseAdAdapter o2) {
                    int returnInt = 1;
                    if (o1.getAdPrice() - o2.getAdPrice() > 0) {
                        returnInt = -1;
                    } else if (o1.getAdPrice().doubleValue() == o2.getAdPrice().doubleValue()) {
                        returnInt = 0;
                    } else {
                        returnInt = 1;
                    }
                    return returnInt;
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 构建竞价adapter
     */
    private void addBidAdapter(List<BidPlatConfig> list) {

        // OpenRTB configs (openRtb == 1) choose their class by material and adz type and are
        // always S2S; other configs choose by platform id and take that platform's bid type. A
        // config with no class is skipped.
        for (int i = 0; i < list.size(); i++) {
            BidPlatConfig bidder = list.get(i);
            Class<?> cls;
            if (bidder.openRtb == 1) {
                cls = getClassByOrtbMaterial(bidder.materialType, bidder.adzType);
            } else {
                cls = getClassByBidAdPlatId(bidder.platformId);
            }
            if (cls == null) {
                log("添加 BidAdapter 无此适配器 : " + bidder.platformId);
                continue;
            }

            AdsBidType biddingType;
            if (bidder.openRtb == 1) {
                biddingType = AdsBidType.S2S;
            } else {
                biddingType = getPlatIdBidType(bidder.platformId);
            }

            AdPlatConfig adPlat = new AdPlatConfig();
            adPlat.platId = bidder.platformId;
            adPlat.rate = PriceFormatter.toDouble(bidder.rate);
            adPlat.adIdVals = bidder.adIdVals;
            adPlat.admobPlatVirIds = bidder.platVirIds;
            adPlat.timesLimit = bidder.timesLimit;
            adPlat.showOutTime = bidder.showTimeOut;
            adPlat.sharePercent = bidder.sharePercent;
            adPlat.platType = bidder.platType;
            adPlat.reqInter = bidder.reqInter;
            adPlat.adzPlat = bidder.adzPlat;

            // newDAUAdsdapter returns null in this class, so an adapter is registered only when an
            // override supplies one.
            BaseAdAdapter dauAdapter = newDAUAdsdapter(cls, adPlat);

            if (dauAdapter != null) {
                // Seconds to milliseconds. Example: 10 becomes 10000.
                dauAdapter.setReqOutTime(PriceFormatter.doubleToInt(mBidRequestOutTime * 1000));
                dauAdapter.setBiddingType(biddingType);
                dauAdapter.setFloorPrice(bidder.floorPrice);
                // Status becomes REQUEST as soon as one adapter of a known type is registered; an
                // adapter of any other type is built but put in no map.
                if (biddingType.equals(AdsBidType.S2S)) {
                    mS2SBidPlatIdAdapters.put(bidder.platformId, dauAdapter);
                    setBidStatus(AdsBidStatus.REQUEST);
                } else if (biddingType.equals(AdsBidType.C2S)) {
                    mC2SBidPlatIdAdapters.put(bidder.platformId, dauAdapter);
                    setBidStatus(AdsBidStatus.REQUEST);
                } else if (biddingType.equals(AdsBidType.BKS)) {
                    mBKSBidPlatIdAdapters.put(bidder.platformId, dauAdapter);
                    setBidStatus(AdsBidStatus.REQUEST);
                }
            }
        }
        log(" S2S:" + mS2SBidPlatIdAdapters);
        log(" C2S:" + mC2SBidPlatIdAdapters);
        log(" BKS:" + mBKSBidPlatIdAdapters);
    }


    /**
     * Prefixes every message with TAG and AdType so rounds for different ad types can be told
     * apart in the bidding debug log.
     */
    private void log(String msg){
        AdsLogger.LogDByBiddingDebug(TAG+"-"+AdType+"-"+msg);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    public void initBid(Context context){
        log("initBid");
    }

    /**
     * Returns null here, which leaves addBidAdapter with no adapters.
     */
    public BaseAdAdapter newDAUAdsdapter(Class<?> clazz, AdPlatConfig adPlat) {
        return null;
    }

    /**
     * 关闭竞价
     */
    public void close(){}

    /**
     * 选择出价最高的adapter
     */
    public BaseAdAdapter selectAdapter(){ return null;}


    /**
     * RESULT is set only by checkBiddingComplete and lasts until loadRealWinBid moves the round to
     * LOAD.
     */
    public boolean isSuccessBidAd() {
        log(" isSuccessBidAd:"+status);
        return status == AdsBidStatus.RESULT;
    }

    public boolean isLoadFail() {
        return status == AdsBidStatus.LOAD_FAIL;
    }

    public boolean isLoadBidStatus() {
        return status == AdsBidStatus.LOAD;
    }

    public boolean isRequestBidStatus() {
        return status == AdsBidStatus.REQUEST;
    }
    /**
     * config comes from the base class; bidConfigs is filled only by setBidConfig, so until that
     * call this stays true.
     */
    public boolean isNoBidConfig() {
        return config == null || bidConfigs == null || bidConfigs.isEmpty();
    }
    public boolean isBidClose() {
        return status == AdsBidStatus.CLOSE;
    }

    /**
     * DEFAULT also counts as no bid, so this holds both before any round and after setRequestBid
     * found no config.
     */
    public boolean isNoBid() {
        boolean isNoBid = status == AdsBidStatus.NOBID || status == AdsBidStatus.DEFAULT;
        log(" isNoBid:"+isNoBid);
        return isNoBid;
    }

    public boolean isBidFail() {
        log(" isBidFail:"+status);
        return status == AdsBidStatus.BID_FIL;
    }

    public boolean isBidLoadSuccess() {
        return status == AdsBidStatus.LOAD_SUC;
    }

    public boolean isBidShow() {
        return status == AdsBidStatus.SHOW;
    }

    /**
     * Returns null here, so onBidLoad always takes its bidding-only branch unless an override
     * returns an adapter.
     */
    public BaseAdAdapter getWfReadyBestPriceAdapter() {
        return null;
    }

    public BaseAdAdapter getBidWinAdapter() {
        log(" 出价最高adapter:"+winAdapter);
        return winAdapter;
    }

    public void setWinAdapter(BaseAdAdapter adapter){
        winAdapter = adapter;
    }

    public void setVideoStateCallBack() {
        //仅bid需要重写
    }

    /**
     * Only logs; the adapter is not stored.
     */
    @Deprecated
    public void setSelectAdapter(BaseAdAdapter dauAdapter) {
        log("setSelectAdapter dauAdapter : "+dauAdapter);
    }

    @Deprecated
    private volatile BaseAdAdapter showBannerAdapter = null;
    @Deprecated
    public void setSelectBannerShowAdapter(BaseAdAdapter dauAdapter){
        showBannerAdapter = dauAdapter;
    }

    /**
     * setBidShowStatus, setBidFalse, loadBid and the show methods write status directly instead,
     * so only this path logs through setBidStatus.
     */
    public void setBidStatus(AdsBidStatus status){
        this.status = status;
        log("setBidStatus status "+this.status);
    }

    @Deprecated
    public volatile boolean isStartRequestBid = false;

    /**
     * Entry point for a round. No config means NOBID and return; a NOBID left from an earlier call
     * becomes DEFAULT once config exists, so that round can start.
     */
    public void setRequestBid() {
        log(" status bidding 状态："+status+" AdType "+AdType);
        if (isNoBidConfig()) {
            setBidStatus(AdsBidStatus.NOBID);
            return;
        } else {
            if (status == AdsBidStatus.NOBID) {
                setBidStatus(AdsBidStatus.DEFAULT);
            }
        }
        boolean canRequest = status == AdsBidStatus.DEFAULT ||
                status == AdsBidStatus.LOAD_FAIL || status == AdsBidStatus.BID_FIL
                || status == AdsBidStatus.CLOSE;
        if (!canRequest) {
            log("bid轮转不可请求 canRequest "+canRequest);
            return ;
        }

        // Old adapters are finished before new ones are created, and the maps are emptied so
        // addBidAdapter fills them from scratch.
        clearCache();
        log(" 加载Bidding 广告适配器");
        addBidAdapter(bidConfigs);

        // The auction runs on a pool thread. reportBidderRequest is called right after scheduling,
        // before any bid has come back.
        ThreadUtil.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // One count per group (S2S, BKS, C2S). Each group counts down at once when it has
                // nothing to send, or later from its callback or from notifyBidAdapterLoad.
                countDownLatch = new CountDownLatch(3);

                ConcurrentHashMap<Integer, BidRequest> bidders = new ConcurrentHashMap<>();
                ConcurrentHashMap<Integer, BidRequest> bksBidders = new ConcurrentHashMap<>();

                Set<Map.Entry<Integer, BaseAdAdapter>> mS2SPlats = mS2SBidPlatIdAdapters.entrySet();
                Iterator<Map.Entry<Integer, BaseAdAdapter>> s2sIterator = mS2SPlats.iterator();
                while (s2sIterator.hasNext()) {
                    Map.Entry<Integer, BaseAdAdapter> entry = s2sIterator.next();
                    int platId = entry.getKey();
                    BaseAdAdapter adapter = entry.getValue();
                    BidRequest bidder = null;
                    log(" 开始加载 S2S bid adapter "+platId);
                    // An adapter supplies a request only if canShowFourLimit and canReqInterAd
                    // both pass; a null request leaves that platform out of the remote call.
                    if (adapter.canShowFourLimit() && adapter.canReqInterAd()) {
                        bidder = adapter.handleBidder();
                    }
                    if (bidder != null) {
                        bidders.put(platId, bidder);
                    }
                }
                // No S2S request was built, so the S2S share of the latch is released now;
                // otherwise the startS2SRemoteBid callback releases it.
                if (bidders.isEmpty() && countDownLatch != null) {
                    countDownLatch.countDown();
                    isS2SBack = true;
                }
                Set<Map.Entry<Integer, BaseAdAdapter>> mBKSPlats = mBKSBidPlatIdAdapters.entrySet();
                Iterator<Map.Entry<Integer, BaseAdAdapter>> bksIterator = mBKSPlats.iterator();
                while (bksIterator.hasNext()) {
                    Map.Entry<Integer, BaseAdAdapter> entry = bksIterator.next();
                    int platId = entry.getKey();
                    BaseAdAdapter adapter = entry.getValue();
                    BidRequest bidder = null;
                    log(" 开始加载 bks bid adapter "+platId);
                    if (adapter.canShowFourLimit() && adapter.canReqInterAd()) {
                        bidder = adapter.handleBidder();
                    }
                    if (bidder != null) {
                        bksBidders.put(platId, bidder);
                    }
                }

                if (bksBidders.isEmpty() && countDownLatch != null) {
                    countDownLatch.countDown();
                    isBKSBack = true;
                }

                // Set true first; startRequestC2SBid sets it false for each C2S entry it visits,
                // and notifyBidAdapterLoad sets it back once every C2S adapter has reported. An
                // empty C2S map releases its share of the latch here.
                isC2SBack = true;
                if (mC2SBidPlatIdAdapters.isEmpty() && countDownLatch != null) {
                    countDownLatch.countDown();
                }

                // C2S loading starts before the remote S2S and BKS calls, on this same pool
                // thread.
                startRequestC2SBid();
                if (!bidders.isEmpty()) {
                    startS2SRemoteBid(bidders, AdsBidType.S2S);
                }
                if (!bksBidders.isEmpty()) {
                    startBKSRemoteBid(bksBidders, AdsBidType.BKS);
                }
                // Waits for all three count-downs or for the timeout, whichever comes first.
                // 11000L is passed as the second argument and equals the computed wait for the
                // default 10-second timeout.
                try {
                    countDownLatch.await(PriceFormatter.toLong(mBidRequestOutTime*1000+ 1000,
                            11000L), TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Decides from whatever has reached mBidLoadAdapters by now, whether or not every
                // group answered.
                checkBiddingComplete();
                checkRequestComplete();
                countDownLatch = null;
            }
        });
        reportBidderRequest();
    }

    /**
     * 发起S2S远程竞价
     */
    private void startS2SRemoteBid(final ConcurrentHashMap<Integer, BidRequest> bidders, AdsBidType biddingType) {
        log(" startS2SRemoteBid");
        new RemoteBidRequester(bidders, biddingType, mBidRequestOutTime).startRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidResult> results) {
                log(" S2S 请求完成："+results);
                // Snapshot of the platforms asked in this call, so platforms that sent no result
                // at all are also checked for a missing price.
                List<Integer> requestPlatIds = new ArrayList<>(bidders.keySet());
                if (results != null) {
                    for (int i = 0; i < results.size(); i++) {
                        BidResult result = results.get(i);
                        if (result != null) {
                            int platId = PriceFormatter.toInt(result.getPlatformId(), 0);
                            log(" get s2sAdapter platId:"+platId);
                            if (platId != 0) {
                                BaseAdAdapter adapter = mS2SBidPlatIdAdapters.get(platId);
                                log(" get s2sAdapter:"+adapter);
                                if (adapter != null) {
                                    log(" get onBidResult:"+platId);
                                    adapter.onBidResult(result);
                                }
                            }
                        }
                    }
                }
                // 没有出价的平台记录请求间隔
                for (Integer requestPlatId : requestPlatIds) {
                    BaseAdAdapter adapter = mS2SBidPlatIdAdapters.get(requestPlatId);
                    if (adapter != null && adapter.getAdPrice() <= 0) {
                        adapter.recordAdReqInterReceiveMessage(false);
                    }
                }
                isS2SBack = true;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        });
    }

    /**
     * 发起BKS远程竞价
     */
    private void startBKSRemoteBid(final ConcurrentHashMap<Integer, BidRequest> bidders, AdsBidType biddingType) {
        log(" startBKSRemoteBid");
        new RemoteBidRequester(bidders, biddingType, mBidRequestOutTime).startBKSRemoteAction(new AuctionCallback() {
            @Override
            public void onAuctionBack(List<BidResult> results) {
                log(" BKS 请求完成："+results);
                List<Integer> requestPlatIds = new ArrayList<>(bidders.keySet());
                if (results != null) {
                    for (int i = 0; i < results.size(); i++) {
                        BidResult result = results.get(i);
                        if (result != null) {
                            int platId = PriceFormatter.toInt(result.getPlatformId(), 0);
                            log(" get s2sAdapter platId:"+platId);
                            if (platId != 0) {
                                BaseAdAdapter adapter = mBKSBidPlatIdAdapters.get(platId);
                                if (adapter != null) {
                                    adapter.onBidResult(result);
                                }
                            }
                        }
                    }
                }
                // 没有出价的平台记录请求间隔
                for (Integer requestPlatId : requestPlatIds) {
                    BaseAdAdapter adapter = mBKSBidPlatIdAdapters.get(requestPlatId);
                    if (adapter != null && adapter.getAdPrice() <= 0) {
                        adapter.recordAdReqInterReceiveMessage(false);
                    }
                }
                isBKSBack = true;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        });
    }

    /**
     * 加载c2s adapter
     */
    private void startRequestC2SBid() {
        Set<Map.Entry<Integer, BaseAdAdapter>> mC2SPlats = mC2SBidPlatIdAdapters.entrySet();
        for (Iterator<Map.Entry<Integer, BaseAdAdapter>> it = mC2SPlats.iterator(); it.hasNext();) {
            isC2SBack = false;
            Map.Entry<Integer, BaseAdAdapter> entry = it.next();
            int platId = entry.getKey();
            BaseAdAdapter adapter = entry.getValue();

            // A platform that is being shown now is neither loaded nor shown again in this round.
            if (mShowAdapter != null && mShowAdapter.getAdPlatId() == platId) { // 当前正在展示的平台 不加载不展示

                log(" 当前正在展示 C2S: "+platId+" 跳过该平台");
                adapter.setBidAdPrice(0.0);
                notifyBidAdapterLoad(adapter);
                continue;

            }

            if(!adapter.canShowFourLimit()) {  // 当前c2s平台达到四类限制 则本次不加载
                log(" 达到四类限制："+adapter.getAdPlatId()+" 跳过该平台");
                adapter.setBidAdPrice(0.0);
                notifyBidAdapterLoad(adapter);
                continue;
            }

            if (!adapter.canReqInterAd()) { // 当前平台达到请求间隔限制则本次不加载
                log("达到请求间隔限制，跳过该平台 "+adapter.getAdPlatId());
                adapter.setBidAdPrice(0.0);
                notifyBidAdapterLoad(adapter);
                continue;
            }

            if (adapter.isRequestingC2SInstanceAds()) { // c2s广告该平台正在请求中 跳过该平台
                log("该平台正在请求中 跳过此平台 "+adapter.getAdPlatId());
                adapter.setBidAdPrice(0.0);
                notifyBidAdapterLoad(adapter);
                continue;
            }
            log(" 开始加载 c2s bid adapter "+platId);
            adapter.handleBidder();
        }
    }

    public void checkRequestComplete(){

    }

    /**
     * 总竞价请求结束后 进行竞价结果判断
     */
    private void checkBiddingComplete() {
        log(" S2S返回状态："+isS2SBack+" BKS返回状态："+isBKSBack+" C2S返回状态："+isC2SBack);
        if (mBidLoadAdapters.isEmpty()) {
            setBidStatus(AdsBidStatus.BID_FIL);
            log(" setBid status:"+status);
            return;
        }
        // Example: sorted prices 1.5 and 0.8 make the 1.5 adapter the winner with lose price 0.8.
        // The runner-up is used even when its price is 0.
        double fristPrice = mBidLoadAdapters.get(0).getAdPrice();
        log(" fristPrice:"+fristPrice);
        if (fristPrice > 0) {
            BaseAdAdapter bidAdapter = mBidLoadAdapters.get(0);
            setWinAdapter(bidAdapter);
            log(" 最高BIDDING："+bidAdapter+" 价格:"+bidAdapter.getAdPrice()+" 平台："+bidAdapter.getAdPlatId());
            if (mBidLoadAdapters.size() > 1&& mBidLoadAdapters.get(1)!=null ) {
                int losePlatId = mBidLoadAdapters.get(1).getAdPlatId();
                double loseBidPrice = mBidLoadAdapters.get(1).getAdPrice();
                log(" 获取排名第二 platId："+losePlatId+" price:"+loseBidPrice);
                bidAdapter.setLosePlat(losePlatId);
                bidAdapter.setLosePrice(loseBidPrice);
            }
            bidAdapter.notifyBidPriceHeigh();//通知最高平台出价最高
            setBidStatus(AdsBidStatus.RESULT);//bidding成功
        } else {
            setBidStatus(AdsBidStatus.BID_FIL);
        }
    }

    /**
     *  C2S融合竞价 用于判断过程中 在价格出来后准备加载某个c2s平台时 去比较此平台与目前在加载成功中的竞价列表中的c2s平台最高价
     * 返回价格较高的一个平台
     */
    public BaseAdAdapter GetCompareC2SPricePlat(BaseAdAdapter dauAdapter, BaseAdAdapter banAdapter) {
        if (dauAdapter != null && dauAdapter.isBidding()) {
            if (banAdapter != null && !banAdapter.isBidding()) {//廣告位c2s
                boolean b = !(dauAdapter.getAdPrice() <= banAdapter.getAdPrice());
                if (b == false) {
                    log("GetCompareC2SPricePlat 未找到合适比价C2S一体Plat 直接返回 wf platId："+banAdapter.getAdPlatId()+" price："+banAdapter.getAdPrice());
                    return banAdapter;
                }
                // The winning dauAdapter leaves both the load list and the C2S map, so
                // notifyBidAdapterLoad's C2S count and the map size stay aligned.
                mBidLoadAdapters.remove(dauAdapter);
                mC2SBidPlatIdAdapters.remove(dauAdapter.getAdPlatId());
                // If the round held a result and the removed adapter was its winner, the new head
                // takes over when its price is positive. Its lose values are copied from the next
                // adapter only if that price is positive too; otherwise the bid fails.
                if (isSuccessBidAd()) {
                    if (mBidLoadAdapters.isEmpty()) {
                        setWinAdapter(null);
                        setBidFalse();
                    } else {
                        if (dauAdapter == getBidWinAdapter()) {
                            BaseAdAdapter changeWinAdapter = mBidLoadAdapters.get(0);
                            log("获取次高价，尝试重设 winAdapter plat "+changeWinAdapter.getAdPlatId()+" price "+changeWinAdapter.getAdPrice());
                            if (changeWinAdapter.getAdPrice() > 0) {
                                if (mBidLoadAdapters.size() >= 2) {
                                    BaseAdAdapter nextAdapter = mBidLoadAdapters.get(1);
                                    if (nextAdapter.getAdPrice() > 0) {
                                        changeWinAdapter.setLosePlat(nextAdapter.getAdPlatId());
                                        changeWinAdapter.setLosePrice(nextAdapter.getAdPrice());
                                    }
                                }
                                changeWinAdapter.notifyBidPriceHeigh();
                                setWinAdapter(changeWinAdapter);
                            } else {
                                setWinAdapter(null);
                                setBidFalse();
                            }
                        }
                    }
                }

                // Example: a lose price of 0.8 and a banAdapter price of 1.0 set the lose price to
                // 1.0 and the lose platform to banAdapter's.
                if (banAdapter.getAdPrice() >= dauAdapter.getLosePrice()) {
                    dauAdapter.setLosePrice(banAdapter.getAdPrice());
                    dauAdapter.setLosePlat(banAdapter.getAdPlatId());
                }
                // The adapter is marked as the C2S adapter being shown, then loaded with handle(0)
                // and told that it won at its own price.
                dauAdapter.setIsOutPlatC2SShowAdapter(true);//设置C2S跳平出价状态
                dauAdapter.handle(0);
                dauAdapter.checkReceiveBidResult(true, dauAdapter.getAdPrice(), "wtf", new HashMap<>());
                log("GetCompareC2SPricePlat bid win platId："+dauAdapter.getAdPlatId()+ " price："+dauAdapter.getAdPrice());
                return dauAdapter;
            }
            // Reached when banAdapter is null or is itself bidding. The same removal and
            // re-election happen, but there is no rival price, so the lose values are reset to 0
            // and -1.
            mBidLoadAdapters.remove(dauAdapter);
            mC2SBidPlatIdAdapters.remove(dauAdapter.getAdPlatId());
            if(isSuccessBidAd()){
                if(mBidLoadAdapters.isEmpty()){
                    setWinAdapter(null);
                    setBidFalse();
                }else{
                    if(dauAdapter == getBidWinAdapter()){
                        BaseAdAdapter changeWinAdapter = mBidLoadAdapters.get(0);
                        log("获取次高价，尝试重设 winAdapter plat "+changeWinAdapter.getAdPlatId()+" price "+changeWinAdapter.getAdPrice());
                        if(changeWinAdapter.getAdPrice() > 0){
                            if(mBidLoadAdapters.size()>=2){
                                BaseAdAdapter nextAdapter = mBidLoadAdapters.get(1);
                                if(nextAdapter.getAdPrice() > 0){
                                    changeWinAdapter.setLosePlat(nextAdapter.getAdPlatId());
                                    changeWinAdapter.setLosePrice(nextAdapter.getAdPrice());
                                }
                            }
                            changeWinAdapter.notifyBidPriceHeigh();
                            setWinAdapter(changeWinAdapter);
                        }else{
                            setWinAdapter(null);
                            setBidFalse();
                        }
                    }
                }
            }

            dauAdapter.setLosePrice(0.0);
            dauAdapter.setLosePlat(-1);
            dauAdapter.setIsOutPlatC2SShowAdapter(true);
            dauAdapter.handle(0);
            dauAdapter.checkReceiveBidResult(true, dauAdapter.getAdPrice(), "wtf", new HashMap<>());
            log("GetCompareC2SPricePlat bid win platId："+dauAdapter.getAdPlatId()+ " price："+dauAdapter.getAdPrice());
            return dauAdapter;
        }
        return banAdapter;
    }

    /**
     * 选择含有贴片的实例广告
     */
    public BaseAdAdapter GetLoadC2SBidAdapter() {
        if (isRequestBidStatus() || isLoadBidStatus() || isSuccessBidAd()) {
            for (int i = 0; i < mBidLoadAdapters.size(); i++) {
                BaseAdAdapter instanceAdAdapter = mBidLoadAdapters.get(i);
                if (instanceAdAdapter != null && instanceAdAdapter.isRequestAndLoad() && instanceAdAdapter.isLoaded()) {//广告位c2s准备就绪
                    if (isLoadBidStatus() && instanceAdAdapter == getBidWinAdapter()) {//跳过当前正在加载的获胜平台
                        continue;
                    }
                    if (instanceAdAdapter.getAdPrice() > 0) {
                        return instanceAdAdapter;
                    } else {
                        return null;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 加载竞价获胜的adapter
     */
    public void loadRealWinBid(final BaseAdAdapter loadAdapter) {
        if (loadAdapter == null) {
            return;
        }
        setBidStatus(AdsBidStatus.LOAD);
        ThreadUtil.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                loadAdapter.handle(0);
            }
        });


    }




    @Deprecated
    public void loadBid() {
        log(" loadBid winAdapter:"+winAdapter);
        if(winAdapter == null){
            return ;
        }
        status = AdsBidStatus.LOAD;
        ThreadUtil.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if(winAdapter == null){
                    return;
                }
                winAdapter.handle(0);
            }
        });

    }



    /**
     * 展示分平台
     */
    @Deprecated
    public void showBidAd() {
        // Only a stored winner is shown; status goes straight to SHOW.
        if(winAdapter == null){
            return;
        }
        log(" showBidAd");

        status = AdsBidStatus.SHOW;
        winAdapter.startShowAd();
    }


    @Deprecated
    public void showBidBannerAd(BaseAdAdapter banAdapter) {
        log(" showBidBannerAd");
        status = AdsBidStatus.SHOW;
        // The show time is stamped before startShowAd is called.
        banAdapter.setShowTime(System.currentTimeMillis());
        banAdapter.startShowAd();
    }

    /**
     * Bidding 关闭
     */
    public void closeBid() {
        log(" closeBid");
        setBidStatus(AdsBidStatus.CLOSE);
        if (winAdapter != null) {
            winAdapter.finish();
            winAdapter = null;
        }
        if(TextUtils.equals(AdType, "video")) {
            if (!AdsNetController.getInstance().isStopRequestWithNoNet()) {
                setRequestBid();
            }
        }
    }

    //关闭探索bid
    public void closeExploratoryBid(){
        // Same teardown as closeBid, but no new round is started.
        log(" closeExploratoryBid");
        setBidStatus(AdsBidStatus.CLOSE);
        if (winAdapter != null) {
            winAdapter.finish();
            winAdapter = null;
        }
    }

    /**
     * 记录返回竞价结果的adapter，C2S平台全部返回后结束等待
     */
    public void notifyBidAdapterLoad(BaseAdAdapter binAdapter){
        log(" notifyBidAdapterLoad:"+binAdapter);
        if(!mBidLoadAdapters.contains(binAdapter)){
            mBidLoadAdapters.add(binAdapter);
            sortList(mBidLoadAdapters);
        }
        if(binAdapter.getBiddingType() == AdsBidType.C2S){
            int c2sCompleteSize = 0;
            for(int i = 0 ; i < mBidLoadAdapters.size() ; i ++){
                if(mBidLoadAdapters.get(i).getBiddingType() == AdsBidType.C2S){
                    c2sCompleteSize ++;
                }
            }
            if(c2sCompleteSize == mC2SBidPlatIdAdapters.size()){
                isC2SBack = true;
                if(countDownLatch != null){
                    countDownLatch.countDown();
                }
                log(" bidding 全部请求完成");
            }
        }
    }

    /**
     * Adapters with price 0 or less are skipped. Only the head may be reported as the winner; all
     * others get false, and every adapter gets the same lowestPrice.
     */
    public void notifyBidResult(boolean currentWinPlat,double lowestPrice){
        if(mBidLoadAdapters.isEmpty()){
            return;
        }
        log(" notifyBidResult isWon:"+currentWinPlat+" price:"+lowestPrice);
        for(int i = 0 ; i < mBidLoadAdapters.size() ; i++){
            BaseAdAdapter bidAdapter = mBidLoadAdapters.get(i);
            if(bidAdapter.getAdPrice() <= 0) continue;
            if(i == 0){
                bidAdapter.checkReceiveBidResult(currentWinPlat, lowestPrice, "wtf", new HashMap<>());
            }else{
                bidAdapter.checkReceiveBidResult(false,lowestPrice,"wtf",new HashMap<>());
            }
        }
    }

    /**
     * 设置竞价展示状态
     */
    public void setBidShowStatus() {
        status = AdsBidStatus.SHOW;
        log("setBidShowStatus stauts "+status);
    }

    /**
     * 竞价失败
     */
    public void setBidFalse() {
        status = AdsBidStatus.BID_FIL;
        log("setBidFalse status "+status);
    }

    /**
     * 能否进行底价广告请求 外部调用
     * @return true,底价可以请求，则：refill加载底价，填充广告； false，底价不能请求 则直接拉取下一轮的bid
     */
    @Deprecated
    public boolean canNotifyBidResult() {
        // True unless the round holds a result or is still requesting.
        return !isSuccessBidAd() && status != AdsBidStatus.REQUEST;
    }

    @Deprecated
    public void onBidAdStarted() {

    }

    /**
     * With a null config the previous timeout and platform list are kept.
     */
    public void setBidConfig() {
        if(config!=null){
            mBidRequestOutTime = config.bidTimeOut;
            bidConfigs = config.bidPlatVirIds;
        }
        log(" Bidding 配置:"+bidConfigs);
    }

    /**
     * 某平台广告加载结果
     */
    public void onBidLoad(BaseAdAdapter adapter, boolean isSuccess) {

        log(" onBidLoad "+isSuccess+" plat "+adapter.getAdPlatId()+" isReady "
                + adapter.isLoaded()+" status "+status);
        if(!isLoadBidStatus()){
            log("非load状态，不更改相关操作");
            return;
        }

        // Failure path: a report of success with nothing loaded still sends a win result first.
        // The adapter's price is then set to 0, which sorts it to the end, and the next ready C2S
        // adapter is looked for.
        if(!isSuccess || !adapter.isLoaded()){
            if(isSuccess){
                adapter.checkReceiveBidResult(true, adapter.getAdPrice(), "wtf", new HashMap<>());
            }
            setWinAdapter(null);
            adapter.setBidAdPrice(0.0);//栏位让开
            sortList(mBidLoadAdapters);
            BaseAdAdapter loadAdapter = GetLoadC2SBidAdapter();
            if(loadAdapter == null){//所有c2s融合均失败 c2s如果此时失败也会进入此逻辑
                // No candidate: the loss is reported at the head price plus a random amount
                // between 0.0001 and 0.0101. Example: head 0.5 gives a value from 0.5001 up to
                // 0.5101.
                notifyBidResult(false,0 + (!mBidLoadAdapters.isEmpty()?(mBidLoadAdapters.get(0).getAdPrice()):0)+ Math.random()/100+0.0001);
                setBidStatus(AdsBidStatus.LOAD_FAIL);
            }else{
                BaseAdAdapter bestWFAdapter = getWfReadyBestPriceAdapter();
                // Loading the new winner sets LOAD again, so its own onBidLoad report is processed
                // by this method.
                if(bestWFAdapter == null){//只能走bidding 没有wf融合竞争
                    setWinAdapter(loadAdapter);
                    loadAdapter.notifyBidPriceHeigh();
                    loadRealWinBid(loadAdapter);
                } else if (!(loadAdapter.getAdPrice() >= bestWFAdapter.getAdPrice())){
                    notifyBidResult(false,bestWFAdapter.getAdPrice() > (mBidLoadAdapters.isEmpty()?0:mBidLoadAdapters.get(0).getAdPrice())?bestWFAdapter.getAdPrice():0+ (mBidLoadAdapters.isEmpty()?0:mBidLoadAdapters.get(0).getAdPrice())+Math.random()/100+0.0001);
                    setBidStatus(AdsBidStatus.LOAD_FAIL);
                } else{  //c2s平台价格最高 走bidding
                    setWinAdapter(loadAdapter);
                    loadAdapter.notifyBidPriceHeigh();
                    if(bestWFAdapter!= null){
                        loadAdapter.setLosePrice(bestWFAdapter.getAdPrice());
                        loadAdapter.setLosePlat(bestWFAdapter.getAdPlatId());
                    }
                    loadRealWinBid(loadAdapter);
                }
            }
        }else{ //加载成功
            // The winner loaded, so it is reported as the winner at its own price and the round
            // reaches LOAD_SUC.
            setWinAdapter(adapter);
            notifyBidResult(true,adapter.getAdPrice());
            setBidStatus(AdsBidStatus.LOAD_SUC);
        }
    }




}

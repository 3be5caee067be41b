/*
 * Loads and shows ads for one ad slot. Waterfall adapters are requested group by group, while
 * out-of-rotation adapters and bidding run beside them; at show time the best ready price wins.
 * Config changes arrive through reSetConfig and are applied by updateNewConfig on the next load or
 * requestAdapters, which rebuilds the adapter maps. Loading starts when the net controller's time
 * task fires: out-plat adapters are requested first, then group 1, whose adapters start one second
 * apart on the main-thread handler. Load callbacks feed isRequestComplete, which either moves on
 * to the next group or ends the round. Loaded waterfall adapters sit in a price-ordered map used
 * for selection, showing and price queries, and mShowAdapter marks the adapter on screen so the
 * rotation skips it.
 */
package ad.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ad.bid.ThreadUtil;
import ad.config.AdBase;
import ad.config.AdPlatConfig;
import ads.config.AdConfigParser;
import app.ads.AdsLogger;
import app.ads.AdsNetController;

import com.renralin.core.AdsManager;
import com.synovan.adapters.BaseAdAdapter;
import com.utils.AdsBidType;
import com.utils.ExploratoryPriceMode;
import com.utils.ExploratoryPriceRequestStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 分组轮转请求、比价展示的广告控制器
 */

public class DauGroupExploratoryController extends BidController {
    public String TAG = "DAUGroupExploratoryController";
    /**
     * Adapters keyed by plat id that are requested outside the group rotation. addOutPlatAdapter
     * resyncs them with the config's out-plat list on every rebuild.
     */
    private HashMap<Integer, BaseAdAdapter> mOutPlatIdAdapters = new HashMap<>();//可能会动态更新
    /**
     * Waterfall adapters keyed by plat id. Each one belongs to the rotation group given by its
     * getAdGroupId.
     */
    private HashMap<Integer, BaseAdAdapter> mPlatIdAdapters = new HashMap<>();
    /**
     * Total budget in ms for a whole rotation, measured from the start of group 1. A later group
     * that would start past it ends the round.
     */
    private int iReqOutTime;//请求超时时间
    /**
     * Per-adapter load timeout in ms, given to each group adapter. The group timeout runnable
     * fires 2000 ms after it.
     */
    private int skipOutTime;//轮转感知超时
    private int reqInterTime;//轮转协议 单个渠道等待最低时间
    public Handler mHandler = new Handler(Looper.getMainLooper());
    private GroupLoadRunnable groupLoadRunable;
    /**
     * Members of the group now being rotated. isRequestComplete waits on the ones still
     * requesting, and it is cleared when a group ends or a new one starts.
     */
    private Map<Integer, BaseAdAdapter> mRequestGroupAdapters = new ConcurrentHashMap<>();
    /**
     * Loaded waterfall adapters keyed by getAdPriorityPercent, iterated in ascending key order.
     * The integer part of key/100 is read as the group, so key 203.5 means group 2. Two adapters
     * with the same key share one slot.
     */
    private ConcurrentSkipListMap<Double, BaseAdAdapter> mLoadAdapters = new ConcurrentSkipListMap<>();
    /**
     * False while a group round is in flight. selectSuccessShowAd compares prices only once this
     * is true again.
     */
    private volatile boolean isCompleteRequest = true;

    public int SHOW_REQUEST_TIME = 3000;

    /**
     * Group currently requested. It starts at 1 and each skip or all-failed group adds one.
     */
    private int mGroupId = 1;

    /**
     * Fallback show timeout in ms, returned by getShowOutTime when nothing is on screen.
     */
    private int SHOW_TIME = 4000;

    /**
     * Brings mPlatIdAdapters in line with the new waterfall list. A plat already held keeps its
     * adapter and only gets the new config, a new plat gets a fresh adapter, and a plat with no
     * adapter class is logged and skipped. stopOldPlatAdapter must run first so that removed plats
     * are stopped.
     */
    private void addNewPlatAdapter(List<AdPlatConfig> list) {
        for (int i = 0; i < list.size(); i++) {
            AdPlatConfig platconfig = list.get(i);
            Class cls = getClassByAdPlatId(platconfig.platId);
            if (cls == null) {
                log("addNewPlatAdapter 无此适配器 : " + platconfig.platId);
                continue;
            }
            if (mPlatIdAdapters.containsKey(platconfig.platId)) {
                BaseAdAdapter adapter = mPlatIdAdapters.get(platconfig.platId);
                // Re-puts the same instance. This only matters for keeping the entry when
                // reSetConfig ran; a null adapter or config leaves the entry untouched.
                if (config != null && adapter != null) {
                    adapter.reSetConfig(config, platconfig);
                    mPlatIdAdapters.put(platconfig.platId, adapter);
                }
            } else {
                // When the factory returns null, the plat is left out of rotation altogether.
                BaseAdAdapter adapter = newDAUAdsdapter(cls, platconfig);
                if (adapter != null) {
                    mPlatIdAdapters.put(platconfig.platId, adapter);
                }
            }
        }
    }

    /**
     * Syncs mOutPlatIdAdapters with config.outAdPlatDistribConfigs in two passes. First every held
     * adapter whose plat id is missing from the list is stopped and removed; then the listed plats
     * are re-configured or created. A null config gives an empty list, so all out-plat adapters
     * are dropped.
     */
    private void addOutPlatAdapter() {
        List<AdPlatConfig> list = new ArrayList<>();

        if (config != null) {
            // Works on a copy, so later changes to the config's list do not affect this pass.
            list = Collections.synchronizedList(new ArrayList<>(config.outAdPlatDistribConfigs));
        }

        if (list.isEmpty()) {
            mOutPlatIdAdapters.clear();
        }

        // Removal goes through the iterator so that the entry set can shrink while it is being
        // walked.
        Iterator<Map.Entry<Integer, BaseAdAdapter>> outIt = mOutPlatIdAdapters.entrySet().iterator();
        while (outIt.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> item = outIt.next();
            int platid = item.getKey();
            boolean isHave = false;
            for (int i = 0; i < list.size(); i++) {
                if (platid == list.get(i).platId) {
                    isHave = true;
                    break;
                }
            }

            if (!isHave) {
                BaseAdAdapter adapter = item.getValue();
                if (adapter != null) {
                    adapter.stopLoad();
                }
                outIt.remove();
            }
        }

        for (int i = 0; i < list.size(); i++) {
            AdPlatConfig platconfig = list.get(i);
            Class cls = getClassByAdPlatId(platconfig.platId);
            if (cls == null) {
                log("addOutPlatAdapter 无此适配器 : " + platconfig.platId);
                continue;
            }
            if (mOutPlatIdAdapters.containsKey(platconfig.platId)) {
                BaseAdAdapter adapter = mOutPlatIdAdapters.get(platconfig.platId);

                if (adapter != null && config != null) {
                    adapter.reSetConfig(config, platconfig);
                }

                // Re-puts the existing value, which may be null if a null was stored earlier.
                mOutPlatIdAdapters.put(platconfig.platId, adapter);
            } else {
                BaseAdAdapter adapter = newDAUAdsdapter(cls, platconfig);

                if (adapter != null) {
                    mOutPlatIdAdapters.put(platconfig.platId, adapter);
                }
            }
        }
    }

    /**
     * Bid-side callback path. It acts only after the bid load has failed, and only when the
     * controller had already reported request success but holds no waterfall ad. In that case the
     * status goes back to REQUEST before posting, because notifyExploratoryPriceRequestEnd returns
     * early unless the status is REQUEST.
     */
    private void checkExploratoryPriceBidLoadStatus(){
        log("checkExploratoryPriceBidLoadStatus " + getExploratoryPriceRequestStatus() + " mRequestGroupAdapters " + mRequestGroupAdapters + " mLoadAdapters isEmpty： " + mLoadAdapters.isEmpty() + " bid status " + status);
        if (!isLoadFail()){
            return;
        }

        if (isExploratoryPriceRequestSuccess() && mLoadAdapters.isEmpty()){
            setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyExploratoryPriceRequestEnd();
                }
            });
        }
    }

    /**
     * True when any member of the current group has loaded and is not the adapter now showing.
     * requestAdaptersByGroup uses it to decide whether a group with nothing left to request still
     * counts as served.
     */
    private boolean groupIsLoad() {
        Set<Map.Entry<Integer, BaseAdAdapter>> allAdapter = mRequestGroupAdapters.entrySet();
        boolean isSuccess = false;
        for (Map.Entry<Integer, BaseAdAdapter> item : allAdapter) {
            BaseAdAdapter adapter = item.getValue();
            if (adapter.getStateSuccess() && adapter != mShowAdapter) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * Converts config seconds to ms. If the per-adapter timeout is below 30000 or the total budget
     * below 100000, both are replaced together by 60000 and 300000. For example, reqOutTime 120 s
     * with skipOutTime 20 s becomes 60000 and 300000, not 120000. The inter-request time is raised
     * to at least 5000 ms.
     */
    private void initAd(Context context) {
        if (config == null) return;

        iReqOutTime = new Double(config.reqOutTime * 1000).intValue();  //请求超时时间
        skipOutTime = new Double(config.skipOutTime * 1000).intValue();
        log("iReqOutTime : " + iReqOutTime + "  skipOutTime : " + skipOutTime);
        if (skipOutTime < 30000 || iReqOutTime < 100000) {
            skipOutTime = 60000;
            iReqOutTime = 300 * 1000;
        }

        reqInterTime = new Double(config.reqInterTime * 1000).intValue();
        if (reqInterTime < 5000) {
            reqInterTime = 5000;
        }
    }

    private boolean isAdsReady(BaseAdAdapter adapter) {
        return adapter != null && adapter.isLoaded();
    }

    /**
     * 判断是不是自定义联盟并且没有配置平台
     */
    private boolean isCustomNoPlatConfig(AdBase adConfig3) {
        // True when the config is null, when its union type is not the custom type, or when the
        // bid, waterfall and out-plat lists are all empty. reSetConfig uses a true result to stop
        // exploratory notifications.
        return adConfig3 == null || adConfig3.adzUnionType != AdConfigParser.CUSTOM_ADZ_UNION_TYPE || (adConfig3.bidPlatVirIds.isEmpty() && adConfig3.adPlatDistribConfigs.isEmpty() && adConfig3.outAdPlatDistribConfigs.isEmpty());
    }

    /**
     * Decides whether the current group round is over. Each loaded member that is not showing is
     * added to mLoadAdapters, unless its key is already taken, and counted. Any member still in
     * start or request state keeps the round open. When nothing is pending, the group timeout is
     * cancelled: zero loads moves on to the next group, otherwise the group is closed. The result
     * can be true while members are still pending if one of them has loaded, but
     * selectSuccessShowAd still waits for isCompleteRequest.
     */
    private boolean isRequestComplete() {
        log("isRequestComplete mRequestGroupAdapters : " + mRequestGroupAdapters + " mShowAdapter ：" + mShowAdapter);

        // An empty group, either cleared or never filled, counts as finished.
        if (mRequestGroupAdapters.isEmpty() ) {
            isCompleteRequest = true;
            return true;
        }

        //组内无进入请求状态的adapter
        boolean isComplete = true;
        boolean isGroupComplete = false;
        int loadAdapter = 0;

        Set<Map.Entry<Integer, BaseAdAdapter>> allAdapter = mRequestGroupAdapters.entrySet();
        for (Map.Entry<Integer, BaseAdAdapter> item : allAdapter) {
            int platid = item.getKey();
            BaseAdAdapter adapter = item.getValue();
            if (adapter.getStateSuccess()) {
                isGroupComplete = true;
            }

            if (adapter != mShowAdapter && adapter.getStateSuccess()) {
                log("getStateSuccess platid: " + platid);
                if (!mLoadAdapters.containsKey(adapter.getAdPriorityPercent())) {
                    mLoadAdapters.put(adapter.getAdPriorityPercent(), adapter);
                }
                loadAdapter++;
            } else if (adapter != mShowAdapter && (adapter.getStateRequest() || adapter.getStateStart())) {
                log("getStateRequest platid: " + platid);
                isComplete = false;
            }
        }


        if (isComplete) {
            mHandler.removeCallbacks(TimeDownRunnable);
            if (loadAdapter == 0) {//本组都请求失败
                log("本组请求0个，轮转请求下一组");
                // The recursive call may itself finish the rotation and set isCompleteRequest,
                // which is checked right after.
                requestAdaptersByGroup(mGroupId + 1, false);
            } else {
                log("本组请求结束 loadAdapter : " + loadAdapter);
                mRequestGroupAdapters.clear();
                isCompleteRequest = true;
            }

            // The rotation has ended, so report success when anything is cached. A true result
            // here sends checkRequestComplete on to price comparison.
            if (isCompleteRequest) {
                isGroupComplete = true;
                if(!mLoadAdapters.isEmpty()){
                    reportRotaRequestAdSuccess();
                }
            } else {
                isGroupComplete = isComplete && isGroupComplete;
            }
        }

        log("isRequestComplete isGroupComplete : " + isGroupComplete + " loadAdapterCount " + loadAdapter + " isComplete " + isComplete);
        return isGroupComplete;
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }

    /**
     * Safety net posted when a group starts. It re-runs the completion check in case some adapter
     * never calls back within skipOutTime plus 2000 ms.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            log("TimeDownRunnable group");
            checkRequestComplete();
        }
    };

    /**
     * On expiry, tells the showing adapter its show timed out and releases mShowAdapter, so that
     * adapter can be requested again in later rounds.
     */
    public Runnable TimeShowRunnable = new Runnable() {
        @Override
        public void run() {
            BaseAdAdapter adapter = mShowAdapter;
            if (adapter != null) {
                int platId = adapter.getAdPlatId();
                log("TimeShowRunnable platId " + platId);

                adapter.notifyShowTimeOut();

                mShowAdapter = null;
            }
        }
    };

    /**
     * Forwards the end of a request round to notifyGroupRequestEnd on the main thread. It does
     * nothing unless the status is REQUEST and exploratory mode has not been stopped.
     */
    private void notifyExploratoryPriceRequestEnd() {
        if (!isExploratoryPriceRequesting() || isStopExploratory) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyGroupRequestEnd();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyGroupRequestEnd();
                }
            });
        }
    }

    public void notifyGroupRequestEnd() {

    }

    /**
     * 逐个启动本组适配器请求，间隔1秒
     */
    private class GroupLoadRunnable implements Runnable {

        public List<BaseAdAdapter> adapters = new ArrayList<BaseAdAdapter>();
        private int count = 0;

        public void addAdapter(BaseAdAdapter adapter) {
            adapters.add(adapter);
        }

        @Override
        public void run() {
            if (count < adapters.size()) {
                BaseAdAdapter adapter = adapters.get(count);
                count++;
                if (adapter != null) {
                    adapter.handle(0);
                    adapter.setDefaultShowType();
                }

                mHandler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Drops every map entry that holds this exact adapter instance. Bidding adapters are left
     * alone because they are not tracked in the waterfall cache.
     */
    private void removeLoadAdapters(BaseAdAdapter adapter) {
        if (adapter.isBidding()) return;

        Set<Map.Entry<Double, BaseAdAdapter>> allAdapter = mLoadAdapters.entrySet();
        Iterator<Map.Entry<Double, BaseAdAdapter>> it = allAdapter.iterator();
        while (it.hasNext()) {
            Map.Entry<Double, BaseAdAdapter> item = it.next();
            BaseAdAdapter adapter2 = item.getValue();
            if (adapter2 == adapter) {
                it.remove();
            }
        }
    }

    /**
     * Out-plat adapters that are idle, not loaded and not showing start at once with a fixed 90000
     * ms timeout, with no grouping and no staggering.
     */
    private void requestAdaptersOutPlat() {
        if (mOutPlatIdAdapters.isEmpty()) return;


        Set<Map.Entry<Integer, BaseAdAdapter>> allAdapter = mOutPlatIdAdapters.entrySet();
        for (Map.Entry<Integer, BaseAdAdapter> item : allAdapter) {
            BaseAdAdapter adapter = item.getValue();

            if (!adapter.getStateRequest() && !adapter.getStateSuccess() && adapter != mShowAdapter) {
                adapter.setReqOutTime(90000);
                adapter.handle(0);

                adapter.setDefaultShowType();
            }
        }
    }

    /**
     * Runs once a round has ended and the bid side is neither requesting nor loading. It takes the
     * best ready waterfall price and the bid winner's price. Bidding wins only when strictly
     * higher, so a tie goes to the waterfall. The loser's price and plat are recorded on the
     * winner, and the winning price is sent to AdsManager. Example: waterfall 2.0 and bid 2.5
     * makes the bid win with lose price 2.0, while 2.5 against 2.5 makes the waterfall win and the
     * bid is notified as lost.
     */
    private void selectSuccessShowAd() {

        log(" selectSuccessShowAd isCompleteRequest : " + isCompleteRequest + " bidStatus " + status);

        if (!isCompleteRequest ||  isRequestBidStatus() || isLoadBidStatus()) {
            return;
        }

        if (isSuccessBidAd() || isNoBid() || isBidFail() || isLoadFail()) {
            // Zero stands for no price on that side, so an absent side never wins the comparison
            // against a present one.
            double waterFool = 0;
            double bidFool = 0;

            BaseAdAdapter wfAdapter = null;
            BaseAdAdapter bidAdapter = null;
            int wfPlatId = -1;
            int bidPlatId = -1;

            if (!mLoadAdapters.isEmpty()) {
                wfAdapter = getWfReadyBestPriceAdapter();

                if (wfAdapter != null) {
                    waterFool = wfAdapter.getAdPrice();
                    wfPlatId = wfAdapter.getAdPlatId();
                }
            }

            if (isSuccessBidAd()) {
                bidAdapter = getBidWinAdapter();

                if (bidAdapter != null) {
                    bidFool = bidAdapter.getAdPrice();
                    bidPlatId = bidAdapter.getAdPlatId();
                }
            }

            if (bidAdapter != null && bidFool > waterFool) {
                log(" Bidding win：platId:" + bidPlatId + " price:" + bidFool);

                // Raises the recorded lose price only, so a higher value set earlier is kept.
                if (waterFool > bidAdapter.getLosePrice()) {
                    bidAdapter.setLosePrice(waterFool);
                    bidAdapter.setLosePlat(wfPlatId);
                }
                loadRealWinBid(bidAdapter);
                if (config != null) {
                    AdsManager.getInstance().ecpmCallBack(config.adzType, bidFool);
                }

            } else {
                log(" Waterfall win：platId:" + wfPlatId + " price:" + waterFool);
                if (isSuccessBidAd()) {
                    notifyBidResult(false, waterFool);
                    setBidFalse();
                }

                if (wfAdapter != null) {
                    wfAdapter.setLosePrice(bidFool);
                    wfAdapter.setLosePlat(bidPlatId);
                }

                if (config != null) {
                    AdsManager.getInstance().ecpmCallBack(config.adzType, waterFool);
                }
            }
        }

        // Called even when the early status checks skip the comparison, so the upper layer hears
        // about the end whenever the notify guard allows it.
        notifyExploratoryPriceRequestEnd();
    }

    /**
     * Rebuilds all adapter sets from the current config. Stopping old plats before adding new ones
     * ensures only listed plats remain, then the out-plat set and the bid config follow.
     */
    private void setRequestAdAdapter() {
        List<AdPlatConfig> list = new ArrayList<>();
        if (config != null) {
            list = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
        }

        stopOldPlatAdapter(list);
        addNewPlatAdapter(list);
        addOutPlatAdapter();
        setBidConfig();
    }

    /**
     * Removes a non-bidding adapter from the cache before showing, so it cannot be chosen again,
     * and sets mShowAdapter so that rotation skips it. The listener hears of success before
     * startShowAd is called. A winning bidding adapter that is not an out-plat C2S adapter moves
     * the bid status to showing. When the cache is left empty, setVideoStateCallBack runs.
     */
    private void showAdsAdapter(BaseAdAdapter adapter, ShowListener listener) {
        if (!adapter.isBidding() && mLoadAdapters.containsValue(adapter)) {
            removeLoadAdapters(adapter);
        }

        mShowAdapter = adapter;

        listener.onAdSuccessShow();

        adapter.addFullScreenView();
        if (adapter.isBidding() && !adapter.isOutPlatC2SShowAdapter()) {
            setBidShowStatus();
        }
        adapter.startShowAd();

        if (mLoadAdapters.isEmpty()) {
            setVideoStateCallBack();
        }
    }

    /**
     * Show-time choice. With neither adapter present, it falls back to an advance C2S show. At
     * show time the bid wins on an equal or higher price, unlike selectSuccessShowAd. A losing bid
     * clears the bid winner before the waterfall ad is shown. With only a waterfall ad, it is
     * still compared against any loaded C2S adapter.
     */
    private void showBestPriceAdapter(BaseAdAdapter wfReadAdapter, BaseAdAdapter bidAdapter, ShowListener showListener) {
        if (wfReadAdapter == null && bidAdapter == null) {
            tryAdvanceShowBid(showListener);
        } else if (bidAdapter != null && (wfReadAdapter == null || bidAdapter.getAdPrice() >= wfReadAdapter.getAdPrice())) {
            showAdsAdapter(bidAdapter, showListener);
        } else if (bidAdapter != null) {
            log("bid 比价失败");
            setWinAdapter(null);
            setBidFalse();
            showAdsAdapter(wfReadAdapter, showListener);
        } else {
            BaseAdAdapter c2sBidAdapter = GetLoadC2SBidAdapter();
            BaseAdAdapter comparePriceAdapter = GetCompareC2SPricePlat(c2sBidAdapter, wfReadAdapter);
            showAdsAdapter(comparePriceAdapter, showListener);
        }
    }

    /**
     * 释放无用适配器
     */
    private void stopOldPlatAdapter(List<AdPlatConfig> newlist) {
        // Stops and removes waterfall adapters whose plat id no longer appears in the new list.
        Set<Map.Entry<Integer, BaseAdAdapter>> allAdapter = mPlatIdAdapters.entrySet();
        Iterator<Map.Entry<Integer, BaseAdAdapter>> it = allAdapter.iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> item = it.next();
            int platid = item.getKey();
            boolean isHave = false;
            for (int i = 0; i < newlist.size(); i++) {
                int newPlatID = newlist.get(i).platId;

                if (platid == newPlatID) {
                    isHave = true;
                    break;
                }
            }

            if (!isHave) {
                BaseAdAdapter adapter = item.getValue();
                adapter.stopLoad();

                it.remove();
            }
        }
    }

    /**
     * Used when there is no waterfall ad and no bid winner. A loaded C2S adapter is marked for
     * advance show and shown; otherwise the listener gets a failure that includes the bid status
     * and the cache state.
     */
    private void tryAdvanceShowBid(ShowListener showListener) {
        BaseAdAdapter c2sBidAdapter = GetLoadC2SBidAdapter();
        BaseAdAdapter bestAdapter = GetCompareC2SPricePlat(c2sBidAdapter, null);

        if (bestAdapter != null) {
            bestAdapter.setC2SAdvanceShowType();
            showAdsAdapter(bestAdapter, showListener);
        } else {
            String errorMsg = "show fail wf无缓存 且 bid 无法展示/提前展示 bid status " + status + " mLoadAdapters isEmpty " + mLoadAdapters.isEmpty();
            showListener.onAdFailedToShow(errorMsg);
        }
    }

    /**
     * Applies a pending config stored by reSetConfig and reports whether one was applied. Until
     * then, a round in progress keeps using the old config.
     */
    private boolean updateNewConfig() {
        if (newConfig != null) {
            log("updateNewConfig 配置改变 更新配置");
            config = newConfig;
            newConfig = null;
            return true;
        }

        log("updateNewConfig 配置未变 不更新配置");
        return false;
    }

    /**
     * Retry counter changed only through addCurrentTryTimes and resetCurrentTryTimes.
     */
    private volatile int currentTryTimes = 0;

    public void addCurrentTryTimes() {
        currentTryTimes += 1;
    }

    /**
     * If request success was reported but no cached, bid or C2S ad remains, the status goes back
     * to REQUEST and the end notification is posted, so the upper layer can start the rotation
     * again.
     */
    public void checkExploratoryPriceBidStatus() {
        if (isExploratoryPriceRequestSuccess() && !isLoaded()) {
            setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    log("bid win but sdk return no ready 重新拉起轮转");
                    notifyExploratoryPriceRequestEnd();
                }
            });
        }
    }

    /**
     * Entry point for load callbacks and the group timeout. Prices are compared only when
     * isRequestComplete says the group is done.
     */
    public void checkRequestComplete() {
        if (isRequestComplete()) {
            log("WF非兜底组存在请求完成，比价");
            selectSuccessShowAd();
        } else {
            log("WF非兜底请求未完成，不比价");
        }
    }

    public void close() {
        super.close();
    }

    /**
     * Returns the larger of the bid-side and waterfall prices. The bid side uses the bid winner
     * when the bid loaded, otherwise any loaded C2S adapter. A waterfall price of 0 is replaced by
     * the config floor price. Example: waterfall 0 with floor 1.5 against bid 1.2 gives 1.5.
     */
    public Double getBestPrice() {
        double bidPrice = 0.00000;
        double wfPrice = 0.00000;

        if (isBidLoadSuccess() && getBidWinAdapter() != null) {
            bidPrice = getBidWinAdapter().getAdPrice();
        } else {
            BaseAdAdapter outPlatC2SAdapter = GetLoadC2SBidAdapter();
            if (outPlatC2SAdapter != null) {
                bidPrice = outPlatC2SAdapter.getAdPrice();
            }
        }

        BaseAdAdapter wfAdapter = selectAdapter();

        if (wfAdapter != null) {
            wfPrice = wfAdapter.getAdPrice();
            if (wfPrice == 0) {
                // Reads config without a null check, so it relies on a config being set whenever
                // the cache has an adapter.
                wfPrice = config.floorPrice;
            }
        }
        wfPrice = Math.max(bidPrice, wfPrice);

        return wfPrice;
    }

    public int getCurrentTryTimes() {
        return currentTryTimes;
    }

    public ExploratoryPriceMode getExploratoryPriceMode(){
        return exploratoryPriceMode;
    }

    public ExploratoryPriceRequestStatus getExploratoryPriceRequestStatus() {
        return exploratoryPriceRequestStatus;
    }

    public int getShowOutTime() {
        if (mShowAdapter != null) {
            return mShowAdapter.getShowOutTime();
        }

        return SHOW_TIME;
    }

    /**
     * Returns the best cached adapter that reports itself loaded. A chosen adapter that is not
     * ready is removed from the cache and loaded again, and the search repeats over what remains.
     * It returns null once the cache is empty.
     */
    public BaseAdAdapter getWfReadyBestPriceAdapter() {
        BaseAdAdapter wfAdapter = selectAdapter();
        if (wfAdapter == null) {
            return null;
        }

        if (isAdsReady(wfAdapter)) {
            return wfAdapter;
        } else {
            if (mLoadAdapters.containsValue(wfAdapter)) {
                removeLoadAdapters(wfAdapter);
            }

            wfAdapter.handle(0);

            wfAdapter.setDefaultShowType();

            return getWfReadyBestPriceAdapter();
        }
    }

    /**
     * The base class must be initialised before initAd reads the config's timeouts.
     */
    public void init(Context context) {
        super.init(context);
        initAd(context);
    }

    public boolean isCanStartRetryRequest() {
        return canStartRetryRequest;
    }

    public boolean isExploratoryPriceRequestDefault() {
        return exploratoryPriceRequestStatus == ExploratoryPriceRequestStatus.DEFAULT;
    }

    public boolean isExploratoryPriceRequestSuccess() {
        return exploratoryPriceRequestStatus == ExploratoryPriceRequestStatus.REQUEST_SUCCESS;
    }

    public boolean isExploratoryPriceRequesting() {
        return exploratoryPriceRequestStatus == ExploratoryPriceRequestStatus.REQUEST;
    }

    /**
     * Ready when the waterfall cache holds anything, the bid has loaded, or a loaded C2S adapter
     * exists.
     */
    public boolean isLoaded() {
        log("isLoaded mLoadAdapters : " + mLoadAdapters + " status: " + status + " getExploratoryPriceRequestStatus  " + getExploratoryPriceRequestStatus() );
        return !mLoadAdapters.isEmpty() || isBidLoadSuccess() || GetLoadC2SBidAdapter() != null;
    }

    public boolean isMinimumExploratoryPriceGroup(){
        return isMinimumExploratoryPriceGroup;
    }

    public boolean isOutAdvanceShowController() {
        return isOutAdvanceShowController;
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    /**
     * Starts a request cycle. The status goes to REQUEST first, so end notifications during this
     * round pass the guard in notifyExploratoryPriceRequestEnd. Then any pending config is
     * applied, the adapters are rebuilt and the request is queued.
     */
    public void load() {
        log("load 发起请求");

        setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
        isRequestAds = true;

        updateNewConfig();
        setRequestAdAdapter();
        requestAdapters();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShowAdapter != null) {
            mShowAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onAdBidPrice(BaseAdAdapter adapter) {
        super.notifyBidAdapterLoad(adapter);
    }

    /**
     * Ends the bid show for bidding adapters: a normal bid closes through the base class, while an
     * out-plat C2S adapter is finished directly. Clearing mShowAdapter lets rotation request that
     * adapter again.
     */
    public void onAdClosed(BaseAdAdapter adapter) {
        if (adapter != null && adapter.isBidding()) {
            if (!adapter.isOutPlatC2SShowAdapter()) {
                super.closeExploratoryBid();
            } else {
                adapter.finish();
            }
        }
        mShowAdapter = null;
    }

    /**
     * Waterfall failures only re-check group completion. Any other type is reported to the bid
     * side as a failed load.
     */
    public void onAdFailedToLoad(BaseAdAdapter adapter, String msg) {
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            checkRequestComplete();
        } else {
            onBidLoad(adapter, false);
            checkExploratoryPriceBidLoadStatus();
        }
    }

    /**
     * A waterfall load is cached by priority percent, replacing any adapter with the same key, and
     * completion is re-checked. Bid loads go to the bid side, while out-plat C2S show adapters are
     * not handled here.
     */
    public void onAdLoaded(BaseAdAdapter adapter) {
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            mLoadAdapters.put(adapter.getAdPriorityPercent(), adapter);
            checkRequestComplete();
        }
        else if (!adapter.isOutPlatC2SShowAdapter()) {
            onBidLoad(adapter, true);
            checkExploratoryPriceBidLoadStatus();
        }
    }

    public void onBackPressed() {
        if (mShowAdapter != null) {
            mShowAdapter.onBackPressed();
        }
    }

    public void pause() {
        if (mShowAdapter != null) {
            mShowAdapter.onPause();
        }
    }

    /**
     * Posted to the UI thread, and mShowAdapter is read when the task runs, because it may have
     * changed by then.
     */
    public void postCollapseInterClose() {
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mShowAdapter != null) {
                    mShowAdapter.postCollapseClose();
                }
            }
        });
    }

    @Override
    public void reSetConfig(AdBase config) {
        log("reSetConfig reSetConfig " + config);
        newConfig = config;
        if (isCustomNoPlatConfig(config)) {
            isStopExploratory = true;
        }
    }

    public void reportExploratoryPlatformRequest(){
        super.reportPlatformRequest();
    }

    /**
     * The rotation itself runs later, from the task registered with AdsNetController under this
     * controller's toString() key. When that task fires, out-plat adapters are requested first and
     * then group 1 with delay set to true.
     */
    public void requestAdapters() {
        if (updateNewConfig()) {
            setRequestAdAdapter();
        }

        log(" requestAdapters:" + AdType);
        AdsNetController.getInstance().addTimeTask(toString(), new AdsNetController.TaskTimeDownCallback() {
            @Override
            public void taskTimeDown() {
                log(" net controller time down :" + DauGroupExploratoryController.this);
                requestAdaptersOutPlat();
                requestAdaptersByGroup(1, true);
            }
        });
    }

    /**
     * 按组请求
     */
    public void requestAdaptersByGroup(int iGroupId, boolean delay) {
        if (mPlatIdAdapters.isEmpty()) {
            log("requestAdaptersByGroup 空轮转  ");

            setRequestBid();

            if (!isRequestBidStatus()) {
                log("bid no request stauts 直接通知上层结束");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyExploratoryPriceRequestEnd();
                    }
                });
            }
            return;
        }

        mGroupId = iGroupId;

        log("requestAdaptersByGroup groupId: " + iGroupId);


        long subTime = 0;
        if (mGroupId == 1) {
            mFirstRequestTime = System.currentTimeMillis();
            reportRotaRequestAd();

            setRequestBid();
        } else {
            // Example: with iReqOutTime 300000, a group starting 310000 ms after group 1 reports a
            // timeout and ends the round, with no further groups.
            subTime = System.currentTimeMillis() - mFirstRequestTime;
            log("requestAdaptersByGroup time : " + subTime);
            log("requestAdaptersByGroup iReqOutTime : " + iReqOutTime);

            if (subTime > iReqOutTime) {
                log("requestAdaptersByGroup 总超时超时  ");
                reportReqOutAdFail();
                isCompleteRequest = true;
                return;
            }
        }

        mRequestGroupAdapters.clear();

        int count = 0;

        int maxGroupId = 1;

        int groupAdapter = 0;//本组adapter个数

        Set<Map.Entry<Integer, BaseAdAdapter>> allAdapter = mPlatIdAdapters.entrySet();
        Iterator<Map.Entry<Integer, BaseAdAdapter>> it = allAdapter.iterator();

        groupLoadRunable = new GroupLoadRunnable();

        while (it.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> item = it.next();
            int platid = item.getKey();

            BaseAdAdapter adapter = item.getValue();
            if (adapter.getAdGroupId() > maxGroupId) {
                maxGroupId = adapter.getAdGroupId();
            }
            //组 && 没请求 && 非当前正在播放
            if (adapter.getAdGroupId() == mGroupId) {
                groupAdapter++;

                //添加到请求容器内
                mRequestGroupAdapters.put(platid, adapter);

                if (!adapter.getStateRequest() && !adapter.getStateSuccess() &&
                        adapter != mShowAdapter) {

                    boolean isCanRequest = true;
                    // Skips an adapter whose non-empty ad id equals that of an adapter already
                    // cached, so the same ad unit is not loaded twice.
                    Iterator<Double> loadIt = mLoadAdapters.keySet().iterator();
                    while (loadIt.hasNext()) {
                        Double key = loadIt.next();
                        BaseAdAdapter tempadapter = mLoadAdapters.get(key);
                        String adid = adapter.getAdPlatConfig().adIdVals;
                        if (!TextUtils.isEmpty(adid) && adid.equals(tempadapter.getAdPlatConfig().adIdVals)) {
                            isCanRequest = false;
                            break;

                        }
                    }

                    if (isCanRequest) {
                        count++;
                        // Marking the adapter as started before it is posted makes
                        // isRequestComplete treat it as pending during the one-second stagger.
                        adapter.setReqOutTime(skipOutTime);
                        adapter.setStateStart();
                        groupLoadRunable.addAdapter(adapter);
                    }
                }
            }
        }


        if (count > 0) {
            //正常请求
            isCompleteRequest = false;

            log("requestAdaptersByGroup 开始请求组 : " + mGroupId);
            mHandler.post(groupLoadRunable);
            mHandler.postDelayed(TimeDownRunnable, skipOutTime + 2000);
        } else if (groupAdapter > 0) {

            isCompleteRequest = false;
            //请求失败，或成功正在播放
            //group请求
            if (maxGroupId == mGroupId && mPlatIdAdapters.size() == 1) {
                isCompleteRequest = true;
                log("requestAdaptersByGroup 仅有一个视频，且在播放中，不请求 ");
                mRequestGroupAdapters.clear();
                // Only the net-controller path, where delay is true, runs the completion check
                // from here; other callers check for themselves.
                if (delay) {
                    checkRequestComplete();
                }
            } else if (groupIsLoad()) {
                isCompleteRequest = true;
                log("requestAdaptersByGroup 本组存在成功，不请求 ");
                mRequestGroupAdapters.clear();
                if (delay) {
                    checkRequestComplete();
                }
            } else {
                // The group has no startable or loaded member, for example because it is showing,
                // so rotation moves to the next group.
                log("requestAdaptersByGroup adapter正在播放，跳过 ");
                requestAdaptersByGroup(mGroupId + 1, delay);
            }
        } else if (maxGroupId > mGroupId) {

            isCompleteRequest = false;
            log("requestAdaptersByGroup adapter无此group的适配器，跳过 ");

            requestAdaptersByGroup(mGroupId + 1, delay);
        } else {

            mRequestGroupAdapters.clear();
            isCompleteRequest = true;
            log("requestAdaptersByGroup 全部轮转完 ");
            reportRotaRequestAdFail(mFirstRequestTime);

            if (delay) {
                checkRequestComplete();
            }
        }
    }

    public void resetCurrentTryTimes() {
        currentTryTimes = 0;
    }

    public void resume() {
        if (mShowAdapter != null) {
            mShowAdapter.onResume();
        }
    }

    /**
     * Picks from the cache, starting at the lowest priority key. A strictly higher price replaces
     * the pick and marks it with the high-price show type. An equal price from the same key/100
     * group replaces it only when its show-number percent is lower. Example: keys 101 at 2.0 and
     * 205 at 3.0 give the 205 adapter, and a later key 207 at 3.0 in group 2 wins only with a
     * smaller show percent.
     */
    public BaseAdAdapter selectAdapter() {
        List<Double> priceList = new ArrayList<>(mLoadAdapters.keySet());

        if (priceList.size() < 1) {
            log("selectAdapter dauAdapter " + null);
            return null;
        }

        BaseAdAdapter adapter = mLoadAdapters.get(priceList.get(0));
        int curGroupId = (int) (priceList.get(0) / 100);
        double curPrice = adapter.getAdPrice();

        for (int i = 1; i < priceList.size(); i++) {
            BaseAdAdapter curAdapter = mLoadAdapters.get(priceList.get(i));
            int runGroupId = (int) (priceList.get(i) / 100);
            double runPrice = curAdapter.getAdPrice();
            //高价换
            if (runPrice > curPrice) {
                curGroupId = runGroupId;
                curPrice = runPrice;
                adapter = curAdapter;

                adapter.setHighPriceShowType();
            }
            //同价 同组 替换兜底
            else if (runPrice == curPrice && runGroupId == curGroupId) {
                if (adapter.getShowNumPercent() > curAdapter.getShowNumPercent()) {
                    curGroupId = runGroupId;
                    curPrice = runPrice;
                    adapter = curAdapter;
                }
            }
        }

        log("selectAdapter dauAdapter plat：" + adapter.getAdPlatId() + " price：" + adapter.getAdPrice());

        return adapter;
    }

    public void setCanStartRetryRequest(boolean canStartRetryRequest) {
        this.canStartRetryRequest = canStartRetryRequest;
    }

    public void setExploratoryPriceMode(ExploratoryPriceMode exploratoryPriceMode){
        this.exploratoryPriceMode = exploratoryPriceMode;
    }

    public void setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus status) {
        exploratoryPriceRequestStatus = status;
    }

    public void setMinimumExploratoryPriceGroup(boolean isMinimmExploratoryPriceGroup){
        this.isMinimumExploratoryPriceGroup = isMinimmExploratoryPriceGroup;
    }

    public void setOutAdvanceShowController(boolean isOutAdvanceShowController) {
        this.isOutAdvanceShowController = isOutAdvanceShowController;
    }

    public void setStopExploratory(boolean stopExploratory) {
        isStopExploratory = stopExploratory;
    }

    public void show(ShowListener showListener) {
        BaseAdAdapter wfBestPriceAdapter = getWfReadyBestPriceAdapter();
        BaseAdAdapter bidBestPriceAdapter = null;
        if (isBidLoadSuccess()) {
            bidBestPriceAdapter = getBidWinAdapter();
            if (!isAdsReady(bidBestPriceAdapter)) {
                bidBestPriceAdapter = null;
                setWinAdapter(null);
                setBidFalse();
                log("比价胜利且缓存完成，但平台isReady返回为假，直接算竞败");
            }
        }

        log("wfBestPriceAdapter " + wfBestPriceAdapter + " bidBestPriceAdapter " + bidBestPriceAdapter + " bidStatus " + status);
        showBestPriceAdapter(wfBestPriceAdapter, bidBestPriceAdapter, showListener);
    }

    /**
     * Shows the better of a loaded C2S adapter and the best cached waterfall ad at once. The
     * chosen adapter leaves the group map, so isRequestComplete no longer waits on it.
     */
    public void tryExploratoryAdvanceShow(ShowListener showListener) {
        BaseAdAdapter c2sBidAdapter = GetLoadC2SBidAdapter();
        BaseAdAdapter bestPriceAdapter = selectAdapter();
        BaseAdAdapter compareAdapter = GetCompareC2SPricePlat(c2sBidAdapter, bestPriceAdapter);
        if (compareAdapter != null) {
            mRequestGroupAdapters.remove(compareAdapter.getAdPlatId());

            showAdsAdapter(compareAdapter, showListener);
        } else {
            showListener.onAdFailedToShow(" tryExploratoryAdvanceShow dauAdapter null ");
        }
    }

    public BaseAdAdapter newDAUAdsdapter(Class<?> aClass, AdPlatConfig platConfig) {
        return null;
    }

    public interface ShowListener {
        void onAdFailedToShow(String error);

        void onAdSuccessShow();
    }

    /**
     * Start time of group 1. Later groups measure the total timeout from it.
     */
    private long mFirstRequestTime = System.currentTimeMillis();

    /**
     * 广告是否正在请求
     */
    private volatile boolean isRequestAds = false;
    /**
     * 是否为最小探价展示组
     */
    private volatile boolean isMinimumExploratoryPriceGroup = false;

    /**
     * Flag set and read only through its accessors.
     */
    private volatile boolean isOutAdvanceShowController = false;

    /**
     * When true, notifyExploratoryPriceRequestEnd sends nothing. reSetConfig sets it, and so can
     * setStopExploratory.
     */
    private volatile boolean isStopExploratory = false;

    private volatile ExploratoryPriceMode exploratoryPriceMode = ExploratoryPriceMode.DEFAULT;

    /**
     * Request phase as reported to the upper layer. load sets REQUEST, the check methods reset it
     * to REQUEST, and the end notification only fires while it is REQUEST.
     */
    private volatile ExploratoryPriceRequestStatus exploratoryPriceRequestStatus = ExploratoryPriceRequestStatus.DEFAULT;

    public final int MAX_RETRY_TIMES = 2;

    private volatile boolean canStartRetryRequest  = false;
}

/*
 * Schedules ad requests for one ad slot by price tier. Main adapters from the config are ranked by
 * price in a TreeMap, and external adapters are kept in a separate unranked map. An exploratory
 * round asks for the tier at or below a remembered price plus the tier above it; when a member
 * fails, a conservative round drops to the next lower tier. Each group is started through a
 * GroupLoadRunnable on a main-thread Handler, guarded by a timeout runnable. Load, fail and close
 * callbacks feed the inherited cacheAdapters, from which show picks the highest price. The
 * exploratory price is persisted per AdType, and init must run before load or reSetConfig.
 */
package ad.controller;

import app.device.PriceFormatter;
import app.ads.AdsLogger;
import app.ads.AdsNetController;
import ads.config.AdConfigParser;
import ad.config.AdBase;
import ad.config.AdPlatConfig;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.common.common.utils.SharedPreferencesUtil;
import com.synovan.adapters.BaseAdAdapter;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Describe: 媒介调度DAU模式
 * ====================================
 */

public class DauClusterController extends ClusterBidController {

    public String TAG = "DAUClusterController";

    /**
     * Request timeout in milliseconds, derived from the config value in seconds in initAd.
     */
    public int iReqOutTime; //打包父配置的请求超时时间
    /**
     * Skip time in milliseconds; each adapter gets it as its request timeout, and it sets the
     * group timeout delay.
     */
    public int skipOutTime; //打包父配置的跳过时间

    /**
     * Set only by load; reSetConfig re-requests external sources after a rebuild only once this is
     * true.
     */
    private boolean isRequestAds;
    /**
     * Suffix of the preference key; the full key is AdType followed by this string.
     */
    private String EXPLORATORY_PRICE_NAME = "new_exploratory_price";

    /**
     * Start price of each exploratory round, loaded from preferences in initAd and replaced by any
     * positive price passed to saveExploratoryPrice.
     */
    private double mExploratoryPrice; //探价
    /**
     * Starts the queued adapters one at a time, three seconds apart. With two adapters, a0 is
     * handled at t, a1 at t+3s, and the run at t+6s finds none left and stops the chain.
     */
    private class GroupLoadRunnable implements Runnable {
        public List<BaseAdAdapter> adapters = new ArrayList<>();
        private int count = 0;
        private boolean start = false;

        private GroupLoadRunnable() {
        }

        public void addAdapter(BaseAdAdapter adapter) {
            adapters.add(adapter);
        }

        public boolean isStart() {
            return start;
        }

        @Override
        public void run() {
            // Marks the group as begun, so requestAdaptersByPrice no longer cancels it.
            start = true;
            if (count < adapters.size()) {
                BaseAdAdapter adapter = adapters.get(count);
                count++;
                if (adapter != null) {
                    log(" GroupLoadRunable adapter " + adapter.getAdPlatId());
                    adapter.handle(0);
                }
                // Reposts only when an adapter was taken on this run, so the first run that finds
                // none ends the chain.
                mHandler.postDelayed(this, 3000);
            }
        }
    }

    public interface ShowListener {
        void onAdFailedToShow(String msg);

        void onAdSuccessShow();
    }

    /**
     * Main adapters keyed by platId, rebuilt from adPlatDistribConfigs on each
     * setRequestAdAdapter.
     */
    public HashMap<Integer, BaseAdAdapter> mPlatIdAdapters = new HashMap<>();

    /**
     * Members of the current price group; requestAdaptersByPrice clears it, and isRequestComplete
     * scans it to decide success or a drop to a lower tier.
     */
    public Map<Integer, BaseAdAdapter> mRequestGroupAdapters = new ConcurrentHashMap<>();
    /**
     * Keyed by price, so two adapters with the same price leave only one entry, the one put last.
     */
    public TreeMap<Double, BaseAdAdapter> mAdaptersRanking = new TreeMap<>(); // 存放已排序的Adapter

    private GroupLoadRunnable mGroupLoadRunable; //每次价格梯度请求任务

    /**
     * Price of the config with initBidGroup == 1; outCacheExploratoryMonitor falls back to it when
     * no exploratory round has started within 7 seconds.
     */
    private double mDefaultPrice; //默认探价价格
    public Handler mHandler; // 用于请求每一档价格广告

    /**
     * Makes each round report success or conservative failure at most once; an exploratory round
     * resets it to false.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(); //首次报表赋值

    /**
     * Tier price last chosen; a conservative round asks strictly below it.
     */
    private double mConservativePrice; // 保守价格
    /**
     * True once an exploratory round has been triggered; it stops the 7-second monitor and the
     * trigger from an ensure source.
     */
    private boolean isCacheExploratoryPrice;


    /**
     * Excluded from every request path until onAdClosed or TimeShowRunnable clears it.
     */
    public BaseAdAdapter mShowAdapter; // 正在显示广告的适配器

    public int SHOW_TIME = 4 * 1000; // 播放结束超时
    /**
     * Start time of the current exploratory round, passed to the failure report.
     */
    public long mFirstRequestTime = System.currentTimeMillis();

    @Override
    public void init(Context context) {
        // super.init runs first because initAd reads config and AdType.
        super.init(context);
        initAd(context);
    }

    @Override
    public void reSetConfig(AdBase config) {
        log("reSetConfig reSetConfig " + config);
        // The new config must be set before setRequestAdAdapter, which stops adapters absent from
        // it and creates or reconfigures the rest.
        this.config = config;
        setRequestAdAdapter();
        if (isRequestAds) {
            requestAdaptersOutPlat();
        }
    }

    /**
     * External adapters, not price-ranked; requestAdaptersOutPlat requests every idle one at once.
     */
    public HashMap<Integer, BaseAdAdapter> mOutPlatIdAdapters = new HashMap<>();

    /**
     * 初始化
     */
    private void initAd(Context context) {
        // Seconds to milliseconds, e.g. 2.5 becomes 2500.
        iReqOutTime = new Double(config.reqOutTime * 1000).intValue();
        skipOutTime = new Double(config.skipOutTime * 1000).intValue();

        log("iReqOutTime : " + iReqOutTime + "  skipOutTime : " + skipOutTime);
        // Both values are reset together if either is below its minimum. For example, skip 45s
        // with request 60s fails the 100s check, so the values become 60000 and 300000.
        if (skipOutTime < 30 * 1000 || iReqOutTime < 100 * 1000) {
            skipOutTime = 60 * 1000;
            iReqOutTime = 300 * 1000;
        }

        mHandler = new Handler(Looper.getMainLooper());
        // The default "0" gives price 0, which makes requestAdapters skip the exploratory round.
        mExploratoryPrice = PriceFormatter.toDouble(SharedPreferencesUtil.getInstance().getString(AdType + EXPLORATORY_PRICE_NAME, "0"), 0);
    }

    @Override
    public void reportPlatformRequest() {
        super.reportPlatformRequest();
    }

    public void load() {
        isRequestAds = true;
        setRequestAdAdapter();
        requestAdapters();
    }

    public boolean isLoaded() {
        log("isLoaded mLoadAdapters : " + cacheAdapters);
        // Counts cached entries only; it does not check whether each adapter still holds a loaded
        // ad.
        return !cacheAdapters.isEmpty();
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    /**
     * 拉取所有未请求的外部广告源
     */
    private void requestAdaptersOutPlat() {
        if (mOutPlatIdAdapters.size() < 1)
            return;
        log("requestAdaptersOutPlat ");
        for (Map.Entry<Integer, BaseAdAdapter> entry : mOutPlatIdAdapters.entrySet()) {
            BaseAdAdapter adsAdapter = entry.getValue();
            // Skips adapters that are requesting, loaded, being shown or already reloading.
            if (!adsAdapter.getStateRequest() && !adsAdapter.getStateSuccess() && adsAdapter != mShowAdapter && !adsAdapter.reloading) {
                log("requestAdaptersOutPlat platId " + adsAdapter.getAdPlatId());
                adsAdapter.handle(0);
            }
        }
    }


    /**
     * Picks the highest-priced cached adapter, with ties going to the lower priority value. For
     * example, A at 5.0 with priority 2 and B at 5.0 with priority 1 gives B. A negative price is
     * never picked, and an empty cache gives null.
     */
    private BaseAdAdapter selectAdapter() {
        BaseAdAdapter adapter = null;
        double max = 0;
        Set<Integer> ids = cacheAdapters.keySet();
        for (int id : ids) {
            BaseAdAdapter adsAdapter = cacheAdapters.get(id);
            double d = adsAdapter.getAdPrice();
            log(" selectAdapter adapter " + adsAdapter.getAdPlatId() + " price " + d);
            if (d > max) {
                adapter = adsAdapter;
                max = d;
            } else if (d == max) {
                if (adapter == null || adsAdapter.getAdPriority() < adapter.getAdPriority()) {
                    adapter = adsAdapter;
                    max = d;
                }
            }
        }
        return adapter;
    }

    /**
     * Walks up from price d to the next tier. A loaded tier is skipped by recursion, and the first
     * idle, unshown tier is started at once, outside the group runnable. With tiers 2, 4 and 6,
     * d=2 and tier 4 loaded, tier 6 starts.
     */
    private void keepExplore(double d) {
        Double key = mAdaptersRanking.higherKey(d);
        if (key != null) {
            BaseAdAdapter adsAdapter = mAdaptersRanking.get(key);
            log(" keepExplore " + adsAdapter.getAdPlatId());
            if (adsAdapter.getStateSuccess()) {
                keepExplore(key);
            } else if (!adsAdapter.getStateRequest() && adsAdapter != mShowAdapter) {
                adsAdapter.setStateStart();
                adsAdapter.setCanExplore(true);
                adsAdapter.setCanReload(false);
                adsAdapter.handle(0);
            }
        }
    }

    /**
     * Looks up the adapter at an exact price key. Only an idle, unshown adapter is queued, but
     * every found adapter gets the flags and joins the group, so a loaded one counts as a finished
     * member.
     */
    private void addAdapterRequest(GroupLoadRunnable mGroupLoadRunable, double conservativePrice, boolean canReload, boolean keepExplore) {
        BaseAdAdapter adapter = mAdaptersRanking.get(conservativePrice);
        if (adapter != null) {
            log("adsAdapter " + adapter.getAdPlatId());
            if (!adapter.getStateRequest() && !adapter.getStateSuccess() && adapter != mShowAdapter) {
                adapter.setStateStart();
                mGroupLoadRunable.addAdapter(adapter);
            }
            // When exploring, an already loaded tier at once probes the tier above it.
            if (keepExplore && adapter.getStateSuccess()) {
                log("addAdapterRequest getStateSuccess 已缓存 " + adapter.getAdPlatId());
                keepExplore(adapter.getAdPlatConfig().price);
            }

            if (canReload) {
                // Resetting the counter gives onAdFailedToLoad two fresh retries.
                adapter.reLoadTime = 0;
            }
            adapter.setCanExplore(keepExplore);
            adapter.setCanReload(canReload);
            mRequestGroupAdapters.put(adapter.getAdPlatId(), adapter);
        }
    }

    private void exploratoryRequest(GroupLoadRunnable mGroupLoadRunable, double minPrice) {
        // floorKey picks the highest tier at or below minPrice. With tiers 1, 3 and 5 and price 4,
        // tier 3 retries and tier 5 retries and explores upward. A price below the lowest tier
        // queues nothing.
        Double mini = mAdaptersRanking.floorKey(minPrice);
        log("exploratoryRequest conservativePrice " + mini);
        if (mini != null) {
            mConservativePrice = mini;
            addAdapterRequest(mGroupLoadRunable, mini, true, false);
            Double up = mAdaptersRanking.higherKey(mini);
            if (up != null) {
                addAdapterRequest(mGroupLoadRunable, up, true, true);
            }
        }
    }

    //首个保守结构的探价
    private long conservativeRequest(GroupLoadRunnable mGroupLoadRunable, double minPrice) {
        // lowerKey is strict, so with tiers 1, 3 and 5 and conservative price 3, tier 1 is asked
        // with no delay. At tier 1 nothing is lower, so the bottom tier is asked again after 30000
        // ms and the failure is reported once per round.
        Double mini = mAdaptersRanking.lowerKey(minPrice);
        if (mini != null) {
            mConservativePrice = mini;
            addAdapterRequest(mGroupLoadRunable, mini, false, false);
            return 0;
        } else {
            if (initialized.compareAndSet(false, true)) {
                reportRotaRequestAdFail(mFirstRequestTime);
            }
            // firstKey cannot throw here because requestAdaptersByPrice returns early on an empty
            // ranking.
            addAdapterRequest(mGroupLoadRunable, mAdaptersRanking.firstKey(), false, false);
            return 30000;
        }
    }

    /**
     * Builds a fresh group: exploratory when diff is true, conservative otherwise. It then
     * schedules the group runnable and its timeout.
     */
    private void requestAdaptersByPrice(boolean diff) {
        if (mAdaptersRanking == null || mAdaptersRanking.isEmpty()) {
            return;
        }
        long time = 0;
        log(" requestAdaptersByPrice " + mExploratoryPrice + " exploratory " + diff);
        // Only an unstarted group is cancelled; one already running keeps posting itself until its
        // list is used up.
        if (mGroupLoadRunable != null && !mGroupLoadRunable.start) {
            mHandler.removeCallbacks(mGroupLoadRunable);
        }

        mGroupLoadRunable = new GroupLoadRunnable();
        // Cleared before filling, so completion checks see only the new group.
        mRequestGroupAdapters.clear();

        if (diff) { //探价
            exploratoryRequest(mGroupLoadRunable, mExploratoryPrice);
        } else {  // 保守
            time = conservativeRequest(mGroupLoadRunable, mConservativePrice);
        }

        // When every tier found is already loaded or requesting, no runnable or timeout is posted.
        if (mHandler == null || mRequestGroupAdapters.isEmpty() || mGroupLoadRunable.adapters.isEmpty()) {
            return;
        }

        log("request exploratory " + diff + " mRequestGroupAdapters " + mRequestGroupAdapters);
        if (diff) {
            // A new exploratory round re-arms the one-shot report and restarts its timer.
            initialized.set(false);
            mFirstRequestTime = System.currentTimeMillis();
            reportRotaRequestAd();
        }
        mHandler.postDelayed(mGroupLoadRunable, time);
        mHandler.removeCallbacks(TimeDownRunnable);
        // The timeout waits for the start delay, skipOutTime and 5 more seconds. For the
        // conservative fallback with skipOutTime 60000, that is 30000+60000+5000 = 95000 ms.
        mHandler.postDelayed(TimeDownRunnable, time + skipOutTime + 5000);
    }

    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Reports the timeout, then evaluates the group, which may drop to a lower tier.
            log("TimeDownRunnable group");
            reportReqOutAdFail();
            checkRequestComplete();
        }
    };

    private void isRequestComplete() {
        log("isRequestComplete mRequestGroupAdapters : " + mRequestGroupAdapters);
        // An empty group means there is nothing to judge.
        if (mRequestGroupAdapters != null && mRequestGroupAdapters.size() == 0) {
            return;
        }

        boolean isComplete = true;
        boolean isFail = false;

        Iterator<Map.Entry<Integer, BaseAdAdapter>> platIdIterator = mRequestGroupAdapters.entrySet().iterator();
        while (platIdIterator.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> keyValue = platIdIterator.next();
            int platId = keyValue.getKey();
            BaseAdAdapter adapter = keyValue.getValue();
            if (adapter.getStateFail() && adapter != mShowAdapter) {
                log("getStateFail platid: " + platId);
                isFail = true;
                // One failed member is enough to move to the lower tier, so the rest are not
                // scanned.
                break;
            }
            if (adapter != mShowAdapter && (adapter.getStateRequest() || adapter.getStateStart())) {
                log("getStateRequest platid: " + platId);
                isComplete = false;
            }
        }

        // A failure cancels the timeout and asks one tier below mConservativePrice. When nothing
        // fails and no member is pending, success is reported once. When members are still
        // pending, the timeout remains to call back later.
        if (isFail) {
            mHandler.removeCallbacks(TimeDownRunnable);
            requestAdaptersByPrice(false);
        } else if (isComplete) {
            mHandler.removeCallbacks(TimeDownRunnable);
            if (initialized.compareAndSet(false, true)) {
                reportRotaRequestAdSuccess();
            }
        }
    }

    public void checkRequestComplete() {
        isRequestComplete();
    }

    /**
     * 通过广告平台适配器加载广告
     */
    public void requestAdapters() {
        log(" requestAdapters:" + AdType);
        // The work is deferred to an AdsNetController time task keyed by toString(). When it
        // fires, an exploratory round starts only if a positive price is stored, then external
        // sources, the monitor and bidding follow.
        AdsNetController.getInstance().addTimeTask(toString(), new AdsNetController.TaskTimeDownCallback() {
            @Override
            public void taskTimeDown() {
                log(" net controller time down :" + DauClusterController.this);
                if (mExploratoryPrice > 0) {
                    isCacheExploratoryPrice = true;
                    requestAdaptersByPrice(true);
                }
                requestAdaptersOutPlat();
                // The monitor runs after the round above, so it sees the flag that round set and
                // does nothing.
                outCacheExploratoryMonitor();
                setRequestBid();
            }
        });
    }

    /**
     * 探价
     */
    public void intToVideoNewRequestVideoByPrice() {
        log("intToVideoNewRequestVideoByPrice request wf and bid");
        // Without a positive stored price there is no tier to explore from.
        if (mExploratoryPrice <= 0) {
            log(" intToVideoNewRequestVideoByPrice mExploratoryPrice " + mExploratoryPrice);
            return;
        }
        isCacheExploratoryPrice = true;
        requestAdaptersByPrice(true);

        // Bidding is requested only when the net controller is not stopping requests for lack of
        // network.
        if (!AdsNetController.getInstance().isStopRequestWithNoNet()) {
            setRequestBid();
        }
    }

    public void setVideoStateCallBack() {
        //缓存广告用完时回调
    }


    /**
     * Uses the newer platform config's price when present. Since iteration is over a HashMap,
     * which adapter wins a shared price depends on map order.
     */
    private void sortAdaptersByPrice(HashMap<Integer, BaseAdAdapter> platIds) {
        mAdaptersRanking.clear();
        Collection<BaseAdAdapter> values = platIds.values();
        Iterator<BaseAdAdapter> iterator = values.iterator();
        while (iterator.hasNext()) {
            BaseAdAdapter next = iterator.next();
            AdPlatConfig adPlatConfig = next.getNewAdPlatConfig() != null ? next.getNewAdPlatConfig() : next.getAdPlatConfig();
            mAdaptersRanking.put(adPlatConfig.price, next);
        }
    }

    /**
     * 停止已经不存在的老Adapter
     *
     * @param newPlatId 新广告平台配置
     */
    private void stopOldPlatAdapter(List<AdPlatConfig> newPlatId) {
        // Stops and removes every adapter whose platId is absent from the new list. Removal goes
        // through the iterator, so the map is not modified under the loop, and an empty list stops
        // them all.
        int i;
        Iterator<Map.Entry<Integer, BaseAdAdapter>> platIdIterator = mPlatIdAdapters.entrySet().iterator();

        while (platIdIterator.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> keyValue = platIdIterator.next();
            int platId = keyValue.getKey();

            boolean b = false;
            for (i = 0; i < newPlatId.size(); i++) {
                if (platId == newPlatId.get(i).platId) {
                    b = true;
                    break;
                }
            }
            if (!b) { //当前更新中没有此广告源 停止此适配器
                keyValue.getValue().stopLoad();
                platIdIterator.remove();
            }
        }
    }

    /**
     * 停止已经不存在的老Adapter
     *
     * @param newPlatId 新广告平台配置
     */
    private void stopOldOutPlatAdapter(List<AdPlatConfig> newPlatId) {
        // Same pruning as stopOldPlatAdapter, applied to the external adapters.
        int i;
        Iterator<Map.Entry<Integer, BaseAdAdapter>> platIdIterator = mOutPlatIdAdapters.entrySet().iterator();

        while (platIdIterator.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> keyValue = platIdIterator.next();
            int platId = keyValue.getKey();

            boolean b = false;
            for (i = 0; i < newPlatId.size(); i++) {
                if (platId == newPlatId.get(i).platId) {
                    b = true;
                    break;
                }
            }

            if (!b) { //当前更新中没有此广告源 停止此适配器
                keyValue.getValue().stopLoad();
                platIdIterator.remove();
            }

        }
    }

    /**
     * 按配置顺序创建广告平台适配器,用于请求广告
     */
    private void addNewPlatAdapter(List<AdPlatConfig> platIds) {
        // Skips platIds with no adapter class. Existing adapters are reconfigured in place, and
        // new ones get skipOutTime as their request timeout. The ranking is rebuilt at the end.
        BaseAdAdapter adsAdapter;

        for (int i = 0; i < platIds.size(); i++) {
            AdPlatConfig adPlatConfig = platIds.get(i);
            Class<?> cls = getClassByAdPlatId(adPlatConfig.platId);
            if (cls == null) {
                log("addNewPlatAdapter 无此适配器 : " + adPlatConfig.platId);
                continue;
            }
            if (mPlatIdAdapters.containsKey(adPlatConfig.platId)) {
                adsAdapter = mPlatIdAdapters.get(adPlatConfig.platId);
                adsAdapter.reSetConfig(config, adPlatConfig);
                mPlatIdAdapters.put(adPlatConfig.platId, adsAdapter);
            } else {
                adsAdapter = newDAUAdsdapter(cls, adPlatConfig);
                if (adsAdapter != null) {
                    adsAdapter.setReqOutTime(skipOutTime);
                    // mDefaultPrice is read only when an adapter is first created, so a later
                    // change of initBidGroup on an existing one does not update it.
                    if (adPlatConfig.initBidGroup == 1) {
                        mDefaultPrice = adPlatConfig.price;
                        log(" 默认的探价价格 " + mDefaultPrice);
                    }
                    mPlatIdAdapters.put(adPlatConfig.platId, adsAdapter);
                }
            }

        }
        //按价格重新排序
        sortAdaptersByPrice(mPlatIdAdapters);

    }

    /**
     * 按配置顺序创建广告平台适配器,用于请求广告
     */
    private void addOutPlatAdapter(List<AdPlatConfig> outPlatIds) {

        BaseAdAdapter adsAdapter;

        // An empty list empties the external map outright.
        if (outPlatIds.size() == 0)
            mOutPlatIdAdapters.clear();
        for (int i = 0; i < outPlatIds.size(); i++) {
            AdPlatConfig adPlatConfig = outPlatIds.get(i);
            Class<?> cls = getClassByAdPlatId(adPlatConfig.platId);
            if (cls == null) {
                log("addOutPlatAdapter 无此适配器 : " + adPlatConfig.platId);
                continue;
            }
            if (mOutPlatIdAdapters.containsKey(adPlatConfig.platId)) {
                adsAdapter = mOutPlatIdAdapters.get(adPlatConfig.platId);
                adsAdapter.reSetConfig(config, adPlatConfig);
                mOutPlatIdAdapters.put(adPlatConfig.platId, adsAdapter);
            } else {
                adsAdapter = newDAUAdsdapter(cls, adPlatConfig);
                if (adsAdapter != null) {
                    adsAdapter.setReqOutTime(skipOutTime);
                    mOutPlatIdAdapters.put(adPlatConfig.platId, adsAdapter);
                }
            }

        }
    }

    /**
     * 创建广告平台适配器,用于请求广告
     */
    private void setRequestAdAdapter() {

        // With a null config both lists stay empty, so every adapter is stopped.
        List<AdPlatConfig> mWaitPlatIds = new ArrayList<>();
        if (config != null) {
            // Iterates a copy of the config list.
            mWaitPlatIds = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
        }
        stopOldPlatAdapter(mWaitPlatIds);
        addNewPlatAdapter(mWaitPlatIds);

        List<AdPlatConfig> mWaitPlatOutIds = new ArrayList<>();
        if (config != null) {
            mWaitPlatOutIds = Collections.synchronizedList(new ArrayList<>(config.outAdPlatDistribConfigs));
        }
        stopOldOutPlatAdapter(mWaitPlatOutIds);
        addOutPlatAdapter(mWaitPlatOutIds);
        // Bid configuration runs after both maps are rebuilt.
        setBidConfig();
    }


    public void saveExploratoryPrice(double price) {
        log(" saveExploratoryPrice price " + price);
        // Non-positive prices are ignored. A positive one is stored as text and read back through
        // PriceFormatter in initAd.
        if (price > 0) {
            mExploratoryPrice = price;
            SharedPreferencesUtil.getInstance().setString(AdType + EXPLORATORY_PRICE_NAME, mExploratoryPrice + "");
        }
    }


    /**
     * This and the three lifecycle forwards below do nothing when no ad is showing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShowAdapter != null) {
            mShowAdapter.onActivityResult(requestCode, resultCode, data);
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

    public void resume() {
        if (mShowAdapter != null) {
            mShowAdapter.onResume();
        }
    }

    /**
     * 当前显示广告超时弹回
     */
    public Runnable TimeShowRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears the shown adapter after notifying it, so request paths stop excluding it.
            if (mShowAdapter != null) {
                int platId = mShowAdapter.getAdPlatId();
                log("TimeShowRunnable platId " + platId);
                mShowAdapter.notifyShowTimeOut();
                mShowAdapter = null;
            }
        }
    };

    /**
     * 获取当前播放广告超时时间
     */
    public int getShowOutTime() {
        // Uses the shown adapter's own limit, otherwise 4000 ms.
        if (mShowAdapter != null) {
            return mShowAdapter.getShowOutTime();
        }
        return SHOW_TIME;
    }

    /**
     * 探价价格没返回 7秒之后用默认价格发起探价请求
     */
    private void outCacheExploratoryMonitor() {
        // Armed only if no exploratory round has started and a default price exists. After 7s it
        // raises the stored price to the default if that is larger, then starts an exploratory
        // round.
        if (!isCacheExploratoryPrice && mHandler != null && mDefaultPrice > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isCacheExploratoryPrice) {
                        log(" 7s 未返回开始用默认价格请求 ");
                        isCacheExploratoryPrice = true;
                        if (mDefaultPrice > mExploratoryPrice) {
                            saveExploratoryPrice(mDefaultPrice);
                        }
                        requestAdaptersByPrice(true);
                    }
                }
            }, 7 * 1000);
        }
    }

    /**
     * Caches the adapter and raises the stored price to a higher loaded price. A waterfall adapter
     * re-checks its group; an ensure source starts the first exploratory round if it is the floor
     * group; other adapters explore upward when allowed. Other bidding types are dropped from
     * requestPlatIdAdapters.
     */
    public void onAdLoaded(BaseAdAdapter adsAdapter) {
        log(" onAdLoaded " + adsAdapter.getAdPlatId());
        cacheAdapters.put(adsAdapter.getAdPlatId(), adsAdapter);
        if (adsAdapter.getAdPrice() > mExploratoryPrice) {
            saveExploratoryPrice(adsAdapter.getAdPrice());
        }
        if (adsAdapter.getBiddingType() == AdsBidType.WTF) {
            if (mRequestGroupAdapters.containsKey(adsAdapter.getAdPlatId())) {
                checkRequestComplete();
            }
            if (adsAdapter.getAdPlatConfig().ensure == 1) { //保价源 不探价
                if (!isCacheExploratoryPrice && adsAdapter.getAdPlatConfig().floorBidGroup == 1) {
                    isCacheExploratoryPrice = true;
                    requestAdaptersByPrice(true);
                }
            } else if (adsAdapter.canExplore()) {
                keepExplore(adsAdapter.getAdPlatConfig().price);
            }
        } else {
            requestPlatIdAdapters.remove(Integer.valueOf(adsAdapter.getAdPlatId()));
        }
    }

    public void onAdFailedToLoad(BaseAdAdapter adsAdapter, String msg) {
        log("onAdFailedToLoad adapter " + adsAdapter.getAdPlatId());
        // The group check runs first, so a failure can start a lower tier before this adapter
        // retries.
        if (adsAdapter.getBiddingType() == AdsBidType.WTF) {
            if (mRequestGroupAdapters.containsKey(adsAdapter.getAdPlatId())) {
                checkRequestComplete();
            }
            if (adsAdapter.getAdPlatConfig().ensure == 1) { //保价广告
                adsAdapter.reLoadTime++;
                // The delay grows by 30s per failure (30s, 60s, ...) until onAdClosed resets the
                // counter.
                adsAdapter.reLoad(adsAdapter.reLoadTime * 30 * 1000);
            } else {
                if (adsAdapter.canReload()) { //需要重新请求
                    // Retries at once, at most twice after each counter reset.
                    if (adsAdapter.reLoadTime < 2) {
                        log(" onAdFailedToLoad 重请求" + adsAdapter.getAdPlatId());
                        adsAdapter.reLoadTime++;
                        adsAdapter.handle(0);
                    }
                }

            }
        } else {
            requestPlatIdAdapters.remove(Integer.valueOf(adsAdapter.getAdPlatId()));
        }
    }

    public void onAdStarted(BaseAdAdapter adsAdapter) {
        // The shown ad's price becomes the next exploratory start, even if it is lower than the
        // stored one.
        saveExploratoryPrice(adsAdapter.getAdPrice());
    }

    /**
     * Clears the shown adapter and starts a new exploratory round before closing the bid. A
     * non-bidding ensure source then reloads immediately; any other adapter not in the new group
     * requests itself with retry and explore off.
     */
    public void onAdClosed(BaseAdAdapter adsAdapter) {
        mShowAdapter = null;
        isCacheExploratoryPrice = true;
        requestAdaptersByPrice(true);

        super.closeBid();

        if (adsAdapter == null || adsAdapter.isBidding()) {
            return;
        }
        if (adsAdapter.getAdPlatConfig().ensure == 1) { //保价广告
            adsAdapter.reLoadTime = 0;
            adsAdapter.reLoad(0);
        } else {
            if (!mRequestGroupAdapters.containsKey(adsAdapter.getAdPlatId())) {
                log(" onAdclose 请求自身" + adsAdapter.getAdPlatId());
                adsAdapter.setCanReload(false);
                adsAdapter.setCanExplore(false);
                adsAdapter.handle(0);
            }
        }

    }

    public void onAdBidPrice(BaseAdAdapter adapter) {
        super.notifyBidAdapterLoad(adapter);
    }

    /**
     * Returns the best cached price that is actually loaded. An unloaded best is removed,
     * re-requested if waterfall, and the search recurses; each pass shrinks the cache, so it ends
     * with a loaded price or 0.0.
     */
    public Double getBestCachePrice() {
        BaseAdAdapter adapter = selectAdapter();
        if (adapter == null) {
            setVideoStateCallBack();
            return 0.0;
        }

        if (adapter.isLoaded()) {
            return adapter.getAdPrice();
        }

        log("platId " + adapter.getAdPlatId() + " price " + adapter.getAdPrice() + " isBid " + adapter.isBidding());

        if (cacheAdapters.containsValue(adapter)) {
            removeLoadAdapters(adapter);
        }

        if (adapter.getBiddingType() == AdsBidType.WTF) {
            adapter.adsOnAdTimeOutShowNewEvent(10000);
            adapter.setCanExplore(false);
            adapter.setCanReload(false);
            adapter.handle(0);
        }

        return getBestCachePrice();
    }

    /**
     * Captures isLoaded before startShow removes the adapter, so the bid result is reported only
     * for an ad really shown. An empty cache leaves the listener uncalled.
     */
    public void show(ShowListener showListener) {
        if (cacheAdapters.size() > 0) {
            BaseAdAdapter adapter = selectAdapter();
            if (adapter != null) {
                boolean shown = adapter.isLoaded();
                startShow(adapter, showListener);
                if (shown) {
                    notifyBidResult(adapter.getAdPrice());
                }
            }
        }
    }

    private void startShow(BaseAdAdapter adapter, ShowListener showListener) {
        // The listener hears of success before the view is added and the ad starts.
        if (adapter.isLoaded()) {
            mShowAdapter = adapter;
            showListener.onAdSuccessShow();
            adapter.addFullScreenView();
            adapter.startShowAd();
            if (cacheAdapters.containsValue(adapter)) {
                removeLoadAdapters(adapter);
            }
            // With the cache empty, only video and interstitial types reach the callback, which is
            // empty.
            if (cacheAdapters.size() < 1) {
                if (config.adzType != 2) {
                    if (config.adzType == AdConfigParser.ADS_TYPE_VIDEO || config.adzType == AdConfigParser.ADS_TYPE_INTERS) {
                        setVideoStateCallBack();
                    }
                }
            }
        } else {
            log("startShow show next ");
            // An unloaded waterfall adapter is re-requested with retry and explore off before the
            // next candidate is tried.
            if (adapter.getBiddingType() == AdsBidType.WTF) {  //继续请求
                adapter.adsOnAdTimeOutShowNewEvent(10000);
                adapter.setCanExplore(false);
                adapter.setCanReload(false);
                adapter.handle(0);
            }
            showNext(adapter, showListener);
        }
    }



    private void showNext(BaseAdAdapter adapter, ShowListener showListener) {            //视频没播出来
        if (cacheAdapters.containsValue(adapter)) {
            removeLoadAdapters(adapter);
        }
        // Falls back through the cache until one shows or none remain.
        if (cacheAdapters.size() < 1) {
            showListener.onAdFailedToShow("视频全部播放完");
        } else {
            show(showListener);
        }
    }

    /**
     * Removes every entry holding this exact instance, matched by reference.
     */
    private void removeLoadAdapters(BaseAdAdapter adapter) {
        Iterator<Map.Entry<Integer, BaseAdAdapter>> platIdIterator = cacheAdapters.entrySet().iterator();

        while (platIdIterator.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> keyValue = platIdIterator.next();
            if (keyValue.getValue() == adapter) {
                platIdIterator.remove();
            }
        }
    }

    private void log(String msg) {
        // Prefixes each message with TAG and AdType.
        AdsLogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }

}

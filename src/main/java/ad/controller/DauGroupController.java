/*
 * Runs a waterfall of ad adapters one priority group at a time on a main-looper handler, alongside
 * bidding handled by the parent class, and then compares the best cached waterfall price with the
 * bid winner. load and requestAdapters apply any pending config and rebuild two adapter maps:
 * waterfall adapters by platform id and out-platform adapters by platform id. A net-controller
 * time task then starts the out-platform adapters and waterfall group 1. The current group's
 * members sit in mRequestGroupAdapters, and their load and fail callbacks go through
 * checkRequestComplete, which either moves on to the next group or ends the round and runs the
 * price comparison. Loaded waterfall adapters are cached in mLoadAdapters, and show picks among
 * them, the bid winner and a C2S adapter, recording the choice in mShowAdapter. When nothing is
 * cached, new rounds are scheduled reqInterTime apart through DelayRequestAdRunnable.
 */
package ad.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renralin.core.AdsManager;
import com.synovan.adapters.BaseAdAdapter;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import ads.AdsController;
import app.ads.AdsLogger;
import app.ads.AdsNetController;
import ad.config.AdBase;
import ad.config.AdPlatConfig;
import ad.bid.ThreadUtil;

/**
 * Waterfall controller that requests adapters group by group and compares the result with bidding.
 */

public class DauGroupController extends BidController {

	public String TAG = "DAUGroupController";
	/**
	 * Created in initAd only when a config exists; every runnable below is posted through it, so
	 * init must have run with a config before load or any callback.
	 */
	public Handler mHandler;

	// Loaded adapters keyed by priority
	public ConcurrentSkipListMap<Double, BaseAdAdapter> mLoadAdapters = new ConcurrentSkipListMap<>();

	/**
	 * One adapter per configured platform; entries are re-configured in place across config
	 * changes rather than rebuilt.
	 */
	public HashMap<Integer, BaseAdAdapter> mPlatIdAdapters = new HashMap<>();// Adapters by platform id
	/**
	 * Filled afresh for each group in requestAdaptersByGroup and cleared when the group or round
	 * ends; isRequestComplete treats an empty map as no group in flight.
	 */
	public Map<Integer, BaseAdAdapter> mRequestGroupAdapters = new ConcurrentHashMap<>();// Adapters of the group being requested
	
	/**
	 * Never below 5000 after initAd.
	 */
	public int reqInterTime;// Delay between request rounds, milliseconds

	/**
	 * initAd resets this and skipOutTime together, to 300000 and 60000, whenever either is under
	 * its floor.
	 */
	public int iReqOutTime;// Total request timeout, milliseconds
	public int skipOutTime;// Per-adapter request timeout, milliseconds
	
	/**
	 * False while a group request is in flight; DelayRequestAdRunnable and reportPlatformRequest
	 * start a new round only while it is true.
	 */
	public boolean isCompleteRequest = true;
	/**
	 * Reset when group 1 starts; later groups compare the elapsed time against iReqOutTime.
	 */
	public long mFirstRequestTime = System.currentTimeMillis();
	public int SHOW_REQUEST_TIME = 3000;
	/**
	 * Group being requested; groups are numbered from 1 as returned by getAdGroupId.
	 */
	public int mGroupId = 1;
	/**
	 * Returned by getShowOutTime when no adapter is showing.
	 */
	public int SHOW_TIME = 4000;

	/**
	 * Requested outside the group order with a fixed 90 s timeout; their cached loads are ignored
	 * by isWaterfallLoaded.
	 */
	public HashMap<Integer, BaseAdAdapter> mOutPlatIdAdapters = new HashMap<>();

	/**
	 * Volatile because isRequestAds() may be read from another thread; load sets it and nothing
	 * here clears it.
	 */
	private volatile boolean isRequestAds = false;

	@Override
	public void init(Context content) {
		super.init(content);
		initAd(content);
	}
	@Override
	public void close() {
		super.close();
	}

	/**
	 * Reads config, so it runs after the parent init; without a config it returns before any
	 * timing or handler is set.
	 */
	private void initAd(Context content) {
		if(config == null) {
			return;
		}
		// Config values are seconds; multiplying by 1000 and truncating gives milliseconds, e.g.
		// 2.5 becomes 2500.
		iReqOutTime = new Double(config.reqOutTime * 1000).intValue();
		skipOutTime = new Double(config.skipOutTime * 1000).intValue();
		log("iReqOutTime : " + iReqOutTime + "  skipOutTime : " + skipOutTime);
		// The floors are 30 s per adapter and 100 s in total, replaced as a pair: skipOutTime 45 s
		// with 80 s in total becomes 60 s and 300 s, so the 45 s is discarded too.
		if(skipOutTime < 30*1000 ||iReqOutTime < 100*1000){
			skipOutTime =  60*1000;
			iReqOutTime = 300*1000;
		}
		reqInterTime = new Double(config.reqInterTime * 1000).intValue();
		// For example, a configured 2 s becomes 5000.
		if(reqInterTime < 5*1000){
			reqInterTime = 5*1000;
		}
		// Main looper, so group starts, the watchdog and round scheduling all run on the UI
		// thread.
		mHandler = new Handler(Looper.getMainLooper());
	}

	private void log(String msg) {
		AdsLogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
	}

	// Start requesting an interface
	public void load() {
		log("load 发起请求");
		isRequestAds = true;
		// Order matters: swap in the pending config, rebuild adapters from it, then start the
		// cycle. requestAdapters calls updateNewConfig again, but newConfig is already consumed,
		// so adapters are not rebuilt twice.
		updateNewConfig();
		setRequestAdAdapter();
		requestAdapters();
	}
	/**
	 * Returns true only when a pending config was waiting; it is set to null so the swap happens
	 * once.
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
	@Override
	public void reSetConfig(AdBase newConfig) {
		log("reSetConfig reSetConfig " + newConfig);
		// Stored as pending only; it is applied at the next load or requestAdapters.
		this.newConfig = newConfig;
		// Start requesting once a config with platforms arrives
		if (isNoPlatConfig(config) && !isNoPlatConfig(this.newConfig)
				&& AdsController.getInstance().isRequestAds(this.newConfig.adzCode)) {
			// Only a change from an empty config to one with platforms starts a cycle at once;
			// requestAdapters applies the pending config first.
			requestAdapters();
		}
	}
	@Override
	public void reportPlatformRequest() {
		super.reportPlatformRequest();
		// Starts the next round at once only when nothing is cached and no group is in flight;
		// removing first keeps a single pending run.
		if (!isLoaded() && isCompleteRequest) {
			mHandler.removeCallbacks(DelayRequestAdRunnable);
			mHandler.postDelayed(DelayRequestAdRunnable, 0L);
		}
	}
	private void setRequestAdAdapter() {
		// Stays empty when config is null, so stopOldPlatAdapter then stops and removes every
		// waterfall adapter.
		List<AdPlatConfig> adPlatList = new ArrayList<>();
		if (config != null) {
			adPlatList = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
		}
		// Dropped platforms are stopped before new ones are added, then out-platform adapters and
		// the parent's bid setup follow.
		stopOldPlatAdapter(adPlatList);
		addNewPlatAdapter(adPlatList);
		addOutPlatAdapter();
		setBidConfig();
	}
	private void stopOldPlatAdapter(List<AdPlatConfig> adPlatList) {
		// The iterator's remove is used so entries can leave the HashMap during the scan.
		Iterator<Map.Entry<Integer, BaseAdAdapter>> normalAdapters = mPlatIdAdapters.entrySet().iterator();
		while (normalAdapters.hasNext()) {
			Map.Entry<Integer, BaseAdAdapter> entry = normalAdapters.next();
			int platId = entry.getKey();
			boolean isNewPlat = false;
			for (int i = 0; i < adPlatList.size(); i++) {
				if (platId == adPlatList.get(i).platId) {
					isNewPlat = true;
					break;
				}
			}

			if (!isNewPlat) {
				BaseAdAdapter adapter = entry.getValue();
				// Stopped before it is dropped from the map.
				adapter.stopLoad();
				normalAdapters.remove();
			}
		}
	}
	/**
	 * Adds adapters for newly configured platforms and refreshes the config of existing ones
	 */
	private void addNewPlatAdapter(List<AdPlatConfig> adPlatList) {

		for (int i = 0; i < adPlatList.size(); i++) {
			AdPlatConfig adPlatConfig = adPlatList.get(i);
			// Platforms with no adapter class are logged and skipped.
			Class<?> platClass = getClassByAdPlatId(adPlatConfig.platId);
			if (platClass == null) {
				log("addNewPlatAdapter 无此适配器 : " + adPlatConfig.platId);
				continue;
			}
			// An existing adapter is kept and given the new settings instead of being replaced.
			if (mPlatIdAdapters.containsKey(adPlatConfig.platId)) {
				BaseAdAdapter adapter = mPlatIdAdapters.get(adPlatConfig.platId);
				if(config != null){
					if(adapter != null){
						adapter.reSetConfig(config, adPlatConfig);
						// Store the adapter with the new configuration
						mPlatIdAdapters.put(adPlatConfig.platId, adapter);
					}
					continue;
				}
				continue;
			}

			// Returns null in this class, so a new platform is added only when a subclass override
			// builds an adapter.
			BaseAdAdapter adapter = newDAUAdsdapter(platClass, adPlatConfig);
			if (adapter == null) {
				continue;
			}
			// Add to the cache adapter
			mPlatIdAdapters.put(adPlatConfig.platId, adapter);
		}
	}
	private void addOutPlatAdapter() {
		// Same stop, refresh and add scheme as the waterfall maps, applied to the out-platform
		// list.
		List<AdPlatConfig> outlatList = new ArrayList<>();
		if (config != null) {
			outlatList = Collections.synchronizedList(new ArrayList<>(config.outAdPlatDistribConfigs));
		}
		// Out-platform adapters are all cleared when the list is empty. Those whose platform left a
		// non-empty list are stopped and dropped.
		if(outlatList.size() == 0){
			mOutPlatIdAdapters.clear();
		}
		Iterator<Map.Entry<Integer, BaseAdAdapter>> outAdapters = mOutPlatIdAdapters.entrySet().iterator();
		while (outAdapters.hasNext()) {
			Map.Entry<Integer, BaseAdAdapter> entry = outAdapters.next();
			boolean isNewPlat = false;
			for (int i = 0; i < outlatList.size(); i++) {
				if (entry.getKey() == outlatList.get(i).platId) {
					isNewPlat = true;
					break;
				}
			}
			if (!isNewPlat) {
				if (entry.getValue() != null) {
					entry.getValue().stopLoad();
				}
				outAdapters.remove();
			}
		}
		for (int i = 0; i < outlatList.size(); i++) {
			AdPlatConfig adPlatConfig = outlatList.get(i);
			Class<?> platClass = getClassByAdPlatId(adPlatConfig.platId);
			if (platClass == null) {
				log("addOutPlatAdapter 无此适配器 : " + adPlatConfig.platId);
				continue;
			}
			if (mOutPlatIdAdapters.containsKey(adPlatConfig.platId)) {
				BaseAdAdapter adapter = mOutPlatIdAdapters.get(adPlatConfig.platId);
				if(adapter != null && config != null){
					adapter.reSetConfig(config, adPlatConfig);
				}
				// Store the adapter with the new configuration
				mOutPlatIdAdapters.put(adPlatConfig.platId, adapter);
				continue;
			}
			BaseAdAdapter adapter = newDAUAdsdapter(platClass, adPlatConfig);
			if (adapter == null) {
				continue;
			}
			// Add to the cache adapter
			mOutPlatIdAdapters.put(adPlatConfig.platId, adapter);
		}
	}
	@Override
	public BaseAdAdapter newDAUAdsdapter(Class<?> platClass, AdPlatConfig config) {
		return null;
	}
	/**
	 * Initiation request cycle
	 */
	public void requestAdapters() {
		// Get the new configuration
		if (updateNewConfig()) {

			setRequestAdAdapter();
		}
		log(" requestAdapters:" + AdType);
		// The cycle does not start at once; it is registered with the net controller under this
		// controller's toString key, and the callback starts it.
		AdsNetController.getInstance().addTimeTask(toString(), new AdsNetController.TaskTimeDownCallback() {
			@Override
			public void taskTimeDown() {
				log(" net controller time down :" + DauGroupController.this);
				// Request the out-platform adapters
				requestAdaptersOutPlat();
				// Request the waterfall group by group, starting with group 1
				requestAdaptersByGroup(1, true);
			}
		});
	}
	private void requestAdaptersOutPlat() {
		// Nothing to do without out-platform adapters.
		if(mOutPlatIdAdapters.size() < 1)return ;

		for (Map.Entry<Integer, BaseAdAdapter> entry : mOutPlatIdAdapters.entrySet()) {
			int platId = entry.getKey();
			BaseAdAdapter entryAdapter = entry.getValue();
			// Only idle adapters start: not requesting, not loaded, and not the one showing.
			if (!entryAdapter.getStateRequest() && !entryAdapter.getStateSuccess()
					&& entryAdapter != mShowAdapter) {
				// Fixed 90 s timeout instead of skipOutTime, and all start together rather than
				// staggered.
				entryAdapter.setReqOutTime(90 * 1000);
				entryAdapter.handle(0);
				entryAdapter.setDefaultShowType();
			}
		}
	}
	/**
	 * Requests the adapters of the given priority group
	 */
	public void requestAdaptersByGroup(int groupId, boolean check) {
		// With no waterfall adapters only bidding runs, with no round timing or reporting.
		if (mPlatIdAdapters.size() < 1) {
			// No waterfall adapters configured, only bidding
			log("requestAdaptersByGroup 空轮转  ");
			setRequestBid();
			return;
		}
		mGroupId = groupId;
		log("requestAdaptersByGroup groupId: " + mGroupId);
		// Group 1 stamps the round start and starts bidding in parallel with the waterfall.
		if(mGroupId == 1){// The first group starts a new request round
			mFirstRequestTime = System.currentTimeMillis();
			reportRotaRequestAd();// Report the round request

			setRequestBid();// Bid
		}else{
			// If the round started at t and it is now t+301000 with iReqOutTime 300000, the round
			// is abandoned, failure is reported, and the next round comes after reqInterTime.
			long requesTime = System.currentTimeMillis() - mFirstRequestTime;
			log("requestAdaptersByGroup time : " + requesTime);
			log("requestAdaptersByGroup iReqOutTime : " + iReqOutTime);
			if(requesTime > iReqOutTime){
				log("requestAdaptersByGroup 总超时超时  ");
				reportReqOutAdFail();
				isCompleteRequest = true;
				DelayRequest();
				return;
			}
		}
		mRequestGroupAdapters.clear();
		Iterator<Map.Entry<Integer, BaseAdAdapter>> iter = mPlatIdAdapters.entrySet().iterator();
		// A new runnable per group; an earlier one already posted keeps running through its own
		// list.
		groupLoadRunable = new GroupLoadRunnable();
		int requestNum = 0;
		int iSize = 0;
		// Highest group id seen, starting at 1, used to tell whether later groups exist.
		int allGroupId = 1;
		while (iter.hasNext()) {
			Map.Entry<Integer, BaseAdAdapter> entry = iter.next();
			int platId = entry.getKey();
			BaseAdAdapter entryAdapter = entry.getValue();
			if(entryAdapter.getAdGroupId() > allGroupId ){
				allGroupId = entryAdapter.getAdGroupId();
			}
			if (entryAdapter.getAdGroupId() == mGroupId) {
				// iSize counts every member of the group; requestNum counts only those actually
				// started.
				iSize++;
				mRequestGroupAdapters.put(platId, entryAdapter);
				if (!entryAdapter.getStateRequest() && !entryAdapter.getStateSuccess()
						&& entryAdapter != mShowAdapter) {
					// Skip adapters whose ad id is already loaded
					boolean isOk = true;
					// An idle adapter whose non-empty ad id equals that of an already cached
					// adapter is not requested; empty ids never match.
					for (Double key : mLoadAdapters.keySet()) {
						BaseAdAdapter adapter = mLoadAdapters.get(key);
						String adIdVals = entryAdapter.getAdPlatConfig().adIdVals;
						if (!TextUtils.isEmpty(adIdVals)) {
							if (adIdVals.equals(adapter.getAdPlatConfig().adIdVals)) {
								isOk = false;// Same ad id already loaded
								break;
							}
						}
					}
					if(isOk){
						requestNum++;
						entryAdapter.setReqOutTime(skipOutTime);
						// Marked started at once, so isRequestComplete counts it as pending even
						// before its staggered handle call runs.
						entryAdapter.setStateStart();
						groupLoadRunable.addAdapter(entryAdapter);
					}
				}
			}
		}
		// Four outcomes: some started; members exist but none started; no members yet higher
		// groups exist; or past the last group, which ends the round.
		if(requestNum > 0){
			isCompleteRequest = false;
			log("requestAdaptersByGroup 开始请求组 : " + mGroupId);
			mHandler.post(groupLoadRunable);
			// Watchdog at skipOutTime plus 2 s, e.g. 62000 ms with the default 60 s, in case
			// callbacks do not settle the group.
			mHandler.postDelayed(TimeDownRunnable, skipOutTime+2000);// Check the group once the request timeout has passed
		}else if(iSize > 0){
			isCompleteRequest = false;
			// A single configured adapter that is busy or showing ends the round without a
			// request.
			if(allGroupId == mGroupId && mPlatIdAdapters.size() == 1){// Only one adapter and it is showing
				isCompleteRequest = true;
				log ("requestAdaptersByGroup 仅有一个视频，且在播放中，不请求 ");
				mRequestGroupAdapters.clear();
				if ( check ) checkRequestComplete();
			}else if(groupIsLoad()){
				isCompleteRequest = true;
				log ("requestAdaptersByGroup 本组存在成功，不请求 ");
				mRequestGroupAdapters.clear();
				if ( check ) checkRequestComplete();
			}else{
				log ("requestAdaptersByGroup adapter正在播放，跳过 ");
				// Every member is busy requesting or showing, so the next group is tried at once.
				requestAdaptersByGroup(mGroupId+1, check);
			}
		}else if(allGroupId > mGroupId){
			isCompleteRequest = false;
			log ("requestAdaptersByGroup adapter无此group的适配器，跳过 ");
			requestAdaptersByGroup(mGroupId+1, check);
		}else{// All groups requested
			// Past the highest group with nothing started: failure is reported with the round
			// start time and the next round is scheduled.
			mRequestGroupAdapters.clear();
			isCompleteRequest = true;
			log ("requestAdaptersByGroup 全部轮转完 ");
			reportRotaRequestAdFail(mFirstRequestTime);
			DelayRequest();
			if ( check ) checkRequestComplete();
		}

	}
	public GroupLoadRunnable groupLoadRunable;
	// Starts the adapters of a group one second apart
	private class GroupLoadRunnable implements Runnable{
		/**
		 * Filled before the first post; count indexes the next adapter to start.
		 */
		public List<BaseAdAdapter> adapters = new ArrayList<>();

		public void addAdapter(BaseAdAdapter adapter){
			adapters.add(adapter);
		};
		private int count = 0;
		@Override
		public void run() {
			// Each run starts one adapter and reposts itself 1 s later, so 3 adapters start at 0,
			// 1 and 2 s, and a fourth run finds the list done and stops.
			if(count < adapters.size()){
				BaseAdAdapter adapter = adapters.get(count);
				count++;
				if(adapter != null){
					adapter.handle(0);
					adapter.setDefaultShowType();
				}
				mHandler.postDelayed(this, 1000);
			}
		}
	}
	/**
	 * True when any member of the current group is loaded and not the one showing; the scan does
	 * not stop early.
	 */
	private boolean groupIsLoad(){
		boolean isLoad = false;
		for (Map.Entry<Integer, BaseAdAdapter> entry : mRequestGroupAdapters.entrySet()) {
			BaseAdAdapter entryAdapter = entry.getValue();
			if(entryAdapter.getStateSuccess() && entryAdapter != mShowAdapter){
				isLoad = true;
			}
		}
		return isLoad;
	}
	public Runnable RequestAdRunnable = new Runnable() {
		@Override
		public void run() {
			log("3s-ReQuestAdRunnable");
			// Drops any pending delayed round and starts one now, whatever the cache state.
			mHandler.removeCallbacks(DelayRequestAdRunnable);
			requestAdapters();
		}
	};
	public Runnable DelayRequestAdRunnable = new Runnable() {

		@Override
		public void run() {
			// Loads from bidding or out-platform adapters do not stop a new round; only a cached
			// waterfall ad or a group in flight does.
			if(!isWaterfallLoaded()){
				if (isCompleteRequest){
					requestAdapters();
				}
			}
		}
	};
	private void DelayRequest(){
		// Replaces any pending delayed round so only one stays queued.
		mHandler.removeCallbacks(DelayRequestAdRunnable);
		mHandler.postDelayed(DelayRequestAdRunnable, reqInterTime);

	}
	private Runnable TimeDownRunnable = new Runnable() {
		@Override
		public void run() {// The group request timed out
			log("TimeDownRunnable group");
			checkRequestComplete();
		}
	};
	public Runnable TimeShowRunnable = new Runnable() {
		@Override
		public void run() {
			// When an adapter is showing, it is told its show timed out and is no longer tracked
			// as showing.
			BaseAdAdapter showAdapter = mShowAdapter;
			if (showAdapter != null) {
				int platId = showAdapter.getAdPlatId();
				log("TimeShowRunnable platId " + platId);
				mShowAdapter.notifyShowTimeOut();
				mShowAdapter = null;
			}
		}
	};
	@Override
	public void checkRequestComplete() {
		// The price comparison waits for isRequestComplete, which may itself advance to the next
		// group.
		if(isRequestComplete()){//Request complete
			log("WF非兜底组存在请求完成，比价");
			// Ratio of Price
			selectSuccessShowAd();
		}else{
			log("WF非兜底请求未完成，不比价");
		}
	}
	// Determine whether all requests are completed
	private boolean isRequestComplete(){
		log("isRequestComplete mRequestGroupAdapters : " + mRequestGroupAdapters + " mShowAdapter ：" + mShowAdapter);
		// No group in flight: a next round is scheduled when nothing is showing or cached, and
		// true lets the comparison run.
		if(mRequestGroupAdapters.isEmpty()){//Current group is empty
			isCompleteRequest = true;
			if( mShowAdapter == null &&  !isLoaded() && isCompleteRequest){// Nothing cached, schedule the next round
				mHandler.removeCallbacks(DelayRequestAdRunnable);
				mHandler.postDelayed(DelayRequestAdRunnable, reqInterTime);
			}
			return true;
		}

		boolean hasSuccess = false;
		boolean isComplete = true;
		int loadAdapter = 0;
		for (Map.Entry<Integer, BaseAdAdapter> entry : mRequestGroupAdapters.entrySet())
		{
			int platId = entry.getKey();
			BaseAdAdapter entryAdapter = entry.getValue();
			// hasSuccess also counts the adapter that is showing.
			if(entryAdapter.getStateSuccess()){
				hasSuccess = true;// At least one adapter of the group loaded
			}
			if (entryAdapter != mShowAdapter && entryAdapter.getStateSuccess()) {
				log("getStateSuccess platid: " + platId);
				// Keyed by priority percent; when two loaded adapters share a key, the one already
				// cached stays.
				if (!mLoadAdapters.containsKey(entryAdapter.getAdPriorityPercent())) {
					mLoadAdapters.put(entryAdapter.getAdPriorityPercent(), entryAdapter);
				}
				loadAdapter++;
			} else if (entryAdapter != mShowAdapter && (entryAdapter.getStateRequest() || entryAdapter.getStateStart())) {
				log("getStateRequest platid: " + platId);
				isComplete = false;
			}
		}
		// While members are pending, the result is true as soon as any member has loaded.
		boolean isGroupComplete = hasSuccess;
		if(isComplete){
			// All members have settled, so the watchdog is no longer needed.
			mHandler.removeCallbacks(TimeDownRunnable);

			if (loadAdapter == 0) { // Nothing loaded in this group, request the next one
				log("本组请求0个，轮转请求下一组");
				// check is false so requestAdaptersByGroup does not call back into
				// checkRequestComplete; whether the round ended is then read from
				// isCompleteRequest below.
				requestAdaptersByGroup(mGroupId + 1, false);
			} else {
				log("本组请求结束 loadAdapter : " + loadAdapter);
				mRequestGroupAdapters.clear();
				isCompleteRequest = true;
			}
			// Success is reported only when the cache actually holds a waterfall adapter.
			if (isCompleteRequest){
				isGroupComplete = true;
				if (!mLoadAdapters.isEmpty()) {
					reportRotaRequestAdSuccess();
				}
			}
		}
		log("isRequestComplete isGroupComplete : " + isGroupComplete  + " loadAdapterCount " + loadAdapter + " isComplete "+isComplete );
		return isGroupComplete;
	}

	/**
	 *  Ratio price is complete, select the final show Adapter
	 */
	private void selectSuccessShowAd(){
		log(" selectSuccessShowAd isCompleteRequest : " + isCompleteRequest + " bidStatus " + status);
		// Compares only with no group in flight and bidding in a final state: won, none, failed or
		// load failed.
		if(isCompleteRequest && (isSuccessBidAd() || isNoBid() || isBidFail() || isLoadFail())){
			BaseAdAdapter wfBestPriceAdapter = null;
			double wfBestPrice = 0;
			int wfBestPlat = -1;
			if(!mLoadAdapters.isEmpty()){
				// May re-request stale cache entries; a null result with a non-empty cache
				// triggers the state callback.
				wfBestPriceAdapter = getWfReadyBestPriceAdapter();
				if(wfBestPriceAdapter != null){
					wfBestPrice = wfBestPriceAdapter.getAdPrice();
					wfBestPlat = wfBestPriceAdapter.getAdPlatId();
				}else {
					setVideoStateCallBack();
				}
			}
			BaseAdAdapter bidBestPriceAdapter = null;
			double bidBestPrice = 0;
			int bidBestPlat = -1;
			if(isSuccessBidAd()){
				bidBestPriceAdapter = getBidWinAdapter();
				if(bidBestPriceAdapter != null) {
					bidBestPrice = bidBestPriceAdapter.getAdPrice();
					bidBestPlat = bidBestPriceAdapter.getAdPlatId();
				}
			}
			// Strictly greater, so a tie here goes to the waterfall, e.g. bid 5.0 against
			// waterfall 5.0.
			if(bidBestPriceAdapter != null && bidBestPrice > wfBestPrice){// Bidding wins
				log(" Bidding win：platId:" + bidBestPlat + " price:"+bidBestPrice);
				// The bid winner's loss price becomes the waterfall price when it is higher, e.g.
				// a recorded 3.0 with waterfall 4.0 becomes 4.0 with that platform.
				if(wfBestPrice > bidBestPriceAdapter.getLosePrice()){//WF price is greater than the second bid price
					bidBestPriceAdapter.setLosePrice(wfBestPrice);
					bidBestPriceAdapter.setLosePlat(wfBestPlat);
				}
				loadRealWinBid(bidBestPriceAdapter);
				if( config != null) AdsManager.getInstance().ecpmCallBack(config.adzType, bidBestPrice);
			}else{// Waterfall wins
				log(" Waterfall win：platId:" + wfBestPlat + " price:"+wfBestPrice);
				if(isSuccessBidAd()){// Notify the bidder that it lost
					// The bidder learns the winning waterfall price, and then the bid is marked
					// failed.
					notifyBidResult(false, wfBestPrice);
					setBidFalse();
				}
				if(wfBestPriceAdapter != null){
					// Records the bid price and platform, or 0 and -1 when no bid won.
					wfBestPriceAdapter.setLosePrice(bidBestPrice);
					wfBestPriceAdapter.setLosePlat(bidBestPlat);
				}
				// Reports the winning price, which is 0 when nothing was cached.
				if( config != null) AdsManager.getInstance().ecpmCallBack(config.adzType, wfBestPrice);
			}
		}
	}
	private boolean isNoPlatConfig(AdBase adConfig){
		// Null, or all three platform lists empty, counts as having no platforms.
		return null == adConfig || (adConfig.bidPlatVirIds.isEmpty() && adConfig.adPlatDistribConfigs.isEmpty() && adConfig.outAdPlatDistribConfigs.isEmpty());
	}
	public void pause(){
		if(mShowAdapter != null){
			mShowAdapter.onPause();
		}
	}
	public void onAdBidPrice(BaseAdAdapter adapter) {
		super.notifyBidAdapterLoad(adapter);
	}
	public void onAdClosed(BaseAdAdapter adapter) {//Adapter callback close
		// Closing clears the showing adapter; a bidding adapter then either ends the parent's bid
		// round or, as an out-platform C2S show adapter, finishes itself.
		mShowAdapter = null;
		if(adapter != null && adapter.isBidding()){
			if (!adapter.isOutPlatC2SShowAdapter()){
				super.closeBid();
			}else {
				adapter.finish();
			}
		}
	}
	public void onAdFailedToLoad(BaseAdAdapter adapter, String errorMgs) {
		// Waterfall failures re-check the group; bidding failures go to the parent as failed
		// loads, followed by the state callback.
		if (adapter.getBiddingType() == AdsBidType.WTF) {
			checkRequestComplete();
		} else {
			onBidLoad(adapter, false);
			setVideoStateCallBack();
		}
	}
	public void onAdLoaded(BaseAdAdapter adapter) {
		if(adapter.getBiddingType() == AdsBidType.WTF){
			// Overwrites any adapter cached under the same priority percent, unlike
			// isRequestComplete, which keeps the existing one.
			mLoadAdapters.put(adapter.getAdPriorityPercent(), adapter);
			checkRequestComplete();
		}else{
			// Loads from out-platform C2S show adapters are not reported as bid loads.
			if (!adapter.isOutPlatC2SShowAdapter()){
				onBidLoad(adapter, true);
			}
		}
	}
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
	public void resume() {
		if (mShowAdapter != null) {
			mShowAdapter.onResume();
		}
	}
	// Closes the collapsed interstitial on the UI thread
	public void postCollapseInterClose() {
		// mShowAdapter is read when the task runs on the UI thread, not when it is posted.
		ThreadUtil.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (mShowAdapter != null) {
					mShowAdapter.postCollapseClose();
				}
			}
		});
	}
	public int getShowOutTime(){
		if(mShowAdapter != null){
			return mShowAdapter.getShowOutTime();
		}
		return SHOW_TIME;
	}
	/**
	 * Choose the best show object selectAdapter
	 * @return
	 */
	@Override
	public BaseAdAdapter getWfReadyBestPriceAdapter() {

		// If the highest-price cached adapter is no longer ready, it is removed from the cache,
		// given a 10 s show-timeout event and re-requested, and selection repeats over what
		// remains.
		BaseAdAdapter wfAdapter = selectAdapter();
		if(wfAdapter == null){//No cache
			return null;
		}
		if(isAdsReady(wfAdapter)){
			return wfAdapter;
		}

		if(mLoadAdapters.containsValue(wfAdapter)){// The cached ad is no longer ready, remove it from the queue
			removeLoadAdapters(wfAdapter);
		}
		wfAdapter.adsOnAdTimeOutShowNewEvent(10*1000);
		wfAdapter.handle(0);
		wfAdapter.setDefaultShowType();
		return getWfReadyBestPriceAdapter();// Recursive IsReady

	}
	private boolean isAdsReady(BaseAdAdapter entryAdapter){
		return entryAdapter != null && entryAdapter.isLoaded();
	}
	private void removeLoadAdapters(BaseAdAdapter wfAdapter) {
		// Bidding adapters are never removed from the cache here.
		if (wfAdapter.isBidding()) {
			return;
		}
		Iterator<Map.Entry<Double, BaseAdAdapter>> normalAdapters = mLoadAdapters.entrySet().iterator();
		BaseAdAdapter adapter = null;
		while (normalAdapters.hasNext()) {
			Map.Entry<Double, BaseAdAdapter> entry = normalAdapters.next();
			adapter = entry.getValue();
			if (adapter == wfAdapter) {
				normalAdapters.remove();
			}
		}
	}
	public boolean isRequestAds(){
		return isRequestAds;
	}

	// Whether a waterfall adapter that is not an out-platform one is loaded
	public boolean isWaterfallLoaded() {
		log("isLoaded mLoadAdapters : " + mLoadAdapters);
		if (mLoadAdapters != null && mLoadAdapters.size() > 0) {
			Iterator<Map.Entry<Double, BaseAdAdapter>> normalAdapters = mLoadAdapters.entrySet().iterator();
			BaseAdAdapter adapter = null;
			boolean isLoad = false;
			while (normalAdapters.hasNext()) {
				Map.Entry<Double, BaseAdAdapter> entry = normalAdapters.next();
				adapter = entry.getValue();
				// Cached adapters are matched to out-platform adapters by platform id, and those
				// are ignored.
				if(!mOutPlatIdAdapters.containsKey(adapter.getAdPlatId())){
					isLoad = true;
					break;
				}
			}
			return isLoad;
		}
		return false;
	}
	// Whether the loaded object queue is not empty
	public boolean isLoaded() {
		log("isLoaded mLoadAdapters : " + mLoadAdapters + " status: " + status);
		// True for any cached waterfall adapter, a successful bid, or a loaded C2S bid adapter.
		return !mLoadAdapters.isEmpty() || isBidLoadSuccess() || GetLoadC2SBidAdapter() != null;
	}
	// Access to the cache top priority, may return null
	@Override
	public BaseAdAdapter selectAdapter() {

		// Keys ascend, so the scan starts at the lowest priority percent and keeps the highest
		// price. A tie in the same hundred-band goes to the lower show percentage: keys 150 and
		// 180 at price 2.0 share band 1, while keys 150 and 250 keep 150.
		List<Double> priceList = new ArrayList<Double>(mLoadAdapters.keySet());
		if (priceList.size() < 1) {
			log( "selectAdapter dauAdapter " + null);
			return null;
		}
		double price = 0;
		BaseAdAdapter dauAdapter = mLoadAdapters.get(priceList.get(0));
		int priorityGroup = (int)((double)priceList.get(0) / 100.0);
		price = dauAdapter.getAdPrice() ;
		for (int i = 1; i < priceList.size(); i++) {
			BaseAdAdapter adapter = mLoadAdapters.get(priceList.get(i));
			int priorityGroupTemp = (int)((double)priceList.get(i) / 100.0);
			if ( adapter.getAdPrice() > price) {
				price = adapter.getAdPrice();
				dauAdapter = adapter;
				priorityGroup = priorityGroupTemp;
				// Marks each adapter that raises the running maximum, even if a later one beats
				// it; the first entry is never marked.
				adapter.setHighPriceShowType();
			} else if( adapter.getAdPrice() == price && priorityGroupTemp == priorityGroup &&  dauAdapter.getShowNumPercent() > adapter.getShowNumPercent()){
				price = adapter.getAdPrice();
				dauAdapter = adapter;
				priorityGroup = priorityGroupTemp;
			}
		}
		log( "selectAdapter dauAdapter plat：" + dauAdapter.getAdPlatId() + " price：" + dauAdapter.getAdPrice());
		return dauAdapter;
	}
	public double getBestCachePrice() {
		// After a won bid, the winner must still be ready, or the bid is dropped and only the
		// waterfall price counts; the waterfall is checked in both cases and may prune the cache.
		if(isBidLoadSuccess()){//Compare all the completion of the request
			BaseAdAdapter bidBestPriceAdapter = getBidWinAdapter();
			BaseAdAdapter wfReadyAdapter = getWfReadyBestPriceAdapter();
			if(isAdsReady(bidBestPriceAdapter)) {
				if(wfReadyAdapter == null){
					return bidBestPriceAdapter.getAdPrice();
				}
				return Math.max(wfReadyAdapter.getAdPrice(), bidBestPriceAdapter.getAdPrice());
			}else{// The bid winner is no longer ready, treat the bid as lost
				setWinAdapter(null);
				setBidFalse();
				if(wfReadyAdapter == null){
					setVideoStateCallBack();
					return 0;
				}
				return wfReadyAdapter.getAdPrice();
			}
		}else {
			//没有竞价成功，则取缓存的
			BaseAdAdapter bidBestPriceAdapter = GetLoadC2SBidAdapter();
			BaseAdAdapter wfReadyAdapter = getWfReadyBestPriceAdapter();

			if (bidBestPriceAdapter == null && wfReadyAdapter == null) {
				setVideoStateCallBack();
				return 0;
			}
			if (bidBestPriceAdapter == null) {
				return wfReadyAdapter.getAdPrice();
			}
			if (wfReadyAdapter == null) {
				return bidBestPriceAdapter.getAdPrice();
			}

			return Math.max(wfReadyAdapter.getAdPrice(), bidBestPriceAdapter.getAdPrice());
		}
	}

	public void show(AdShowCallback showCall) {
		// The waterfall pick comes first and may re-request stale entries; a bid winner that is no
		// longer ready is treated as lost.
		BaseAdAdapter wfBestPriceAdapter = getWfReadyBestPriceAdapter();
		BaseAdAdapter bidBestPriceAdapter = null;
		if(isBidLoadSuccess()){
			bidBestPriceAdapter = getBidWinAdapter();
			if(!isAdsReady(bidBestPriceAdapter)){
				setWinAdapter(null);
				setBidFalse();
				bidBestPriceAdapter = null;// Treat the bid as lost
				log( "比价胜利且缓存完成，但平台isReady返回为假，直接算竞败");
			}
		}
		log( "wfBestPriceAdapter " + wfBestPriceAdapter + " bidBestPriceAdapter " + bidBestPriceAdapter + " bidStatus " + status);
		showBestPriceAdapter(wfBestPriceAdapter,bidBestPriceAdapter,showCall);
	}
	private void showBestPriceAdapter(BaseAdAdapter wfBestPriceAdapter,BaseAdAdapter bidBestPriceAdapter, AdShowCallback showCall){

		if(wfBestPriceAdapter == null && bidBestPriceAdapter == null){
			tryAdvanceShowBid(showCall);
			return;// Neither waterfall nor bid is cached, only a C2S adapter can still be shown
		}
		// The bid is shown when no waterfall ad is ready or its price is at least as high, so 3.0
		// against 3.0 shows the bid.
		if (bidBestPriceAdapter != null && (wfBestPriceAdapter == null || bidBestPriceAdapter.getAdPrice() >= wfBestPriceAdapter.getAdPrice())) {
			showAdsAdapter(bidBestPriceAdapter,showCall);
		} else if(bidBestPriceAdapter != null){//bid price failed
			log( "bid 比价失败" );
			setWinAdapter(null);
			setBidFalse();
			showAdsAdapter(wfBestPriceAdapter,showCall);
		}else{
			// With no bid winner, GetCompareC2SPricePlat chooses between the cached C2S adapter
			// and the waterfall pick.
			showAdsAdapter(GetCompareC2SPricePlat(GetLoadC2SBidAdapter(),wfBestPriceAdapter),showCall);
		}
	}
	private void tryAdvanceShowBid(AdShowCallback showCall) {
		// Only a C2S candidate remains; it is shown as an advance show, or else the failure
		// callback reports the bid state and cache emptiness.
		BaseAdAdapter bidAdapter = GetCompareC2SPricePlat(GetLoadC2SBidAdapter(),null);

		if(bidAdapter != null ){
			bidAdapter.setC2SAdvanceShowType();
			showAdsAdapter(bidAdapter,showCall);
		}else{
			showCall.onAdFailedToShow("show fail wf无缓存 且 bid 无法展示/提前展示" + " bid status "+status +" mLoadAdapters isEmpty "+mLoadAdapters.isEmpty());
		}
	}

	// Shows the given adapter and marks it as the current one
	private void showAdsAdapter(BaseAdAdapter bid_adapter, AdShowCallback showCall){
		// A waterfall adapter leaves the cache before showing so it cannot be chosen again, and
		// mShowAdapter is set first so group checks skip it.
		if(!bid_adapter.isBidding() && mLoadAdapters.containsValue(bid_adapter)){// Remove from the loaded queue before showing
			removeLoadAdapters(bid_adapter);
		}
		mShowAdapter = bid_adapter;
		showCall.onAdSuccessShow();
		bid_adapter.addFullScreenView();
		if(bid_adapter.isBidding() && !bid_adapter.isOutPlatC2SShowAdapter()){// Mark the bid as shown
			setBidShowStatus();
		}
		bid_adapter.startShowAd();
		// Once the cache is empty after a show, the state callback fires.
		if(mLoadAdapters.isEmpty()) setVideoStateCallBack();
	}

	/**
	 * Show result callback
	 */
	public interface AdShowCallback {

		void onAdSuccessShow();

		void onAdFailedToShow(String error);
	}

}

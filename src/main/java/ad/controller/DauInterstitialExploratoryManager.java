/*
 * Runs a tiered price-probing strategy for interstitial ads. Each config gets one
 * DauInterstitialExploratoryController, and the controllers are sorted into three maps: fallback
 * controllers keyed by adzCode, probing tiers keyed by ascending floor price, and one shared map
 * holding all of them. load() loads the fallback controllers first; then the first load callback,
 * or a 10-second timer, opens a round around a remembered price by requesting the tier below it
 * and, 3 seconds later, the tier above it. The controllers' load callbacks then walk upward after
 * successes and downward after failures. show() displays the loaded controller with the highest
 * best price and persists that price, and onAdClose starts the next round from it.
 */
package ad.controller;

import ads.config.AdConfigParser;
import app.device.PriceFormatter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.common.common.utils.SharedPreferencesUtil;
import com.utils.ExploratoryPriceMode;
import com.utils.ExploratoryPriceRequestStatus;

import app.ads.listeners.AdGroupCallback;
import app.ads.listeners.InterstitialListener2;
import ad.config.AdBase;
import ad.config.InterstitialConfig;
import app.ads.AdsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class DauInterstitialExploratoryManager implements InterstitialListener2, AdGroupCallback {

    private String TAG="DAUInterstitialExploratoryControllerManager";

    private Context ctx;
    private InterstitialListener2 adsManagerlistener;

    private List<InterstitialConfig> dauInterstitialConfigs;

    /**
     * Preferences key under which the chosen price is stored as a float; the constructor reads it
     * and setExploratoryPrice writes it.
     */
    private final String EXPLORATORY_PRICE_SAVA_KEY="EXPLORATORY_PRICE_SAVA_KEY_INT";

    /**
     * Delay in milliseconds before firstExploratoryPriceRequestMonitor opens the first round, used
     * only when no stored price exists and an initial group is configured.
     */
    private final long OUT_REQUEST_MONITOR = 10000;

    // 本地存储 历史平台最高价
    private double exploratoryPrice = 0;
    // 计算每一轮的降价 逻辑
    private double downExploratoryPrice = 0;

    /**
     * Set by whichever comes first: the stored-price start, the timer, or the first load callback.
     * It is never cleared here, so the opening round starts at most once, and every later round
     * comes from onAdClose.
     */
    private volatile boolean hasStartExploratoryPriceRequest = false;

    /**
     * Every active controller keyed by adzCode, fallback ones included; lifecycle calls, isLoaded
     * and show scan this map. A tier displaced by an initial-group config at the same floor price
     * is removed from it.
     */
    private volatile ConcurrentHashMap<String, DauInterstitialExploratoryController> allInterstitialControllers = new ConcurrentHashMap<>();

    /**
     * Fallback controllers (groupType 1); load() requests them directly, and the report methods
     * notify only them.
     */
    private volatile ConcurrentHashMap<String, DauInterstitialExploratoryController> outInterstitialControllers = new ConcurrentHashMap<>();

    /**
     * Probing tiers keyed by floor price, one controller per price. The skip list keeps keys
     * ascending, so index 0 of a copied key list is the cheapest tier and neighbouring indexes are
     * neighbouring tiers.
     */
    private volatile ConcurrentSkipListMap<Double, DauInterstitialExploratoryController> priceInterstitialControllers = new ConcurrentSkipListMap<>();

    // 初始探价价格
    private double firstExploratoryPrice = 0;

    /**
     * Main-looper handler for the 3000 ms upward probe and the 10-second first-round timer; both
     * load callbacks cancel the timer.
     */
    private Handler mHandler;

    /**
     * Set by load() and never cleared; reSetExploratoryAdzConfigs reads it to decide whether newly
     * added fallback controllers must be loaded at once.
     */
    private volatile boolean isRequestAds = false;

    public DauInterstitialExploratoryManager(List<InterstitialConfig> s, Context ctx, InterstitialListener2 adsManagerlistener) {
        log(" create DAUInterstitialEightControllerManager ");

        dauInterstitialConfigs = s;
        this.adsManagerlistener = adsManagerlistener;
        this.ctx = ctx;

        // Restored before the controllers are built, so the first load() can open a round from it
        // immediately.
        exploratoryPrice = SharedPreferencesUtil.getInstance().getFloat(EXPLORATORY_PRICE_SAVA_KEY, 0);

        if (mHandler==null) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        createInterstitialExploratoryController();
    }

    /**
     * Sorts each config by groupType. For groupType 2 the first config at a floor price wins, and
     * later ones land in no map. groupType 3 instead replaces whatever tier sits at its price and
     * also removes the replaced controller from the shared map; the last groupType 3 seen sets
     * firstExploratoryPrice. Other groupType values go only into the shared map. Example: A(2,
     * 1.0), B(2, 1.0), C(3, 1.0) leave C as the only 1.0 tier, and neither A nor B is in any map.
     */
    private void createInterstitialExploratoryController(){
        for (InterstitialConfig config:dauInterstitialConfigs){

            DauInterstitialExploratoryController inter = new DauInterstitialExploratoryController(config,ctx, this, this);

            // 1：兜底组 2：探价组 3：初始探价组
            if (config.groupType == 1){
                outInterstitialControllers.put(config.adzCode, inter);
            } else if (config.groupType == 2){
                if (priceInterstitialControllers.containsKey(config.floorPrice)) {
                    continue;
                }
                priceInterstitialControllers.put(config.floorPrice,inter);
            } else if (config.groupType == 3){
                if (priceInterstitialControllers.containsKey(config.floorPrice)) {
                    allInterstitialControllers.remove(priceInterstitialControllers.get(config.floorPrice).config.adzCode);
                }
                firstExploratoryPrice = config.floorPrice;
                priceInterstitialControllers.put(config.floorPrice,inter);
            }
            allInterstitialControllers.put(config.adzCode, inter);
        }

        // Runs after the price map is complete, because the flag goes to whichever tier is
        // cheapest at that moment.
        setMinimumExploratoryPriceGroup();

        log("兜底组数量："+outInterstitialControllers.size()+
                " 探价组数量："+priceInterstitialControllers.size()+
                " 存储所有组数量（去重探价组相同价格）："+allInterstitialControllers.size()+
                " 初始探价价格："+firstExploratoryPrice);
    }

    /**
     * True means reSetExploratoryAdzConfigs skips the config. That covers a null config, any union
     * type other than the custom one, or a custom config whose three platform lists are all empty.
     * Because && binds tighter than ||, the emptiness test only matters for custom configs.
     */
    private boolean isCustomNoPlatConfig(AdBase config) {
        return config == null || config.adzUnionType != AdConfigParser.CUSTOM_ADZ_UNION_TYPE
                || config.bidPlatVirIds.isEmpty()
                && config.adPlatDistribConfigs.isEmpty()
                && config.outAdPlatDistribConfigs.isEmpty();
    }

    private void log(String s){
        AdsLogger.LogDByDebug(TAG+"-"+s);
    }

    /**
     * Called from onShowAd; only the fallback controllers receive this report, the probing tiers
     * do not.
     */
    private void reportExploratoryPricePlatformBack() {
        for (DauInterstitialExploratoryController dauInterstitialController : outInterstitialControllers.values()) {
            dauInterstitialController.reportPlatformBack();
        }
    }

    /**
     * Called at the start of show(), again only on the fallback controllers.
     */
    private void reportExploratoryPriceRequest(){
        for (DauInterstitialExploratoryController dauRewardedVideoController : outInterstitialControllers.values()) {
            dauRewardedVideoController.reportExploratoryPlatformRequest();
        }
    }

    // 所有探价组从探价请求失败状态到 探价兜底状态 探价从本地探价价格开始
    private void setAllDefaultExploratoryPriceStatus() {
        // 探价下标价格
        this.downExploratoryPrice = 0;
        String cks = "";
        // Every controller, fallback included, goes back to DEFAULT mode, together with the
        // clearing of downExploratoryPrice above. A pending upward runnable from an earlier round
        // then finds DEFAULT and requests nothing, unless this round picks that tier again. Only
        // probing tiers lose their retry flag and try count; the caller then grants the flag to
        // the round's two chosen tiers.
        for (DauInterstitialExploratoryController dauRewardedVideoController : allInterstitialControllers.values()) {
            dauRewardedVideoController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            // 除去兜底组，其他都是探价组
            if (dauRewardedVideoController.config.groupType != 1) {
                cks += dauRewardedVideoController.config.adzCode + " ";
                dauRewardedVideoController.setCanStartRetryRequest(false);
                dauRewardedVideoController.resetCurrentTryTimes();
            }
        }
        log("setAllDefaultExploratoryPriceStatus 所有广告位探价状态重置 resetConfigAdzCode " + cks);
    }

    /**
     * priceList.get(0) is the cheapest tier because the keys are ascending. No old flag is cleared
     * here; reSetExploratoryAdzConfigs clears every old controller's flag before calling this.
     */
    private void setMinimumExploratoryPriceGroup() {
        List<Double> priceList = new ArrayList<>(priceInterstitialControllers.keySet());
        if (priceList.isEmpty() || priceInterstitialControllers.get(priceList.get(0)) == null) {
            return;
        }
        DauInterstitialExploratoryController dauRewardedVideoController = priceInterstitialControllers.get(priceList.get(0));
        dauRewardedVideoController.setMinimumExploratoryPriceGroup(true);
        log("探价底价组："+dauRewardedVideoController.config.adzCode);
    }

    private void startOutExploratoryPriceRequest(){
        for (DauInterstitialExploratoryController dauInterstitialController : outInterstitialControllers.values()) {

            dauInterstitialController.load();
        }
    }

    /**
     * show()'s fallback when no tier has a successful probe result. It picks the loaded controller
     * with the highest nonzero best price, whatever its request status; ties keep the first one
     * found in the map's unspecified iteration order. The advance-show mark makes onAdClose skip
     * the next round, and exploratoryPrice is not updated on this path.
     */
    private void tryAdvanceShowController() {
        DauInterstitialExploratoryController targetInterstitialController = null;
        double targetPrice = 0;
        for (DauInterstitialExploratoryController dauInterstitialController : allInterstitialControllers.values()) {
            if (!dauInterstitialController.isLoaded()) {
                continue;
            }
            Double cachedPrice = dauInterstitialController.getBestPrice();
            // A zero best price counts as no price, so a loaded controller reporting zero is never
            // chosen.
            if (cachedPrice==0) {
                continue;
            }
            log(" tryAdvanceShowController 存在缓存价格 "+cachedPrice+" adzCode "+dauInterstitialController.config.adzCode);
            // 首次赋值 或 不是第一次 选择价格最高的实例元素
            if (targetPrice == 0){
                targetPrice = cachedPrice;
                targetInterstitialController = dauInterstitialController;
            }else if (cachedPrice > targetPrice){
                targetPrice = cachedPrice;
                targetInterstitialController = dauInterstitialController;
            }
        }
        if (targetInterstitialController != null) {
            log("尝试提前展示开始");
            targetInterstitialController.setOutAdvanceShowController(true);
            targetInterstitialController.exploratoryAdvanceShow();
        }else{
            log("提前尝试展示失败，不存在任何已缓冲平台");
        }
    }

    //  初次探价 默认探价策略
    private void tryDefaultExploratoryPriceRequest(final double exploratoryPrice){
        // Opens a round around price P. The first tier strictly above P is the up tier, the one
        // below it is the down tier, and the one below that decides the up tier's mode. Example
        // with tiers 1, 2, 3, 5: P 2.5 gives up 3, down 2, second 1, so tier 3 gets UP_AND_DOWN. P
        // 3 gives up 5, down 3, second 2, because a tier equal to P counts as below it. P 0.5
        // gives up 1 with mode UP and no down tier. P 6 gives no up tier and down 5.
        List<Double> priceList = new ArrayList<>(priceInterstitialControllers.keySet());
        // No round starts when P is 0 or there are no tiers. When P is below the lowest tier,
        // only the upward probe from the lowest tier is made.
        if (exploratoryPrice == 0 || priceList.isEmpty()) {
            log("tryDefaultExploratoryPriceRequest 不发起探价：exploratoryPrice "+exploratoryPrice);
            return;
        }
        // Must precede the search, since it zeroes downExploratoryPrice, which the loop then sets
        // for this round.
        setAllDefaultExploratoryPriceStatus();
        int low = 0;
        int high = priceList.size() - 1;
        double upRequestPrice = 0;
        double downSecondRequestPrice = 0;
        for (int i = low; i <= high; i++) {
            if (priceList.get(i) > exploratoryPrice) {
                upRequestPrice = priceList.get(i);
                if (i - 1 >= low) {
                    downExploratoryPrice = priceList.get(i - 1);
                }
                if (i - 2 >= low) {
                    downSecondRequestPrice = priceList.get(i - 2);
                }
                break;
            }
        }
        // No tier lies above P, so only a downward probe from the highest tier is made; the
        // earlier empty-list check guarantees high >= low.
        if (upRequestPrice == 0 && high >= low) {
            downExploratoryPrice = priceList.get(high);
        }
        log("tryDefaultExploratoryPriceRequest  探价请求开始 探价价格 exploratoryPrice "+exploratoryPrice+" 下探价组 downExploratoryPrice "+downExploratoryPrice+" 上探价组 upRequestPrice "+upRequestPrice+" downSecondRequestPrice "+downSecondRequestPrice);
        // 下探价组
        if (downExploratoryPrice > 0){
            // downExploratoryPrice also serves as a token for onAdLoadFail. The down tier's own
            // failure and the up tier's UP_AND_DOWN failure can each consume it, and whichever
            // comes first continues downward, so only one of them walks the lower tiers.
            DauInterstitialExploratoryController downExploratoryController = priceInterstitialControllers.get(downExploratoryPrice);
            if (downExploratoryController != null){
                downExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.DOWN);
                downExploratoryController.setCanStartRetryRequest(true);
                log("tryDefaultExploratoryPriceRequest 开始探价 下探价组 "+downExploratoryController.config.adzCode);
                // A tier that is already loaded is not requested again; DEFAULT makes its cached
                // ad this round's downward result. A tier still requesting keeps DOWN, so its
                // pending callback still steers the round.
                if (downExploratoryController.isExploratoryPriceRequestDefault()){
                    downExploratoryController.load();
                }else if (downExploratoryController.isExploratoryPriceRequestSuccess()){
                    downExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                    log("下探价组请求成功，停止请求");
                }
            }
        }
        if (upRequestPrice > 0){
            DauInterstitialExploratoryController upExploratoryController = priceInterstitialControllers.get(upRequestPrice);
            if (upExploratoryController != null){
                log("上探价组标记重请求状态："+upExploratoryController.config.adzCode);
                upExploratoryController.setCanStartRetryRequest(true);
                // UP_AND_DOWN only when a tier exists two below the up tier. Then the up tier's
                // failure can fall past the down tier. Under plain UP, a failure ends the probe in
                // that direction with no further request.
                if (downSecondRequestPrice == 0){
                    upExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.UP);
                }else{
                    upExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.UP_AND_DOWN);
                }
                double finalUpRequestPrice = upRequestPrice;
                // Runs 3000 ms later on the main looper, by which time a newer round may have
                // reset this tier to DEFAULT.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (upExploratoryController.getExploratoryPriceMode() == ExploratoryPriceMode.DEFAULT){
                            log("上探价组 upExploratoryController 状态 "+ExploratoryPriceMode.DEFAULT+" 不发起向上探价请求");
                            return;
                        }
                        log("tryDefaultExploratoryPriceRequest 向上探价组请求开始 "+upExploratoryController.config.adzCode+" requestStatus: "+upExploratoryController.getExploratoryPriceRequestStatus());
                        if (upExploratoryController.isExploratoryPriceRequestDefault()){
                            upExploratoryController.load();
                        }else if (upExploratoryController.isExploratoryPriceRequestSuccess()){
                            upExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                            // Already loaded, so the climb skips past this tier instead of
                            // reloading it.
                            tryUpExploratoryPriceRequest(finalUpRequestPrice);
                            log("tryDefaultExploratoryPriceRequest 向上探价组已请求成功，继续向上探价");
                        }else if (upExploratoryController.isExploratoryPriceRequesting()){
                            log("tryDefaultExploratoryPriceRequest 向上探价组正在请求中");
                        }
                    }
                },3000);
            }
        }
    }

    // 向上探价
    private void tryUpExploratoryPriceRequest(final double exploratoryPrice) {
        // Takes the cheapest tier strictly above P. Loaded tiers are skipped by recursion, which
        // ends because each call passes a strictly higher price. Example with tiers 1, 2, 3, 5,
        // where 2 and 3 are loaded: a call with 1 recurses through 2 and 3 and loads 5. A tier
        // still requesting keeps UP, so its own onAdLoadSuccess continues the climb.
        DauInterstitialExploratoryController upExploratoryController;
        List<Double> priceList = new ArrayList<>(priceInterstitialControllers.keySet());
        int low = 0;
        int high = priceList.size() - 1;
        double upRequestPrice = 0;
        for (int i = low; i <= high; i++) {
            if (priceList.get(i) > exploratoryPrice) {
                upRequestPrice = priceList.get(i);
                break;
            }
        }
        if (upRequestPrice == 0) {
            log("已探价至探价最高价组 停止探价请求 exploratoryPrice "+exploratoryPrice);
        }else{
            upExploratoryController = priceInterstitialControllers.get(upRequestPrice);
            if (upExploratoryController != null) {
                upExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.UP);
                if (upExploratoryController.isExploratoryPriceRequestDefault()) {
                    log("tryUpExploratoryPriceRequest 向上探价开始 adzCode "+upExploratoryController.config.adzCode+" upRequestPrice " + upRequestPrice);
                    upExploratoryController.load();
                } else if (upExploratoryController.isExploratoryPriceRequestSuccess()) {
                    // 向上探价组已请求成功，继续向上探价
                    log("tryUpExploratoryPriceRequest 已缓冲 adzCode "+upExploratoryController.config.adzCode+" 继续向上探价 upRequestPrice " + upRequestPrice);
                    upExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                    tryUpExploratoryPriceRequest(upRequestPrice);
                }else if (upExploratoryController.isExploratoryPriceRequesting()){
                    log("tryUpExploratoryPriceRequest 请求中 adzCode "+upExploratoryController.config.adzCode);
                }
            }
        }
    }

    // 向下探价
    private void tryDownExploratoryPriceRequest(final double exploratoryPrice){
        // Takes the most expensive tier strictly below P. Unlike the upward walk, a tier that is
        // already loaded ends the walk rather than being skipped. A tier still requesting keeps
        // DOWN, so its failure steps one tier lower.
        DauInterstitialExploratoryController downExploratoryController;
        List<Double> priceList = new ArrayList<>(priceInterstitialControllers.keySet());
        double downRequestPrice = 0;
        int low = 0;
        int high = priceList.size() - 1;
        for (int i = high; i >= low; i--) {
            if (priceList.get(i) < exploratoryPrice) {
                downRequestPrice = priceList.get(i);
                break;
            }
        }
        log("tryDownExploratoryPriceRequest  向下探价请求开始 探价价格 exploratoryPrice "+exploratoryPrice);
        if (downRequestPrice == 0){
            log("向下探价结束 已到最底价 停止探价请求 exploratoryPrice "+exploratoryPrice);
        }
        else{
            downExploratoryController = priceInterstitialControllers.get(downRequestPrice);
            if (downExploratoryController != null){
                downExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.DOWN);
                if (downExploratoryController.isExploratoryPriceRequestDefault()){
                    downExploratoryController.load();
                }else if (downExploratoryController.isExploratoryPriceRequestSuccess()){
                    downExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                    log("向下探价结束 已缓冲 adzCode "+downExploratoryController.config.adzCode);
                }else if (downExploratoryController.isExploratoryPriceRequesting()){
                    log("向下探价组 正在请求中");
                }
            }
        }
    }

    // 第一次探价
    private void tryFirstExploratoryPriceRequest() {
        // A stored price opens the round at once. Otherwise the timer is armed, but only when an
        // initial group exists; without one, only a load callback can start the round. If the
        // round has already started, the else branch still arms the timer, but the monitor then
        // finds the flag set and does nothing.
        if (exploratoryPrice > 0 && !hasStartExploratoryPriceRequest) {
            log("首次探价开始 本地存储探价价格："+exploratoryPrice);
            hasStartExploratoryPriceRequest = true;
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        }else if (firstExploratoryPrice > 0){
            mHandler.postDelayed(firstExploratoryPriceRequestMonitor, OUT_REQUEST_MONITOR);
        }
    }

    /**
     * If no controller has reported a load result within 10 seconds, opens the first round from
     * the initial group's price instead of waiting longer.
     */
    private Runnable firstExploratoryPriceRequestMonitor = new Runnable() {
        @Override
        public void run() {
            if (!hasStartExploratoryPriceRequest) {
                hasStartExploratoryPriceRequest = true;
                log("十秒请求监控完毕 首次探价请求开始 firstExploratoryPrice "+firstExploratoryPrice);
                tryDefaultExploratoryPriceRequest(firstExploratoryPrice);
            }
        }
    };

    public void close() {
        log(" close ");
    }

    /**
     * True as soon as any controller is loaded, even one whose best price is zero. show()
     * additionally needs a nonzero price, so true here does not mean show() will display an ad.
     */
    public boolean isLoaded() {
        for (DauInterstitialExploratoryController dauInterstitialController : allInterstitialControllers.values()) {
            if (dauInterstitialController.isLoaded()){
                log(" isLoaded  code："+dauInterstitialController.config.adzCode);
                return true;
            }
        }
        log(" isLoaded false ");
        return false;
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    /**
     * The fallback requests go out before the first-round decision, so a fallback callback can
     * open the round only when no stored price started it.
     */
    public void load() {
        isRequestAds = true;
        log(" load 兜底组请求开始 ");
        startOutExploratoryPriceRequest();
        tryFirstExploratoryPriceRequest();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log(" onActivityResult ");
        for (DauInterstitialExploratoryController dauInterstitialController : allInterstitialControllers.values()) {
            dauInterstitialController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An ad shown by show() starts a new round from exploratoryPrice, which show() has just set to
     * that ad's price. Ads shown through tryAdvanceShowController carry the advance mark and start
     * no round.
     */
    @Override
    public void onAdClose(DauGroupExploratoryController dauInterstitialController) {
        if (adsManagerlistener != null) adsManagerlistener.onCloseAd();
        if (!dauInterstitialController.isOutAdvanceShowController()){
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        }
    }

    /**
     * Like onAdLoadSuccess, this cancels the timer and, if no round has begun, opens one from
     * firstExploratoryPrice. When that price is 0, no round is made, yet the flag stays set.
     */
    @Override
    public void onAdLoadFail(String code, DauGroupExploratoryController dauInterstitialController) {

        log("onAdLoadFail dauInterstitialController adzCode："+dauInterstitialController.config.adzCode+" error："+code+" mode："+dauInterstitialController.getExploratoryPriceMode()+" downExploratoryPrice "+downExploratoryPrice);

        mHandler.removeCallbacks(firstExploratoryPriceRequestMonitor);

        if (adsManagerlistener!=null) adsManagerlistener.onReceiveAdFailed(code);

        ExploratoryPriceMode priceMode = dauInterstitialController.getExploratoryPriceMode();
        if (!hasStartExploratoryPriceRequest) {
            hasStartExploratoryPriceRequest = true;
            log("首次探价请求开始 firstExploratoryPrice firstExploratoryPrice "+firstExploratoryPrice);
            tryDefaultExploratoryPriceRequest(firstExploratoryPrice);
        } else if (priceMode == ExploratoryPriceMode.DOWN){
            dauInterstitialController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            // With tiers 1, 2, 3, 5 and P 2.5, suppose tier 3 (UP_AND_DOWN) fails first. It
            // consumes the token 2 and loads tier 1. A later failure of tier 2 still has the retry
            // flag, finds the token at 0 and returns here, so tier 1 is not requested twice.
            if (dauInterstitialController.isCanStartRetryRequest() && (this.downExploratoryPrice == 0)) {
                log("初始探价组 下探价组已请求 不发起请求");
                return;
            }
            // Only the round's own down tier matches the token; consuming it here stops a later
            // UP_AND_DOWN failure from walking down again. Deeper tiers leave the token alone and
            // just step one tier lower.
            if (this.downExploratoryPrice == dauInterstitialController.config.floorPrice) {
                this.downExploratoryPrice = 0;
            }
            // 探价组请求失败，向下探价
            tryDownExploratoryPriceRequest(dauInterstitialController.config.floorPrice);
        } else if (priceMode == ExploratoryPriceMode.UP_AND_DOWN){
            dauInterstitialController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            // UP-mode failures and DEFAULT-mode failures, such as those of the fallback
            // controllers, reach no branch and end there.
            if (this.downExploratoryPrice != 0) {
                double tryDownRequestPrice = this.downExploratoryPrice;
                this.downExploratoryPrice = 0;
                tryDownExploratoryPriceRequest(tryDownRequestPrice);
            }
        }
    }

    @Override
    public void onAdLoadSuccess(DauGroupExploratoryController dauInterstitialController) {
        log("onAdLoadSuccess dauInterstitialController adzCode："+dauInterstitialController.config.adzCode+" ExploratoryPriceMode : "+dauInterstitialController.getExploratoryPriceMode());

        mHandler.removeCallbacks(firstExploratoryPriceRequestMonitor);

        if (adsManagerlistener!=null) adsManagerlistener.onReceiveAdSuccess();

        // Raises the stored price, never lowers it. On the first callback it runs before the round
        // opens, so that round centres on the better of the stored and the fresh price.
        double tryPrice = dauInterstitialController.getBestPrice();
        // 更新探价价格
        if (exploratoryPrice < tryPrice) this.setExploratoryPrice(tryPrice);

        ExploratoryPriceMode priceMode = dauInterstitialController.getExploratoryPriceMode();
        // Example: no stored price, and a fallback controller loads with best price 2.5.
        // exploratoryPrice becomes 2.5, and the round probes around 2.5.
        if (!hasStartExploratoryPriceRequest) {
            hasStartExploratoryPriceRequest = true;
            log(" 首次探价请求开始 ");
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        } else if (priceMode == ExploratoryPriceMode.DOWN){
            dauInterstitialController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            log(" 下探价组请求成功，终止请求 "+dauInterstitialController.config.adzCode);
        } else if (priceMode == ExploratoryPriceMode.UP){
            // 探价组请求成功，向上探价
            log(" 上探价组请求成功，继续请求 adzCode "+dauInterstitialController.config.adzCode+" floorPrice "+dauInterstitialController.config.floorPrice);
            dauInterstitialController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            // The climb continues from this tier's floor price, not from its best price. An
            // UP_AND_DOWN success leaves downExploratoryPrice set, so the down tier's failure can
            // still walk lower.
            tryUpExploratoryPriceRequest(dauInterstitialController.config.floorPrice);
        } else if (priceMode == ExploratoryPriceMode.UP_AND_DOWN){
            dauInterstitialController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            // 探价组请求成功，向上探价
            tryUpExploratoryPriceRequest(dauInterstitialController.config.floorPrice);
        }
    }

    public void onBackPressed() {
        log(" onBackPressed ");
        for (DauInterstitialExploratoryController dauInterstitialController : allInterstitialControllers.values()) {
            dauInterstitialController.onBackPressed();
        }
    }

    @Override
    public void onClickAd() {
        log(" onClickAd ");
        if (adsManagerlistener!=null) adsManagerlistener.onClickAd();
    }

    @Override
    public void onCloseAd() {
        log(" onCloseAd ");
    }

    public void onConfigChanged(int config) {
        log(" onConfigChanged orientation "+config);
    }

    @Override
    public void onReceiveAdFailed(String s) {
        log(" onReceiveAdFailed error "+s);
    }

    @Override
    public void onReceiveAdSuccess() {
        log(" onReceiveAdSuccess ");
    }

    /**
     * Fallback controllers report first, then the outer listener is told.
     */
    @Override
    public void onShowAd() {
        log(" onShowAd ");

        reportExploratoryPricePlatformBack();

        if (adsManagerlistener!=null) adsManagerlistener.onShowAd();
    }

    @Override
    public void onVideoStateCallBack() {
        log(" onVideoStateCallBack ");
    }

    public void pause() {
        log(" pause ");
        for (DauInterstitialExploratoryController dauInterstitialController : allInterstitialControllers.values()) {
            dauInterstitialController.pause();
        }
    }

    /**
     * Forwarded to every controller in the shared map, fallback ones included.
     */
    public void postCollapseInterClose() {
        for (DauInterstitialExploratoryController dauInterstitialController : allInterstitialControllers.values()) {
            dauInterstitialController.postCollapseInterClose();
        }
    }

    /**
     * Only logs; the maps are rebuilt only by reSetExploratoryAdzConfigs.
     */
    public void reSetConfig(List<AdBase> s) {
        log(" reSetConfig  "+s);
    }

    // 重置探价广告位配置
    public void reSetExploratoryAdzConfigs(List<InterstitialConfig> s) {
        // Builds replacement maps from the new list and reuses controllers whose adzCode already
        // exists, so their loaded ads and state carry over. Controllers left out of the new set
        // get a bare config, and then the maps are swapped in.
        log(" reSetExploratoryAdzConfigs  "+s);
        List<InterstitialConfig> newDauAdzConfigs = s;
        double newFirstExploratoryPrice = 0;
        // Null or empty list: every controller gets a bare config of its own type and code, and
        // all maps are emptied. firstExploratoryPrice and dauInterstitialConfigs keep their old
        // values, but any later round finds no tiers and returns.
        if (newDauAdzConfigs==null || newDauAdzConfigs.isEmpty()) {
            for (DauInterstitialExploratoryController boot :
                    allInterstitialControllers.values()) {
                boot.reSetConfig(new InterstitialConfig(boot.config.adzType, boot.config.adzCode));
            }
            outInterstitialControllers.clear();
            priceInterstitialControllers.clear();
            allInterstitialControllers.clear();
        } else {
            // The new maps are filled while the old ones stay in use, then installed by assignment
            // to the volatile fields, so each map is seen whole.
            ConcurrentHashMap<String, DauInterstitialExploratoryController> updateAllInterstitialControllers = new ConcurrentHashMap<>();
            ConcurrentHashMap<String, DauInterstitialExploratoryController> updateOutInterstitialControllers = new ConcurrentHashMap<>();
            ConcurrentSkipListMap<Double, DauInterstitialExploratoryController> updatePriceInterstitialControllers = new ConcurrentSkipListMap<>();

            DauInterstitialExploratoryController controller;
            for (InterstitialConfig config : newDauAdzConfigs) {
                controller = null;

                // An existing controller receives the new config even when the check then skips
                // it. Being absent from the new map, it is reset to a bare config by the loop
                // further down.
                if (allInterstitialControllers.containsKey(config.adzCode)) {
                    controller = allInterstitialControllers.get(config.adzCode);
                    controller.reSetConfig(config);
                    if (isCustomNoPlatConfig(config)) {
                        continue;
                    }
                } else {
                    // A new code that fails the check never gets a controller.
                    if (isCustomNoPlatConfig(config)) {
                        continue;
                    }
                    controller = new DauInterstitialExploratoryController(config, ctx, this, this);
                }

                // 1：兜底组 2：探价组 3：初始探价组
                if (config.groupType == 1){
                    updateOutInterstitialControllers.put(config.adzCode, controller);
                } else if (config.groupType == 2){
                    // Same tier rules as the constructor. A duplicate-price config is dropped
                    // before setStopExploratory and is not added, so an existing controller with
                    // that code is reset below.
                    if (updatePriceInterstitialControllers.containsKey(config.floorPrice)) {
                        continue;
                    }
                    updatePriceInterstitialControllers.put(config.floorPrice,controller);
                } else if (config.groupType == 3){
                    if (updatePriceInterstitialControllers.containsKey(config.floorPrice)) {
                        updateAllInterstitialControllers.remove(updatePriceInterstitialControllers.get(config.floorPrice).config.adzCode);
                    }
                    newFirstExploratoryPrice = config.floorPrice;
                    updatePriceInterstitialControllers.put(config.floorPrice,controller);
                }
                // Every kept controller is re-enabled for probing.
                controller.setStopExploratory(false);
                updateAllInterstitialControllers.put(config.adzCode, controller);
            }

            // Walks the old map: it clears every minimum-tier flag, so only the new cheapest tier
            // holds one after setMinimumExploratoryPriceGroup, and it resets controllers missing
            // from the new set.
            List<String> allCodes = new ArrayList<>(allInterstitialControllers.keySet());
            for (String code : allCodes){
                DauInterstitialExploratoryController interController = allInterstitialControllers.get(code);
                interController.setMinimumExploratoryPriceGroup(false);
                if (!updateAllInterstitialControllers.containsKey(code)){
                    interController.reSetConfig(new InterstitialConfig(interController.config.adzType, interController.config.adzCode));
                }
            }

            // firstExploratoryPrice becomes 0 when the new list has no groupType 3.
            // downExploratoryPrice and the controllers' modes are not reset here.
            dauInterstitialConfigs = newDauAdzConfigs;
            outInterstitialControllers = updateOutInterstitialControllers;
            priceInterstitialControllers = updatePriceInterstitialControllers;
            allInterstitialControllers = updateAllInterstitialControllers;
            firstExploratoryPrice = newFirstExploratoryPrice;

            setMinimumExploratoryPriceGroup();

            // 已请求过广告时，加载尚未请求的兜底组
            if (isRequestAds) {
                // If load() was already called, fallback controllers added by this config are
                // requested now; ones whose isRequestAds is already true are not reloaded.
                for (DauInterstitialExploratoryController boot : updateOutInterstitialControllers.values()) {
                    if (!boot.isRequestAds()) {
                        boot.load();
                    }
                }
            }
        }
    }

    public void resume() {
        log(" resume ");
        for (DauInterstitialExploratoryController dauInterstitialController : allInterstitialControllers.values()) {
            dauInterstitialController.resume();
        }
    }

    public void setExploratoryPrice(double price) {
        log("setExploratoryPrice exploratoryPrice "+price);
        this.exploratoryPrice = price;
        // Held in memory as a double but persisted as a float through
        // PriceFormatter.toFloat(price, 0), so after a restart the constructor sees the float
        // value.
        SharedPreferencesUtil.getInstance().setFloat(EXPLORATORY_PRICE_SAVA_KEY, PriceFormatter.toFloat(price, 0));
    }

    public void show() {
        log(" show ");

        reportExploratoryPriceRequest();

        DauInterstitialExploratoryController favoredInterstitcialController = null;

        double favoredPrice = 0;

        // A candidate must have successful request status after checkExploratoryPriceBidStatus has
        // run on it, must be loaded, and must report a nonzero best price. Ties keep the first one
        // found.
        for (DauInterstitialExploratoryController controller : allInterstitialControllers.values()) {

            controller.checkExploratoryPriceBidStatus();

            if (controller.isExploratoryPriceRequestSuccess()){
                if (controller.isLoaded()){
                    Double cachedPrice = controller.getBestPrice();
                    if (cachedPrice==0) {
                        continue;
                    }
                    log(" show 存在缓存价格 "+cachedPrice+" adzCode "+controller.config.adzCode);
                    // 首次赋值 或 不是第一次 选择价格最高的实例元素
                    if (favoredInterstitcialController == null){
                        favoredInterstitcialController = controller;
                        favoredPrice = cachedPrice;
                    }else if (favoredPrice<cachedPrice){
                        favoredInterstitcialController = controller;
                        favoredPrice = cachedPrice;
                    }
                }
            }
        }

        if (favoredInterstitcialController!=null) {
            log("show 展示价格 "+favoredPrice);
            // Persists the shown price even when it is lower than the stored one, so the round
            // after close centres on it. The DEFAULT status lets the next round request this tier
            // again instead of treating it as loaded.
            setExploratoryPrice(favoredPrice);
            favoredInterstitcialController.setOutAdvanceShowController(false);
            favoredInterstitcialController.setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.DEFAULT);
            favoredInterstitcialController.show();
        }else{
            // No tier has a successful probe result, so fall back to any loaded controller with a
            // price.
            tryAdvanceShowController();
        }
    }
}

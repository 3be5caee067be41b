/*
 * Manages rewarded-video ad controllers split by config.groupType into fallback groups (1) and
 * price groups (2 and 3), and probes up and down through the price groups around a remembered
 * price. The price groups sit in a map sorted by floor price. The remembered price is read from
 * SharedPreferences at construction, raised by successful loads and overwritten by each shown ad.
 * load() starts the fallback groups at once. The first probe starts from a stored price, from the
 * first load callback, or from a 10-second main-thread timeout. After that, the load-success,
 * load-failure and close callbacks decide which neighbouring group to request next. Lifecycle and
 * activity calls are passed on to every controller in allVideoControllers.
 */
package ad.controller;

import app.device.PriceFormatter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.common.common.utils.SharedPreferencesUtil;
import com.utils.ExploratoryPriceMode;
import com.utils.ExploratoryPriceRequestStatus;

import ads.config.AdConfigParser;
import app.ads.AdsLogger;
import ads.AdsController;
import ad.config.AdBase;
import ad.config.VideoConfig;
import app.ads.listeners.AdGroupCallback;
import app.ads.listeners.VideoListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Every controller it creates gets this object as both its VideoListener and its group callback,
 * so per-group load results reach onAdLoadSuccess and onAdLoadFail here, and playback events reach
 * the VideoListener methods below.
 */
public class VideoExploratoryControllerManager implements VideoListener, AdGroupCallback {

    private String TAG = "DAUVideoExploratoryControllerManager";

    private Context ctx;

    private List<VideoConfig> dauVideoConfigs;


    /**
     * SharedPreferences key for the probe price, with a video suffix so it is kept apart from
     * other ad types; the value is written and read as a float, so a double price loses precision
     * across restarts.
     */
    private final String EXPLORATORY_PRICE_SAVA_KEY = "EXPLORATORY_PRICE_SAVA_KEY" + "_VIDEO";//缓存的探价价格分组

    /**
     * Delay in milliseconds, 10,000, before firstExploratoryPriceRequestMonitor starts the first
     * probe at firstExploratoryPrice if no load callback has arrived by then.
     */
    private final long OUT_REQUEST_MONITOR = 10000;

    /**
     * Centre price for a default probe cycle. It starts from the stored value, is raised only
     * upward by onAdLoadSuccess, and is overwritten with the shown price by show().
     */
    private double exploratoryPrice = 0;//探价价格分组

    /**
     * Floor price of the group chosen for the pending downward probe; 0 means no downward probe is
     * pending. onAdLoadFail clears it once that probe has been used so the same descent is not
     * started twice.
     */
    private double downExploratoryPrice = 0;//下探价价格分组

    /**
     * Ensures that only one of the four entry points starts the first probe: a stored price in
     * tryFirstExploratoryPriceRequest, the timeout monitor, the first load failure or the first
     * load success.
     */
    private volatile boolean hasStartExploratoryPriceRequest = false;

    /**
     * Every kept controller by adzCode, fallback and price groups alike. Lifecycle calls,
     * isLoaded() and show() iterate this map, so a controller dropped from it no longer takes
     * part.
     */
    private volatile ConcurrentHashMap<String, VideoExploratoryController> allVideoControllers = new ConcurrentHashMap<>();

    /**
     * Fallback controllers (groupType 1). load() requests them unconditionally, and the report*
     * methods go only to them.
     */
    private volatile ConcurrentHashMap<String, VideoExploratoryController> outVideoControllers = new ConcurrentHashMap<>();

    /**
     * Price controllers keyed by floor price. The keys stay sorted ascending, so neighbouring
     * floors are found by index, and each floor price holds at most one controller.
     */
    private volatile ConcurrentSkipListMap<Double, VideoExploratoryController> priceVideoControllers = new ConcurrentSkipListMap<>();

    /**
     * Floor price of the last groupType 3 config seen. It is the start price when nothing was
     * stored; 0 means there is no initial group, and then the timeout monitor is never posted.
     */
    private double firstExploratoryPrice = 0;//首次探价价格

    private VideoListener adsManagerlistener;

    /**
     * Bound to the main looper, so the 3-second upward probe and the 10-second monitor run on the
     * UI thread.
     */
    private Handler mHandler = null;

    /**
     * Set by load(). reSetExploratoryAdzConfigs reads it to decide whether newly configured
     * fallback groups must be requested straight away.
     */
    private volatile boolean isRequestAds = false;//是否开始请求广告

    public VideoExploratoryControllerManager(List<VideoConfig> dauVideoConfigs, Context context,
                                             VideoListener listener) {
        log(" create DAUVideoExploratoryControllerManager ");
        this.dauVideoConfigs = dauVideoConfigs;
        adsManagerlistener = listener;
        ctx = context;
        // The stored price is read before the controllers are built, so a later load() can start
        // probing from it without waiting for a callback.
        exploratoryPrice = SharedPreferencesUtil.getInstance().getFloat(EXPLORATORY_PRICE_SAVA_KEY, 0);//上次存储的探价价格
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        createVideoController();
    }


    /**
     * Builds one controller per config and files it by groupType. A groupType 2 config whose floor
     * is already taken is skipped and appears in no map. A groupType 3 config takes over the floor
     * and removes the earlier holder from allVideoControllers. For example, A(type 2, 2.0)
     * followed by C(type 3, 2.0) keeps only C, while C followed by A keeps C and drops A. Configs
     * with any other groupType go only into allVideoControllers.
     */
    private void createVideoController() {
        VideoExploratoryController controller;
        for (VideoConfig config : dauVideoConfigs) {
            controller = new VideoExploratoryController(config, ctx,
                    this, this);

            if (config.groupType == 1) {
                //填充兜底组
                outVideoControllers.put(config.adzCode, controller);
            } else if (config.groupType == 2) {
                //填充探价组
                if (priceVideoControllers.containsKey(config.floorPrice)) {
                    continue;
                }
                priceVideoControllers.put(config.floorPrice, controller);

            } else if (config.groupType == 3) {
                //填充初始探价组
                if (priceVideoControllers.containsKey(config.floorPrice)) {
                    //该价格已重复，删除原本组
                    allVideoControllers.remove(priceVideoControllers.get(config.floorPrice).config.adzCode);
                }
                // With several groupType 3 configs, the last one processed sets the initial probe
                // price.
                firstExploratoryPrice = config.floorPrice;
                priceVideoControllers.put(config.floorPrice, controller);
            }
            // Reached by every config that was not skipped, so allVideoControllers holds the price
            // groups without duplicate floors.
            allVideoControllers.put(config.adzCode, controller);
        }

        //设置最低探价组
        setMinimumExploratoryPriceGroup();

        log("\u515c\u5e95\u7ec4\u6570\u91cf\uff1a" + outVideoControllers.size() + " \u63a2\u4ef7\u7ec4\u6570\u91cf\uff1a" + priceVideoControllers.size()
                + " \u5b58\u50a8\u6240\u6709\u7ec4\u6570\u91cf\uff08\u53bb\u91cd\u63a2\u4ef7\u7ec4\u76f8\u540c\u4ef7\u683c\uff09\uff1a" + allVideoControllers.size() + " \u521d\u59cb\u63a2\u4ef7\u4ef7\u683c\uff1a" + firstExploratoryPrice);
    }

    /**
     * Returns true when the config is null, when its union type differs from
     * AdConfigParser.CUSTOM_ADZ_UNION_TYPE, or when all three platform lists are empty. Only a
     * custom-type config with at least one platform entry returns false.
     * reSetExploratoryAdzConfigs leaves out the configs for which it returns true.
     */
    private boolean isCustomNoPlatConfig(AdBase config3) {
        if (config3 == null) {
            return true;
        }

        if (config3.adzUnionType != AdConfigParser.CUSTOM_ADZ_UNION_TYPE) {
            return true;
        }
        if (config3.bidPlatVirIds.isEmpty() && config3.adPlatDistribConfigs.isEmpty() && config3.outAdPlatDistribConfigs.isEmpty()) {
            return true;
        }
        return false;
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(TAG + "-" + msg);
    }

    /**------------------------------------ 探价控制逻辑 -----------------------------------------------**/


    //所有广告位重置探价状态
    private void setAllDefaultExploratoryPriceStatus() {
        // Runs at the start of every default probe cycle. It clears the pending downward price and
        // sets every controller's mode back to DEFAULT, so a result arriving from an earlier cycle
        // no longer steers the probe. Only non-fallback groups also lose their retry flag and
        // their try counter.
        downExploratoryPrice = 0;
        String str = "";
        for (VideoExploratoryController controller : allVideoControllers.values()) {
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            if (controller.config.groupType != 1) {
                str = str.concat(controller.config.adzCode + " ");
                controller.setCanStartRetryRequest(false);
                controller.resetCurrentTryTimes();
            }

        }
        log("setAllDefaultExploratoryPriceStatus \u6240\u6709\u5e7f\u544a\u4f4d\u63a2\u4ef7\u72b6\u6001\u91cd\u7f6e resetConfigAdzCode " + str);
    }

    //设置最低探价组
    private void setMinimumExploratoryPriceGroup() {
        // The first key is the lowest floor because the skip-list map sorts its keys, so the
        // cheapest price group gets the minimum-group flag. With no price groups it returns
        // without marking anything.
        List<Double> priceList = new ArrayList<>(priceVideoControllers.keySet());
        if (priceList.isEmpty() || priceVideoControllers.get(priceList.get(0)) == null) {
            return;
        }
        VideoExploratoryController controller = priceVideoControllers.get(priceList.get(0));
        controller.setMinimumExploratoryPriceGroup(true);
        log("\u63a2\u4ef7\u5e95\u4ef7\u7ec4\uff1a" + controller.config.adzCode);
    }

    //开始兜底组请求
    private void startOutExploratoryPriceRequest() {
        // Fallback groups are requested on every load() call, whatever the probe state is.
        for (VideoExploratoryController controller : outVideoControllers.values()) {
            controller.load();
        }
    }

    /**
     * Fallback for show() when no price group reports a successful probe. It scans every loaded
     * controller, fallback groups included, that has a nonzero best price and picks the highest;
     * on equal prices the first one met in the hash map's order is kept. The chosen controller is
     * flagged so that its close does not start a new probe cycle.
     */
    private void tryAdvanceShowController() {
        VideoExploratoryController showController = null;
        double exploratoryGroupPrice = 0;
        for (VideoExploratoryController controller : allVideoControllers.values()) {
            if (!controller.isLoaded()) {
                continue;
            }
            double bestPrice = controller.getBestPrice();
            if (bestPrice == 0) {
                continue;
            }
            log(" tryAdvanceShowController \u5b58\u5728\u7f13\u5b58\u4ef7\u683c " + bestPrice + " adzCode " + controller.config.adzCode);
            // Zero prices were skipped above, so an exploratoryGroupPrice of 0 means nothing has
            // been picked yet.
            if (exploratoryGroupPrice == 0) {
                exploratoryGroupPrice = bestPrice;
                showController = controller;
            } else if (bestPrice > exploratoryGroupPrice) {
                exploratoryGroupPrice = bestPrice;
                showController = controller;
            }
        }
        if (showController != null) {
            log("\u5c1d\u8bd5\u63d0\u524d\u5c55\u793a\u5f00\u59cb");
            showController.setOutAdvanceShowController(true);//标记提前展示
            showController.exploratoryAdvanceShow();
        } else {
            log("\u63d0\u524d\u5c1d\u8bd5\u5c55\u793a\u5931\u8d25\uff0c\u4e0d\u5b58\u5728\u4efb\u4f55\u5df2\u7f13\u51b2\u5e73\u53f0");
        }
    }

    //向上探价组请求
    private void tryUpExploratoryPriceRequest(double exploratoryPrice) {
        //检索探价组
        List<Double> priceList = new ArrayList<>(priceVideoControllers.keySet());
        // Looks for the lowest floor strictly above the given price. With floors [1, 2, 4] and
        // price 2 the target is 4. If group 4 has already succeeded, the method recurses with 4,
        // finds nothing above it and stops. The climb therefore passes cached groups until one
        // loads, one is still requesting, or the top floor is reached.
        double upRequestPrice = 0;
        int size = priceList.size();
        for (int i = 0; i < size; i++) {
            double fPrice = priceList.get(i);
            if (fPrice > exploratoryPrice) {
                //上
                upRequestPrice = priceList.get(i);
                break;
            }
        }

        // A target of 0 means no floor lies above the price; this relies on floor prices being
        // positive.
        if (upRequestPrice == 0) {
            log("\u5df2\u63a2\u4ef7\u81f3\u63a2\u4ef7\u6700\u9ad8\u4ef7\u7ec4 \u505c\u6b62\u63a2\u4ef7\u8bf7\u6c42 exploratoryPrice " + exploratoryPrice);
            return;
        }


        VideoExploratoryController upRequestController = priceVideoControllers.get(upRequestPrice);//目的探价组
        if (upRequestController == null) {
            return;
        }
        // Mode UP is set before load() so that onAdLoadSuccess keeps climbing from this group.
        // onAdLoadFail has no branch for UP, so a failure here ends the climb.
        upRequestController.setExploratoryPriceMode(ExploratoryPriceMode.UP);
        if (upRequestController.isExploratoryPriceRequestDefault()) {

            log("tryUpExploratoryPriceRequest \u5411\u4e0a\u63a2\u4ef7\u5f00\u59cb adzCode " + upRequestController.config.adzCode + " upRequestPrice " + upRequestPrice);
            upRequestController.load();
        } else if (upRequestController.isExploratoryPriceRequestSuccess()) {
            log("tryUpExploratoryPriceRequest \u5df2\u7f13\u51b2 adzCode " + upRequestController.config.adzCode + " \u7ee7\u7eed\u5411\u4e0a\u63a2\u4ef7 upRequestPrice " + upRequestPrice);
            // A group that already succeeded is set back to DEFAULT so its cached result is not
            // taken as the answer to this probe, and the climb moves on.
            upRequestController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            //请求上一探价组
            tryUpExploratoryPriceRequest(upRequestPrice);
        } else if (upRequestController.isExploratoryPriceRequesting()) {
            log("tryUpExploratoryPriceRequest \u8bf7\u6c42\u4e2d adzCode " + upRequestController.config.adzCode);
        }
    }

    //发起探价请求
    private void tryDefaultExploratoryPriceRequest(final double exploratoryPrice) {
        //检索探价组
        List<Double> priceList = new ArrayList<>(priceVideoControllers.keySet());

        // Nothing is started when there is no price yet or no price groups. A price below the
        // lowest floor probes only upward from it. priceList is in ascending order because
        // ConcurrentSkipListMap keeps its keys sorted, so index 0 is the lowest floor.
        if (exploratoryPrice == 0 || priceList.isEmpty()) {
            log("tryDefaultExploratoryPriceRequest \u4e0d\u53d1\u8d77\u63a2\u4ef7 exploratoryPrice " + exploratoryPrice);
            return;
        }
        // Resetting before choosing groups drops every mode and retry flag left by the previous
        // cycle.
        setAllDefaultExploratoryPriceStatus();
        double upRequestPrice = 0;
        double downRequestPrice = 0;
        double downSecondRequestPrice = 0;
        int size = priceList.size();
        // Finds the first floor above the price plus up to two floors below it. With floors [1, 2,
        // 4, 8] and price 3, the result is up=4, down=2 and second=1. With price 0.5 it is up=1
        // with nothing below. A price equal to a floor, such as 4, gives up=8, down=4 and
        // second=2.
        for (int i = 0; i < size; i++) {
            double fPrice = priceList.get(i);
            if (fPrice > exploratoryPrice) {
                //上
                upRequestPrice = priceList.get(i);
                int downIndex = i - 1;
                if (downIndex >= 0) {
                    downRequestPrice = priceList.get(downIndex);
                    downExploratoryPrice = downRequestPrice;
                }

                downIndex = i - 2;
                if (downIndex >= 0) {
                    downSecondRequestPrice = priceList.get(downIndex);
                }
                break;
            }
        }

        // When every floor is at or below the price, as with price 10 over [1, 2, 4, 8], no group
        // is probed upward and only the highest floor, 8, is probed downward.
        if (upRequestPrice == 0 && size >= 1) {
            downRequestPrice = priceList.get(size - 1);
            downExploratoryPrice = downRequestPrice;
        }

        log("tryDefaultExploratoryPriceRequest  \u63a2\u4ef7\u8bf7\u6c42\u5f00\u59cb \u63a2\u4ef7\u4ef7\u683c exploratoryPrice " + exploratoryPrice
                + " \u4e0b\u63a2\u4ef7\u7ec4 downExploratoryPrice " + downExploratoryPrice
                + " \u4e0a\u63a2\u4ef7\u7ec4 upRequestPrice " + upRequestPrice + " downSecondRequestPrice " + downSecondRequestPrice);


        //下
        VideoExploratoryController targetDownController;
        // The downward group is requested at once and flagged as retry-capable, which onAdLoadFail
        // checks later. A group still requesting keeps mode DOWN, so its result is handled as a
        // downward probe.
        if (downExploratoryPrice > 0) {
            targetDownController = priceVideoControllers.get(downExploratoryPrice);//目的探价组
            if (targetDownController != null) {
                targetDownController.setExploratoryPriceMode(ExploratoryPriceMode.DOWN);
                //该价格组可探价状态
                targetDownController.setCanStartRetryRequest(true);
                log("tryDefaultExploratoryPriceRequest \u5f00\u59cb\u63a2\u4ef7 \u4e0b\u63a2\u4ef7\u7ec4 " + targetDownController.config.adzCode);
                if (targetDownController.isExploratoryPriceRequestDefault()) {
                    targetDownController.load();
                } else if (targetDownController.isExploratoryPriceRequestSuccess()) {
                    targetDownController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                    log("\u4e0b\u63a2\u4ef7\u7ec4\u8bf7\u6c42\u6210\u529f\uff0c\u505c\u6b62\u8bf7\u6c42");
                }
            }
        }


        //上
        if (upRequestPrice > 0) {
            final VideoExploratoryController upExploratoryController = priceVideoControllers.get(upRequestPrice);//目的探价组
            if (upExploratoryController != null) {
                final double finalUpRequestPrice = upRequestPrice;//供延迟任务使用的上探价价格
                log("\u4e0a\u63a2\u4ef7\u7ec4\u6807\u8bb0\u91cd\u8bf7\u6c42\u72b6\u6001\uff1a" + upExploratoryController.config.adzCode);
                upExploratoryController.setCanStartRetryRequest(true);
                // The mode decides what a failure of the upward group does. With fewer than two
                // floors below it (second=0) the mode is UP, and a failure ends the probe.
                // Otherwise the mode is UP_AND_DOWN, and a failure uses the pending downward price
                // to probe one step further down.
                if (downSecondRequestPrice == 0) {
                    //只发一个向上探价请求
                    upExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.UP);
                } else {
                    //同时有上探价组和下探价组
                    upExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.UP_AND_DOWN);
                }

                // The upward request is delayed by 3000 ms so that the downward group is requested
                // first. The task is never removed, so the mode check at its start is what stops
                // it after a new cycle or a callback has set the group back to DEFAULT.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (upExploratoryController.getExploratoryPriceMode() == ExploratoryPriceMode.DEFAULT) {
                            //上探价组已被重置，不再请求
                            log("\u4e0a\u63a2\u4ef7\u7ec4 upExploratoryController \u72b6\u6001 " + ExploratoryPriceMode.DEFAULT + " \u4e0d\u53d1\u8d77\u5411\u4e0a\u63a2\u4ef7\u8bf7\u6c42");
                            return;
                        }
                        log("tryDefaultExploratoryPriceRequest \u5411\u4e0a\u63a2\u4ef7\u7ec4\u8bf7\u6c42\u5f00\u59cb " + upExploratoryController.config.adzCode + " requestStatus: "
                                + upExploratoryController.getExploratoryPriceRequestStatus());
                        if (upExploratoryController.isExploratoryPriceRequestDefault()) {

                            upExploratoryController.load();
                        } else if (upExploratoryController.isExploratoryPriceRequestSuccess()) {
                            upExploratoryController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
                            //请求上一探价组
                            tryUpExploratoryPriceRequest(finalUpRequestPrice);

                            log("tryDefaultExploratoryPriceRequest \u5411\u4e0a\u63a2\u4ef7\u7ec4\u5df2\u8bf7\u6c42\u6210\u529f\uff0c\u7ee7\u7eed\u5411\u4e0a\u63a2\u4ef7");

                        } else if (upExploratoryController.isExploratoryPriceRequesting()) {
                            //正在请求中，不重复请求
                            log("tryDefaultExploratoryPriceRequest \u5411\u4e0a\u63a2\u4ef7\u7ec4\u6b63\u5728\u8bf7\u6c42\u4e2d");
                        }
                    }
                }, 3000);

            }
        }
    }

    /**
     * Looks for the highest floor strictly below the given price. With floors [1, 2, 4], price 4
     * targets 2, and price 1 finds nothing and stops. Unlike the upward climb, reaching a group
     * that has already succeeded ends the descent instead of recursing further.
     */
    private void tryDownExploratoryPriceRequest(final double exploratoryPrice) {
        //检索探价组
        List<Double> priceList = new ArrayList<>(priceVideoControllers.keySet());
        double downRequestPrice = 0;
        //查找下探价组
        int priceListSize = priceList.size();
        for (int i = priceListSize - 1; i >= 0; i--) {
            double fPrice = priceList.get(i);
            if (fPrice < exploratoryPrice) {
                //小于探价价格
                downRequestPrice = priceList.get(i);
                break;
            }
        }

        log("tryDownExploratoryPriceRequest  \u5411\u4e0b\u63a2\u4ef7\u8bf7\u6c42\u5f00\u59cb \u63a2\u4ef7\u4ef7\u683c exploratoryPrice " + exploratoryPrice);

        if (downRequestPrice == 0) {
            //已探价至最底价
            log("\u5411\u4e0b\u63a2\u4ef7\u7ed3\u675f \u5df2\u5230\u6700\u5e95\u4ef7 \u505c\u6b62\u63a2\u4ef7\u8bf7\u6c42 exploratoryPrice " + exploratoryPrice);
            return;
        }

        final VideoExploratoryController targetDownController = priceVideoControllers.get(downRequestPrice);//目的探价组
        if (targetDownController == null) {
            return;
        }
        // Mode DOWN makes a failure of this group continue the descent through onAdLoadFail and
        // makes a success end it through onAdLoadSuccess.
        targetDownController.setExploratoryPriceMode(ExploratoryPriceMode.DOWN);
        if (targetDownController.isExploratoryPriceRequestDefault()) {
            targetDownController.load();
        } else if (targetDownController.isExploratoryPriceRequestSuccess()) {
            targetDownController.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            log("\u5411\u4e0b\u63a2\u4ef7\u7ed3\u675f \u5df2\u7f13\u51b2 adzCode " + targetDownController.config.adzCode);
        } else if (targetDownController.isExploratoryPriceRequesting()) {
            log("\u5411\u4e0b\u63a2\u4ef7\u7ec4 \u6b63\u5728\u8bf7\u6c42\u4e2d");
        }
    }

    //首次探价请求
    private void tryFirstExploratoryPriceRequest() {
        // With a stored price the probe starts at once. Otherwise, if an initial group exists, the
        // monitor is posted to wait for the first load callback. With neither, probing starts only
        // when the first callback arrives.
        if (exploratoryPrice > 0 && !hasStartExploratoryPriceRequest) {
            //存在本地存储的探价价格，直接开始探价请求
            log("\u9996\u6b21\u63a2\u4ef7\u5f00\u59cb \u5b58\u5728\u50a8\u5b58\u63a2\u4ef7\u4ef7\u683c\uff1aexploratoryPrice " + exploratoryPrice);
            hasStartExploratoryPriceRequest = true;
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        } else if (firstExploratoryPrice > 0) {
            //等待首次请求回调决定探价方向，超时后以初始探价价格发起探价
            mHandler.postDelayed(firstExploratoryPriceRequestMonitor, OUT_REQUEST_MONITOR);
        }
    }

    /**
     * Posted by tryFirstExploratoryPriceRequest and removed by the first onAdLoadFail or
     * onAdLoadSuccess, so it runs only if no controller reports within OUT_REQUEST_MONITOR
     * milliseconds.
     */
    private Runnable firstExploratoryPriceRequestMonitor = new Runnable() {

        @Override
        public void run() {
            // Checked again here because a callback may have started the first probe on another
            // path while this task was still queued.
            if (!hasStartExploratoryPriceRequest) {
                hasStartExploratoryPriceRequest = true;
                log("\u5341\u79d2\u8bf7\u6c42\u76d1\u63a7\u5b8c\u6bd5 \u9996\u6b21\u63a2\u4ef7\u8bf7\u6c42\u5f00\u59cb firstExploratoryPrice " + firstExploratoryPrice);
                tryDefaultExploratoryPriceRequest(firstExploratoryPrice);
            }
        }
    };

    /*************************************** 探价控制逻辑结束 *********************************************/

    //存储探价价格
    public void setExploratoryPrice(double point) {
        // Updates the in-memory centre price and persists it as a float via PriceFormatter.toFloat
        // with 0.0F as the default, so the next instance starts probing from this value.
        log("setExploratoryPrice exploratoryPrice " + point);

        exploratoryPrice = point;
        SharedPreferencesUtil.getInstance().setFloat(EXPLORATORY_PRICE_SAVA_KEY, PriceFormatter.toFloat(point, 0.0F));

    }

    public void load() {
        // Set before anything is requested so that reSetExploratoryAdzConfigs, if called later,
        // also starts any newly added fallback groups.
        isRequestAds = true;
        log(" load \u515c\u5e95\u7ec4\u8bf7\u6c42\u5f00\u59cb ");
        startOutExploratoryPriceRequest();
        tryFirstExploratoryPriceRequest();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every controller in allVideoControllers gets the activity result; each one decides for
        // itself whether the request code concerns it.
        for (VideoExploratoryController videoController : allVideoControllers.values()) {
            videoController.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Passes the close on to the outer listener, since onVideoAdClosed below only logs it. It then
     * starts a new default probe cycle around the current price, unless the closed ad was shown
     * through tryAdvanceShowController.
     */
    @Override
    public void onAdClose(DauGroupExploratoryController controller) {

        if (adsManagerlistener != null) {
            adsManagerlistener.onVideoAdClosed();
        }
        if (controller.isOutAdvanceShowController()) {
            return;
        }
        tryDefaultExploratoryPriceRequest(exploratoryPrice);
    }

    @Override
    public void onAdLoadFail(String msg, DauGroupExploratoryController controller) {
        log("onAdLoadFail dauGroupController adzCode\uff1a" + controller.config.adzCode + " error\uff1a" + msg + " mode\uff1a"
                + controller.getExploratoryPriceMode()
                + " downExploratoryPrice " + downExploratoryPrice);
        // Any load result, including one from a fallback group, cancels the pending timeout.
        mHandler.removeCallbacks(firstExploratoryPriceRequestMonitor);
        ExploratoryPriceMode mode = controller.getExploratoryPriceMode();
        // Reached only when no stored price started the probe, so the first failure starts probing
        // at the initial group's floor; if that floor is 0, tryDefaultExploratoryPriceRequest does
        // nothing.
        if (!hasStartExploratoryPriceRequest) {
            hasStartExploratoryPriceRequest = true;
            log("\u9996\u6b21\u63a2\u4ef7\u8bf7\u6c42\u5f00\u59cb firstExploratoryPrice firstExploratoryPrice " + firstExploratoryPrice);
            tryDefaultExploratoryPriceRequest(firstExploratoryPrice);
        } else if (mode == ExploratoryPriceMode.DOWN) {
            //向下探价组失败，继续向下探价
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            // The retry flag is set only on the groups picked by the default cycle. If that group
            // fails after an UP_AND_DOWN failure has already used the pending downward price, no
            // second descent is started.
            if (controller.isCanStartRetryRequest()) {
                //已请求过
                if (downExploratoryPrice == 0) {
                    log("\u521d\u59cb\u63a2\u4ef7\u7ec4 \u4e0b\u63a2\u4ef7\u7ec4\u5df2\u8bf7\u6c42 \u4e0d\u53d1\u8d77\u8bf7\u6c42");
                    return;
                }
            }
            // Clearing the pending price once its group has failed stops a later UP_AND_DOWN
            // failure from descending from the same floor. For example, with floors [1, 2, 4, 8]
            // and price 3: group 2 fails, the pending price 2 is cleared and group 1 is tried; if
            // 1 fails, nothing lies below it and probing stops.
            if (downExploratoryPrice == controller.config.floorPrice) {
                downExploratoryPrice = 0;
            }
            tryDownExploratoryPriceRequest(controller.config.floorPrice);
        } else if (mode == ExploratoryPriceMode.UP_AND_DOWN) {
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            // The upward group failed. If a downward price is still pending, it is used up here
            // and the probe continues one floor below it; with floors [1, 2, 4, 8] and price 3, a
            // failure of group 4 requests group 1.
            if (downExploratoryPrice == 0) {
                return;
            }
            //同时存在下探价组,退出上探价组请求,重发下探价请求
            double tempDownExploratoryPrice = downExploratoryPrice;
            downExploratoryPrice = 0;

            tryDownExploratoryPriceRequest(tempDownExploratoryPrice);

        }
    }

    @Override
    public void onAdLoadSuccess(DauGroupExploratoryController controller) {
        log(" onAdLoadSuccess ");
        // Any success cancels the pending timeout, as in onAdLoadFail.
        mHandler.removeCallbacks(firstExploratoryPriceRequestMonitor);
        double groupBestPrice = controller.getBestPrice();
        // The centre price only moves upward here; show() is the only place that can lower it.
        if (exploratoryPrice < groupBestPrice) {
            setExploratoryPrice(groupBestPrice);
        }
        ExploratoryPriceMode mode = controller.getExploratoryPriceMode();
        // On the first-callback path the probe is centred on the possibly just raised price, not
        // on firstExploratoryPrice as in onAdLoadFail.
        if (!hasStartExploratoryPriceRequest) {
            hasStartExploratoryPriceRequest = true;
            log(" \u9996\u6b21\u63a2\u4ef7\u8bf7\u6c42\u5f00\u59cb ");
            tryDefaultExploratoryPriceRequest(exploratoryPrice);
        } else if (mode == ExploratoryPriceMode.DOWN) {
            //向下探价组成功，停止探价请求
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            //该价格组探价已得到响应，不存在二次请求
            log(" \u4e0b\u63a2\u4ef7\u7ec4\u8bf7\u6c42\u6210\u529f\uff0c\u7ec8\u6b62\u8bf7\u6c42 " + controller.config.adzCode);
        } else if (mode == ExploratoryPriceMode.UP) {
            //继续向上探价请求
            log(" \u4e0a\u63a2\u4ef7\u7ec4\u8bf7\u6c42\u6210\u529f\uff0c\u7ee7\u7eed\u8bf7\u6c42 adzCode " + controller.config.adzCode + " floorPrice " + controller.config.floorPrice);
            // UP and UP_AND_DOWN both keep climbing from this group's floor. A success in any
            // other mode after the first probe only raises the stored price.
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            tryUpExploratoryPriceRequest(controller.config.floorPrice);
        } else if (mode == ExploratoryPriceMode.UP_AND_DOWN) {
            //继续向上探价请求
            log(" \u4e0a\u63a2\u4ef7\u7ec4\u8bf7\u6c42\u6210\u529f\uff0c\u7ee7\u7eed\u8bf7\u6c42 adzCode " + controller.config.adzCode + " floorPrice " + controller.config.floorPrice);
            controller.setExploratoryPriceMode(ExploratoryPriceMode.DEFAULT);
            tryUpExploratoryPriceRequest(controller.config.floorPrice);
        }
    }

    public void onBackPressed() {
        for (VideoExploratoryController videoController : allVideoControllers.values()) {
            videoController.onBackPressed();
        }
    }


    /**
     * True if any controller, fallback groups included, has an ad ready.
     */
    public boolean isLoaded() {
        log(" isLoaded ");
        for (VideoExploratoryController videoController : allVideoControllers.values()) {
            if (videoController.isLoaded()) {
                log(" isLoaded true adzCode " + videoController.config.adzCode);
                return true;
            }
        }
        log(" isLoaded false ");
        return false;
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    @Override
    public void onVideoAdClick() {
        // Click, completion, reward and start events are passed on to the outer listener
        // unchanged.
        log(" onVideoAdClick ");
        if (adsManagerlistener != null) {
            adsManagerlistener.onVideoAdClick();
        }
    }

    /**
     * Only logged; the outer listener is told about closes in onAdClose, which receives the
     * controller that closed.
     */
    @Override
    public void onVideoAdClosed() {
        log(" onVideoAdClosed ");

    }

    /**
     * Per-controller load results are only logged here; the outer listener learns about the loaded
     * state through setVideoStateCallBack.
     */
    @Override
    public void onVideoAdFailedToLoad(String msg) {
        log(" onVideoAdFailedToLoad error ");
    }

    @Override
    public void onVideoAdLoaded() {
        log(" onVideoAdLoaded ");

    }

    @Override
    public void onVideoCompleted() {
        log(" onVideoCompleted ");
        if (adsManagerlistener != null) {
            adsManagerlistener.onVideoCompleted();
        }
    }

    @Override
    public void onVideoRewarded(String msg) {
        log(" onVideoRewarded ");
        if (adsManagerlistener != null) {
            adsManagerlistener.onVideoRewarded(msg);
        }
    }

    @Override
    public void onVideoStarted() {
        log(" onVideoStarted ");
        if (adsManagerlistener != null) {
            adsManagerlistener.onVideoStarted();
        }
    }

    @Override
    public void onVideoStateCallBack() {
        // Delegates to setVideoStateCallBack, so the outer listener receives the combined loaded
        // state of all groups.
        setVideoStateCallBack();
    }

    public void pause() {
        for (VideoExploratoryController videoController : allVideoControllers.values()) {
            videoController.pause();
        }
    }

    public void postCollapseInterClose() {
        for (VideoExploratoryController videoController : allVideoControllers.values()) {
            videoController.postCollapseInterClose();
        }
    }

    public void reSetExploratoryAdzConfigs(List<VideoConfig> exploratoryAdzConfigs) {
        log(" reSetExploratoryAdzConfigs  " + exploratoryAdzConfigs);

        // An empty or null list gives every controller a blank config built from its adzType and
        // adzCode and empties all three maps. dauVideoConfigs and firstExploratoryPrice keep their
        // old values in this case.
        if (exploratoryAdzConfigs == null || exploratoryAdzConfigs.isEmpty()) {
            //广告位信息清空
            for (VideoExploratoryController controller : allVideoControllers.values()) {
                controller.reSetConfig(new VideoConfig(controller.config.adzType, controller.config.adzCode));
            }
            outVideoControllers.clear();
            priceVideoControllers.clear();
            allVideoControllers.clear();
            return;
        }

        VideoExploratoryController controller;
        double _firstExploratoryPrice = 0;//初始探价价格
        // New maps are built aside and swapped in at the end, so the old maps stay in place while
        // this method reads them.
        ConcurrentHashMap<String, VideoExploratoryController> _allVideoControllers = new ConcurrentHashMap<>();
        ConcurrentHashMap<String, VideoExploratoryController> _outVideoControllers = new ConcurrentHashMap<>();
        ConcurrentSkipListMap<Double, VideoExploratoryController> _priceVideoControllers = new ConcurrentSkipListMap<>();

        for (VideoConfig config : exploratoryAdzConfigs) {
            // A controller with an existing adzCode is reused and given the new config even when
            // that config is then skipped. A skipped controller is missing from the new maps, so
            // the old-data loop below blanks it again.
            if (allVideoControllers.containsKey(config.adzCode)) {
                controller = allVideoControllers.get(config.adzCode);
                controller.reSetConfig(config);
                if (isCustomNoPlatConfig(config)) {
                    continue;
                }
            } else {
                if (isCustomNoPlatConfig(config)) {
                    //不存在配置组找不到导入直接不创建
                    continue;
                }
                controller = new VideoExploratoryController(config, ctx,
                        this, this);

            }
            // Same grouping and duplicate-floor rules as createVideoController.
            if (config.groupType == 1) {
                //填充兜底组
                _outVideoControllers.put(config.adzCode, controller);
            } else if (config.groupType == 2) {
                //填充探价组
                if (_priceVideoControllers.containsKey(config.floorPrice)) {
                    continue;
                }
                _priceVideoControllers.put(config.floorPrice, controller);
            } else if (config.groupType == 3) {

                //填充初始探价组
                if (_priceVideoControllers.containsKey(config.floorPrice)) {
                    //该价格已重复，删除原本组
                    _allVideoControllers.remove(_priceVideoControllers.get(config.floorPrice).config.adzCode);
                }
                _firstExploratoryPrice = config.floorPrice;
                _priceVideoControllers.put(config.floorPrice, controller);
            }
            // Every kept controller is allowed to probe again.
            controller.setStopExploratory(false);
            _allVideoControllers.put(config.adzCode, controller);
        }

        //旧数据处理
        List<String> oldAdzCodes = new ArrayList<>(allVideoControllers.keySet());
        for (String oldCode : oldAdzCodes) {
            controller = allVideoControllers.get(oldCode);
            // The minimum-group flag is cleared on all old controllers and set afresh on the new
            // lowest floor below. Old controllers missing from the new set are given a blank
            // config.
            controller.setMinimumExploratoryPriceGroup(false);
            if (_allVideoControllers.containsKey(oldCode)) {
                //当前新配置及存在旧缓存加载器重配置了信息
                continue;
            }
            //不存在旧缓存加载器在新配置中
            controller.reSetConfig(new VideoConfig(controller.config.adzType, controller.config.adzCode));
        }

        // The fields are swapped only after the new maps are complete.
        dauVideoConfigs = exploratoryAdzConfigs;
        outVideoControllers = _outVideoControllers;
        priceVideoControllers = _priceVideoControllers;
        allVideoControllers = _allVideoControllers;
        firstExploratoryPrice = _firstExploratoryPrice;


        //设置最低探价组
        setMinimumExploratoryPriceGroup();

        // If load() has already run, only fallback groups that have not yet been requested are
        // started. New price groups wait for the next probe cycle.
        if (isRequestAds) {
            for (VideoExploratoryController ctl : outVideoControllers.values()) {
                if (!ctl.isRequestAds()) {
                    ctl.load();
                }
            }
        }
    }

    public void reportVideoBack() {
        // Reporting goes only to fallback groups.
        for (VideoExploratoryController videoController : outVideoControllers.values()) {
            videoController.reportVideoBack();
        }
    }

    public void reportVideoClick() {
        for (VideoExploratoryController videoController : outVideoControllers.values()) {
            videoController.reportVideoClick();
        }
    }

    public void reportVideoRequest() {
        for (VideoExploratoryController videoController : outVideoControllers.values()) {
            videoController.reportVideoRequest();
        }
    }

    public void resume() {
        for (VideoExploratoryController videoController : allVideoControllers.values()) {
            videoController.resume();
        }
    }

    public void setVideoStateCallBack() {
        // Sends no callback until AdsController reports that video probing has begun.
        if (!AdsController.getInstance().isBeginVideoExploratory()){
            return;
        }

        // Reports loaded if any controller has an ad, and reports a failure otherwise.
        if (isLoaded()) {
            adsManagerlistener.onVideoAdLoaded();
        } else {
            adsManagerlistener.onVideoAdFailedToLoad("setVideoStateCallBack no request success");
        }
    }

    public void show() {
        log(" show ");
        VideoExploratoryController showController = null;
        double exploratoryGroupPrice = 0;
        for (VideoExploratoryController videoController : allVideoControllers.values()) {
            // Called on each controller before its probe status is read below.
            videoController.checkExploratoryPriceBidStatus();
            // Only groups whose probe succeeded and that still hold an ad are candidates. The
            // highest best price wins, and on equal prices the first met in the hash map's order
            // is kept.
            if (videoController.isExploratoryPriceRequestSuccess() && videoController.isLoaded()) {
                //存在探价成功组
                double bestPrice = videoController.getBestPrice();
                if (bestPrice == 0) {
                    continue;
                }
                log(" show \u5b58\u5728\u7f13\u5b58\u4ef7\u683c " + bestPrice + " adzCode " + videoController.config.adzCode);
                if (showController == null) {
                    exploratoryGroupPrice = bestPrice;
                    showController = videoController;
                } else if (exploratoryGroupPrice < bestPrice) {
                    exploratoryGroupPrice = bestPrice;
                    showController = videoController;
                }
            }
        }

        if (showController != null) {

            // The shown price replaces the centre price even if it is lower, so the next cycle
            // probes around what was actually shown.
            setExploratoryPrice(exploratoryGroupPrice);
            // The advance-show flag is cleared so that closing this ad starts a new probe cycle
            // through onAdClose.
            showController.setOutAdvanceShowController(false);
            //状态重置，用于下个周期探价
            showController.setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.DEFAULT);
            showController.show();

        } else {
            //无探价成功组时尝试提前展示
            tryAdvanceShowController();

        }
    }

    public void close() {

    }

}

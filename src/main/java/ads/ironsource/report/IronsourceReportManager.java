/*
 * Turns ad lifecycle callbacks for ironsource child placements into reports. Each public report
 * method maps an id and source to a cached AdConfig2 and passes it to the seven-argument
 * reportSever. That method builds a parameter map with getReportMap, sends a query string through
 * ServerReporter and the map through EventReporter, then emits analytics events via adsOnNewEvent.
 * The child config is looked up in AdsController only on a request report and cached in
 * localChildConfig, so reportRequestAd must run before any other report for the same id, or those
 * reports are dropped. A show arms one click report and one video-completed report, records the
 * show time for a later close, merges any saved bidding prices and cancels the show timeout that
 * postShowTimeOut scheduled on the main-thread handler.
 */
package ads.ironsource.report;

import app.daltalor.AdCommonParams;
import app.daltalor.AppsFlyerTracker;
import app.daltalor.EventTracker;

import app.device.PriceFormatter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;

import app.ads.AppUtil;
import app.ads.AdsLogger;
import app.ads.AdsUtil2;
import app.ads.ErrorMsgManager;
import app.ads.NumCountManager;

import ads.AdsController;
import ads.EventReporter;
import ads.ServerReporter;
import ads.config.AdConfigParser;
import ads.nativebanner.BannerContainer;

import ad.config.AdConfig2;
import app.ads3.AdEventType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IronsourceReportManager {


    /**
     * Set by reportShowAd and cleared by the first reportClickAd after it, so only one click per
     * show reaches the server as upType 4; later clicks only produce a dbt_ad_click with reClick
     * 1.
     */
    private boolean canReportClick = false; // 是否允许上报点击数量
    /**
     * Same one-shot rule for completion: set on show and consumed by the first
     * reportVideoCompleted, so repeated completion callbacks for one show report once.
     */
    private boolean canReportVideoCompleted = false; // 是否允许上报视频完成数量

    /**
     * Upper bound in seconds for fill and back times in reportSever; a 400000 ms load (400 s) is
     * reported as 300.0.
     */
    private final double limitTime = 300.0; // 最大超时时间 5min

    /**
     * Request start time in milliseconds per idValue, written by reportRequestAd and read by the
     * success and error reports to compute the load time; an id with no entry reports a time of 0,
     * and reportSever then adds no timing field.
     */
    private Map<String, Long> admobChildRequestTimeConfig = new HashMap<>();

    // 广告DisplayTimeOut
    private Map<Integer, AdConfig2> mDisplayingConfig = new HashMap<>();
    /**
     * Bidding prices saved by saveBiddingPrice, keyed by idValue; an entry is merged into the next
     * show report for that id and then removed, so each saved price travels with one show only.
     */
    private Map<String, Map<String, String>> childWinPriceMaps = new ConcurrentHashMap<>();
    // 上报超时handler
    private ShowTimeoutHandler mShowTimeoutHandler = new ShowTimeoutHandler();

    /**
     * Cache keyed by adsSource concatenated with the space-stripped idValue; it is filled only
     * when a request report looks up the config and is read by every other report.
     */
    private Map<String, AdConfig2> localChildConfig = new HashMap<>();
    private static final String TAG = "IronsourceReportManager--";

    /**
     * Holds "videoShowTime" (epoch seconds as a string) and "idValue" from the last video show;
     * reportVideoCloseTime uses it only if the closing id matches.
     */
    private HashMap<String, String> videoShowTimeMap = new HashMap<>();
    /**
     * The interstitial counterpart of videoShowTimeMap, using the key "interShowTime".
     */
    private HashMap<String, String> interShowTimeMap = new HashMap<>();


    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile IronsourceReportManager instance;

    private IronsourceReportManager() {
    }

    private ConcurrentHashMap<String, String> creativeIdMap = new ConcurrentHashMap<String, String>();

    /**
     * Sends the generic show event (dbtEventNames index 2); when isIntToVideo holds, the
     * interstitial is reported with the video adz type and int_video 1.
     */
    private void adsOnAdShowNewEvent(AdConfig2 config, String creativeId) {
        HashMap<String, Object> paramMap = createBaseNewEvent(config);
        paramMap.put("jhsdk", "ironsource");
        paramMap.put("creative_id", creativeId);
        if (config.adzUnionType == 0) {
            paramMap.put("int_video", isIntToVideo(config) ? 1 : 0);
        }
        log("dbt_ad_show creativeId: " + creativeId);
        paramMap.put("adz_type", isIntToVideo(config) ? AdConfigParser.ADS_TYPE_VIDEO : config.adzType);
        paramMap.putAll(EventReporter.getInstance().getGameValueParam(config.adzCode));
        StatisticUtils.onNewEvent(AdEventType.dbtEventNames[2], paramMap, new int[]{1, 4});
    }

    /**
     * reClick is 0 when the click came through the server path in reportSever and 1 for repeated
     * clicks from reportClickAd; int_video is added only for converted interstitials or union type
     * 0 VIDEO placements.
     */
    private void adsOnClickNewEvent(AdConfig2 config, String creativeId, int reClick) {
        HashMap<String, Object> paramMap = createBaseNewEvent(config);
        paramMap.put("jhsdk", "ironsource");
        paramMap.put("creative_id", creativeId);
        paramMap.put("reClick", reClick);
        if (isIntToVideo(config) || (config.adzUnionType == 0 && TextUtils.equals(config.adzCode, "VIDEO"))) {
            paramMap.put("int_video", isIntToVideo(config) ? 1 : 0);
        }
        log("dbt_ad_click creativeId: " + creativeId + " " +
                "reClick（0 去重之后的点击，1 未去重部分点击）：" + reClick);
        paramMap.putAll(EventReporter.getInstance().getGameValueParam(config.adzCode));
        BaseActivityHelper.onNewEvent(AdEventType.dbtEventNames[3], paramMap, new int[]{1, 4});
    }

    /**
     * A converted interstitial reports video completion (onEvent 5) instead of insert_close,
     * matching adsOnInsertShowNewEvent, which sends dbt_ad_show instead of insert_show.
     */
    private void adsOnInsertCloseNewEvent(AdConfig2 config) {
        if (isIntToVideo(config)) {
            log("adsOnInsertCloseNewEvent isIntToVideo true 不上报 insert_close 上报 dbt_ad_videoComplete");
            adsOnNewEvent(5, config, "");
        } else {
            HashMap<String, Object> paramMap = createBaseNewEvent(config);
            if (!TextUtils.isEmpty(AdsController.getInstance().mInterName)) {
                paramMap.put("inter_name", AdsController.getInstance().mInterName);
            }
            // A difficulty of -1 is left out of the map rather than sent.
            if (AdCommonParams.getInstance().getModeDifficulty() != -1) {
                paramMap.put("mode_difficulty", AdCommonParams.getInstance().getModeDifficulty());
            }
            paramMap.putAll(EventReporter.getInstance().getGameParam(config.adzCode));
            StatisticUtils.onNewEvent("insert_close", paramMap, new int[]{1, 4});
        }
    }

    private void adsOnInsertShowNewEvent(AdConfig2 config, String creativeId) {
        if (isIntToVideo(config)) {
            log("adsOnInsertShowNewEvent isIntToVideo true 不上报 insert_show 上报 dbt_ad_show");
            adsOnAdShowNewEvent(config, creativeId);
        } else {
            HashMap<String, Object> paramMap = createBaseNewEvent(config);
            paramMap.put("creative_id", creativeId);
            if (AdCommonParams.getInstance().getModeDifficulty() != -1) {
                paramMap.put("mode_difficulty", AdCommonParams.getInstance().getModeDifficulty());
            }
            log("insert_show creativeId: " + creativeId);
            if (!TextUtils.isEmpty(AdsController.getInstance().mInterName)) {
                paramMap.put("inter_name", AdsController.getInstance().mInterName);
            }
            paramMap.putAll(EventReporter.getInstance().getGameValueParam(config.adzCode));
            StatisticUtils.onNewEvent("insert_show", paramMap, new int[]{1, 4});
        }
    }

    /**
     * Common fields shared by the analytics events; adzCode goes through getNewEventAdzCode so
     * converted interstitials appear as VIDEO.
     */
    private HashMap<String, Object> createBaseNewEvent(AdConfig2 config) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("appId", AdsController.getInstance().appId);
        paramMap.put("adzId", config.adzId);
        paramMap.put("platId", config.platformId);
        paramMap.put("pplatid", config.pPlatId);
        paramMap.put("adzCode", getNewEventAdzCode(config));
        paramMap.put("setId", config.setId);
        paramMap.put("flowGroupId", config.flowGroupId);
        paramMap.put("rotaId", config.rotaId);
        return paramMap;
    }

    /**
     * With filter true (only upType 1 from reportSever), the config is looked up in AdsController
     * with ironsourceChildConfigs as fallback, and the result, even null, is written to the cache;
     * with filter false only the cache is read. Spaces are removed first, so "ab 12" and "ab12"
     * share one entry, and empty or null ids return null, which makes callers skip the report.
     */
    private AdConfig2 getChildConfig(String adsSource, String idValue, boolean filter) {
        if (TextUtils.isEmpty(idValue)) {
            return null;
        }
        idValue = idValue.replaceAll(" ", "");
        if (filter) {
            AdConfig2 config = AdsController.getInstance().getChildConfig(adsSource, idValue);
            if (config == null) {
                config = AdsController.getInstance().ironsourceChildConfigs.get(idValue);
            }
            localChildConfig.put(adsSource + idValue, config);
            return config;
        }
        return localChildConfig.get(adsSource + idValue);
    }

    public static IronsourceReportManager getInstance() {
        if (instance == null) {
            synchronized (IronsourceReportManager.class) {
                if (instance == null) {
                    instance = new IronsourceReportManager();
                }
            }
        }
        return instance;
    }

    private String getNewEventAdzCode(@NonNull AdConfig2 config) {
        if (isIntToVideo(config)) {
            return "VIDEO";
        } else {
            return config.adzCode;
        }
    }

    /**
     * Builds the server parameter map from the config's ids and reserved fields plus device and
     * error information; upType selects the report kind, such as 1 from reportRequestAd, 13 from
     * reportPlayTime and 24 from reportShowTimeOut.
     */
    private HashMap<String, Object> getReportMap(AdConfig2 config, int upType) {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("adzType", config.adzType);
        paramMap.put("platformId", config.platformId);
        paramMap.put("adzPlat", config.adzPlat);
        paramMap.put("adzId", config.adzId);
        paramMap.put("adIdVals", config.virId);
        paramMap.put("setId", config.setId);
        paramMap.put("flowGroupId", config.flowGroupId);
        paramMap.put("rotaId", config.rotaId);
        paramMap.put("adzReserved", config.adzReserved);
        paramMap.put("setReserved", config.setReserved);
        paramMap.put("flowGroupReserved", config.flowGroupReserved);
        paramMap.put("rotaReserved", config.rotaReserved);

        paramMap.put("sdkVer", 2.15);
        paramMap.put("device_memory_size", AppUtil.getDevMemory());
        paramMap.put("day_of_week", AppUtil.getDayOfWeek());
        paramMap.put("life_first", AppUtil.isNewUser());
        paramMap.put("error_msg", ErrorMsgManager.getInstance().getErrorMsgJson());
        paramMap.put("upType", upType);
        paramMap.put("isSubPlat", 5);  // 子平台
        paramMap.put("pPlatId", config.pPlatId);
        AppUtil.putApiSourceMessage(paramMap);
        return paramMap;
    }

    /**
     * Appends upType, isSubPlat and pPlatId to the query string that ServerReporter.getParam
     * produces from the same map.
     */
    private String getReportParam(HashMap<String, Object> paramMap) {
        String adzCode = ServerReporter.getInstance().getParam(paramMap);
        return adzCode + "&upType=" + paramMap.get("upType") + "&isSubPlat=" + paramMap.get("isSubPlat") + "&pPlatId=" + paramMap.get("pPlatId");
    }


    /**
     * Increments a persistent counter under key and fires a leveled event when the new count
     * equals a threshold; the fifth increment matches 5 at index 2 of ads_clcik_nums and sends
     * level 3, while counts between thresholds send nothing.
     */
    private void handleAdsLevel(Context context, String key) {
        int value = UserApp.curApp().getSharePrefParamIntValue(key, 0);
        value++;
        UserApp.curApp().setSharePrefParamIntValue(key, value);
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (value == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context, key, ads_clcik_levels[i]);
                break;
            }
        }
    }

    /**
     * Ids above 10000 are divided by 100 before the compare, so 52801 becomes 528; ids up to 10000
     * are compared as they are. Only platforms that pass this check get creative_id attached in
     * reportSever.
     */
    private boolean isApiAdsPlat(int platId) {
        int platCode;
        if (platId <= 10000) {
            platCode = platId;
        } else {
            platCode = platId / 100;
        }
        if (platCode == 528) {
            return true;
        }
        return false;
    }

    /**
     * True only for union type 0 placements with adzCode "INTERSTITAL" while AdsController has
     * isIntToVideo on; several events then report the interstitial as a video.
     */
    private boolean isIntToVideo(AdConfig2 config) {
        return config.adzUnionType == 0 && AdsController.getInstance().isIntToVideo() && TextUtils.equals(config.adzCode, "INTERSTITAL");
    }

    /**
     * Uses the same reduction of ids above 10000 as isApiAdsPlat; a show report on a matching
     * platform sets the UNITY_IS_SHOW_FLAG preference.
     */
    private boolean isUnityPlat(int platId) {
        int platCode;
        if (platId <= 10000) {
            platCode = platId;
        } else {
            platCode = platId / 100;
        }
        if (platCode == 642 || platCode == 244) {
            return true;
        }
        return false;
    }

    private void log(String text) {
        AdsLogger.LogD(TAG + text);
    }

    /**
     * Sends the threshold level both to AppsFlyerTracker and as an analytics event named by the
     * counter key.
     */
    private void onEventByAdsClickNum(Context context, String key, int level) {
        AppsFlyerTracker.reportAdClick(context, key, level);

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("level", level);
        EventTracker.newEventWithAttr(key, paramMap, 1, 4);
    }

    /**
     * 上报广告行为
     *
     * @param idValue 平台标识
     * @param upType  上报类型 ：请求、填充、加载、展示、点击、关闭等
     */
    private void reportSever(String idValue, int upType, String creativeId, String adsSource) {
        // Passes time 0 and no price, so no timing or price fields are added.
        reportSever(idValue, upType, 0, null, 0, creativeId, adsSource);
    }

    private void reportSever(String idValue, int upType, String adsSource) {
        // The literal 0 widens to double and selects the time overload, so this report carries no
        // creative id and no timing.
        reportSever(idValue, upType, 0, adsSource);
    }

    /**
     * Reports only if the last interstitial show stored the same id; otherwise the stored show is
     * discarded. The duration is in whole seconds, so a show at 1000 and a close at 1045 gives 45,
     * and the map is then cleared so a second close for the same show reports nothing.
     */
    private void reportInterCloseTime(AdConfig2 adConfig2, String adId) {
        String cacheId = "";
        if (interShowTimeMap.containsKey("idValue")) {
            cacheId = interShowTimeMap.get("idValue");
        }
        if (!TextUtils.isEmpty(cacheId) && TextUtils.equals(cacheId, adId)) {
            long closeTime = -1;
            if (interShowTimeMap.containsKey("interShowTime")) {
                long currentTime = System.currentTimeMillis() / 1000l;
                long interShowTime = PriceFormatter.toLong(interShowTimeMap.get("interShowTime"), 0L);
                closeTime = currentTime - interShowTime;
                interShowTimeMap.clear();
            }
            reportPlayTime(adConfig2, closeTime);
        } else {
            interShowTimeMap.clear();
        }
    }


    /**
     * A negative duration means no show time was found and is dropped; durations above one hour
     * are capped at 3600 before being sent as itstCloseTime with upType 13 to both reporters.
     */
    private void reportPlayTime(AdConfig2 config, long time) {
        if (time < 0) {
            return;
        }
        time = time > 3600 ? 3600 : time;
        HashMap<String, Object> paramMap = getReportMap(config, 13);
        String param = getReportParam(paramMap);
        param += "&itstCloseTime=" + time;
        ServerReporter.getInstance().reportSever(param);
        paramMap.put("itstCloseTime", time);
        EventReporter.getInstance().reportEventSever(paramMap);
    }

    /**
     * Called from ShowTimeoutHandler when a show timeout was posted and no show report removed the
     * message before it fired.
     */
    private void reportShowTimeOut(AdConfig2 config) {
        HashMap<String, Object> paramMap = getReportMap(config, 24);
        String param = getReportParam(paramMap);
        ServerReporter.getInstance().reportSever(param);
        EventReporter.getInstance().reportEventSever(paramMap);
    }

    /**
     * Mirrors reportInterCloseTime, using videoShowTimeMap and its "videoShowTime" key.
     */
    private void reportVideoCloseTime(AdConfig2 adConfig2, String adId) {
        String cacheId = "";
        if (videoShowTimeMap.containsKey("idValue")) {
            cacheId = videoShowTimeMap.get("idValue");
        }
        if (!TextUtils.isEmpty(cacheId) && TextUtils.equals(cacheId, adId)) {
            long closeTime = -1;
            if (videoShowTimeMap.containsKey("videoShowTime")) {
                long currentTime = System.currentTimeMillis() / 1000l;
                long videoShowTime = PriceFormatter.toLong(videoShowTimeMap.get("videoShowTime"), 0L);
                closeTime = currentTime - videoShowTime;
                videoShowTimeMap.clear();
            }
            reportPlayTime(adConfig2, closeTime);
        } else {
            videoShowTimeMap.clear();
        }
    }


    /**
     * Runs on the main looper. Each message's what is the numeric adz code that keys
     * mDisplayingConfig, so a newer post for the same code replaces the stored config while
     * earlier queued messages still fire.
     */
    class ShowTimeoutHandler extends Handler {
        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The config is read when the message fires, not when it was posted; if the lookup
            // returns null, nothing is sent.
            AdConfig2 config = mDisplayingConfig.get(msg.what);
            notifyShowTimeout(config);
        }


        private void notifyShowTimeout(AdConfig2 config) {
            if (config != null) {
                adsOnNewEvent(AdEventType.SHOW_TIMEOUT, config, "");
                reportShowTimeOut(config);
            }
        }

    }

    /**
     * Dispatches by onEvent, which reportSever derives as upType minus 1. A value of 2 (a show)
     * goes to the interstitial show event for interstitials and SPLASH2 codes or to the generic
     * show event otherwise, skipping banners. A value of 3 (a click) sends dbt_ad_click with
     * reClick 0, while 5 and SHOW_TIMEOUT send their named event with game info, and any other
     * value sends nothing.
     */
    public void adsOnNewEvent(int onEvent, AdConfig2 config, String creativeId) {
        if (onEvent == 2) {
            if (config.adzType != AdConfigParser.ADS_TYPE_BANNER) {
                if (config.adzType == AdConfigParser.ADS_TYPE_INTERS || (!TextUtils.isEmpty(config.adzCode) && config.adzCode.startsWith("SPLASH2"))) {
                    adsOnInsertShowNewEvent(config, creativeId);
                } else {
                    adsOnAdShowNewEvent(config, creativeId);
                }
            }
        } else if (onEvent != 5 && onEvent != AdEventType.SHOW_TIMEOUT) {
            if (onEvent == 3) {
                adsOnClickNewEvent(config, creativeId, 0);
            }
        } else {
            HashMap<String, Object> paramMap = createBaseNewEvent(config);
            paramMap.put("jhsdk", "ironsource");
            if (onEvent == 5) {
                if (config.adzUnionType == 0) {
                    paramMap.put("int_video", isIntToVideo(config) ? 1 : 0);
                }
            }
            paramMap.putAll(AdCommonParams.getInstance().getGameInfo());
            BaseActivityHelper.onNewEvent(AdEventType.dbtEventNames[onEvent], paramMap, new int[]{1, 4});
        }
    }

    /**
     * Reads only the cached config, so errors for ids that were never requested are dropped;
     * onEvent selects the event name, 6 from reportRequestAdError and 7 from reportShowAdAdError.
     */
    public void adsOnNewEventError(String idValue, int onEvent, int errorCode, String message, String adsSource) {
        AdConfig2 config = getChildConfig(adsSource, idValue, false);
        if (config == null) {
            return;
        }
        HashMap<String, Object> paramMap = createBaseNewEvent(config);
        paramMap.put("jhsdk", "ironsource");
        paramMap.put("adzErrorCode", errorCode);
        paramMap.put("adzErrorMsg", message);
        paramMap.putAll(AdCommonParams.getInstance().getGameInfo());
        BaseActivityHelper.onNewEvent(AdEventType.dbtEventNames[onEvent], paramMap, new int[]{1, 4});
    }


    /**
     * Schedules a timeout keyed by the numeric adz code after the delay AdsUtil2 derives from the
     * config's showTimeOut; codes of 0 or below are not scheduled. A later show report for the
     * same adz code removes the message through removeShowTimeOut.
     */
    public void postShowTimeOut(String idValue, String adsSource) {
        AdConfig2 config = getChildConfig(adsSource, idValue, false);
        if (config != null) {
            int adzCode = AdsUtil2.getInstance().getAdzCodeNum(config.adzCode);
            if (adzCode > 0 && mShowTimeoutHandler != null) {
                mDisplayingConfig.put(adzCode, config);
                mShowTimeoutHandler.sendEmptyMessageDelayed(adzCode,
                        AdsUtil2.getInstance().getShowOutTime(config.showTimeOut));
            }
        }
    }

    /**
     * 移除超时上报
     */
    public void removeShowTimeOut(int adzCode) {
        // Removes every pending timeout message for this code, whichever post queued it.
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(adzCode);
        }
    }


    /**
     * 上报点击
     *
     * @param idValue 平台id
     */
    public void reportClickAd(String idValue, String creativeId, String adsSource) {
        // Without a preceding show, or after the first click of that show, a click becomes only an
        // analytics event with reClick 1.
        if (!canReportClick) {
            AdConfig2 config = getChildConfig(adsSource, idValue, false);
            if (config == null) {
                return;
            }
            adsOnClickNewEvent(config, creativeId, 1);
        } else {
            // Cleared before reporting so that a second click callback cannot send upType 4 again.
            canReportClick = false;
            reportSever(idValue, 4, creativeId, adsSource);
        }
    }

    /**
     * 关闭广告
     *
     * @param idValue 各广告唯一编号id
     */
    public void reportCloseAd(String idValue, String adsSource) {
        // Splash closes report only for SPLASH2 codes, as insert_close; interstitial closes send
        // both the play time and insert_close, video closes send only the play time, and other
        // types send nothing.
        AdConfig2 config = getChildConfig(adsSource, idValue, false);
        if (config == null) {
            return;
        }
        if (config.adzType == AdConfigParser.ADS_TYPE_SPLASH) {
            if (!TextUtils.isEmpty(config.adzCode) && config.adzCode.startsWith("SPLASH2")) {
                adsOnInsertCloseNewEvent(config);
            }
            return;
        }
        if (config.adzType == AdConfigParser.ADS_TYPE_INTERS) {
            reportInterCloseTime(config, idValue);
            adsOnInsertCloseNewEvent(config);
        } else if (config.adzType == AdConfigParser.ADS_TYPE_VIDEO) {
            reportVideoCloseTime(config, idValue);
        }
    }

    /*
     * 上报广告收益价格
     */
    public void reportPrice(String id, String price, String adsSource) {
        // Price type 1 is passed because the price branch in reportSever needs a nonzero type
        // together with upType 22 to add showPrice and priceType.
        reportSever(id, 22, price, 1, adsSource);
    }


    /**
     * 上报申请广告
     *
     * @param idValue 平台id
     */
    public void reportRequestAd(String idValue, String adsSource) {
        // Stored before the report so that the success or error callback can measure load time
        // from this moment.
        admobChildRequestTimeConfig.put(idValue, System.currentTimeMillis());
        reportSever(idValue, 1, adsSource);
    }

    public void reportRequestAdError(String idValue, int errCode, String errMsg, String adsSource) {
        long reqLoadIdTime;
        long loadTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue)) {
            reqLoadIdTime = admobChildRequestTimeConfig.get(idValue);
            loadTime = System.currentTimeMillis() - reqLoadIdTime;
        }
        // The long load time widens to double; the server report goes out before the
        // isAdReportEnabled check, which gates only the error event.
        reportSever(idValue, 23, loadTime, adsSource);
        if (!AdCommonParams.getInstance().isAdReportEnabled()) {
            return;
        }
        adsOnNewEventError(idValue, 6, errCode, errMsg, adsSource);

    }

    /**
     * Load time is milliseconds since reportRequestAd for this id; reportSever converts it to
     * seconds, so 4500 ms becomes fillTime=4.5.
     */
    public void reportRequestAdScucess(String idValue, String adsSource) {
        long reqLoadIdTime;
        long loadTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue)) {
            reqLoadIdTime = admobChildRequestTimeConfig.get(idValue);
            loadTime = System.currentTimeMillis() - reqLoadIdTime;
        }
        reportSever(idValue, 2, loadTime, adsSource);
    }

    /**
     * 上报展示广告
     */
    public void reportShowAd(String idValue, String creativeId, String adsSource) {
        // Arms one click report and one completion report for this show before sending upType 3.
        canReportClick = true;
        canReportVideoCompleted = true;
        reportSever(idValue, 3, creativeId, adsSource);
    }

    public void reportShowAdAdError(String idValue, int errCode, String errMsg, String adsSource) {
        adsOnNewEventError(idValue, 7, errCode, errMsg, adsSource);
    }

    /**
     * 上报完整视频
     */
    public void reportVideoCompleted(String idValue, String adsSource) {
        // A completion report (upType 16) also triggers the dbt_ad_videoComplete event and, for
        // adzType 4, the video counter.
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, adsSource);
    }

    /*
     * 保存竞价价格
     */
    public void saveBiddingPrice(String id, double winPrice, double losePrice, int losePld) {
        // Prices are formatted to eight decimals with Locale.US so the decimal separator is always
        // a point, so 0.5 becomes "0.50000000"; an empty id stores nothing, and a new save for the
        // same id replaces the old one.
        if (!TextUtils.isEmpty(id)) {
            Map<String, String> map = new HashMap<>(3);
            String winPriceStr = String.format(Locale.US, "%.8f", winPrice);
            String losePriceStr = String.format(Locale.US, "%.8f", losePrice);
            String losePlatIdStr = String.valueOf(losePld);
            map.put("winPrice", winPriceStr);
            map.put("losePrice", losePriceStr);
            map.put("losePlat", losePlatIdStr);
            childWinPriceMaps.put(id, map);
        }
    }


    /**
     * 上报广告行为
     *
     * @param idValue 平台标识
     * @param upType  上报类型 ：申请、填充、加载、展示、点击等
     * @param time    消耗的时间，间隔时间
     */
    private void reportSever(String idValue, int upType, double time, String adsSource) {
        // Timing overload used for fill and request-fail reports; time is in milliseconds here.
        reportSever(idValue, upType, time, null, 0, "", adsSource);
    }

    private void reportSever(String idValue, int upType, String price, int type, String adsSource) {
        // Price overload used by reportPrice; time stays 0.
        reportSever(idValue, upType, 0, price, type, "", adsSource);
    }

    /**
     * 上报广告行为
     *
     * @param idValue    平台标识
     * @param upType     上报类型 ：申请、填充、加载、展示、点击等
     * @param time       消耗的时间，间隔时间
     * @param price      下行的具体价格
     * @param type       平台价格类型
     * @param creativeId creativeId创意id
     * @param adsSource  广告来源
     */
    private void reportSever(String idValue, int upType, double time, String price, int type, String creativeId, String adsSource) {
        // Only the request report (upType 1) refreshes the cached config; every later upType
        // depends on that cache entry.
        boolean filter = upType == 1;
        AdConfig2 config = getChildConfig(adsSource, idValue, filter);
        if (config == null) {
            log("reportSever childConfig null idValue " + idValue);
            return;
        }
        if (upType == 3 && isUnityPlat(config.platformId)) {
            // 记录Unity显示状态
            SharedPreferencesUtil.getInstance().setBoolean("UNITY_IS_SHOW_FLAG", true);
        }
        HashMap<String, Object> paramMap = getReportMap(config, upType);
        String adzCode = getReportParam(paramMap);
        // Clicks with adzType 0 also carry the last position recorded in BannerContainer.
        if (upType == 4 && config.adzType == 0) {
            String pos = BannerContainer.lastClickPosition;
            paramMap.put("pos", pos);
            log("banner click position: " + pos);
        }
        // The price is appended only for upType 22 with a nonzero type; the map gets it parsed and
        // formatted through PriceFormatter, while the query string keeps the raw text.
        if (!TextUtils.isEmpty(price) && type != 0) {
            if (upType == 22) {
                adzCode += "&showPrice=" + price + "&priceType=" + type + ServerReporter.getInstance().getGameValueParam(config.adzCode);
                paramMap.put("showPrice", PriceFormatter.formatDouble(PriceFormatter.parsePrice(price)));
                paramMap.put("priceType", type);
                paramMap.putAll(EventReporter.getInstance().getGameValueParam(config.adzCode));
            }
        }
        // Time arrives in milliseconds and becomes seconds; negative values become -1 and values
        // above limitTime become 300, so 4500 ms gives "4.5". A time of exactly 0 adds no timing
        // field.
        if (time != 0) {
            time = time / 1000;
            if (time < 0) {
                time = -1;
            }
            if (time > limitTime) {
                time = limitTime;
            }
            if (upType == 2) {
                adzCode += "&fillTime=" + String.format(Locale.US, "%.1f", time);
                paramMap.put("fillTime", time);
            } else if (upType == 23) {
                // A request-fail report with a timing is dropped entirely unless the online
                // parameter REPORT_REQUEST_AD_FAIL parses as true.
                if (!PriceFormatter.toBoolean(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
                    return;
                }
                adzCode += "&backTime=" + String.format(Locale.US, "%.1f", time);
                paramMap.put("backTime", time);
            }
        }
        log(" upType : " + upType + " adzType : " + config.adzType + " idValue : " + idValue
                + " platformId:" + config.platformId + " pPlatId "+ config.pPlatId + " adzId : " + config.adzId);
        // Shows carry the game value parameters for their adz code, while clicks and completions
        // carry the general game parameters.
        if (upType == 3 || upType == 4 || upType == 16) {
            if (upType == 3) {
                adzCode += ServerReporter.getInstance().getGameValueParam(config.adzCode);
                paramMap.putAll(EventReporter.getInstance().getGameValueParam(config.adzCode));
            } else {
                adzCode += ServerReporter.getInstance().getGameParam();
                paramMap.putAll(EventReporter.getInstance().getGameParam());
            }
        }

        // A show starts the play-time clock for its type, cancels the show timeout for its adz
        // code and uses up any bidding prices saved for this id.
        if (upType == 3) {
            if (AdConfigParser.ADS_TYPE_VIDEO == config.adzType) {
                log("IronSource 子平台 存储视频播放时间 ");
                // Clearing first drops any stored show that never got a close, so only the latest
                // show is timed.
                videoShowTimeMap.clear();
                videoShowTimeMap.put("videoShowTime", String.valueOf(System.currentTimeMillis() / 1000L));
                videoShowTimeMap.put("idValue", idValue);
            } else if (AdConfigParser.ADS_TYPE_INTERS == config.adzType) {
                log("IronSource 子平台 存储插屏播放时间");
                interShowTimeMap.clear();
                interShowTimeMap.put("interShowTime", String.valueOf(System.currentTimeMillis() / 1000L));
                interShowTimeMap.put("idValue", idValue);
            }
            removeShowTimeOut(AdsUtil2.getInstance().getAdzCodeNum(config.adzCode));
            Map<String, String> bidPriceMap = childWinPriceMaps.get(idValue);
            if (bidPriceMap != null) {
                paramMap.putAll(bidPriceMap);
                childWinPriceMaps.remove(idValue);
            }
        }
        if (!TextUtils.isEmpty(creativeId) && isApiAdsPlat(config.platformId)) {
            paramMap.put("creative_id", creativeId);
        }
        // Show reports go to EventReporter in real time; every other kind uses the normal path.
        ServerReporter.getInstance().reportSever(adzCode);
        if (upType == 3) {
            EventReporter.getInstance().reportEventSeverRealTime(paramMap);
        } else {
            EventReporter.getInstance().reportEventSever(paramMap);
        }
        // Completion maps to onEvent 5; every other upType maps to upType minus 1, so a click (4)
        // becomes 3.
        if (upType == 16) {
            adsOnNewEvent(5, config, "");
        } else {
            adsOnNewEvent(upType - 1, config, creativeId);
        }

        String adsKey = "";
        // Shows and clicks with adzType 1 and completions with adzType 4 each advance their own
        // persistent counter through handleAdsLevel.
        if (upType == 3 && config.adzType == 1) {
            adsKey = "inters_show_level";
            handleAdsLevel(UserApp.curApp(), adsKey);
        } else if (upType == 4 && config.adzType == 1) {
            adsKey = "inters_click_level";
            handleAdsLevel(UserApp.curApp(), adsKey);
        } else if (upType == 16 && config.adzType == 4) {
            adsKey = "video_click_level";
            handleAdsLevel(UserApp.curApp(), adsKey);
        }
        // For union type 5 with a timesLimit other than "0,0,0,0", upTypes 1 to 4 each increment a
        // counter; adzType 1, adzId 123 and upType 3 give the key "1_123_all_2".
        if (config.adzUnionType == 5) {
            if (config.timesLimit != null && !TextUtils.equals(config.timesLimit, "0,0,0,0")) {
                if (upType == 1 || upType == 2 || upType == 3 || upType == 4) {
                    String mapKey = config.adzType + "_" + config.adzId + "_all_" + (upType - 1);
                    NumCountManager.getInstance().setNumCount(mapKey);
                }
            }
        }

    }

    /**
     * Click-count thresholds, matched by index to ads_clcik_levels; a count of 1000 maps to level
     * 10, and counts past 1000 send no further events.
     */
    private final int[] ads_clcik_nums = {1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private final int[] ads_clcik_levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * Same one-shot rule as the two-argument overload, but it passes the creative id through;
     * creative_id is added only for platforms that pass isApiAdsPlat.
     */
    public void reportVideoCompleted(String idValue, String creativeId, String adsSource) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, 0, null, 0, creativeId, adsSource);
    }

    /**
     * Same load-time computation as the two-argument overload, and it also passes the creative id
     * on to reportSever.
     */
    public void reportRequestAdScucess(String idValue, String creativeId, String adsSource) {
        long reqLoadIdTime;
        long loadTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue)) {
            reqLoadIdTime = admobChildRequestTimeConfig.get(idValue);
            loadTime = System.currentTimeMillis() - reqLoadIdTime;
        }
        reportSever(idValue, 2, loadTime, null, 0, creativeId, adsSource);
    }
}

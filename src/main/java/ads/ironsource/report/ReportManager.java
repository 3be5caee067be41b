/*
 * Turns ad lifecycle callbacks, each keyed by an ad unit id value and an adzCode, into server
 * reports and analytics events. A request must come first: it resolves the child AdConfig2 and
 * caches it, and every later callback reads only that cache, so an unseen id is silently dropped.
 * Most public callbacks funnel into the seven-argument reportSever. It builds a query string and a
 * parallel map, sends both, then emits a new-style event using upType minus one. Show, close,
 * click, price and timeout state is kept in per-instance maps between callbacks, and show timeouts
 * run on a main-looper Handler.
 */
package ads.ironsource.report;

import app.daltalor.AdCommonParams;
import app.daltalor.AppsFlyerTracker;
import app.daltalor.EventTracker;
import app.daltalor.FirebaseAnalyticsHelper;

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

import ads.ServerReporter;
import ads.EventReporter;
import ads.AdsController;
import ads.config.AdConfigParser;
import ads.nativebanner.BannerContainer;
import app.ads3.AdEventType;
import ad.config.AdConfig2;
import app.ads.NumCountManager;
import app.ads.AppUtil;
import app.ads.ErrorMsgManager;
import app.ads.AdsUtil2;
import app.ads.AdsLogger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReportManager {

    public static final String ADMOB_UNION_ID_KEY = "admobUnionId";
    private static final String TAG = "ReportManager--";
    /**
     * 上报耗时的最大时长 单位为秒
     */
    private final double limitTime = 5 * 60;
    private static volatile ReportManager instance;
    /**
     * One flag shared by all ads: set by every show and cleared by the first video-complete
     * report, so each show allows at most one upType 16 report.
     */
    private boolean canReportVideoCompleted = false;
    /**
     * Cache of child configs keyed by adzCode plus the space-stripped id value, filled only by
     * request reports (upType 1).
     */
    private Map<String, AdConfig2> localChildConfig = new HashMap<>();
    /**
     * Request start time in epoch milliseconds per id value, used to derive fill and back times.
     */
    private Map<String, Long> admobChildRequestTimeConfig = new HashMap<>();
    /**
     * Absent means the id was never shown, false means shown but not yet clicked, and true means
     * already clicked once.
     */
    private Map<String, Boolean> clickMap = new HashMap<>();
    /**
     * Config per adz-code number, read when a show-timeout message with that number fires; entries
     * are overwritten, never removed.
     */
    private Map<Integer, AdConfig2> mDisplayingConfig = new HashMap<>();
    /**
     * Pending show price per key; an empty string marks it as consumed.
     */
    private HashMap<String, String> showPriceMap = new HashMap<>();
    /**
     * Id value per adzId kept until read by getShowIdValue; an empty string marks it as consumed.
     */
    private HashMap<String, String> showIdValueMap = new HashMap<>();
    /**
     * Holds only the keys "videoShowTime" (epoch seconds as text) and "idValue" for the most
     * recent video show.
     */
    private HashMap<String, String> videoShowTimeMap = new HashMap<>();
    private HashMap<String, String> interShowTimeMap = new HashMap<>();

    /**
     * Parallel to ads_clcik_levels: reaching the count at index i fires the level at index i, for
     * example the 20th event fires level 5.
     */
    private final int[] ads_clcik_nums = {1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private final int[] ads_clcik_levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    private ShowTimeoutHandler mShowTimeoutHandler = new ShowTimeoutHandler();

    private ReportManager() {
    }

    /**
     * Emits dbtEventNames[2] for a shown ad, reporting interstitial-as-video units with the VIDEO
     * type and code.
     */
    private void adsOnAdShowNewEvent(AdConfig2 adConfig, String creativeId) {
        HashMap<String, Object> params = createBaseNewEvent(adConfig);
        params.put("jhsdk", "admob");
        params.put("creative_id", creativeId);
        if (adConfig.adzUnionType == 0) {
            params.put("int_video", isIntToVideo(adConfig) ? 1 : 0);
        }
        log("dbt_ad_show creativeId: " + creativeId);
        params.put("adz_type", isIntToVideo(adConfig) ? AdConfigParser.ADS_TYPE_VIDEO : adConfig.adzType);
        params.putAll(EventReporter.getInstance().getGameValueParam(adConfig.adzCode));
        StatisticUtils.onNewEvent(AdEventType.dbtEventNames[2], params, new int[]{1, 4});
    }

    /**
     * Interstitial-as-video units emit the video-complete event instead of insert_close. Optional
     * inter_name and mode_difficulty are added only when set, where -1 means unset.
     */
    private void adsOnInsertCloseNewEvent(AdConfig2 adConfig) {
        if (isIntToVideo(adConfig)) {
            log("adsOnInsertCloseNewEvent isIntToVideo true 不上报 insert_close 上报 dbt_ad_videoComplete");
            adsOnNewEvent(5, adConfig, "");
            return;
        }
        HashMap<String, Object> params = createBaseNewEvent(adConfig);

        if (!TextUtils.isEmpty(AdsController.getInstance().mInterName)) {
            params.put("inter_name", AdsController.getInstance().mInterName);
        }
        if (AdCommonParams.getInstance().getModeDifficulty() != -1) {
            params.put("mode_difficulty", AdCommonParams.getInstance().getModeDifficulty());
        }
        params.putAll(EventReporter.getInstance().getGameParam(adConfig.adzCode));
        StatisticUtils.onNewEvent("insert_close", params, new int[]{1, 4});
    }

    /**
     * Mirror of the close path: interstitial-as-video units report through adsOnAdShowNewEvent,
     * and others send insert_show with creative id and optional fields.
     */
    private void adsOnInsertShowNewEvent(AdConfig2 adConfig, String creativeId) {
        if (isIntToVideo(adConfig)) {
            log("adsOnInsertShowNewEvent isIntToVideo true 不上报 insert_show 上报 dbt_ad_show");
            adsOnAdShowNewEvent(adConfig, creativeId);
            return;
        }
        HashMap<String, Object> params = createBaseNewEvent(adConfig);
        params.put("creative_id", creativeId);
        if (AdCommonParams.getInstance().getModeDifficulty() != -1) {
            params.put("mode_difficulty", AdCommonParams.getInstance().getModeDifficulty());
        }
        log("insert_show creativeId: " + creativeId);
        if (!TextUtils.isEmpty(AdsController.getInstance().mInterName)) {
            params.put("inter_name", AdsController.getInstance().mInterName);
        }
        params.putAll(EventReporter.getInstance().getGameValueParam(adConfig.adzCode));
        StatisticUtils.onNewEvent("insert_show", params, new int[]{1, 4});
    }

    /**
     * Common fields for every new-style event. adzCode comes from getNewEventAdzCode, so converted
     * interstitials show "VIDEO" here.
     */
    private HashMap<String, Object> createBaseNewEvent(AdConfig2 adConfig) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", AdsController.getInstance().appId);
        params.put("adzId", adConfig.adzId);
        params.put("platId", adConfig.platformId);
        params.put("pplatid", adConfig.pPlatId);
        params.put("adzCode", getNewEventAdzCode(adConfig));
        params.put("setId", adConfig.setId);
        params.put("flowGroupId", adConfig.flowGroupId);
        params.put("rotaId", adConfig.rotaId);
        return params;
    }

    /**
     * With isFirst, looks up the controller's child config, falls back to admobChildConfigs, and
     * caches the result; without it, reads only the cache. An empty id value returns null.
     */
    private AdConfig2 getChildConfig(String adzCode, String idValue, boolean isFirst) {
        if (TextUtils.isEmpty(idValue)) {
            return null;
        }
        AdConfig2 adConfig = null;
        // Spaces are removed before lookup, so "ab 12" and "ab12" resolve to the same cache entry.
        String idValueNew = idValue.replaceAll(" ", "");
        if (isFirst) {
            adConfig = AdsController.getInstance().getChildConfig(adzCode, idValueNew);

            if (adConfig == null) {
                adConfig = AdsController.getInstance().admobChildConfigs.get(idValueNew);
            }

            // A null result is cached too, so later callbacks for this id also get null until the
            // next request.
            localChildConfig.put(adzCode + idValueNew, adConfig);

        } else {
            adConfig = this.localChildConfig.get(adzCode + idValueNew);
        }

        return adConfig;
    }

    /**
     * Double-checked lazy singleton; the volatile field keeps a half-built instance from being
     * seen by another thread.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    private String getNewEventAdzCode(@NonNull AdConfig2 adConfig) {
        if (isIntToVideo(adConfig)) {
            return "VIDEO";
        }
        return adConfig.adzCode;
    }

    /**
     * Flat field map shared by the query string and the event payload; upType selects the report
     * kind, for example 1 request, 3 show, 4 click, 13 play time and 24 show timeout.
     */
    private HashMap<String, Object> getReportMap(AdConfig2 adConfig, int upType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", adConfig.adzType);
        map.put("platformId", adConfig.platformId);
        map.put("adzPlat", adConfig.adzPlat);
        map.put("adzId", adConfig.adzId);
        map.put("adIdVals", adConfig.virId);
        map.put("setId", adConfig.setId);
        map.put("flowGroupId", adConfig.flowGroupId);
        map.put("rotaId", adConfig.rotaId);
        map.put("adzReserved", adConfig.adzReserved);
        map.put("setReserved", adConfig.setReserved);
        map.put("flowGroupReserved", adConfig.flowGroupReserved);
        map.put("rotaReserved", adConfig.rotaReserved);
        map.put("sdkVer", 2.15);
        map.put("device_memory_size", AppUtil.getDevMemory());
        map.put("day_of_week", AppUtil.getDayOfWeek());
        map.put("life_first", AppUtil.isNewUser());
        map.put("error_msg", ErrorMsgManager.getInstance().getErrorMsgJson());
        map.put("upType", upType);
        map.put("isSubPlat", 2);
        map.put("pPlatId", adConfig.pPlatId);
        AppUtil.putApiSourceMessage(map);
        return map;
    }

    /**
     * upType, isSubPlat and pPlatId are appended explicitly after ServerReporter's encoding of the
     * map.
     */
    private String getReportParam(HashMap<String, Object> map) {
        return ServerReporter.getInstance().getParam(map) + "&upType=" + map.get("upType")
                + "&isSubPlat=" + map.get("isSubPlat") + "&pPlatId=" + map.get("pPlatId");
    }

    /**
     * Consume-once read: returns the stored price and blanks it, so a second call for the same key
     * yields "".
     */
    private String getShowPrice(String idValue) {
        String price = "";
        if (showPriceMap.containsKey(idValue)) {
            price = showPriceMap.get(idValue);
            showPriceMap.put(idValue, "");
        }
        return price;
    }

    /**
     * Increments a persisted counter under share_key and fires a level event only when the new
     * count equals a threshold; for example, count 5 fires level 3 and count 6 fires nothing.
     */
    private void handleAdsLevel(Context context, String share_key) {
        int clcik_num = UserApp.curApp().getSharePrefParamIntValue(share_key, 0) + 1;
        UserApp.curApp().setSharePrefParamIntValue(share_key, clcik_num);
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (clcik_num == ads_clcik_nums[i]) {
                int level = ads_clcik_levels[i];
                onEventByAdsClickNum(context, share_key, level);
                break;
            }
        }
    }

    /**
     * Ids above 10000 are reduced by dividing by 100, so both 528 and 52801 count as the API
     * platform.
     */
    private boolean isApiAdsPlat(int platformId) {
        if (platformId > 10000) {
            platformId = platformId / 100;
        }
        return platformId == 528;
    }


    /**
     * True only for union-type-0 units with code "INTERSTITAL" while the controller's int-to-video
     * switch is on.
     */
    private boolean isIntToVideo(AdConfig2 adConfig) {
        return adConfig.adzUnionType == 0 && AdsController.getInstance().isIntToVideo() && TextUtils.equals(adConfig.adzCode, "INTERSTITAL");
    }

    /**
     * Same id reduction as isApiAdsPlat: 64203 becomes 642 and matches, and 24410 becomes 244 and
     * matches.
     */
    private boolean isUnityPlat(int platformId) {
        if (platformId > 10000) {
            platformId = platformId / 100;
        }
        return platformId == 642 || platformId == 244;
    }

    private void log(String s) {
        AdsLogger.LogD(TAG + s);
    }

    /**
     * Sends the level to three trackers; the event name joins key and level, for example
     * "inters_click_level_4".
     */
    private void onEventByAdsClickNum(Context context, String share_key, int level) {
        HashMap<String, Object> elevenLevels = new HashMap();
        elevenLevels.put("level", level);
        EventTracker.newEventWithAttr(share_key, elevenLevels, 1);
        String name = share_key + "_" + level;
        AppsFlyerTracker.onEvent(name);
        FirebaseAnalyticsHelper.logEvent(name);
    }

    /**
     * Play time is reported only when the close is for the same id value that was last shown; any
     * mismatch just clears the stored show.
     */
    private void reportInterCloseTime(AdConfig2 adConfig, String idValue) {
        String idValueStr = "";
        // "idValue" here is a literal map key written at show time, not the parameter.
        if (interShowTimeMap.containsKey("idValue")) {
            idValueStr = interShowTimeMap.get("idValue");
        }
        if (!TextUtils.isEmpty(idValueStr) && TextUtils.equals(idValueStr, idValue)) {
            long interShowTime = -1L;
            if (interShowTimeMap.containsKey("interShowTime")) {
                // Seconds since the stored show, for example shown at 1000 s and closed at 1045 s
                // gives 45.
                interShowTime = (System.currentTimeMillis() / 1000) - PriceFormatter.toLong(interShowTimeMap.get("interShowTime"), 0L);
                interShowTimeMap.clear();
            }
            reportPlayTime(adConfig, interShowTime);
        } else {
            interShowTimeMap.clear();
        }

    }

    /**
     * Negative durations, including the -1 sentinel for a missing start, are dropped; durations
     * are capped at one hour, so 5000 s is sent as 3600.
     */
    private void reportPlayTime(AdConfig2 adConfig, long showTime) {
        if (showTime < 0) {
            return;
        }
        if (showTime > 60 * 60) {
            showTime = 60 * 60;
        }

        HashMap<String, Object> map = getReportMap(adConfig, 13);
        String param = getReportParam(map);

        param += "&itstCloseTime=" + showTime;
        ServerReporter.getInstance().reportSever(param);

        map.put("itstCloseTime", showTime);
        EventReporter.getInstance().reportEventSever(map);

    }

    private void reportSever(String idValue, int upType, String adzCode) {
        reportSever(idValue, upType, 0, adzCode);
    }

    /**
     * Server report upType 24 for a show that never completed; sent from the timeout handler.
     */
    private void reportShowTimeOut(AdConfig2 adConfig) {
        HashMap<String, Object> map = getReportMap(adConfig, 24);
        String param = getReportParam(map);
        ServerReporter.getInstance().reportSever(param);
        EventReporter.getInstance().reportEventSever(map);
    }

    /**
     * Same matching and clearing rules as reportInterCloseTime, using the video show map.
     */
    private void reportVideoCloseTime(AdConfig2 adConfig, String idValue) {
        String idValueStr = "";
        if (videoShowTimeMap.containsKey("idValue")) {
            idValueStr = videoShowTimeMap.get("idValue");
        }
        if (!TextUtils.isEmpty(idValueStr) && TextUtils.equals(idValueStr, idValue)) {
            long showTime = -1L;
            if (videoShowTimeMap.containsKey("videoShowTime")) {
                showTime = (System.currentTimeMillis() / 1000) - PriceFormatter.toLong(videoShowTimeMap.get("videoShowTime"), 0L);
                videoShowTimeMap.clear();
            }
            reportPlayTime(adConfig, showTime);
        } else {
            videoShowTimeMap.clear();
        }
    }

    /**
     * Keeps the first id value per adzId until getShowIdValue consumes it; later saves do not
     * overwrite a pending value.
     */
    private void saveShowIdValue(String adzId, String idValue) {
        if (!showIdValueMap.containsKey(adzId) || TextUtils.isEmpty(showIdValueMap.get(adzId))) {
            showIdValueMap.put(adzId, idValue);
        }
    }

    /**
     * Receives upType already lowered by one. 2 means shown: banners emit nothing, interstitials
     * and SPLASH2 splash codes go to insert_show, and all others go to dbt_ad_show. Other values
     * go to the four-argument overload with isRepeat 0.
     */
    public void adsOnNewEvent(int upType, AdConfig2 adConfig, String creativeId) {
        if (upType == 2) {
            int adzType = adConfig.adzType;
            if (adzType == AdConfigParser.ADS_TYPE_BANNER) {
                return;
            }

            if (adzType != AdConfigParser.ADS_TYPE_INTERS && (TextUtils.isEmpty(adConfig.adzCode) || !adConfig.adzCode.startsWith("SPLASH2"))) {
                adsOnAdShowNewEvent(adConfig, creativeId);
            } else {
                adsOnInsertShowNewEvent(adConfig, creativeId);
            }
        } else {
            adsOnNewEvent(upType, adConfig, 0, creativeId);
        }
    }

    public void adsOnNewEventError(String idValue, int upType, int errorCode, String activityCode, String adzCode) {
        AdConfig2 adConfig = getChildConfig(adzCode, idValue, false);
        if (adConfig == null) {
            log(" reportSever idValue : " + idValue);
            return;
        }
        HashMap<String, Object> params = createBaseNewEvent(adConfig);
        params.put("jhsdk", "admob");
        params.put("adzErrorCode", errorCode);
        params.put("adzErrorMsg", activityCode);
        params.putAll(AdCommonParams.getInstance().getGameInfo());

        // upType indexes AdEventType.dbtEventNames directly, so callers must pass a valid index such as 6
        // or 7.
        BaseActivityHelper.onNewEvent(AdEventType.dbtEventNames[upType], params, new int[]{1, 4});
    }

    /**
     * Consume-once read of the id saved when a show arrived with no pending price; it returns ""
     * if nothing is stored.
     */
    public String getShowIdValue(String adzId) {
        String idValue = "";
        if (showIdValueMap.containsKey(adzId)) {
            idValue = showIdValueMap.get(adzId);
            showIdValueMap.put(adzId, "");
        }
        return idValue;
    }

    /**
     * Schedules a main-thread message whose what is the adz-code number; a show report for the
     * same code cancels it. Non-positive numbers or an uncached config schedule nothing.
     */
    public void postShowTimeOut(String idValue, String adzCode) {
        AdConfig2 adConfig = getChildConfig(adzCode, idValue, false);
        if (adConfig == null) {
            return;
        }
        int num = AdsUtil2.getInstance().getAdzCodeNum(adConfig.adzCode);
        if (num <= 0) {
            return;
        }

        if (mShowTimeoutHandler != null) {
            mDisplayingConfig.put(num, adConfig);
            mShowTimeoutHandler.sendEmptyMessageDelayed(num, AdsUtil2.getInstance().getShowOutTime(adConfig.showTimeOut));
        }
    }

    /**
     * Cancels every pending timeout message with this number, whatever config it was posted for.
     */
    public void removeShowTimeOut(int num) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(num);
        }
    }

    /**
     * 上报点击行为
     */
    public void reportClickAd(String idValue, String creativeId, String adzCode) {
        // Clicks are ignored until reportShowAd has registered this id value.
        if (!clickMap.containsKey(idValue)) {
            return;
        }
        // A repeat click skips the server report and emits only the click event with reClick 1.
        if (clickMap.get(idValue)) {
            //重复点击只上报新事件
            AdConfig2 childConfig = getChildConfig(adzCode, idValue, false);

            if (null == childConfig) {
                return;
            }

            log(" 新事件上报重复点击 idValue : " + idValue);

            adsOnNewEvent(3, childConfig, 1, creativeId);

        } else {
            clickMap.put(idValue, true);
            // The first click goes through reportSever as upType 4, which also emits the click
            // event with reClick 0.
            reportSever(idValue, 4, creativeId, adzCode);
        }
    }

    /**
     * 上报关闭
     */
    public void reportCloseAd(String idValue, String adzCode) {
        AdConfig2 adConfig = getChildConfig(adzCode, idValue, false);
        if (adConfig == null) {
            return;
        }
        // Splash closes emit insert_close only for SPLASH2 codes; interstitials report play time
        // then insert_close; videos report play time only.
        if (adConfig.adzType == AdConfigParser.ADS_TYPE_SPLASH) {
            if (!TextUtils.isEmpty(adConfig.adzCode) && adConfig.adzCode.startsWith("SPLASH2")) {
                adsOnInsertCloseNewEvent(adConfig);
            }
        } else if (adConfig.adzType == AdConfigParser.ADS_TYPE_INTERS) {
            reportInterCloseTime(adConfig, idValue);
            adsOnInsertCloseNewEvent(adConfig);
        } else if (adConfig.adzType == AdConfigParser.ADS_TYPE_VIDEO) {
            reportVideoCloseTime(adConfig, idValue);
        }
    }

    /**
     * 上报出价
     */
    public void reportPrice(String idValue, String price, String adzCode) {
        // Price report is upType 22 with priceType 1; reportSever appends the price only for that
        // combination and a non-empty price.
        reportSever(idValue, 22, price, 1, adzCode);
    }

    /**
     * 记录发起广告请求时间并上报请求
     */
    public void reportRequestAd(String idValue, String adzCode) {
        // Request is upType 1, the only call that resolves and caches the child config, so it must
        // precede every other report for this id value.
        admobChildRequestTimeConfig.put(idValue, System.currentTimeMillis());
        reportSever(idValue, 1, adzCode);
    }

    /**
     * 上报请求失败
     */
    public void reportRequestAdError(String idValue, int errorCode, String activityCode, String adzCode) {
        // Elapsed milliseconds since the request, or 0 if no request time was stored; 0 makes
        // reportSever skip the back time and its online-config gate.
        double vagueTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue)) {
            long oldTime = admobChildRequestTimeConfig.get(idValue);
            vagueTime = System.currentTimeMillis() - oldTime;
        }
        reportSever(idValue, 23, vagueTime, adzCode);

        // The new-style error event (index 6) is gated by this switch, but the server report above
        // is not.
        if (!AdCommonParams.getInstance().isAdReportEnabled()) {
            return;
        }
        adsOnNewEventError(idValue, 6, errorCode, activityCode, adzCode);
    }

    /**
     * 上报请求成功
     */
    public void reportRequestAdScucess(String idValue, String adzCode) {
        double vagueTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue)) {
            long oldTime = admobChildRequestTimeConfig.get(idValue);
            vagueTime = System.currentTimeMillis() - oldTime;
        }
        reportSever(idValue, 2, vagueTime, adzCode);
    }

    public void reportShowAd(String idValue, String creativeId, String adzCode) {
        // Registers the id for click tracking and re-arms the single video-complete flag before
        // reporting show (upType 3).
        canReportVideoCompleted = true;
        clickMap.put(idValue, false);
        reportSever(idValue, 3, creativeId, adzCode);
    }

    public void reportShowAdAdError(String idValue, int errorCode, String activityCode, String adzCode) {
        adsOnNewEventError(idValue, 7, errorCode, activityCode, adzCode);
    }

    public void reportVideoCompleted(String idValue, String adzCode) {
        // Only the first completion after a show is reported.
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, adzCode);
    }

    public void saveShowPrice(String idValue, String price) {
        // Stores a price only if none is pending, so the first price wins until a show consumes
        // it.
        if (!showPriceMap.containsKey(idValue) || TextUtils.isEmpty(showPriceMap.get(idValue))) {
            showPriceMap.put(idValue, price);
        }
    }

    /**
     * Overloads fill unused arguments with 0, null or "" so one implementation decides which
     * extras apply from upType.
     */
    private void reportSever(String idValue, int upType, String creativeId, String adzCode) {
        reportSever(idValue, upType, 0, null, 0, creativeId, adzCode);
    }

    private void reportSever(String idValue, int upType, double vagueTime, String adzCode) {
        reportSever(idValue, upType, vagueTime, null, 0, "", adzCode);
    }

    private void reportSever(String idValue, int upType, String showPrice, int priceType, String adzCode) {
        reportSever(idValue, upType, 0, showPrice, priceType, "", adzCode);
    }

    /**
     * Same once-per-show rule as the two-argument variant, also passing the creative id.
     */
    public void reportVideoCompleted(String idValue, String creativeId, String adzCode) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        reportSever(idValue, 16, 0, null, 0, creativeId, adzCode);
    }

    private void reportSever(String idValue, int upType, double vagueTime, String showPrice, int priceType, String creativeId, String adzCode) {
        // Only a request (upType 1) may resolve a config from the controller; every other upType
        // needs the cached result.
        AdConfig2 adConfig = getChildConfig(adzCode, idValue, upType == 1);
        if (adConfig == null) {
            return;
        }

        // Persists a flag after any show on the 642 or 244 platforms.
        if (upType == 3 && isUnityPlat(adConfig.platformId)) {
            SharedPreferencesUtil.getInstance().setBoolean("UNITY_IS_SHOW_FLAG", true);
        }

        HashMap<String, Object> map = getReportMap(adConfig, upType);
        // The query string is fixed here, so later map additions reach only the event payload
        // unless they are also appended to param.
        String param = getReportParam(map);
        // The banner click position goes only into the event map, not the query string.
        if (upType == 4 && adConfig.adzType == 0) {
            String p = BannerContainer.lastClickPosition;
            map.put("pos", p);
            log("banner click position: " + p);
        }
        if (!TextUtils.isEmpty(showPrice) && priceType != 0 && upType == 22) {
            param += "&showPrice=" + showPrice + "&priceType=" + priceType;
            map.put("showPrice", PriceFormatter.toNumber(showPrice));
            map.put("priceType", priceType);
            map.putAll(EventReporter.getInstance().getGameValueParam(adConfig.adzCode));
        }
        // Converts ms to seconds, clamps to -1 for negatives and to limitTime at the top, and
        // sends one decimal in the query, for example 2400 ms as "2.4".
        if (vagueTime != 0) {
            double t = vagueTime / 1000;
            if (t < 0) {
                t = -1;
            }
            if (t > limitTime) {
                t = limitTime;
            }
            if (upType == 2) {
                param += "&fillTime=" + String.format(Locale.US, "%.1f", t);
                map.put("fillTime", t);
            } else if (upType == 23) {
                // When a back time is present, the whole request-failure report is dropped unless
                // the online switch REPORT_REQUEST_AD_FAIL parses as true.
                String reportRequestAdFail = BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL");

                if (!PriceFormatter.toBoolean(reportRequestAdFail, false)) {
                    return;
                }

                param += "&backTime=" + String.format(Locale.US, "%.1f", t);
                map.put("backTime", t);
            }
        }

        log(" upType : " + upType + " adzType : " + adConfig.adzType + " idValue : " + idValue + " platformId:" + adConfig.platformId + " pPlatId " + adConfig.pPlatId + " adzId : " + adConfig.adzId);

        // Shows attach value-based game parameters; clicks and completions attach the general game
        // parameters.
        if (upType == 3 || upType == 4 || upType == 16) {
            if (upType == 3) {
                param += ServerReporter.getInstance().getGameValueParam(adConfig.adzCode);
                map.putAll(EventReporter.getInstance().getGameValueParam(adConfig.adzCode));
            } else {
                param += ServerReporter.getInstance().getGameParam();
                map.putAll(EventReporter.getInstance().getGameParam());
            }
        }

        // Remembers the latest video or interstitial show (epoch seconds and id value) for the
        // close-time report; each new show replaces the previous one.
        if (upType == 3 && AdConfigParser.ADS_TYPE_VIDEO == adConfig.adzType) {
            log("Admob 子平台 存储视频播放时间 ");
            videoShowTimeMap.clear();
            videoShowTimeMap.put("videoShowTime", String.valueOf(System.currentTimeMillis() / 1000));
            videoShowTimeMap.put("idValue", idValue);
        } else if (upType == 3 && AdConfigParser.ADS_TYPE_INTERS == adConfig.adzType) {
            log("Admob 子平台 存储插屏播放时间");
            interShowTimeMap.clear();
            interShowTimeMap.put("interShowTime", String.valueOf(System.currentTimeMillis() / 1000));
            interShowTimeMap.put("idValue", idValue);
        }

        // A show arriving cancels the pending show-timeout message for its adz-code number.
        if (upType == 3) {
            int num = AdsUtil2.getInstance().getAdzCodeNum(adConfig.adzCode);
            removeShowTimeOut(num);
        }

        // The creative id is added only for the API platform, and only to the event map.
        if (!TextUtils.isEmpty(creativeId) && isApiAdsPlat(adConfig.platformId)) {
            map.put("creative_id", creativeId);
        }
        ServerReporter.getInstance().reportSever(param);

        // Show events go through the real-time path, and every other upType uses the normal one.
        if (upType == 3) {
            EventReporter.getInstance().reportEventSeverRealTime(map);
        } else {
            EventReporter.getInstance().reportEventSever(map);
        }

        // upType 16 maps to new-event index 5 (video complete); the rest use upType minus one, so
        // show becomes 2 and click becomes 3.
        if (upType == 16) {
            adsOnNewEvent(5, adConfig, "");
        } else {
            adsOnNewEvent(upType - 1, adConfig, creativeId);
        }

        //event
        if (upType == 3 && adConfig.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_show_level");
        } else if (upType == 4 && adConfig.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_click_level");
        } else if (upType == 16 && adConfig.adzType == 4) {
            handleAdsLevel(UserApp.curApp(), "video_click_level");
        }

        // Counts per adzType, adzId and upType minus one when a times limit is configured; for
        // example, adzType 1, adzId "x" and a show count under "1_x_all_2".
        if (adConfig.timesLimit != null && !TextUtils.equals(adConfig.timesLimit, "0,0,0,0")) {
            NumCountManager.getInstance().setNumCount(adConfig.adzType + "_" + adConfig.adzId + "_all_" + (upType - 1));
        }

        // A show consumes a pending price (looked up by adzId) and reports it immediately;
        // otherwise it saves the id value so the price can be matched later.
        if (upType == 3) {
            String p = getShowPrice(adConfig.adzId);
            if (!TextUtils.isEmpty(p)) {
                reportPrice(idValue, p, adzCode);
            } else {
                saveShowIdValue(adConfig.adzId, idValue);
            }
        }

        // For union type 1 with upType 1 to 4, setNumCount is called a second time with the same
        // key built above.
        if (adConfig.adzUnionType == 1) {
            if (adConfig.timesLimit != null && !TextUtils.equals(adConfig.timesLimit, "0,0,0,0") && (upType == 1 || upType == 2 || upType == 3 || upType == 4)) {
                NumCountManager.getInstance().setNumCount(adConfig.adzType + "_" + adConfig.adzId + "_all_" + (upType - 1));
            }
        }
    }

    /**
     * Same elapsed-time derivation as the two-argument variant, also passing the creative id.
     */
    public void reportRequestAdScucess(String idValue, String creativeId, String adzCode) {
        double vagueTime = 0;
        if (admobChildRequestTimeConfig.containsKey(idValue)) {
            long oldTime = admobChildRequestTimeConfig.get(idValue);
            vagueTime = System.currentTimeMillis() - oldTime;
        }
        reportSever(idValue, 2, vagueTime, null, 0, creativeId, adzCode);
    }

    /**
     * Emits only for index 3 (click), index 5 (video complete) or SHOW_TIMEOUT; any other index
     * does nothing.
     */
    public void adsOnNewEvent(int upType, AdConfig2 adConfig, int isRepeat, String creativeId) {
        if (upType == 3 || upType == 5
                || upType == AdEventType.SHOW_TIMEOUT) {

            HashMap<String, Object> params = createBaseNewEvent(adConfig);
            params.put("jhsdk", "admob");

            // int_video is sent for clicks and completions of converted interstitials (1) and of
            // union-type-0 VIDEO units (0).
            if ((upType == 3 || upType == 5) && (isIntToVideo(adConfig) || (adConfig.adzUnionType == 0 && TextUtils.equals(adConfig.adzCode, "VIDEO")))) {
                params.put("int_video", isIntToVideo(adConfig) ? 1 : 0);
            }

            if (upType == 3) {
                params.put("reClick", isRepeat);
                params.put("creative_id", creativeId);
                log(" dbt_ad_click creativeId: " + creativeId);
                params.putAll(EventReporter.getInstance().getGameValueParam(adConfig.adzCode));
            } else {
                params.putAll(AdCommonParams.getInstance().getGameInfo());
            }

            BaseActivityHelper.onNewEvent(AdEventType.dbtEventNames[upType], params, new int[]{1, 4});
        }
    }

    /**
     * Variant without creative id or int_video, with the same three accepted indexes.
     */
    public void adsOnNewEvent(int upType, AdConfig2 adConfig, int isRepeat) {
        if (upType == 3 || upType == 5
                || upType == AdEventType.SHOW_TIMEOUT) {

            HashMap<String, Object> params = createBaseNewEvent(adConfig);
            params.put("jhsdk", "admob");

            if (upType == 3) {
                params.put("reClick", isRepeat);
                params.putAll(EventReporter.getInstance().getGameValueParam(adConfig.adzCode));
            } else {
                params.putAll(AdCommonParams.getInstance().getGameInfo());
            }

            BaseActivityHelper.onNewEvent(AdEventType.dbtEventNames[upType], params, new int[]{1, 4});
        }
    }

    /**
     * Bound to the main looper, so timeout callbacks run on the UI thread whatever thread posted
     * them.
     */
    class ShowTimeoutHandler extends Handler {

        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        private void notifyShowTimeout(AdConfig2 adConfig) {
            if (adConfig != null) {
                adsOnNewEvent(AdEventType.SHOW_TIMEOUT, adConfig, "");
                reportShowTimeOut(adConfig);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the adz-code number; a missing entry gives null, and notifyShowTimeout
            // then does nothing.
            AdConfig2 adConfig = mDisplayingConfig.get(msg.what);
            notifyShowTimeout(adConfig);
        }
    }

}

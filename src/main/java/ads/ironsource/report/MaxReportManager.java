/*
 * Turns ad lifecycle callbacks for child platform ads (request, fill, failure, show, click, video
 * completion, close, price, show timeout) into numbered report types (upType). Each report goes
 * out twice: as a URL parameter string to ServerReporter and as a map to EventReporter. Most also
 * fire a named analytics event. The child config is looked up and cached per flag and id only when
 * a request (upType 1) is reported, and every later report reads that cache, so a request must be
 * reported before any other report for the same id produces output. The singleton keeps per-ad
 * state between calls: request start times for fill and failure durations, show timestamps for
 * close durations, bidding prices that ride on the next show, and one-shot flags that let only the
 * first click and the first completion after a show through the full report. A main-looper handler
 * sends a show-timeout report unless a show report for the same ad code cancels it first.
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

import ads.AdsController;
import ads.EventReporter;
import ads.ServerReporter;
import ads.config.AdConfigParser;
import ads.nativebanner.BannerContainer;
import app.ads3.AdEventType;

import app.ads.AdsLogger;
import app.ads.AdsUtil2;
import app.ads.AppUtil;
import app.ads.ErrorMsgManager;
import app.ads.NumCountManager;

import ad.config.AdConfig2;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MaxReportManager {
    private static final String TAG = "MaxReportManager--";
    private static volatile MaxReportManager instance;
    /**
     * Set by reportShowAd and cleared by the first reportVideoCompleted after it, so only one
     * completion is reported per show.
     */
    private boolean canReportVideoCompleted = false;
    /**
     * Set by reportShowAd. The first click after a show clears it and sends the full upType 4
     * report; later clicks only send a click event marked reClick 1.
     */
    private boolean canReportClick = false;
    /**
     * Compared against seconds, because reportSever divides milliseconds by 1000. For example a
     * 420000 ms fill is reported as 300.0.
     */
    private final double limitTime = 5 * 60; //最大限制 5分钟
    /**
     * Epoch-millisecond start time keyed by the raw adIdVal. Each request overwrites it and
     * nothing removes it, so a later fill or failure is measured from the most recent request for
     * that id.
     */
    private Map<String, Long> admobChildRequestTimeConfig = new HashMap<>();

    //展示超时 计时器 上报
    private Map<Integer, AdConfig2> mDisplayingConfig = new HashMap<>();
    /**
     * Filled by saveBiddingPrice and read on the next show report (upType 3) for that id, then
     * removed, so the prices go out with one show only.
     */
    private Map<String, Map<String, String>> childWinPriceMaps = new ConcurrentHashMap<>();

    /**
     * Keyed by flag concatenated with the space-stripped id. Written only by upType 1 lookups,
     * which can also store null; a null entry makes every later report for that key return early.
     */
    private Map<String, AdConfig2> localChildConfig = new HashMap<>();

    /**
     * Double-checked locking over the volatile field, so only one instance is created even if
     * several threads call this at once.
     */
    public static MaxReportManager getInstance() {
        if (instance == null) {
            synchronized (MaxReportManager.class) {
                if (instance == null) {
                    instance = new MaxReportManager();
                }
            }
        }
        return instance;
    }


    private void log(String msg) {
        AdsLogger.LogD(TAG + msg);
    }

    private MaxReportManager() {
        // The handler is bound to the main looper, so timeout messages are handled on the main
        // thread.
        mShowTimeoutHandler = new ShowTimeoutHandler();
    }

    public void reportRequestAd(String adIdVal, String flag) {
        // Records the start time before reporting upType 1, which is also the call that refreshes
        // the cached child config used by all later reports.
        admobChildRequestTimeConfig.put(adIdVal, System.currentTimeMillis());
        reportSever(adIdVal, 1, flag);
    }

    /**
     * Fill report (upType 2). Elapsed milliseconds since reportRequestAd become fillTime seconds
     * in reportSever. With no recorded request the time stays 0 and fillTime is left out.
     */
    public void reportRequestAdScucess(String adIdVal, String flag) {
        long startTime = 0;
        if (admobChildRequestTimeConfig.containsKey(adIdVal)) {
            startTime = admobChildRequestTimeConfig.get(adIdVal);
            long endTime = System.currentTimeMillis();
            startTime = endTime - startTime;
        }
        reportSever(adIdVal, 2, startTime, flag);
    }

    /**
     * Same as the two-argument fill report, but also passes the creative id, which is attached
     * only for platforms matched by isApiAdsPlat.
     */
    public void reportRequestAdScucess(String adIdVal, String creativeId, String flag) {
        long startTime = 0;
        if (admobChildRequestTimeConfig.containsKey(adIdVal)) {
            startTime = admobChildRequestTimeConfig.get(adIdVal);
            long endTime = System.currentTimeMillis();
            startTime = endTime - startTime;
        }
        reportSever(adIdVal, 2, startTime, null, 0, creativeId, flag);
    }

    /**
     * Failure report (upType 23), then error event type 6 when ad reporting is enabled. With no
     * recorded start, second is 0, the online switch is never checked, and the report goes out
     * without backTime.
     */
    public void reportRequestAdError(String adIdVal, int error, String errorMsg, String flag) {

        long startTime = 0;
        if (admobChildRequestTimeConfig.containsKey(adIdVal)) {
            startTime = admobChildRequestTimeConfig.get(adIdVal);
            long endTime = System.currentTimeMillis();
            startTime = endTime - startTime;
        }
        reportSever(adIdVal, 23, startTime, flag);
        //新的错误上报
        if (!AdCommonParams.getInstance().isAdReportEnabled()) return;
        adsOnNewEventError(adIdVal, 6, error, errorMsg, flag);
    }

    /**
     * These narrow overloads fill the unused arguments of the seven-argument reportSever with 0,
     * null or an empty creative id.
     */
    private void reportSever(String adIdVal, int upType, double time, String flag) {

        reportSever(adIdVal, upType, time, null, 0, "", flag);
    }

    private void reportSever(String adIdVal, int upType, String showPrice, int priceType, String flag) {

        reportSever(adIdVal, upType, 0, showPrice, priceType, "", flag);
    }

    private void reportSever(String adIdVal, int upType, String creativeId, String flag) {
        reportSever(adIdVal, upType, 0, null, 0, creativeId, flag);
    }

    /**
     * Ids above 10000 are reduced by dropping the last two digits before matching. For example
     * 52801 / 100 gives 528, which matches, and 528 itself also matches.
     */
    private boolean isApiAdsPlat(int platform) {
        int plat;
        //子平台
        if (platform > 10000) {
            plat = platform / 100;
        } else {
            plat = platform;
        }
        if (plat == 528) {
            return true;
        }
        return false;
    }

    /**
     * Count milestones, paired by index with level numbers. handleAdsLevel fires an event only
     * when a counter equals one of these exactly; for example the 10th hit sends level 4.
     */
    private int[] ads_clcik_nums = {1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private int[] ads_clcik_levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * Sends the milestone both to the AppsFlyer click tracker and as a named event carrying the
     * level.
     */
    private void onEventByAdsClickNum(Context context, String eventName, int index) {
        //关联
        AppsFlyerTracker.reportAdClick(context, eventName, index);
        //打点
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", index);

        EventTracker.newEventWithAttr(eventName, params, 1, 4);
    }

    private void handleAdsLevel(Context context, String type) {
        // The counter is stored through UserApp's shared-preference int values under the same
        // string used as the event name. Counts past 1000 fire nothing more.
        int numAds = UserApp.curApp().getSharePrefParamIntValue(type, 0);
        numAds++;
        UserApp.curApp().setSharePrefParamIntValue(type, numAds);
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (numAds == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context, type, ads_clcik_levels[i]);
                break;
            }
        }
    }

    /**
     * Last video show: "videoShowTime" in epoch seconds as a string, plus "idValue". Replaced on
     * each video show and cleared when a video closes.
     */
    private HashMap<String, String> videoShowTimeMap = new HashMap<>();
    /**
     * Same layout as videoShowTimeMap, for the last interstitial show.
     */
    private HashMap<String, String> interShowTimeMap = new HashMap<>();
    /**
     * Last creative id per adIdVal, returned by getCreativeId. Entries are overwritten by later
     * shows and never removed.
     */
    private HashMap<String, String> creativeIdMap = new HashMap<>();


    /**
     * Uses only the cached config. Splash closes count only for codes starting with SPLASH2,
     * interstitial closes send both a duration and insert_close, and video closes send only the
     * duration.
     */
    public void reportCloseAd(String adIdVal, String flag) {
        // 根据父平台 和 配置表id 获取子平台配置
        AdConfig2 childConfig = getChildConfig(flag, adIdVal, false);
        if (childConfig == null) {
            return;
        }

        if (childConfig.adzType == AdConfigParser.ADS_TYPE_SPLASH) {
            if (!TextUtils.isEmpty(childConfig.adzCode)) {
                if (childConfig.adzCode.startsWith("SPLASH2")) {
                    adsOnInsertCloseNewEvent(childConfig);//插全屏关闭上报
                }
            }
        } else if (childConfig.adzType == AdConfigParser.ADS_TYPE_INTERS) {
            //关闭时间上报
            reportInterCloseTime(childConfig, adIdVal);
            //插全屏关闭上报
            adsOnInsertCloseNewEvent(childConfig);
        } else if (childConfig.adzType == AdConfigParser.ADS_TYPE_VIDEO) {
            //关闭时间上报
            reportVideoCloseTime(childConfig, adIdVal);
        }
    }

    private void reportInterCloseTime(AdConfig2 childConfig, String adIdVal) {
        String preIdValue = "";
        if (interShowTimeMap.containsKey("idValue")) {
            preIdValue = interShowTimeMap.get("idValue");
        }
        // A close for a different id than the last show discards the stored show, so its duration
        // is never reported.
        if (TextUtils.isEmpty(preIdValue) || !TextUtils.equals(preIdValue, adIdVal)) {
            interShowTimeMap.clear();
            return;
        }
        // Stays -1 when no show time is stored, and reportPlayTime drops it. For example a show
        // stored at 1000 s and a close at 1042 s gives 42.
        long reportInterTime = -1;
        if (interShowTimeMap.containsKey("interShowTime")) {
            long interShowTime = PriceFormatter.toLong(interShowTimeMap.get("interShowTime"), 0L);
            long currentTime = System.currentTimeMillis() / 1000;
            reportInterTime = currentTime - interShowTime;
            interShowTimeMap.clear();
        }
        reportPlayTime(childConfig, reportInterTime);
    }

    private void reportVideoCloseTime(AdConfig2 childConfig, String adIdVal) {
        String preIdValue = "";
        if (videoShowTimeMap.containsKey("idValue")) {
            preIdValue = videoShowTimeMap.get("idValue");
        }
        // Same id check as for interstitials: a close that does not match the last video show
        // clears the stored show and reports nothing.
        if (TextUtils.isEmpty(preIdValue) || !TextUtils.equals(preIdValue, adIdVal)) {
            videoShowTimeMap.clear();
            return;
        }
        long reportVideoTime = -1;
        if (videoShowTimeMap.containsKey("videoShowTime")) {
            long videoShowTime = PriceFormatter.toLong(videoShowTimeMap.get("videoShowTime"), 0L);
            long currentTime = System.currentTimeMillis() / 1000;
            reportVideoTime = currentTime - videoShowTime;
            videoShowTimeMap.clear();
        }
        reportPlayTime(childConfig, reportVideoTime);
    }

    /**
     * Sends the close duration as upType 13 with itstCloseTime. The value is capped at 3600 s, so
     * a 5000 s gap is sent as 3600.
     */
    private void reportPlayTime(AdConfig2 childConfig, long reportTime) {
        if (reportTime < 0) {
            return;
        }
        if (reportTime > 3600) {
            //最多上报1个小时
            reportTime = 3600;
        }
        HashMap<String, Object> curMap = getReportMap(childConfig, 13);
        String param = getReportParam(curMap);
        param += "&itstCloseTime=" + reportTime;
        ServerReporter.getInstance().reportSever(param);
        curMap.put("itstCloseTime", reportTime);
        EventReporter.getInstance().reportEventSever(curMap);
    }

    private void reportSever(String adIdString, int upType, String flag) {
        reportSever(adIdString, upType, 0, flag);
    }

    /**
     * Central reporter. It builds the base map and the parameter string, adds fields per upType (1
     * request, 2 fill, 3 show, 4 click, 16 completion, 22 price, 23 failure), sends both, then
     * fires the named event, milestone counters and limit counters. Only upType 1 refreshes the
     * child config cache.
     */
    private void reportSever(String adIdString, int upType, double second, String showPrice, int priceType, String creativeId, String flag) {
        AdConfig2 childConfig = getChildConfig(flag, adIdString, upType == 1);

        if (childConfig == null) {
            log("childConfig null idValue " + adIdString);
            return;
        }

        if (upType == 3) {
            // A show from a platform matched by isUnityPlat sets a shared-preference flag before
            // anything else in the report.
            if (isUnityPlat(childConfig.platformId)) {
                //记录Unity已展示
                SharedPreferencesUtil.getInstance().setBoolean("UNITY_IS_SHOW_FLAG", true);
            }
        }
        HashMap<String, Object> curMap = getReportMap(childConfig, upType);
        // The parameter string is built here, so the banner pos added next reaches only the event
        // map, not the server string.
        String param = getReportParam(curMap);
        if (upType == 4) {
            //判断banner点击Position
            if (childConfig.adzType == 0) {
                String bannerLastPosition = BannerContainer.lastClickPosition;
                curMap.put("pos", bannerLastPosition);

                log("banner click position: " + bannerLastPosition);
            }
        }

        if (!TextUtils.isEmpty(showPrice)) {
            // Price fields are added only for upType 22 with a nonzero priceType; reportPrice
            // always passes 1.
            if (priceType != 0) {

                if (upType == 22) {//查询当前渠道的价格
                    //&showPrice=113.123456789
                    param += "&showPrice=" + showPrice;
                    param += "&priceType=" + priceType;
                    param += ServerReporter.getInstance().getGameValueParam(childConfig.adzCode);//打点参数

                    curMap.put("showPrice", PriceFormatter.toDouble(showPrice));
                    curMap.put("priceType", priceType);
                    curMap.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));
                }
            }
        }

        // second holds milliseconds: 1500 becomes 1.5 and is formatted as "1.5". A negative result
        // becomes -1, and anything above limitTime becomes 300.
        if (second != 0) {
            //判断秒数是否有效
            double time = second / 1000.0f;
            if (time < 0) {
                time = -1f;
            }
            if (time > limitTime) {
                time = limitTime;
            }
            if (upType == 2) {
                param += "&fillTime=" + String.format(Locale.US, "%.1f", time);
                curMap.put("fillTime", time);

            } else if (upType == 23) {
                // Unless the online config REPORT_REQUEST_AD_FAIL parses as true, a timed failure
                // report is dropped entirely: no server string, no event, no counters.
                if (!PriceFormatter.toBoolean(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
                    return;
                }
                param += "&backTime=" + String.format(Locale.US, "%.1f", time);
                curMap.put("backTime", time);
            }
        }

        log(" upType : " + upType + " adzType : " + childConfig.adzType + " idValue : " + adIdString
                + " platformId:" + childConfig.platformId + " pPlatId " + childConfig.pPlatId + " adzId : " + childConfig.adzId);


        // Shows carry game value params for their ad code; clicks and completions carry the plain
        // game params.
        if (upType == 3 || upType == 4 || upType == 16) {
            if (upType == 3) {
                param += ServerReporter.getInstance().getGameValueParam(childConfig.adzCode);
                curMap.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));
            } else {
                param += ServerReporter.getInstance().getGameParam();
                curMap.putAll(EventReporter.getInstance().getGameParam());
            }
        }

        if (upType == 3) {
            //记录视频展示时间
            if (AdConfigParser.ADS_TYPE_VIDEO == childConfig.adzType) {
                log("Max 子平台 存储视频播放时间 ");
                videoShowTimeMap.clear();
                videoShowTimeMap.put("videoShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                videoShowTimeMap.put("idValue", adIdString);
            } else if (AdConfigParser.ADS_TYPE_INTERS == childConfig.adzType) {
                log("Max 子平台 存储插屏播放时间");
                interShowTimeMap.clear();
                interShowTimeMap.put("interShowTime", String.valueOf(System.currentTimeMillis() / 1000));
                interShowTimeMap.put("idValue", adIdString);
            }

            //移除展示超时
            removeShowTimeOut(AdsUtil2.getInstance().getAdzCodeNum(childConfig.adzCode));

            Map<String, String> winPriceMap = childWinPriceMaps.get(adIdString);
            if (winPriceMap != null) {
                //winPrice: 获胜子聚合广告价格 losePrice:失败子聚合广告价格 losePlat: 失败子聚合广告平台
                curMap.putAll(winPriceMap);
                childWinPriceMaps.remove(adIdString);
            }
        }

        if (!TextUtils.isEmpty(creativeId)) {
            // The creative id is added only for platforms matched by isApiAdsPlat.
            if (isApiAdsPlat(childConfig.platformId)) {
                curMap.put("creative_id", creativeId);
            }
        }

        ServerReporter.getInstance().reportSever(param);

        // Shows go through EventReporter's real-time path; every other upType goes through the
        // regular one.
        if (upType == 3) {
            EventReporter.getInstance().reportEventSeverRealTime(curMap);
        } else {
            EventReporter.getInstance().reportEventSever(curMap);
        }

        // Maps report type to event type: completion 16 becomes 5, and other types subtract one,
        // so show 3 gives 2 and click 4 gives 3. adsOnNewEvent ignores anything except 2, 3, 5 and
        // SHOW_TIMEOUT.
        if (upType == 16) {
            adsOnNewEvent(5, childConfig, "");
        } else {
            adsOnNewEvent(upType - 1, childConfig, creativeId);
        }

        // Milestone counters are updated only for adzType 1 shows and clicks, and for adzType 4
        // completions.
        if(upType == 3 && childConfig.adzType == 1){
            //插全屏
            handleAdsLevel(UserApp.curApp(),"inters_show_level");
        }else if(upType == 4 && childConfig.adzType == 1){
            //插全屏点击
            handleAdsLevel(UserApp.curApp(),"inters_click_level");
        }else if(upType == 16 && childConfig.adzType == 4){
            //视频完成
            handleAdsLevel(UserApp.curApp(),"video_click_level");
        }

        // 判断是否需要记录广告次数
        if(childConfig.adzUnionType == 3){
            // 广告次数限制
            String timesLimit = childConfig.timesLimit;
            // Applies for adzUnionType 3 when timesLimit is set and not "0,0,0,0". Request, fill,
            // show and click each bump a counter keyed adzType_adzId_all_(upType-1); for example
            // "1_55_all_2" for a show.
            if(timesLimit != null && !TextUtils.equals(timesLimit,"0,0,0,0")){
                // request result show click
                if(upType == 1
                        || upType == 2
                        || upType == 3
                        || upType == 4
                        ){
                    NumCountManager.getInstance().setNumCount(childConfig.adzType + "_" +
                            childConfig.adzId + "_" +"all" + "_" + (upType-1));
                }
            }
        }
    }

    /**
     * Acts on type 2 (show), 3 (click), 5 (completion) and SHOW_TIMEOUT; other types do nothing.
     * Banner-type shows send no event. Interstitial shows and SPLASH2 codes go to insert_show;
     * other shows go to the standard show event.
     */
    public void adsOnNewEvent(int eventType, AdConfig2 childConfig, String creativeId) {
        if (eventType == 2) { //show 展示
            if (childConfig.adzType != AdConfigParser.ADS_TYPE_BANNER) {
                if (childConfig.adzType == AdConfigParser.ADS_TYPE_INTERS
                        || (!TextUtils.isEmpty(childConfig.adzCode) && childConfig.adzCode.startsWith("SPLASH2"))) {
                    adsOnInsertShowNewEvent(childConfig, creativeId);
                } else {
                    adsOnAdShowNewEvent(childConfig, creativeId);
                }
            }
        } else if (eventType == 5 || eventType == AdEventType.SHOW_TIMEOUT) {// 视频完成/展示超时
            HashMap<String, Object> map = createBaseNewEvent(childConfig);
            map.put("jhsdk", "max");

            // int_video is added only for completions with adzUnionType 0, not for timeouts.
            if (eventType == 5) {
                if (childConfig.adzUnionType == 0) {
                    map.put("int_video", isIntToVideo(childConfig) ? 1 : 0);
                }
            }
            map.putAll(AdCommonParams.getInstance().getGameInfo());
            BaseActivityHelper.onNewEvent(AdEventType.dbtEventNames[eventType], map, new int[]{1, 4});

        } else if (eventType == 3) {//click 点击
            adsOnClickNewEvent(childConfig, creativeId, 0);
        }
    }

    /**
     * Reads only the cached config, so it sends nothing for ids that were never requested. The
     * event name is looked up by eventType in AdEventType.dbtEventNames.
     */
    public void adsOnNewEventError(String adIdVal, int eventType, int errorCode, String errorMsg, String flag) {
        AdConfig2 childConfig = getChildConfig(flag, adIdVal, false);
        if (childConfig == null) {
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("jhsdk", "max");
        map.put("adzErrorCode", errorCode);
        map.put("adzErrorMsg", errorMsg);
        map.putAll(AdCommonParams.getInstance().getGameInfo());
        BaseActivityHelper.onNewEvent(AdEventType.dbtEventNames[eventType], map, new int[]{1, 4});
    }

    /**
     * True only for adzUnionType 0 with code INTERSTITAL while AdsController has int-to-video
     * turned on. Such interstitials are reported under video event names and the VIDEO code.
     */
    private boolean isIntToVideo(AdConfig2 adConfig) {
        return adConfig.adzUnionType == 0 && AdsController.getInstance().isIntToVideo()
                && TextUtils.equals(adConfig.adzCode, "INTERSTITAL");
    }

    private void adsOnInsertCloseNewEvent(AdConfig2 childConfig) {
        // An interstitial shown as video reports a completion on close instead of insert_close.
        if (isIntToVideo(childConfig)) {
            log("isIntToVideo true adsOnInsertCloseNewEvent 不上报 insert_close 上报 dbt_ad_videoComplete");
            adsOnNewEvent(5, childConfig, "");
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        // 内插名称
        if (!TextUtils.isEmpty(AdsController.getInstance().mInterName)) {
            map.put("inter_name", AdsController.getInstance().mInterName);
        }
        // 难度模式
        int mDifficulty = AdCommonParams.getInstance().getModeDifficulty();
        if (mDifficulty != -1) {
            map.put("mode_difficulty", mDifficulty);
        }

        map.putAll(EventReporter.getInstance().getGameParam(childConfig.adzCode));
        StatisticUtils.onNewEvent(
                "insert_close",
                map,
                new int[]{1, 4});
    }

    /**
     * reClick is 0 for the first click after a show, sent from reportSever, and 1 for repeats,
     * sent from reportClickAd.
     */
    private void adsOnClickNewEvent(AdConfig2 childConfig, String creativeId, int reClick) {
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("jhsdk", "max");
        map.put("creative_id", creativeId);

        //reClick:0 去重之后的点击，1 未去重部分点击
        map.put("reClick", reClick);

        // int_video is 1 for interstitials shown as video and 0 for plain VIDEO codes in union
        // type 0; other configs omit it.
        if (isIntToVideo(childConfig) || (childConfig.adzUnionType == 0
                && TextUtils.equals(childConfig.adzCode, "VIDEO"))) {
            map.put("int_video", isIntToVideo(childConfig) ? 1 : 0);
        }
        log("dbt_ad_click creativeId: " + creativeId + " reClick（0 去重之后的点击，1 未去重部分点击）：" + reClick);

        //打点参数
        map.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));
        BaseActivityHelper.onNewEvent(AdEventType.dbtEventNames[3], map, new int[]{1, 4});
    }

    //插全屏展示事件上报
    private void adsOnInsertShowNewEvent(AdConfig2 childConfig, String creativeId) {
        // An interstitial shown as video is reported through the standard show event instead of
        // insert_show.
        if (isIntToVideo(childConfig)) {
            log("isIntToVideo true adsOnInsertShowNewEvent 不上报 insert_show 上报 dbt_ad_show");
            adsOnAdShowNewEvent(childConfig, creativeId);
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("creative_id", creativeId);

        // 难度模式
        int mDifficulty = AdCommonParams.getInstance().getModeDifficulty();
        if (mDifficulty != -1) {
            map.put("mode_difficulty", mDifficulty);
        }
        log("insert_show creativeId: " + creativeId);

        //插全屏 广告名称
        if (!TextUtils.isEmpty(AdsController.getInstance().mInterName)) {
            map.put("inter_name", AdsController.getInstance().mInterName);
        }

        //打点参数
        map.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));

        StatisticUtils.onNewEvent(
                "insert_show",
                map,
                new int[]{1, 4});
    }

    private void adsOnAdShowNewEvent(AdConfig2 childConfig, String creativeId) {
        HashMap<String, Object> map = createBaseNewEvent(childConfig);
        map.put("jhsdk", "max");
        map.put("creative_id", creativeId);
        if (childConfig.adzUnionType == 0) {
            map.put("int_video", isIntToVideo(childConfig) ? 1 : 0);
        }
        log("dbt_ad_show creativeId: " + creativeId);
        // adz_type is reported as the video type for interstitials shown as video; otherwise it
        // keeps the config's own type.
        map.put("adz_type", isIntToVideo(childConfig) ? AdConfigParser.ADS_TYPE_VIDEO : childConfig.adzType);
        //打点参数
        map.putAll(EventReporter.getInstance().getGameValueParam(childConfig.adzCode));
        StatisticUtils.onNewEvent(
                AdEventType.dbtEventNames[2],
                map,
                new int[]{1, 4});
    }

    /**
     * Shared fields for every named event. getNewEventAdzCode swaps the code to VIDEO for
     * interstitials shown as video.
     */
    private HashMap<String, Object> createBaseNewEvent(AdConfig2 childConfig) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appId", AdsController.getInstance().appId);
        map.put("adzId", childConfig.adzId);//广告id
        map.put("platId", childConfig.platformId);
        map.put("pplatid", childConfig.pPlatId);//父平台id
        map.put("adzCode", getNewEventAdzCode(childConfig));
        map.put("setId", childConfig.setId);//集合id
        map.put("flowGroupId", childConfig.flowGroupId);//配置组id
        map.put("rotaId", childConfig.rotaId);
        return map;
    }

    private String getNewEventAdzCode(@NonNull AdConfig2 childConfig) {
        if (isIntToVideo(childConfig)) {
            return "VIDEO";
        }
        return childConfig.adzCode;
    }

    /**
     * Appends upType, isSubPlat and pPlatId, read back from the map built by getReportMap, to the
     * common parameter string.
     */
    private String getReportParam(HashMap<String, Object> map) {
        String param = ServerReporter.getInstance().getParam(map);
        // 当前上报的事件类型
        param += "&upType=" + map.get("upType");
        // 当前渠道是否为子渠道
        param += "&isSubPlat=" + map.get("isSubPlat");
        // 当前渠道的父渠道id
        param += "&pPlatId=" + map.get("pPlatId");
        return param;
    }

    private AdConfig2 getChildConfig(String flag, String adIdVal,
                                     boolean isClearLocalCache) {
        // An empty id returns null, so every report for it stops early.
        if (TextUtils.isEmpty(adIdVal)) return null;
        AdConfig2 childConfig;
        //去除adIdval空格
        adIdVal = adIdVal.replaceAll(" ", "");
        // 重新查找子平台配置并写入本地缓存
        if (isClearLocalCache) {
            // Falls back to AdsController.maxChildConfigs when the flag-based lookup finds
            // nothing.
            childConfig = AdsController.getInstance().getChildConfig(flag, adIdVal);
            if (childConfig == null) {
                childConfig = AdsController.getInstance().maxChildConfigs.get(adIdVal);
            }
            // Stores even a null result, replacing any earlier config for this key.
            localChildConfig.put(flag + adIdVal, childConfig);
        } else {
            // 后续上报直接使用本地缓存的子配置
            childConfig = localChildConfig.get(flag + adIdVal);
        }
        return childConfig;
    }

    /**
     * Only the first click after a show goes through reportSever; repeats send just a click event
     * with reClick 1.
     */
    public void reportClickAd(String adIdVal, String creativeId, String flag) {
        if (!canReportClick) {
            //重复点击上报
            AdConfig2 childConfig = getChildConfig(flag, adIdVal, false);
            if (childConfig == null) return;
            adsOnClickNewEvent(childConfig, creativeId, 1);//重复点击
            return;
        }
        canReportClick = false;
        reportSever(adIdVal, 4, creativeId, flag);
    }

    public String getCreativeId(String adIdVal) {
        return creativeIdMap.get(adIdVal);
    }

    private void saveCreativeId(String adIdVal, String creative_id) {
        creativeIdMap.put(adIdVal, creative_id);
    }

    /**
     * Arms one click and one completion before reporting the show, then remembers the creative id.
     */
    public void reportShowAd(String adIdVal, String creative_id, String flag) {
        canReportClick = true;
        canReportVideoCompleted = true;
        reportSever(adIdVal, 3, creative_id, flag);
        saveCreativeId(adIdVal, creative_id);
    }

    /**
     * Sends error event type 7. Unlike reportRequestAdError, it does not check isAdReportEnabled.
     */
    public void reportShowAdAdError(String adIdVal, int error, String message, String flag) {
        //新的错误上报
        adsOnNewEventError(adIdVal, 7, error, message, flag);
    }

    public void reportPrice(String adIdVal, String showPrice, String flag) {
        reportSever(adIdVal, 22, showPrice, 1, flag);
    }

    /**
     * Only the first completion after each show is reported; later calls return until the next
     * show.
     */
    public void reportVideoCompleted(String adIdVal, String flag) {
        if (!canReportVideoCompleted) return;
        canReportVideoCompleted = false;
        reportSever(adIdVal, 16, flag);
    }

    public void reportVideoCompleted(String adIdVal, String creative_id, String flag) {
        if (!canReportVideoCompleted) return;
        canReportVideoCompleted = false;
        reportSever(adIdVal, 16, 0, null, 0, creative_id, flag);
    }


    /**
     * 保存bidding获胜价格、失败价格及失败平台，展示时随上报带上
     */

    public void saveBiddingPrice(String adIdVal, double winPrice, double losePrice, int losePlat) {
        // Prices are formatted with eight decimals in US locale, so 0.0123 becomes "0.01230000".
        // An empty id stores nothing, and a new save for the same id replaces the old one.
        if (!TextUtils.isEmpty(adIdVal)) {
            HashMap<String, String> winPrices = new HashMap<>(3);
            String winPriceStr = String.format(Locale.US, "%.8f", winPrice);
            String losePriceStr = String.format(Locale.US, "%.8f", losePrice);
            String losePlatStr = String.valueOf(losePlat);


            winPrices.put("winPrice", winPriceStr);
            winPrices.put("losePrice", losePriceStr);
            winPrices.put("losePlat", losePlatStr);
            childWinPriceMaps.put(adIdVal, winPrices);
        }
    }

    /**
     * Base fields for every server and event report. sdkVer is always 2.15 and isSubPlat is always
     * 3.
     */
    private HashMap<String, Object> getReportMap(AdConfig2 childConfig, int upType) {

        HashMap<String, Object> curMap = new HashMap<String, Object>();

        curMap.put("adzType", childConfig.adzType);
        curMap.put("platformId", childConfig.platformId);
        curMap.put("adzPlat", childConfig.adzPlat);
        curMap.put("adzId", childConfig.adzId);
        curMap.put("adIdVals", childConfig.virId);
        curMap.put("setId", childConfig.setId);
        curMap.put("flowGroupId", childConfig.flowGroupId);
        curMap.put("rotaId", childConfig.rotaId);
        curMap.put("adzReserved", childConfig.adzReserved);
        curMap.put("setReserved", childConfig.setReserved);
        curMap.put("flowGroupReserved", childConfig.flowGroupReserved);
        curMap.put("rotaReserved", childConfig.rotaReserved);

        curMap.put("sdkVer", 2.15);
        curMap.put("device_memory_size", AppUtil.getDevMemory());//打点 设备内存大小
        curMap.put("day_of_week", AppUtil.getDayOfWeek());//当前时间星期几
        curMap.put("life_first", AppUtil.isNewUser());//当天是否为新用户
        curMap.put("error_msg", ErrorMsgManager.getInstance().getErrorMsgJson());//错误eventlog

        curMap.put("upType", upType);
        curMap.put("isSubPlat", 3);
        curMap.put("pPlatId", childConfig.pPlatId);

        //api来源信息
        AppUtil.putApiSourceMessage(curMap);

        return curMap;
    }


    //播出超时回收事件
    private ShowTimeoutHandler mShowTimeoutHandler;

    /**
     * msg.what carries the ad code number from postShowTimeOut and is the key for looking up the
     * config in mDisplayingConfig.
     */
    class ShowTimeoutHandler extends Handler {

        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Entries are never removed here. A code with no entry yields null, which
            // notifyShowTimeout ignores.
            AdConfig2 childConfig = mDisplayingConfig.get(msg.what);
            notifyShowTimeout(childConfig);
        }

        private void notifyShowTimeout(AdConfig2 childConfig) {
            if (childConfig == null) {
                return;
            }
            // A timeout sends both the SHOW_TIMEOUT named event and the upType 24 report.
            adsOnNewEvent(AdEventType.SHOW_TIMEOUT, childConfig, "");
            reportShowTimeOut(childConfig);
        }
    }

    private void reportShowTimeOut(AdConfig2 childConfig) {
        // Timeout report type 24 carries only the base map fields.
        HashMap<String, Object> curMap = getReportMap(childConfig, 24);
        String param = getReportParam(curMap);
        // 上报sever
        ServerReporter.getInstance().reportSever(param);
        // 上报event
        EventReporter.getInstance().reportEventSever(curMap);
    }

    /**
     * 根据 flag 和 adIdVal 从缓存中获取 childConfig 广告信息
     * 取 showTimeOut，然后加入 mShowTimeoutHandler
     *
     * @param adIdVal
     * @param flag
     */
    public void postShowTimeOut(String adIdVal, String flag) {
        // 根据父平台 和 配置表id 获取子平台配置
        AdConfig2 childConfig = getChildConfig(flag, adIdVal, false);
        // Uses the cached config only, so ids that were never requested get no timeout.
        if (childConfig == null) {
            return;
        }

        //展示超时回收时间
        {
            int messageAdCode = AdsUtil2.getInstance().getAdzCodeNum(childConfig.adzCode);

            // Ad codes that map to 0 or below get no timeout.
            if (messageAdCode <= 0) return;

            if (mShowTimeoutHandler == null) return;

            // The config is stored under the ad code, replacing any earlier one for that code,
            // before the message is queued.
            mDisplayingConfig.put(messageAdCode, childConfig);
            // The delay comes from AdsUtil2 applied to the config's showTimeOut. A show report for
            // the same code removes the message before it fires.
            mShowTimeoutHandler.sendEmptyMessageDelayed(messageAdCode, AdsUtil2.getInstance().getShowOutTime(childConfig.showTimeOut));
        }

    }

    public void removeShowTimeOut(int adzCode) {
        //展示超时回收时间
        {
            // Removes every pending message whose what equals this ad code.
            if (mShowTimeoutHandler != null) {
                mShowTimeoutHandler.removeMessages(adzCode);
            }
        }

    }

    /**
     * Uses the same reduction as isApiAdsPlat for ids above 10000, then matches two parent ids:
     * 64201 becomes 642, which matches.
     */
    private boolean isUnityPlat(int platformId) {
        if (platformId > 10000) {
            platformId = platformId / 100;
        }
        switch (platformId) {
            case 642:
            case 244:
                return true;
            default:
                return false;
        }
    }

}

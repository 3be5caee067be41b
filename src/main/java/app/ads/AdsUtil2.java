/*
 * Decides whether each kind of ad (splash, interstitial, video, native and several banner types)
 * may be shown or requested now, and does small price and config conversions. One lazily created
 * shared instance keeps the timestamp of the last close of each ad kind, and a map records the
 * last request result for each request key. Each canShow method first applies the common config
 * gates in canConfigLimit, then compares elapsed seconds since the relevant close timestamps with
 * server-configured intervals. Callers must call the matching set...Close method and pause() to
 * update those timestamps. The request throttle works the same way: recordAdReqInterReceiveMessage
 * writes "time_failCount" entries and canReqInterAd reads them.
 */
package app.ads;

import app.device.PriceFormatter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.utils.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import ads.AdsController;
import ad.config.AdBase;
import ad.config.AdPriceLimit;
import ad.config.BannerConfig;
import ad.config.InterstitialConfig;
import app.ads3.AdzPlatformRegistry;
import app.channel.ConfigPreferences;

import static ads.config.AdConfigParser.ADS_TYPE_BANNER;
import static ads.config.AdConfigParser.ADS_TYPE_INTERS;
import static ads.config.AdConfigParser.ADS_TYPE_NATIVE;
import static ads.config.AdConfigParser.ADS_TYPE_SPLASH;
import static ads.config.AdConfigParser.ADS_TYPE_VIDEO;

public class AdsUtil2 {
    private static final String TAG = "AdsUtil  ";
    public static AdsUtil2 instance;

    private static final String PLAY_SHOW_INTERSTITIAL = "time";
    private static final String GAME_TIME_INTER_TYPE = "1";

    private static final int MIN_SHOW_OUT_TIME = 2;
    private static final int MAX_SHOW_OUT_TIME = 10;

    /**
     * All close timestamps are epoch milliseconds and start at 0. Before the first close, the
     * elapsed time is the whole clock value, so that interval check always passes.
     */
    private long mInterCloseTime = 0;//插屏全局 采取服务器时间间隔
    private long mGamePlayInterCloseTime = 0;//game_play插屏专用 采取服务器时间间隔
    /**
     * Set by pause(). canShowSplash measures the hot-splash interval from this moment.
     */
    private long mPlayInterPauseTime = 0; //热开屏专用
    private long mVideoCloseTime = 0; //普通视频
    private long mInsertVideoCloseTime = 0;
    private long mCustomVideoCloseTime = 0;
    private long mNativeCloseTime = 0;
    private long mCollaspBannerCloseTime = 0; //折叠banner时间
    private long mBanner3CloseTime = 0;

    // 记录 key(平台id_广告位类型_广告位id) value 广告请求返回结果时间_连续请求失败次数
    private final ConcurrentHashMap<String, String> reqInterMessages = new ConcurrentHashMap<>();

    private static void log(String log) {
        AdsLogger.LogDByDebug(TAG + log);
    }

    /**
     * Double-checked lazy creation under the class lock, so concurrent first callers share a
     * single instance.
     */
    public static AdsUtil2 getInstance() {
        if (instance == null) {
            synchronized (AdsUtil2.class) {
                if (instance == null) {
                    instance = new AdsUtil2();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the margin in dp from online config. Values outside 0..30 become 0, and non-zero
     * values are converted to pixels for the current app. For example, "12" gives 12dp in px and
     * "40" gives 0.
     */
    public static int getAdmobBannerBottomMargin() {
        int bottomMargin = 0;
        String margin = BaseActivityHelper.getOnlineConfigParams("admob_banner_bottom_margin");
        bottomMargin = PriceFormatter.toInt(margin, 0);
        if (bottomMargin < 0 || bottomMargin > 30) {
            bottomMargin = 0;
        }
        if (bottomMargin != 0) {
            return CommonUtil.dip2px(UserAppHelper.curApp(), bottomMargin);
        }
        return bottomMargin;
    }

    /**
     * A configured value of 50 gives 0.5. Values of 0, negative or above 100 keep the default 1. A
     * value of exactly 100 returns 100 itself, not 1.0.
     */
    public static double getAdmobBannerScale() {
        double result = 1;
        int value = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("admob_banner_scale"), 0);
        if (value == 100) {
            result = value;
        } else if (value > 0 && value <= 100) {
            result = value / 100.0;
        }
        return result;
    }

    /**
     * Lower-cases the ad unit name and returns the mapped id of the first registry key found as a
     * substring. Returns "" when no key matches. When several keys match, the result depends on
     * the key set's iteration order.
     */
    public static String getAdzPlatByName(String adzName) {
        String platform = "";
        String adz = adzName.toLowerCase();
        for (String platName : AdzPlatformRegistry.adNetworkIds.keySet()) {
            if (adz.contains(platName)) {
                platform = AdzPlatformRegistry.adNetworkIds.get(platName);
                break;
            }
        }
        return platform;
    }

    /**
     * Maps known ad code strings to fixed numbers. Any other code, including a case mismatch,
     * gives -1.
     */
    public int getAdzCodeNum(String adzCode) {
        int adNum = -1;
        switch (adzCode) {
            case "SPLASH2":
                adNum = 14;
                break;
            case "INTERSTITAL":
                adNum = 6;
                break;
            case "INTERSTITAL5":
                adNum = 10;
                break;
            case "VIDEO":
                adNum = 1;
                break;
            case "VIDEO3":
                adNum = 3;
                break;
        }
        return adNum;
    }

    public void pause() {
        mPlayInterPauseTime = System.currentTimeMillis();
    }

    public void resume() {

    }

    /**
     * 更新广告请求结果消息
     *
     * @param key 平台id_广告位类型_广告位id
     * @param isReceiveSuccess 广告请求结果
     * @param configReqInterTime 间隔时间 秒（小于等于0时不需要拦截）
     */
    public void recordAdReqInterReceiveMessage(@NonNull String key, boolean isReceiveSuccess, int configReqInterTime) {
        // A non-positive interval disables throttling for this key, so any stale record is dropped
        // instead of updated.
        if (configReqInterTime <= 0) {
            reqInterMessages.remove(key);
            return;
        }
        String reqInterMessage = reqInterMessages.get(key);
        String value;
        // A missing or malformed entry starts a new record: a failure counts as 1 and a success as
        // 0.
        if (TextUtils.isEmpty(reqInterMessage) || reqInterMessage.split("_").length < 2) {
            value = System.currentTimeMillis() + "_" + (isReceiveSuccess ? 0 : 1);
        } else {
            String[] split = reqInterMessage.split("_");
            // A success resets the streak to 0, and a failure adds one to the stored count. For
            // example, "…_2" followed by a failure becomes "now_3".
            int reqFailNum = isReceiveSuccess ? 0 : PriceFormatter.toInt(split[1], 0) + 1;
            //失败次数 = isReceiveSuccess ? 0 : 解析失败次数 + 1
            value = System.currentTimeMillis() + "_" + reqFailNum;
        }
        reqInterMessages.put(key, value);
        log("recordAdReqInterReceiveMessage (返回结果时间_连续请求失败次数)：reqInterMessage " + value);
    }

    /**
     * 服务器配置请求间隔时部分值的特殊处理
     * 配置小于等于 0 可以直接请求
     * 配置为 999 当前key都不请求
     * 配置为 99 使用动态间隔(首次/未请求失败过时直接请求)，视频以及插屏基数 60 秒，其他 30 秒
     * 除了 0 999 99 外配置的值则按照配置的间隔处理
     * @param platId (平台id)
     * @param adzType (广告位类型)
     * @param placementId 广告位id
     * @param configReqInterTime 配置的间隔时间 秒
     * @return 是否可以请求
     */
    public boolean canReqInterAd(int platId, int adzType, String placementId, int configReqInterTime) {
        // Builds the same key format that callers pass to recordAdReqInterReceiveMessage, so the
        // two methods meet on one map entry.
        String key = platId + "_" + adzType + "_" + placementId;
        return canReqInterAd(key, configReqInterTime, adzType);
    }

    private boolean canReqInterAd(@NonNull String key, int configReqInterTime, int adzType) {
        // Special values are checked before the map: 0 or less always allows and clears the
        // record, and 999 always blocks without looking at history.
        if (configReqInterTime <= 0) {
            reqInterMessages.remove(key);
            return true;
        } else if (configReqInterTime == 999) {
            log("canReqInterAd configReqInterTime 999 不请求 key(平台id_广告位类型_广告位id) " + key);
            return false;
        }
        // key 平台id_广告位类型_广告位id
        String reqInterMessage = reqInterMessages.get(key);
        long lastAdReceiveTime = 0;
        int requestFailedNum = 0;
        // Without a well-formed record, both lastAdReceiveTime and requestFailedNum stay 0, and
        // the next check allows the request.
        if (!TextUtils.isEmpty(reqInterMessage) && reqInterMessage.split("_").length >= 2) {
            String[] split = reqInterMessage.split("_");
            lastAdReceiveTime = PriceFormatter.toLong(split[0], 0L);
            requestFailedNum = PriceFormatter.toInt(split[1], 0);
        }
        // 属于动态配置且未进行请求错误/未进行请求 直接请求
        boolean isDynamicConfig = configReqInterTime == 99;
        // A request is allowed right away if no result was ever recorded, or if the dynamic mode
        // (99) has seen no failure since the last success.
        if (lastAdReceiveTime == 0 || (isDynamicConfig && requestFailedNum == 0)) {
            log("canReqInterAd 可以直接请求（首次/配置为99但未请求失败过） configReqInterTime " + configReqInterTime + " key(平台id_广告位类型_广告位id)  " +
                    key + "lastAdReceiveTime " + lastAdReceiveTime + " reqInterMessage(返回结果时间_连续请求失败次数) " + reqInterMessage);
            return true;
        }

        // In dynamic mode the wait grows with the failure streak. For video or interstitial it is
        // 1 failure → 60 s and 2 → 120 s. For other types it is 30 s and 60 s. From 3 failures on,
        // the wait is 1800 s.
        if (isDynamicConfig) {
            // 视频/插屏 基数60秒，其他30秒
            int baseTime = (adzType == ADS_TYPE_VIDEO || adzType == ADS_TYPE_INTERS) ? 60 : 30;
            // 最大间隔时间默认30分钟
            int maxIntervalTime = 30 * 60;
            // 连续失败不超过2次时间隔为 baseTime秒*失败次数，否则取最大间隔
            int time = requestFailedNum <= 2 ? baseTime * requestFailedNum : maxIntervalTime;
            configReqInterTime = time;
            log("canReqInterAd 配置特殊时间 99 间隔时间更改 configReqInterTime " + configReqInterTime + " key(平台id_广告位类型_广告位id)  " +
                    key + " reqInterMessage(返回结果时间_连续请求失败次数) " + reqInterMessage);
        }

        // 上次请求到当前时间已经超出间隔时间可以再次请求
        boolean canReqInterAd = System.currentTimeMillis() - lastAdReceiveTime > configReqInterTime * 1000;
        log("canReqInterAd " + canReqInterAd + " key(平台id_广告位类型_广告位id) " + key + " configReqInterTime " + configReqInterTime + " reqInterMessage(返回结果时间_连续请求失败次数) " + reqInterMessage);
        return canReqInterAd;
    }

    /**
     * 真实价格计算
     */
    public double getAdRealPrice(double price, int coef) {
        // Removes coef percent from the price. For example, price 2.0 with coef 20 gives 1.6. A
        // coef outside 1..99 leaves the price unchanged. getReceiveBidPrice applies the inverse.
        if (coef > 0 && coef < 100) {
            return price * (1.0 - (coef / 100.0));
        }
        return price;
    }

    /**
     * Clamps seconds to 2..10 and returns milliseconds. For example, 1 → 2000, 5 → 5000 and 15 →
     * 10000.
     */
    public int getShowOutTime(int time) {
        if (MIN_SHOW_OUT_TIME > time) {
            time = MIN_SHOW_OUT_TIME;
        } else if (time > MAX_SHOW_OUT_TIME) {
            time = MAX_SHOW_OUT_TIME;
        }
        return time * 1000;
    }

    public void setIntersClose(String placementKey, String interType) {
        // Interstitial type "1" or placement "time" counts as a game-play interstitial with its
        // own timestamp. All other interstitials update the global interstitial time.
        if (GAME_TIME_INTER_TYPE.equals(interType) || PLAY_SHOW_INTERSTITIAL.equals(placementKey)) {
            mGamePlayInterCloseTime = System.currentTimeMillis();
        } else {
            mInterCloseTime = System.currentTimeMillis();
        }
    }

    public void setNativeClose() {
        mNativeCloseTime = System.currentTimeMillis();
    }

    public void setVideoClose() {
        mVideoCloseTime = System.currentTimeMillis();
    }

    public void setInsertVideoClose() {
        mInsertVideoCloseTime = System.currentTimeMillis();
    }

    public void setCustomVideoClose() {
        mCustomVideoCloseTime = System.currentTimeMillis();
    }

    public void setCollaspBannerClose() {
        mCollaspBannerCloseTime = System.currentTimeMillis();
    }

    public void setBanner3Close() {
        mBanner3CloseTime = System.currentTimeMillis();
    }

    public boolean canShowSplash(String adPlaceId) {
        // Placement "home" selects the hot splash config (1); anything else uses the cold splash
        // config (0). The cold splash is gated only by the common config limits.
        int adtype = TextUtils.equals(adPlaceId, "home") ? 1 : 0;
        //1. 基础配置
        AdBase config = AdsController.getInstance().getSplashConfig(ADS_TYPE_SPLASH, adtype);
        if (!canConfigLimit(config)) {
            return false;
        }

        //2.其他限制
        if (adtype == 0) {
            return true;
        }

        // A hot splash also has to wait out the normal interstitial interval since the last normal
        // interstitial closed.
        int interSeconds = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int interSpaceTime = getInterSpaceTime();
        AdsLogger.LogDByDebug(String.format(Locale.ENGLISH, "热开屏的间隔时间：%d,服务器配置时间:%d", interSeconds, interSpaceTime));
        if (interSeconds < interSpaceTime) {
            return false;
        }

        int spacetime = getHotSplashSpaceTime();
        log("canShowSplash spacetime : " + spacetime);
        // A hot splash interval of 0 skips the pause check. Otherwise the app must have been
        // paused for at least that many seconds.
        if (spacetime == 0) {
            return true;
        }

        int playInterval = (int) ((System.currentTimeMillis() - mPlayInterPauseTime) / 1000);
        log("canShowSplash playInterval : " + playInterval);

        return playInterval >= spacetime;
    }

    /**
     * The regular video uses video config 0. Its gap since the last regular video close must reach
     * that config's spaceTime, and a missing config gives 0, which means no wait.
     */
    public boolean canShowVideo(Context activity) {
        AdBase config = AdsController.getInstance().getVideoConfig(ADS_TYPE_VIDEO, 0);
        if (!canConfigLimit(config)) {
            return false;
        }

        int normalVideoSeconds = (int) ((System.currentTimeMillis() - mVideoCloseTime) / 1000);
        int videoSpaceTime = (int) getVideoConfigSpace(ADS_TYPE_VIDEO, 0);

        if (normalVideoSeconds >= videoSpaceTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares seconds since the last native close with getNativeSpaceTime, which resolves the
     * interval from the native config, then local prefs, then online config.
     */
    public boolean canShowNative(Context context) {
        AdBase config = AdsController.getInstance().getConfig(ADS_TYPE_NATIVE);
        if (!canConfigLimit(config)) {
            return false;
        }

        int nativeSeconds = (int) ((System.currentTimeMillis() - mNativeCloseTime) / 1000);

        int nativeSpace = getNativeSpaceTime();
        AdsLogger.LogDByDebug(String.format(Locale.ENGLISH, "信息流的间隔时间：%d,服务器配置时间:%d", nativeSeconds, nativeSpace));
        if (nativeSeconds >= nativeSpace) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses banner config 1. Besides its own interval since the last collapsible banner close, it
     * must also be interOtherItst seconds past both the normal and the game-play interstitial
     * close times.
     */
    public boolean canShowCollaspBanner() {
        BannerConfig config = AdsController.getInstance().getBannerConfig(ADS_TYPE_BANNER, 1);
        if (config == null) {
            return false;
        }

        if (!canConfigLimit(config)) {
            return false;
        }

        int tiemSecond = (int) ((System.currentTimeMillis() - mCollaspBannerCloseTime) / 1000);
        int tiemSpace = (int) config.spaceTime;
        int tiemSecond2 = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int tiemSecond3 = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
        int tiemSpace2 = (int) config.interOtherItst;
        int tiemSpace3 = (int) config.interOtherItst;
        AdsLogger.LogDByDebug(String.format(Locale.ENGLISH, "折叠banner/折叠banner的间隔时间：%d,服务器配置时间:%d", tiemSecond, tiemSpace));
        AdsLogger.LogDByDebug(String.format(Locale.ENGLISH, "插屏/折叠banner的间隔时间：%d,服务器配置时间:%d", tiemSecond2, tiemSpace2));
        AdsLogger.LogDByDebug(String.format(Locale.ENGLISH, "游戏play插屏/折叠banner的间隔时间：%d,服务器配置时间:%d", tiemSecond3, tiemSpace3));
        return tiemSecond >= tiemSpace && tiemSecond2 >= tiemSpace2 && tiemSecond3 >= tiemSpace3;
    }

    /**
     * Common gate for every ad kind. delayTime and dayDelayTime are in minutes and are compared
     * with seconds of live time and today's play time. A null config makes both delays 0.
     */
    private boolean canConfigLimit(AdBase config) {
        float delayTime = 0;
        float delayDayTime = 0;
        if (config != null) {
            delayTime = (float) config.delayTime;
            delayDayTime = (float) config.dayDelayTime;
        }

        //1.延迟时间
        if (isShowDelay(delayTime)) {
            return false;
        }

        //2.当天游玩延迟时间
        if (isShowDayDelay(delayDayTime)) {
            return false;
        }

        //3.单天次数
        if (!NumCountManager.getInstance().canBaseConfigReqMaxNum(config)) {
            log(config.adzCode + " 受限不展示 ");
            return false;
        }

        return true;
    }

    /**
     * Inserted video uses video config 1 and its own close timestamp. The logic is otherwise the
     * same as canShowVideo.
     */
    public boolean canShowInsertVideo(Context activity) {
        AdBase config = AdsController.getInstance().getVideoConfig(ADS_TYPE_VIDEO, 1);
        if (!canConfigLimit(config)) {
            return false;
        }
        int tiemSecond = (int) ((System.currentTimeMillis() - mInsertVideoCloseTime) / 1000);
        int tiemSpace = (int) getVideoConfigSpace(ADS_TYPE_VIDEO, 1);
        if (tiemSecond >= tiemSpace) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Custom video uses video config 2 and its own close timestamp. The logic is otherwise the
     * same as canShowVideo.
     */
    public boolean canShowCustomVideo(Context activity) {
        AdBase config = AdsController.getInstance().getVideoConfig(ADS_TYPE_VIDEO, 2);
        if (!canConfigLimit(config)) {
            return false;
        }

        int tiemSecond = (int) ((System.currentTimeMillis() - mCustomVideoCloseTime) / 1000);
        int tiemSpace = (int) getVideoConfigSpace(ADS_TYPE_VIDEO, 2);
        AdsLogger.LogDByDebug(String.format(Locale.ENGLISH, "自定义视频的间隔时间：%d,服务器配置时间:%d", tiemSecond, tiemSpace));
        if (tiemSecond >= tiemSpace) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * isGamePlayNum 为 "1" 时按游戏中插屏判断，否则按普通插屏判断
     */
    public boolean canShowIntertitial(Context activity, String placement, String isGamePlayNum) {
        // Any interstitial first needs video_inter_space_time seconds (30 if not set) since both
        // the regular and the custom video closed. Inserted video is not part of this check.
        int normalVideoSeconds = (int) ((System.currentTimeMillis() - mVideoCloseTime) / 1000);

        int customVideoSeconds = (int) ((System.currentTimeMillis() - mCustomVideoCloseTime) / 1000);

        int videoSpaceTime = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(), "video_inter_space_time"), 30);
        AdsLogger.LogDByDebug(String.format(Locale.ENGLISH, "视频关闭/插屏展示的间隔时间：%d,服务器配置时间:%d", normalVideoSeconds, videoSpaceTime));
        AdsLogger.LogDByDebug(String.format(Locale.ENGLISH, "自定义视频关闭/插屏展示的间隔时间：%d,服务器配置时间:%d", customVideoSeconds, videoSpaceTime));
        if (normalVideoSeconds < videoSpaceTime || customVideoSeconds < videoSpaceTime) {
            return false;
        }

        //以下都是对插屏的判断
        if (GAME_TIME_INTER_TYPE.equals(isGamePlayNum)) {
            return canGamePlayInterShow();
        }

        return canInterShow();
    }


    /**
     * @return true:符合需要展示的插屏要求
     */
    private boolean canGamePlayInterShow() {

        // Game-play interstitials use interstitial config 3. They must wait that config's
        // interOtherItst since the last normal interstitial, and its spaceTime since the last
        // game-play interstitial.
        AdBase config = AdsController.getInstance().getIntersConfig(ADS_TYPE_INTERS, 3);
        if (!canConfigLimit(config)) {
            return false;
        }

        int interSeconds = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int interSpaceTime = getPlayInterOtherTime(3);
        int playIntervalSeconds = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
        int interConfigSpace = (int) getInterConfigSpace(ADS_TYPE_INTERS, 3);
        AdsLogger.LogDByDebug(String.format(Locale.ENGLISH, "canGamePlayInterShow 插屏展示间隔：%d，服务器配置时间:%d", interSeconds, interSpaceTime));
        AdsLogger.LogDByDebug(String.format(Locale.ENGLISH, "canGamePlayInterShow 展示间隔时间：%d,服务器配置时间:%d", playIntervalSeconds, interConfigSpace));
        if (interSeconds < interSpaceTime) {
            return false;
        }
        return playIntervalSeconds >= interConfigSpace;
    }

    /**
     * @return true:普通插屏符合展示要求
     */
    private boolean canInterShow() {

        // Normal interstitials use interstitial config 0 plus the daily play-time gate. They wait
        // their own interval since the last normal close, and config 0's interOtherItst since the
        // last game-play close.
        AdBase config = AdsController.getInstance().getIntersConfig(ADS_TYPE_INTERS, 0);
        if (!canConfigLimit(config)) {
            return false;
        }

        if (!canShowDelayInter()) {
            return false;
        }

        int interSeconds = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int interSpaceTime = getInterSpaceTime();
        int playIntervalSeconds = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
        int playInterOtherTime = getPlayInterOtherTime(0);
        AdsLogger.LogDByDebug(String.format(Locale.ENGLISH, "canInterShow 展示间隔时间：%d，服务器配置时间:%d", interSeconds, interSpaceTime));
        AdsLogger.LogDByDebug(String.format(Locale.ENGLISH, "canInterShow 插屏展示间隔：%d,服务器配置时间:%d", playIntervalSeconds, playInterOtherTime));
        if (interSeconds < interSpaceTime) {
            return false;
        }
        return playIntervalSeconds >= playInterOtherTime;
    }

    /**
     * 控制当日游玩时长超过配置值后 才显示插屏
     */
    private boolean canShowDelayInter() {
        // The comparison is strict, so a play time exactly equal to the configured delay still
        // blocks. With the default delay of 0, at least one second of saved play time is needed.
        int delayTime = ConfigPreferences.getAdsInt("InterstititalDelayTime", 0);
        int playtime = NumCountManager.getInstance().getSavePlayTime();//当前保存当天总时间
        AdsLogger.LogDByDebug(" day playtime : " + playtime + "  InterstititalDelayTime : " + delayTime);
        if (playtime > delayTime) {
            return true;
        }

        return false;
    }

    /**
     * Banner3 uses banner config 2 and has the most gates: its own interval, interOtherItst after
     * both interstitial kinds, banShowInterTime after the collapsible banner, and finally every
     * normal interstitial rule through canInterShow.
     */
    public boolean canShowBanner3() {
        BannerConfig config = AdsController.getInstance().getBannerConfig(ADS_TYPE_BANNER, 2);
        if (config == null) {
            return false;
        }
        if (!canConfigLimit(config)) {
            return false;
        }
        int tiemSecond = (int) ((System.currentTimeMillis() - mBanner3CloseTime) / 1000);
        int tiemSpace = (int) config.spaceTime;
        int tiemSecond2 = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int tiemSecond4 = (int) ((System.currentTimeMillis() - mGamePlayInterCloseTime) / 1000);
        int tiemSpace2 = (int) config.interOtherItst;
        int tiemSpace4 = (int) config.interOtherItst;
        int tiemSpace3 = (int) config.banShowInterTime;
        int tiemSecond3 = (int) ((System.currentTimeMillis() - mCollaspBannerCloseTime) / 1000);
        AdsLogger.LogDByDebug(String.format(Locale.ENGLISH, "banner3/banner3的间隔时间：%d,服务器配置时间:%d", tiemSecond, tiemSpace));
        AdsLogger.LogDByDebug(String.format(Locale.ENGLISH, "插屏/banner3的间隔时间：%d,服务器配置时间:%d", tiemSecond2, tiemSpace2));
        AdsLogger.LogDByDebug(String.format(Locale.ENGLISH, "游戏play插屏/banner3的间隔时间：%d,服务器配置时间:%d", tiemSecond4, tiemSpace4));
        AdsLogger.LogDByDebug(String.format(Locale.ENGLISH, "banner2/banner3的间隔时间：%d,服务器配置时间:%d", tiemSecond3, tiemSpace3));

        return tiemSecond >= tiemSpace && tiemSecond2 >= tiemSpace2 && tiemSecond4 >= tiemSpace4
                && tiemSecond3 >= tiemSpace3 && canInterShow();
    }

    /**
     * The normal banner has no interval; only a missing config or the common config limits block
     * it.
     */
    public boolean canShowNormalBanner() {
        BannerConfig config = AdsController.getInstance().getBannerConfig(ADS_TYPE_BANNER, 0);
        if (config == null) {
            return false;
        }
        if (!canConfigLimit(config)) {
            return false;
        }
        return true;
    }

    private boolean isShowDelay(float delayTime) {
        int livetime = 0;
        try {
            // If the stored live time cannot be parsed, livetime stays 0. Any positive delay then
            // reports the ad as still delayed.
            livetime = Integer.parseInt(OnlineTimeAgent.instance().getLiveTimeSp());
        } catch (Exception e) {
            AdsLogger.LogDByDebug(" e : " + e.getMessage());
        }

        // delayTime is in minutes. For example, 1.5 minutes blocks until live time reaches 90
        // seconds.
        if (livetime < (delayTime * 60)) {
            return true;
        }

        return false;
    }

    private boolean isShowDayDelay(float delayTime) {
        // Same minutes-to-seconds comparison as isShowDelay, but against today's saved play time
        // instead of live time.
        int playTime = NumCountManager.getInstance().getSavePlayTime();
        if (playTime < (delayTime * 60)) {
            return true;
        }

        return false;
    }

    /**
     * 最普通的配置
     */
    private double getConfigSpace(int adNumType) {
        AdBase config = AdsController.getInstance().getConfig(adNumType);
        if (config == null) {
            return 0;
        }
        return config.spaceTime;
    }

    /**
     * 插屏配置
     */
    private double getInterConfigSpace(int adtype, int adNum) {
        InterstitialConfig config = AdsController.getInstance().getIntersConfig(adtype, adNum);
        if (config == null) {
            return 0;
        }
        return config.spaceTime;
    }

    /**
     * 开屏配置
     */
    private double getSplashConfigSpace(int adtype, int adNum) {
        AdBase config = AdsController.getInstance().getSplashConfig(adtype, adNum);
        if (config == null) {
            return 0;
        }

        return config.spaceTime;
    }

    private double getVideoConfigSpace(int adtype, int adNum) {
        AdBase config = AdsController.getInstance().getVideoConfig(adtype, adNum);
        if (config == null) {
            return 0;
        }
        return config.spaceTime;
    }

    /**
     * Fallback order: native config spaceTime if non-zero, else online "native_time", using the
     * local NativeIntervalTime preference (default 0) as the parser fallback.
     */
    private int getNativeSpaceTime() {
        int spacetime = (int) getConfigSpace(ADS_TYPE_NATIVE);

        if (spacetime != 0) {
            return spacetime;
        }

        int nativeSpacetime = ConfigPreferences.getAdsInt("NativeIntervalTime", 0);

        return PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(), "native_time"), nativeSpacetime);
    }

    /**
     * Online "chapin_time_v2" wins when it parses. Otherwise the local InterstititalIntervalTime
     * preference applies, which defaults to 30 seconds.
     */
    private int getOnlineInterTime() {
        int interTime = ConfigPreferences.getAdsInt("InterstititalIntervalTime", 30);
        return PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(), "chapin_time_v2"), interTime);
    }

    /**
     * 普通插屏间隔
     */
    private int getInterSpaceTime() {
        // A non-zero spaceTime on interstitial config 0 overrides the online interval. A casted
        // value below 1 second counts as 0 and falls back.
        int spacetime = (int) getInterConfigSpace(ADS_TYPE_INTERS, 0);
        if (spacetime != 0) {
            return spacetime;
        }
        return getOnlineInterTime();
    }

    /**
     * 热开屏间隔
     */
    private int getHotSplashSpaceTime() {
        // The hot splash reads splash config 1 and shares the interstitial online fallback when
        // that config has no spacing.
        int spacetime = (int) getSplashConfigSpace(ADS_TYPE_SPLASH, 1);
        log("getHotSplashSpaceTime spacetime : " + spacetime);
        if (spacetime != 0) {
            return spacetime;
        }
        return getOnlineInterTime();
    }

    //插屏配置的 interOtherItst，未配置时取本地默认值
    private int getPlayInterOtherTime(int type) {
        // A missing config or a zero interOtherItst falls back to the local OtherShowIntersTime
        // preference, which defaults to 30 seconds.
        InterstitialConfig config = AdsController.getInstance().getIntersConfig(ADS_TYPE_INTERS, type);
        int time = 0;
        if (config != null) {
            time = (int) config.interOtherItst;
        }
        if (time != 0) {
            return time;
        }

        return ConfigPreferences.getAdsInt("OtherShowIntersTime", 30);
    }

    public double getReceiveBidPrice(double adBid, int bannerOpt) {
        // Inverse of getAdRealPrice: divides by the kept share. For example, 1.6 with bannerOpt 20
        // gives 2.0. Values outside 1..99 leave the bid unchanged.
        if (bannerOpt > 0 && bannerOpt < 100) {
            return adBid / (1.0 - (bannerOpt / 100.0));
        } else {
            return adBid;
        }
    }

    /**
     * @return 价格未达到最高价且不在无效价格列表中时为 true
     */
    public static boolean canReportPurchase(double price, String adVerId, HashMap<String, AdPriceLimit> maxPriceLimitMap) {
        // An ad version with no limit entry is always reportable. A max of 0 or less disables the
        // ceiling.
        AdPriceLimit priceLimit = maxPriceLimitMap.get(adVerId);
        if (priceLimit != null) {
            double max = priceLimit.getMaxPrice();
            if (max > 0 && price >= max) {
                return false;
            }
            List<String> invalid = priceLimit.getInvalidPrice();
            // Invalid prices are matched by the double's string form. For example, 2.0 is looked
            // up as "2.0", so a list entry "2" does not match it.
            if (invalid != null && invalid.contains(price + "")) {
                return false;
            }
        }
        return true;
    }
}

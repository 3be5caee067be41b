/*
 * Feature flags and numeric settings, read mostly from AdManager.getOnlineConfig with the app's
 * main activity. The value is parsed and kept in a static field on the first call, so it stays
 * fixed for the rest of the process. A value that does not parse keeps the default set before
 * parsing. A later group of switches and numbers is read through onlineSwitch and onlineInt on
 * every call without caching. Several methods just delegate to AdManager or return fixed true or
 * false values. Because the cached getters call getMainAct(), the main activity must be available
 * on first use.
 */
package app.zalrador;

import android.app.Activity;
import android.text.TextUtils;

import com.weltaria.app.base.AppBaseApp;
import com.common.common.utils.DevicesUtils;

import app.bridge.AdManager;
import app.channel.ConfigPreferences;

/**
 * Feature flag 统一管理
 */
public class FeatureFlags {

    // ===== 配置缓存 =====
    private static Integer gameAdIntervalMs = null;

    /**
     * Keeps the raw "count;time" text; getColorRewardGuide splits and parses it again on each
     * call.
     */
    private static String colorRewardGuide = null;

    /**
     * Each cache field below is null until its getter first runs; after that the stored value is
     * returned without asking the online config again.
     */
    private static Integer rewardDjCount = null;

    private static String unlockAdDiamond = null;

    private static Integer videoDiamondNum = null;

    // ===== 功能开关缓存 =====
    private static Boolean isRemoveAdsEnabled = null;

    private static Boolean storeTopAdBarEnabled = null;

    private static Boolean recordMp4Enabled = null;

    private static Boolean progRewardEnabled = null;

    private static Boolean homePayBarEnabled = null;

    private static Boolean bDataEnabled = null;

    private static Integer touchRange = null;

    private static Integer startGameInt = null;

    private static String fbHomePageUrl = null;

    /**
     * A separate cache from ConfigHolder.colorAdIntervalMs; the two are not linked by this code.
     */
    private static Integer colorAdIntervalMs = null;

    private static Boolean autoDjEnabled = null;

    private static Boolean colorInterAdEnabled = null;

    /**
     * Public and set only by checkCountryAllowed, and only ever to true; it stays null until a
     * non-blocked country is seen.
     */
    public static Boolean regionAllowed = null;

    private static Boolean oldUserBackRewardEnabled = null;

    public static int getGameAdIntervalMs() {
        if (gameAdIntervalMs == null) {
            String default_value = "30000";
            // The field is preset to 30000 before parsing, so a non-numeric online value keeps
            // 30000 and is never asked for again.
            gameAdIntervalMs = 30000;
            String adInterval = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "AdIntervalForGameAD", default_value + "");
            try {
                gameAdIntervalMs = Integer.parseInt(adInterval);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return gameAdIntervalMs;
    }

    /**
     * This returns {count, time}. Online text "80;0.7" gives {80, 0.7}, but "80" alone has no
     * second part, so the index error is caught and {150, 0.5} is returned. An empty value also
     * gives {150, 0.5}, which differs from the "50;0.5" config default.
     */
    public static float[] getColorRewardGuide() {
        if (colorRewardGuide == null) {
            String raw = "50;0.5";
            colorRewardGuide = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "ColorInProgRewardGuige", raw);
        }
        if (!TextUtils.isEmpty(colorRewardGuide)) {
            String[] parts = colorRewardGuide.split(";");
            try {
                float count = Float.parseFloat(parts[0]);
                float time = Float.parseFloat(parts[1]);
                return new float[]{count, time};
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new float[]{150, 0.5f};
    }

    public static boolean isSupportedDevice() {
        return AdManager.isOldUser();
    }

    // 始终返回 true；仅在非 us/jp/kr 地区时记录 regionAllowed
    public static boolean checkCountryAllowed() {
        String countryCode = DevicesUtils.getLocaleCountry(AppBaseApp.cur().getMainAct());
        // equalsIgnoreCase makes "US" and "us" match alike. A null country code matches none of
        // the three and counts as not blocked.
        boolean blocked = "us".equalsIgnoreCase(countryCode)
                || "jp".equalsIgnoreCase(countryCode)
                || "kr".equalsIgnoreCase(countryCode);
        if (!blocked) {
            // The assignment sets regionAllowed and returns true in one step. For the three listed
            // codes, regionAllowed keeps whatever value it already had.
            return regionAllowed = true;
        }
        return true;
    }

    public static boolean isNotSupportedDevice() {
        return !isSupportedDevice();
    }

    // ===== 检查是否允许获取 B 数据 =====
    public static boolean isBDataEnabled() {
        if (FeatureFlags.bDataEnabled == null) {
            String bData = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "isGetBData", "0");
            // Only the exact text "1" enables it, so "true" or " 1" reads as off; the answer is
            // cached after the first call.
            FeatureFlags.bDataEnabled = "1".equals(bData);
        }
        return FeatureFlags.bDataEnabled;
    }

    public static boolean isNotBlockedByConfig() {
        // This is true exactly when AdManager.isVideoAllowed() is false; isProgRewardEnabled uses
        // it to return early.
        return !AdManager.isVideoAllowed();
    }

    // ===== 免广告支付入口是否启用 =====
    public static boolean isRemoveAdsEnabled() {
        // The local preference is checked on every call and before the cache. A 0 there turns the
        // entry off even when a cached online value is true, and the online value is read only
        // while the preference is non-zero.
        int isRemoveADSFlag = ConfigPreferences.getAdsInt("openPayRemoveAD", 1);
        if (isRemoveADSFlag == 0) {
            return false;
        }
        if (FeatureFlags.isRemoveAdsEnabled == null) {
            FeatureFlags.isRemoveAdsEnabled = false;
            String openPayRemoveAD = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "OpenRemoveADS", "1");
            if ("1".equals(openPayRemoveAD)) {
                FeatureFlags.isRemoveAdsEnabled = true;
            } else {
                FeatureFlags.isRemoveAdsEnabled = false;
            }
        }
        return FeatureFlags.isRemoveAdsEnabled;
    }

    /**
     * The default is 2, and a value that does not parse also leaves 2.
     */
    public static int getRewardDjCount() {
        if (FeatureFlags.rewardDjCount == null) {
            String default_value = "2";
            FeatureFlags.rewardDjCount = 2;
            String adInterval = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "rewardDJCount",
                    default_value + "");
            try {
                FeatureFlags.rewardDjCount = Integer.parseInt(adInterval);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return FeatureFlags.rewardDjCount;
    }

    public static boolean isStartGameEnabled() {
        if (FeatureFlags.startGameInt == null) {
            FeatureFlags.startGameInt = 0;
            // The default 0 is passed as the text "0", so only an online value of exactly 1
            // enables the start-game ad.
            String start_game_int = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "start_game_int", FeatureFlags.startGameInt + "");
            try {
                FeatureFlags.startGameInt = Integer.parseInt(start_game_int);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return FeatureFlags.startGameInt == 1;
    }

    public static boolean isAutoDjEnabled() {
        if (FeatureFlags.autoDjEnabled == null) {
            String openAutoDJ = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "OpenAutoDJ", "1");
            FeatureFlags.autoDjEnabled = "1".equals(openAutoDJ);
        }
        return FeatureFlags.autoDjEnabled;
    }

    public static boolean isStoreTopAdBarEnabled() {
        if (FeatureFlags.storeTopAdBarEnabled == null) {
            String isShowStoreTopAdBar = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "isShowStoreTopAdBar", "1");
            FeatureFlags.storeTopAdBarEnabled = "1".equals(isShowStoreTopAdBar);
        }
        return FeatureFlags.storeTopAdBarEnabled;
    }

    public static boolean canShowAd() {
        // Delegates to an AdManager device check and casts the main activity to Activity for it.
        return AdManager.isXiaomiDevice((Activity) AppBaseApp.cur().getMainAct());
    }

    public static int getColorAdIntervalMs() {
        if (FeatureFlags.colorAdIntervalMs == null) {
            String default_value = "4000";
            // The default is 4000 ms. A value of -1 or lower makes isColorInterAdEnabled report
            // false.
            FeatureFlags.colorAdIntervalMs = 4000;
            String adInterval = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "ColorIntervalForGameAD", default_value + "");
            try {
                FeatureFlags.colorAdIntervalMs = Integer.parseInt(adInterval);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return FeatureFlags.colorAdIntervalMs;
    }

    public static int getTouchRange() {
        if (FeatureFlags.touchRange == null) {
            String default_value = "25";
            // The default is 25, and a value that does not parse also leaves 25.
            FeatureFlags.touchRange = 25;
            String adInterval = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "touchRange", default_value + "");
            try {
                FeatureFlags.touchRange = Integer.parseInt(adInterval);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return FeatureFlags.touchRange;
    }

    public static int getVideoDiamondNum() {
        if (FeatureFlags.videoDiamondNum == null) {
            String default_value = "50";
            FeatureFlags.videoDiamondNum = 50;
            // The default reward is 50 diamonds, and a value that does not parse leaves 50.
            String reward_diamond = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "see_video_diam_num", default_value + "");
            try {
                FeatureFlags.videoDiamondNum = Integer.parseInt(reward_diamond);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return FeatureFlags.videoDiamondNum;
    }

    public static boolean isVipUser() {
        return false;
    }

    public static boolean isColorInterAdEnabled() {
        if (FeatureFlags.colorInterAdEnabled == null) {
            // Both conditions are needed: the local preference must be 1 and the colour ad
            // interval must be above -1. For example, a preference of 1 with an online interval of
            // -1 gives false. The result is cached, so later preference changes have no effect in
            // this process.
            boolean isOpenGameInterAd = ConfigPreferences.getAdsInt("isOpenGameInterAdForColorIN", 0) == 1;
            if (isOpenGameInterAd) {
                FeatureFlags.colorInterAdEnabled = true;
                int colorAdIntervalMs = getColorAdIntervalMs();
                if (colorAdIntervalMs <= -1) {
                    FeatureFlags.colorInterAdEnabled = false;
                }
            } else {
                FeatureFlags.colorInterAdEnabled = false;
            }
        }
        return FeatureFlags.colorInterAdEnabled;
    }

    public static boolean isGuestUser() {
        return false;
    }

    public static String getUnlockAdDiamond() {
        if (FeatureFlags.unlockAdDiamond == null) {
            // The value is kept as text and never parsed here, so whatever the online config holds
            // is returned unchecked.
            FeatureFlags.unlockAdDiamond = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "UnlockAd2Diam", "75");
        }
        return FeatureFlags.unlockAdDiamond;
    }

    public static boolean isOldUserBackRewardEnabled() {
        if (FeatureFlags.oldUserBackRewardEnabled == null) {
            String isOpenOldUserBackReward = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "isOpenOldUserBackReward", "1");
            FeatureFlags.oldUserBackRewardEnabled = "1".equals(isOpenOldUserBackReward);
        }
        return FeatureFlags.oldUserBackRewardEnabled;
    }

    public static boolean isHomePayBarEnabled() {
        if (FeatureFlags.homePayBarEnabled == null) {
            String openHomePayBar = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "OpenHomePayBar", "1");
            FeatureFlags.homePayBarEnabled = "1".equals(openHomePayBar);
        }
        return FeatureFlags.homePayBarEnabled;
    }

    public static boolean allowVideoRecord() {
        return true;
    }

    public static boolean isRepeatUser() {
        // This is true from the third launch on, since launchCount must exceed 2.
        return ConfigHolder.launchCount > 2;
    }

    public static boolean allowBannerAd() {
        return true;
    }

    public static boolean allowPurchase() {
        return true;
    }

    public static boolean isNetworkRestricted() {
        // Returns AdManager.isPaySupported() unchanged.
        return AdManager.isPaySupported();
    }

    public static boolean allowInterstitialAd() {
        return true;
    }

    public static boolean isTrialExpired() {
        return false;
    }

    public static boolean allowAdClick() {
        return true;
    }

    public static boolean allowRewardAd() {
        return true;
    }

    public static String getFbHomePageUrl() {
        if (FeatureFlags.fbHomePageUrl == null) {
            // The preset value also serves as the online default. The next line overwrites the
            // same static field, unqualified, with the online result.
            FeatureFlags.fbHomePageUrl = "https://www.facebook.com/profile.php?id=0";
            fbHomePageUrl = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "FBHomePageUrl", FeatureFlags.fbHomePageUrl);
        }
        return FeatureFlags.fbHomePageUrl;
    }

    public static boolean allowBackgroundAd() {
        return true;
    }

    public static boolean allowLocalSave() {
        return true;
    }

    public static boolean allowNotification() {
        return true;
    }

    public static boolean isTrialMode() {
        return false;
    }

    public static boolean isDebugEnabled() {
        return false;
    }

    public static boolean allowShare() {
        return true;
    }

    public static boolean allowFeedback() {
        return true;
    }

    /**
     * 检查是否启用进度奖励开关
     */
    public static boolean isProgRewardEnabled() {
        // When that check holds, this returns false without reading or caching the online value,
        // so the cache fills only on a call where the check fails.
        if (isNotBlockedByConfig()) {
            return false;
        }
        if (FeatureFlags.progRewardEnabled == null) {
            String openProgReward = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "OpenProgReward", "1");
            FeatureFlags.progRewardEnabled = "1".equals(openProgReward);
        }
        return FeatureFlags.progRewardEnabled;
    }

    public static boolean isForceUpdate() {
        return false;
    }

    public static boolean allowGameStart() {
        return true;
    }

    public static boolean isRecordMp4Enabled() {
        if (recordMp4Enabled == null) {
            String openRecordMp4 = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), "OpenRecordMp4", "1");
            recordMp4Enabled = "1".equals(openRecordMp4);
        }
        return recordMp4Enabled;
    }

    public static boolean isMaintenanceMode() {
        return false;
    }

    // ===== 在线开关 (online switches read on each call: "1" is on) =====

    /**
     * Reads an online switch; any value other than "1" is off, and the default applies while the
     * online config has no value for the key.
     */
    static boolean onlineSwitch(String key, String def) {
        // Uses AppBaseApp.cur() and not the main activity, and stores nothing, so a changed online
        // value is seen on the very next call.
        return "1".equals(AdManager.getOnlineConfig(AppBaseApp.cur(), key, def));
    }

    static int onlineInt(String key, int def) {
        try {
            // The value is trimmed, so " 40 " parses as 40. Text that does not parse, or a null
            // value that makes trim throw, returns def.
            return Integer.parseInt(AdManager.getOnlineConfig(AppBaseApp.cur(), key, String.valueOf(def)).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean allowRemapAlert() {
        // Off unless the online value is "1". Each switch below follows the same pattern with its
        // own key and default.
        return onlineSwitch("isOpenRemapAlert", "0");
    }

    public static boolean hasHotTab() {
        return onlineSwitch("isOpenHotTab", "1");
    }

    public static boolean isAchievementEnabled() {
        return onlineSwitch("isOpenAchievement", "1");
    }

    public static boolean isActiveEnabled() {
        return onlineSwitch("isOpenActive", "1");
    }

    public static boolean isAdsHidden() {
        return onlineSwitch("isHideAds", "0");
    }

    public static boolean isAutoPlayOn() {
        return onlineSwitch("isOpenAutoPlay", "0");
    }

    public static boolean isAutoStartEnabled() {
        return onlineSwitch("isOpenAutoStart", "0");
    }

    public static boolean isAutoToolEnabled() {
        return onlineSwitch("isOpenAutoTool", "1");
    }

    public static boolean isDefaultOutlineFirst() {
        return onlineSwitch("isDefaultOutlineFirst", "0");
    }

    public static boolean isDiamondEnabled() {
        return onlineSwitch("isOpenDiamond", "1");
    }

    public static boolean isDiamondStoreEnabled() {
        return onlineSwitch("isOpenDiamondStore", "1");
    }

    public static boolean isDiamondTabDefault() {
        return onlineSwitch("isDiamondTabDefault", "0");
    }

    public static boolean isDiamondUnlockEnabled() {
        return onlineSwitch("isOpenDiamondUnlock", "1");
    }

    public static boolean isEnabled() {
        // Reads the key "isOpenWidget", which is on by default.
        return onlineSwitch("isOpenWidget", "1");
    }

    public static boolean isExploreEnabled() {
        return onlineSwitch("isOpenExplore", "1");
    }

    public static boolean isFlameEnabled() {
        return onlineSwitch("isOpenFlame", "1");
    }

    public static boolean isGemShopEnabled() {
        return onlineSwitch("isOpenGemShop", "1");
    }

    public static boolean isGroupEnabled() {
        return onlineSwitch("isOpenGroup", "1");
    }

    public static boolean isLongClickEnabled() {
        return onlineSwitch("isOpenLongClick", "1");
    }

    public static boolean isNewFinishFlow() {
        return onlineSwitch("isNewFinishFlow", "1");
    }

    public static boolean isPathWaitEnabled() {
        return onlineSwitch("isOpenPathWait", "0");
    }

    public static boolean isPricingEnabled() {
        return onlineSwitch("isOpenPricing", "1");
    }

    public static boolean isRemoveWatermarkEnabled() {
        return onlineSwitch("isOpenRemoveWatermark", "1");
    }

    public static boolean isSaveAdEnabled() {
        return onlineSwitch("isOpenSaveAd", "1");
    }

    public static boolean isSettingEnabled() {
        return onlineSwitch("isOpenSetting", "1");
    }

    public static boolean isSourceGuideEnabled() {
        return onlineSwitch("isOpenSourceGuide", "1");
    }

    public static boolean isStepDiyEnabled() {
        return onlineSwitch("isOpenStepDiy", "1");
    }

    public static boolean isTaskEnabled() {
        return onlineSwitch("isOpenTask", "1");
    }

    public static boolean isTaskUnlockEnabled() {
        return onlineSwitch("isOpenTaskUnlock", "1");
    }

    public static boolean isTopDiamondEnabled() {
        return onlineSwitch("isOpenTopDiamond", "1");
    }

    public static boolean isVideoSaveEnabled() {
        return onlineSwitch("isOpenVideoSave", "1");
    }

    public static boolean isWatermarkVideoEnabled() {
        return onlineSwitch("isOpenWatermarkVideo", "1");
    }

    public static boolean pinDefaultGroup() {
        return onlineSwitch("isPinDefaultGroup", "0");
    }

    public static boolean showFbTab() {
        return onlineSwitch("isShowFbTab", "0");
    }

    public static boolean showRateDialog() {
        return onlineSwitch("isShowRateDialog", "1");
    }

    /** Detail level of the effects: the effect renderer runs above 2 (online "effectLevel"). */
    public static int level = 3;

    public static int getAdDisplayCount() {
        // The default is 3, read again on each call.
        return onlineInt("adDisplayCount", 3);
    }

    public static int getTopDiamondCount() {
        // The default is 50 diamonds, read again on each call.
        return onlineInt("topDiamondCount", 50);
    }

    /** The price of an unlock in diamonds, as text. */
    public static String getUnlockPrice() {
        // The parsed number is turned back into text. Online "35" gives "35", and a value that
        // does not parse gives "20".
        return String.valueOf(onlineInt("unlockPrice", 20));
    }

    public static String getFacebookUrl() {
        // Shares getFbHomePageUrl's cached value, so both always return the same text.
        return getFbHomePageUrl();
    }

    /**
     * The loading progress rates [start, end] as fractions, online "loadingRates" as "0.3,0.9";
     * a value that does not parse gives the default.
     */
    public static float[] getRates() {
        String value = AdManager.getOnlineConfig(AppBaseApp.cur(), "loadingRates", "0.3,0.9");
        try {
            String[] parts = value.split(",");
            // Each part is trimmed, so "0.2, 0.8" gives {0.2, 0.8}. A single value throws on the
            // missing second part and falls back, and any parts after the second are ignored.
            return new float[]{Float.parseFloat(parts[0].trim()), Float.parseFloat(parts[1].trim())};
        } catch (Exception e) {
            return new float[]{0.3f, 0.9f};
        }
    }
}

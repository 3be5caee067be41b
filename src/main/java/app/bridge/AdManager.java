/*
 * Gathers the static entry points the game layer calls: ad display and readiness checks, purchases
 * and subscriptions, sharing, review prompts, policy pages, online config, channel data and event
 * reporting. Most methods forward straight to SDK helpers and log their inputs and results through
 * Logger2. Asynchronous results come back through callbacks parked in ObjectStore under fixed keys
 * (afterVideo, the three order keys, getSubscriptionResultCallBack). The code that reads them must
 * use the same names, and each new request stores its callback under the same key. trackUiOpen,
 * trackViewClick and logSimpleEvent build their parameter maps and all report through trackEvent.
 */
package app.bridge;

import app.daltalor.EventTracker;
import app.device.AbTestHelper;
import app.device.AppConfigHolder;
import app.device.ChannelChecker;
import app.device.UnionIdUtils;

import app.callback2.RewardCallback;
import app.callback2.ShowCallback;
import app.channel.ConfigPreferences;
import app.core.ObjectStore;
import app.zalrador.FeatureFlags;
import privacy.ConfigGate;
import privacy.PrivacyHelper;
import app.provider.bridge.ShareBridge;
import app.util2.Logger2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.MarketUtils;
import com.common.game.GameActHelper;
import com.safedk.android.utils.Logger;

import network.TaskManagerHelper;

import java.util.HashMap;

public class AdManager {

    /**
     * Returns the app key held by UnionIdUtils as the server domain value and does no lookup of
     * its own.
     */
    public static String getServerDomain() {
        return UnionIdUtils.getInstance().getUmengAppKey();
    }

    /** 按 key 获取游戏 CDN 域名。 */
    public static String getGameCdnDomain(String key) {
        Logger2.log("Xorpnogardpy", "getGameCDNDomainStatic---key:" + key);
        // TaskManagerHelper does the domain lookup; the key is logged before it and the result
        // after it.
        String host = TaskManagerHelper.getInstance().getDomain(key);
        Logger2.log("Xorpnogardpy", "getGameCDNDomainStatic---result:" + host);
        return host;
    }

    /** 返回应显示 share 按钮的配置值。 */
    public static boolean isShowShareEnabled() {
        // True is passed as the default for the ShowShare ads setting.
        return ConfigPreferences.getAdsBoolean("ShowShare", true);
    }

    /** 设置渠道 id。 */
    public static void setChannelId(int id) {
        Logger2.logDebug("setChannelId:" + id);
        AppConfigHolder.getInstance().setChannelId(id);
    }

    /** 分享给定标题与链接。 */
    public static void openExternalUrl(Context context, String title, String url) {
        // Shares through ShareBridge with the fixed type 0, an empty second string and a
        // one-element array that holds an empty string.
        ShareBridge.shareApp(0, "", title, url, new String[]{""});
    }

    /** 移除广告。 */
    public static void removeAds() {
        GameActHelper.setRemoveAdsStatic();
    }

    /** 分享本应用的 Google Play 链接。 */
    public static void rateApp(Context context, String title) {
        // Builds the store details URL with id set to this app's package name and shares it
        // through openExternalUrl with the given title.
        openExternalUrl(context, title, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    /**
     * 显示 rewarded video 广告，并登记 afterVideo 回调。
     */
    public static void showRewardVideo(Activity activity, int type, ShowCallback callback) {
        GameActHelper.showVideoStatic(type);
        // The callback is parked under afterVideo after the video request starts; clearVideo
        // removes it.
        ObjectStore.getInstance().put("afterVideo", callback);
    }

    public static void hideBanner() {
        GameActHelper.hideBannerStatic();
    }

    /**
     * 视频是否可显示。
     */
    public static boolean isVideoAllowed() {
        return AdsManagerHelper.getInstance().isAllowShowVideo();
    }

    /** 是否小米包或小米渠道。 */
    public static boolean isXiaomiDevice(Activity activity) {
        // Either test is enough: a package name ending in .xm, or a region channel that matches
        // the checked name in any letter case.
        if (activity.getPackageName().endsWith(".xm")) return true;
        return "xiaomi".equalsIgnoreCase(AppConfigHolder.getInstance().getChannelWithRegion());
    }

    /**
     * 记录视图点击事件。
     */
    public static void trackViewClick(String screenName, String viewName) {
        // The view_click event carries the screen under ui_name and the view under click.
        HashMap<String, Object> params = newEventParams();
        params.put("ui_name", screenName);
        params.put("click", viewName);
        trackEvent("view_click", params);
    }

    public static int getAppVersion() {
        try {
            Context ctx = UserApp.curApp();
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Any failure, such as the package not being found, yields 0.
            return 0;
        }
    }

    private static HashMap<String, Object> newEventParams() {
        return new HashMap<>();
    }

    /** 显示 interstitial 广告。 */
    public static boolean showInterstitialAd(String placement) {
        // A null or empty placement becomes an empty string; the first argument is always "1".
        GameActHelper.showInterstitialStatic("1", TextUtils.isEmpty(placement) ? "" : placement);
        // Returns true whatever the ad helper did, so the result does not show whether an ad
        // appeared.
        return true;
    }

    /** Privacy policy。 */
    public static void openPrivacyPolicy(Activity activity) {
        ConfigGate.gotoPrivacyPolicyStatic(activity);
    }

    /** 用户反馈。 */
    public static void showFeedback(Activity activity) {
        BaseActivityHelper.showFeedback(activity);
    }

    /** 检查 video 广告是否可播放。 */
    public static void checkVideoReady(RewardCallback callback) {
        // Reports a three-level state: 0 when video is not allowed, 1 when it is allowed but not
        // ready, 2 when it is allowed and ready.
        if (isVideoAllowed()) {
            if (GameActHelper.isVideoReadyStatic()) {
                callback.onIndex(2);
            } else {
                callback.onIndex(1);
            }
        } else {
            callback.onIndex(0);
        }
    }

    /**
     * 显示 banner 广告；margin 未使用。
     */
    public static void showBanner(int type, boolean needOfMargin, int margin) {
        GameActHelper.showBannerStatic(type, needOfMargin);
    }

    /** 上报带时长的事件。 */
    public static void trackEventDuration(Context context, String eventName, String paramName, int duration) {
        Logger2.log("onOldEventDuration", "eventId:" + eventName + " label:" + paramName + " du:" + duration);
        // The fourth argument is fixed at 1, and the duration goes last.
        EventTracker.reportDuration(context, eventName, paramName, 1, duration);
    }

    /** 如果支持应用内购买返回 true。 */
    public static boolean isPaySupported() {
        return PayManagerTemplate.getInstance().isSupportPayStatic();
    }
    /** 获取 CDN 域名供游戏网络使用。 */
    public static String getRegionCdnDomain() {
        // Because isDomestic always returns true, this looks up the cdn-xjp key; cdn-hz is reached
        // only if isDomestic returns false.
        return getGameCdnDomain(isDomestic() ? "cdn-xjp" : "cdn-hz");
    }

    /**
     * Fixed to true; getRegionCdnDomain and promptReview branch on it.
     */
    public static boolean isDomestic() {
        return true;
    }

    /** 是否为 hidden 版本（APPVER_TYPE 含 HIDDEN_COMMENT0）。 */
    public static boolean isHiddenVersion(Context context) {
        String v = Logger2.getMetaData(context, "APPVER_TYPE");
        // A missing or empty APPVER_TYPE meta-data value counts as not hidden.
        return !TextUtils.isEmpty(v) && v.contains("HIDDEN_COMMENT0");
    }

    /** 调用支付模块的 restoreProductStatic。 */
    public static String restoreProduct(String productId) {
        return PayManagerTemplate.restoreProductStatic(productId);
    }

    /** 开始内购流程；callback 会复用三个订单回调槽位。 */
    public static void startOrder(String productId, PayCallback callback) {
        PayManagerTemplate.newOrderInfoByGameStatic(productId, "vip订阅");
        // One PayCallback covers order start, platform success and failure, so the same object is
        // stored under all three order keys.
        ObjectStore.getInstance().put("startNewOrderCallback", callback);
        ObjectStore.getInstance().put("platSucceedCallback", callback);
        ObjectStore.getInstance().put("payFailedCallback", callback);
    }

    /** 查询当前订阅状态。 */
    public static void querySubscription(String sku, PurchaseCallback callback) {
        // The second argument is an empty string; the result arrives through the callback stored
        // under getSubscriptionResultCallBack.
        PayManagerTemplate.getSubscriptionResultStatic(sku, "");
        ObjectStore.getInstance().put("getSubscriptionResultCallBack", callback);
    }

    /** 通知支付模块购买成功。 */
    public static void onBuySuccess(String productId) {
        PayManagerTemplate.buySuccessCallBackFormUserStatic(productId);
    }

    public static boolean isPrivacyAccepted() {
        return PrivacyHelper.isPrivacyAccepted();
    }

    /**
     * 读取在线配置参数，为空时返回默认值。
     */
    public static String getOnlineConfig(Context context, String key, String defVal) {
        String v = BaseActivityHelper.getOnlineConfigParams(key);
        Logger2.logDebug("getOnlineConfigParams key:" + key + " result:" + v);
        // Null or empty config values fall back to defVal; for example, getCountBase gets "10".
        if (TextUtils.isEmpty(v)) return defVal;
        return v;
    }

    /** 上报事件。 */
    public static void trackEvent(String eventName, HashMap<String, Object> params) {
        // params is logged with toString before it is reported, so it must not be null.
        Logger2.log("event", "eventId:" + eventName + " params:" + params.toString());
        EventTracker.newEventWithAttr(eventName, params);
    }

    /** Terms of Service。 */
    public static void openTermsOfService(Activity activity) {
        ConfigGate.gotoTermsServiceStatic(activity);
    }

    /**
     * 在 UI 线程请求应用内评分。
     */
    public static void requestInAppReview(Activity activity) {
        // runOnUiThread runs the review at once when already on the UI thread and queues it there
        // otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameActHelper.inAppReviewStatic();
            }
        });
    }

    /**
     * 提示应用评分。
     */
    public static void promptReview(Activity activity) {
        // With isDomestic fixed to true, non-VIP users get the in-app review and VIP users are
        // sent to the store details page.
        if (isDomestic() && !FeatureFlags.isVipUser()) {
            requestInAppReview(activity);
        } else {
            openAppDetails(activity);
        }
    }

    /**
     * 上报 UI 打开事件。
     */
    public static void trackUiOpen(String screenName) {
        // Uses the same ui_name key as trackViewClick, reported as ui_open.
        HashMap<String, Object> params = newEventParams();
        params.put("ui_name", screenName);
        trackEvent("ui_open", params);
    }

    /**
     * 是否旧用户。
     */
    public static boolean isOldUser() {
        // A user counts as old when ChannelChecker says the installed version is not the current
        // one; the negated value is logged.
        boolean isCurrent = ChannelChecker.getInstance().isInstalledVersionCurrent(UserApp.curApp());
        Logger2.logDebug("isOldUser:" + !isCurrent);
        return !isCurrent;
    }

    /**
     * 打开本应用的应用市场详情页。
     */
    public static void openAppDetails(Activity context) {
        MarketUtils.openMarketIntent(context, context.getPackageName(), getChannel(), false);
    }

    public static void showPayDialog(Activity context) {
        PrivacyHelper.showDialog(context, 1, "", null);
    }

    /** 返回原始渠道名。 */
    public static String getChannel() {
        String result = AppConfigHolder.getInstance().getChannel();
        Logger2.logDebug("getChannel:" + result);
        return result;
    }

    /**
     * 插屏广告是否可显示。
     */
    public static boolean isInterstitialReady() {
        // Ready only when the no-interstitial flag is off and the helper reports an interstitial
        // loaded.
        return !GameActHelper.isNoInterstitial() && GameActHelper.interstitialIsReadyStatic();
    }

    /**
     * 若为老用户则把 channel 设为 -1。
     */
    public static void initChannelIfOld() {
        // Only old users change channel; other users keep whatever channel id was set.
        if (isOldUser()) {
            setChannelId(-1);
        }
    }

    /**
     * 上报事件。
     */
    public static void trackOldEvent(Context context, String eventName, String param) {
        Logger2.log("onOldEvent", "eventId:" + eventName + " label:" + param);
        EventTracker.reportEvent(context,eventName, param );

    }

    /**
     * 小米设备上打开 MIUI 权限编辑器，失败时退回应用详情设置页。
     */
    public static void openPermissionSettings(Activity context) {
        trackUiOpen("privacySettings_page");
        // The check uses Build.MANUFACTURER, not the package and channel test in isXiaomiDevice;
        // on other manufacturers only the ui_open event is sent and nothing opens.
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            try {
                Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");
                i.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                i.putExtra("extra_pkgname", context.getPackageName());
                safedkStartActivity(context, i);
            } catch (Exception e) {
                // Starting an activity that does not exist throws, so each catch moves on to the
                // next editor class and finally to the standard app details settings screen.
                try {
                    Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    i.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    i.putExtra("extra_pkgname", context.getPackageName());
                    safedkStartActivity(context, i);
                } catch (Exception e2) {
                    Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    i.setData(Uri.fromParts("package", context.getPackageName(), (String) null));
                    safedkStartActivity(context, i);
                }
            }
        }
    }

    /** 记录 SafeDK 日志后启动 Activity；intent 为 null 时不做任何事。 */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        // The log line is written before the null check, so it appears even when nothing starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
    /** Base of the displayed play counts, from the online config "countBase" (10 when unset or not a number). */
    public static int getCountBase() {
        String value = getOnlineConfig(UserApp.curApp(), "countBase", "10");
        try {
            // Whitespace is trimmed before parsing, so " 25 " gives 25; a value like "abc" throws
            // and 10 is returned.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 10;
        }
    }

    /** Today's date as a number, e.g. 20261214, so that two days compare by value. */
    public static int getToday() {
        // The yyyyMMdd pattern in a fixed locale gives a zero-padded eight-digit number, with
        // year, month and day in falling significance, so numeric order matches date order.
        return Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ENGLISH).format(new java.util.Date()));
    }

    /** Whether ads may still be shown: false once the player bought ad removal. */
    public static boolean canShowAd() {
        return !AdsManagerHelper.getInstance().isOpenRemoveAds();
    }

    /** Reports an event that has no parameters. */
    public static void logSimpleEvent(String eventName) {
        trackEvent(eventName, newEventParams());
    }

    /** Shows the full-screen (dialog) ad of the given scene unless ads are removed; force shows it without the readiness check. */
    public static void showDialogAd(int type, boolean force, int delayMs) {
        // Removed ads block even forced calls; without force, isInterstitialReady must also pass.
        if (!canShowAd() || (!force && !isInterstitialReady())) {
            return;
        }
        final String placement = "dialog_" + type;
        // Posting to the main looper runs the ad on the UI thread from any calling thread, with
        // placement dialog_3 for type 3; negative delays are clamped to 0.
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitialAd(placement);
            }
        }, Math.max(0, delayMs));
    }

    /** Forgets the pending rewarded-video callback registered by showRewardVideo. */
    public static void clearVideo() {
        ObjectStore.getInstance().remove("afterVideo");
    }
    /** The device id the game SDK registered (stored as DBT_ID), empty before registration. */
    public static String getDbtId() {
        return UnionIdUtils.getId(UserApp.curApp());
    }
}

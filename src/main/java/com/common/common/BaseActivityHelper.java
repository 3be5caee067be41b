package com.common.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.daltalor.EventTracker;
import app.daltalor.FirebaseAnalyticsHelper;
import app.daltalor.StatisticEventTracker;
import app.device.AbTestHelper;
import app.device.ChannelChecker;
import app.device.PriceFormatter;
import app.onlineconfig.OnlineConfigManager;
import app.onlineconfig.OnlineParamManager;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.MarketUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.route.feedback.FeedBackProvider;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import router.Router;

/**
 * 框架对游戏与各模块的静态入口：在线参数、统计事件、启动信息、屏幕与分享。
 * GameActHelper 继承它，把同名的游戏调用转到这里。
 */
public class BaseActivityHelper {

    private static final String TAG = "COM-BaseActivityHelper";

    // ---------------- 在线参数 ----------------

    public static String getOnlineConfigParams(String key) {
        return OnlineConfigManager.getConfigValue(key);
    }

    public static String getOnlineConfigParams(Context context, String key) {
        return getOnlineConfigParams(key);
    }

    /** 没有该参数时给出默认值 */
    public static String getOnlineConfigParams(String key, int defaultValue) {
        String value = getOnlineConfigParams(key);
        return TextUtils.isEmpty(value) ? String.valueOf(defaultValue) : value;
    }

    /** 先取本版本的参数（key_版本名），没有再取通用的 */
    public static String getOnlineConfigParamsByAppVer(String key) {
        String value = getOnlineConfigParams(key + "_" + UserAppHelper.getVersionName(UserAppHelper.curApp()));
        return TextUtils.isEmpty(value) ? getOnlineConfigParams(key) : value;
    }

    public static void updateOnlineConfig(Context context) {
        OnlineParamManager.init(context);
        OnlineConfigManager.getInstance().start();
    }

    public static boolean isAdsABTest() {
        return PriceFormatter.toInt(getOnlineConfigParams("AdsABTest"), 0) == 1;
    }

    public static String getAdzConfigAppId() {
        return CommonUtil.getAdzConfigAppId();
    }

    public static String getBackupUrlStatic(String url) {
        String backupHost = getOnlineConfigParams("backup_host");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(backupHost)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        return uri.buildUpon().encodedAuthority(backupHost).build().toString();
    }

    // ---------------- 统计 ----------------

    public static void onEvent(String eventId) {
        EventTracker.reportEventSimple(eventId);
    }

    public static void onEvent(String eventId, String label) {
        EventTracker.reportEvent(UserAppHelper.curApp(), eventId, label);
    }

    public static void onEvent(String eventId, int value) {
        EventTracker.reportEventCount(UserAppHelper.curApp(), eventId, value);
    }

    public static void onEvent(Context context, String eventId, String label, int value) {
        EventTracker.reportEventWithCount(context, eventId, label, value);
    }

    public static void onEventDuration(String eventId, String label, long durationMs) {
        EventTracker.reportDuration(UserAppHelper.curApp(), eventId, label, 0, (int) durationMs);
    }

    public static void onEventDuration(String eventId, int durationMs) {
        EventTracker.reportTimedEvent(UserAppHelper.curApp(), eventId, durationMs);
    }

    /** 同一事件与标签只上报一次（n 次以内） */
    public static void onEventOnlyOnce(String eventId, String label, int n) {
        String key = "event_once_" + eventId + "_" + label;
        int count = SharedPreferencesUtil.getInstance().getInt(key, 0);
        if (count < n) {
            SharedPreferencesUtil.getInstance().setInt(key, count + 1);
            onEvent(eventId, label);
        }
    }

    public static void onEventOnlyOnce(String eventId, String label) {
        onEventOnlyOnce(eventId, label, 1);
    }

    public static void onNewEvent(String eventId) {
        onNewEvent(eventId, new HashMap<String, Object>());
    }

    public static void onNewEvent(String eventId, int[] platforms) {
        onNewEvent(eventId, new HashMap<String, Object>(), platforms);
    }

    public static void onNewEvent(String eventId, Map<String, ?> params) {
        EventTracker.newEvent(eventId, new HashMap<String, Object>(params), false);
    }

    public static void onNewEvent(String eventId, Map<String, ?> params, int[] platforms) {
        EventTracker.newEvent(eventId, new HashMap<String, Object>(params), false, platforms);
    }

    /** 参数为 JSON 对象串 */
    public static void onNewEvent(String eventId, String jsonParams) {
        onNewEvent(eventId, jsonToMap(jsonParams));
    }

    public static void onNewEventOnlyOnce(String eventId) {
        onNewEventOnlyOnce(eventId, "");
    }

    public static void onNewEventOnlyOnce(String eventId, String jsonParams) {
        String key = "new_event_once_" + eventId;
        if (!SharedPreferencesUtil.getInstance().getBoolean(key, false)) {
            SharedPreferencesUtil.getInstance().setBoolean(key, true);
            onNewEvent(eventId, jsonToMap(jsonParams));
        }
    }

    /** 记下事件开始的时刻，随开始事件一起上报 */
    public static void onNewEventDurationStart(String eventId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("start_time", System.currentTimeMillis());
        onNewEvent(eventId, params);
    }

    private static HashMap<String, Object> jsonToMap(String json) {
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, obj.get(k));
            }
        } catch (Exception e) {
            UserAppHelper.LogD(TAG, "event params are no JSON object: " + json);
        }
        return map;
    }

    public static void onPageStart(String pageId) {
        StatisticUtils.onPageStart(pageId);
    }

    public static void onPageEnd(String pageId) {
        StatisticUtils.onPageEnd(pageId);
    }

    public static void onResume(Activity activity) {
        EventTracker.onResume(activity);
    }

    public static void onPause(Activity activity) {
        EventTracker.onPause(activity);
    }

    public static void onLevelStart(String level) {
        StatisticUtils.onLevelStart(level);
    }

    public static void onLevelFinish(String level) {
        StatisticUtils.onLevelFinish(level);
    }

    public static void onLevelFail(String level) {
        StatisticUtils.onLevelFail(level);
    }

    public static void onBuyItem(String item, int amount, double price) {
        StatisticUtils.onBuyItem(item, amount, price);
    }

    public static void onEventOrder(String orderId, String currency) {
        StatisticUtils.onEventOrder(orderId, currency);
    }

    public static void onEventNextDayStart(Activity activity) {
        StatisticEventTracker.getInstance().reportNextDayStart(activity);
    }

    public static void reportError(Context context, String error) {
        StatisticUtils.reportError(context, error);
    }

    public static void initGameStatic(Activity activity) {
        EventTracker.onGameActivityInit(activity);
    }

    /** Sets the framework up for the activity of a page (PageController.initHelper). */
    public void init(Activity activity) {
        initGameStatic(activity);
    }

    private static void firebaseEvent(String name, Object... keyValues) {
        Map<String, Object> props = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            props.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        FirebaseAnalyticsHelper.logEventMap(name, props);
    }

    public static void onEventFirebaseEarnVirtualCurrency(String currencyName, int value) {
        firebaseEvent("earn_virtual_currency", "virtual_currency_name", currencyName, "value", value);
    }

    public static void onEventFirebaseSpendVirtualCurrency(String itemName, int value) {
        firebaseEvent("spend_virtual_currency", "item_name", itemName, "value", value);
    }

    public static void onEventFirebasePostScore(String score, String level, String character) {
        firebaseEvent("post_score", "score", score, "level", level, "character", character);
    }

    public static void onEventFirebaseSelectContent(String contentType, String itemId) {
        firebaseEvent("select_content", "content_type", contentType, "item_id", itemId);
    }

    public static void onEventFirebaseShare(String contentType, String itemId) {
        firebaseEvent("share", "content_type", contentType, "item_id", itemId);
    }

    public static void onEventFirebaseTutorialBegin(String name) {
        firebaseEvent("tutorial_begin", "name", name);
    }

    public static void onEventFirebaseTutorialComplete(String name) {
        firebaseEvent("tutorial_complete", "name", name);
    }

    public static void onEventFirebaseUnlockAchievement(String achievementId) {
        firebaseEvent("unlock_achievement", "achievement_id", achievementId);
    }

    // ---------------- 启动信息 ----------------

    public static int getUserLauncherCount() {
        return AbTestHelper.getInstance().getLaunchCount();
    }

    public static int getLauncherDays(Context context) {
        return AbTestHelper.getInstance().getLaunchDays(context);
    }

    public static String getInstallVersion(Context context) {
        return ChannelChecker.getInstance().getInstallVersion(context);
    }

    public static boolean isInstallVersion(Context context) {
        return ChannelChecker.getInstance().isInstalledVersionCurrent(context);
    }

    public static boolean isFirstLuncherInLife() {
        return AbTestHelper.getInstance().isFirstLaunch();
    }

    /** 今天的第一次启动：按日期记一次 */
    public static boolean isFirstLuncherEveryDay() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
        String last = SharedPreferencesUtil.getInstance().getString("first_launch_day", "");
        if (today.equals(last)) {
            return false;
        }
        SharedPreferencesUtil.getInstance().setString("first_launch_day", today);
        return true;
    }

    public static boolean getAppLoadingComplate() {
        return UserAppHelper.getAppLoadingComplate();
    }

    public static int getAppDebugStatic() {
        return UserAppHelper.getAppDebugStatic(1);
    }

    public static void setAppDebugStatic(int debug) {
        UserAppHelper.setAppDebugStatic(debug);
    }

    public static int getCertificationInfo() {
        return UserAppHelper.getCertificationInfo();
    }

    public static void setGlobeIntent(String globeIntent) {
        UserAppHelper.setGlobeIntent(globeIntent);
    }

    public static void setGlobeIntent(Intent intent) {
        UserAppHelper.setGlobeIntent(intent);
    }

    public static String getGlobeIntent() {
        return UserAppHelper.getGlobeIntent();
    }

    // ---------------- 屏幕 ----------------

    public static boolean isPortrait(Activity activity) {
        return activity == null
                || activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        return CommonUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return CommonUtil.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void hideVirtualNavigation(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static void quitFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static void setDisplayCutoutMode(Activity activity, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = mode;
            activity.getWindow().setAttributes(lp);
        }
    }

    /** 状态栏文字颜色：浅色底用深色字 */
    public static void setStatusBarFontColor(Activity activity, int statusBarColor) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (statusBarColor == 1) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Hides the soft keyboard shown for the window this view is in. */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void copyMsgToClipboard(Context context, String msg) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("msg", msg));
        }
    }

    // ---------------- 反馈、评价 ----------------

    public static void showFeedback(Context context) {
        FeedBackProvider provider = Router.getInstance().getSingleRoute(FeedBackProvider.class);
        if (provider != null) {
            provider.showFeedback(context);
        }
    }

    /** 同步反馈回复：有反馈入口时刷新它的状态 */
    public static void syncFeedback(Context context) {
        FeedBackProvider provider = Router.getInstance().getSingleRoute(FeedBackProvider.class);
        if (provider != null) {
            UserAppHelper.LogD(TAG, "feedback shown: " + provider.isShowFeedback());
        }
    }

    /** 打开应用市场去评价 */
    public static boolean showComment(Activity activity) {
        return MarketUtils.jumpToMarketWithFallback(activity);
    }

    // ---------------- 分享 ----------------

    public static Uri getFileUri(Context context, File file) {
        return UserApp.getFileUri(context, file);
    }

    private static void startShare(Context context, Intent target, String title, Intent callback) {
        Intent chooser;
        if (callback != null) {
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, callback,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            chooser = Intent.createChooser(target, title, pi.getIntentSender());
        } else {
            chooser = Intent.createChooser(target, title);
        }
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** The same share sheets with a ready chooser callback (ShareHelper's broadcast PendingIntent). */
    private static void startShare(Context context, Intent target, String title, PendingIntent callback) {
        Intent chooser = callback != null
                ? Intent.createChooser(target, title, callback.getIntentSender())
                : Intent.createChooser(target, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void shareAppBySys(Context context, String title, String text, String link, PendingIntent callback) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(link) ? text : text + " " + link);
        startShare(context, send, title, callback);
    }

    public static void shareImageBySys(Context context, String title, String text, String link, String imgFile, PendingIntent callback) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.putExtra(Intent.EXTRA_STREAM, getFileUri(context, new File(imgFile)));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startShare(context, send, title, callback);
    }

    public static void shareFileBySys(Context context, String title, String text, String link, String file, PendingIntent callback) {
        Intent send = new Intent(Intent.ACTION_SEND);
        String type = java.net.URLConnection.guessContentTypeFromName(file);
        send.setType(type == null ? "*/*" : type);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.putExtra(Intent.EXTRA_STREAM, getFileUri(context, new File(file)));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startShare(context, send, title, callback);
    }

    public static void shareAppBySys(Context context, String title, String text, String link, Intent callback) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(link) ? text : text + " " + link);
        startShare(context, send, title, callback);
    }

    public static void shareAppBySys(Context context, String title, String text, Intent callback) {
        shareAppBySys(context, title, text, null, callback);
    }

    public static void shareImageBySys(Context context, String title, String text, String link, String imgFile, Intent callback) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.putExtra(Intent.EXTRA_STREAM, getFileUri(context, new File(imgFile)));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startShare(context, send, title, callback);
    }

    /** 分享文件：类型按文件名猜 */
    public static void shareFileBySys(Context context, String title, String text, String link, String file, Intent callback) {
        Intent send = new Intent(Intent.ACTION_SEND);
        String type = java.net.URLConnection.guessContentTypeFromName(file);
        send.setType(type == null ? "*/*" : type);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.putExtra(Intent.EXTRA_STREAM, getFileUri(context, new File(file)));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startShare(context, send, title, callback);
    }
}

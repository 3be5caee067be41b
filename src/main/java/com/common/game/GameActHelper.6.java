package com.common.game;

import AppConfig.ConfigPreferences;
import login.Callback;
import platform.AccountManager;
import platform.AdWidgetManager;
import platform.UrlOpener;
import report.ReportScheduler;
import app.router.PageRouter;
import app.device.ChannelChecker;
import support.DurationTracker;
import support.GameLog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.login.LoginTypeHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.StatisticUtils;
import com.common.game.feed.C2dxAdsViewHelper;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-" + GameActHelper.class.getName();

    public static boolean isSupportPayStatic() {
        GameLog.log(TAG, "isSupportPayStatic");
        return PayManagerTemplate.isSupportPayStatic();
    }

    public static boolean isTabletDevice(Context context) {
        GameLog.log(TAG, "isTabletDevice");
        // The low four bits of screenLayout hold the size class (mask 15); values 3 and up are
        // large and xlarge, so normal and small screens count as phones.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    public static boolean isVideoReadyStatic() {
        GameLog.log(TAG, "isVideoReadyStatic");
        return AdsManagerHelper.getInstance().isVideoReady();
    }

    @JavascriptInterface
    public static boolean isWifi() {
        GameLog.log(TAG, "isWifi");
        // This reports only whether the Wi-Fi radio is switched on, not whether the device is
        // connected through it; it casts the "wifi" system service straight to WifiManager.
        return ((WifiManager) UserApp.curApp().getApplicationContext().getSystemService("wifi")).isWifiEnabled();
    }

    public static void jumpGameRecommendStatic() {
        GameLog.log(TAG, "jumpGameRecommendStatic");
        PayManagerTemplate.jumpGameRecommendStatic();
    }

    public static void jumpToAppSetting() {
        UserApp.LogD(TAG, "jumpToAppSetting");
        CommonUtil.jumpToAppSetting();
    }

    public static void jumpToGPSSettingStatic() {
        GameLog.log(TAG, "jumpToGPSSettingStatic");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // The intent is built inside the posted task so that the launch happens on the UI
                // thread; the activity is fetched again here rather than reusing the checked one.
                intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                openLocationSettings(UserAppHelper.getInstance().getMainAct(), intent);
            }

            // Logs the launch and skips a null intent
            public static void openLocationSettings(Context context, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                context.startActivity(intent);
            }
        });
    }

    public static void jumpToPermissionSettingStatic() {
        GameLog.log(TAG, "jumpToPermissionSettingStatic");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String device = Build.MANUFACTURER;
                GameLog.log(GameActHelper.TAG, "jumpToPermissionSettingStatic: device:" + device);
                // Only a manufacturer of "Xiaomi" (any case) opens a screen; on every other device
                // this task logs the manufacturer and does nothing.
                if ("Xiaomi".equalsIgnoreCase(device)) {
                    try {
                        // Each step falls back to the next when starting the activity throws:
                        // first the PermissionsEditorActivity screen, then
                        // AppPermissionsEditorActivity, then the standard app-details page for
                        // this package.
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        intent.putExtra("extra_pkgname", GameActHelper.getPackageName());
                        openPermissionScreen(activity, intent);
                    } catch (Exception e) {
                        try {
                            Intent intent2 = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            intent2.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                            intent2.putExtra("extra_pkgname", GameActHelper.getPackageName());
                            openPermissionScreen(activity, intent2);
                        } catch (Exception e2) {
                            // This last fallback has no catch, so a failure here propagates out of
                            // the UI-thread task.
                            Intent intent3 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent3.setData(Uri.fromParts("package", GameActHelper.getPackageName(), null));
                            openPermissionScreen(activity, intent3);
                        }
                    }
                }
            }

            // Logs the launch and skips a null intent
            public static void openPermissionScreen(Activity target, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                target.startActivity(intent);
            }
        });
    }

    public static void jumpToSetAccessRightStatic() {
        GameLog.log(TAG, "jumpToSetAccessRightStatic");
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Unlike the other jump methods, this one neither checks the main activity for null or
        // finishing nor posts to the UI thread.
        intent.setData(Uri.fromParts("package", UserAppHelper.getInstance().getMainAct().getPackageName(), null));
        startActivityLogged(UserAppHelper.getInstance().getMainAct(), intent);
    }

    public static void jumpToSettingStatic() {
        GameLog.log(TAG, "jumpToSettingStatic");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("android.settings.SETTINGS");
                openSystemSettings(UserAppHelper.getInstance().getMainAct(), intent);
            }

            // Logs the launch and skips a null intent
            public static void openSystemSettings(Context context, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                context.startActivity(intent);
            }
        });
    }

    public static void killProcess() {
        GameLog.log(TAG, "killProcess");
        UserApp.killProcess();
    }

    private static void onCheckThirdSensitiveInfo(String str) {
        GameLog.log(TAG, "checkThirdSensitiveInfoStatic,游戏调用敏感词检测完成..>" + str);
        // An empty or null result is replaced by "{}" so the game side always receives a JSON
        // object string.
        if (TextUtils.isEmpty(str)) {
            str = "{}";
        }
        UserGameHelper.checkThirdSensitiveInfoCallback(str);
    }

    private static void onOpenUrl(Activity activity, String str) {
        UrlOpener.open(activity, str);
    }

    private static void onServerLoginAppOtherType(int i, String str) {
        // Every server login result handler reports code 2 regardless of the code and message it
        // receives.
        UserGameHelper.serverLoginResultCallBack(2);
    }

    private static void onServerLoginApp(int i, String str) {
        UserGameHelper.serverLoginResultCallBack(2);
    }

    private static void onServerNoUiLoginApp(int i, String str) {
        // The no-UI variant passes the code as the string "2" rather than an int.
        UserGameHelper.serverNoUiLoginCallBack("2");
    }

    private static void onServerTouristBindThridLogin(int i, String str) {
        UserGameHelper.serverLoginResultCallBack(2);
    }

    public static boolean launcherByVivoGameCenterStatic() {
        GameLog.log(TAG, "launcherByVivoGameCenterStatic");
        return PayManagerTemplate.getInstance().launcherByGameCenter();
    }

    public static void launcherMiniGame(String str) {
        GameLog.log(TAG, "launcherMiniGame---gameID:" + str);
        GameBoxManagerTemplate.getInstance().launcherMiniGame(str, new minigame.MiniGameCallback() {});
    }

    public static boolean linkToWeiboProfileInfo(String str) {
        GameLog.log(TAG, "linkToWeiboProfileInfo---call");
        boolean success = false;
        Context mainAct = UserAppHelper.getInstance().getMainAct();
        if (mainAct != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addCategory("android.intent.category.BROWSABLE");
            // The link is opened and counted as a success only when a main activity exists and
            // canHandleLink accepts it; otherwise the result stays false.
            if (ChannelChecker.getInstance().canHandleLink(mainAct)) {
                Uri parse = Uri.parse(str);
                intent.setData(parse);
                startActivityLogged(mainAct, intent);
                success = true;
            }
        }

        // The analytics event is sent on both paths, with "success" or "fail" matching the
        // returned value.
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "linkToWeiboProfileInfo");
        params.put("content", str);
        params.put("result", success ? "success" : "fail");

        StatisticUtils.onNewEvent("app_deep_link_analytics", params);
        return success;
    }

    public static int loadAdsNew(int index, int scene, int id) {
        UserApp.LogD(TAG, "loadAdsNew index = " + index + ", scene = " + scene + ", id = " + id);
        return C2dxAdsViewHelper.loadAdsNew(index, scene, id);
    }

    public static int loadAndShowNewIconAndStreamerAdsStatic(String str, int i, int i2, int i3, int i4, int i5) {
        UserApp.LogD(TAG, "showNewIconAndStreamerAdsStatic,展示广告adKey：" + str + " type:" + i + " x:" + i2 + " y:" + i3 + " width:" + i4 + " height:" + i5);
        return AdWidgetManager.getInstance().loadAdWidget(str, i, i2, i3, i4, i5);
    }

    public static void loadProductInfoStatic(String str) {
        GameLog.log(TAG, "loadProductInfoStatic skus = " + str);
        PayManagerTemplate.loadProductInfoStatic(str);
    }

    public static void loginAppServerStatic() {
        UserApp.LogD("GameActHelper-游戏调用loginAppServerStatic ");
        AccountManager.loginAppServer();
    }

    public static void loginComStatic(final int i) {
        GameLog.log(TAG, "loginComStatic---inOrOut:" + i);
        ((MainGameAct) PageRouter.getInstance().getHostListener()).getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String valueOf = String.valueOf(LoginTypeHelper.getLoginType(UserAppHelper.getInstance().getMainAct()));
                Callback callback = new Callback() {
                    @Override
                    public void onFail(int i, String str) {
                        UserApp.LogD("COM-Login", "登入失败， code = " + i + ", msg = " + str);
                        // Failures reach the game as loginCallback with status 0 and the failure
                        // message; the code is only logged.
                        UserGameHelper.loginCallback(0, str);
                    }
                };
                // Login type "2" takes the tourist path and ignores the inOrOut argument; any
                // other type passes both values on to login.
                if (TextUtils.equals("2", valueOf)) {
                    AccountManager.loginTourist(callback);
                } else {
                    AccountManager.login(i, valueOf, callback);
                }
            }
        });
    }

    public static void loginDismissDialog() {
        UserApp.LogD("COM-Login", "loginGetCurrentUserInfo");
    }

    public static void loginFacebookStatic() {
        GameLog.log(TAG, "loginFacebookStatic");
        UserAppHelper.getInstance().getMainAct();
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(
                () -> AccountManager.login(107, "", (code, msg) -> UserGameHelper.loginCallback(0, msg)));
    }

    public static void loginGetCurrentUserInfo() {
        GameLog.log(TAG, "loginGetCurrentUserInfo");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        final Activity activity2 = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity2 == null || activity2.isFinishing()) {
            return;
        }
        activity2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userInfo = AccountManager.getUserInfo(false);
                GameLog.log(GameActHelper.TAG, "loginGetCurrentUserInfo---userInfoStr:" + userInfo);
                // A null user info string is normalized to "" before reaching the game.
                if (TextUtils.isEmpty(userInfo)) {
                    UserGameHelper.loginGetUserInfoCallback("");
                } else {
                    UserGameHelper.loginGetUserInfoCallback(userInfo);
                }
            }
        });
    }

    public static void loginGetUserDataStatic(String str) {
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic-keyInfo： " + str);
        AccountManager.getUserData(str);
    }

    public static int loginServerStateStatic() {
        int loginServerState = AccountManager.getLoginState();
        UserApp.LogD("GameActHelper-游戏调用loginServerStateStatic 返回loginState:" + loginServerState);
        return loginServerState;
    }

    public static void loginUploadUserDataStatic(String str, String str2) {
        UserApp.LogD("GameActHelper-游戏调用loginUploadUserDataStatic  keyInfo:" + str + " valueInfo:" + str2);
        AccountManager.uploadUserData(str, str2);
    }

    public static void manageAllSubscriptionStatic() {
        GameLog.log(TAG, "manageAllSubscriptionStatic");
        PayManagerTemplate.manageAllSubscriptionStatic();
    }

    public static void manageSubscriptionStatic(String str) {
        GameLog.log(TAG, "manageSubscriptionStatic---sku:" + str);
        PayManagerTemplate.manageSubscriptionStatic(str);
    }

    public static boolean needInitShareSDK() {
        GameLog.log(TAG, "needInitShareSDK");
        boolean z = ConfigPreferences.getBoolean("ShowShare", true);
        String appChannelStatic = UserApp.getAppChannelStatic();
        UserApp.LogD(TAG, "判断ShareSDK初始化，showShare:" + z + ", channel:" + appChannelStatic);
        // Share setup needs the "ShowShare" flag, which defaults to true, and a channel name
        // without "google"; for example, channel "google_play" disables it even when the flag is
        // on.
        return z && !appChannelStatic.contains("google");
    }

    public static void newOrderInfoByGameStatic(String str, String str2) {
        GameLog.log(TAG, "newOrderInfoByGameStatic");
        PayManagerTemplate.newOrderInfoByGameStatic(str, str2);
    }

    public static void newOrderInfoByStrongNetGameStatic(String str, String str2) {
        GameLog.log(TAG, "newOrderInfoByStrongNetGameStatic");
        PayManagerTemplate.newOrderInfoByStrongNetGameStatic(str, str2);
    }

    public static boolean offWallAdsIsReadyStatic(String str) {
        UserApp.LogD(TAG, "offWallAdsIsReadyStatic adsCode = " + str);
        return AdsManagerHelper.getInstance().offWallAdsIsReady(str);
    }

    public static void onBuyItem(String str, int i, double d) {
        GameLog.log(TAG, "onBuyItem item_id = " + str + ", number = " + i + ", price = " + d);
        BaseActivityHelper.onBuyItem(str, i, d);
    }

    @JavascriptInterface
    public static void onDuration(String eventName, String param, int value) {
        BaseActivityHelper.onEventDuration(eventName, param, value);
    }

    @JavascriptInterface
    public static void onEvent(String name, String eventParam, int value) {
        BaseActivityHelper.onEvent(UserApp.curApp(), name, eventParam, value);
    }
    public static void onEventDuration(String str, int i) {
        GameLog.log(TAG, "onEventDuration event_id = " + str + ",ms = " + i);
        BaseActivityHelper.onEventDuration(str, i);
    }

    public static void onEventFirebaseEarnVirtualCurrency(String str, int i) {
        GameLog.log(TAG, "onEventFirebaseEarnVirtualCurrency virtual_currency_name = " + str + ", value = " + i);
        BaseActivityHelper.onEventFirebaseEarnVirtualCurrency(str, i);
    }

    public static void onEventFirebasePostScore(String str, String str2, String str3) {
        GameLog.log(TAG, "onEventFirebasePostScore character = " + str + ", level = " + str2 + ", score = " + str3);
        BaseActivityHelper.onEventFirebasePostScore(str, str2, str3);
    }

    public static void onEventFirebaseSelectContent(String str, String str2) {
        GameLog.log(TAG, "onEventFirebaseSelectContent content_type = " + str + ", item_id = " + str2);
        BaseActivityHelper.onEventFirebaseSelectContent(str, str2);
    }

    public static void onEventFirebaseShare(String str, String str2) {
        GameLog.log(TAG, "onEventFirebaseShare content_type = " + str + ", item_id = " + str2);
        BaseActivityHelper.onEventFirebaseShare(str, str2);
    }

    public static void onEventFirebaseSpendVirtualCurrency(String str, int i) {
        GameLog.log(TAG, "onEventFirebaseSpendVirtualCurrency virtual_currency_name = " + str + ", value = " + i);
        BaseActivityHelper.onEventFirebaseSpendVirtualCurrency(str, i);
    }

    public static void onEventFirebaseTutorialBegin(String str) {
        GameLog.log(TAG, "onEventFirebaseTutorialBegin game = " + str);
        BaseActivityHelper.onEventFirebaseTutorialBegin(str);
    }

    public static void onEventFirebaseTutorialComplete(String str) {
        GameLog.log(TAG, "onEventFirebaseTutorialComplete game = " + str);
        BaseActivityHelper.onEventFirebaseTutorialComplete(str);
    }

    public static void onEventFirebaseUnlockAchievement(String str) {
        GameLog.log(TAG, "onEventFirebaseUnlockAchievement achievement_id = " + str);
        BaseActivityHelper.onEventFirebaseUnlockAchievement(str);
    }

    public static void onEventHomeApp() {
        // Both the launch and home reports are scheduled before the home event is logged.
        ReportScheduler.schedule(ReportScheduler.LAUNCH_REPORT);
        ReportScheduler.schedule(ReportScheduler.HOME_REPORT);
        boolean isFirstLaunchInLife = BaseActivityHelper.isFirstLuncherInLife();
        boolean isFirstLuncherEveryDay = BaseActivityHelper.isFirstLuncherEveryDay();
        String event_name = "app_home";
        // The suffixes stack: a first-ever launch that is also the first of the day logs
        // "app_home_life_first_day_first".
        if (isFirstLaunchInLife) {
            event_name += "_life_first";
        }
        if (isFirstLuncherEveryDay) {
            event_name += "_day_first";
        }
        BaseActivityHelper.onEvent("app", event_name);

        HashMap<String, Object> params = new HashMap<>();
        params.put("count", BaseActivityHelper.getUserLauncherCount());
        // The first-launch flags are read again here rather than reusing the values above.
        params.put("life_first", BaseActivityHelper.isFirstLuncherInLife());
        params.put("day_first", BaseActivityHelper.isFirstLuncherEveryDay());

        // The duration is added only when the tracker has a "game_act" entry; otherwise the key is
        // left out.
        Long duration = DurationTracker.getInstance().getDuration("game_act");
        if (duration != null) {
            params.put("_duration_ms", duration);
        }

        BaseActivityHelper.onNewEvent("app_home", params);
    }

    public static void onEventOnlyOnce(String str, String str2) {
        GameLog.log(TAG, "onEventOnlyOnce event_id = " + str + ",label = " + str2);
        BaseActivityHelper.onEventOnlyOnce(str, str2);
    }

    public static void onEventOrder(String str, String str2) {
        GameLog.log(TAG, "onEventOrder event_id = " + str + ", label = " + str2);
        BaseActivityHelper.onEventOrder(str, str2);
    }

    public static void onLevelFail(String str) {
        GameLog.log(TAG, "onLevelFail level_id = " + str);
        BaseActivityHelper.onLevelFail(str);
    }

    public static void onLevelFinish(String str) {
        GameLog.log(TAG, "onLevelFinish level_id = " + str);
        BaseActivityHelper.onLevelFinish(str);
    }

    public static void onLevelStart(String str) {
        GameLog.log(TAG, "onLevelStart level_id = " + str);
        BaseActivityHelper.onLevelStart(str);
    }

    public static void onLoadNativeLibraries(Context context) {
        UserApp.LogD(TAG, "onLoadNativeLibraries");
        if (context == null) {
            return;
        }
        try {
            // The flag 128 requests meta-data, and the library name comes from the
            // "android.app.lib_name" entry; if the metaData bundle is missing, this throws a
            // NullPointerException that is not caught.
            CommonUtil.loadArmV7Library(context, context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("android.app.lib_name"));
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught, and it shows a toast instead of rethrowing.
            UserApp.showToast(context, "加载游戏so失败");
        }
    }

    public static void onNewEvent(String str) {
        GameLog.log(TAG, "onNewEvent event_id = " + str);
        BaseActivityHelper.onNewEvent(str);
    }

}

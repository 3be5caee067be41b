package com.common.game;

import AppConfig.ConfigPreferences;

import app.device.AbTestHelper;
import app.device.AppCommonInfoConfig;
import app.device.DeviceScoreUtil;
import app.device.Logger2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.StatFs;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.onlineconfig.OnlineParamManager;
import app.router.PageRouter;
import game.fileselect.FileSelectorHelper;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.CommonUtil;
import com.common.game.feed.C2dxAdsViewHelper;
import com.google.gson.Gson;

import gamesdk.AdDatabase;
import gamesdk.AdmobSdkManager;
import gamesdk.BluetoothInfoHelper;
import gamesdk.DeviceInfoHelper;
import gamesdk.FirstSceneLoadHandler;
import gamesdk.InGameStartHandler;
import gamesdk.LocalNotifyHelper;

import inappmsg.InAppMessageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import sound.SoundEffectPlayer;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    private static SoundEffectPlayer sC2dSound;
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    private static boolean isFirstSenceLoadEnd = false;

    public static void end() {
        Logger2.log(TAG, "end");
        sC2dSound.end();
    }

    /**
     * The main activity is finished before the app exit runs.
     */
    public static void exitAppStatic() {
        Logger2.log(TAG, "exitAppStatic");
        ((Activity)UserAppHelper.getInstance().getMainAct()).finish();
        UserApp.curApp().exitApp();
    }

    public static boolean fileAssetsExists(String fileName) {
        Logger2.log(TAG, "fileAssetsExists");
        // The result is true when the asset opens without an IOException, and false otherwise.
        boolean result = true;
        AssetManager assetManager = UserApp.curApp().getAssets();
        try {
            assetManager.open(fileName);
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

    public static boolean fileExists(String filePath) {
        Logger2.log(TAG, "fileExists");
        // This checks the file system path, not the APK assets. Use fileAssetsExists for assets.
        return new File(filePath).exists();
    }

    public static void fileSelectorStatic(String format) {
        Logger2.log(TAG, "游戏调用 fileSelectorStatic 文件选择，文件格式： " + format);
        // The host listener is cast to MainGameAct, and the picker is opened on that activity's UI
        // thread only while it is not finishing or destroyed. Otherwise the request is dropped
        // silently.
        MainGameAct act = (MainGameAct) PageRouter.getInstance().getHostListener();
        if (act != null) {
            if (!act.isFinishing() && !act.isDestroyed()) {
                act.getAct().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FileSelectorHelper.pickFile(format);
                    }
                });
            }

        }
    }

    public static void fixOrderResultByPlatStatic(String orderID, String platIdentifier, String platOrderID) {
        Logger2.log(TAG, "fixOrderResultByPlatStatic");
        PayManagerTemplate.fixOrderResultByPlatStatic(orderID, platIdentifier, platOrderID);
    }

    public static void gameCenterStatic() {
        Logger2.log(TAG, "gameCenterStatic");
        PayManagerTemplate.gameCenterStatic();
    }

    /**
     * A null key is passed through unchanged to LocalNotifyHelper.
     */
    public static void gameClearLocalNotify(@Nullable String key) {
        Logger2.log(TAG, "gameClearLocalNotify..>" + key);
        LocalNotifyHelper.clearLocalNotify(key);
    }

    @JavascriptInterface
    public static void gameExitGame() {
        Logger2.log(TAG, "游戏调用 gameExitGame 接口 退出游戏: ");
        // Exit is ignored when no host activity exists or it is already finishing or destroyed, so
        // repeated calls do not finish it twice.
        MainGameAct act = (MainGameAct) PageRouter.getInstance().getHostListener();
        if (act != null) {
            if (!act.isFinishing() && !act.isDestroyed()) {
                act.finishAct();
            }

        }
    }

    public static void gameFirstSenceLoadEnd() {
        UserApp.LogD("游戏第一个场景加载结束：gameFirstSenceLoadEnd");
        // One-shot guard. The flag is static and never reset, so later calls do nothing for the
        // rest of the process, even if the game reloads its first scene.
        if (isFirstSenceLoadEnd) {
            return;
        }
        isFirstSenceLoadEnd = true;

        // Loading is marked complete before the main activity check, so it happens even when no
        // activity is available and the in-game setup below is skipped.
        setAppLoadingComplate();

        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }

        ((Activity)UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserApp.curApp().onAppInGame();
                AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());

                requestNoticificationPermission((Activity)UserAppHelper.getInstance().getMainAct());
                FirstSceneLoadHandler.onLoadEnd(UserAppHelper.getInstance().getMainAct());
                InGameStartHandler.onLoadEnd(UserAppHelper.getInstance().getMainAct());
            }
        });
    }

    @Deprecated
    public static String gameGetCurDynamicLinks() {
        Logger2.warn(TAG, "gameGetCurDynamicLinks 已过时");
        return "";
    }

    public static String gameGetDevicePerformanceJson() {
        String jsonString = DeviceScoreUtil.getPerformanceJson(UserAppHelper.curApp());
        Logger2.log(TAG, "gameGetDevicePerformanceJson---performance:" + jsonString);
        return jsonString;
    }

    public static int gameGetDevicePerformanceScore() {
        int score = DeviceScoreUtil.getDeviceScore(UserAppHelper.curApp());
        Logger2.log(TAG, "gameGetDevicePerformanceScore---score:" + score);
        return score;
    }

    public static boolean gameGetNotificationOpenState() {
        boolean openState = LocalNotifyHelper.isNotificationOpen();
        Logger2.log(TAG, "gameGetNotificationOpenState..>" + openState);
        return openState;
    }

    public static void gameInAppMsgTriggerEvent(String event) {
        Logger2.log(TAG, "gameInAppMsgTriggerEvent..>" + event);
        InAppMessageHelper.triggerEvent(event);
    }

    @JavascriptInterface
    public static boolean gameIsUsingExitDialog() {
        // The value is inverted: true means the platform payment side does not supply its own
        // exit, so the app's own exit dialog is used.
        boolean showExit = !PayManagerTemplate.getInstance().supportExit();
        Logger2.log(TAG, "当前App是否为公司退出弹框: " + showExit);
        return showExit;
    }

    public static void gameLogPathStatic(String path, String batPath) {
        Logger2.log(TAG, "gameLogPathStatic---call");
        AdmobSdkManager.setLogPath(path, batPath);
    }

    public static void gameOpenFacebookUrl(String url) {
        Logger2.log(TAG, "gameOpenFaceBookUrl..>" + url);
        // An empty URL does nothing. A null URL would throw here.
        if (url.isEmpty()) {
            return;
        }
        final String facebookSchema = "fb://page/";
        String[] strings = url.split("m.facebook.com/");
        if (strings.length == 2 && !strings[1].isEmpty()) {
            String pageUrl = facebookSchema + strings[1];

            try {
                // Throws if the Facebook app is not installed. The catch below swallows that, and
                // execution continues to open the web URL instead.
                ApplicationInfo applicationInfo = UserAppHelper.curApp().getPackageManager().getApplicationInfo(
                    "com.facebook.katana", 0);
                // A disabled Facebook app is treated like a missing one, so the web URL is used.
                if (applicationInfo.enabled) {
                    Uri uri = Uri.parse(pageUrl);
                    Intent it = new Intent();
                    // NEW_TASK is required because the start comes from the application context,
                    // not from an activity.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.setData(uri);
                    safeStartActivity(UserAppHelper.curApp(), it);

                    Logger2.log(TAG, "open Facebook..app.>" + uri);
                    return;
                }
            } catch (Exception e) {
                // ignore
            }
        }

        // Fallback path: the original URL is opened unchanged with ACTION_VIEW.
        Uri uri = Uri.parse(url);
        Logger2.log(TAG, "open Facebook web...>" + uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safeStartActivity(UserAppHelper.curApp(), intent);
    }

    public static int gameServiceGetAccountStatus() {
        UserApp.LogD(TAG, "gameServiceGetAccountStatus");

        int result = AdDatabase.getAccountStatus();

        UserApp.LogD(TAG, "gameServiceGetAccountStatus---result:" + result);
        return result;
    }

    public static void gameServiceGetUserInfo() {
        UserApp.LogD(TAG, "gameServiceGetUserInfo");

        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        // No call is queued once the main activity is absent or finishing. The same check guards
        // the other game-service calls below.
        if (mainAct == null || mainAct.isFinishing()) {
            return;
        }

        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status is always 0 here. The user info string is passed to the game callback as
                // is.
                int status = 0;
                String result = AdDatabase.getUserInfo();
                UserApp.LogD(TAG, "gameServiceGetUserInfo---status:" + status + "---result:" + result);
                UserGameHelper.gameServiceGetUserInfoCallback(status, result);
            }
        });
    }

    public static boolean gameServiceIsShowAchievements() {
        boolean result = AdDatabase.isShowAchievements();
        Logger2.log(TAG, "gameServiceIsShowAchievements..>" + result);
        return result;
    }

    public static void gameServiceShowAchievements() {
        Logger2.log(TAG, "gameServiceShowAchievements");
        AdDatabase.showAchievements();
    }

    public static void gameServiceShowLeaderboards(final String gameId, final int type) {
        UserApp.LogD(TAG, "gameServiceShowLeaderboards---gameId:" + gameId + ",type:" + type);
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct == null || mainAct.isFinishing()) {
            return;
        }

        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdDatabase.showLeaderboards(gameId, type);
            }
        });
    }

    public static void gameServiceSignIn() {
        UserApp.LogD(TAG, "gameServiceSignIn");
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct == null || mainAct.isFinishing()) {
            return;
        }

        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdDatabase.signIn();
            }
        });
    }

    public static void gameServiceSignOut() {
        UserApp.LogD(TAG, "gameServiceSignOut");
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct == null || mainAct.isFinishing()) {
            return;
        }

        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdDatabase.signOut();
            }
        });
    }

    public static void gameServiceUnlockAchievements(int type, String achieveGameId, int increment) {
        Logger2.log(TAG, "gameServiceUnlockAchievements..type>" + type + "<.achieveId.>" + achieveGameId +
                "<.increment.>" + increment);
        AdDatabase.unlockAchievements(type, achieveGameId, increment);
    }

    public static void gameServiceUpdateScore(final String gameId, final int score) {
        UserApp.LogD(TAG, "gameServiceUpdateScore---gameId:" + gameId + ",score:" + score);
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct == null || mainAct.isFinishing()) {
            return;
        }
        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdDatabase.updateScore(gameId, score);
            }
        });
    }

    public static void gameSetInAppMsgOpenState(boolean open) {
        Logger2.log(TAG, "gameSetInAppMsgOpenState");
        InAppMessageHelper.setOpenState(open);
    }

    @Deprecated
    public static void gameShareDynamicLinks(String link) {
        Logger2.warn(TAG, "gameShareDynamicLinks 已过时");
    }

    public static void gameShowDelayNotify(String params) {
        Logger2.log(TAG, "gameShowDelayNotify..>" + params);
        LocalNotifyHelper.showDelayNotify(params);
    }


    /**
     * The declaration order is part of the contract with getAppPackage, because ordinals are used
     * as IDs.
     */
    private static enum AppID
    {
        Sina,
        Wechat,
        QQ,
        QQZone,
        Facebook,
        Twitter;
    }

    public static int getAdsStatusStatic(int adsType, int adID) {
        Logger2.log(TAG, "getAdsStatusStatic scene = " + adsType + ", id = " + adID);
        return C2dxAdsViewHelper.getAdsStatusStatic(adsType, adID);
    }

    public static String getAllFailedOrderIDStatic() {
        Logger2.log("getAllFailedOrderIDStatic");
        return PayManagerTemplate.getAllFailedOrderIDStatic();
    }

    public static String getAllOnlineConfigJsonParamsStatic() {
        Logger2.log(TAG, "getAllOnlineConfigJsonParamsStatic");
        // Only the JSON variant refreshes before reading, so the plain-text variant below returns
        // whatever values are already cached.
        OnlineParamManager.getInstance().refresh();
        Map<String, String> map = OnlineParamManager.getAllParams();
        // The parameter map is serialized to a JSON object string, for example {"a":"1"}.
        String result = new Gson().toJson(map);
        Logger2.log(TAG, "getAllOnlineConfigJsonParamsStatic---result:" + result);
        return result;
    }

    public static String getAllOnlineConfigParamsStatic() {
        Logger2.log(TAG, "getAllOnlineConfigParamsStatic");

        String result = "";
        Map<String, String> map = OnlineParamManager.getAllParams();
        if (!map.isEmpty()) {
            // Map.toString gives "{a=1, b=2}". Stripping the first and last character leaves "a=1,
            // b=2". An empty map returns "".
            result = map.toString();
            result = result.substring(1, result.length() - 1);
        }
        Logger2.log(TAG, "getAllOnlineConfigParamsStatic---result:" + result);
        return result;
    }

    public static String getAllUnFinishOrderIDStatic() {
        Logger2.log("getAllUnFinishOrderIDStatic");
        return PayManagerTemplate.getAllUnFinishOrderIDStatic();
    }

    public static String getAndroidID(Context context) {
        Logger2.log(TAG, "getAndroidID");
        return DeviceInfoHelper.getAndroidId();
    }

    @JavascriptInterface
    public static String getAndroidId() {
        Logger2.log(TAG, "getAndroidId");
        return UserApp.getAndroidId();
    }

    public static String getAndroidValue(String key) {
        Logger2.log(TAG, "getAndroidValue name = " + key);
        return  CommonUtil.getAndroidValue(key);
    }

    public static String getAndroidValueStatic(String key) {
        Logger2.log(TAG, "getAndroidValueStatic name = " + key);
        return UserApp.getAndroidValueStatic(key);
    }

    @JavascriptInterface
    public static long getAppBuildTime() {
        Logger2.log(TAG, "getAppBuildTime");
        return CommonUtil.getBuildTime(UserApp.curApp());
    }

    @JavascriptInterface
    public static String getAppChannel() {
        Logger2.log(TAG, "getAppChannel");
        return UserApp.getAppChannelStatic();
    }

    @JavascriptInterface
    public static int getAppChannelId() {
        Logger2.log(TAG, "getAppChannelId");
        return UserApp.getAppChannelIdStatic();
    }

    public static String getAppChannelStatic() {
        Logger2.log(TAG, "getAppChannelStatic");
        return  UserApp.getAppChannelStatic();
    }

    public static int getAppDebugStatic() {
        Logger2.log(TAG, "getAppDebugStatic ");
        return BaseActivityHelper.getAppDebugStatic();
    }


    /**
     * 把应用图标写入外部缓存目录的 app_icon.png，返回该文件路径
     **/
    public static String getAppIconPathStatic() {
        Logger2.log(TAG, "getAppIconPathStatic");

        // The icon is looked up by the name "app_icon" in the mipmap resources of the main
        // activity's package.
        int resId = UserApp.curApp().getMainAct().getResources().getIdentifier("app_icon", "mipmap",
            UserApp.curApp().getMainAct().getPackageName());

        Drawable drawable = ContextCompat.getDrawable(UserApp.curApp().getMainAct(), resId);
        Bitmap logoBitmap = null;
        // A plain bitmap icon is used directly. An adaptive icon (API 26+) has no backing bitmap,
        // so it is drawn onto a new ARGB_8888 canvas at its intrinsic size.
        if (drawable instanceof BitmapDrawable) {
            logoBitmap = ((BitmapDrawable)drawable).getBitmap();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            drawable instanceof AdaptiveIconDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            logoBitmap = bitmap;
        }
        // The icon is written to the external cache directory of the main activity, under the
        // fixed name app_icon.png, so each call overwrites the same file.
        String path = UserApp.curApp().getMainAct().getExternalCacheDir().getAbsolutePath();
        File file = new File(path, "app_icon.png");
        // Any previous icon file is removed so the result never mixes with an earlier write.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            // If the drawable was neither kind, the file is still created but left empty. Its path
            // is returned either way.
            if (null != logoBitmap) {
                logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String logoPath = file.getAbsolutePath();

        Logger2.log(TAG, "getAppIconPathStatic---path:" + logoPath);

        return logoPath;
    }

    public static int getAppInfoPageVersion() {
        Logger2.log(TAG, "getAppInfoPageVersion");
        // 1 is the default page version. 2 is returned only when the common info page is enabled.
        int version = 1;
        if(AppCommonInfoConfig.isAppCommonInfoPageEnabled()) {
            //当前使用的通用页面
            version = 2;
        }
        return version;
    }

    public static String getAppKey() {
        Logger2.log(TAG, "getAppKey");
        return UserApp.getAppKey();
    }

    public static long getAppLastLaunchTimeStatic() {
        Logger2.log(TAG, "getAppLastLaunchTimeStatic");

        long result = AbTestHelper.getInstance().getLastLaunchTime();
        Logger2.log(TAG, "getAppLastLaunchTimeStatic---time:" + result);
        return result;
    }

    public static int getAppLocal() {
        Logger2.log(TAG, "getAppLocal");
        // Returns the stored "AppLocation" preference, or 0 when it was never set.
        return ConfigPreferences.getInt("AppLocation", 0);
    }

    public static String getAppNameStatic() {
        Logger2.log(TAG, "getAppNameStatic");
        String result = CtUrlHelper.getAndroidResourceString(UserApp.curApp().getMainAct(), "app_name");
        Logger2.log(TAG, "getAppNameStatic---name:" + result);
        return result;
    }

    public static String getAppPackage(int appID) {
        Logger2.log(TAG, "getAppPackage");
        String result = "";
        // appID is compared with enum ordinals, so it must follow the AppID declaration order
        // (Sina=0 … Twitter=5). Reordering the enum changes the mapping. Any other value returns
        // "".
        if (AppID.Sina.ordinal() == appID) {
            result = " com.sina.weibo";
        } else if (AppID.Wechat.ordinal() == appID) {
            result = "com.tencent.mm";
        } else if (AppID.QQ.ordinal() == appID || AppID.QQZone.ordinal() == appID) {
            result = "com.tencent.mobileqq";
        } else if (AppID.Facebook.ordinal() == appID) {
            result = "com.facebook.katana";
        } else if (AppID.Twitter.ordinal() == appID) {
            result = "com.twitter.android";
        }

        return result;
    }

    public static String getAppPkgName(Context context) {
        Logger2.log(TAG, "getAppPkgName");
        return UserApp.getAppPkgName(context);
    }

    public static String getAppVerType() {
        Logger2.log(TAG, "getAppVerType");
        return UserApp.getAppVerType();
    }

    public static int getAvailableSize(String filePath) {
        Logger2.log(TAG, "getAvailableSize---path:" + filePath);

        try {
            StatFs statFs = new StatFs(filePath);
            long blockSize;
            long availableBlocks;
            // Before API 18 only the int getters exist. From API 18 on, the long variants avoid
            // overflow on large volumes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSize();
                availableBlocks = statFs.getAvailableBlocks();
            } else {
                blockSize = statFs.getBlockSizeLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            }
            // The result is in MiB. For example, 4096-byte blocks × 262144 available blocks = 1
            // GiB, which returns 1024.
            return (int)(blockSize * availableBlocks / 1024.0F / 1024.0F);
        } catch (Exception e) {
            Logger2.log(TAG, "getAvailableSize---e:" + e.toString());
            return 0;
        }
    }

    public static String getBackupUrlStatic(String url) {
        UserApp.LogD("游戏调用获取备用域名getBackupUrlStatic");

        return BaseActivityHelper.getBackupUrlStatic(url);
    }

    public static int getBannerHeightStatic() {
        Logger2.log(TAG, "getBannerHeightStatic");
        return AdsManagerHelper.getInstance().getBannerHeight();
    }

    public static float getBannerSizeScale(int size) {
        Logger2.log(TAG, "getBannerSizeScale pos = " + size);
        return AdsManagerHelper.getInstance().getBannerSizeScale(size);
    }

    public static int getBatteryInfo() {
        Logger2.log(TAG, "getBatteryInfo");
        Context context = UserAppHelper.getInstance().getMainAct();
        if (context != null) {
            BatteryManager batteryManager = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
            // The capacity property is a percentage from 0 to 100.
            int percentage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            return percentage;
        }
        // Without a main activity, 0 is reported, which cannot be told apart from an empty
        // battery.
        return 0;
    }

    public static String getBluetoothName() {
        Logger2.log(TAG, "getBluetoothName ");
        return BluetoothInfoHelper.getBluetoothName();
    }

}

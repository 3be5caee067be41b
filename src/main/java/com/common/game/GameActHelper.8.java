package com.common.game;

import AppConfig.ConfigPreferences;

import app.daltalor.CrashReportHelper;
import app.daltalor.FirebaseAnalyticsHelper;
import app.daltalor.NdStatisticHelper;

import app.device.AdSwitchConfig;
import app.device.GameUserDefaults;
import app.device.Logger2;
import app.device.ScreenBrightnessHelper;

import app.camera.FlagCallback;
import app.camera.PathCallback;

import app.router.PageRouter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.DevicesUtils;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.game.feed.FeedAdsGameHelper;
import com.common.route.watch.callback.SendDataToWatchCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import permission.NotificationPermissionHelper;

import platform.ConfigCrypto;
import platform.DeviceConnectHelper;
import platform.WatchMessenger;

import sound.SoundEffectPlayer;

@Keep
@SuppressLint("NewApi")
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    public static int orientation = 1;
    private static SoundEffectPlayer sC2dSound;
    private static boolean delayelayInitThirtySDK = false;
    public static String SP_KEY_START_COUNT = "StartCount";



    // --------------------Camera/Android Audio/OffersWall/Ads操作------------------------

    public static void requestCameraPermissionStatic() {
        Logger2.log(TAG, "requestCameraPermissionStatic");
        ((MainGameAct) PageRouter.getInstance().getHostListener()).checkCameraPermission(new FlagCallback() {
            @Override
            public void onResult(boolean granted) {
                UserApp.LogD("COM-CameraUtil", "拍照权限检查:" + granted);
                UserGameHelper.cameraAlbumPermissionCallback(granted);
            }
        });
    }

    public static void requestGameOverBigAdsStatic() {
        Logger2.log(TAG, "requestGameOverBigAdsStatic ");
        FeedAdsGameHelper.requestGameOverBigAdsStatic();
    }

    public static void requestNoticificationPermission() {
        Logger2.log(TAG, "requestNoticificationPermission");
        final Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        // Without a main activity, the notification permission request is silently dropped.
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NotificationPermissionHelper.request(act);
                }
            });
        }
    }

    public static void requestOfferWallAdsStatic(String adsCode) {
        UserApp.LogD(TAG, "requestOfferWallAdsStatic adsCode = " + adsCode);
        AdsManagerHelper.getInstance().requestOfferWallAds(adsCode);
    }

    public static void requestVideoAdsStatic() {
        Logger2.log(TAG, "requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideoAds();
    }

    public static void requsetAlbumStatic() {
        UserApp.LogD("COM-CameraUtil", "requsetAlbumStatic");
        final MainGameAct act = (MainGameAct) PageRouter.getInstance().getHostListener();
        // The host listener is cast to MainGameAct without a null check; only its inner activity
        // is checked. The picker runs on the UI thread, and the chosen path is passed back to the
        // game through UserGameHelper.imagePickCallback.
        if (act.getAct() != null) {
            act.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    act.getImgPathFromActionPick(new PathCallback() {
                        @Override
                        public void onResult(String path) {
                            UserApp.LogD("COM-CameraUtil", "图片获取成功:" + path);
                            UserGameHelper.imagePickCallback(path);
                        }
                    });
                }
            });
        }
    }

    public static void requsetCameraStatic() {
        Logger2.log(TAG, "requsetCameraStatic");
        final MainGameAct act = (MainGameAct) PageRouter.getInstance().getHostListener();
        if (act.getAct() != null) {
            act.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The "camera" source is passed along with the arguments false, 1, 1 exactly
                    // as given; the path result goes to the same callback that the album picker
                    // uses.
                    act.requsetCameraAlbum("camera", false, 1, 1, new PathCallback() {
                        @Override
                        public void onResult(String path) {
                            UserApp.LogD("COM-CameraUtil", "图片获取成功:" + path);
                            UserGameHelper.imagePickCallback(path);
                        }
                    });
                }
            });
        }
    }


    /**
     * Marked as a JavaScript bridge method. The channel id is forwarded unchanged to UserApp.
     */
    @JavascriptInterface
    public static void setAppChannelId(int channelId) {
        Logger2.log(TAG, "setAppChannelId");
        UserApp.setAppChannelIdStatic(channelId);
    }

    public static void setGameUserDefalutStringValue(final Context context, final String key, final String value) {
        Logger2.log(TAG, "setGameUserDefalutStringValue");
        GameUserDefaults.getInstance(context).putString(key, value);
    }


    /**
     * Only jsonString is forwarded. isSaveToLocal appears only in the log message.
     */
    public static void setUserProperty(String jsonString, boolean isSaveToLocal){
        Logger2.log(TAG, "setUserProperty---jsonString:"+jsonString+",isSaveToLocal:" + isSaveToLocal);
        NdStatisticHelper.updateUserInfo(jsonString);
    }



    public static void setGameId(int id) {

        // Zero and negative ids are ignored, so any GameID already stored stays as it is.
        if (id <= 0) {
            return;
        }

        UserApp.LogD("设置GameID成功：" + id);

        // GameID is written to shared preferences as a decimal string, not as an int. For example,
        // 42 is stored as "42".
        UserApp.curApp().setSharePrefParamValue("GameID", id + "");
    }

    public static void setGameLoginAccountId(String accountId) {
        DevicesUtils.setAccountId(accountId);
    }

    public static void setUserPropertyStatic(final String key, final String value) {
        UserApp.LogD("游戏调用setUserPropertyStatic key" + key + " value" + value);

        final Activity act = (Activity)UserAppHelper.getInstance().getMainAct();
        // A finishing activity would not run the posted task reliably, so the user property is
        // skipped in that case. Firebase is called on the main thread through runOnUiThread.
        if(null == act || act.isFinishing()){
            return;
        }

        // 主线程执行
        act.runOnUiThread(new java.lang.Runnable() {
            @Override
            public void run() {
                FirebaseAnalyticsHelper.setUserProperty(key, value);
            }
        });
    }




    // 通过反射检测三星多窗口 SDK
    public static void setSamsungSplitScene() {
        Logger2.log(TAG, "setSamsungSplitScene");
        try {
            // The class is looked up by name so that this runs on devices without the multi-window
            // SDK. A missing class, constructor or method ends up in the catch block below, and
            // the call does nothing beyond logging.
            Class _class = Class.forName("com.samsung.android.sdk.multiwindow.SMultiWindowActivity");
            //noinspection unchecked
            Constructor con = _class.getConstructor(Context.class);
            //noinspection ConstantConditions
            Object mInstance = con.newInstance(UserApp.curApp());
            Method method = _class.getMethod("isMinimized");
            // The value returned by isMinimized is discarded. Only whether the reflective calls
            // succeed shows up in the log.
            method.invoke(mInstance);
        } catch (Exception ex) {
            UserApp.LogD(TAG, "samsung multiwindow error");
        }
    }


    // 设置多触点开关
    public static void setMultipleTouchEnabledStatic(final boolean enable) {
        Logger2.log(TAG, "setMultipleTouchEnabledStatic---enable:" + enable);
        final MainGameAct act = (MainGameAct) PageRouter.getInstance().getHostListener();
        // The touch setting is changed only while the host activity exists and is not finishing.
        // The change is posted to the UI thread because it affects the view.
        if (act.getAct() != null && !act.getAct().isFinishing()) {
            act.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    act.setMultipleTouchEnabled(enable);
                }
            });
        }
    }


    public static void setKeyBoardHeight(int height) {
        Logger2.log(TAG, "setKeyBoardHeight");
        UserApp.curApp().setSharePrefParamIntValue("KeyboardHeight", height);

    }


    // 重启应用
    public static void restartAppStatic() {
        Logger2.log(TAG, "restartAppStatic---call");
        Context mContext = UserAppHelper.getInstance().getMainAct();
        if (mContext != null) {
            // PendingIntent.FLAG_IMMUTABLE exists only from API 23 (M), so it is added only on M
            // and above; below that FLAG_UPDATE_CURRENT alone is used. Newer Android versions
            // refuse a PendingIntent that states neither mutability flag.
            int flags = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent restartIntent = PendingIntent.getActivity(mContext, 0, mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName()), flags);
            AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            // The alarm fires one second after now, so the launch intent starts the app again
            // after doAppExit below has closed it. If getMainAct() returned null, no alarm is set
            // and the app only exits without restarting.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        }
        // This runs even when there is no main activity, so the process is always asked to exit,
        // whether or not a restart was scheduled.
        UserAppHelper.getInstance().doAppExit();
    }

    // 启动次数加一并保存
    public static void saveStartNum(Context context) {
        Logger2.log(TAG, "saveStartNum");
        // The count is stored as a string and parsed back with Integer.valueOf. A stored value
        // that is not a number makes this throw NumberFormatException. A missing key falls back to
        // "0", so the first start stores 1.
        int startCount = Integer.valueOf(UserApp.getSharePrefParamValue(context, SP_KEY_START_COUNT, "0")).intValue() + 1;
        UserApp.setSharePrefParamValue(context, SP_KEY_START_COUNT, "" + startCount);
    }


    public static void requestVideoStatic(int type) {
        Logger2.log(TAG, "requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideo(type);
    }


    // --------------------支付------------------

    public static String restoreProductStatic(String productID) {
        Logger2.logMessage("restoreProductStatic---productID:"+productID);
        return PayManagerTemplate.restoreProductStatic(productID);

    }

    public static void setPayStatusStatic(int status,String msg) {
        Logger2.log(TAG, "buyProductStatic" + " status = " + status + ", msg = " +  msg);

        PayManagerTemplate.setPayStatusStatic(status,msg);
    }


    // --------------------登陆------------------

    public static void serverLoginAppStatic() {
        Logger2.log(TAG, "serverLoginAppStatic");
        // The result of the login, as code and msg, is handed to a generated lambda method of this
        // class, which is how the result reaches the game.
        ConfigCrypto.login((code, msg) -> _lambda$serverLoginAppStatic$2(code, msg));

    }
    public static String serverLoginSupportItemInfoStatic() {
        return ConfigCrypto.getSupportItemInfo();
    }
    public static void serverLoginShowUserCenterStatic() {
        Logger2.log(TAG, "serverLoginShowUserCenterStatic ");
        ConfigCrypto.showUserCenter(false);
        return ;
    }
    public static void serverLoginUploadDataStatic(String  userInfo, String loginUserDataCallback) {
        Logger2.log(TAG, "serverLoginUploadDataStatic key = " + userInfo + ", value = " + loginUserDataCallback);
        ConfigCrypto.uploadData(userInfo, loginUserDataCallback);
    }

    public static void serverLoginNoUiUploadDataStatic(String  userInfo, String loginUserDataCallback) {
        Logger2.log(TAG, "serverLoginNoUiUploadDataStatic key = " + userInfo + ", value = " + loginUserDataCallback);
        ConfigCrypto.uploadData(userInfo, loginUserDataCallback);
    }

    public static void serverLoginGetDataStatic(String  userInfo) {
        Logger2.log(TAG, "serverLoginGetDataStatic key = " + userInfo);
        ConfigCrypto.getData(userInfo);
    }

    public static void serverLoginNoUiGetDataStatic(String  userInfo) {
        Logger2.log(TAG, "serverLoginNoUiGetDataStatic key = " + userInfo);
        ConfigCrypto.getData(userInfo);
    }

    public static String serverLoginNoUiSupportItemInfoStatic() {
        Logger2.log(TAG, "serverLoginNoUiSupportItemInfoStatic ");
        return ConfigCrypto.getSupportItemInfo();
    }

    public static String serverLoginNoUiGetUserInfoStatic() {
        Logger2.log(TAG, "serverLoginNoUiGetUserInfoStatic ");
        return ConfigCrypto.getUserInfo(true);
    }
    public static String serverLoginGetUserInfoStatic() {
        Logger2.log(TAG, "serverLoginGetUserInfoStatic ");
        return ConfigCrypto.getUserInfo(true);
    }

    public static String serverLoginGetHwUserInfoStatic() {
        Logger2.log(TAG, "serverLoginGetHwUserInfoStatic");
        return ConfigCrypto.getHwUserInfo();
    }

    public static void serverLoginExitStatic() {
        Logger2.log(TAG, "游戏调用 serverNoUiLoginExitStatic 登录 ");
        ConfigCrypto.exit();
    }

    public static void serverNoUiLoginExitStatic() {
        Logger2.log(TAG, "serverNoUiLoginExitStatic ");
        ConfigCrypto.exit();
    }

    public static void serverLoginGetUnionCodeStatic(String type, String openId) {
        Logger2.log(TAG, "游戏调用 serverLoginGetUnionCodeStatic 获取验证码 ");
        ConfigCrypto.getUnionCode(type, openId);
    }

    public static void serverLoginAppOtherTypeStatic(final int type) {
        Logger2.log(TAG, "serverLoginAppOtherTypeStatic type = " + type);
        ConfigCrypto.loginOtherType(type, (code, msg) -> _lambda$serverLoginAppOtherTypeStatic$4(code, msg));

    }

    public static void serverTouristBindThridLoginStatic() {
        Logger2.log(TAG, "serverTouristBindThridLoginStatic");
        ConfigCrypto.touristBindThirdLogin((code, msg) -> _lambda$serverTouristBindThridLoginStatic$3(code, msg));

    }

    /**
     * form is only logged and is not passed to getUnionCode.
     */
    public static void serverNoUiGetUnionCodeStatic(String form, String type, String openId) {
        Logger2.log(TAG, "serverNoUiGetUnionCodeStatic form = " + form + ",type = " + type + ", openId = " + openId);
        ConfigCrypto.getUnionCode(type, openId);
    }


    public static void serverNoUiLoginAppStatic(String subType, String openId, String unionPassword) {
        Logger2.log(TAG, "serverNoUiLoginAppStatic type = " + subType + ",openId = " + openId + ", unionPassword = " + unionPassword);
        ConfigCrypto.noUiLogin(subType, openId, unionPassword, (code, msg) -> _lambda$serverNoUiLoginAppStatic$5(code, msg));

    }

    public static void serverNoUiLoginUpDateAccountStatic(String type, String openId, String unionPassword) {
        Logger2.log(TAG, "serverNoUiLoginUpDateAccountStatic type = " + type + ", openId = " + openId + ", unionCode = " + unionPassword);
        ConfigCrypto.updateAccount(type, openId, unionPassword);
    }

    public static void serverNoUiBindAccountStatic(String type, String subType, String openId, String unionPassword) {
        Logger2.log(TAG, "serverNoUiBindAccountStatic type = " + type + ", subType = " + subType + ", openId = " + openId + ", unionCode = " + unionPassword);
        ConfigCrypto.bindAccount(type, subType, openId, unionPassword);
    }

    public static void serverNoUiUnBindAccountStatic(String type, String subType, String openId, String unionPassword) {
        Logger2.log(TAG, "serverNoUiUnBindAccountStatic type = " + type + ", subType = " + subType + ", openId = " + openId + ", unionCode = " + unionPassword);
        ConfigCrypto.unbindAccount(type, subType, openId, unionPassword);
    }

    public static void serverNoUiClearUserDateStatic() {
        Logger2.log(TAG, "serverNoUiClearUserDateStatic ");
        ConfigCrypto.clearUserData();
    }

    /**
     * subType is only logged. logout is called the same way for every value.
     */
    public static void serverNoUiLoginOutStatic(final String subType) {
        Logger2.log(TAG, "serverNoUiLoginOutStatic type = " + subType);
        ConfigCrypto.logout();
    }

    public static int serverNoUiLoginStateStatic() {
        Logger2.log(TAG, "serverNoUiLoginStateStatic ");
        return ConfigCrypto.getLoginState();
    }

    public static int serverLoginStateStatic() {
        Logger2.log(TAG, "serverLoginStateStatic");
        return ConfigCrypto.getLoginState();
    }


    // --------------------设备与手表------------------

    public static void scanDevicesCancleStatic() {
        Logger2.log(TAG, "scanDevicesCancleStatic");
        DeviceConnectHelper.cancelScan();
    }

    public static void scanDevicesStatic() {
        Logger2.log(TAG, "scanDevicesStatic");
        DeviceConnectHelper.startScan();
    }

    /**
     * The send result code is passed back to the game as an int, without change, through
     * UserGameHelper.
     */
    public static void sendFileToWatch(String filePath) {
        WatchMessenger.getInstance().sendFile(filePath, new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int result) {
                UserGameHelper.sendFileToWatchSendResultCallBack(result);
            }
        });
    }

    /**
     * This returns whatever DeviceConnectHelper.sendMessage reports, so the caller can tell
     * whether the bytes were sent.
     */
    public static boolean sendMessageStatic(byte[] data) {
        Logger2.log(TAG, "sendMessage ");
        return DeviceConnectHelper.sendMessage(data);
    }

    public static void sendMessageToWatch(String message) {
        WatchMessenger.getInstance().sendMessage(message, new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int result) {
                UserGameHelper.sendMessageToWatchSendResultCallBack(result);
            }
        });
    }


    public static void resumeAllEffects() {
        Logger2.log(TAG, "resumeAllEffects");
        // sC2dSound is never assigned in this class. The sound methods that use it require
        // something else to have set it first, or they throw NullPointerException.
        sC2dSound.resumeAllEffects();
    }
    public static void resumeEffect(int soundId) {
        Logger2.log(TAG, "resumeEffect");
        sC2dSound.resumeEffect(soundId);
    }
    public static void setEffectsVolume(float volume) {
        Logger2.log(TAG, "setEffectsVolume");
        sC2dSound.setEffectsVolume(volume);
    }
    public static void setAudioFocus(boolean pauseMusic) {
        Logger2.log(TAG, "setAudioFocus");
        sC2dSound.setAudioFocus(pauseMusic);
    }

    public static void setAdsVisibleStatic(final int type_index, boolean visible) {
        Logger2.log(TAG, "setAdsVisibleStatic" + " index = " + type_index + ", visible = " + visible);
        C2dxAdsViewHelper.setAdsVisibleStatic(type_index, visible);
    }
    public static void setAdsVisible(final int type_index, boolean visible) {
        UserApp.LogD(TAG, "setAdsVisible" + " index = " + type_index + "visible = " + visible);
        C2dxAdsViewHelper.setAdsVisible(type_index, visible);
    }

    public static void setAdsWidgetRectNew(final int type_index, String id, int x, int y, int width, int height) {
        UserApp.LogD(TAG, "setAdsWidgetRectNew" + " index = " + type_index);
        C2dxAdsViewHelper.setAdsWidgetRectNew(type_index, id, x, y, width, height);
    }

    public static void setBannerDstYStatic(int dstY){
        UserApp.LogD(TAG, "setBannerDstYStatic"  + " dstY = " + dstY);
        AdsManagerHelper.getInstance().setBannerDstY(dstY);
    }

    public static void setBigAdsViewColor(int index, String R, int r, int g, int b) {
        UserApp.LogD(TAG, "setBigAdsViewColor" + " index = " + index + ",name = " + R + ",r = " + r + ",g = " + g + ",b = " + b);
        C2dxAdsViewHelper.setBigAdsViewColor(index, R, r, g, b);
    }

    public static void setRemoveAdsStatic() {
        Logger2.log(TAG, "setRemoveAdsStatic");
        AdsManagerHelper.getInstance().setRemoveAds();
    }

    public static void setRemoveVideoAdsStatic() {
        UserApp.LogD(TAG, "游戏调用，setRemoveVideoAdsStatic");
        AdsManagerHelper.getInstance().setRemoveVideoAds();
    }

    public static void setRestoreAds() {
        Logger2.log(TAG, "setRestoreAds");
        AdsManagerHelper.getInstance().setRestoreAds();
    }

    public static void setRestoreAdsStatic() {
        Logger2.log(TAG, "setRestoreAdsStatic");
        AdsManagerHelper.getInstance().setRestoreAds();
    }

    public static void setRestoreVideoAdsStatic() {
        UserApp.LogD(TAG, "游戏调用，setRestoreVideoAdsStatic");
        AdsManagerHelper.getInstance().setRestoreVideoAds();
    }

    /**
     * This only sets the static flag to true. Nothing here resets it or reads it.
     */
    public static void setDelayInitThirtySDK() {
        Logger2.log(TAG, "setDelayInitThirtySDK");
        delayelayInitThirtySDK = true;
    }

    public static void setScreenBrightness(int brightness) {
        Logger2.log(TAG, "setScreenBrightness");
        // Without a main activity there is no UI thread to post to, so the brightness request is
        // dropped.
        if (null == UserAppHelper.getInstance().getMainAct()) {
            return;
        }
        Activity act = (Activity)UserAppHelper.getInstance().getMainAct();
        act.runOnUiThread(new java.lang.Runnable() {
            @Override
            public void run() {

                // The activity is fetched again on the UI thread, not captured from the outer act,
                // so the brightness goes to whichever activity is the main one when the task runs.
                Activity act = (Activity)UserAppHelper.getInstance().getMainAct();
                ScreenBrightnessHelper.setBrightness(act, brightness);
            }
        });

    }

    public static void setStatusBarFontColorStatic(final int statusBarColor) {
        Logger2.log(TAG, "setStatusBarFontColorStatic, statusBarColor"+statusBarColor);

        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();

        // 只有状态栏状态和刘海高度都不为0时，才使用游戏设置的顶部字体颜色
        int statusBarStatus = ConfigPreferences.getInt("StatusBarStatus", 0);

        // act may be null here if there is no main activity; AdSwitchConfig.getInstance receives
        // it as is.
        int notchHeight= AdSwitchConfig.getInstance(act).getNotchHeight();

        Logger2.log(TAG, "setStatusBarFontColorStatic, statusBarStatus"+statusBarStatus + ",notchHeight:"+notchHeight);

        if(statusBarStatus == 0 || notchHeight==0){
            return ;
        }

        BaseActivityHelper.setStatusBarFontColor(act,statusBarColor);
    }


    public static void setExceptionExtrasFromGameStatic(String param ,String value) {
        Logger2.log(TAG, "setExceptionExtrasFromGameStatic");
        CrashReportHelper.setExtra(param, value);

    }
    public static void setGameUserDefalutBooleanValue(final Context context, final String key, final boolean value) {
        Logger2.log(TAG, "setGameUserDefalutBooleanValue");
        GameUserDefaults.getInstance(context).putBoolean(key, value);
    }
    public static void setGameUserDefalutIntValue(final Context context, final String key, final int value) {
        Logger2.log(TAG, "setGameUserDefalutIntValue");
        GameUserDefaults.getInstance(context).putInt(key, value);
    }


    /**
     * The value is stored in the public static orientation, which starts at 1, for other code to
     * read. It is not checked or applied here.
     */
    public static void setOrientation(int screenOrientation) {
        Logger2.log(TAG, "setOrientation");
        orientation = screenOrientation;
    }

    public static void setAppDebugStatic(int debug) {
        Logger2.log(TAG, "setAppDebugStatic debug = " + debug);
        BaseActivityHelper.setAppDebugStatic(debug);
    }

    public static void setAppParams(SharedPreferences preferences) {
        Logger2.log(TAG, "setAppParams");
        UserApp.setAppParams(preferences);
    }

    public static void setGlobeIntent(Intent intent) {
        UserApp.LogD(TAG, "setGlobeIntent---intent");
        BaseActivityHelper.setGlobeIntent(intent);
    }

    //设置禁止返回键
    public static void setForbiddenBackPressStatic(final boolean forbiddenBackPressStatic){
        Logger2.log(TAG,"游戏调用 setPermitOnKeyDownBack 设置 "+(forbiddenBackPressStatic?"禁止" :"允许")+"返回");
        final MainGameAct act = (MainGameAct) PageRouter.getInstance().getHostListener();
        // 如果当前activity 不可添加 View，则直接返回
        if(null==act || act.isFinishing() || act.isDestroyed()){
            return;
        }
        // 主线程执行
        act.getAct().runOnUiThread(new java.lang.Runnable() {
            @Override
            public void run() {
                act.setForbiddenBackPress(forbiddenBackPressStatic);
            }
        });
    }


}

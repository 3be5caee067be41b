package com.common.game;

import app.device.Logger2;
import AppConfig.AppInfo;
import AppConfig.ConfigPreferences;
import device.DcimCopier;
import app.device.PriceFormatter;
import app.router.PageRouter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.utils.CommonUtil;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.route.certification.CertificationResultCallback;
import com.common.route.other.GoogleAssetDownloadCallBack;
import com.common.route.watch.callback.CancelFileTransferCallback;

import bridge.AccountLogoutNotifier;
import bridge.AdmobAdManager;
import bridge.BluetoothHelper;
import bridge.ConfigCrypto;
import bridge.DeviceInfo2;
import bridge.QrCodeHelper;
import bridge.SensitiveInfoChecker;
import bridge.UpdateEntranceHelper;
import bridge.WatchMessenger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

import sound.SoundEffectPlayer;

/**
 * 游戏Activity接口。提供游戏功能静态类
 */
@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {

    public static final String TAG = "COM-" + GameActHelper.class.getName();

    private static final String METHOD_REVOKE_HINT = "This method has been revoked";

    private static SoundEffectPlayer sC2dSound;
    private static boolean isFirstSenceLoadEnd = false;

    public static int orientation = 1;

    private static Vibrator vibrator = null;

    private static boolean vibrateCheck = false;

    /**
     * 延迟初始化第三方SDK
     */
    private static boolean delayelayInitThirtySDK = false;

    public static String SP_KEY_INSTALL_VERSION_NAME = "InsVerName";
    public static String SP_KEY_INSTALL_VERSION_CODE = "InsVerCode";
    public static String SP_KEY_START_COUNT = "StartCount";

    public static String[] SYS_LANGUAGE = { "EN", "ZH_CN", "ZH", "FR", "IT", "DE", "ES", "ES_MX", "AF", "RU", "KO", "JA", "HU", "PT", "AR", "NO", "PL", "TR", "UK", "RO", "BG", "HI", "ID", "VI", "BD", "MS_MY" };

    private static boolean getOnlineOsCountryCodeIng = false;

    private int m_ReputationReqTimes = -1;
    private int m_ReputationShowTimes = -1;
    private long m_ReputationShowTime = -1L;
    private Dialog qDialog = null;

    /************************************************************************
     * 以下为Static方法
     ************************************************************************/

    @Deprecated
    public static void ExchangeCodeConfirmStatic(final String uuid) {
        Logger2.warn(TAG, "ExchangeCodeVerifyStatic---:" + METHOD_REVOKE_HINT);
        UserGameHelper.exchangeCodeConfirmCallback("-1", "");
    }

    @Deprecated
    public static void ExchangeCodeVerifyStatic(final String code) {
        Logger2.warn(TAG, "ExchangeCodeVerifyStatic---:" + METHOD_REVOKE_HINT);
        UserGameHelper.exchangeCodeVerifyCallback("-1", "");
    }

    /**
     * The test mode is on if either the marker file named from the app key exists in APP_TOOLS on
     * external storage, or the stored IsPocoTest flag is set.
     */
    public static boolean IsPocoTestStatic() {
        String tag = TAG;
        Logger2.debug(tag, "IsPocoTestStatic");

        // This cast assumes the router's host is a MainGameAct; any other host throws
        // ClassCastException.
        MainGameAct act = (MainGameAct) PageRouter.getInstance().getHostListener();

        String key = CommonUtil.getAppKey(AppInfo.current.name, act);
        String record = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + key + "_pocoTest";

        File fileTest = new File(record);
        boolean fileExist = fileTest.exists();

        boolean result1 = ConfigPreferences.getBoolean("IsPocoTest", false);

        boolean result = fileExist || result1;

        Logger2.debug(tag, "IsPocoTestStatic---fileResult:" + fileExist + ",localResult:" + result1 + ",result:" + result);
        return result;
    }

    /**
     * An empty tag falls back to the tagless log overload. A null tag throws.
     */
    public static void LogD(String tag, String message) {
        if (tag.isEmpty()) {
            UserApp.LogD(message);
        } else {
            UserApp.LogD(tag, message);
        }
    }

    /**
     * Returns true when the game should show its own end-screen big feed ad instead. That is the
     * case when interstitial control is off, or when no interstitial is ready or showing.
     */
    public static boolean ShowGameOverBigAdsStatic() {
        boolean isNeedTwoResult = false;
        if (isControlInsterAndBidAds()) {
            // The empty string and "0" are passed through unchanged as the placement arguments for
            // the readiness check.
            boolean isReady = AdsManagerHelper.getInstance().interstitialIsReady("", "0");
            boolean isShow = AdsManagerHelper.getInstance().interstitialIsShow();

            if (isReady || isShow) {
                isNeedTwoResult = false;
            } else {
                isNeedTwoResult = true;
            }

            UserApp.LogD(TAG, "游戏调用，{isReady:" + isReady + ", isShow:" + isShow + "}");
        } else {
            isNeedTwoResult = true;
        }

        UserApp.LogD(TAG, "游戏调用，判断是否要展示结束界面信息流大图广告, return:" + isNeedTwoResult);
        return isNeedTwoResult;
    }

    public static void baiduStatisticsOnPause(MainGameAct act) {
        String tag = TAG;
        Logger2.debug(tag, "baiduStatisticsOnPause");

        // Stats are sent only when a BDAPPKEY is configured. The SDK is reached by reflection so
        // the app still runs without it, and any failure is only logged.
        if (!UserApp.getAndroidValueStatic("BDAPPKEY").equals("")) {
            if (UserApp.getAndroidValueStatic("BDAPPKEY").length() > 0) {
                try {
                    Class<?> cls = Class.forName("com.baidu.mobstat.StatService");
                    Method sendKVEvent = cls.getMethod("onPause", Context.class);
                    Object obj = cls.newInstance();

                    sendKVEvent.invoke(obj, act);
                } catch (Exception e) {
                    UserApp.LogD(TAG, "Baidu Stat onPause Failed");
                }
            }
        }
    }

    /**
     * Mirror of the pause hook, using the same key check and reflective call.
     */
    public static void baiduStatisticsOnResume(MainGameAct act) {
        String tag = TAG;
        Logger2.debug(tag, "baiduStatisticsOnResume");

        if (!UserApp.getAndroidValueStatic("BDAPPKEY").equals("")) {
            if (UserApp.getAndroidValueStatic("BDAPPKEY").length() > 0) {
                try {
                    Class<?> cls = Class.forName("com.baidu.mobstat.StatService");
                    Method sendKVEvent = cls.getMethod("onResume", Context.class);
                    Object obj = cls.newInstance();

                    sendKVEvent.invoke(obj, act);
                } catch (Exception e) {
                    UserApp.LogD(TAG, "Baidu Stat onResume Failed");
                }
            }
        }
    }

    public static void buyProductEventStatic(String paramString1, String paramString2) {
        String tag = TAG;
        Logger2.debug(tag, "buyProductEventStatic" + "---sku:" + paramString1 + ", action = " + paramString2);

        PayManagerTemplate.buyProductEventStatic(paramString1, paramString2);
    }

    public static String buyProductStatic(String paramString) {
        String tag = TAG;
        Logger2.debug(tag, "buyProductStatic" + " productID = " + paramString);
        String result = "";

        result = PayManagerTemplate.buyProductStatic(paramString);

        return result;
    }

    public static void buySuccessCallBackFormUserStatic(String extras) {
        String tag = TAG;

        Logger2.debug(tag, "buySuccessCallBackFormUserStatic");

        PayManagerTemplate.buySuccessCallBackFormUserStatic(extras);
    }

    /**
     * Both switches must agree. The local flag defaults to off and the online one defaults to on,
     * so a missing online parameter leaves the local flag in charge.
     */
    public static boolean canShowOppoGameCenterStatic() {
        boolean hash5Game = ConfigPreferences.getBoolean("canShowOppoGameCenter", false);

        boolean serverSwitch = PriceFormatter.toBoolean(BaseActivityHelper.getOnlineConfigParams("canShowOppoGameCenter"), true);

        boolean result = hash5Game && serverSwitch;
        UserApp.LogD(TAG, "游戏调用，判断是否Oppo超休闲游戏中心{local:" + hash5Game + ", online:" + serverSwitch + "}, return:" + result);
        return result;
    }

    /**
     * Same rule as the Oppo check: local flag (default off) AND online switch (default on).
     */
    public static boolean canShowVivoGameCenterStatic() {
        boolean hash5Game = ConfigPreferences.getBoolean("canShowVivoGameCenter", false);

        boolean serverSwitch = PriceFormatter.toBoolean(BaseActivityHelper.getOnlineConfigParams("canShowVivoGameCenter"), true);

        boolean result = hash5Game && serverSwitch;
        UserApp.LogD(TAG, "游戏调用，判断是否Vivo超休闲游戏中心{local:" + hash5Game + ", online:" + serverSwitch + "}, return:" + result);
        return result;
    }

    @Deprecated
    public static void cancelAccount(String token, int status) {
        Logger2.warn(TAG, "cancelAccount---:" + METHOD_REVOKE_HINT);
        UserGameHelper.getCancelAccountStatusCallback(-1, 0, "");
    }

    public static void cancelFileToWatch(String path) {
        // The cancellation result code is passed to the game as is.
        WatchMessenger.getInstance().cancelFileTransfer(path, new CancelFileTransferCallback() {
            @Override
            public void onCancelResult(int cancelResult) {
                UserGameHelper.cancelFileToWatchCancelResultCallBack(cancelResult);
            }
        });
    }

    /**
     * The orientation argument is an ActivityInfo constant (1 portrait, 0 landscape), but
     * setOrientation receives the Configuration-style value (1 portrait, 2 landscape). The sensor
     * variants (6, 7) match neither branch, so the stored orientation is left unchanged while the
     * activity still rotates.
     */
    private static void changeOrientation(Activity act, int orientation) {
        if (orientation == 1) {
            UserApp.LogD(TAG, "LANDSCAPE --> PORTRAIT");
            setOrientation(1);
        } else if (orientation == 0) {
            UserApp.LogD(TAG, "PORTRAIT --> LANDSCAPE");
            setOrientation(2);
        }
        // This runs for every value, including the sensor orientations that skipped the branches
        // above.
        act.setRequestedOrientation(orientation);
    }

    public static void changeScreenOrientation() {
        String tag = TAG;
        Logger2.debug(tag, "changeScreenOrientation");

        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED; with no requested orientation the current
        // configuration decides which way to flip, so the first call always toggles from what is
        // on screen.
        if (act.getRequestedOrientation() == -1) {
            if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                changeOrientation(act, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                changeOrientation(act, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                UserApp.LogD(TAG, "getRequestedOrientation()=" + act.getRequestedOrientation());
            }
        } else if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeOrientation(act, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            changeOrientation(act, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            changeOrientation(act, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            changeOrientation(act, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            UserApp.LogD(TAG, "getRequestedOrientation()=" + act.getRequestedOrientation());
        }
    }

    /**
     * Each value is written only while still empty, so the first installed version is kept across
     * upgrades.
     */
    public static void checkAndSaveFirstInstallVersion(Context context) {
        Logger2.debug(TAG, "checkAndSaveFirstInstallVersion");

        if (TextUtils.isEmpty(UserApp.getSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, ""))) {
            UserApp.setSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, getVersionName());
        }

        if (TextUtils.isEmpty(UserApp.getSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_CODE, ""))) {
            // The version code is stored as a string because the preference helper takes strings.
            UserApp.setSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_CODE, getVersionCode() + "");
        }
    }

    /**
     * With no main activity this returns without calling back, so the game gets no answer.
     */
    public static void checkCertificationed() {
        UserApp.LogD(TAG, "checkCertificationed,游戏调用是否已经实名认证");

        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }

        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceInfo2.checkCertification(UserApp.curApp(), false, new CertificationResultCallback() {
                    @Override
                    public void onResult(boolean b, boolean b1) {
                        UserGameHelper.checkCertificationedCallback(b ? 1 : 0);
                    }
                });
            }
        });
    }

    /**
     * Reports 1 (show certification) only for domestic OPPO channels whose user is not yet
     * certified. Every other channel, and a missing main activity, reports 0 so the game never
     * waits for a callback that does not come.
     */
    public static void checkNeedCertification() {
        String tag = TAG;
        UserApp.LogD(tag, "checkCertificationBtb,游戏调用实名认证检测");

        // Upper-casing with Locale.ENGLISH keeps the substring tests independent of the device
        // locale; for example, Turkish casing would change "i".
        String channel = UserApp.getAppChannelStatic().toUpperCase(Locale.ENGLISH);
        UserApp.LogD(tag, "渠道大写：" + channel);

        if (channel.contains("OPPO") && !channel.contains("OVERSEA") && !channel.contains("FOREIGN")) {
            UserApp.LogD(tag, "调用检测认证结果");

            if (UserAppHelper.getInstance().getMainAct() == null) {
                UserGameHelper.needCertificationCallback(0);
                return;
            }

            ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    DeviceInfo2.checkCertification(UserApp.curApp(), false, new CertificationResultCallback() {
                        @Override
                        public void onResult(boolean isCertificated, boolean isCertificatedAgeOver12) {
                            UserApp.LogD(TAG, "调用检测认证结果 isCertificated：" + isCertificated);
                            UserGameHelper.needCertificationCallback(isCertificated ? 0 : 1);
                        }

                    });
                }
            });
        } else {
            UserApp.LogD(tag, "回调游戏不需要显示实名认证");
            UserGameHelper.needCertificationCallback(0);
        }

    }

    /**
     * Returns 0 for no limit and 1 for limit. Upgraded users, overseas apps (AppLocation == 1) and
     * platforms marked notLimitShowGame are never limited. The online gameLimitSwitch defaults to
     * 1 when it is absent. Any value other than 0 or 1 always limits.
     */
    public static int checkNeedLimitShowGamesStatic() {
        UserApp.LogD("游戏调用获取checkNeedLimitShowGamesStatic");

        if (!BaseActivityHelper.isInstallVersion(UserApp.curApp())) {
            UserApp.LogD("老用户不限制");
            return 0;
        }

        int local_user_location = ConfigPreferences.getInt("AppLocation", 0) == 1 ? 1 : 0;

        boolean not_limit_show_game = ConfigPreferences.getBoolean("notLimitShowGame", false);
        if (local_user_location == 1 || not_limit_show_game) {
            UserApp.LogD("checkNeedLimitShowGamesStatic, 国外App/不限制平台");
            return 0;
        }

        int gamelimitstr = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("gameLimitSwitch"), 1);

        String tag = TAG;
        UserApp.LogD(tag, "gamelimitstr:" + gamelimitstr);
        if (gamelimitstr == 0) {
            return 0;
        } else if (gamelimitstr == 1) {

            // Threshold in seconds of live time: 60 in debug builds, 3600 otherwise. For example,
            // a live time of 3599 in a release build still returns 1 (limit).
            int debugValue = BaseActivityHelper.getAppDebugStatic() == 1 ? 60 : 3600;

            String liveTimeSP = OnlineTimeAgent.instance().getLiveTimeSp();

            // A missing or non-numeric live-time value counts as 0, which keeps the limit in
            // place.
            int liveTime = PriceFormatter.toInt(liveTimeSP, 0);

            UserApp.LogD(tag, "checkNeedLimitShowGamesStatic liveTime:" + liveTime);
            if (liveTime >= debugValue) {
                return 0;
            }

        }

        return 1;
    }

    public static boolean checkShowUpdateEntranceStatic() {
        boolean b = UpdateEntranceHelper.canShow();
        Logger2.debug(TAG, "checkShowDoConfigEntranceStatic...>" + b);
        return b;
    }

    /**
     * 敏感词检测接口
     */
    public static void checkThirdSensitiveInfoStatic(int business, String srcData, String checkDataDescribe) {
        Logger2.debug(TAG, "checkThirdSensitiveInfoStatic," + "游戏调用敏感词检测" + " type = " + business + ",checkInfo = " + srcData + ", scene = " + checkDataDescribe);
        SensitiveInfoChecker.check(business, srcData, checkDataDescribe, result -> _lambda$checkThirdSensitiveInfoStatic$1(result));
    }

    /**
     * This wipes all app data, and the system then kills the process, so nothing after this call
     * can be relied on to run.
     */
    public static void clearAppAllDataStatic() {
        String tag = TAG;
        Logger2.debug(tag, "clearAppAllDataStatic");

        ActivityManager am = (ActivityManager) UserAppHelper.curApp().getSystemService(Context.ACTIVITY_SERVICE);
        am.clearApplicationUserData();
    }

    public static void closeInterstitialStatic() {
        UserApp.LogD(TAG, "closeInterstitialStatic");
        AdsManagerHelper.getInstance().closeInterstitial();
    }

    public static void connectBluetoothStatic(int intValue) {
        Logger2.debug(TAG, "connectBluetoothStatic");
        BluetoothHelper.connect(intValue);
    }

    public static void copy2SystemDCIM(String copyFile) {

        Logger2.debug(TAG, "copy2SystemDCIM---copyFile:" + copyFile);
        // The copy result arrives asynchronously and is passed to the game unchanged.
        Context act = UserAppHelper.getInstance().getMainAct();
        DcimCopier.getInstance().copyToDcim(act, copyFile, new DcimCopier.CopyFileCallback() {
            @Override
            public void onCopyFileResult(int nResult) {
                Logger2.debug(TAG, "copy2SystemDCIM---onCopyFileResult---status:" + nResult);
                UserGameHelper.copy2SystemDCIMCallback(nResult);
            }
        });

    }

    /**
     * Exposed to WebView scripts, which call in off the UI thread. The clipboard write is
     * therefore posted to the UI thread.
     */
    @JavascriptInterface
    public static void copyMsgToClipboard(final String msg) {
        Logger2.debug(TAG, "copyMsgToClipboard");
        final Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseActivityHelper.copyMsgToClipboard(act, msg);
            }
        });
    }

    public static int createAdsWidget() {
        UserApp.LogD(TAG, "createAdsWidget");
        return C2dxAdsViewHelper.createAdsWidget();
    }

    public static void createBluetoothConnectStatic() {
        Logger2.debug(TAG, "createBluetoothConnectStatic");
        BluetoothHelper.createConnect();
    }

    /**
     * The QR image is built on the app thread pool and returned through a callback. The margin
     * argument is ignored and 0 is always used.
     */
    public static void createQRcodeAsyncStatic(final String content, final int width, int margin) {
        Logger2.debug(TAG, "createQRcodeAsyncStatic");

        String tag = TAG;

        UserApp.curApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String qrcode = QrCodeHelper.createQRcode(content, width, 0);
                Logger2.debug(tag, "createQRcodeAsyncStatic...>" + qrcode);
                UserGameHelper.createQRcodeCallback(qrcode);
            }
        });
    }

    /**
     * Runs on the caller's thread. As in the async version, the margin is always 0.
     */
    public static String createQRcodeSyncStatic(String content, int width, int margin) {
        String tag = TAG;
        Logger2.debug(tag, "createQRcodeSyncStatic");

        String qrcode = QrCodeHelper.createQRcode(content, width, 0);
        Logger2.debug(tag, "createQRcodeSyncStatic...>" + qrcode);
        return qrcode;
    }

    /**
     * 延迟初始化第三方SDK
     */
    public static void delayInitThirtySDK() {
        Logger2.debug(TAG, "delayInitThirtySDK");

        delayelayInitThirtySDK = false;

        ((MainGameAct) PageRouter.getInstance().getHostListener()).delayInitThirtySDK();
    }

    /**
     * 游戏调用接口
     * 获取是否需要延迟展示开头插屏广告
     */
    public static boolean delayPlayInterstital() {
        Logger2.debug(TAG, "delayPlayInterstital");

        int onlineValue = -1;
        int localValue = -1;
        onlineValue = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("delayShowPlayInter"), 12);
        localValue = ConfigPreferences.getInt("delayShowPlayInter", 10);

        // 优先使用在线参数
        if (onlineValue == 11) {
            return true;
        } else if (onlineValue == 10 || localValue == 10) {
            return false;
        }

        // 在线参数没设置,使用本地配置
        if (localValue == 11) {
            return true;
        } else if (localValue == UserApp.getAppChannelIdStatic()) {
            return true;
        }
        return false;
    }

    /**
     * 是否延时展示信息流大图
     */
    public static boolean delayShowBigAdsStatic() {
        boolean resultValue = false;

        String channel_name = UserApp.getAppChannelStatic();
        if (channel_name.contains("huawei") && realTimeShowBigAds()) {
            resultValue = true;
            UserApp.LogD(TAG, "游戏调用，华为市场，华为广告延时展示信息流大图。");
        } else {
            String args = "delayShowBigAds";
            boolean onLineSwitch = PriceFormatter.toBoolean(BaseActivityHelper.getOnlineConfigParams(args), false);
            resultValue = onLineSwitch;
        }

        UserApp.LogD(TAG, "游戏调用，判断是否延时展示信息流大图, return:" + resultValue);

        return resultValue;
    }

    /**
     * 断开连接
     */
    public static void disconnectStatic() {
        Logger2.debug(TAG, "disconnect ");
        BluetoothHelper.disconnect();
    }

    /**
     * 游戏注销时，通知用户中心
     */
    public static void doAccountLoginOffStatic() {
        Logger2.debug(TAG, "游戏调用 doLoginOffStatic 注销 ");
        ConfigCrypto.loginOff();
    }

    /**
     * 游戏注销成功后，游戏告知SDK
     */
    public static void doAccountLoginOffSuccessStatic() {
        Logger2.debug(TAG, "游戏调用 doLoginOffSuccessStatic 注销成功 ");
        AccountLogoutNotifier.notifyLoginOffSuccess();
    }

    public static void downloadGoogleAsset(String packName) {
        UserApp.LogD(TAG, "downloadGoogleAsset---moduleName:" + packName);
        AdmobAdManager.downloadAsset(packName, new GoogleAssetDownloadCallBack() {
            @Override
            public void downloadFailCallBack(String moduleName, int i) {
                UserGameHelper.downloadGoogleAssetFailCallBack(moduleName, i);
            }

            @Override
            public void downloadScheduleCallBack(String moduleName, long downloadSchedule, long totalSchedule) {
                UserGameHelper.downloadGoogleAssetScheduleCallBack(moduleName, downloadSchedule, totalSchedule);
            }

            @Override
            public void downloadSuccessCallBack(String moduleName, String localPath) {
                if (TextUtils.isEmpty(localPath)) {
                    return;
                }
                UserGameHelper.downloadGoogleAssetSuccessCallBack(moduleName, localPath);
            }
        });
    }

}

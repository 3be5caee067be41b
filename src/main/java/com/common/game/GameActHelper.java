/*
 * Exposes platform services to game code as static calls. The services include ads, payment,
 * login, analytics, sharing, notifications, sound effects, device and locale info, ranklists,
 * redeem codes, cloud saves, and watch and Bluetooth messaging. Web pages reach the methods marked
 * @JavascriptInterface. Most methods log and then forward to a singleton or bridge class;
 * asynchronous work runs on the main activity's UI thread or a thread pool, and results return
 * through matching UserGameHelper callbacks. Shared static state is the sound player built by
 * initGame (effect calls need it first), the cached orientation, the first-scene flag and the
 * delayed-SDK flag. Feature switches usually combine a local ConfigPreferences value with an
 * OnlineParamManager parameter, and each instance holds the rating-prompt counters for
 * checkShowComment.
 */
package com.common.game;

import com.common.common.interior.R;
import app.device.Logger2;
import app.channel.AppInfo;
import app.channel.ConfigPreferences;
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

import app.provider.bridge.ThirdLoginOffHelper;
import app.provider.bridge.GoogleAssetHelper;
import app.provider.bridge.BluetoothHelper;
import app.provider.bridge.AccountLoginBridge;
import app.LocationFetcher;
import app.provider.bridge.CertificationHelper;
import app.provider.bridge.SensitiveWordBridge;
import app.provider.bridge.UpgradeBridge;
import app.provider.bridge.WatchMessenger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

import sound.SoundEffectPlayer;
import app.device.AbTestHelper;
import app.device.AppCommonInfoConfig;
import app.device.DeviceScoreUtil;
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
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import app.onlineconfig.OnlineParamManager;
import game.fileselect.FileSelectorHelper;
import com.common.common.ct.CtUrlHelper;
import com.google.gson.Gson;
import app.provider.bridge.GoogleGameServiceHelper;
import app.provider.bridge.GameLogBridge;
import app.provider.bridge.DeviceInfoHelper;
import app.provider.bridge.NotificationHelper;
import inappmsg.InAppMessageHelper;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import app.device.AppConfigHolder;
import app.device.LocaleCodeMapper;
import app.device.GameUserDefaults;
import android.content.ClipData;
import android.content.SharedPreferences;
import android.text.ClipboardManager;
import com.common.common.AppType;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import app.daltalor.AdCommonParams;
import app.daltalor.FirebaseAnalyticsHelper;
import network.TaskManagerHelper;
import privacy.PrivacyHelper;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;
import app.device.AdSwitchConfig;
import app.device.Base64Cipher;
import app.device.BrightnessUtil;
import app.camera.CameraUtil;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import app.provider.bridge.GivenGiftBridge;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import network.LaunchHelper;
import app.device.AppVersionHelper;
import app.device.FolderScreenDetector;
import app.device.ForeignChecker;
import app.assets.ZipDownloader;
import network.NetworkChecker;
import privacy.ConfigGate;
import com.common.game.feed.FeedAdsGameHelper;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.third.manager.InAppReview;
import app.provider.bridge.ContextInitHelper;
import callback2.IntStringListener;
import app.provider.bridge.AdWidgetManager;
import com.common.webview.WebPageLauncher;
import dbt.performance.ReportScheduler;
import app.device.ChannelChecker;
import app.device.PerformanceReporter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import com.common.common.login.LoginManager;
import com.common.common.utils.StatisticUtils;
import com.safedk.android.utils.Logger;
import app.camera.FlagCallback;
import app.cloud.CloudArchive;
import com.common.route.ranklist.IRanklistCallback;
import com.weltaria.common.managers.RedeemCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import app.provider.bridge.PrivacyRecall;
import java.util.Iterator;
import app.ranklist.RanklistService;
import app.redeem.RedeemService;
import app.daltalor.AppsFlyerTracker;
import app.daltalor.CrashReportHelper;
import org.json.JSONObject;
import app.daltalor.NdStatisticHelper;
import app.camera.PathCallback;
import android.app.AlarmManager;
import android.app.PendingIntent;
import com.common.route.watch.callback.SendDataToWatchCallback;
import java.lang.reflect.Constructor;
import permission.NotificationPermissionHelper;
import permission.PermissionUtils;
import eldezo.ui.EldeZoHelper;
import com.common.common.setting.SettingActivity;
import com.common.route.privacy.NewGDPRDelegate;
import app.provider.bridge.FilingInfo;
import core.GameEntryHelper;
import core.GameStartHelper;
import app.provider.bridge.ShareBridge;
import zennevel.ZipCallback;
import zennevel.ZipLoader;
import app.device.DialogHelper;
import android.app.AlertDialog;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.common.common.utils.MarketUtils;
import app.provider.bridge.QRCodeHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * 游戏Activity接口。提供游戏功能静态类
 */
@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {

    /**
     * Log tag used by nearly every method in this class: the class name prefixed with "COM-".
     */
    public static final String TAG = "COM-" + GameActHelper.class.getName();

    /**
     * Logged by the revoked entry points (exchange-code verify and confirm, account cancel). Each
     * still fires its game callback with a -1 code, so a caller waiting on the callback still
     * receives one.
     */
    private static final String METHOD_REVOKE_HINT = "This method has been revoked";

    /**
     * Sound-effect player created by initGame. It stays null until then, so every effect method
     * below (play, pause, resume, stop, preload, unload, volume, audio focus, end) dereferences it
     * directly and needs initGame to have run first.
     */
    private static SoundEffectPlayer sC2dSound;
    /**
     * Set once the first game scene has loaded, by gameFirstSenceLoadEnd, startGameForH5Static or
     * u3DGameStart. It guards the one-time in-game setup in gameFirstSenceLoadEnd and
     * u3DGameStart, and isGameFirstScenceLoadEnd reads it.
     */
    private static boolean isFirstSenceLoadEnd = false;

    /**
     * Cached orientation in Configuration terms (1 portrait, 2 landscape), written by
     * initOrientation, setOrientation and changeOrientation. getScreenWidth and getScreenHeight
     * compare it with Configuration.ORIENTATION_LANDSCAPE to decide which side of the game view to
     * report.
     */
    public static int orientation = 1;

    /**
     * Fetched from the system on the first vibrateStatic call and then reused; later calls cancel
     * any running vibration through it before starting the next one.
     */
    private static Vibrator vibrator = null;

    /**
     * Read and set only by vibrateStatic; it stays true for the life of the process once set.
     */
    private static boolean vibrateCheck = false;

    /**
     * 延迟初始化第三方SDK
     */
    private static boolean delayelayInitThirtySDK = false;

    /**
     * Shared-preference keys. checkAndSaveFirstInstallVersion writes the install version name and
     * code once each, and saveStartNum increments the start count.
     */
    public static String SP_KEY_INSTALL_VERSION_NAME = "InsVerName";
    public static String SP_KEY_INSTALL_VERSION_CODE = "InsVerCode";
    public static String SP_KEY_START_COUNT = "StartCount";

    /**
     * A language's position in this array is the code getSystemLanguage returns. Do not reorder
     * it: the hard-coded returns there (1, 2, 6, 7, 15 and 22) match these positions, e.g. index
     * 15 is "NO" and index 22 is "ID".
     */
    public static String[] SYS_LANGUAGE = { "EN", "ZH_CN", "ZH", "FR", "IT", "DE", "ES", "ES_MX", "AF", "RU", "KO", "JA", "HU", "PT", "AR", "NO", "PL", "TR", "UK", "RO", "BG", "HI", "ID", "VI", "BD", "MS_MY" };

    /**
     * Pending flag for getOnlineOsCountryCode. While it is true, further calls do not start
     * another fetch; the fetch callback resets it to false.
     */
    private static boolean getOnlineOsCountryCodeIng = false;

    /**
     * Rating-prompt state cached per instance. A value of -1 means it has not been loaded yet, and
     * checkShowComment reads each one lazily from shared preferences the first time it is needed.
     * The time is in epoch milliseconds.
     */
    private int m_ReputationReqTimes = -1;
    private int m_ReputationShowTimes = -1;
    private long m_ReputationShowTime = -1L;
    /**
     * The rating dialog. checkShowComment builds it on the first prompt and only shows it again on
     * later prompts.
     */
    private Dialog qDialog = null;
    /**
     * Activity used as the context for the rating counters' shared preferences, the dialog views
     * and the asset images in checkShowComment.
     */
    private final Activity theAct;

    public GameActHelper(Activity act) {
        theAct = act;
    }

    /************************************************************************
     * 以下为Static方法
     ************************************************************************/

    @Deprecated
    public static void ExchangeCodeConfirmStatic(final String uuid) {
        Logger2.warn(TAG, "ExchangeCodeVerifyStatic---:" + METHOD_REVOKE_HINT);
        // Revoked: the game still receives its confirm callback, with code "-1" and empty data.
        UserGameHelper.exchangeCodeConfirmCallback("-1", "");
    }

    @Deprecated
    public static void ExchangeCodeVerifyStatic(final String code) {
        Logger2.warn(TAG, "ExchangeCodeVerifyStatic---:" + METHOD_REVOKE_HINT);
        // Revoked like the confirm call above; the verify callback gets "-1" and empty data.
        UserGameHelper.exchangeCodeVerifyCallback("-1", "");
    }

    /**
     * Test mode is on when either a marker file exists on external storage or the local IsPocoTest
     * flag is true. Both are logged, so either source can be checked on a device. The host
     * listener is cast to MainGameAct, so it must be one.
     */
    public static boolean IsPocoTestStatic() {
        String tag = TAG;
        Logger2.debug(tag, "IsPocoTestStatic");

        MainGameAct act = (MainGameAct) PageRouter.getInstance().getHostListener();

        String key = CommonUtil.getAppKey(AppInfo.appType.name, act);
        // The marker path is built from the app key. Example: with key K the file is <external
        // storage>/APP_TOOLS/K_pocoTest.
        String record = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + key + "_pocoTest";

        File fileTest = new File(record);
        boolean fileExist = fileTest.exists();

        boolean result1 = ConfigPreferences.getBoolean("IsPocoTest", false);

        boolean result = fileExist || result1;

        Logger2.debug(tag, "IsPocoTestStatic---fileResult:" + fileExist + ",localResult:" + result1 + ",result:" + result);
        return result;
    }

    /**
     * An empty tag logs through the tag-less UserApp.LogD overload; any other tag is passed on.
     * The tag must not be null, since isEmpty is called on it.
     */
    public static void LogD(String tag, String message) {
        if (tag.isEmpty()) {
            UserApp.LogD(message);
        } else {
            UserApp.LogD(tag, message);
        }
    }

    /**
     * Returns true when the game should show its own large feed ad on the game-over screen. With
     * the control switch off (see isControlInsterAndBidAds) the answer is always true. With it on,
     * the answer is true only when no interstitial is ready and none is showing. Example: control
     * on, isReady false, isShow false gives true; either flag true gives false.
     */
    public static boolean ShowGameOverBigAdsStatic() {
        boolean isNeedTwoResult = false;
        if (isControlInsterAndBidAds()) {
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

    /**
     * Forwards onPause to an optional statistics SDK found by reflection, only when the BDAPPKEY
     * value from getAndroidValueStatic is non-empty. The method is invoked on a new instance made
     * with newInstance, so the class needs a public no-argument constructor. If the class, method
     * or constructor is missing, the exception is caught and only logged, so builds without the
     * SDK still run.
     */
    public static void baiduStatisticsOnPause(MainGameAct act) {
        String tag = TAG;
        Logger2.debug(tag, "baiduStatisticsOnPause");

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
     * Same reflection path and key check as baiduStatisticsOnPause, calling onResume instead.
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

    /**
     * Forwards a purchase event, the SKU and an action text, to PayManagerTemplate unchanged.
     */
    public static void buyProductEventStatic(String paramString1, String paramString2) {
        String tag = TAG;
        Logger2.debug(tag, "buyProductEventStatic" + "---sku:" + paramString1 + ", action = " + paramString2);

        PayManagerTemplate.buyProductEventStatic(paramString1, paramString2);
    }

    /**
     * Single-argument purchase. It returns whatever PayManagerTemplate returns, and the empty
     * starting value is always replaced. The two-argument overload further down also passes an
     * order ID and returns nothing.
     */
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
     * Both the local canShowOppoGameCenter flag (default false) and the online parameter of the
     * same name (default true) must be true. The online switch can therefore only turn the entry
     * off: with the local flag false the result is false whatever the server says.
     */
    public static boolean canShowOppoGameCenterStatic() {
        boolean hash5Game = ConfigPreferences.getBoolean("canShowOppoGameCenter", false);

        boolean serverSwitch = PriceFormatter.toBoolean(BaseActivityHelper.getOnlineConfigParams("canShowOppoGameCenter"), true);

        boolean result = hash5Game && serverSwitch;
        UserApp.LogD(TAG, "游戏调用，判断是否Oppo超休闲游戏中心{local:" + hash5Game + ", online:" + serverSwitch + "}, return:" + result);
        return result;
    }

    /**
     * Same rule as canShowOppoGameCenterStatic, using the canShowVivoGameCenter keys.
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
        // Revoked; the game gets getCancelAccountStatusCallback(-1, 0, "") at once.
        Logger2.warn(TAG, "cancelAccount---:" + METHOD_REVOKE_HINT);
        UserGameHelper.getCancelAccountStatusCallback(-1, 0, "");
    }

    /**
     * Asynchronous: the watch messenger reports the cancel result later through the callback, and
     * it is passed to the game unchanged.
     */
    public static void cancelFileToWatch(String path) {
        WatchMessenger.getInstance().cancelFileToWatch(path, new CancelFileTransferCallback() {
            @Override
            public void onCancelResult(int cancelResult) {
                UserGameHelper.cancelFileToWatchCancelResultCallBack(cancelResult);
            }
        });
    }

    /**
     * Takes an ActivityInfo screen-orientation constant. Only 1 (portrait) and 0 (landscape)
     * update the cached orientation field, to Configuration values 1 and 2. Other constants such
     * as the sensor variants 6 and 7 are requested without touching the field, so getScreenWidth
     * and getScreenHeight keep using the previous orientation. The request itself always goes
     * through.
     */
    private static void changeOrientation(Activity act, int orientation) {
        if (orientation == 1) {
            UserApp.LogD(TAG, "LANDSCAPE --> PORTRAIT");
            setOrientation(1);
        } else if (orientation == 0) {
            UserApp.LogD(TAG, "PORTRAIT --> LANDSCAPE");
            setOrientation(2);
        }
        act.setRequestedOrientation(orientation);
    }

    /**
     * Flips between portrait and landscape from the currently requested orientation and keeps the
     * sensor flavour: sensor landscape becomes sensor portrait and the reverse. Any other
     * requested value, such as reverse or full-sensor modes, is only logged and nothing changes.
     * The main activity must exist, since it is cast and used directly.
     */
    public static void changeScreenOrientation() {
        String tag = TAG;
        Logger2.debug(tag, "changeScreenOrientation");

        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        // With no requested orientation the current configuration decides which way to flip, so
        // the first call always toggles from what is on screen.
        if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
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
     * Write-once: each key is stored only while it is still empty. After the first launch the keys
     * keep the version that was first installed, even across upgrades. getInstallVersion and
     * isInstallVersion read the name back; the code is saved as text.
     */
    public static void checkAndSaveFirstInstallVersion(Context context) {
        Logger2.debug(TAG, "checkAndSaveFirstInstallVersion");

        if (TextUtils.isEmpty(UserApp.getSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, ""))) {
            UserApp.setSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, getVersionName());
        }

        if (TextUtils.isEmpty(UserApp.getSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_CODE, ""))) {
            UserApp.setSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_CODE, getVersionCode() + "");
        }
    }

    /**
     * Runs the certification check on the UI thread with the second argument false
     * (showCertification passes true) and reports 1 when the first result flag is true, 0
     * otherwise. With no main activity the method returns early and the game never receives a
     * callback.
     */
    public static void checkCertificationed() {
        UserApp.LogD(TAG, "checkCertificationed,游戏调用是否已经实名认证");

        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }

        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CertificationHelper.startCertificationForResult(UserApp.curApp(), false, new CertificationResultCallback() {
                    @Override
                    public void onResult(boolean b, boolean b1) {
                        UserGameHelper.checkCertificationedCallback(b ? 1 : 0);
                    }
                });
            }
        });
    }

    /**
     * Only channels whose upper-cased name contains the store marker tested below, and neither
     * "OVERSEA" nor "FOREIGN", run the check. The callback value is inverted from the
     * certification result: 0 means no certification is needed (already certified, another
     * channel, or no activity) and 1 means it is needed. Example: a matching channel and an
     * uncertified user report 1.
     */
    public static void checkNeedCertification() {
        String tag = TAG;
        UserApp.LogD(tag, "checkCertificationBtb,游戏调用实名认证检测");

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

                    CertificationHelper.startCertificationForResult(UserApp.curApp(), false, new CertificationResultCallback() {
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
     * Returns 1 to limit the games shown and 0 for no limit. There is no limit for users who did
     * not first install this version, for apps with AppLocation 1, when notLimitShowGame is set,
     * or when the online gameLimitSwitch is 0. With the switch at 1 (its default), the limit lifts
     * once accumulated live time reaches 3600, or 60 when app debug is 1. Any other switch value
     * keeps the limit. Example: new user, switch 1, live time 1200 gives 1.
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

            int debugValue = BaseActivityHelper.getAppDebugStatic() == 1 ? 60 : 3600;

            String liveTimeSP = OnlineTimeAgent.instance().getLiveTimeSp();

            int liveTime = PriceFormatter.toInt(liveTimeSP, 0);

            UserApp.LogD(tag, "checkNeedLimitShowGamesStatic liveTime:" + liveTime);
            if (liveTime >= debugValue) {
                return 0;
            }

        }

        return 1;
    }

    public static boolean checkShowUpdateEntranceStatic() {
        boolean b = UpgradeBridge.checkUpdateEntrance();
        Logger2.debug(TAG, "checkShowDoConfigEntranceStatic...>" + b);
        return b;
    }

    /**
     * 敏感词检测接口
     */
    public static void checkThirdSensitiveInfoStatic(int business, String srcData, String checkDataDescribe) {
        // Asynchronous: the bridge's result string goes to checkThirdSensitiveInfoCallback exactly
        // as received.
        Logger2.debug(TAG, "checkThirdSensitiveInfoStatic," + "游戏调用敏感词检测" + " type = " + business + ",checkInfo = " + srcData + ", scene = " + checkDataDescribe);
        SensitiveWordBridge.checkThirdSensitiveInfo(business, srcData, checkDataDescribe, result -> UserGameHelper.checkThirdSensitiveInfoCallback(result));
    }

    /**
     * ActivityManager.clearApplicationUserData wipes all of this app's data and the system then
     * stops the process, so nothing after this call can be relied on to run.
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
        BluetoothHelper.connectBluetooth(intValue);
    }

    /**
     * Copies the file into the system camera folder, using the main activity as context. The
     * copier reports a numeric status through its callback, which is logged and passed to the game
     * unchanged.
     */
    public static void copy2SystemDCIM(String copyFile) {

        Logger2.debug(TAG, "copy2SystemDCIM---copyFile:" + copyFile);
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
     * The clipboard write is posted to the UI thread of the main activity; the activity is
     * captured before posting.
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
        BluetoothHelper.createBluetoothConnection();
    }

    /**
     * Generates the QR image on the app's thread pool and delivers the resulting file path through
     * createQRcodeCallback, so the caller returns before the image exists.
     */
    public static void createQRcodeAsyncStatic(final String content, final int width, int margin) {
        Logger2.debug(TAG, "createQRcodeAsyncStatic");

        String tag = TAG;

        UserApp.curApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String qrcode = QRCodeHelper.getQRCodePath(content, width, 0);
                Logger2.debug(tag, "createQRcodeAsyncStatic...>" + qrcode);
                UserGameHelper.createQRcodeCallback(qrcode);
            }
        });
    }

    /**
     * Blocks the caller until the QR image path is ready; createQRcodeAsyncStatic does the same
     * work on the thread pool instead.
     */
    public static String createQRcodeSyncStatic(String content, int width, int margin) {
        String tag = TAG;
        Logger2.debug(tag, "createQRcodeSyncStatic");

        String qrcode = QRCodeHelper.getQRCodePath(content, width, 0);
        Logger2.debug(tag, "createQRcodeSyncStatic...>" + qrcode);
        return qrcode;
    }

    /**
     * 延迟初始化第三方SDK
     */
    public static void delayInitThirtySDK() {
        Logger2.debug(TAG, "delayInitThirtySDK");

        // The flag is cleared before the host activity runs the deferred initialisation, so
        // getDelayInitThirtySDK already reads false while and after it runs.
        delayelayInitThirtySDK = false;

        ((MainGameAct) PageRouter.getInstance().getHostListener()).delayInitThirtySDK();
    }

    /**
     * 游戏调用接口
     * 获取是否需要延迟展示开头插屏广告
     */
    public static boolean delayPlayInterstital() {
        Logger2.debug(TAG, "delayPlayInterstital");

        // Decides whether the opening interstitial is delayed. The online value defaults to 12 and
        // the local value to 10. Online 11 always delays. Otherwise online 10 or local 10 never
        // delays, and because local defaults to 10 the later checks run only when a local value is
        // set. Local 11 then delays, as does a local value equal to the app channel ID. Example:
        // online unset, local 11 gives true; both unset gives false.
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
        // Channels that match the name test below delay the big feed ad whenever
        // realTimeShowBigAds() is true. All other cases follow the online delayShowBigAds switch,
        // which defaults to false.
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
        BluetoothHelper.disconnectBluetooth();
    }

    /**
     * 游戏注销时，通知用户中心
     */
    public static void doAccountLoginOffStatic() {
        // Hands the log-off request to the account bridge. doAccountLoginOffSuccessStatic is the
        // separate call that reports the game's own log-off as done.
        Logger2.debug(TAG, "游戏调用 doLoginOffStatic 注销 ");
        AccountLoginBridge.accountLoginOff();
    }

    /**
     * 游戏注销成功后，游戏告知SDK
     */
    public static void doAccountLoginOffSuccessStatic() {
        Logger2.debug(TAG, "游戏调用 doLoginOffSuccessStatic 注销成功 ");
        ThirdLoginOffHelper.onLogOffSuccess();
    }

    /**
     * Progress, failure and success are relayed to the game through three separate callbacks, each
     * carrying the module name. A success with an empty local path is dropped, and the game then
     * receives no completion call for that download at all.
     */
    public static void downloadGoogleAsset(String packName) {
        UserApp.LogD(TAG, "downloadGoogleAsset---moduleName:" + packName);
        GoogleAssetHelper.downloadAsset(packName, new GoogleAssetDownloadCallBack() {
            @Override
            public void downloadFailCallBack(String moduleName, int errorCode) {
                UserGameHelper.downloadGoogleAssetFailCallBack(moduleName, errorCode);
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

    /**
     * Ends the sound player; it needs initGame to have run, like every other effect call.
     */
    public static void end() {
        Logger2.log(TAG, "end");
        sC2dSound.end();
    }

    /**
     * Finishes the main activity first, then asks the application to exit.
     */
    public static void exitAppStatic() {
        Logger2.log(TAG, "exitAppStatic");
        ((Activity)UserAppHelper.getInstance().getMainAct()).finish();
        UserApp.curApp().exitApp();
    }

    /**
     * Probes by opening the asset: a successful open means the file exists and an IOException
     * means it does not. Names are relative to the assets root.
     */
    public static boolean fileAssetsExists(String fileName) {
        Logger2.log(TAG, "fileAssetsExists");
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
        return new File(filePath).exists();
    }

    /**
     * Does nothing when the host activity is missing, finishing or destroyed; otherwise the picker
     * for the given format is started on the UI thread.
     */
    public static void fileSelectorStatic(String format) {
        Logger2.log(TAG, "游戏调用 fileSelectorStatic 文件选择，文件格式： " + format);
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
     * A null key is passed through unchanged to NotificationHelper.
     */
    public static void gameClearLocalNotify(@Nullable String key) {
        Logger2.log(TAG, "gameClearLocalNotify..>" + key);
        NotificationHelper.cancelCurrentNotification(key);
    }

    /**
     * Closes the game activity through finishAct unless it is already finishing or destroyed; a
     * missing host does nothing.
     */
    @JavascriptInterface
    public static void gameExitGame() {
        Logger2.log(TAG, "游戏调用 gameExitGame 接口 退出游戏: ");
        MainGameAct act = (MainGameAct) PageRouter.getInstance().getHostListener();
        if (act != null) {
            if (!act.isFinishing() && !act.isDestroyed()) {
                act.finishAct();
            }

        }
    }

    /**
     * One-time setup when the first scene finishes; every later call returns at once. The flag and
     * the loading-complete state are set before the activity check. If no main activity exists at
     * that moment, the in-game steps are therefore skipped for good, because a second call returns
     * early.
     */
    public static void gameFirstSenceLoadEnd() {
        UserApp.LogD("游戏第一个场景加载结束：gameFirstSenceLoadEnd");
        if (isFirstSenceLoadEnd) {
            return;
        }
        isFirstSenceLoadEnd = true;

        // The UI-thread steps below run in this order: mark the app in game, init in-game ads,
        // request notification permission if enabled, then the game start and game enter hooks.
        UserAppHelper.setAppLoadingComplate();

        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }

        ((Activity)UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserApp.curApp().onAppInGame();
                AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());

                requestNoticificationPermission((Activity)UserAppHelper.getInstance().getMainAct());
                GameStartHelper.onGameStart(UserAppHelper.getInstance().getMainAct());
                GameEntryHelper.onGameEnter(UserAppHelper.getInstance().getMainAct());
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
        boolean openState = NotificationHelper.isNotificationOpen();
        Logger2.log(TAG, "gameGetNotificationOpenState..>" + openState);
        return openState;
    }

    public static void gameInAppMsgTriggerEvent(String event) {
        Logger2.log(TAG, "gameInAppMsgTriggerEvent..>" + event);
        InAppMessageHelper.triggerEvent(event);
    }

    /**
     * True when the payment channel does not supply its own exit handling, meaning the app's own
     * exit dialog is the one used.
     */
    @JavascriptInterface
    public static boolean gameIsUsingExitDialog() {
        boolean showExit = !PayManagerTemplate.getInstance().supportExit();
        Logger2.log(TAG, "当前App是否为公司退出弹框: " + showExit);
        return showExit;
    }

    public static void gameLogPathStatic(String path, String batPath) {
        Logger2.log(TAG, "gameLogPathStatic---call");
        GameLogBridge.gameLogPath(path, batPath);
    }

    public static void gameOpenFacebookUrl(String url) {
        Logger2.log(TAG, "gameOpenFaceBookUrl..>" + url);
        if (url.isEmpty()) {
            return;
        }
        final String facebookSchema = "fb://page/";
        // split drops trailing empty strings, so a URL ending right after the marker yields one
        // part and goes straight to the web fallback; the length and isEmpty checks also cover a
        // marker that appears twice.
        String[] strings = url.split("m.facebook.com/");
        if (strings.length == 2 && !strings[1].isEmpty()) {
            String pageUrl = facebookSchema + strings[1];

            try {
                ApplicationInfo applicationInfo = UserAppHelper.curApp().getPackageManager().getApplicationInfo(
                    "com.facebook.katana", 0);
                if (applicationInfo.enabled) {
                    Uri uri = Uri.parse(pageUrl);
                    Intent it = new Intent();
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.setData(uri);
                    startActivityLogged(UserAppHelper.curApp(), it);

                    Logger2.log(TAG, "open Facebook..app.>" + uri);
                    return;
                }
            } catch (Exception e) {
                // ignore
            }
        }

        Uri uri = Uri.parse(url);
        Logger2.log(TAG, "open Facebook web...>" + uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityLogged(UserAppHelper.curApp(), intent);
    }

    public static int gameServiceGetAccountStatus() {
        UserApp.LogD(TAG, "gameServiceGetAccountStatus");

        int result = GoogleGameServiceHelper.getAccountStatus();

        UserApp.LogD(TAG, "gameServiceGetAccountStatus---result:" + result);
        return result;
    }

    /**
     * Reads the signed-in user info on the UI thread. The reported status is always 0, so any
     * failure can only show up in the result string. Nothing is reported when there is no main
     * activity or it is finishing.
     */
    public static void gameServiceGetUserInfo() {
        UserApp.LogD(TAG, "gameServiceGetUserInfo");

        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct == null || mainAct.isFinishing()) {
            return;
        }

        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                String result = GoogleGameServiceHelper.getUserInfo();
                UserApp.LogD(TAG, "gameServiceGetUserInfo---status:" + status + "---result:" + result);
                UserGameHelper.gameServiceGetUserInfoCallback(status, result);
            }
        });
    }

    public static boolean gameServiceIsShowAchievements() {
        boolean result = GoogleGameServiceHelper.isAchievementsEntranceShown();
        Logger2.log(TAG, "gameServiceIsShowAchievements..>" + result);
        return result;
    }

    public static void gameServiceShowAchievements() {
        Logger2.log(TAG, "gameServiceShowAchievements");
        GoogleGameServiceHelper.showAchievements();
    }

    /**
     * Like the other game-service calls here (sign in, sign out, score update), the request is
     * posted to the UI thread and is silently dropped when there is no main activity or it is
     * finishing.
     */
    public static void gameServiceShowLeaderboards(final String gameId, final int type) {
        UserApp.LogD(TAG, "gameServiceShowLeaderboards---gameId:" + gameId + ",type:" + type);
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct == null || mainAct.isFinishing()) {
            return;
        }

        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleGameServiceHelper.showLeaderboards(gameId, type);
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
                GoogleGameServiceHelper.signInGameService();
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
                GoogleGameServiceHelper.signOutGameService();
            }
        });
    }

    public static void gameServiceUnlockAchievements(int type, String achieveGameId, int increment) {
        Logger2.log(TAG, "gameServiceUnlockAchievements..type>" + type + "<.achieveId.>" + achieveGameId +
                "<.increment.>" + increment);
        GoogleGameServiceHelper.unlockAchievement(type, achieveGameId, increment);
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
                GoogleGameServiceHelper.updateScore(gameId, score);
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
        NotificationHelper.showDelayNotification(params);
    }


    /**
     * The ordinals (0 to 5 in declaration order) are the app indexes the game passes to
     * getAppPackage, isAppInstalled and openApp. Reordering the constants would change which app
     * each index selects.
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

    /**
     * Asks OnlineParamManager to refresh, then serializes every current parameter as one JSON
     * object with Gson, keys and values as strings.
     */
    public static String getAllOnlineConfigJsonParamsStatic() {
        Logger2.log(TAG, "getAllOnlineConfigJsonParamsStatic");
        OnlineParamManager.getInstance().refresh();
        Map<String, String> map = OnlineParamManager.getAllParams();
        String result = new Gson().toJson(map);
        Logger2.log(TAG, "getAllOnlineConfigJsonParamsStatic---result:" + result);
        return result;
    }

    /**
     * Uses Map.toString and strips the surrounding braces, giving text like "k1=v1, k2=v2"; an
     * empty map yields "". Unlike the JSON variant above, a value that itself contains ", " or "="
     * cannot be told apart from the separators.
     */
    public static String getAllOnlineConfigParamsStatic() {
        Logger2.log(TAG, "getAllOnlineConfigParamsStatic");

        String result = "";
        Map<String, String> map = OnlineParamManager.getAllParams();
        if (!map.isEmpty()) {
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

        // Looks up the mipmap named app_icon in this package. If it does not exist the id is 0,
        // and getDrawable then fails with a resource-not-found exception.
        int resId = UserApp.curApp().getMainAct().getResources().getIdentifier("app_icon", "mipmap",
            UserApp.curApp().getMainAct().getPackageName());

        Drawable drawable = ContextCompat.getDrawable(UserApp.curApp().getMainAct(), resId);
        Bitmap logoBitmap = null;
        // Bitmap drawables are used directly, and an adaptive icon (API 26 and up) is drawn into a
        // new ARGB_8888 bitmap of its intrinsic size. Any other drawable type leaves logoBitmap
        // null, and the file is then created but left empty.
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
        // Any previous app_icon.png is deleted before writing. The path is returned even when
        // writing failed, because IOExceptions are only printed.
        String path = UserApp.curApp().getMainAct().getExternalCacheDir().getAbsolutePath();
        File file = new File(path, "app_icon.png");
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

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

    /**
     * Other methods here branch on this value: 1 skips the game-show limit and hides the license
     * button, while 0 is required for the under-age icon and the more-settings entry.
     */
    public static int getAppLocal() {
        Logger2.log(TAG, "getAppLocal");
        return ConfigPreferences.getInt("AppLocation", 0);
    }

    public static String getAppNameStatic() {
        Logger2.log(TAG, "getAppNameStatic");
        String result = CtUrlHelper.getAndroidResourceString(UserApp.curApp().getMainAct(), "app_name");
        Logger2.log(TAG, "getAppNameStatic---name:" + result);
        return result;
    }

    /**
     * Maps an AppID ordinal to that app's package name. Indexes 2 and 3 share one package, and any
     * index outside 0 to 5 returns "".
     */
    public static String getAppPackage(int appID) {
        Logger2.log(TAG, "getAppPackage");
        String result = "";
        if (AppID.Sina.ordinal() == appID) {
            result = "com.sina.weibo";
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

    /**
     * Returns the free space in whole megabytes: block size times available blocks, divided by
     * 1024 twice. Example: 4096-byte blocks with 262144 available give 1024. Releases below API 18
     * use the int getters. Any error, such as a path that does not exist, returns 0.
     */
    public static int getAvailableSize(String filePath) {
        Logger2.log(TAG, "getAvailableSize---path:" + filePath);

        try {
            StatFs statFs = new StatFs(filePath);
            long blockSize;
            long availableBlocks;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSize();
                availableBlocks = statFs.getAvailableBlocks();
            } else {
                blockSize = statFs.getBlockSizeLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            }
            // The division runs in float before the int cast, so the fraction is truncated.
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

    /**
     * Battery level as a percentage from BatteryManager's capacity property, or 0 when there is no
     * main activity to query.
     */
    public static int getBatteryInfo() {
        Logger2.log(TAG, "getBatteryInfo");
        Context context = UserAppHelper.getInstance().getMainAct();
        if (context != null) {
            BatteryManager batteryManager = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
            int percentage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            return percentage;
        }
        return 0;
    }

    public static String getBluetoothName() {
        Logger2.log(TAG, "getBluetoothName ");
        return BluetoothHelper.getBluetoothName();
    }

    /**
     * Ordinals are the type codes getDeviceMsg accepts: 0 UUID, 1 MAC, 2 IDFA, 3 ANDROIDID, 4
     * IMEI, 5 IMSI. IDFA has no branch there, so code 2, like any unknown code, returns "".
     */
    private enum DeviceType {
        UUID,
        MAC,
        IDFA,
        ANDROIDID,
        IMEI,
        IMSI;
    }

    public static String getBuglyId() {
        String bugly_id = ConfigPreferences.getString("BUGLY_ID", "");
        UserApp.LogD("游戏调用获取buglyID:" + bugly_id);
        return bugly_id;
    }

    /**
     * 获取用户注销账号状态
     */
    @Deprecated
    public static void getCancelAccountStatus(String data) {
        Logger2.warn(TAG, "getCancelAccountStatus---:This method has been revoked");
        UserGameHelper.getCancelAccountStatusCallback(-1, 0, "");
    }

    /**
     * 获取渠道相关参数
     */
    public static String getChannelInfoStatic() {
        // Collects five channel values from AppConfigHolder into one JSON object with keys
        // chnlFlag, chnlCountry, chnlAb, chnlAzb and chnl2Flag. The map is a HashMap, so the key
        // order in the output is not fixed.
        Logger2.debug(TAG, "getChannelInfoStatic");
        Map<String, Object> jsonMap = new HashMap();
        jsonMap.put("chnlFlag", AppConfigHolder.getInstance().getChannelFlag());
        jsonMap.put("chnlCountry", AppConfigHolder.getInstance().getCountry());
        jsonMap.put("chnlAb", AppConfigHolder.getInstance().getAdChannelIdText());
        jsonMap.put("chnlAzb", AppConfigHolder.getInstance().getChannelIdText());
        jsonMap.put("chnl2Flag", AppConfigHolder.getInstance().getChannel2());
        String result = new Gson().toJson(jsonMap);
        Logger2.debug(TAG, "getChannelInfoStatic---result:" + result);
        return result;
    }

    public static int getChannelTypeStatic() {
        Logger2.debug(TAG, "getChannelTypeStatic");
        return ConfigPreferences.getInt("ChannelType", 0);
    }


    /**
     * 游戏调用接口,返回剪切板信息
     */
    public static String getClipboardMsg(Context context) {
        // Concatenates the text of every clip item, coerced to text, with no separator between
        // items. It returns "" when the clipboard has no primary clip or on any exception. The
        // pre-API-11 branch uses the old text-only clipboard. getClipboardMsg() further down calls
        // this from a worker thread.
        Logger2.debug(TAG, "getClipboardMsg");
        String str = "";
        try {
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                str = cm.getText().toString().trim();
            } else {
                android.content.ClipboardManager cm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm.hasPrimaryClip()) {
                    ClipData clipdata = cm.getPrimaryClip();
                    int count = clipdata.getItemCount();

                    UserApp.LogD(TAG, "count = " + count);
                    for (int index = 0; index < count; index++) {
                        ClipData.Item item = clipdata.getItemAt(index);
                        str += item.coerceToText(context);
                    }
                    UserApp.LogD(TAG, "msg = " + str);
                } else {
                    UserApp.LogD(TAG, "getClipboardMsg is Empty");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    public static int getCommentType() {
        Logger2.debug(TAG, "getCommentType");
        return ConfigPreferences.getInt("GooglePlayCommentType", 0);
    }


    /**
     * 获取设备连接信息
     */
    public static String getConnectionDevicesStatic() {
        Logger2.debug(TAG, "getConnectionDevicesStatic");
        return BluetoothHelper.getConnectedDevices();
    }


    /**
     * 第一次启动应用到现在过去的天数
     */
    public static int getDaysByFirstLaunch() {
        Logger2.debug(TAG, "getDaysByFirstLaunch");
        return BaseActivityHelper.getLauncherDays(UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 获取是否延迟初始化三方SDK
     */
    public static boolean getDelayInitThirtySDK() {
        Logger2.debug(TAG, "getDelayInitThirtySDK");
        return delayelayInitThirtySDK;
    }

    public static int getDesignModeStatic() {
        Logger2.debug(TAG, "getDesignModeStatic");
        int devMode = UserApp.getDesignMode(UserAppHelper.getInstance().getMainAct());
        return devMode;
    }


    /**
     * 游戏调用接口，返回IMEI
     */
    public static String getDeviceIMEI(Context context) {
        Logger2.debug(TAG, "getDeviceIMEI");
        return DevicesUtils.getImei();
    }


    /**
     * 游戏调用接口，返回IMSI
     */
    public static String getDeviceIMSI(Context context) {
        Logger2.debug(TAG, "getDeviceIMSI");
        return DevicesUtils.getImsi();
    }

    /**
     * 游戏调用，获取设备唯一标识
     */
    @JavascriptInterface
    public static String getDeviceId() {
        Logger2.debug(TAG, "getDeviceId");
        return DevicesUtils.getDeviceId();
    }


    /**
     * Builds a fixed-shape JSON object in insertion order. The notch and bottom safe-area heights
     * are always 0, and the model is one literal for tablets (per isTabletDevice) and another
     * otherwise. screenWidth and screenHeight are pixels divided by density. Example: 1080x2340
     * pixels at density 3.0 give 360.0 x 780.0.
     */
    public static String getDeviceInfo() {
        Logger2.debug(TAG, "getDeviceInfo");
        Map map = new LinkedHashMap();
        map.put("notchHeight", 0);
        float scale = UserApp.curApp().getResources().getDisplayMetrics().density;
        map.put("screenScale", scale);
        map.put("pixelHeight", CommonUtil.getScreenHeight(UserApp.curApp()));
        map.put("model", isTabletDevice(UserApp.curApp()) ? "iPad" : "iPhone");
        map.put("screenWidth", CommonUtil.getScreenWidth(UserApp.curApp()) / scale);
        map.put("screenHeight", CommonUtil.getScreenHeight(UserApp.curApp()) / scale);
        map.put("pixelWidth", CommonUtil.getScreenWidth(UserApp.curApp()));
        map.put("version", "" + Build.VERSION.SDK_INT);
        map.put("bottomSafeAreaHeight", 0);
        return new Gson().toJson(map);
    }


    /**
     * 游戏调用接口，返回地区码
     */
    public static int getDeviceLocalStatic() {
        // Returns 100 when AppLocation is 0. Otherwise the channel locale is mapped to a game code
        // by LocaleCodeMapper.
        Logger2.debug(TAG, "getDeviceLocalStatic");
        int tempCode = 100;
        String local = "";
        if (getAppLocal() != 0) {
            local = UserApp.curApp().getChannelLocal();
            tempCode = LocaleCodeMapper.toGameCode(local);
        }
        UserApp.LogD(TAG, "游戏调用，获取地区:" + local + ",返回游戏Code:" + tempCode);
        return tempCode;

    }

    /**
     * 游戏调用，获取MAC值
     */
    public static String getDeviceMac(Context context) {
        Logger2.debug(TAG, "getDeviceMac");
        return DevicesUtils.getLocalMacAddress(context);
    }


    /**
     * 游戏调用，获取设备信息
     *
     * @param type
     */
    public static String getDeviceMsg(int type) {
        Logger2.debug(TAG, "getDeviceMsg");
        String deviceMsg = "";
        Context context = UserAppHelper.getInstance().getMainAct();
        if (type == DeviceType.UUID.ordinal()) {
            deviceMsg = getDeviceUUID(context);
        } else if (type == DeviceType.MAC.ordinal()) {
            deviceMsg = getDeviceMac(context);
        } else if (type == DeviceType.ANDROIDID.ordinal()) {
            deviceMsg = getAndroidID(context);
        } else if (type == DeviceType.IMEI.ordinal()) {
            deviceMsg = getDeviceIMEI(context);
        } else if (type == DeviceType.IMSI.ordinal()) {
            deviceMsg = getDeviceIMSI(context);
        }
        return deviceMsg;
    }

    /**
     * Generates a random UUID once and stores it in a preference file named after this class, so
     * the value stays stable until app data is cleared. commit() writes synchronously, so the new
     * value is on disk before it is returned.
     */
    public static String getDeviceUUID(Context context) {
        Logger2.debug(TAG, "getDeviceUUID");
        String result = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences(GameActHelper.class.getSimpleName(), Context.MODE_PRIVATE);
        result = sharedPreferences.getString("uuid", "");
        if (result == null || result.length() == 0) {
            result = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("uuid", result);
            editor.commit();
        }
        return result == null ? "" : result;
    }

    /**
     * 游戏调用接口,返回视频按钮状态
     *
     * @return int
     */
    public static int getDrawVideoButtonStatusStatic() {
        Logger2.debug(TAG, "getDrawVideoButtonStatusStatic ");
        return AdsManagerHelper.getInstance().getDrawVideoButtonStatus();
    }


    /**
     * 游戏调用接口，获取游戏时长
     */
    public static int getDurationTimeStatic() {
        Logger2.debug(TAG, "getDurationTimeStatic");
        String sharePrefParamValue = UserApp.getSharePrefParamValue(UserAppHelper.getInstance().getMainAct(), "liveTime", "0");
        return PriceFormatter.toInt(sharePrefParamValue, 0);
    }


    /**
     * app音效大小
     */
    public static float getEffectsVolume() {
        Logger2.debug(TAG, "getEffectsVolume");
        return sC2dSound.getEffectsVolume();
    }


    public static int getEvaluateMode() {
        Logger2.debug(TAG, "getEvaluateMode");
        return 0;
    }


    /**
     * 游戏调用，获取外部缓存路径
     */
    public static String getExternalCacheDirPathStatic() {
        // Prefers the external cache directory when external storage is mounted, or is not
        // removable, and the directory is available; otherwise it falls back to the internal
        // cache. The returned path always ends with a separator, so callers can append file names
        // directly.
        Logger2.debug(TAG, "getExternalCacheDirPathStatic");
        Context ctx = UserAppHelper.getInstance().getMainAct().getApplicationContext();
        String cacahe = "";
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable())
                && ctx.getExternalCacheDir() != null) {
            cacahe = ctx.getExternalCacheDir().getAbsolutePath() + File.separatorChar;
        }
        if (TextUtils.isEmpty(cacahe)) {
            cacahe = ctx.getCacheDir().getAbsolutePath() + File.separatorChar;
        }
        return cacahe;
    }


    /**
     * 获取平台失败的订单信息
     */
    public static void getFailedOrdersByPlatStatic() {
        Logger2.debug(TAG, "getFailedOrdersByPlatStatic");
        PayManagerTemplate.getFailedOrdersByPlatStatic();
    }

    /**
     * A null config value becomes "", so the game never receives null.
     */
    public static String getFireConfigValue(String key) {
        String sAnalyticsConfigValue = FirebaseAnalyticsHelper.getConfigValue(key);
        if (sAnalyticsConfigValue == null) {
            sAnalyticsConfigValue = "";
        }
        UserApp.LogD(TAG, "游戏调用，获取Firebase在线参数," + key + ":" + sAnalyticsConfigValue);
        return sAnalyticsConfigValue;
    }


    /**
     * 获取首次安装的时间
     */
    @JavascriptInterface
    public static long getFirstInstallTime() {
        Logger2.debug(TAG, "getFirstInstallTime");
        long installTime = UserApp.getFirstInstallTime();
        return installTime;
    }

    public static void getFixOrdersByPlatStatic() {
        Logger2.debug(TAG, "getFixOrdersByPlatStatic");
        PayManagerTemplate.getFixOrdersByPlatStatic();
    }

    /**
     * 获取Gdpr状态
     */
    public static int getGDPRStateCodeStatic() {
        Logger2.debug(TAG, "getGDPRStateCode");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        int stateIsGDPR = PrivacyHelper.getGdprStateCode(activity);
        Logger2.debug(TAG, "getGDPRStateCode---result:" + stateIsGDPR);
        return stateIsGDPR;
    }


    /**
     * 获取是否显示版号信息的按钮
     *
     * @return 0：显示，1：不显示
     */
    public static int getGameBanHaoType() {
        UserApp.LogD(TAG, "getGameBanHaoType,游戏调用，获取是否显示“版号信息”文字按钮");
        // All three conditions must hold to return 0 (show): the channel locale contains "cn",
        // AppLocation is not 1, and the online ShowBanhaoInGame is exactly "0". A missing, empty
        // or other value hides the button.
        String strChannel = UserApp.curApp().getChannelLocal();
        if (!strChannel.contains("cn")) {
            UserApp.LogD(TAG, "getGameBanHaoType,非简体中文");
            return 1;
        }

        if (getAppLocal() == 1) {
            UserApp.LogD(TAG, "getGameBanHaoType,非国内应用");
            return 1;
        }

        String banhaoConfig = OnlineParamManager.getParam("ShowBanhaoInGame");
        UserApp.LogD(TAG, "getGameBanHaoType,在线参数ShowBanhaoInGame：" + banhaoConfig);
        if (TextUtils.isEmpty(banhaoConfig)
                || !"0".equals(banhaoConfig)) {
            return 1;
        }
        UserApp.LogD(TAG, "getGameBanHaoType,在线参数ShowBanhaoInGame==0,显示");
        return 0;
    }


    /**
     * 获取对应的游戏URL
     *
     * @param gameName:     游戏名称
     * @param businessName: 业务名
     * @return 游戏域名
     */
    public static String getGameBizDomainStatic(String gameName, String businessName) {
        Logger2.debug(TAG, "getGameBizDomainStatic---gameName:" + gameName + ",businessName:" + businessName);
        // An empty business name is replaced by "default" before the lookup; the name must not be
        // null, since isEmpty is called on it.
        String tempBusinessName = businessName;
        if (businessName.isEmpty()) {
            tempBusinessName = "default";
        }
        String ip = TaskManagerHelper.getInstance().getBizDomain(gameName, tempBusinessName);
        Logger2.debug(TAG, "getGameBizDomainStatic---result:" + ip);
        return ip;
    }

    /**
     * 获取对应的游戏的ip
     *
     * @param gameName:     游戏名称
     * @param businessName: 业务名
     * @return 游戏ip地址
     */
    public static String getGameBizIpStatic(String gameName, String businessName) {
        // Same "default" substitution as getGameBizDomainStatic, but it looks up the IP instead of
        // the domain.
        Logger2.debug(TAG, "getGameBizIpStatic---gameName:" + gameName + ",businessName:" + businessName);
        String tempBusinessName = businessName;
        if (businessName.isEmpty()) {
            tempBusinessName = "default";
        }
        String ip = TaskManagerHelper.getInstance().getBizIp(gameName, tempBusinessName);
        Logger2.debug(TAG, "getGameBizIpStatic---result:" + ip);
        return ip;
    }


    /**
     * 获取游戏CDN地址
     *
     * @param key
     * @return:游戏CDN地址
     */
    public static String getGameCDNDomainStatic(String key) {
        // Falls back to the default CDN domain when the key has no entry or an empty one.
        Logger2.debug(TAG, "getGameCDNDomainStatic---key:" + key);
        String cdnDomain = TaskManagerHelper.getInstance().getCdnDomain(key);
        if (TextUtils.isEmpty(cdnDomain)) {
            cdnDomain = TaskManagerHelper.getInstance().getDefaultCdnDomain();
            Logger2.debug(TAG, "getDefaultGameCDNDomain---result:" + cdnDomain);
        }
        Logger2.debug(TAG, "getGameCDNDomainStatic---result:" + cdnDomain);
        return cdnDomain;
    }

    /**
     * Returns 0 for the C_GAME_APP type and 1 for U3D_GAME_APP, as well as for any other app type.
     */
    public static int getGameHomePageEngineStatic() {
        Logger2.debug(TAG, "getGameHomePageEngineStatic");
        if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
            return 0;
        } else if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
            return 1;
        }
        return 1;
    }

    /**
     * 获取用户设置的背景音乐开关
     *
     * @return 背景音乐开关
     */
    public static int getGameMusicSwitch() {
        int music = getGameUserDefalutIntValue(UserApp.curApp(), "TagMusic", 1);
        UserApp.LogD(TAG, "平台获取游戏背景音乐开关:" + music);
        return music;
    }

    /**
     * 获取游戏网络节点
     */
    public static String getGameNetGroup() {
        Logger2.debug(TAG, "getGameNetGroup");
        String group = TaskManagerHelper.getInstance().getNetGroup();
        Logger2.debug(TAG, "getGameNetGroup---result:" + group);
        return group;
    }


    /**
     * 获取用户设置的音效开关
     *
     * @return 音效开关
     */
    public static int getGameSoundSwitch() {
        int sound = getGameUserDefalutIntValue(UserApp.curApp(), "TagSound", 1);
        UserApp.LogD(TAG, "平台获取游戏音效开关:" + sound);
        return sound;
    }


    /**
     * 获取游戏文件路径
     */
    public static String getGameSourcePath() {
        // Uses <external files>/GAME when external storage is mounted (read-write or read-only)
        // and <internal files>/GAME otherwise, creating the folder if needed. If anything throws,
        // for example when getExternalFilesDir returns null, the result is "".
        Logger2.debug(TAG, "getGameSourcePath");
        String game_path = "";
        try {
            File vFile;
            if (isAvailable()) {
                vFile = new File(UserApp.curApp().getExternalFilesDir("GAME").getPath());
            } else {
                vFile = new File(UserApp.curApp().getFilesDir().getPath() + "/GAME");
            }

            if (!vFile.exists()) {
                vFile.mkdir();
            }
            game_path = vFile.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return game_path;
    }


    /**
     * 游戏调用，获取游戏用户保存的boolean值
     *
     * @param key
     */
    public static boolean getGameUserDefalutBooleanValue(Context mcontext, String key, boolean defaultValue) {
        // The three getters here read the same GameUserDefaults store that the setGameUserDefalut*
        // methods write, and they return the given default when the key is absent.
        Logger2.debug(TAG, "getGameUserDefalutBooleanValue");
        GameUserDefaults sTSp = GameUserDefaults.getInstance(mcontext);
        return sTSp.getBoolean(key, defaultValue);
    }

    /**
     * 游戏调用，获取游戏用户保存的int值
     *
     * @param mcontext
     * @param key
     * @param defaultValue
     */
    public static int getGameUserDefalutIntValue(Context mcontext, String key, int defaultValue) {
        Logger2.debug(TAG, "getGameUserDefalutIntValue");
        GameUserDefaults sTSp = GameUserDefaults.getInstance(mcontext);
        return sTSp.getInt(key, defaultValue);
    }

    /**
     * 游戏调用，获取游戏用户保存的String值
     *
     * @param key
     * @param defaultValue
     */
    public static String getGameUserDefalutStringValue(Context mcontext, String key, String defaultValue) {
        Logger2.debug(TAG, "getGameUserDefalutStringValue");
        GameUserDefaults sTSp = GameUserDefaults.getInstance(mcontext);
        return sTSp.getString(key, defaultValue);
    }

    /**
     * 获取App中的参数设置
     */
    public static String getGlobeIntent() {
        UserApp.LogD(TAG, "getGlobeIntent");
        return BaseActivityHelper.getGlobeIntent();
    }


    /**
     * 获取Asset资源包下载大小
     *
     * @param moduleName
     */
    public static long getGoogleAssetDownloadSize(String moduleName) {
        long downLoadSize = GoogleAssetHelper.getAssetDownloadSize(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetDownloadSize" + "---" + "moduleName:" + moduleName + "---" + "downLoadSize:" + downLoadSize);
        return downLoadSize;
    }

    /**
     * 获取Asset资源包路径
     *
     * @param moduleName
     */
    public static String getGoogleAssetPath(String moduleName) {
        UserApp.LogD(TAG, "getGoogleAssetPath" + "---" + "moduleName:" + moduleName);
        String path = GoogleAssetHelper.getAssetPath(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetPath" + "---" + "moduleName:" + moduleName + "---" + "path:" + path);
        return path;
    }

    /**
     * 获取Asset资源包总大小
     *
     * @param moduleName
     */
    public static long getGoogleAssetTotalSize(String moduleName) {
        long totalSize = GoogleAssetHelper.getAssetTotalSize(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetTotalSize" + "---" + "moduleName:" + moduleName + "---" + "totalSize:" + totalSize);
        return totalSize;
    }


    /**
     * 获取当前包，当前设备是否可以接入互推SDK
     */
    public static int getHuTuiEnableStatic() {
        // Only channels containing the literal tested below can return 1, and only when
        // supportHuTui is set. An empty channel, or any other channel, gives 0.
        Logger2.debug(TAG, "getHuTuiEnableStatic");
        String channel = UserApp.getAppChannelStatic();
        if (TextUtils.isEmpty(channel)) {
            return 0;
        }
        if (channel.contains("oppo")) {
            boolean support_hutui = ConfigPreferences.getBoolean("supportHuTui", false);
            return support_hutui ? 1 : 0;
        }
        return 0;
    }


    /**
     * 平台暴露给外围调用的IMEI方法
     */
    @JavascriptInterface
    public static String getIMEI() {
        Logger2.debug(TAG, "getIMEI");
        String imei = UserApp.getIMEI();
        return imei;
    }


    /**
     * 平台暴露给外围调用的IMSI方法
     */
    @JavascriptInterface
    public static String getIMSI() {
        Logger2.debug(TAG, "getIMSI");
        String imsi = UserApp.getIMSI();
        return imsi;

    }


    /**
     * Returns the version name saved at first install. Before checkAndSaveFirstInstallVersion has
     * stored one, it falls back to the current version name, which makes isInstallVersion true.
     */
    @JavascriptInterface
    public static String getInstallVersion() {
        Logger2.debug(TAG, "getInstallVersion");
        String installVersion;
        String key = SP_KEY_INSTALL_VERSION_NAME;
        installVersion = UserApp.getSharePrefParamValue(UserApp.curApp(), key, "");
        if (TextUtils.isEmpty(installVersion)) {
            installVersion = getVersionName();
        }
        return installVersion;
    }

    /**
     * 获取键盘高度
     */
    public static int getKeyboardHeightStatic() {
        // Value saved by setKeyBoardHeight; 0 until something has been saved.
        Logger2.debug(TAG, "getKeyboardHeightStatic");
        return UserApp.curApp().getSharePrefParamIntValue("KeyboardHeight", 0);
    }

    /**
     * 游戏调用,获取最近一次应用在后台的时长
     */
    public static int getLastGoBackDuStatic() {
        UserApp.LogD("游戏调用获取最近一次应用在后台的时长");
        return UserApp.curApp().getLastGoBackDu();
    }


    /**
     * Google play 去点赞
     */
    public static int getLikeType() {
        Logger2.debug(TAG, "getLikeType");
        return ConfigPreferences.getInt("GooglePlayLikeType", 0);
    }


    /**
     * 获取本机IP
     */
    public static String getLocalIpAddress() {
        Logger2.debug(TAG, "getLocalIpAddress");
        return CommonUtil.getLocalIpAddress();
    }


    /**
     * 游戏调用，获取本机MAC地址
     */
    @JavascriptInterface
    public static String getLocalMacAddress() {
        Logger2.debug(TAG, "getLocalMacAddress");
        return UserApp.getLocalMacAddress(UserApp.curApp());
    }

    /**
     * 区域码
     */
    @JavascriptInterface
    public static int getLocaleCountryCode() {
        Logger2.debug(TAG, "getLocaleCountryCode");
        return LocaleUtils.getInstance().getRegionIndex(UserApp.curApp());
    }

    /**
     * 语言码
     */
    @JavascriptInterface
    public static int getLocaleLanguageCode() {
        Logger2.debug(TAG, "getLocaleLanguageCode");
        return LocaleUtils.getInstance().getScriptIndex(UserApp.curApp());
    }

    /**
     * 语言字符串
     */
    @JavascriptInterface
    public static String getLocaleLanguageString() {
        Logger2.debug(TAG, "getLocaleLanguageString");
        return LocaleUtils.getInstance().getLanguageTag(UserApp.curApp());
    }


    /**
     * 仅语言部分
     */
    @JavascriptInterface
    public static String getLocaleOnlyLanguage() {
        Logger2.debug(TAG, "getLocaleOnlyLanguage");
        return LocaleUtils.getInstance().getLanguage2(UserApp.curApp());
    }


    /**
     * 根据ip地址获取定位
     */
    public static void getLocationByIpStatic() {
        // Asynchronous: success reports "1" with the location string, and failure reports "0" with
        // the failure message.
        Logger2.debug(TAG, "getLocationByIpStatic");

        LocationFetcher.getInstance().fetchLocation(new LocationFetcher.LocationCallback() {
            @Override
            public void onSuccess(String location) {
                Logger2.debug(TAG, "onSuccess---location:" + location);
                UserGameHelper.locationByIpCallback("1", location);
            }

            @Override
            public void onFail(String point) {
                Logger2.debug(TAG, "onFail---msg:" + point);
                UserGameHelper.locationByIpCallback("0", point);

            }

        });

    }

    /**
     * 获取定位经纬度
     */
    @Deprecated
    public static void getLocationStatic() {
        // Revoked; the game gets code -1, four empty strings and coordinates 0.0, 0.0 at once.
        Logger2.warn(TAG, "getLocationStatic---:This method has been revoked");
        UserGameHelper.locationCallback(-1, "", "", "", "", 0.0, 0.0);

    }


    public static String getMacAdress() {
        Logger2.debug(TAG, "getMacAdress");
        return UserApp.getLocalMacAddress(UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 获取当前的主打游戏名字
     */
    public static String getMainGameNameStatic() {
        String strMainGameName = AdCommonParams.getInstance().getMainGameName();
        return strMainGameName;
    }

    /**
     * Resolution order: the online ShareUrl, then the local ShareUrl, then a store-page link built
     * from an encoded prefix chosen by channel plus the package name. If decoding throws, the
     * prefix stays "" and the result is just the package name. getShareUrl below repeats the same
     * logic without the final log line.
     */
    public static String getMarketShareUrl() {
        Logger2.d(TAG, "getMarketShareUrl");
        String marketShareUrl = "";
        UserApp game = UserApp.curApp();
        if(game == null) {
            return marketShareUrl;
        }
        marketShareUrl = OnlineParamManager.getParam("ShareUrl");
        if (TextUtils.isEmpty(marketShareUrl)) {
            marketShareUrl = ConfigPreferences.getString("ShareUrl", null);
        }

        if (TextUtils.isEmpty(marketShareUrl)) {
            String urlPrefix = "";
            if (UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains(
                    "oppo_foreign")) {
                try {
                    urlPrefix = new String(Base64Cipher.decode("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ=="));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                marketShareUrl = urlPrefix+UserApp.curApp().getPackageName();
            } else {
                try {
                    urlPrefix = new String(Base64Cipher.decode("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                marketShareUrl = urlPrefix+UserApp.curApp().getPackageName();
            }
        }
        UserApp.LogD(TAG, "游戏调用获取分享URL" + marketShareUrl);
        return marketShareUrl;
    }

    /**
     * 功能描述：已弃用，固定返回0
     * 返回值：应用模式
     */
    @Deprecated
    public static int getMarketTypeStatic() {
        Logger2.w(TAG,"getMarketTypeStatic deprecated");
        return 0;
    }

    /**
     * 功能描述：获取指定长度的消息数据
     * 参数说明：
     * args - 长度
     * 返回值：
     * byte[] - 消息数据
     */
    public static byte[] getMessageStatic(int args) {
        Logger2.d(TAG, "getMessageStatic length = " + args);
        return BluetoothHelper.getBluetoothMessage(args);
    }

    /**
     * 功能描述：获取应用模式：正式版本-"release"/测试版本-"debug"
     * 参数说明：无
     * 返回值：应用模式值String类型 - "release" 或 "debug"
     */
    public static String getMode() {
        UserApp.LogD(TAG, "getMode");
        return UserApp.getMode();
    }

    /**
     * 功能描述：获取网络状态
     * 参数说明：无
     * 返回值：网络状态值
     */
    @JavascriptInterface
    public static String getNetworkTypeStatic() {
        Logger2.d(TAG, "getNetworkTypeStatic");
        return LaunchHelper.getNetworkType((Activity) UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 功能描述：获取网络连接状态
     * 参数说明：无
     * 返回值：1-已连接；0-未连接
     */
    public static int getNetworkingStateStatic() {
        Logger2.d(TAG, "getNetworkingStateStatic");
        if (LaunchHelper.isNetworkConnected(UserAppHelper.getInstance().getMainAct())) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 功能描述：获取屏幕刘海高度
     * 参数说明：无
     * 返回值：
     * int - 刘海高度，状态栏开启时取状态栏高度与刘海高度中的较大值
     */
    public static int getNotchHeightStatic() {
        // When StatusBarStatus is 1 and a notch exists, the larger of the status bar and the notch
        // height is returned. With no notch (0) the result stays 0 even when the status bar is
        // shown. Example: notch 80 and status bar 96 give 96.
        String TAG = GameActHelper.TAG;;
        UserApp.LogD(TAG, "getNotchHeightStatic");
        int notchHeight = AdSwitchConfig.getInstance(UserAppHelper.getInstance().getMainAct()).getSavedNotchHeight();
        UserApp.LogD(TAG, "游戏调用，获取刘海屏高度:" + notchHeight);
        int statusBarStatus = ConfigPreferences.getInt("StatusBarStatus", 0);
        if (statusBarStatus == 1) {
            UserApp.LogD(TAG, "statusBarStatus:" + statusBarStatus);
            int statusBarHeight = BaseActivityHelper.getStatusBarHeight(UserAppHelper.getInstance().getMainAct());

            UserApp.LogD(TAG, "statusBarHeight:" + statusBarHeight);
            if (notchHeight > 0) {
                notchHeight = Math.max(statusBarHeight, notchHeight);
            }
        }
        UserApp.LogD(TAG, "游戏调用，获取最终刘海屏高度:" + notchHeight);
        return notchHeight;
    }

    public static String getNotchInfoStatic() {
        Logger2.d(TAG, "getNotchInfoStatic");
        String result = AdSwitchConfig.getInstance(UserAppHelper.getInstance().getMainAct()).getSavedNotchInfo();
        Logger2.d(TAG, "getNotchInfoStatic---result:" + result);
        return result;
    }

    /**
     * 功能描述：获取获取在线参数值
     * 参数说明：key - 参数名
     * 返回值：
     */
    public static String getOnlineConfigParams(java.lang.String key) {
        Logger2.d(TAG, "getOnlineConfigParams " + "param = " + key);
        OnlineParamManager.getInstance().setEnvironment(key);
        return BaseActivityHelper.getOnlineConfigParams(key);
    }

    /**
     * 功能描述：通过应用版本号获取在线参数值
     * 参数说明：key - 参数名
     * 返回值：
     */
    public static String getOnlineConfigParamsByAppVer(java.lang.String key) {
        Logger2.d(TAG, "getOnlineConfigParamsByAppVer " + "param = " + key);
        OnlineParamManager.getInstance().setEnvironment(key);
        return BaseActivityHelper.getOnlineConfigParamsByAppVer(key);
    }

    /**
     * 功能描述：获取在线参数国家码
     * 参数说明：无
     */
    public static void getOnlineOsCountryCode() {
        // Starts a fetch only when none is pending. The callback hands the result to the game and
        // clears the pending flag.
        Logger2.d(TAG, "getOnlineOsCountryCode");
        if (!getOnlineOsCountryCodeIng){
            DevicesUtils.fetchOnlineCountryCode(new DevicesUtils.CountryCodeCallback() {
                @Override
                public void onResult(String result) {
                    Logger2.d(TAG, "getOnlineOsCountryCode---onIsoCountryCodeResult---result:" + result);
                    UserGameHelper.OnlineIsoCountryCodeCallback(result);
                    getOnlineOsCountryCodeIng = false;
                }
            });
        }
        getOnlineOsCountryCodeIng = true;
    }

    /**
     * 功能描述：获取在线参数HashCode
     * 参数说明：无
     * 返回值：在线参数HashCode String类型
     */
    public static String getOnlineParamHashCode() {
        String onlineParamHashCode = OnlineParamManager.getChannel();
        Logger2.d(TAG, "getOnlineParamHashCode = " + onlineParamHashCode);
        return onlineParamHashCode;
    }

    /**
     * 功能描述：获取手机所在国家码
     * 参数说明：无
     * 返回值：国家码String
     */
    @JavascriptInterface
    public static String getOsCountryCode() {
        Logger2.d(TAG, "getOsCountryCode");
        return UserApp.getOsCountryCode(UserApp.curApp());
    }

    /**
     * 功能描述：获取手机语言方法
     * 参数说明：无
     * 返回值：当前语言的String类型
     * @deprecated
     */
    @JavascriptInterface
    @Deprecated
    public static String getOsLanguage() {
        Logger2.d(TAG, "getOsLanguage");
        return UserApp.getOsLanguage(UserApp.curApp());
    }

    /**
     * 功能描述：获取系统版本号
     * 参数说明：无
     * 返回值：以String形式返回的系统版本号
     */
    public static String getOsVersion() {
        UserApp.LogD(TAG, "getOsVersion");
        return UserApp.getOsVersion();
    }

    @JavascriptInterface
    public static String getPackageName() {
        Logger2.d(TAG, "getPackageName");
        return UserApp.curApp().getPackageName();
    }

    public static int getPayStatusStatic() {
        Logger2.d(TAG, "getPayStatusStatic");
        return PayManagerTemplate.getPayStatusStatic();
    }

    public static String getPayVarStatic() {
        Logger2.d(TAG, "getPayVarStatic");
        return PayManagerTemplate.getPayVarStatic();
    }

    /**
     * 功能描述：获取手机信息
     * 参数说明：无
     * 返回值：手机信息
     */
    @JavascriptInterface
    public static String getPhoneInfo() {
        Logger2.d(TAG, "getPhoneInfo");
        return UserApp.getPhoneInfo();
    }

    /**
     * 功能描述：获取相机相册是否可用
     * 参数说明：args int - 1检查相册，2检查相机
     * 返回值：1-可用，0-不可用
     */
    public static int getPhotoCameraAuthorizationStateStatic(int args) {
        // Type 1 uses CameraUtil.hasStoragePermission and type 2 uses isStoragePermissionGranted,
        // with request codes 9911 and 9912. Any other type returns 0.
        Logger2.d(TAG, "getPhotoCameraAuthorizationStateStatic---type" + args);
        Activity activity = PageRouter.getInstance().getHostListener().getAct();
        int result = 0;
        if (args == 1) {
            boolean hasStoragePermission = CameraUtil.hasStoragePermission(activity, 9911);
            result = hasStoragePermission ? 1 : 0;
        } else if (args == 2) {
            boolean storagePermissionGranted = CameraUtil.isStoragePermissionGranted(activity, 9912);
            result = storagePermissionGranted ? 1 : 0;
        }

        Logger2.d(TAG, "getPhotoCameraAuthorizationStateStatic---result:" + result);
        return result;
    }

    public static String getPlatKeyStatic() {
        Logger2.d(TAG, "getPlatKeyStatic");
        return PayManagerTemplate.getPlatKeyStatic();
    }

    /**
     * 功能描述：获取隐私权政策(当前语言环境)
     * 参数说明：无
     * 返回值：隐私权政策地址的String类型结果
     */
    public static String getPolicyUrl(Context act) {
        // The online PolicyUrl wins. When it is empty, one of two fixed pages is chosen, the
        // Chinese one only when the app language is exactly "zh_CN".
        Logger2.d(TAG, "getPolicyUrl");
        String policyUrl = BaseActivityHelper.getOnlineConfigParams(act,"PolicyUrl");
        if (TextUtils.isEmpty(policyUrl)) {
            String language = UserApp.getAppLanguage(act);
            if ("zh_CN".equals(language)) {
                policyUrl = "https://policy.example:8612/app/xieyi/common/index_cn.html";
            } else {
                policyUrl = "https://policy.example:8612/app/xieyi/common/index_en.html";
            }
        }
        return policyUrl;
    }

    /**
     * 功能描述：获取上一个版本的版本号。
     *         每次更新版本的时候，可能需要判断是否是第一次进入游戏
     *         这个时候可以把现在的版本号和上一个版本的版本号作比较，
     *         每个版本都统一处理一次进来游戏是否弹窗等事件。
     * 参数说明：无
     * 返回值：以String字符串形式返回上一个版本的版本号
     */
    public static String getPreviousVersion() {
        // Tracks two preferences: lastVerSp holds the most recently seen version and previVerSp
        // the one before it. The first run seeds lastVerSp and returns "". On a version change the
        // old lastVerSp moves into previVerSp. Example: last "1.2", now "1.3" stores previVerSp
        // "1.2" and lastVerSp "1.3" and returns "1.2". Later calls keep returning "1.2" until the
        // next upgrade.
        Logger2.d(TAG, "getPreviousVersion");
        String versionName = UserApp.getVersionName(UserApp.curApp());
        String previousVersion = UserApp.curApp().getSharePrefParamValue("previVerSp", "");
        String currentVersionName = UserApp.curApp().getSharePrefParamValue("lastVerSp", "");
        if (TextUtils.isEmpty(currentVersionName)) {
            UserApp.curApp().setSharePrefParamValue("lastVerSp", versionName);
            currentVersionName = versionName;
        }

        if (!currentVersionName.equals(versionName)){
            UserApp.curApp().setSharePrefParamValue("previVerSp", currentVersionName);
            UserApp.curApp().setSharePrefParamValue("lastVerSp", versionName);
            previousVersion = currentVersionName;
        }
        UserApp.LogD("获取上一版本号getPreviousVersion:"+previousVersion);
        return previousVersion;
    }

    /**
     * 功能描述：获取隐私权协议地址
     * 参数说明：无
     * 返回值：隐私权协议地址
     * @deprecated
     */
    @Deprecated
    public static String getPrivacyPolicyUrlStatic() {
        // Only "google" channels read the stored URL; every other channel gets the bundled asset
        // page.
        Logger2.d(TAG, "getPrivacyPolicyUrlStatic");
        String privacyPolicyUrl = "";
        if ( UserApp.getAppChannelStatic().contains("google")){
            privacyPolicyUrl = ConfigPreferences.getString("PrivacyPolicyUrl", "");
        } else {
            UserApp.LogD("PrivacyPolicyUrl");
            privacyPolicyUrl = "file:///android_asset/privacy.html";
        }
        return privacyPolicyUrl;
    }

    /**
     * 功能描述：获取商品信息
     * 参数说明：sku String - sku
     * 返回值：
     */
    public static String getProductInfoStatic(String sku) {
        Logger2.d(TAG, "getProductInfoStatic---sku:" + sku);
        return PayManagerTemplate.getProductInfoStatic(sku);
    }

    /**
     * 功能描述： 获取商品名称
     * 参数说明： args String - 商品ID
     * 返回值： 商品名称
     */
    public static String getProductNameStatic(String args) {
        Logger2.d(TAG, "getProductNameStatic---productID:" + args);
        return PayManagerTemplate.getProductNameStatic(args);
    }

    /**
     * 功能描述：获取商店版本国家码
     * 参数说明：无
     * 返回值：商店版本国家码
     */
    @JavascriptInterface
    public static int getPublishCountryCode() {
        // Same value as getAppLocal.
        Logger2.d(TAG, "getPublishCountryCode");
        return getAppLocal();
    }

    /**
     * 功能描述：  查询赠送礼物
     * 参数说明： /
     * 返回值： / 暂无
     */
    public static void getQryGivenGiftStatic() {
        Logger2.d(TAG, "getQryGivenGiftStatic");
        GivenGiftBridge.queryGivenGift(new GetGivenGiftCallback() {
            @Override
            public void onGivenGiftCallback(List<Map<String, String>> result) {
                Logger2.d(TAG, "getQryGivenGift result = " + result);
                UserGameHelper.getQryGivenGiftCallback(result);
            }
        });
    }

    /**
     * 功能描述：退款
     * 参数说明：
     * 返回值：
     */
    public static void getRefundProductStatic() {
        Logger2.d(TAG, "getRefundProductStatic");
        PayManagerTemplate.getRefundProductStatic();
    }

    /**
     * 功能描述：在线参数获取是否去广告接口
     * 参数说明：无
     * 返回值：去广告状态
     */
    public static int getRemoveAdsState() {
        Logger2.d(TAG, "getRemoveAdsState");
        int result = AdsManagerHelper.getInstance().getRemoveAdsState();
        return result;
    }

    public static int getRemoveVideoAdsState() {
        UserApp.LogD(TAG, "getRemoveVideoAdsState");
        int removeVideoAds = AdsManagerHelper.getInstance().getRemoveVideoAds();
        return removeVideoAds;
    }

    /**
     * 功能描述：获取扩展sd卡大小
     * 参数说明：无
     * 返回值：
     * 扩展sd卡大小
     */
    public static int getSDAvailableSizeStatic() {
        // Measures free megabytes under the app's external files directory when external storage
        // is mounted, and under the data directory otherwise. A null external directory gives 0.
        Logger2.d(TAG, "getSDAvailableSizeStatic");
        int size;
        File file = null;

        if(isAvailable()){
            file = UserApp.curApp().getExternalFilesDir(null);
            if (file != null){
                size = getAvailableSize(file.getPath());
            }else {
                size = 0;
            }
        }else {
            file = Environment.getDataDirectory();
            size = getAvailableSize(file.getPath());
        }
        return size;
    }

    /**
     * 功能描述： 获取屏幕亮度
     * 参数说明：无
     * 返回值：屏幕亮度值，无主界面时返回50
     */
    public static int getScreenBrightness() {
        Logger2.d(TAG, "getScreenBrightness");
        int brightness = 50;
        if (null == UserAppHelper.getInstance().getMainAct()){
            return brightness;
        }else {
            return BrightnessUtil.getBrightness((Activity) UserAppHelper.getInstance().getMainAct());
        }
    }

    /**
     * 功能描述：获取游戏竖屏时候的高度
     * 参数说明：
     * 返回值：
     */
    public static int getScreenHeight() {
        // Starts from the activity's screen height. When the main activity is the game host, the
        // game view's size replaces it: the smaller side in landscape, the larger side in
        // portrait. Example: a 2340x1080 view with orientation 2 gives 1080, and with orientation
        // 1 gives 2340. A view not yet laid out (width or height 0) keeps the activity value, as
        // do app types other than the two handled.
        Logger2.d(TAG, "getScreenHeight");
        Activity  activity = (Activity) UserAppHelper.getInstance().getMainAct();
        int height = BaseActivityHelper.getScreenHeight(activity);
        MainGameAct mainGameAct =  (MainGameAct)PageRouter.getInstance().getHostListener();
        if (activity == PageRouter.getInstance().getHostListener().getAct()){
            if(AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                int width = mainGameAct.getGameGLSurfaceView().getWidth();
                int height2 = mainGameAct.getGameGLSurfaceView().getHeight();

                if (width != 0 && height2 != 0) {
                    if (Configuration.ORIENTATION_LANDSCAPE == GameActHelper.orientation) {
                        if (height2 < width) {
                            height = height2;
                        } else {
                            height = width;
                        }
                    } else {
                        if (height2 > width) {
                            height = height2;
                        } else {
                            height = width;
                        }
                    }
                }
                UserApp.LogD("GameActHelper getC2dGameWidth:" + height);
            } else if(AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                int width = mainGameAct.getU3dFrameLayout().getWidth();
                int height2 = mainGameAct.getU3dFrameLayout().getHeight();

                if (width != 0 && height2 != 0) {
                    if (Configuration.ORIENTATION_LANDSCAPE == GameActHelper.orientation) {
                        if (height2 < width) {
                            height = height2;
                        } else {
                            height = width;
                        }
                    } else {
                        if (height2 > width) {
                            height = height2;
                        } else {
                            height = width;
                        }
                    }
                }
                UserApp.LogD("GameActHelper getU3dGameWidth:" + height);
            }
        }
        return height;
    }

    /**
     * 功能描述：获取游戏竖屏时候的宽度
     * 参数说明：<br/>
     * 返回值：横屏则是原本的高度，竖屏则是宽度
     */
    public static int getScreenWidth() {
        // Mirror of getScreenHeight: the larger side of the game view in landscape and the smaller
        // side in portrait. Example: a 2340x1080 view with orientation 2 gives 2340. A zero-sized
        // view keeps the activity width.
        Logger2.d(TAG, "getScreenWidth");
        Activity  activity = (Activity) UserAppHelper.getInstance().getMainAct();
        int width = BaseActivityHelper.getScreenWidth(activity);
        MainGameAct mainGameAct =  (MainGameAct)PageRouter.getInstance().getHostListener();
        if (activity == PageRouter.getInstance().getHostListener().getAct()){
            if(AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                int width2 = mainGameAct.getGameGLSurfaceView().getWidth();
                int height = mainGameAct.getGameGLSurfaceView().getHeight();

                if (width2 != 0 && height != 0) {
                    if (Configuration.ORIENTATION_LANDSCAPE == GameActHelper.orientation) {
                        if (height > width2) {
                            width = height;
                        } else {
                            width = width2;
                        }
                    } else {
                        if (height < width2) {
                            width = height;
                        } else {
                            width = width2;
                        }
                    }
                }
                UserApp.LogD("GameActHelper getC2dGameWidth:" + width);
            }else if(AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                int width2 = mainGameAct.getU3dFrameLayout().getWidth();
                int height = mainGameAct.getU3dFrameLayout().getHeight();

                if (width2 != 0 && height != 0) {
                    if (Configuration.ORIENTATION_LANDSCAPE == GameActHelper.orientation) {
                        if (height > width2) {
                            width = height;
                        } else {
                            width = width2;
                        }
                    } else {
                        if (height < width2) {
                            width = height;
                        } else {
                            width = width2;
                        }
                    }
                }
                UserApp.LogD("GameActHelper getU3dGameWidth:" + width);
            }
        }
        return width;
    }

    /**
     * 功能描述： 获取服务器状态码
     * 参数说明： args String - 商品订单号
     * 返回值： 服务器返回状态码
     */
    public static int getServerStatusStatic(String args) {
        Logger2.d(TAG, "getServerStatusStatic---orderID:" + args);
        return PayManagerTemplate.getServerStatusStatic(args);
    }

    /**
     * 功能描述：获取在线服务器根据服务器时区的时间
     * 参数说明：无
     * 返回值：
     */
    public static long getServerTimeByServerTimeZoneStatic() {
        // Takes a base time from getUpdateInterval and an offset text from getServerUrl. The first
        // "+hh:mm" or "-hh:mm" in that text is the offset. If the text is null, the base is 0 or
        // no offset matches, the result is 0. Otherwise the offset is added or subtracted in
        // milliseconds. Example: base 1,000,000 with "+08:30" adds 8.5 x 3,600,000 = 30,600,000,
        // giving 31,600,000.
        long serverTime = OnlineParamManager.getUpdateInterval();
        String serverTimeZone = OnlineParamManager.getInstance().getServerUrl();
        UserApp.LogD(TAG, "serverTime:" + serverTime + ",serverTimeZone:" + serverTimeZone);

        String serverTimeZone2 = "+00:00";
        if (null != serverTimeZone && serverTime != 0) {
            String regex = "(\\+|-)\\d{2}:\\d{2}";
            Pattern compile = Pattern.compile(regex);
            Matcher matcher = compile.matcher(serverTimeZone);
            if (matcher.find()) {
                serverTimeZone2 = matcher.group();
                UserApp.LogD(TAG, "serverTimeZone:" + serverTimeZone2);
            } else {
                serverTime = 0;
            }
        } else {
            serverTime = 0;
        }
        // serverTimeZone2 always has the shape sign, two digits, colon, two digits, so index 0 is
        // the sign, 1-2 the hours and 4-5 the minutes.
        String substring = serverTimeZone2.substring(0, 1);
        String hour = serverTimeZone2.substring(1, 3);
        String minute = serverTimeZone2.substring(4);

        float gapHour = PriceFormatter.parseInt(hour, 0) + PriceFormatter.parseInt(minute, 0) / 60f;
        UserApp.LogD(TAG, "serverTimeZone:" + serverTimeZone2 + ",gapHour:" + gapHour);
        if ("+".equals(substring)) {
            serverTime += (long) (gapHour * 60 * 60 * 1000);
        } else if ("-".equals(substring)) {
            serverTime -= (long) (gapHour * 60 * 60 * 1000);
        }
        Logger2.d(TAG, "getServerTimeByServerTimeZoneStatic---serverTime:" + serverTime);
        return serverTime;
    }

    /**
     * 功能描述：获取服务器时间，整型时间戳
     * 参数说明：无
     * 返回值：整型serverTime
     */
    public static long getServerTimeStatic() {
        Logger2.d(TAG, "getServerTimeStatic");
        long serverTime = CommonUtil.getServerTime();
        return serverTime;
    }

    /**
     * 功能描述：获取在线服务器时区，以小时为单位的浮点数
     * 参数说明：无
     * 返回值：
     *
     */
    public static float getServerTimeZoneFloatStatic() {
        // Returns the signed offset in hours using the same pattern: "-05:30" gives -5.5, and a
        // null or unmatched text gives 0.
        String serverTimeZone = OnlineParamManager.getInstance().getServerUrl();

        UserApp.LogD(TAG, "getServerTimeZoneFloatStatic---serverTimeZone:" + serverTimeZone);
        String serverTimeZone2 = "+00:00";
        if (null != serverTimeZone) {
            String regex = "(\\+|-)\\d{2}:\\d{2}";
            Pattern compile = Pattern.compile(regex);
            Matcher matcher = compile.matcher(serverTimeZone);
            if (matcher.find()) {
                serverTimeZone2 = matcher.group();
                UserApp.LogD(TAG, "serverTimeZone:" + serverTimeZone2);
            }
        }
        String substring = serverTimeZone2.substring(0, 1);
        String hour = serverTimeZone2.substring(1, 3);
        String minute = serverTimeZone2.substring(4);

        float gapHour = PriceFormatter.parseInt(hour, 0) + PriceFormatter.parseInt(minute, 0) / 60f;
        if ("-".equals(substring)) {
            gapHour *= -1;
        }
        UserApp.LogD(TAG, "getServerTimeZoneFloatStatic---gapHour:" + gapHour);
        return gapHour;
    }

    /**
     * 功能描述：获取服务器时区
     * 参数说明：无
     * 返回值：时区，获取失败时为99
     *
     */
    public static int getServerTimeZoneStatic() {
        // Strips "+" and parses the rest as an int, so "+8" gives 8. Empty or unparsable text
        // gives 99.
        Logger2.d(TAG, "getServerTimeZoneStatic");
        String serverTimeZone = CommonUtil.getServerTimeZone();
        int timeZone = 99;
        if (!TextUtils.isEmpty(serverTimeZone)){
            serverTimeZone = serverTimeZone.replace("+", "");
            timeZone = PriceFormatter.parseInt(serverTimeZone, 99);
        }
        return timeZone;
    }

    /**
     *
     * 功能描述：获取分享方式，
     * 参数说明：
     * @return: 分享方式，未配置或为0时返回2
     */
    public static int  getShareMode(){
        Logger2.d(TAG, "getShareMode");
        int shareModeone = ConfigPreferences.getInt("ShareMode", 2);
        if(shareModeone == 0) {
            shareModeone = 2;
        }
        return  shareModeone;
    }

    /**
     * 功能描述：获取分享的url
     * 参数说明：无
     * 返回值：以String字符串形式返回下载链接
     */
    @JavascriptInterface
    public static String getShareUrl() {
        Logger2.d(TAG, "getShareUrl");
        String marketShareUrl = "";
        UserApp game = UserApp.curApp();
        if (null == game) {
            return marketShareUrl;
        }
        marketShareUrl = OnlineParamManager.getParam("ShareUrl");
        if (TextUtils.isEmpty(marketShareUrl)) {
            marketShareUrl = ConfigPreferences.getString("ShareUrl", null);
        }

        if (TextUtils.isEmpty(marketShareUrl)) {
            String urlPrefix = "";
            if (UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains(
                    "oppo_foreign")) {
                try {
                    urlPrefix = new String(Base64Cipher.decode("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ=="));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                marketShareUrl = urlPrefix+UserApp.curApp().getPackageName();
            } else {
                try {
                    urlPrefix = new String(Base64Cipher.decode("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                marketShareUrl = urlPrefix+UserApp.curApp().getPackageName();
            }
        }
        return marketShareUrl;
    }

    /**
     * 功能描述：获取适龄提示句子
     * 参数说明：无
     * 返回值：以String字符串形式返回适龄提示的句子（例如：本游戏适合8岁以上人群）
     */
    public static String getShiLingTiShiStatic() {

        return getShilingtishi(1);
    }

    /**
     * Builds the age-rating sentence from the shilingtishi string resource by replacing _age_ with
     * the under-age limit level. It is produced only when isShowUnderAgeIconStatic is false, the
     * level is non-zero and the placeholder is present; otherwise the result is "". Line type 1
     * removes newlines. Example: "For _age_+" with level 8 gives "For 8+".
     */
    public static String getShilingtishi(int lineType) {
        Logger2.d(TAG, "getShilingtishi");
        String tuhString = "";
        boolean showUnderAgeIconStatic = isShowUnderAgeIconStatic();

        if (!showUnderAgeIconStatic) {
            String defalutDhilingtishi = UserApp.curApp().getResources()
                    .getString(UserApp.curApp().getResources().getIdentifier("shilingtishi", "string", UserApp.curApp()
                            .getPackageName()));
            int underAgeLimitLevel = EldeZoHelper.getUnderageLimitLevel();
            UserApp.LogD("获取适龄提示, defalutDhilingtishi" + defalutDhilingtishi + ",underAgeLimitLevel:" + underAgeLimitLevel);

            if (underAgeLimitLevel != 0 && !TextUtils.isEmpty(defalutDhilingtishi) && defalutDhilingtishi.contains(
                    "_age_")) {
                tuhString = defalutDhilingtishi.replace("_age_", String.valueOf(underAgeLimitLevel));
            }
        }
        if (lineType == 1) {
            if (!TextUtils.isEmpty(tuhString)) {
                tuhString = tuhString.replaceAll("\n", "");
            }
        }
        UserApp.LogD("获取适龄提示：" + tuhString);
        return tuhString;
    }

    /**
     * 获取启动次数
     * 返回值：启动次数
     */
    @JavascriptInterface
    public static int getStartNum() {
        String TAG =  GameActHelper.TAG;
        Logger2.d(TAG, "getStartNum");
        int startCount = AbTestHelper.getInstance().getLaunchCount();
        Logger2.d(TAG, "getStartNum---count:" + startCount);
        return startCount;
    }

    /**
     * 功能描述：获取通知栏的高度
     * 参数说明：无
     * 返回值：
     */
    public static int getStatusBarHeight(Context context) {
        Logger2.d(TAG, "getStatusBarHeight");
        int statusBarHeight = BaseActivityHelper.getStatusBarHeight(context);
        return statusBarHeight;
    }

	@JavascriptInterface
    public static int getVersionCode()
	{
		Logger2.log(TAG, "getVersionCode");
		return UserApp.getVersionCode(UserApp.curApp());
	}
	
	@JavascriptInterface
	public static String getVersionName()
	{
		Logger2.log(TAG, "getVersionName");
		return UserApp.getVersionName(UserApp.curApp());
	}
	/**
	 * 判断安装时记录的版本号是否与当前版本名相同
	 * @return 相同时返回true
	 */
	@JavascriptInterface
	public static boolean isInstallVersion()
	{
		Logger2.log(TAG, "isInstallVersion");
		// Because getInstallVersion falls back to the current version name, this is also true
		// before any install version has been saved.
		String installVer = getInstallVersion();
		String appver = getVersionName();
		if(installVer != null && installVer.length() > 0)
		{
			return installVer.equals(appver);
		}
		return false;
	}
	/**
     * 是否显示评价入口，hidden版本不显示
     * @return 
     */
	@JavascriptInterface
    public static boolean isShowEvaluate()
    {
    	// Version types containing HIDDEN_COMMENT0 never show it; otherwise the local
    	// isShowComment flag decides, default true.
    	Logger2.log(TAG, "isShowEvaluate");
    	String type = UserApp.getAppVerType();
    	if(type.contains("HIDDEN_COMMENT0"))
    		return false;
		return ConfigPreferences.getBoolean("isShowComment", true);
    }
	
	
    @JavascriptInterface
    public static String getUUID()
    {
    	Logger2.log(TAG, "getUUID");
    	return UserApp.getUUID();
    }
    
    @JavascriptInterface
    public static void gotoPrivacyPolicyStatic(){
    	Logger2.log(TAG, "gotoPrivacyPolicyStatic");
    	ConfigGate.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getMainAct());
    }
    
    /**
     * 获取用户条款地址
     * @return google渠道返回在线参数TermsServiceUrl，否则返回file:///android_asset/agreement.html
     */
    @Deprecated
    public static String getTermsServiceUrlStatic()
    {
    	Logger2.log(TAG, "getTermsServiceUrlStatic");
    	//get channel
    	if(UserApp.getAppChannelStatic().contains("google"))
    		return ConfigPreferences.getString("TermsServiceUrl", "");
    	else
    		return "file:///android_asset/agreement.html";
    }
    
    /** setting--->terms of service 用户条款 */
    @JavascriptInterface
    public static void gotoTermsServiceStatic(){
    	Logger2.log(TAG, "gotoTermsServiceStatic");
    	ConfigGate.gotoTermsServiceStatic((Activity) UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 获取订阅结果
     */
    public static void getSubscriptionResultStatic(String pProductID,
    		String pProductKey) 
    {
        Logger2.log(TAG, "getSubscriptionResultStatic---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        PayManagerTemplate.getSubscriptionResultStatic(pProductID,pProductKey);
    }
    
	public static String getZipDownLoadUrlStatic(){
    	Logger2.log(TAG, "getZipDownLoadUrlStatic");
		return new ZipDownloader(UserAppHelper
				.getInstance().getMainAct()).getDownLoadValue();
	}

    /**
     * 是否存在未完成的订单
     * @param productKey 商品key
     * 
     * @return true 存在未完成的订单, flase 不存在未完成的订单
     */
    public static boolean hasUnFinishOrderStatic(String productKey) {
    	Logger2.log(TAG, "hasUnFinishOrderStatic");
    	return PayManagerTemplate.hasUnFinishOrderStatic(productKey);
    }

    /**
     * 是否需要恢复订单
     * @return
     */
    public static boolean isNeedResotreStatic() {
    	Logger2.log(TAG, "isNeedResotreStatic");
    	return PayManagerTemplate.isNeedResotreStatic();
    }
  
    public static boolean isShowBuyPriceMoreThen30Static() {
    	Logger2.log(TAG, "isShowBuyPriceMoreThen30Static");
    	return PayManagerTemplate.isShowBuyPriceMoreThen30Static();
    }
    	
    /**
     * 是否是debug版本
     */
    public static boolean isDebugVersion()
    {
    	Logger2.log(TAG, "isDebugVersion");
    	return UserApp.isDebugVersion();
    }    
    
    @JavascriptInterface
    public static boolean isRootSystem(){
    	Logger2.log(TAG, "isRootSystem");
    	return UserApp.isRootSystem();
    }        
    
    @JavascriptInterface
    public static void  hideBanner(){
		AdsManagerHelper.getInstance().hideBanner();
	}
    
    /**
     * 获取getSystemLanguage : EN  ZH_CN ZH FR IT DE ES ES_MX AF RU  KO JA HU PT AR NO PL TR UK RO BG HI ID VI BD MS_MY
     * @return
     */
    @JavascriptInterface
    @Deprecated
    public static int getSystemLanguage() {
		// Maps the OS language to a SYS_LANGUAGE index. Special cases come before the loop:
		// Chinese gives 1 when CN appears and 2 otherwise, Spanish gives 7 for MX and 6 otherwise,
		// Norwegian forms give 15, and IN_ID gives 22. The loop then returns the first entry equal
		// to the language or contained as "<entry>_". Unknown languages give 0. Example: "pt_BR"
		// becomes "PT_BR", which contains "PT_", giving 13.
		String lan = getOsLanguage();
		Logger2.log(TAG, "getSystemLanguage:" + lan);
		lan = lan.toUpperCase(Locale.ENGLISH);
		if (TextUtils.isEmpty(lan)) {
			return 0;
		}else if(lan.contains("ZH_") || lan.equals("ZH")){
			if(lan.contains("CN")){
				return 1;
			}else{
				return 2;
			}
		}else if(lan.contains("ES_") || lan.equals("ES")){
			if(lan.contains("MX")){
				return 7;
			}else{
				return 6;
			}
		}else if(lan.equals("NB_NO") || lan.equals("NN_NO") || lan.equals("NO")){
			return 15;
		}else if(lan.equals("IN_ID")){
			return 22;
		}else{
			for(int i=0; i<SYS_LANGUAGE.length; ++i){
				if(lan.equals(SYS_LANGUAGE[i])){
					return i;
				}else if(lan.contains(SYS_LANGUAGE[i]+"_")){
					return i;
				}
			}
			return 0;
		}

	}
    
    /**
     * @return 2 视频可展示且已就绪，1 视频可展示但未就绪，0 不展示视频
     */
    @JavascriptInterface
    public static int getVideoStatus(){
    	Logger2.log(TAG, "getVideoStatus");
    	if(AdsManagerHelper.getInstance().isAllowShowVideo() && AdsManagerHelper.getInstance().isVideoReady()){
    		return 2;
    	}else if(AdsManagerHelper.getInstance().isAllowShowVideo() && !AdsManagerHelper.getInstance().isVideoReady()){
    		return 1;
    	}else {
    		return 0;
    	}
    }

    /**
     * 判断是否是游戏制作版本
     * @return 是否是制作版本
     */
    public static boolean isDevVersion() {
    	Logger2.log(TAG, "isDevVersion");
    	return UserApp.isDevVersion();
	}
    
	/**
	 * @return 是否开启去广告
	 */
	public static boolean isOpenRemoveAds() {
		Logger2.log(TAG, "isOpenRemoveAds");
		return AdsManagerHelper.getInstance().isOpenRemoveAds();
	}

	/**
	 * 是否显示去广告购买项，开启时若banner、插屏、开屏、视频广告都未开启则不显示
	 * @return
	 */
	public static boolean isShowAdsBuyItems() {
		Logger2.log(TAG, "isShowAdsBuyItems");
		boolean result = ConfigPreferences.getBoolean(
				"ShowAdsBuyItems", false);
		if (result) {
			boolean b0 = ConfigPreferences.getBoolean("ShowBannerAd", false);
			boolean b1 = ConfigPreferences.getBoolean("ShowInterstitialAd", false);
			boolean b2 = ConfigPreferences.getBoolean("ShowSplashAd", false);
			boolean b3 = ConfigPreferences.getBoolean("ShowVideoAd", false);
			if (b0 == false && b1 == false && b2 == false && b3 == false) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 游戏首个场景是否加载完成
	 * @return
	 */
	public static boolean isGameFirstScenceLoadEnd() {
		Logger2.log(TAG, "isGameFirstScenceLoadEnd");
		return isFirstSenceLoadEnd;
	}

	public static boolean isFolderScreenDevice() {
		boolean result = FolderScreenDetector.isFolderScreen(UserAppHelper.curApp());
		Logger2.log(TAG, "isFolderScreenDevice:" + result);
		return result;
	}

	@JavascriptInterface
	public static boolean isFirstStartVer() {
		Logger2.log(TAG, "isFirstStartVer");
		boolean result = AbTestHelper.getInstance().isFirstLaunch();
		Logger2.log(TAG, "isFirstStartVer---result:" + result);
		return result;
	}

	/**
	 * 支持游戏打印sdk log
	 * @return
	 */
	public static boolean isSupportLogStatic() {
		Logger2.log(TAG, "isSupportLogStatic");
		boolean result = Logger2.isDebugEnabled();
		Logger2.log(TAG, "isSupportLogStatic---result:" + result);
		return result;
	}
	
	/**
	 * 在线参数是否已经拉取回来
	 */
	public static boolean isOnlineParamReady() {
		Logger2.log(TAG, "isOnlineParamReady---call");
		return OnlineParamManager.getInstance().isEnabled();
	}

	/**
	 * 是否是广告AZ测试
	 * @return
	 */
	public static boolean isAdAZTestStatic() {
		Logger2.log(TAG, "isAdAZTestStatic");
		return AdsManagerHelper.getInstance().isAdAZTestStatic();
	}

	public static boolean isCustomVideoReadyStatic(int type) {
		Logger2.log(TAG, "isCustomVideoReadyStatic" + type);
		return AdsManagerHelper.getInstance().isVideoReady(type);
	}
	
	/**
	 * The single-argument forms check with placement "0".
	 */
	public static boolean isInterstitialReadyStatic(String game) {
		UserApp.LogD(TAG,"isInterstitialReadyStatic---game:" + game);
		return isInterstitialReadyStatic(game,"0");
	}
	
	/**
	 * Checks readiness with an empty game name and placement "0".
	 */
	public static boolean interstitialIsReadyStatic() {
		Logger2.log(TAG,"interstitialIsReadyStatic");
		return isInterstitialReadyStatic("","0");
	}

	/**
	 * 渠道配置是否展示视频广告
	 * @return
	 */
	public static boolean isShowVideoStatic() { 
		Logger2.log(TAG, "isShowVideoStatic");
		return AdsManagerHelper.getInstance().isShowVideo();
	}
	
	public static void initGameOverBigAdsStatic() {
		Logger2.log(TAG, "initGameOverBigAdsStatic ");
		FeedAdsGameHelper.initGameOverBigAdsStatic();
	}
	
	/** Feed广告初始化接口 */
	public static void initFeedAdsStatic(int startSceneCount, int overSceneCount) {
		Logger2.log(TAG, "initFeedAdsStatic  startSceneCount = " + startSceneCount + ", overSceneCount = " + overSceneCount);
		FeedAdsGameHelper.initFeedAdsStatic(startSceneCount,overSceneCount);
	}

	public static  boolean isNoInterstitial() {
		Logger2.log(TAG, "isNoInterstitial ");
		return AdsManagerHelper.getInstance().isNoInterstitial();
	}

	/** 初始化默认用户属性 */
	public static void initDefUserProps() {
		Logger2.log(TAG, "initDefUserProps");
		UserApp.initDefUserProps();
	}

	/**
	 * 初始化全局参数
	 */
	public static void initGlobalParams() {
		Logger2.log(TAG, "initGlobalParams");
		UserApp.initGlobalParams();
	}

	/**
	 * Seeds the orientation field from the current configuration (1 portrait, 2 landscape), so
	 * getScreenWidth and getScreenHeight have a value before any orientation change.
	 */
	public static void initOrientation() {
		Logger2.log(TAG, "initOrientation");
		orientation = UserAppHelper.getInstance().getMainAct().getResources().getConfiguration().orientation;
	}
	
	/**
	 * Creates the sound player that every effect method uses; it must run before the first effect
	 * call.
	 */
	public static void initGame(Activity act) {
		sC2dSound = new SoundEffectPlayer(act);
	}

	/**
	 * The callback hands the pending message count to the game once the watch connection is up.
	 */
	public static void initWatchConnect() {
		WatchMessenger.getInstance().initWatchConnect(new InitWatchConnectCallback() {
			@Override
			public void onConnected(int messageCount) {
				UserGameHelper.initWatchConnect(messageCount);
			}
		});
	}

	public static String getUmengAppKey() {
		Logger2.log(TAG, "getUmengAppKey ");
		return UserAppHelper.getUmengAppKey();
	}

	/** 未显示防沉迷图标时返回0 */
	public static int getUnderAgeLimitLevelStatic() {
		int level;
		if (isShowUnderAgeIconStatic()) {
			level = EldeZoHelper.getUnderageLimitLevel();
		} else {
			level = 0;
		}
		Logger2.log(TAG, "getUnderAgeLimitLevelStatic---level:" + level);
		return level;
	}

	public static int getUserLauncherCount() {
		Logger2.log(TAG, "getUserLauncherCount");
		return BaseActivityHelper.getUserLauncherCount();
	}

	public static int getVideoFillInfoStatic() {
		Logger2.log(TAG, "getVideoFillInfoStatic");
		return ConfigPreferences.getInt("VideoFillInfo", 0);
	}

	/** 解析失败时默认30，最小返回5 */
	public static int getZhifuCheckIntervalStatic() {
		Logger2.log(TAG, "getZhifuCheckIntervalStatic");
		// Example: "3" gives 5, "45" gives 45, and a missing or non-numeric value such as "abc"
		// gives 30, because Integer.valueOf throws and the catch sets the default.
		String interval = OnlineParamManager.getParam("ZhifuCheckInerval");
		int intValue;
		try {
			intValue = Integer.valueOf(interval);
		} catch (Exception e) {
			UserApp.LogE("\u83b7\u53d6\u5728\u7ebf\u53c2\u6570ZhifuCheckInerval \u8f6cint \u5f02\u5e38 \uff1a" + interval);
			intValue = 30;
		}
		return intValue <= 5 ? 5 : intValue;
	}

	public static void gotoAppStore(String packageName) {
		Logger2.log(TAG, "gotoAppStore");
		gotoAppStore(packageName, null);
	}

	public static void hideBannerStatic() {
		Logger2.log(TAG, "hideBannerStatic");
		AdsManagerHelper.getInstance().hideBanner();
	}

	/** 应用内评价，不能跳转商店评论时通过反射调用InAppReview */
	public static void inAppReviewStatic() {
		UserApp.LogD("\u6e38\u620f\u8c03\u7528inAppReviewStatic\u5e94\u7528\u5185\u8bc4\u4ef7");
		Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
		if (mainAct != null && !mainAct.isFinishing()) {
			mainAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					boolean canJumpStoreComment = PayManagerTemplate.getInstance().canJumpStoreComment();
					UserApp.LogD("canJumpStoreComment:" + canJumpStoreComment);
					if (canJumpStoreComment) {
						PayManagerTemplate.getInstance().jumpStoreComment();
					} else {
						try {
							// reviewToGooglePlay is static, so invoke gets a null receiver. A
							// missing method or a failure inside it is only printed and logged.
							InAppReview.class.getMethod("reviewToGooglePlay").invoke(null);
						} catch (Exception e) {
							e.printStackTrace();
							UserApp.LogD("\u6e38\u620f\u8c03\u7528inAppReviewStatic\u5e94\u7528\u5185\u8bc4\u4ef7\u62a5\u9519\uff1a"
									+ e.getMessage());
						}
					}
				}
			});
		}
	}

	/**
	 * The index is an AppID ordinal; an unknown index checks the empty package name.
	 */
	public static boolean isAppInstalled(int appIndex) {
		Logger2.log(TAG, "isAppInstalled");
		return UserApp.checkInstallPkg(UserAppHelper.getInstance().getMainAct(), getAppPackage(appIndex));
	}

	/** 外部存储是否可用（可读写或只读挂载） */
	public static boolean isAvailable() {
		Logger2.log(TAG, "isAvailable");
		String externalStorageState = Environment.getExternalStorageState();
		Logger2.log(TAG, "isAvailable---state:" + externalStorageState);
		return "mounted".equals(externalStorageState) || "mounted_ro".equals(externalStorageState);
	}

	/**
	 * Control applies only when the local controlGameOverBigAds flag is true and the online
	 * parameter of the same name is 0 or absent (default 0); any non-zero online value switches it
	 * off.
	 */
	public static boolean isControlInsterAndBidAds() {
		Logger2.log(TAG, "isControlInsterAndBidAds");
		boolean isControl = ConfigPreferences.getBoolean("controlGameOverBigAds", false);
		int onlineValue = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("controlGameOverBigAds"), 0);
		return isControl && onlineValue == 0;
	}

	/** 在线参数请求时的版本是否为当前版本 */
	public static boolean isCurrentVersionOnlineParam() {
		// Compares the version recorded with the last online-parameter request (_cur_req_ver) with
		// the running version name.
		Logger2.log(TAG, "call isCurrentVersionOnlineParam");
		String requestVersion = OnlineParamManager.getParam("_cur_req_ver");
		String currentVersion = AppVersionHelper.getInstance().getVersionName(UserApp.curApp());
		if (Logger2.isDebugEnabled()) {
			Logger2.log(TAG, "Current request online version = " + requestVersion);
			Logger2.log(TAG, "Current version = " + currentVersion);
		}
		return requestVersion.equals(currentVersion);
	}

	public static boolean isHWPPS() {
		Logger2.log(TAG, "isHWPPS");
		return UserAppHelper.isHWPPS();
	}

	public static boolean isNetworkConnectStatic() {
		Logger2.log(TAG, "isNetworkConnectStatic");
		return NetworkChecker.getInstance().isNetworkAvailable(UserAppHelper.getInstance().getMainAct());
	}

	public static boolean isOpenRemoveVideoAds() {
		UserApp.LogD(TAG, "\u6e38\u620f\u8c03\u7528\uff0cisOpenRemoveVideoAds");
		return AdsManagerHelper.getInstance().isOpenRemoveVideosAds();
	}

	/**
	 * This method and the ForNewGDPR variant below return the same PrivacyHelper.isLocationEea
	 * result.
	 */
	public static boolean isRequestLocationInEeaOrUnknownStatic() {
		Logger2.log(TAG, "isRequestLocationInEeaOrUnknownStatic");
		return PrivacyHelper.isLocationEea();
	}

	public static boolean isRequestLocationInEeaOrUnknownStaticForNewGDPR() {
		Logger2.log(TAG, "isRequestLocationInEeaOrUnknownStaticForNewGDPR");
		return PrivacyHelper.isLocationEea();
	}

	public static boolean isSatisfiedGDPREngagementStatic() {
		Logger2.log(TAG, "isSatisfiedGDPREngagementStatic");
		boolean result = PrivacyHelper.isSatisfiedGDPREngagement();
		Logger2.log(TAG, "isSatisfiedGDPREngagementStatic---result:" + result);
		return result;
	}

	public static boolean isShowContactInformation() {
		Logger2.log(TAG, "isShowContactInformation");
		return ConfigPreferences.getBoolean("ShowContactInformation", true);
	}

	public static boolean isShowFeedback() {
		Logger2.log(TAG, "isShowFeedback");
		return ContextInitHelper.isFeedbackShowing();
	}

	public static boolean isShowGameAdsBtnStatic() {
		Logger2.log(TAG, "isShowGameAdsBtnStatic");
		return AdsManagerHelper.getInstance().isShowGameAdsBtn();
	}

	/** 仅国内且在线参数show_more_setting不为"0"时显示更多设置 */
	public static boolean isShowMoreSettingStatic() {
		Logger2.log(TAG,
				"\u6e38\u620f\u8c03\u7528\u662f\u5426\u663e\u793a\u66f4\u591a\u8bbe\u7f6e\uff1aisShowMoreSettingStatic");
		String showMoreSetting = OnlineParamManager.getParam("show_more_setting");
		Logger2.log(TAG, "\u5728\u7ebf\u53c2\u6570\uff1ashow_more_setting: " + showMoreSetting);
		boolean isDomestic = ForeignChecker.isAppLocationZero();
		Logger2.log(TAG,
				new StringBuilder().append("\u5f53\u524d\u5730\u533a\uff1a")
				.append(isDomestic ? "\u56fd\u5185" : "\u56fd\u5916").toString());
		boolean result;
		if (isDomestic && !TextUtils.equals("0", showMoreSetting)) {
			result = true;
		} else {
			result = false;
		}
		Logger2.log(TAG,
				new StringBuilder()
				.append("\u8fd4\u56de\u6e38\u620f\u662f\u5426\u663e\u793a\u66f4\u591a\u8bbe\u7f6e\uff1a")
				.append(result ? "\u663e\u793a" : "\u4e0d\u663e\u793a").toString());
		return result;
	}

	/**
	 * True only when isShowOneEntraceForMoreGame is set, the user first installed this version,
	 * and the build time is less than 259200 seconds old. The current time is divided by 1000 to
	 * compare in seconds. Example: a build 172800 s old gives true, and one 345600 s old gives
	 * false.
	 */
	public static boolean isShowOneEntraceForMoreGameStatic() {
		Logger2.log(TAG, "isShowOneEntraceForMoreGameStatic");
		if (ConfigPreferences.getBoolean("isShowOneEntraceForMoreGame", false)
				&& BaseActivityHelper.isInstallVersion(UserAppHelper.getInstance().getMainAct())) {
			long buildTime = CommonUtil.getBuildTime(UserApp.curApp());
			// 259200秒即3天
			if (Long.valueOf(System.currentTimeMillis() / 1000L) - buildTime >= 259200) {
				UserApp.LogE(TAG,
						"OneMoreGame \u65b0\u7528\u6237\u6253\u5305\u65f6\u95f4\u8d85\u8fc73\u5929\uff0c\u5168\u90e8\u663e\u793a\u591a\u73a9\u6cd5");
				return false;
			}
			UserApp.LogE(TAG, "OneMoreGame \u65b0\u7528\u62373\u5929\u5185\uff0c\u4e0d\u663e\u793a\u591a\u73a9\u6cd5");
			return true;
		}
		return false;
	}

	public static boolean isShowPolicy() {
		Logger2.log(TAG, "isShowPolicy");
		return ConfigGate.isShowPolicy(UserAppHelper.getInstance().getMainAct());
	}

	public static boolean isShowRealNameRegistration() {
		Logger2.log(TAG, "isShowRealNameRegistration");
		return ConfigPreferences.getBoolean("ShowRealNameRegistration", true);
	}

	public static boolean isShowShare() {
		Logger2.log(TAG, "isShowShare");
		if (ConfigPreferences.getBoolean("ShowShare", true)) {
			return true;
		}
		return false;
	}

	/**
	 * Applies only to apps with AppLocation 0 on devices whose locale country is "cn", compared
	 * case-insensitively; then the local ShowUnderAgeIcon flag decides, default true. Everywhere
	 * else it is false.
	 */
	public static boolean isShowUnderAgeIconStatic() {
		boolean result;
		if (getAppLocal() == 0 && "cn".equalsIgnoreCase(DevicesUtils.getLocaleCountry(UserApp.curApp()))) {
			result = ConfigPreferences.getBoolean("ShowUnderAgeIcon", true);
		} else {
			result = false;
		}
		Logger2.log(TAG, "isShowUnderAgeIconStatic:" + result);
		return result;
	}

	public static boolean isShowUserProtocolStatic() {
		Logger2.log(TAG, "isShowUserProtocolStatic");
		return ConfigPreferences.getBoolean("isShowUserProtocol", true);
	}

	public static boolean isSpliteChannelMode() {
		Logger2.log(TAG, "isSpliteChannelMode");
		return AppConfigHolder.getInstance().hasMultipleChannels();
	}

	public static boolean isSupportCollectGameLog() {
		Logger2.log(TAG, "isSupportCollectGameLog---call");
		return ConfigPreferences.getBoolean("isOpenGameLogCollect", false);
	}

	public static boolean isSupportOfferWallAdsStatic() {
		UserApp.LogD(TAG, "isSupportOfferWallAdsStatic");
		return AdsManagerHelper.getInstance().isSupportOfferWallAds();
	}

    public static boolean isSupportPayStatic() {
        Logger2.log(TAG, "isSupportPayStatic");
        return PayManagerTemplate.isSupportPayStatic();
    }

    /**
     * Masks screenLayout with 15 (the size bits) and treats large (3) and xlarge (4) screens as
     * tablets.
     */
    public static boolean isTabletDevice(Context context) {
        Logger2.log(TAG, "isTabletDevice");
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    public static boolean isVideoReadyStatic() {
        Logger2.log(TAG, "isVideoReadyStatic");
        return AdsManagerHelper.getInstance().isVideoReady();
    }

    @JavascriptInterface
    public static boolean isWifi() {
        Logger2.log(TAG, "isWifi");
        // Reports whether Wi-Fi is switched on, not whether the device is currently connected
        // through it.
        return ((WifiManager) UserApp.curApp().getApplicationContext().getSystemService("wifi")).isWifiEnabled();
    }

    public static void jumpGameRecommendStatic() {
        Logger2.log(TAG, "jumpGameRecommendStatic");
        PayManagerTemplate.jumpGameRecommendStatic();
    }

    public static void jumpToAppSetting() {
        UserApp.LogD(TAG, "jumpToAppSetting");
        CommonUtil.jumpToAppSetting();
    }

    /**
     * Opens the system location settings from the UI thread; nothing happens when there is no main
     * activity or it is finishing.
     */
    public static void jumpToGPSSettingStatic() {
        Logger2.log(TAG, "jumpToGPSSettingStatic");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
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

    /**
     * Acts only on one manufacturer, matched by the Build.MANUFACTURER check. It tries two vendor
     * permission-editor screens in turn and falls back to this app's standard details page when
     * starting one throws. On other devices nothing is opened.
     */
    public static void jumpToPermissionSettingStatic() {
        Logger2.log(TAG, "jumpToPermissionSettingStatic");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String device = Build.MANUFACTURER;
                Logger2.log(GameActHelper.TAG, "jumpToPermissionSettingStatic: device:" + device);
                if ("Xiaomi".equalsIgnoreCase(device)) {
                    try {
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        intent.putExtra("extra_pkgname", GameActHelper.getPackageName());
                        openPermissionScreen(activity, intent);
                    } catch (Exception e) {
                        try {
                            Intent appPermissionsIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            appPermissionsIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                            appPermissionsIntent.putExtra("extra_pkgname", GameActHelper.getPackageName());
                            openPermissionScreen(activity, appPermissionsIntent);
                        } catch (Exception e2) {
                            Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            detailsIntent.setData(Uri.fromParts("package", GameActHelper.getPackageName(), null));
                            openPermissionScreen(activity, detailsIntent);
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

    /**
     * Opens this app's details page in system settings directly on the calling thread, without the
     * activity checks the other settings jumps do.
     */
    public static void jumpToSetAccessRightStatic() {
        Logger2.log(TAG, "jumpToSetAccessRightStatic");
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", UserAppHelper.getInstance().getMainAct().getPackageName(), null));
        startActivityLogged(UserAppHelper.getInstance().getMainAct(), intent);
    }

    public static void jumpToSettingStatic() {
        Logger2.log(TAG, "jumpToSettingStatic");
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
        Logger2.log(TAG, "killProcess");
        UserApp.killProcess();
    }

    /**
     * Turns an empty result into "{}" before forwarding, so the game always receives JSON text.
     */
    private static void onCheckThirdSensitiveInfo(String result) {
        Logger2.log(TAG, "checkThirdSensitiveInfoStatic,游戏调用敏感词检测完成..>" + result);
        if (TextUtils.isEmpty(result)) {
            result = "{}";
        }
        UserGameHelper.checkThirdSensitiveInfoCallback(result);
    }

    private static void onOpenUrl(Activity activity, String url) {
        WebPageLauncher.openWebUrl(activity, url);
    }

    /**
     * These private server-login handlers ignore code and message and report the fixed value 2 (or
     * "2" for the no-UI form).
     */
    private static void onServerLoginAppOtherType(int code, String msg) {
        UserGameHelper.serverLoginResultCallBack(2);
    }

    private static void onServerLoginApp(int code, String msg) {
        UserGameHelper.serverLoginResultCallBack(2);
    }

    private static void onServerNoUiLoginApp(int code, String msg) {
        UserGameHelper.serverNoUiLoginCallBack("2");
    }

    private static void onServerTouristBindThridLogin(int code, String msg) {
        UserGameHelper.serverLoginResultCallBack(2);
    }

    public static boolean launcherByVivoGameCenterStatic() {
        Logger2.log(TAG, "launcherByVivoGameCenterStatic");
        return PayManagerTemplate.getInstance().launcherByGameCenter();
    }

    /**
     * Passes an empty callback, so nothing about the mini game's outcome is relayed to the game.
     */
    public static void launcherMiniGame(String gameId) {
        Logger2.log(TAG, "launcherMiniGame---gameID:" + gameId);
        GameBoxManagerTemplate.getInstance().launcherMiniGame(gameId, new minigame.MiniGameCallback() {});
    }

    /**
     * Opens the link with a browsable VIEW intent only when ChannelChecker finds the target SDK
     * installed. In every case an app_deep_link_analytics event records the action, the link and
     * "success" or "fail", and the same boolean is returned.
     */
    public static boolean linkToWeiboProfileInfo(String link) {
        Logger2.log(TAG, "linkToWeiboProfileInfo---call");
        boolean success = false;
        Context mainAct = UserAppHelper.getInstance().getMainAct();
        if (mainAct != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addCategory("android.intent.category.BROWSABLE");
            if (ChannelChecker.getInstance().isWeiboSdkInstalled(mainAct)) {
                Uri parse = Uri.parse(link);
                intent.setData(parse);
                startActivityLogged(mainAct, intent);
                success = true;
            }
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "linkToWeiboProfileInfo");
        params.put("content", link);
        params.put("result", success ? "success" : "fail");

        StatisticUtils.onNewEvent("app_deep_link_analytics", params);
        return success;
    }

    public static int loadAdsNew(int index, int scene, int id) {
        UserApp.LogD(TAG, "loadAdsNew index = " + index + ", scene = " + scene + ", id = " + id);
        return C2dxAdsViewHelper.loadAdsNew(index, scene, id);
    }

    public static int loadAndShowNewIconAndStreamerAdsStatic(String adKey, int type, int x, int y, int width, int height) {
        UserApp.LogD(TAG, "showNewIconAndStreamerAdsStatic,展示广告adKey：" + adKey + " type:" + type + " x:" + x + " y:" + y + " width:" + width + " height:" + height);
        return AdWidgetManager.getInstance().loadAndShowNewIconAndStreamerAdsStatic(adKey, type, x, y, width, height);
    }

    public static void loadProductInfoStatic(String str) {
        Logger2.log(TAG, "loadProductInfoStatic skus = " + str);
        PayManagerTemplate.loadProductInfoStatic(str);
    }

    /**
     * The result code and message go straight to loginAppServerCallback.
     */
    public static void loginAppServerStatic() {
        UserApp.LogD("GameActHelper-游戏调用loginAppServerStatic ");
        AccountLoginBridge.loginApp((code, msg) -> UserGameHelper.loginAppServerCallback(code, msg));
    }

    /**
     * On the UI thread, reads the stored login type: type "2" uses the app account login, and any
     * other type uses the common login with inOrOut. The callback always reports 0 with the
     * message to loginCallback and logs it as a failure, whatever code arrives.
     */
    public static void loginComStatic(final int inOrOut) {
        Logger2.log(TAG, "loginComStatic---inOrOut:" + inOrOut);
        ((MainGameAct) PageRouter.getInstance().getHostListener()).getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String valueOf = String.valueOf(LoginManager.getLoginType(UserAppHelper.getInstance().getMainAct()));
                IntStringListener callback = new IntStringListener() {
                    @Override
                    public void accept(int code, String msg) {
                        UserApp.LogD("COM-Login", "登入失败， code = " + code + ", msg = " + msg);
                        UserGameHelper.loginCallback(0, msg);
                    }
                };
                if (TextUtils.equals("2", valueOf)) {
                    AccountLoginBridge.loginApp(callback);
                } else {
                    AccountLoginBridge.loginCom(inOrOut, valueOf, callback);
                }
            }
        });
    }

    public static void loginDismissDialog() {
        UserApp.LogD("COM-Login", "loginGetCurrentUserInfo");
    }

    /**
     * Uses the fixed login type 107 with an empty type string; the callback reports 0 with the
     * message, as in loginComStatic.
     */
    public static void loginFacebookStatic() {
        Logger2.log(TAG, "loginFacebookStatic");
        UserAppHelper.getInstance().getMainAct();
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(
                () -> AccountLoginBridge.loginCom(107, "", (code, msg) -> UserGameHelper.loginCallback(0, msg)));
    }

    /**
     * Reads the user info on the UI thread. An empty or null result reaches the game as "", and
     * any other value is passed unchanged. Nothing is reported without a usable activity.
     */
    public static void loginGetCurrentUserInfo() {
        Logger2.log(TAG, "loginGetCurrentUserInfo");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        final Activity activity2 = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity2 == null || activity2.isFinishing()) {
            return;
        }
        activity2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userInfo = AccountLoginBridge.getLoginUserInfo(false);
                Logger2.log(GameActHelper.TAG, "loginGetCurrentUserInfo---userInfoStr:" + userInfo);
                if (TextUtils.isEmpty(userInfo)) {
                    UserGameHelper.loginGetUserInfoCallback("");
                } else {
                    UserGameHelper.loginGetUserInfoCallback(userInfo);
                }
            }
        });
    }

    public static void loginGetUserDataStatic(String keyInfo) {
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic-keyInfo： " + keyInfo);
        AccountLoginBridge.serverLoginGetData(keyInfo);
    }

    public static int loginServerStateStatic() {
        int loginServerState = AccountLoginBridge.getLoginState();
        UserApp.LogD("GameActHelper-游戏调用loginServerStateStatic 返回loginState:" + loginServerState);
        return loginServerState;
    }

    public static void loginUploadUserDataStatic(String keyInfo, String valueInfo) {
        UserApp.LogD("GameActHelper-游戏调用loginUploadUserDataStatic  keyInfo:" + keyInfo + " valueInfo:" + valueInfo);
        AccountLoginBridge.uploadLoginData(keyInfo, valueInfo);
    }

    public static void manageAllSubscriptionStatic() {
        Logger2.log(TAG, "manageAllSubscriptionStatic");
        PayManagerTemplate.manageAllSubscriptionStatic();
    }

    public static void manageSubscriptionStatic(String str) {
        Logger2.log(TAG, "manageSubscriptionStatic---sku:" + str);
        PayManagerTemplate.manageSubscriptionStatic(str);
    }

    /**
     * The share SDK is needed when sharing is shown (ShowShare, default true) and the channel name
     * does not contain "google".
     */
    public static boolean needInitShareSDK() {
        Logger2.log(TAG, "needInitShareSDK");
        boolean showShare = ConfigPreferences.getBoolean("ShowShare", true);
        String appChannelStatic = UserApp.getAppChannelStatic();
        UserApp.LogD(TAG, "判断ShareSDK初始化，showShare:" + showShare + ", channel:" + appChannelStatic);
        return showShare && !appChannelStatic.contains("google");
    }

    public static void newOrderInfoByGameStatic(String str, String str2) {
        Logger2.log(TAG, "newOrderInfoByGameStatic");
        PayManagerTemplate.newOrderInfoByGameStatic(str, str2);
    }

    public static void newOrderInfoByStrongNetGameStatic(String str, String str2) {
        Logger2.log(TAG, "newOrderInfoByStrongNetGameStatic");
        PayManagerTemplate.newOrderInfoByStrongNetGameStatic(str, str2);
    }

    public static boolean offWallAdsIsReadyStatic(String adsCode) {
        UserApp.LogD(TAG, "offWallAdsIsReadyStatic adsCode = " + adsCode);
        return AdsManagerHelper.getInstance().offWallAdsIsReady(adsCode);
    }

    public static void onBuyItem(String itemId, int number, double price) {
        Logger2.log(TAG, "onBuyItem item_id = " + itemId + ", number = " + number + ", price = " + price);
        BaseActivityHelper.onBuyItem(itemId, number, price);
    }

    @JavascriptInterface
    public static void onDuration(String eventName, String param, int value) {
        BaseActivityHelper.onEventDuration(eventName, param, value);
    }

    @JavascriptInterface
    public static void onEvent(String name, String eventParam, int value) {
        BaseActivityHelper.onEvent(UserApp.curApp(), name, eventParam, value);
    }
    public static void onEventDuration(String eventId, int durationMs) {
        Logger2.log(TAG, "onEventDuration event_id = " + eventId + ",ms = " + durationMs);
        BaseActivityHelper.onEventDuration(eventId, durationMs);
    }

    public static void onEventFirebaseEarnVirtualCurrency(String currencyName, int value) {
        Logger2.log(TAG, "onEventFirebaseEarnVirtualCurrency virtual_currency_name = " + currencyName + ", value = " + value);
        BaseActivityHelper.onEventFirebaseEarnVirtualCurrency(currencyName, value);
    }

    public static void onEventFirebasePostScore(String character, String level, String score) {
        Logger2.log(TAG, "onEventFirebasePostScore character = " + character + ", level = " + level + ", score = " + score);
        BaseActivityHelper.onEventFirebasePostScore(character, level, score);
    }

    public static void onEventFirebaseSelectContent(String contentType, String itemId) {
        Logger2.log(TAG, "onEventFirebaseSelectContent content_type = " + contentType + ", item_id = " + itemId);
        BaseActivityHelper.onEventFirebaseSelectContent(contentType, itemId);
    }

    public static void onEventFirebaseShare(String contentType, String itemId) {
        Logger2.log(TAG, "onEventFirebaseShare content_type = " + contentType + ", item_id = " + itemId);
        BaseActivityHelper.onEventFirebaseShare(contentType, itemId);
    }

    public static void onEventFirebaseSpendVirtualCurrency(String currencyName, int value) {
        Logger2.log(TAG, "onEventFirebaseSpendVirtualCurrency virtual_currency_name = " + currencyName + ", value = " + value);
        BaseActivityHelper.onEventFirebaseSpendVirtualCurrency(currencyName, value);
    }

    public static void onEventFirebaseTutorialBegin(String game) {
        Logger2.log(TAG, "onEventFirebaseTutorialBegin game = " + game);
        BaseActivityHelper.onEventFirebaseTutorialBegin(game);
    }

    public static void onEventFirebaseTutorialComplete(String game) {
        Logger2.log(TAG, "onEventFirebaseTutorialComplete game = " + game);
        BaseActivityHelper.onEventFirebaseTutorialComplete(game);
    }

    public static void onEventFirebaseUnlockAchievement(String achievementId) {
        Logger2.log(TAG, "onEventFirebaseUnlockAchievement achievement_id = " + achievementId);
        BaseActivityHelper.onEventFirebaseUnlockAchievement(achievementId);
    }

    /**
     * Schedules the launch and home performance reports, then sends the "app" event whose name
     * gains suffixes: _life_first on the first ever launch and _day_first on the first launch of
     * the day. Example: a first-ever launch that is also the day's first sends
     * app_home_life_first_day_first. A second event named app_home carries the launch count, both
     * flags and, when measured, the elapsed time of the game_act timer.
     */
    public static void onEventHomeApp() {
        ReportScheduler.schedule(ReportScheduler.LAUNCH_REPORT);
        ReportScheduler.schedule(ReportScheduler.HOME_REPORT);
        boolean isFirstLaunchInLife = BaseActivityHelper.isFirstLuncherInLife();
        boolean isFirstLuncherEveryDay = BaseActivityHelper.isFirstLuncherEveryDay();
        String event_name = "app_home";
        if (isFirstLaunchInLife) {
            event_name += "_life_first";
        }
        if (isFirstLuncherEveryDay) {
            event_name += "_day_first";
        }
        BaseActivityHelper.onEvent("app", event_name);

        HashMap<String, Object> params = new HashMap<>();
        params.put("count", BaseActivityHelper.getUserLauncherCount());
        params.put("life_first", BaseActivityHelper.isFirstLuncherInLife());
        params.put("day_first", BaseActivityHelper.isFirstLuncherEveryDay());

        Long duration = PerformanceReporter.getInstance().elapsed("game_act");
        if (duration != null) {
            params.put("_duration_ms", duration);
        }

        BaseActivityHelper.onNewEvent("app_home", params);
    }

    public static void onEventOnlyOnce(String eventId, String label) {
        Logger2.log(TAG, "onEventOnlyOnce event_id = " + eventId + ",label = " + label);
        BaseActivityHelper.onEventOnlyOnce(eventId, label);
    }

    public static void onEventOrder(String eventId, String label) {
        Logger2.log(TAG, "onEventOrder event_id = " + eventId + ", label = " + label);
        BaseActivityHelper.onEventOrder(eventId, label);
    }

    public static void onLevelFail(String levelId) {
        Logger2.log(TAG, "onLevelFail level_id = " + levelId);
        BaseActivityHelper.onLevelFail(levelId);
    }

    public static void onLevelFinish(String levelId) {
        Logger2.log(TAG, "onLevelFinish level_id = " + levelId);
        BaseActivityHelper.onLevelFinish(levelId);
    }

    public static void onLevelStart(String levelId) {
        Logger2.log(TAG, "onLevelStart level_id = " + levelId);
        BaseActivityHelper.onLevelStart(levelId);
    }

    /**
     * A null context does nothing. A package lookup failure shows a toast instead of loading the
     * library.
     */
    public static void onLoadNativeLibraries(Context context) {
        UserApp.LogD(TAG, "onLoadNativeLibraries");
        if (context == null) {
            return;
        }
        try {
            // The library name comes from the "android.app.lib_name" meta-data entry; if the
            // metaData bundle is missing, this throws a NullPointerException that is not caught.
            CommonUtil.loadArmV7Library(context, context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("android.app.lib_name"));
        } catch (PackageManager.NameNotFoundException e) {
            UserApp.showToast(context, "加载游戏so失败");
        }
    }

    public static void onNewEvent(String eventId) {
        Logger2.log(TAG, "onNewEvent event_id = " + eventId);
        BaseActivityHelper.onNewEvent(eventId);
    }

    public static void onNewEventDurationStart(String event_id) {
        Logger2.debug(TAG, "onNewEventDurationStart" + " eventId = " + event_id);

        BaseActivityHelper.onNewEventDurationStart(event_id);
    }

    public static void onNewEventOnlyOnce(String event_id) {
        Logger2.debug(TAG, "onNewEventOnlyOnce" + " event_id = " + event_id);

        BaseActivityHelper.onNewEventOnlyOnce(event_id);
    }

    /**
     * Copies the JSON object's top-level keys into a map; nested objects and arrays stay as
     * org.json values. Invalid JSON is caught, printed and nothing is sent.
     */
    public static void onNewEventToAppsFlyer(String event_id, String json) {
        Logger2.debug(TAG, "onNewEventToAppsFlyer" + " event_id = " + event_id + "," + "jsonProperties = " + json);
        try {
            HashMap<String, Object>     eventValues        = new HashMap<String, Object>();
            JSONObject                  jsonObject         = new JSONObject(json);
            for (Iterator<String> iter = jsonObject.keys(); iter.hasNext();) {
                String eventKey = iter.next();

                eventValues.put(eventKey, jsonObject.get(eventKey));
            }
            AppsFlyerTracker.onEventWithParams(event_id, eventValues);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as the AppsFlyer variant; on any failure only a warning with the event ID and
     * raw JSON is logged.
     */
    public static void onNewEventToFirebase(String event_id, String json) {
        Logger2.debug(TAG, "onNewEventToFirebase" + " event_id = " + event_id + "," + "jsonProperties = " + json);

        try {
            HashMap<String, Object>     eventValues        = new HashMap<String, Object>();
            JSONObject                  jsonObject          = new JSONObject(json);
            for (Iterator<String> iter = jsonObject.keys(); iter.hasNext();) {
                String eventKey = iter.next();

                eventValues.put(eventKey, jsonObject.get(eventKey));
            }
            FirebaseAnalyticsHelper.logEventMap(event_id, eventValues);
        } catch ( Exception e ) {
            Logger2.warn(TAG, "onNewEventToFirebase" + " exception:" + " event_id = " + event_id + "," + "jsonProperties = " + json);
        }
    }

    public static void onPageEnd(String page_id) {
        Logger2.debug(TAG, "onPageEnd" + " page_id = " + page_id);

        BaseActivityHelper.onPageEnd(page_id);
    }

    public static void onPageStart(String page_id) {
        Logger2.debug(TAG, "onPageStart" + " page_id = " + page_id);

        BaseActivityHelper.onPageStart(page_id);
    }

    public static boolean onlineResStatic() {
        Logger2.debug(TAG, "onlineResStatic");

        boolean onlineRes = ConfigPreferences.getBoolean("onlineRes", false);
        UserApp.LogD(TAG, "游戏调用，判断是否需要下载资源：" + onlineRes);
        return onlineRes;
    }

    /**
     * The index is an AppID ordinal, mapped to a package by getAppPackage.
     */
    public static void openApp(int index) {
        Logger2.debug(TAG, "openApp");

        UserApp.curApp().openApp(getAppPackage(index));
    }

    /**
     * Returns true only when the package is installed and enabled and a VIEW intent for the URL
     * was handed to startActivity. A package that is not found is logged and returns false; a
     * disabled one also returns false.
     */
    public static boolean openAppScheme(String packageName, String url) {
        Logger2.debug(TAG, "openAppScheme");


        boolean tag = false;

        Context mContext = UserAppHelper.getInstance().getMainAct();
        // 获取packagemanager
        PackageManager pm = mContext.getPackageManager();

        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            if (applicationInfo.enabled) {
                Uri    uri    = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(mContext, intent);
                tag = true;
            }
        } catch ( PackageManager.NameNotFoundException e ) {
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "通过Scheme打开App失败,包名:%s, scheme url:%s", packageName, url));
            tag = false;
        }
        return tag;
    }

    /**
     * Interstitials are switched off before the jump, and nothing in this class switches them back
     * on. The jump itself runs on the UI thread, and a missing or finishing activity only logs.
     */
    public static void openOppoGameCenterStatic() {
        UserApp.LogD(TAG, "游戏调用，打开Oppo超休闲游戏中心");

        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null == act || act.isFinishing()) {
            UserApp.LogD(TAG, "Activity为空");
            return;
        }
        UserApp.setAllowShowInter(false);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManagerTemplate.getInstance().jumpLeisureSubject();
            }
        });
    }

    public static void openPrivacyRecallActStatic() {
        Logger2.debug(TAG, "openPrivacyRecallActStatic");

        PrivacyRecall.openPrivacyRecall();
    }

    @Deprecated
    public static void openUrl(String url, boolean enterGame) {
        GameActHelper.openUrl(url);
    }

    /**
     * Same steps as openOppoGameCenterStatic, ending in jumpGameCenter instead.
     */
    public static void openVivoGameCenterStatic() {
        UserApp.LogD(TAG, "游戏调用，打开Vivo超休闲游戏中心");

        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null == act || act.isFinishing()) {
            UserApp.LogD(TAG, "Activity为空");

            return;
        }
        UserApp.setAllowShowInter(false);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManagerTemplate.getInstance().jumpGameCenter();
            }
        });
    }

    public static void pauseAllEffects() {
        Logger2.debug(TAG, "pauseAllEffects");

        // sC2dSound is set by initGame. These calls assume the game has started, or they throw
        // NullPointerException.
        sC2dSound.pauseAll();
    }

    public static void pauseEffect(int id) {
        Logger2.debug(TAG, "pauseEffect");

        sC2dSound.pause(id);
    }

    public static void payClickEventStatic(String sku) {
        Logger2.debug(TAG, "payClickEventStatic" + "---sku:" + sku);
        PayManagerTemplate.payClickEventStatic(sku);
    }

    public static void payFailEventStatic(String sku) {
        Logger2.debug(TAG, "payFailEventStatic" + "---sku:" + sku);
        PayManagerTemplate.payFailEventStatic(sku);
    }

    public static void payShowEventStatic(String sku) {
        Logger2.debug(TAG, "payShowEventStatic" + "---sku:" + sku);
        PayManagerTemplate.payShowEventStatic(sku);
    }

    /**
     * Plays with default pitch 1.0, pan 0.0 and gain 1.0.
     */
    public static int playEffect(String filename, boolean loop) {
        Logger2.debug(TAG, "playEffect");

        return GameActHelper.playEffect(filename, loop, 1.0f, 0.0f, 1.0f);
    }

    public static boolean playVideoStatic(boolean showInterstital, String game) {
        Logger2.debug(TAG, "playVideoStatic" + " showInterstital = " + showInterstital + ", game = " + game);
        return AdsManagerHelper.getInstance().playVideoStatic(showInterstital, game);
    }

    /**
     * Accepts a comma-separated list. Example: "a.mp3,,b.mp3" preloads a.mp3 and b.mp3 and skips
     * the empty piece. Empty or null input does nothing.
     */
    public static void preloadEffect(String filename) {
        Logger2.debug(TAG, "preloadEffect");

        if (TextUtils.isEmpty(filename)) {
            return;
        }

        if (filename.contains(",")) {
            String[] fileNames = filename.split(",");
            for (int i = 0; i < fileNames.length; i++) {
                if (!TextUtils.isEmpty(fileNames[i])) {
                    sC2dSound.preload(fileNames[i]);
                }
            }
        } else {
            sC2dSound.preload(filename);
        }
    }

    /**
     * Asynchronous: status, key, data and message from the cloud fetch go to the game unchanged.
     */
    public static void pullCloudArchive(String key) {
        Logger2.debug(TAG, "uploadCloudArchive" + "---key :" + key);

        CloudArchive.fetchCloudData(key, new CloudArchive.CloudArchiveCallback() {
            @Override
            public void onResult(int status, String key, String data, String msg) {
                UserGameHelper.pullCloudArchiveCallback(status, key, data, msg);
            }
        });
    }

    public static boolean quaryUnFinishOrderFromServerStatic() {
        Logger2.log("quaryUnFinishOrderFromServerStatic");

        return PayManagerTemplate.quaryUnFinishOrderFromServerStatic();
    }

    public static void queryOrderfromServerStatic(String orderID, int isEnough) {
        Logger2.debug(TAG, "queryOrderfromServerStatic" + " orderID = " + orderID + ", status = " + isEnough);
        PayManagerTemplate.queryOrderfromServerStatic(orderID, isEnough);
    }

    /**
     * Synchronous: the current progress for the file is read and handed straight to the game
     * callback.
     */
    public static void querySendFileToWatchProgress(String filePath) {
        UserGameHelper.querySendFileToWatchProgress(WatchMessenger.getInstance().getSendFileProgress(filePath));
    }

    /**
     * The game ID and OS country code are captured on the calling thread, and the request starts
     * from the UI thread. A failure code is parsed as an int and falls back to -1 when it is not
     * numeric; success always reports 0 with the data. Nothing is reported when there is no usable
     * activity.
     */
    public static void ranklistAddRankData(
            String receivePropertyName, String customId, String receiveValue, String otherData, int today
    ) {
        Logger2.debug(TAG, "ranklistAddRankData" + "---rankProp:" + receivePropertyName + ",userId:" + customId + ",rankPropertyName:" + receiveValue + ",customName:" + otherData + ",timeSection:" + today);

        final String gameId = UserApp.getGameId();
        final String cc     = getOsCountryCode();
        Activity     act    = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null == act || act.isFinishing()) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RanklistService.addRankData(
                        gameId, receivePropertyName, customId, cc, receiveValue, otherData, today,
                        new IRanklistCallback() {
                            @Override
                            public void onFail(String code, String msg) {
                                Logger2.debug(TAG, "ranklistAddRankData" + "-onFail code:" + code + "," + "msg:" + msg);

                                int status = -1;
                                try {
                                    status = Integer.valueOf(code);
                                } catch ( Exception e ) {
                                    e.printStackTrace();
                                }
                                UserGameHelper.ranklistAddRankDataCallback(status, msg);
                            }

                            @Override
                            public void onSuccess(String data) {
                                Logger2.debug(TAG, "ranklistAddRankData" + "---onSuccess:" + data);
                                UserGameHelper.ranklistAddRankDataCallback(0, data);
                            }
                        }
                );
            }
        });
    }

    /**
     * Same threading and status mapping as ranklistAddRankData: the numeric failure code or -1,
     * and 0 on success.
     */
    public static void ranklistQueryRank() {
        Logger2.debug(TAG, "ranklistQueryRank");

        final String gameId = UserApp.getGameId();
        final String cc     = getOsCountryCode();
        Activity     act    = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null == act || act.isFinishing()) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RanklistService.queryRank(gameId, cc, new IRanklistCallback() {
                    @Override
                    public void onFail(String code, String msg) {
                        Logger2.debug(TAG, "ranklistQueryRank" + "-onFail code:" + code + "," + "msg:" + msg);
                        int status = -1;
                        try {
                            status = Integer.valueOf(code);
                        } catch ( Exception e ) {
                            e.printStackTrace();
                        }
                        UserGameHelper.ranklistQueryRankCallback(status, msg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Logger2.debug(TAG, "ranklistQueryRank" + "---onSuccess:" + data);
                        UserGameHelper.ranklistQueryRankCallback(0, data);
                    }
                });
            }
        });
    }

    /**
     * Same threading and status mapping as ranklistAddRankData, here for a ranked list request.
     */
    public static void ranklistQueryRankList(
            String receivePropertyName, String customId, int type, int count, int today, String otherData
    ) {
        Logger2.debug(TAG, "ranklistQueryRankList" + "---userId:" + receivePropertyName + ",customName:" + customId + ",rank:" + type + "," + "size:" + count + ",timeSection:" + today + ",rankPropertyName:" + otherData);
        final String gameId = UserApp.getGameId();
        final String cc     = getOsCountryCode();
        Activity     act    = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null == act || act.isFinishing()) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RanklistService.queryRankList(
                        gameId, receivePropertyName, customId, type, count, today, otherData, cc,
                        new IRanklistCallback() {
                            @Override
                            public void onFail(String code, String msg) {
                                Logger2.debug(TAG, "ranklistQueryRankList" + "-onFail code:" + code + "," + "msg:" + msg);

                                int status = -1;
                                try {
                                    status = Integer.valueOf(code);
                                } catch ( Exception e ) {
                                    e.printStackTrace();
                                }
                                UserGameHelper.ranklistQueryRankListCallback(status, msg);
                            }

                            @Override
                            public void onSuccess(String data) {
                                Logger2.debug(TAG, "ranklistQueryRankList" + "---onSuccess:" + data);
                                UserGameHelper.ranklistQueryRankListCallback(0, data);
                            }
                        }
                );
            }
        });
    }

    /**
     * Same threading and status mapping as ranklistAddRankData, here for the user's own ranks.
     */
    public static void ranklistQueryUserRankList(String receivePropertyName, String customId, int today, String otherData) {
        Logger2.debug(TAG, "ranklistQueryUserRankList" + "---userId:" + receivePropertyName + ",customName:" + customId + "," + "timeSection:" + today + ",rankPropertyName:" + otherData);

        final String gameId = UserApp.getGameId();
        final String cc     = getOsCountryCode();
        Activity     act    = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null == act || act.isFinishing()) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RanklistService.queryUserRankList(
                        gameId, receivePropertyName, customId, today, otherData, cc, new IRanklistCallback() {
                            @Override
                            public void onFail(String code, String msg) {
                                Logger2.debug(TAG, "ranklistQueryUserRankList" + "-onFail code:" + code + "," + "msg:" + msg);

                                int status = -1;
                                try {
                                    status = Integer.valueOf(code);
                                } catch ( Exception e ) {
                                    e.printStackTrace();
                                }
                                UserGameHelper.ranklistQueryUserRankListCallback(status, msg);
                            }

                            @Override
                            public void onSuccess(String data) {
                                Logger2.debug(TAG, "ranklistQueryUserRankList" + "---onSuccess:" + data);
                                UserGameHelper.ranklistQueryUserRankListCallback(0, data);
                            }
                        }
                );
            }
        });
    }

    /**
     * True only when isHWPPS is true and the local RealTimeShowBigAds flag is set.
     */
    public static boolean realTimeShowBigAds() {
        Logger2.debug(TAG, "realTimeShowBigAds");
        boolean isHwpps = isHWPPS();
        boolean realTimeShowBigAds = ConfigPreferences.getBoolean("RealTimeShowBigAds", false);
        if (isHwpps && realTimeShowBigAds) {
            UserApp.LogD(TAG, "规则判断，当前信息流大图需要：实时请求，实时展示");
            return true;
        }
        return false;
    }

    /**
     * Registers one callback that forwards connection state, received files and received messages
     * to three separate game callbacks.
     */
    public static void receiveMessageFromWatch() {
        WatchMessenger.getInstance().receiveMessageFromWatch(new ReceiveDataFromWatchCallBack() {
            @Override
            public void onConnect(int state) {
                UserGameHelper.receiveMessageConnectStateCallBack(state);
            }

            @Override
            public void onFile(String data) {
                UserGameHelper.receiveFileFromWatchCallBack(data);

            }

            @Override
            public void onMessage(String data) {
                UserGameHelper.receiveMessageFromWatchCallBack(data);
            }
        });
    }

    /**
     * Runs on the host's UI thread. Success always reports "1" with the data, and failure passes
     * the service's own code and message through; the other redeem calls below follow the same
     * mapping.
     */
    public static void redeemGetAllInfoStatic() {
        Logger2.debug(TAG, "redeemGetAllInfoStatic");
        MainGameAct mainGameAct = (MainGameAct) PageRouter.getInstance().getHostListener();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemService.getAllRedeemInfo(new RedeemCallback() {
                    @Override
                    public void onFail(String code, String msg) {
                        Logger2.debug(TAG, "redeemGetAllInfoStatic" + "---onFail---code:" + code + "," + "msg:" + msg);
                        UserGameHelper.redeemGetAllInfoCallback(code, msg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Logger2.debug(TAG, "redeemGetAllInfoStatic" + "---onSuccess---data:" + data);
                        UserGameHelper.redeemGetAllInfoCallback("1", data);
                    }
                });
            }
        });
    }

    public static void redeemGetCodeStatic(String type) {
        Logger2.debug(TAG, "redeemGetCodeStatic");

        MainGameAct mainGameAct = (MainGameAct) PageRouter.getInstance().getHostListener();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemService.getRedeemCode(type, new RedeemCallback() {
                    @Override
                    public void onFail(String code, String msg) {
                        Logger2.debug(TAG, "redeemGetCodeStatic" + "---onFail---code:" + code + "," + "msg:" + msg);
                        UserGameHelper.redeemGetCodeCallback(code, msg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Logger2.debug(TAG, "redeemGetCodeStatic" + "---onSuccess---data:" + data);
                        UserGameHelper.redeemGetCodeCallback("1", data);
                    }
                });
            }
        });
    }

    public static void redeemOffCodeStatic(String type, String code) {
        Logger2.debug(TAG, "redeemOffCodeStatic" + "---code:" + code);
        MainGameAct mainGameAct = (MainGameAct) PageRouter.getInstance().getHostListener();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemService.cancelRedeemCode(type, code, new RedeemCallback() {
                    @Override
                    public void onFail(String code, String msg) {
                        Logger2.debug(TAG, "redeemOffCodeStatic" + "---onFail---code:" + code + "," + "msg:" + msg);
                        UserGameHelper.redeemOffCodeCallback(code, msg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Logger2.debug(TAG, "redeemOffCodeStatic" + "---onSuccess---data:" + data);
                        UserGameHelper.redeemOffCodeCallback("1", data);
                    }
                });
            }
        });
    }

    public static void redeemVerifyCodeStatic(String code) {
        Logger2.debug(TAG, "redeemVerifyCodeStatic" + "---code:" + code);
        MainGameAct mainGameAct = (MainGameAct) PageRouter.getInstance().getHostListener();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemService.verifyRedeemCode(code, new RedeemCallback() {
                    @Override
                    public void onFail(String code, String msg) {
                        Logger2.debug(TAG, "redeemVerifyCodeStatic" + "---onFail---code:" + code + "," + "msg:" + msg);
                        UserGameHelper.redeemVerifyCodeCallback(code, msg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Logger2.debug(TAG, "redeemVerifyCodeStatic" + "---onSuccess---data:" + data);
                        UserGameHelper.redeemVerifyCodeCallback("1", data);
                    }
                });
            }
        });
    }

    public static void refundProductFinishStatic(String orderNo) {
        Logger2.debug(TAG, "refundProductFinishStatic" + "---orderNO:" + orderNo);
        PayManagerTemplate.refundProductFinishStatic(orderNo);
    }

    public static void removeAdsWidget(int index) {
        UserApp.LogD(TAG, "showAds" + " index = " + index);

        C2dxAdsViewHelper.removeAdsWidget(index);
    }

    public static void removeAdsWidgetStatic(int index) {
        Logger2.debug(TAG, "removeAdsWidgetStatic" + " index = " + index);

        C2dxAdsViewHelper.removeAdsWidgetStatic(index);
    }

    public static void removeNewIconAndStreamerAdsStatic(String identify, int tag) {
        UserApp.LogD(TAG, "removeNewIconAndStreamerAdsStatic,移除广告" + " adKey:" + identify + " " + "index：" + tag);
        AdWidgetManager.getInstance().removeNewIconAndStreamerAdsStatic(identify, tag);
    }

    public static void reportException(int isCrash, String tag, String errorMsg, String errorInfo, boolean needRaiseException) {
        Logger2.debug(TAG, "reportException" + "---call");
        CrashReportHelper.broadcastException(isCrash, tag, errorMsg, errorInfo, needRaiseException);
    }

    /**
     * The result is reported through cameraAlbumPermissionCallback, the same callback
     * requestCameraPermissionStatic uses, so the two requests cannot be told apart by the callback
     * alone.
     */
    public static void requestAlbumPermissionStatic() {
        Logger2.debug(TAG, "requestAlbumPermissionStatic");
        final MainGameAct mainGameAct = (MainGameAct) PageRouter.getInstance().getHostListener();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainGameAct.checkAlbumPermission(new FlagCallback() {
                    @Override
                    public void onFlagChanged(boolean flag) {
                        UserApp.LogD("COM-CameraUtil", "相册权限检查:" + flag);
                        UserGameHelper.cameraAlbumPermissionCallback(flag);
                    }
                });
            }
        });
    }



    // --------------------Camera/Android Audio/OffersWall/Ads操作------------------------

    public static void requestCameraPermissionStatic() {
        // Unlike the album request, checkCameraPermission is called on the calling thread rather
        // than posted to the UI thread.
        Logger2.log(TAG, "requestCameraPermissionStatic");
        ((MainGameAct) PageRouter.getInstance().getHostListener()).checkCameraPermission(new FlagCallback() {
            @Override
            public void onFlagChanged(boolean granted) {
                UserApp.LogD("COM-CameraUtil", "拍照权限检查:" + granted);
                UserGameHelper.cameraAlbumPermissionCallback(granted);
            }
        });
    }

    public static void requestGameOverBigAdsStatic() {
        Logger2.log(TAG, "requestGameOverBigAdsStatic ");
        FeedAdsGameHelper.requestGameOverBigAdsStatic();
    }

    /**
     * This no-argument form always asks, on the UI thread. The Activity overload further down asks
     * only when the enable switches allow it.
     */
    public static void requestNoticificationPermission() {
        Logger2.log(TAG, "requestNoticificationPermission");
        final Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NotificationPermissionHelper.requestNotificationPermission(act);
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

    /**
     * Picks an image from the gallery on the UI thread, and the chosen path goes to
     * imagePickCallback.
     */
    public static void requsetAlbumStatic() {
        UserApp.LogD("COM-CameraUtil", "requsetAlbumStatic");
        final MainGameAct act = (MainGameAct) PageRouter.getInstance().getHostListener();
        if (act.getAct() != null) {
            act.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    act.getImgPathFromActionPick(new PathCallback() {
                        @Override
                        public void onPathSelected(String path) {
                            UserApp.LogD("COM-CameraUtil", "图片获取成功:" + path);
                            UserGameHelper.imagePickCallback(path);
                        }
                    });
                }
            });
        }
    }

    /**
     * Uses the "camera" mode with the arguments false, 1, 1; the captured image path goes to the
     * same imagePickCallback as the gallery pick.
     */
    public static void requsetCameraStatic() {
        Logger2.log(TAG, "requsetCameraStatic");
        final MainGameAct act = (MainGameAct) PageRouter.getInstance().getHostListener();
        if (act.getAct() != null) {
            act.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    act.requsetCameraAlbum("camera", false, 1, 1, new PathCallback() {
                        @Override
                        public void onPathSelected(String path) {
                            UserApp.LogD("COM-CameraUtil", "图片获取成功:" + path);
                            UserGameHelper.imagePickCallback(path);
                        }
                    });
                }
            });
        }
    }


    @JavascriptInterface
    public static void setAppChannelId(int channelId) {
        Logger2.log(TAG, "setAppChannelId");
        UserApp.setAppChannelIdStatic(channelId);
    }

    public static void setGameUserDefalutStringValue(final Context context, final String key, final String value) {
        Logger2.log(TAG, "setGameUserDefalutStringValue");
        GameUserDefaults.getInstance(context).putString(key, value);
    }


    public static void setUserProperty(String jsonString, boolean isSaveToLocal){
        Logger2.log(TAG, "setUserProperty---jsonString:"+jsonString+",isSaveToLocal:" + isSaveToLocal);
        NdStatisticHelper.updateUserInfo(jsonString);
    }



    /**
     * IDs of zero or below are ignored; valid IDs are stored as text under GameID.
     */
    public static void setGameId(int id) {

        if (id <= 0) {
            return;
        }

        UserApp.LogD("设置GameID成功：" + id);

        UserApp.curApp().setSharePrefParamValue("GameID", id + "");
    }

    public static void setGameLoginAccountId(String accountId) {
        DevicesUtils.setAccountId(accountId);
    }

    /**
     * The property is set on the UI thread; nothing happens without a usable activity.
     */
    public static void setUserPropertyStatic(final String key, final String value) {
        UserApp.LogD("游戏调用setUserPropertyStatic key" + key + " value" + value);

        final Activity act = (Activity)UserAppHelper.getInstance().getMainAct();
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
        // Builds the multi-window activity by reflection and calls isMinimized, discarding the
        // result. When the SDK classes are absent the exception is only logged.
        try {
            Class _class = Class.forName("com.samsung.android.sdk.multiwindow.SMultiWindowActivity");
            //noinspection unchecked
            Constructor con = _class.getConstructor(Context.class);
            //noinspection ConstantConditions
            Object mInstance = con.newInstance(UserApp.curApp());
            Method method = _class.getMethod("isMinimized");
            method.invoke(mInstance);
        } catch (Exception ex) {
            UserApp.LogD(TAG, "samsung multiwindow error");
        }
    }


    // 设置多触点开关
    public static void setMultipleTouchEnabledStatic(final boolean enable) {
        Logger2.log(TAG, "setMultipleTouchEnabledStatic---enable:" + enable);
        final MainGameAct act = (MainGameAct) PageRouter.getInstance().getHostListener();
        if (act.getAct() != null && !act.getAct().isFinishing()) {
            act.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    act.setMultipleTouchEnabled(enable);
                }
            });
        }
    }


    /**
     * Stored under KeyboardHeight, the key getKeyboardHeightStatic reads back.
     */
    public static void setKeyBoardHeight(int height) {
        Logger2.log(TAG, "setKeyBoardHeight");
        UserApp.curApp().setSharePrefParamIntValue("KeyboardHeight", height);

    }


    // 重启应用
    public static void restartAppStatic() {
        // Schedules the launch intent one second ahead with AlarmManager, then exits the app, so
        // the alarm relaunches it. FLAG_IMMUTABLE is added on API 23 and later. Without a main
        // activity no alarm is set, but the app still exits.
        Logger2.log(TAG, "restartAppStatic---call");
        Context mContext = UserAppHelper.getInstance().getMainAct();
        if (mContext != null) {
            int flags = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent restartIntent = PendingIntent.getActivity(mContext, 0, mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName()), flags);
            AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        }
        UserAppHelper.getInstance().doAppExit();
    }

    // 启动次数加一并保存
    public static void saveStartNum(Context context) {
        Logger2.log(TAG, "saveStartNum");
        int startCount = Integer.valueOf(UserApp.getSharePrefParamValue(context, SP_KEY_START_COUNT, "0")).intValue() + 1;
        UserApp.setSharePrefParamValue(context, SP_KEY_START_COUNT, "" + startCount);
    }


    public static void requestVideoStatic(int type) {
        Logger2.log(TAG, "requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideo(type);
    }


    // --------------------支付------------------

    public static String restoreProductStatic(String productID) {
        Logger2.log("restoreProductStatic---productID:"+productID);
        return PayManagerTemplate.restoreProductStatic(productID);

    }

    public static void setPayStatusStatic(int status,String msg) {
        Logger2.log(TAG, "buyProductStatic" + " status = " + status + ", msg = " +  msg);

        PayManagerTemplate.setPayStatusStatic(status,msg);
    }


    // --------------------登陆------------------

    public static void serverLoginAppStatic() {
        Logger2.log(TAG, "serverLoginAppStatic");
        AccountLoginBridge.loginApp((code, msg) -> UserGameHelper.loginAppServerCallback(code, msg));

    }
    public static String serverLoginSupportItemInfoStatic() {
        return AccountLoginBridge.getLoginSupportItemInfo();
    }
    public static void serverLoginShowUserCenterStatic() {
        Logger2.log(TAG, "serverLoginShowUserCenterStatic ");
        AccountLoginBridge.showUserCenter(false);
        return ;
    }
    public static void serverLoginUploadDataStatic(String  userInfo, String loginUserDataCallback) {
        Logger2.log(TAG, "serverLoginUploadDataStatic key = " + userInfo + ", value = " + loginUserDataCallback);
        AccountLoginBridge.uploadLoginData(userInfo, loginUserDataCallback);
    }

    public static void serverLoginNoUiUploadDataStatic(String  userInfo, String loginUserDataCallback) {
        Logger2.log(TAG, "serverLoginNoUiUploadDataStatic key = " + userInfo + ", value = " + loginUserDataCallback);
        AccountLoginBridge.uploadLoginData15(userInfo, loginUserDataCallback);
    }

    public static void serverLoginGetDataStatic(String  userInfo) {
        Logger2.log(TAG, "serverLoginGetDataStatic key = " + userInfo);
        AccountLoginBridge.serverLoginGetData(userInfo);
    }

    public static void serverLoginNoUiGetDataStatic(String  userInfo) {
        Logger2.log(TAG, "serverLoginNoUiGetDataStatic key = " + userInfo);
        AccountLoginBridge.serverLoginGetData15(userInfo);
    }

    public static String serverLoginNoUiSupportItemInfoStatic() {
        Logger2.log(TAG, "serverLoginNoUiSupportItemInfoStatic ");
        return AccountLoginBridge.getLoginSupportItemInfo();
    }

    public static String serverLoginNoUiGetUserInfoStatic() {
        Logger2.log(TAG, "serverLoginNoUiGetUserInfoStatic ");
        return AccountLoginBridge.getLoginUserInfo(true);
    }
    public static String serverLoginGetUserInfoStatic() {
        Logger2.log(TAG, "serverLoginGetUserInfoStatic ");
        return AccountLoginBridge.getLoginUserInfo(true);
    }

    public static String serverLoginGetHwUserInfoStatic() {
        Logger2.log(TAG, "serverLoginGetHwUserInfoStatic");
        return AccountLoginBridge.getHwUserInfo();
    }

    public static void serverLoginExitStatic() {
        Logger2.log(TAG, "游戏调用 serverNoUiLoginExitStatic 登录 ");
        AccountLoginBridge.exitLogin();
    }

    public static void serverNoUiLoginExitStatic() {
        Logger2.log(TAG, "serverNoUiLoginExitStatic ");
        AccountLoginBridge.exitLogin();
    }

    public static void serverLoginGetUnionCodeStatic(String type, String openId) {
        Logger2.log(TAG, "游戏调用 serverLoginGetUnionCodeStatic 获取验证码 ");
        AccountLoginBridge.getUnionCode(type, openId);
    }

    public static void serverLoginAppOtherTypeStatic(final int type) {
        Logger2.log(TAG, "serverLoginAppOtherTypeStatic type = " + type);
        AccountLoginBridge.loginAppOtherType(type, (code, msg) -> UserGameHelper.loginAppServerCallback(code, msg));

    }

    public static void serverTouristBindThridLoginStatic() {
        Logger2.log(TAG, "serverTouristBindThridLoginStatic");
        AccountLoginBridge.touristBindThirdLogin((code, msg) -> UserGameHelper.loginAppServerCallback(code, msg));

    }

    public static void serverNoUiGetUnionCodeStatic(String form, String type, String openId) {
        Logger2.log(TAG, "serverNoUiGetUnionCodeStatic form = " + form + ",type = " + type + ", openId = " + openId);
        AccountLoginBridge.getUnionCode(type, openId);
    }


    /**
     * Only the message of the result reaches the game; the code is dropped.
     */
    public static void serverNoUiLoginAppStatic(String subType, String openId, String unionPassword) {
        Logger2.log(TAG, "serverNoUiLoginAppStatic type = " + subType + ",openId = " + openId + ", unionPassword = " + unionPassword);
        AccountLoginBridge.loginNoUi(subType, openId, unionPassword, (code, msg) -> UserGameHelper.serverNoUiLoginCallBack(msg));

    }

    public static void serverNoUiLoginUpDateAccountStatic(String type, String openId, String unionPassword) {
        Logger2.log(TAG, "serverNoUiLoginUpDateAccountStatic type = " + type + ", openId = " + openId + ", unionCode = " + unionPassword);
        AccountLoginBridge.updateAccountNoUi(type, openId, unionPassword);
    }

    public static void serverNoUiBindAccountStatic(String type, String subType, String openId, String unionPassword) {
        Logger2.log(TAG, "serverNoUiBindAccountStatic type = " + type + ", subType = " + subType + ", openId = " + openId + ", unionCode = " + unionPassword);
        AccountLoginBridge.bindAccountNoUi(type, subType, openId, unionPassword);
    }

    public static void serverNoUiUnBindAccountStatic(String type, String subType, String openId, String unionPassword) {
        Logger2.log(TAG, "serverNoUiUnBindAccountStatic type = " + type + ", subType = " + subType + ", openId = " + openId + ", unionCode = " + unionPassword);
        AccountLoginBridge.unbindAccountNoUi(type, subType, openId, unionPassword);
    }

    public static void serverNoUiClearUserDateStatic() {
        Logger2.log(TAG, "serverNoUiClearUserDateStatic ");
        AccountLoginBridge.clearUserData();
    }

    public static void serverNoUiLoginOutStatic(final String subType) {
        Logger2.log(TAG, "serverNoUiLoginOutStatic type = " + subType);
        AccountLoginBridge.changeLoginAccount();
    }

    public static int serverNoUiLoginStateStatic() {
        Logger2.log(TAG, "serverNoUiLoginStateStatic ");
        return AccountLoginBridge.getLoginState();
    }

    public static int serverLoginStateStatic() {
        Logger2.log(TAG, "serverLoginStateStatic");
        return AccountLoginBridge.getLoginState();
    }


    // --------------------设备与手表------------------

    public static void scanDevicesCancleStatic() {
        Logger2.log(TAG, "scanDevicesCancleStatic");
        BluetoothHelper.cancelDeviceScan();
    }

    public static void scanDevicesStatic() {
        Logger2.log(TAG, "scanDevicesStatic");
        BluetoothHelper.scanBluetoothDevices();
    }

    /**
     * Asynchronous: the send result from the watch messenger is passed to the game unchanged;
     * sendMessageToWatch below works the same way for text.
     */
    public static void sendFileToWatch(String filePath) {
        WatchMessenger.getInstance().sendFileToWatch(filePath, new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int result) {
                UserGameHelper.sendFileToWatchSendResultCallBack(result);
            }
        });
    }

    public static boolean sendMessageStatic(byte[] data) {
        Logger2.log(TAG, "sendMessage ");
        return BluetoothHelper.sendBluetoothMessage(data);
    }

    public static void sendMessageToWatch(String message) {
        WatchMessenger.getInstance().sendMessageToWatch(message, new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int result) {
                UserGameHelper.sendMessageToWatchSendResultCallBack(result);
            }
        });
    }


    public static void resumeAllEffects() {
        Logger2.log(TAG, "resumeAllEffects");
        // sC2dSound is set by initGame. The sound methods that use it require the game to have
        // started first, or they throw NullPointerException.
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

    public static void setDelayInitThirtySDK() {
        Logger2.log(TAG, "setDelayInitThirtySDK");
        delayelayInitThirtySDK = true;
    }

    /**
     * Returns early without a main activity. Otherwise the brightness is applied on the UI thread,
     * and the main activity is read again inside the posted task.
     */
    public static void setScreenBrightness(int brightness) {
        Logger2.log(TAG, "setScreenBrightness");
        if (null == UserAppHelper.getInstance().getMainAct()) {
            return;
        }
        Activity act = (Activity)UserAppHelper.getInstance().getMainAct();
        act.runOnUiThread(new java.lang.Runnable() {
            @Override
            public void run() {

                Activity act = (Activity)UserAppHelper.getInstance().getMainAct();
                BrightnessUtil.setBrightness(act, brightness);
            }
        });

    }

    public static void setStatusBarFontColorStatic(final int statusBarColor) {
        Logger2.log(TAG, "setStatusBarFontColorStatic, statusBarColor"+statusBarColor);

        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();

        // 只有状态栏状态和刘海高度都不为0时，才使用游戏设置的顶部字体颜色
        int statusBarStatus = ConfigPreferences.getInt("StatusBarStatus", 0);

        int notchHeight= AdSwitchConfig.getInstance(act).getSavedNotchHeight();

        Logger2.log(TAG, "setStatusBarFontColorStatic, statusBarStatus"+statusBarStatus + ",notchHeight:"+notchHeight);

        if(statusBarStatus == 0 || notchHeight==0){
            return ;
        }

        BaseActivityHelper.setStatusBarFontColor(act,statusBarColor);
    }


    public static void setExceptionExtrasFromGameStatic(String param ,String value) {
        Logger2.log(TAG, "setExceptionExtrasFromGameStatic");
        CrashReportHelper.broadcastExceptionExtras(param, value);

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
     * Only updates the cached field used by getScreenWidth and getScreenHeight; it does not rotate
     * the screen.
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
        // Skipped when the host activity is null, finishing or destroyed; otherwise the back-key
        // setting is applied on the UI thread.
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

    @Deprecated
    public static void startAskAIGCStatic(final String themeId, final String digest, final String txtFirst, final String txtSecond,
                                          final String content, final String traceId) {
        Logger2.warn(TAG, "startAskAIGCStatic deprecated");
    }

    public static void shareApp(final int type, final String title, final String text, final String imgFile,
            final String[] gifList) {
        Logger2.log(TAG, "shareApp type = " + type + ", title = " + title + ", content = " + text);
        ShareBridge.shareApp(type, title, text, imgFile, gifList);
    }

    /**
     * Reports afterShareApp(0) right after starting the system share, without waiting for its
     * outcome; shareImageBySys does the same.
     */
    public static void shareAppBySys(final String title, final String content, final String text) {
        Logger2.log(TAG, "shareAppBySys");
        shareAppBySys(UserAppHelper.getInstance().getMainAct(), title, content, text, (Intent) null);
        UserGameHelper.afterShareApp(0);
    }

    /**
     * Uses share type 2 and needs an image path, so an empty or null path returns at once;
     * shareText uses type 0 with no image.
     */
    public static void shareImage(final String title, final String content, final String text, final String imgFile) {
        Logger2.log(TAG, "shareImage");
        if(TextUtils.isEmpty(imgFile)) {
            Logger2.log(TAG, "shareImage: imgFile is null");
            return;
        }
        ShareBridge.shareApp(2, title, content, imgFile, null);
    }

    public static void shareImageBySys(final String title, final String content, final String text, final String imgFile) {
        Logger2.log(TAG, "shareImageBySys");
        shareImageBySys(UserAppHelper.getInstance().getMainAct(), title, content, text, imgFile, (Intent) null);
        UserGameHelper.afterShareApp(0);
    }

    public static void shareText(final String title, final String content, final String text) {
        Logger2.log(TAG, "shareText");
        ShareBridge.shareApp(0, title, content, "", null);
    }

    public static void showAds(int flag, int type, int freq) {
        UserApp.LogD(TAG, "showAds index = " + flag + ", scene = " + type + ", id = " + freq);
        C2dxAdsViewHelper.showAds(flag, type, freq);
    }

    public static int showAdsStatic(final int sourceFlag, final int id, final int[] keyStrAddr, final int[] keyStrLen,
            final int[] valueStrAddr, final int[] valueStrLen, final int[] float2HalfAddr, final int[] float2HalfLen) {
        Logger2.log(TAG, "showAdsStatic ");
        return C2dxAdsViewHelper.showAdsStatic(sourceFlag, id, keyStrAddr, keyStrLen, valueStrAddr, valueStrLen,
                float2HalfAddr, float2HalfLen);
    }

    @JavascriptInterface
    public static void showBanner(final int bannerFlag, final boolean upALign) {
        AdsManagerHelper.getInstance().showBanner(bannerFlag, upALign);
    }

    /**
     * The single-argument form always passes false as the second banner flag.
     */
    public static void showBannerStatic(int bannerFlag) {
        Logger2.log(TAG, "showBannerStatic " + bannerFlag);
        AdsManagerHelper.getInstance().showBanner(bannerFlag, false);
    }

    /**
     * Passes true as the second argument, unlike the two certification checks above, and reports 1
     * on success and 0 otherwise.
     */
    public static void showCertification() {
        UserApp.LogD(TAG, "showCertification,游戏调用实名认证");
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }
        ((Activity)UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            public void run() {
                CertificationHelper.startCertificationForResult(UserApp.curApp(), true, new CertificationResultCallback() {
                    @Override
                    public void onResult(boolean isSuc, boolean isAdult) {
                        UserGameHelper.certificationCallback(isSuc? 1 : 0);
                    }
                });
            }
        });
    }

    public static void showDrawVideoStatic() {
        Logger2.log(TAG, "showDrawVideoStatic ");
        AdsManagerHelper.getInstance().showDrawVideo();
    }

    public static void showEldeZoAlertStatic() {
        Logger2.log(TAG,"showEldeZoAlertStatic");
        EldeZoHelper.show((Activity) UserAppHelper.getInstance().getMainAct());
    }

    /**
     * In-app review is used only when both the local and the online CommentType are 1 (online
     * default 1), and afterComment is then always reported. Otherwise the comment screen opens
     * through showComment, and afterComment is reported only when that returns true.
     */
    public static void showEvaluate() {
        int nCommentType = ConfigPreferences.getInt("CommentType", 0);
        int nCommentTypeOnline = PriceFormatter.toInt(getOnlineConfigParams("CommentType"), 1);
        UserApp.LogD(TAG, "commentType:" + nCommentType + ",commentTypeOnline:" + nCommentTypeOnline);

        if (nCommentType == 1 && nCommentTypeOnline == 1) {
            GameActHelper.inAppReviewStatic();
            UserGameHelper.afterComment();
        } else if (showComment((Activity) UserAppHelper.getInstance().getMainAct())) {
            UserGameHelper.afterComment();
        }
    }

    /**
     * Shows the exit dialog only when the main activity is the game host. Every exception is
     * swallowed, including a ClassCastException when the host listener is not a MainGameAct.
     */
    @JavascriptInterface
    public static void showExitDialog() {
        Logger2.log(TAG, "showExitDialog");
        try {
            Activity hostAct = (Activity) UserAppHelper.getInstance().getMainAct();
            MainGameAct gameActListener = (MainGameAct) PageRouter.getInstance().getHostListener();
            if (hostAct == gameActListener.getAct()) {
                hostAct.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        gameActListener.showExitGame();
                    }

                });
            } else {
                UserApp.LogE(TAG,"主Act非游戏Act");
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public static void showFeedback() {
        Logger2.log(TAG, "showFeedback");
        showFeedback(UserAppHelper.getInstance().getMainAct());
    }

    /**
     * Uses request type 1 with an empty message and ignores the completion result.
     */
    public static void showGDPRDialogStatic() {
        Logger2.log(TAG, "showGDPRDialogStatic");
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            public void run() {
                PrivacyHelper.showGdpr(UserAppHelper.getInstance().getMainAct(), 1,"", new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int requestType, int errCode, String errMsg) {

                    }
                });
            }
        });
    }

    /**
     * Relays the completion's request type, error code and message to the game; nothing happens
     * without a usable activity.
     */
    public static void showGDPRInAppStatic(int requestType,String msg) {
        Logger2.log(TAG, "showGDPRInAppStatic---requestType:"+requestType+",msg:"+msg);
        Activity hostAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if(hostAct == null || hostAct.isFinishing())
            return;

        hostAct.runOnUiThread(new Runnable() {
            public void run() {
                PrivacyHelper.showGdpr(hostAct, requestType, msg, new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int requestType, int errCode, String errMsg) {
                        Logger2.log(GameActHelper.TAG, "showGDPRInAppStatic---onComplete---requestType:"+requestType+",code:"+errCode+",msg:"+errMsg);
                        UserGameHelper.showGDPRInAppCallback(requestType, errCode, errMsg);
                    }
                });
            }
        });
    }

    public static void showGameBanHao() {
        UserApp.LogD(TAG, "showGameBanHao,游戏调用展示版本信息web");
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }
        ((Activity)UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            public void run() {
                FilingInfo.showBanhao(UserAppHelper.getInstance().getMainAct());
            }
        });
    }

    public static void showIconAds() {
        Logger2.log(TAG, "showIconAds");
        AdsManagerHelper.getInstance().showIconAds();
    }

    @JavascriptInterface
    public static void showInterstitialExc(String type) {
        AdsManagerHelper.getInstance().showInterstitial(type, "", "0");
    }

    public static boolean showInterstitialResult(String type) {
        Logger2.log(TAG, "showInterstitialResult game = " + type);
        return showInterstitialResult(type, "", "0");
    }

    public static void showInterstitialStatic() {
        Logger2.log(TAG, "showInterstitialStatic");
        AdsManagerHelper.getInstance().showInterstitial("", "", "0");
    }

    /**
     * Hidden for version types containing HIDDEN_LOGIN_BTN.
     */
    public static boolean showLogin() {
        Logger2.log(TAG, "showLogin");
        return !UserApp.getAppVerType().contains("HIDDEN_LOGIN_BTN");
    }

    public static void showMiniGame() {
        Logger2.log(TAG, "showMiniGame");
        AdsManagerHelper.getInstance().showMiniGame();
    }

    /**
     * Once true has been returned, the answer sticks: oppo_startui_show_more_game is saved and
     * checked first on later calls. Otherwise version type HIDDEN_MORE_GAME0 hides the entry, and
     * HIDDEN_MORE_GAME hides it until a day has passed since first play. With userFirstConfig, a
     * stored first config of 1 hides it. When NeedControlMoreGame is set, any online ShowMoreGame
     * other than 0, including missing (-1), hides it, and 1 is remembered. Any exception returns
     * false.
     */
    public static boolean showMoreGameByDefault() {
        UserApp.LogD(TAG, "showMoreGameByDefault start");
        try {
            if (getGameUserDefalutBooleanValue(UserApp.curApp(), "oppo_startui_show_more_game", false)) {
                UserApp.LogD(TAG, "showMoreGameByDefault show more game");
                return true;
            }

            int showmoregame = 1;
            String appVerType = UserApp.getAppVerType();
            if (appVerType != null) {
                if(appVerType.contains("HIDDEN_MORE_GAME0")){
                    showmoregame = 0;
                }

                else if (appVerType.contains("HIDDEN_MORE_GAME")) {
                    int firstPlayTime = getGameUserDefalutIntValue(UserApp.curApp(), "user_firstPlayTime", 0);

                    // The first-play time is stored in seconds, so both times are converted to
                    // milliseconds before the day interval is computed; an interval below 1 hides
                    // the entry.
                    int interval = CommonUtil.getIntervalDay(firstPlayTime * 1000L, (int) (System.currentTimeMillis() / 1000L) * 1000L);

                    if (interval < 1) {
                        showmoregame = 0;
                    }
                }
            }
            if (showmoregame == 0) {
                return false;
            }

            boolean userFirstConfig = ConfigPreferences.getBoolean("userFirstConfigShowMoreGame", false);
            if (userFirstConfig) {
                if (UserApp.curApp().getSharePrefParamIntValue("show_more_game_first_config", -1) == 1) {
                    UserApp.LogD(TAG, "showMoreGameByDefault local config:1");
                    return false;
                }
            }

            if (ConfigPreferences.getBoolean("NeedControlMoreGame", false)) {
                String showMoreGame = getOnlineConfigParams(UserAppHelper.getInstance().getMainAct(),"ShowMoreGame");
                int valueShowMoreGame = PriceFormatter.toInt(showMoreGame, -1);
                if (valueShowMoreGame != 0) {
                    UserApp.LogD(TAG, "showMoreGameByDefault showMoreGame != 0");
                    if (userFirstConfig) {
                        if (valueShowMoreGame == 1) {
                            UserApp.curApp().setSharePrefParamIntValue("show_more_game_first_config", valueShowMoreGame);
                            UserApp.LogD(TAG, "showMoreGameByDefault config:1");
                        }
                    }

                    return false;
                }
            }

            setGameUserDefalutBooleanValue(UserApp.curApp(), "oppo_startui_show_more_game", true);
            UserApp.LogD(TAG, "showMoreGameByDefault showmoregame = true");
            return true;
        } catch (Exception ex) {
            UserApp.LogD(TAG, "showMoreGameByDefault error:" + ex.getMessage());
            return false;
        }
    }

    /**
     * True only for users whose first installed version differs from the current one; any
     * exception gives false.
     */
    public static boolean showMoreGameOnlyOldUser() {
        UserApp.LogD(TAG, "showMoreGameOnlyOldUser start");
        boolean oldUser = false;
        try {
            oldUser = !isInstallVersion(UserAppHelper.getInstance().getMainAct());

            if(oldUser) {
                UserApp.LogD(TAG, "showMoreGameOnlyOldUser oldUser:" + oldUser);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The local onlyOldUserShowMoreGame flag picks which rule applies: old users only, or the
     * default rule.
     */
    public static boolean showMoreGameStatic() {
        
        Logger2.log(TAG, "showMoreGameStatic");

        boolean isMoreGame = false;
        boolean onlyOldUser = ConfigPreferences.getBoolean("onlyOldUserShowMoreGame", false);
        if(onlyOldUser) {
            isMoreGame = showMoreGameOnlyOldUser();
        } else {
            isMoreGame = showMoreGameByDefault();
        }
        UserApp.LogD(TAG, "游戏调用：showMoreGameStatic:" + isMoreGame);
        return isMoreGame;
    }

    public static void showOfferWallAdsPageStatic(String gameText) {
        UserApp.LogD(TAG, "showOfferWallAdsPageStatic adsCode = " + gameText);
        AdsManagerHelper.getInstance().showOfferWallAdsPage(gameText);
    }

    public static int showOfflineAdsStatic() {
        Logger2.log(TAG, "showOfflineAdsStatic");
        return ConfigPreferences.getInt("showOfflineAds", 0);
    }

    public static void showPayFailToastStatic(boolean payAlert) {
        Logger2.log(TAG, "showPayFailToastStatic---call");
        PayManagerTemplate.showPayFailToastStatic(payAlert);
    }

    /**
     * Reports the requested type back with 1 for granted and 0 otherwise. The check itself is the
     * camera permission whatever the type, run on the host's UI thread.
     */
    public static void showPhotoCameraAuthorizationStatic(int type) {
        Logger2.log(TAG, "showPhotoCameraAuthorizationStatic---type:"+type);
        MainGameAct gameActListener = (MainGameAct) PageRouter.getInstance().getHostListener();
        gameActListener.getAct().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                gameActListener.checkCameraPermission(new FlagCallback() {
                    @Override
                    public void onFlagChanged(boolean permission) {
                        UserApp.LogD("COM-CameraUtil","showPhotoCameraAuthorizationStatic---onPermissionResult---permission:"+permission);
                        UserGameHelper.showPhotoCameraAuthorizationCallback(type,permission?1:0);
                    }
                });
            }

        });
    }

    /** Starts an activity, with the trace line that the wrapped start calls leave in the log. */
    private static void startActivityLogged(Context context, Intent intent) {
        // Writes a fixed trace line through the imported Logger; a null context skips the start
        // without an error.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (context != null) {
            context.startActivity(intent);
        }
    }

    /** Opens the privacy preferences (the consent choices) on the given screen. */
    private static void showPreferences(Activity act) {
        // A null activity means nothing is shown. The completion values are passed to
        // showGDPRInAppCallback in the order received.
        if (act == null) {
            return;
        }
        PrivacyHelper.showGdpr(act, new NewGDPRDelegate() {
            @Override
            public void onComplete(int appStoreType, int gdprType, String message) {
                UserGameHelper.showGDPRInAppCallback(appStoreType, gdprType, message);
            }
        });
    }

    /** A picture from the app's assets, or null when it cannot be read. */
    private static Drawable getAssetImage(Context context, String fileName) {
        // The stream is closed by try-with-resources after decoding. A file that cannot be decoded
        // gives a drawable wrapping a null bitmap, and a missing file gives null.
        try (java.io.InputStream in = context.getAssets().open(fileName)) {
            return new BitmapDrawable(context.getResources(), android.graphics.BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Uses UserApp.getTopAct rather than the main activity; a null top activity means nothing is
     * shown.
     */
    @JavascriptInterface
    public static void showPreferences() {
        Logger2.log(TAG, "showPreferences");
        showPreferences(UserApp.getTopAct());
    }

    public static boolean showPrivacyRecallStatic() {
        Logger2.log(TAG, "showPrivacyRecallStatic");
        boolean result = PrivacyRecall.showPrivacyRecall();
        Logger2.log(TAG, "showPrivacyRecallStatic---result:"+result);
        return result;
    }

    /**
     * Falls back to the top activity when there is no main activity.
     */
    @JavascriptInterface
    public static void showToast(String toast) {
        Logger2.log(TAG, "showToast");
        if (UserAppHelper.getInstance().getMainAct() != null) {
            UserApp.showToastInThread(UserAppHelper.getInstance().getMainAct(), toast, false);
        } else {
            UserApp.showToastInThread(UserApp.getTopAct(), toast, false);
        }
    }

    public static void showUpdateClickDialogStatic() {
        Logger2.log(TAG, "showClickDoConfigDialogStatic");
        UpgradeBridge.showClickDialog();
    }

    public static void showUpdateDalogStatic() {
        Logger2.log(TAG, "showDoConfigDialogStatic");
        UpgradeBridge.showConfigDialog(UserAppHelper.getInstance().getMainAct());
    }

    public static void showVideoAd(int type) {
        Logger2.log(TAG, "showVideoAd");
        AdsManagerHelper.getInstance().showVideo(type, "");
    }

    public static void showVideoStatic(int type) {
        Logger2.log(TAG, "showVideoStatic flag = " + type);
        AdsManagerHelper.getInstance().showVideo(type, "");
    }

    /**
     * Shown only when the online showYinliuBigAds is 0 (default 1 hides it) and the accumulated
     * live time has reached showYinliuDelayTime (default 600). Example: switch 0, delay unset and
     * live time 750 give true, while a live time of 300 gives false.
     */
    public static boolean showYinliuBigAdsStatic() {
        UserApp.LogD(TAG, "游戏调用是否能展示引流信息流showYinliuBigAdsStatic");
        String configSwitch = BaseActivityHelper.getOnlineConfigParams("showYinliuBigAds");
        UserApp.LogD(TAG, "引流信息流showYinliuBigAds:" + configSwitch);
        int nSWitchStatus = PriceFormatter.toInt(configSwitch, 1);
        UserApp.LogD(TAG, "引流信息流value:" + nSWitchStatus);
        if(nSWitchStatus == 0){
            String showYinliuDelayTimeConfig = BaseActivityHelper.getOnlineConfigParams("showYinliuDelayTime");
            int delayTime = 600;
            if(!TextUtils.isEmpty(showYinliuDelayTimeConfig))
                delayTime = PriceFormatter.toInt(showYinliuDelayTimeConfig, 600);
            UserApp.LogD(TAG, "引流信息流showYinliuDelayTime:" + showYinliuDelayTimeConfig);

            String liveTimeSp = OnlineTimeAgent.instance().getLiveTimeSp();
            int liveTime = PriceFormatter.toInt(liveTimeSp, 0);
            UserApp.LogD(TAG, "引流信息流liveTime:" + liveTime);

            if(liveTime >= delayTime){
                UserApp.LogD(TAG, "引流信息流开");
                return true;
            }
        }
        return false;
    }

    public static void startFirebasePrefTrace(final String traceName) {
        Logger2.log(TAG, "startFirebasePrefTrace");
        ReportScheduler.startTrace(traceName);
    }
    /**
     * Unlike u3DGameStart, this runs the full in-game setup on every call without consulting
     * isFirstSenceLoadEnd, and it does not send the app_home event. It also removes the welcome
     * background first.
     */
    public    static void  startGameForH5Static(){
        Logger2.log(TAG, "startGameForH5Static");
        final MainGameAct gameActListener = (MainGameAct) PageRouter.getInstance().getHostListener();
        if (gameActListener.getAct() != null) {
            gameActListener.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isFirstSenceLoadEnd = true;
                    UserAppHelper.setAppLoadingComplate();
                    gameActListener.removeWeclomeBg();
                    UserApp.curApp().onAppInGame();


                    AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                    GameActHelper.requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());
                    GameStartHelper.onGameStart(gameActListener.getAct());
                    GameEntryHelper.onGameEnter(UserAppHelper.getInstance().getMainAct());
                }
            });
        }
    }

    public static void startRestoreStatic() {
        Logger2.log(TAG, "startRestoreStatic");
        PayManagerTemplate.startRestoreStatic();
    }

    public static void startSettingStatic(String gameText) {
        Logger2.log(TAG, "startSettingStatic");
        SettingActivity.start(gameText);
    }

    public static void stopAllEffects() {
        Logger2.log(TAG, "stopAllEffects");
        // sC2dSound is set by initGame.
        sC2dSound.stopAllEffects();
    }

    public static void stopEffect(int effId) {
        Logger2.log(TAG, "stopEffect");
        sC2dSound.stopEffect(effId);
    }

    public static void stopFirebasePrefTrace(final String traceName) {
        Logger2.log(TAG, "stopFirebasePrefTrace");
        ReportScheduler.stopTrace(traceName);
    }

    public static boolean supportMsgPayStatic() {
        Logger2.log(TAG, "supportMsgPayStatic");
        return PayManagerTemplate.supportMsgPayStatic();
    }

    public static void trackOfferWallAdsStatic(String gameText,int type) {
        UserApp.LogD(TAG, "trackOfferWallAdsStatic adsCode = " + gameText+",type = "+type);
        AdsManagerHelper.getInstance().trackOfferWallAds(gameText,type);
    }

    public static void trackVideoStatic(int flag) {
        Logger2.log(TAG, "trackVideoStatic type = " + flag);
        AdsManagerHelper.getInstance().trackVideo(flag, "");
    }

    /**
     * Whether this is the first scene is read before posting, while the flag is set inside the
     * posted task. The welcome background is removed on every call, and the setup runs only when
     * the captured value was true. onEventHomeApp runs on the calling thread, so it may run before
     * the posted setup.
     */
    public static void u3DGameStart() {
        Logger2.log(TAG, "u3DGameStart");
        final boolean firstSceneLoad = !isFirstSenceLoadEnd;
        final MainGameAct gameActListener = (MainGameAct) PageRouter.getInstance().getHostListener();
        if (gameActListener.getAct() != null) {
            gameActListener.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isFirstSenceLoadEnd = true;
                    UserAppHelper.setAppLoadingComplate();
                    gameActListener.removeWeclomeBg();
                    if(firstSceneLoad) {

                        UserApp.curApp().onAppInGame();

                        AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(gameActListener.getAct());
                        GameActHelper.requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());
                        GameStartHelper.onGameStart(gameActListener.getAct());
                        GameEntryHelper.onGameEnter(UserAppHelper.getInstance().getMainAct());
                    }
                }
            });
        }

        if(firstSceneLoad) {
            onEventHomeApp();
        }
    }

    /**
     * Runs in the background: success reports 1 with the full path, and failure reports 0 with the
     * message.
     */
    public static void unZipPathToPath(String zipPath, String unZipPath) {
        ZipLoader.getInstance().unzipInBackground(zipPath, unZipPath, new ZipCallback() {

            @Override
            public void onSuccess(String fullFilePath) {
                Logger2.log(GameActHelper.TAG, "压缩结果 :onSuccess: " + fullFilePath);
                UserGameHelper.unZipPathToPathCallback(1, fullFilePath);
            }

            @Override
            public void onFailure(String message) {
                Logger2.log(GameActHelper.TAG, "压缩结果 :onFailure: " + message);
                UserGameHelper.unZipPathToPathCallback(0, message);
            }
        });
    }

    public static void unloadEffect(String filePath) {
        Logger2.log(TAG, "unloadEffect");
        sC2dSound.unloadEffect(filePath);
    }

    public static void upSendGivenGiftResultStatic(String gameText) {
        Logger2.log(TAG, "upSendGivenGiftResultStatic orderId = " + gameText);
        GivenGiftBridge.upSendGivenGiftResult(gameText);
    }

    /**
     * 更新GlView 大小 修复虚拟导航高度
     */
    public static void updateGlViewSize(Activity act) {
        // navigation_bar_height comes from the system's dimension resources; if it is absent the
        // id is 0 and getDimensionPixelSize throws.
        Resources resources = act.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        UserApp.LogD(TAG, "navigation bar height:" + navigationBarHeight);
        android.graphics.Point usableSize = new android.graphics.Point();
        android.graphics.Point realSize = new android.graphics.Point();
        act.getWindowManager().getDefaultDisplay().getSize(usableSize);
        int usabe_width = usableSize.x;
        int usabe_height = usableSize.y;
        if (Build.VERSION.SDK_INT >= 17) {
            act.getWindowManager().getDefaultDisplay().getRealSize(realSize);
        } else {
            realSize = usableSize;
        }
        int real_width = realSize.x;
        int real_height = realSize.y;

        // When the widths match and the usable height plus the nav bar covers the real height, the
        // full real height is reported. Example: real 1080x2400, usable 1080x2274 and nav 126 give
        // 2274 + 126 = 2400, so 2400 is used.
        if (real_width == usabe_width && navigationBarHeight + usabe_height >= real_height) {
            //如果有虚拟按鍵、則取得真實裝置的解析度高度（不含虛擬按鍵）
            usabe_height = real_height;
        }
        UserApp.LogD(TAG, "updateGlViewSize width" + usabe_width + "height" + usabe_height);
        UserGameHelper.notifyScreenSizeChanged(usabe_width, usabe_height);
    }


    /**
     * 云存档上传
     *
     * @param Key
     * @param value
     */
    public static void uploadCloudArchive(final String Key, final String value) {
        Logger2.d(TAG, "uploadCloudArchive---key :" + Key);
        CloudArchive.reportData(Key, value, new CloudArchive.UploadCallback() {
            @Override
            public void onResult(int code, String key, String value) {
                UserGameHelper.uploadCloudArchiveCallback(code, key, value);
            }
        });
    }

    /**
     * 震动
     *
     * @param millis     震动时长 (ms)
     * @param shakeLevel 震动级别
     */
    public static void vibrateStatic(long millis, int shakeLevel) {
        Logger2.d(TAG, "vibrateStatic---milliseconds:" + millis + ",shakeLevel:" + shakeLevel);
        // The permission is checked on every call. If it is missing, the call returns without
        // vibrating, and only the first such call in the process shows a message.
        if (!PermissionUtils.hasPermission(UserApp.curApp().getMainAct(), android.Manifest.permission.VIBRATE)) {
            if (!vibrateCheck) {
                vibrateCheck = true;
                DialogHelper.getInstance().showToastWithDuration(UserApp.curApp().getMainAct(), "没有震动权限", true);
            }
            return;
        }
        // The vibrator is fetched once. Later calls cancel the running vibration so that the new
        // one replaces it instead of overlapping.
        if (vibrator == null) {
            vibrator = (Vibrator) UserApp.curApp().getSystemService(UserApp.curApp().VIBRATOR_SERVICE);

        } else {
            vibrator.cancel();
        }
        // Short requests are lengthened: anything below 20 ms becomes 40 ms, plus 10 ms per shake
        // level when the level is non-zero. Example: 10 ms at level 3 becomes 70 ms, while 100 ms
        // stays 100 ms at any level.
        if (shakeLevel == 0) {
            millis = millis < 20 ? 40 : millis;
        } else {
            millis = millis < 20 ? 40 + (10 * shakeLevel) : millis;
        }
        if (vibrator.hasVibrator()) {
            // On API 21 and up, USAGE_GAME audio attributes go with the vibration; devices without
            // a vibrator skip it entirely.
            if (Build.VERSION.SDK_INT >= 21) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .build();

                vibrator.vibrate(millis, attributes);
            } else {
                vibrator.vibrate(millis);
            }
        }
    }

    /**
     * Counts rating requests and shows the dialog when the count reaches the online commenttimes
     * (default iDefaultReqTimes). The dialog appears at most iMaxShowTimes times and no more than
     * once per 24 hours. Every call increments and saves reputation_req_times. Showing the dialog
     * resets it to 0 and saves the show time. Example: threshold 3, and the third call more than a
     * day after the last show displays the dialog and returns true.
     */
    public boolean checkShowComment(int iDefaultReqTimes, int iMaxShowTimes) {
        Logger2.d(TAG, "checkShowComment");

        int iReputationReqTimes = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("commenttimes"), iDefaultReqTimes);

        // 取得 计数值
        if (m_ReputationReqTimes < 0) {
            m_ReputationReqTimes = Integer.parseInt(UserApp.getSharePrefParamValue(theAct, "reputation_req_times", "0"));
        }
        // 新计数值
        ++m_ReputationReqTimes;
        // 保存
        UserApp.setSharePrefParamValue(theAct, "reputation_req_times", PriceFormatter.toStr(m_ReputationReqTimes));

        if (m_ReputationReqTimes >= iReputationReqTimes) {
            // 显示框

            // 计算 显示次数，如果已经是最大的显示次数 则直接返回
            if (m_ReputationShowTimes < 0) {
                m_ReputationShowTimes = Integer.parseInt(UserApp.getSharePrefParamValue(theAct, "reputation_times", "0"));
            }
            if (m_ReputationShowTimes >= iMaxShowTimes) {
                return false;
            }
            // 检测 显示是否大于当前时间24小时，如果小于 则直接返回

            // 计算上次显示时间
            if (m_ReputationShowTime < 0) {
                m_ReputationShowTime = Long.parseLong(UserApp.getSharePrefParamValue(theAct, "reputation_time", "0"));
            }
            // 当前时间
            long now = new java.util.Date().getTime();
            // 86,400,000 ms is 24 hours; a stored time of 0 (never shown) always passes.
            if (now > m_ReputationShowTime + 86400000) {

                // 评论提示框
                if (qDialog == null) {
                    // Built only once from three asset images, the text, the no button and the yes
                    // button, stacked vertically on white.
                    LinearLayout ll = new LinearLayout(theAct);
                    ll.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.setGravity(Gravity.CENTER_HORIZONTAL);
                    ll.setBackgroundColor(0xFFFFFFFF);

                    ImageView iv = new ImageView(theAct);
                    LinearLayout.LayoutParams plyt0 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    plyt0.setMargins(0, 0, 0, 0);
                    iv.setBackgroundDrawable(getAssetImage(theAct, "reputation_txt_zh.png"));
                    ll.addView(iv, plyt0);

                    // 不愿意
                    Button btn0 = new Button(theAct);
                    LinearLayout.LayoutParams plyt = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    plyt.setMargins(0, 0, 0, 0);
                    btn0.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            qDialog.dismiss();
                        }
                    });
                    btn0.setBackgroundDrawable(getAssetImage(theAct, "reputation_no_zh.png"));
                    ll.addView(btn0, plyt);

                    // 愿意
                    Button btn1 = new Button(theAct);
                    LinearLayout.LayoutParams plyt1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    plyt1.setMargins(0, 0, 0, 0);
                    btn1.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The yes button dismisses the dialog first and then opens the comment
                            // screen, reporting afterComment only when showComment returns true.
                            qDialog.dismiss();
                            if (showComment(theAct)) UserGameHelper.afterComment();
                        }
                    });
                    btn1.setBackgroundDrawable(getAssetImage(theAct, "reputation_yes_zh.png"));
                    ll.addView(btn1, plyt1);

                    AlertDialog.Builder builder0 = new AlertDialog.Builder(theAct);
                    AlertDialog myDialog = null;
                    builder0.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false);
                    myDialog = builder0.create();
                    // setContentView comes after show() so that the custom layout replaces the one
                    // the alert dialog installs when it is first shown.
                    myDialog.show();
                    myDialog.setContentView(ll);
                    qDialog = myDialog;
                }
                qDialog.show();

                // 把显示时间保存
                m_ReputationShowTime = now;
                UserApp.setSharePrefParamValue(theAct, "reputation_time", PriceFormatter.toStr(m_ReputationShowTime));
                if ("1".equals(UserApp.getSharePrefParamValue(theAct, "done_comment", "0"))) {
                    ++m_ReputationShowTimes;
                    UserApp.setSharePrefParamValue(theAct, "reputation_times", PriceFormatter.toStr(m_ReputationShowTimes));
                }

                // 次数清零
                m_ReputationReqTimes = 0;
                UserApp.setSharePrefParamValue(theAct, "reputation_req_times", PriceFormatter.toStr(m_ReputationReqTimes));

                return true;
            }
        }
        return false;
    }

    /**
     * 事件
     *
     * @param event_id 事件ID
     */
    public static void onEvent(String event_id) {
        Logger2.d(TAG, "onEvent event_id = " + event_id);
        BaseActivityHelper.onEvent(event_id);
    }

    /**
     * 带附带参数的事件发送
     *
     * @param event_id 事件ID (规范统一标准)
     * @param label    事件属性(如渠道号等)
     */
    public static void onEvent(String event_id, String label) {
        Logger2.d(TAG, "onEvent event_id = " + event_id + ",label = " + label);
        BaseActivityHelper.onEvent(event_id, label);
    }

    /**********************************************************************************
     * C2d 游戏调用的 帮助类 - 开始
     */

    /**
     * 打开网址
     *
     * @param url 网址
     */
    public static void openUrl(final String url) {
        // Posts an ACTION_VIEW intent for the URL to the UI thread. An exception while posting,
        // such as one from a missing main activity, is caught and logged with the URL.
        Logger2.d(TAG, "openUrl:" + url);
        try {
            final Activity tAct = (Activity) UserAppHelper.getInstance().getMainAct();
            tAct.runOnUiThread(() -> {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(tAct, intent);
            });
        } catch (Exception e) {
            UserApp.LogD(TAG, "网址打开失败:URL = " + url + "; \n错误原因:\n");
            e.printStackTrace();
        }
    }

    /**
     * 根据订单信息 购买商品
     *
     * @param ProductID 商品ID
     * @param OrderID   订单ID
     */
    public static void buyProductStatic(String ProductID, String OrderID) {
        Logger2.d(TAG, "buyProductStatic productID = " + ProductID + ", orderID = " + OrderID);
        PayManagerTemplate.buyProductStatic(ProductID, OrderID);
    }

    /**
     * 创建二维码
     * (ONLY)
     *
     * @param content 内容
     * @param width   二维码宽度
     * @param height  二维码高度
     * @param margin  二维码边框
     */
    public static void createQRcodeAsyncStatic(String content, int width, int height, int margin) {
        // Runs on the app's thread pool with the given width and margin, and the image path
        // arrives through createQRcodeCallback.
        Logger2.d(TAG, "createQRcodeAsyncStatic");
        final String content_ = content;
        final int width_ = width;
        final int margin_ = margin;
        UserApp.curApp().getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                String url = QRCodeHelper.getQRCodePath(content_, width_, margin_);
                Logger2.d(TAG, "createQRcodeAsyncStatic...>" + url);
                UserGameHelper.createQRcodeCallback(url);
            }
        });
    }

    /**
     * 生成二维码（Only）
     */
    public static String createQRcodeSyncStatic(String content, int width, int height, int margin) {
        Logger2.d(TAG, "createQRcodeSyncStatic");
        String url = QRCodeHelper.getQRCodePath(content, width, margin);
        Logger2.d(TAG, "createQRcodeSyncStatic" + "...>" + url);
        return url;
    }

    /**
     * 获取Device ID
     *
     * @param canInternet 是否能进行网络操作
     */
    public static String getDeviceId(boolean canInternet) {
        Logger2.d(TAG, "getDeviceId checkDev = " + canInternet);
        return UserApp.getDeviceId(canInternet);
    }

    /**
     * 获取在线参数
     */
    public static String getOnlineConfigParams(String param, int defaultValue) {
        Logger2.d(TAG, "getOnlineConfigParams param = " + param + ", platform = " + defaultValue);
        OnlineParamManager.getInstance().setEnvironment(param);
        return BaseActivityHelper.getOnlineConfigParams(param, defaultValue);
    }

    /**
     * 获取版本名字
     *
     * @param coContext Context 对象
     */
    public static String getVersionName(Context coContext) {
        Logger2.d(TAG, "getVersionName");
        return UserApp.getVersionName(coContext);
    }

    /**
     * 跳转到应用商店
     *
     * @param appPackageName 游戏包名
     * @param marketId       市场名称
     * @return 是否能跳转
     */
    public static boolean gotoAppStore(String appPackageName, String marketId) {
        // Any exception from the market jump shows the no-market toast and returns false.
        Logger2.d(TAG, "gotoAppStore");
        try {
            return MarketUtils.jumpToMarketPackage(UserAppHelper.getInstance().getMainAct(), appPackageName, marketId);
        } catch (Exception e) {
            UserApp.showToastInThread(UserAppHelper.getInstance().getMainAct(),
                    UserAppHelper.getInstance().getMainAct().getString(R.string.no_market_hint),
                    false);
            return false;
        }
    }

    /**
     * 判断插屏广告是否准备好了
     */
    public static boolean interstitialIsReadyStatic(String platform) {
        Logger2.d(TAG, "interstitialIsReadyStatic game = " + platform);
        return isInterstitialReadyStatic(platform, "0");
    }

    /**
     * 判断插屏广告是否准备好了
     */
    public static boolean isInterstitialReadyStatic(String platform, String placement_id) {
        UserApp.LogD(TAG, "isInterstitialReadyStatic---game:" + platform + ",type:" + placement_id);
        return AdsManagerHelper.getInstance().interstitialIsReady(platform, placement_id);
    }

    /**
     * 登录操作
     *
     * @param userId  用户唯一标示，用户自己处理判断用
     * @param keyInfo 服务器密钥，验证用
     */
    public static void loginGetUserDataStatic(String userId, String keyInfo) {
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic---userId:" + userId + ",keyInfo:" + keyInfo);
        serverLoginGetDataStatic(keyInfo);
    }

    /**
     * 事件
     *
     * @param event_id 事件ID
     */
    public static void onEvent(String event_id, int label) {
        Logger2.d(TAG, "onEvent event_id = " + event_id + ",n = " + label);
        BaseActivityHelper.onEvent(event_id, label);
    }

    /**
     * 事件发送
     *
     * @param event_id   事件ID (规范统一标准)
     * @param label      事件属性
     * @param durationMs 耗时(单位：毫秒)
     */
    public static void onEventDuration(String event_id, String label, int durationMs) {
        Logger2.d(TAG, "onEventDuration event_id = " + event_id + ",label = " + label + ",ms = " + durationMs);
        BaseActivityHelper.onEventDuration(event_id, label, durationMs);
    }

    /**
     * 带附带参数一次的事件发送事件
     *
     * @param event_id 事件ID
     * @param label    事件属性
     * @param n        值
     */
    public static void onEventOnlyOnce(String event_id, String label, int n) {
        Logger2.d(TAG, "onEventOnlyOnce event_id = " + event_id + ",label = " + label + ",n = " + n);
        BaseActivityHelper.onEventOnlyOnce(event_id, label, n);
    }

    /**
     * 新增事件方法
     */
    public static void onNewEvent(String event_id, String map) {
        Logger2.d(TAG, "onNewEvent event_id = " + event_id + ",jsonProperties = " + map);
        BaseActivityHelper.onNewEvent(event_id, map);
    }

    public static void onNewEventOnlyOnce(String eventId, String eventMaps) {
        Logger2.d(TAG, "onNewEventOnlyOnce event_id = " + eventId + ",jsonProperties = " + eventMaps);
        BaseActivityHelper.onNewEventOnlyOnce(eventId, eventMaps);
    }

    /**
     * 播放音效
     *
     * @param pitch 音调
     * @param gain  音量
     */
    public static int playEffect(String file_name, boolean isBreak, float pitch, float pan, float gain) {
        Logger2.d(TAG, "playEffect");
        // sC2dSound is set by initGame, which must run before the first call, or this throws
        // NullPointerException.
        return sC2dSound.playEffect(file_name, isBreak, pitch, pan, gain);
    }

    public static void setGlobeIntent(String name) {
        UserApp.LogD(TAG, "setGlobeIntent---value:" + name);
        BaseActivityHelper.setGlobeIntent(name);
    }

    /**
     * 分享应用
     *
     * @param appId    分享应用类型
     * @param titleStr 标题
     * @param content  内容
     * @param listPar  扩展参数
     * @param result   是否返回结果
     */
    public static void shareApp(int appId, String titleStr, String content, String url, String[] listPar, int result) {
        Logger2.d(TAG, "shareApp type = " + appId + ", title = " + titleStr + ", content = " + content);
        ShareBridge.shareAppWithCode(appId, titleStr, content, url, listPar, result);
    }

    /**
     * 显示banner 广告
     *
     * @param adId       广告位置
     * @param alwaysShow 是否过滤高内存SDK
     */
    public static void showBannerStatic(int adId, boolean alwaysShow) {
        Logger2.d(TAG, "showBannerStatic pos = " + adId + ", filterHighMemorySDK = " + alwaysShow);
        AdsManagerHelper.getInstance().showBanner(adId, alwaysShow);
    }

    /**
     * 显示插屏广告并获取结果
     */
    public static boolean showInterstitialResult(String platform, String interName) {
        Logger2.d(TAG, "showInterstitialResult game = " + platform + ", interName = " + interName);
        return showInterstitialResult(platform, interName, "0");
    }

    /**
     * 显示广告(带展示类型)
     */
    public static boolean showInterstitialResult(String platform, String interName, String type) {
        Logger2.d(TAG, "showInterstitialResult game = " + platform + ", interName = " + interName + ", type = " + type);
        return AdsManagerHelper.getInstance().showInterstitialResult(platform, interName, type);
    }

    /**
     * 统计视频
     */
    public static void trackVideoStatic(int result, String missionID) {
        Logger2.d(TAG, "trackVideoStatic type = " + result + ", game = " + missionID);
        AdsManagerHelper.getInstance().trackVideo(result, missionID);
    }

    /**
     * 通知栏权限申请
     */
    public static void requestNoticificationPermission(Activity activity) {
        // The online enable_notify_permission_request value wins, with the local
        // enableNotiPermissionReq flag (as 1 or 0) as its default. Only a value of exactly 1
        // starts the request. Example: local true with online "0" gives no request, and local
        // false with online missing gives none either.
        int enabledLocal = ConfigPreferences.getBoolean("enableNotiPermissionReq", false) ? 1 : 0;
        boolean enabledOnline =
                PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("enable_notify_permission_request"),
                        enabledLocal) == 1 ? true : false;
        Logger2.d(TAG,
                "requestNoticificationPermission enabledLocal = " + (enabledLocal != 0)
                        + ", enableOnline = " + enabledOnline);
        if (enabledOnline) {
            NotificationPermissionHelper.requestNotificationPermission(activity);
        }
    }

    /**
     * 判断插屏广告是否准备好了
     */
    public static boolean interstitialIsReadyStatic(String platform, String placement_id) {
        Logger2.d(TAG, "interstitialIsReadyStatic game = " + platform + ", type = " + placement_id);
        return isInterstitialReadyStatic(platform, placement_id);
    }

    /**
     * 显示banner 广告
     *
     * @param posY 广告顶部距离游戏窗口顶部的绝对距离 单位是px
     */
    public static void showBannerStatic(int platform, boolean filterHighMemorySDK, int posY) {
        Logger2.d(TAG, "showBannerStatic pos = " + platform + ", filterHighMemorySDK = " + filterHighMemorySDK + ", iBannerTopY = " + posY);
        AdsManagerHelper.getInstance().showBanner(platform, filterHighMemorySDK);
    }

    public static void showInterstitialStatic(String platform) {
        Logger2.d(TAG, "showInterstitialStatic game = " + platform);
        showInterstitialStatic(platform, "", "0");
    }

    public static void showInterstitialStatic(String platform, String placement_id) {
        Logger2.d(TAG, "showInterstitialStatic game = " + platform + ", interName = " + placement_id);
        showInterstitialStatic(platform, placement_id, "0");
    }

    /**
     * 显示广告(带展示类型)
     */
    public static void showInterstitialStatic(String platform, String placement_id, String type) {
        Logger2.d(TAG, "showInterstitialStatic game = " + platform + ", interName = " + placement_id + ", type = " + type);
        AdsManagerHelper.getInstance().showInterstitial(platform, placement_id, type);
    }

    /**
     * 登录
     */
    public static void loginComStatic(int loginType, IntStringListener callback) {
        Logger2.d(TAG, "loginComStatic");
        loginComStatic((Activity) UserAppHelper.getInstance().getMainAct(), loginType, callback);
    }

    /**
     * 在UI线程中按登录类型发起登录
     */
    public static void loginComStatic(final Activity activity, final int loginType, IntStringListener callback) {
        // Same flow as the single-argument loginComStatic above, with the stored login type read
        // through the given activity.
        Logger2.d(TAG, "loginComStatic");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String type = String.valueOf(LoginManager.getLoginType(activity));
                IntStringListener loginCallback = new IntStringListener() {
                    @Override
                    public void accept(int code, String msg) {
                        UserApp.LogD("COM-Login", "登入失败， code = " + code + ", msg = " + msg);
                        UserGameHelper.loginCallback(0, msg);
                    }
                };
                if (TextUtils.equals("2", type)) {
                    AccountLoginBridge.loginApp(loginCallback);
                } else {
                    AccountLoginBridge.loginCom(loginType, type, loginCallback);
                }
            }
        });
    }

    /**************************************************************************************************/
    // C2d 游戏调用的 帮助类 - 结束

    public static String getClipboardMsg() {
        Logger2.d(TAG, "getClipboardMsg");
        // The clipboard is read on a worker thread that has its own Looper. The Looper is quit
        // before Looper.loop(), so the thread ends after the read.
        final StringBuffer sbClip = new StringBuffer("");
        Thread tmpClipThread = new Thread("GetClipboardMsgThread") {

            @Override
            public void run() {
                Looper.prepare();
                String clipboardmsg = getClipboardMsg(UserAppHelper.getInstance().getMainAct());
                sbClip.append(clipboardmsg);
                Looper.myLooper().quit();
                Looper.loop();
            }
        };
        tmpClipThread.start();
        // Polls every 100 ms, at most five times, so the caller blocks for about half a second at
        // most. An empty clipboard always waits the full time and returns "", and text that
        // arrives after the last poll is not returned.
        int iCount = 0;
        do {
            // 延迟操作
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            iCount++;
        } while ("".equals(sbClip.toString()) && iCount < 5);
        UserApp.LogD(TAG, "ClipbordStr = " + sbClip.toString());
        return sbClip.toString();
    }

    /**
     * 改变屏幕方向
     *
     * @param direction
     */
    public static void changeScreenOrientation(int direction) {
        // Accepts only ActivityInfo values 0 (landscape), 1 (portrait) and 6 (sensor landscape);
        // anything else is ignored. For 6 the cached orientation field is left unchanged.
        Logger2.d(TAG, "changeScreenOrientation---type:" + direction);
        Integer[] array = {0, 1, 6};
        List<Integer> integers = new ArrayList<>(Arrays.asList(array));
        if (!integers.contains(direction)) return;
        Logger2.d(TAG, "changeScreenOrientation---type1:" + direction);
        changeOrientation((Activity) UserAppHelper.getInstance().getMainAct(), direction);
    }

    /**
     * Empty entry points: this method and the following ones down to removeFeedAd do nothing, or
     * return a fixed 0 or false.
     */
    public static void cancelUserNotificationInfoStatic() {
    }

    public static void createBadgeNumberNotificationInfoStatic(String s) {
    }

    public static void createUserNotificationInfoStatic(String title, String content, String extra, int delay) {
    }

    public static void goToWallpaperSettingStatic() {
    }

    @JavascriptInterface
    @Deprecated
    public static void gotoPrivacyPolicyForeignStatic() {

    }

    @JavascriptInterface
    @Deprecated
    public static void gotoTermsServiceForeignStatic() {
    }

    public static void initShareSDK(MainGameAct mainAct) {

    }

    public static void initShareSDKInApplication(Context context) {
    }

    public static int isAllowedUserNotificationStatic() {
        return 0;
    }

    @Deprecated
    public static boolean isShowForeignPolicy() {
        return false;
    }

    /*
     * tab条,壁纸入口显示判断
     */
    public static boolean isShowWallPaperStatic() {
        return false;
    }

    @JavascriptInterface
    public static void log(String message) {
    }

    public static void loginStatic() {
    }

    /**
     * 移除H5 feed
     */

    @JavascriptInterface
    public static void removeFeedAd() {
    }

    /**
     * Writes a fixed trace line, then starts the activity from the application; a null intent is
     * ignored.
     */
    public static void safedk_Application_startActivity_1baa8fbf075affc453c08de2ba4a507f(Application application, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        application.startActivity(intent);
    }

    /**
     * Same as the Application form, for any Context; openAppScheme and openUrl start their VIEW
     * intents through it.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Also empty, like the entry points above.
     */
    public static void showAllowedUserNotificationStatic() {
    }

    @JavascriptInterface
    public static void showFeedAd() {

    }

    @JavascriptInterface
    public static void showReputationDialog() {

    }

}

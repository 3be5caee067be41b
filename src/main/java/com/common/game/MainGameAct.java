/*
 * Main game Activity. onCreate wires the app, ads, payment, keyboard, Bluetooth and third-party
 * helpers in a fixed order, and each lifecycle callback forwards to AdsManagerHelper,
 * PayManagerTemplate and the gamekit helpers. Activity results and permission results go to every
 * module in turn. Camera and album picks keep their request state in fields between the request
 * call and onActivityResult. A welcome image covers the screen until removeWeclomeBg fades it out,
 * going to the background can request an interstitial, key events are filtered here, and exits go
 * through the payment module, an exit interstitial or an ExitDialog.
 */
package com.common.game;

import com.common.common.interior.R;
import app.device.Logger2;
import app.camera.CameraUtil;
import app.camera.FlagCallback;
import app.camera.PathCallback;

import app.daltalor.CrashReportHelper;
import app.daltalor.EventTracker;

import app.device.PriceFormatter;
import app.device.DevicePerformanceHelper;
import device.GameActStartHelper;
import app.device.AdSwitchConfig;
import app.device.PerformanceReporter;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PermissionRequestManager;
import app.device.ActivityStack;

import app.router.PageRouter;

import dbt.performance.ReportScheduler;

import app.channel.StatusCallback;
import app.channel.ConfigPreferences;

import track.ActivityTracker;

import permission.PermissionRequestDispatcher;

import app.dialog2.LifecycleListener;
import app.dialog2.ExitDialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.common.ad.PayManagerTemplate;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.BaseAct;
import com.common.common.act.v2.BaseAdaptAct;
import com.common.common.helper.AdsManagerHelper;

import gamekit.ActivityResultHelper;
import app.provider.bridge.AdWidgetManager;
import gamekit.BluetoothGameHelper;
import gamekit.ConfigChangeHelper;
import gamekit.GameInitHelper;
import gamekit.GamePlayHelper;
import gamekit.LayoutRefresher;
import gamekit.ThirdSdkHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.activity.ActivityHost;

public class MainGameAct extends BaseAdaptAct implements ActivityHost, BaseAct {
    /**
     * When true, onKeyDown consumes every key other than the volume keys instead of passing it to
     * the superclass; being static, it applies to every instance.
     */
    public static boolean isGameManageBackKey = true;
    /**
     * Read from ConfigPreferences in onCreate; it gates BluetoothGameHelper init, result
     * forwarding and release.
     */
    private boolean bluetoothGames = false;
    private ImageView welcomeView;
    /**
     * When true, dispatchKeyEvent swallows back key events, both down and up, before onKeyDown or
     * onKeyUp see them.
     */
    private boolean forbiddenBackPress;
    //为false表示相册
    private boolean isCameraPick;
    /**
     * Pick state saved by getImgPathFromActionPick or requsetCameraAlbum and handed to
     * CameraUtil.onActivityResult; a newer request overwrites any pending one.
     */
    private int pickRequestCode;
    private int pickResultCode;
    private PathCallback pickCallback;
    private KeyboardHelper keyboardHelper;
    /**
     * Callback from the latest checkAlbumPermission or checkCameraPermission call, passed to
     * CameraUtil when the permission result arrives; only one is held at a time.
     */
    private FlagCallback permissionCallback;

    /**
     * Set in onStop when the app moves to the background and cleared in onStart; it only changes
     * logging.
     */
    private boolean wasInBackground = false;
    /**
     * Keeps the game-over feed ads from being initialised on more than the first onResume.
     */
    private boolean feedAdsInitialized = false;
    /**
     * Keeps the autotest display time to one log line, on the first onResume.
     */
    private boolean autoTestDisplayReported = false;

    /**
     * Sends an exit_dialog event with type common and the given result, for example
     * exit_dialog_show when the dialog opens and click_exit when the user confirms.
     */
    private void reportExitDialog(String result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "common");
        params.put("result", result);
        EventTracker.newEventWithAttr("exit_dialog", params, 1);
    }

    /**
     * Added to ActivityStack in onCreate and removed in onDetachedFromActivity; onComplete is
     * treated as the app entering the foreground and onCancel as entering the background.
     */
    private StatusCallback appStateListener = new StatusCallback() {
        @Override
        public void onComplete() {
            UserGameHelper.onAppEnterForeground();
        }

        @Override
        public void onCancel() {
            UserGameHelper.onAppEnterBackground();
        }
    };

    // 系统对话框关闭广播：区分Home键、长按Home键
    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        public String reasonKey = "reason";
        public String reasonHomeKey = "homekey";
        public String reasonAssist = "assist";
        public String reasonRecentApps = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                // Reasons are compared ignoring case: homekey calls onHomeKeyEvent and assist
                // calls onLongHomeKeyEvent, and an empty or missing reason is ignored.
                String reason = intent.getStringExtra(reasonKey);
                if (!TextUtils.isEmpty(reason)) {
                    UserApp.LogD("COM-MainGameAct", String.format("广播, action:%s, reason:%s", action, reason));
                    if (reason.compareToIgnoreCase(reasonHomeKey) == 0) {
                        MainGameAct.this.onHomeKeyEvent();
                    } else if (reason.compareToIgnoreCase(reasonAssist) == 0) {
                        MainGameAct.this.onLongHomeKeyEvent();
                    } else {
                        reason.compareToIgnoreCase(reasonRecentApps);
                    }
                }
            }
        }
    };

    public static void initGame() {
        UserApp.LogD("init Game");
    }

    public void setForbiddenBackPress(boolean forbiddenBackPress) {
        this.forbiddenBackPress = forbiddenBackPress;
    }

    /**
     * Changes the welcome view only when GameActHelper.delayPlayInterstital() is true and a
     * welcome view exists; otherwise the call does nothing.
     */
    public void setWelcomeImageViewVisibility(int visibility) {
        if (GameActHelper.delayPlayInterstital()) {
            if (null != welcomeView) {
                welcomeView.setVisibility(visibility);
            }
        }
    }

    /**
     * The local CommentType defaults to 0 and the online value is parsed with 1 as the fallback,
     * so in-app review is used only when both are 1. For example, local 1 with online 0 goes to
     * BaseActivityHelper.showComment, and afterComment then runs only if that call returns true.
     */
    public static void showCommentForResult(Activity activity) {
        int commentType = ConfigPreferences.getInt("CommentType", 0);
        int commentTypeOnline = PriceFormatter.parseInt(BaseActivityHelper.getOnlineConfigParams("CommentType"), 1);
        UserApp.LogD("COM-MainGameAct", "commentType:" + commentType + ",commentTypeOnline:" + commentTypeOnline);
        //0 不使用
        //1 使用
        if (commentType == 1 && commentTypeOnline == 1) {
            GameActHelper.inAppReviewStatic();
            UserGameHelper.afterComment();
        } else {
            if (BaseActivityHelper.showComment(activity)) {
                UserGameHelper.afterComment();
            }
        }
    }

    public static void showFeedback(Context act) {
        BaseActivityHelper.showFeedback(act);
    }

    //添加启动图
    public void addWelcomeImageView() {
        // Any existing welcome view is first handed to removeWeclomeBg before the field is
        // replaced with a new view.
        if (welcomeView != null) {
            removeWeclomeBg();
        }
        // Start time that removeWeclomeBg reads to report splash duration for U3D game apps.
        welcomeStartMillis = System.currentTimeMillis();
        UserApp.LogD("COM-MainGameAct", "addWeclomeBg");
        boolean isPortraitOrientation = BaseActivityHelper.isPortrait(getAct());
        welcomeView = new ImageView(getAct());
        // Returning true consumes every touch on the splash, so the game underneath gets none
        // while it is shown.
        welcomeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Channels containing google or foreign use the centred drawables; orientation then picks
        // the plain variant for portrait and the 2-suffixed one for landscape.
        boolean isGoogleChannel = UserApp.curApp().getAppChannel().contains("google") || UserApp.curApp().getAppChannel().contains("foreign");
        if (isGoogleChannel) {
            welcomeView.setBackgroundResource(isPortraitOrientation ? R.drawable.drawable_welcome_center : R.drawable.drawable_welcome_center2);
        } else {
            welcomeView.setBackgroundResource(isPortraitOrientation ? R.drawable.drawable_welcome : R.drawable.drawable_welcome2);
        }
        // addContentView lays the view over the existing content at full size, so it covers the
        // game until it is removed.
        addContentView(welcomeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 检查相册权限
     */
    public void checkAlbumPermission(FlagCallback callback) {
        // Stored before the check so onRequestPermissionsResult can give it to CameraUtil when the
        // system dialog returns.
        this.permissionCallback = callback;
        boolean isHaveStoragePermission = CameraUtil.isStoragePermissionGranted(getAct(), 9912);
        // Below API 23 there is no runtime request, so the callback gets the current result at
        // once; on 23 and later without permission, a request is made and the callback is not
        // called here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isHaveStoragePermission) {
            // 申请存储权限
            CameraUtil.requestStorageAccess(getAct(), 9912);
        } else {
            if (callback != null) {
                callback.onFlagChanged(isHaveStoragePermission);
            }
        }
    }

    /**
     * 检查相机权限
     */
    public void checkCameraPermission(FlagCallback callback) {
        // Same flow as checkAlbumPermission, but it uses CameraUtil's hasStoragePermission and
        // requestStoragePermission with its own request code; both methods overwrite the single
        // stored permissionCallback.
        this.permissionCallback = callback;
        boolean isHaveStoragePermission = CameraUtil.hasStoragePermission(getAct(), 9911);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isHaveStoragePermission) {
            CameraUtil.requestStoragePermission(getAct(), 9911);
        } else {
            if (null != callback) {
                callback.onFlagChanged(isHaveStoragePermission);
            }
        }
    }

    public void setMultipleTouchEnabled(boolean value) {
        return;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        // dispatchKeyEvent runs before onKeyDown and onKeyUp, so a forbidden back key is stopped
        // here and never reaches them.
        if (keycode == KeyEvent.KEYCODE_BACK && forbiddenBackPress) {
            Logger2.log("COM-MainGameAct", "游戏禁用返回按键");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 支付模块监听触屏事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The payment module sees every touch before normal dispatch, and its result does not
        // change how the touch is dispatched.
        PayManagerTemplate.getInstance().dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    //游戏退出
    public void onExitGame() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    //结束游戏
    @Override
    public void finishAct() {
        // Ads and payment are torn down before finish(), ahead of the lifecycle teardown in
        // onDestroy.
        AdsManagerHelper.getInstance().onDestory();
        PayManagerTemplate.getInstance().onDestroy();
        finish();
    }

    public GLSurfaceView getGameGLSurfaceView() {
        // Each call creates a new, unattached GLSurfaceView; no instance is kept.
        return new GLSurfaceView(getAct());
    }

    /**
     * Records album mode with request and result codes of 1 for the later onActivityResult, and
     * also passes the callback straight to CameraUtil.
     */
    public void getImgPathFromActionPick(PathCallback callback) {
        isCameraPick = false;
        pickRequestCode = 1;
        pickResultCode = 1;
        pickCallback = callback;
        CameraUtil.pickPicFromAlbum(getAct(), callback);
    }


    public FrameLayout getU3dFrameLayout() {
        // Each call returns a new, empty FrameLayout that nothing else holds.
        return new FrameLayout(getAct());
    }

    public void initCommonView() {
        // Ads are initialised here only when the app reports it was restored; ad requests and
        // payment init run on every call.
        if (UserApp.curApp().isRestored()) {
            AdsManagerHelper.getInstance().initAds(getAct());
        }
        AdsManagerHelper.getInstance().startRquestAds(getAct());
        PayManagerTemplate.getInstance().init(getAct());
    }

    public boolean initMainAct() {
        // Starts and resumes the app and registers this activity as the main act with both
        // UserAppHelper and UserApp, then returns true.
        BaseActivityHelper.initGameStatic(getAct());
        UserApp.curApp().onAppStart();
        UserApp.curApp().onAppResume();
        UserAppHelper.getInstance().setMainAct(getAct());
        UserApp.curApp().setMainAct(getAct());
        return true;
    }

    //打开相册或者相机
    public void requsetCameraAlbum(String url, boolean isCameraPick, int requestCode, int resultCode, PathCallback callback) {
        // Mode, codes and callback are saved before launching, because the result arrives later in
        // onActivityResult and these fields are its only link back to the caller.
        this.isCameraPick = isCameraPick;
        pickRequestCode = requestCode;
        pickResultCode = resultCode;
        pickCallback = callback;
        CameraUtil.requestCameraOrAlbum(getAct(), url);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.log("COM-MainGameAct", "onActivityResult" + "---" + "requestCode:" + requestCode + "," + "resultCode:" + resultCode + ",data:" + data);
        // No requestCode filtering happens here: every result goes in turn to ads, payment,
        // Bluetooth when enabled, camera or album, the superclass, third-party SDKs and
        // ActivityResultHelper, so each one must ignore codes that are not its own.
        AdsManagerHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        PayManagerTemplate.getInstance().onActivityResult(requestCode, resultCode, data);
        //蓝牙游戏监听页面返回
        if (bluetoothGames) BluetoothGameHelper.onActivityResult(requestCode, resultCode, data);
        //相机或相册索取
        CameraUtil.onActivityResult(isCameraPick, pickRequestCode, pickResultCode, pickCallback, getAct(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        ThirdSdkHelper.onActivityResult(requestCode, resultCode, data);
        ActivityResultHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The superclass handles the change first, then ads, ConfigChangeHelper and finally
        // LayoutRefresher respond to it.
        super.onConfigurationChanged(newConfig);
        AdsManagerHelper.getInstance().onConfigurationChanged(getAct(), newConfig);
        ConfigChangeHelper.onConfigurationChanged(getAct(), newConfig);
        LayoutRefresher.refresh();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger2.log("MainGameAct", "DesignResolutionInfo:{package=" + UserAppHelper.curApp().getPackageName() + ",appType=" + UserAppHelper.getAppType() + "}");
        PageRouter.getInstance().setHostListener(this);
        // The time since the start_act mark is reported as game_act, along with the launcher
        // count, only when elapsed returns a value for that mark.
        ReportScheduler.reportEvent(ReportScheduler.startActivityKey);
        Long startact_duration_ms = PerformanceReporter.getInstance().elapsed("start_act");
        if (startact_duration_ms != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("count", BaseActivityHelper.getUserLauncherCount());
            params.put("_duration_ms", startact_duration_ms);
            EventTracker.newEventWithAttr("game_act", params, 0);
        }
        // Marks the start of game_act timing; under autotest a second mark is set that onResume
        // logs as the first-display time.
        PerformanceReporter.getInstance().setStartTime("game_act", System.currentTimeMillis());
        if (Logger2.isAutoTest()) {
            PerformanceReporter.getInstance().setStartTime("AUTOTEST_GAME_DISPLAY", System.currentTimeMillis());
        }
        // The base activity is created after the timing marks, so the measured spans include its
        // setup.
        super.onCreate(savedInstanceState);
        if (!initMainAct()) return;
        // Only U3D game apps get GameActHelper.initGame here.
        if (AppType.U3D_GAME_APP.equals(UserApp.getAppType()))
           GameActHelper.initGame(getAct());
        GameActHelper.checkAndSaveFirstInstallVersion(getAct());
        // Short-edges cutout mode lets the window draw into display cutouts on the short edges.
        BaseActivityHelper.setDisplayCutoutMode(getAct(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        Configuration config = getResources().getConfiguration();
        // Full screen is left only when AdSwitchConfig asks for it and the activity is created in
        // portrait.
        if (AdSwitchConfig.getInstance(getAct()).quitFullScreenInPortrait && config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            BaseActivityHelper.quitFullScreen(getAct());
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        GameActHelper.initShareSDK(this);
        GameInitHelper.init();
        //隐藏虚拟按键
        BaseActivityHelper.hideVirtualNavigation(getAct());
        // The Bluetooth flag is read once per creation, with false when unset; the same value
        // later gates result forwarding and release.
        bluetoothGames = ConfigPreferences.getBoolean("isBluetoothGames", false);
        if (bluetoothGames) BluetoothGameHelper.init(getAct());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ActivityTracker.getInstance().attach(getAct());
        // The listener is set right after startListening and passes the shown keyboard height to
        // GameActHelper.
        keyboardHelper = new KeyboardHelper(getAct());
        keyboardHelper.startListening();
        keyboardHelper.setOnKeyboardStatusChangeListener(keyboardListener);


        ThirdSdkHelper.init(getAct());
        GamePlayHelper.init(getAct());
        // Lets foreground and background changes reach UserGameHelper through appStateListener
        // until onDetachedFromActivity removes it.
        ActivityStack.getInstance(getAct().getApplicationContext()).addListener(appStateListener);
        GameActHelper.getPreviousVersion();

        // GameActStartHelper is notified last, after every helper above is set up.
        GameActStartHelper.onGameActCreated();
    }

    private KeyboardHelper.KeyboardStatusListener keyboardListener = new KeyboardHelper.KeyboardStatusListener() {
        @Override
        public void onKeyboardShown(int keyboardHeightPx) {
            UserApp.LogD("COM-KeyboardHelper", "虚拟按键显示了:" + keyboardHeightPx);
            // Only the shown height is forwarded; onKeyboardHidden just logs and does not reset
            // it.
            GameActHelper.setKeyBoardHeight(keyboardHeightPx);
        }

        @Override
        public void onKeyboardHidden(int keyboardHeightPx) {
            UserApp.LogD("COM-KeyboardHelper", "虚拟按键隐藏了:" + keyboardHeightPx);
        }
    };

    /**
     * Stays 0 until addWelcomeImageView runs, and is then read by removeWeclomeBg.
     */
    private long welcomeStartMillis;

    @Override
    public void onDestroy() {
        // Bluetooth is released before super.onDestroy; keyboard listening, ad teardown, app exit
        // and gameplay cleanup follow it.
        if (bluetoothGames) BluetoothGameHelper.release();
        super.onDestroy();
        if (null != keyboardHelper) {
            keyboardHelper.stopListening();
        }
        AdsManagerHelper.getInstance().onGameActDestroy();
        UserApp.LogD("退出App前保存数据和清除数据");
        UserApp.curApp().doAppExit();
        GamePlayHelper.onDestroy();
    }

    public void onDetachedFromActivity() {
        // The only place appStateListener is removed from ActivityStack; onDestroy does not remove
        // it.
        ActivityStack.getInstance(getAct().getApplicationContext()).removeListener(appStateListener);
    }

    // 处理点击Home键的事件
    public void onHomeKeyEvent() {
        // Requests an interstitial unless the ads manager reports that interstitials must not
        // play.
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial()) {
            AdsManagerHelper.getInstance().willShowInterstitial();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream with the system volume UI and are consumed. If that
        // throws, the exception is reported and the key goes to the superclass, and every other
        // key is consumed while isGameManageBackKey is true.
        UserApp.LogD("onKeyDown:" + event.getRepeatCount());
        AudioManager audioManager;
        try {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    return true;
            }
        } catch (Exception e) {
            CrashReportHelper.broadcastCaughtException(e);
            return super.onKeyDown(keyCode, event);
        }
        if (isGameManageBackKey) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    // 处理点击Home键的事件 longpress
    public void onLongHomeKeyEvent() {
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial()) {
            AdsManagerHelper.getInstance().willShowInterstitial();
        }
    }

    @Override
    public void onPause() {
        // The game is marked inactive first, then ads, payment and gameplay pause before
        // super.onPause.
        UserAppHelper.getInstance().setGameActivityActive(false);
        AdsManagerHelper.getInstance().onPause();
        PayManagerTemplate.getInstance().onPause();
        GamePlayHelper.onPause();
        super.onPause();
    }

    // 处理最近任务键的事件
    public void onRecentAppsKeyEvent() {
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial()) {
            AdsManagerHelper.getInstance().willShowInterstitial();
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No requestCode filtering happens here: CameraUtil gets the result with the stored
        // permissionCallback, then payment, PermissionRequestManager and
        // PermissionRequestDispatcher each see every result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraUtil.onRequestPermissionsResult(getAct(), requestCode, permissions, grantResults, permissionCallback);
        PayManagerTemplate.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        DBTClient.getManager(PermissionRequestManager.class).onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequestDispatcher.dispatchPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserAppHelper.getInstance().setGameActivityActive(true);
        // Logs the time since the AUTOTEST_GAME_DISPLAY mark set in onCreate, once per activity
        // instance.
        if (Logger2.isAutoTest() && !autoTestDisplayReported) {
            autoTestDisplayReported = true;
            long startToDisplayDuration = PerformanceReporter.getInstance().elapsed("AUTOTEST_GAME_DISPLAY");
            Logger2.log("com-autotest-Displayed",
                    String.format("%s/.GameAct: +%sms", UserApp.getAppPkgName(UserApp.curApp()), startToDisplayDuration));
        }

        AdsManagerHelper.getInstance().onResume();
        PayManagerTemplate.getInstance().onResume();
        //隐藏虚拟按键
        BaseActivityHelper.hideVirtualNavigation(getAct());
        // Next-day start reporting is on when the preference is absent.
        if (ConfigPreferences.getBoolean("onResumeReportDayStart", true)) {
            //第二天启动上报
            BaseActivityHelper.onEventNextDayStart(getAct());
        }
        if (!feedAdsInitialized) {
            UserApp.LogD("Feed", "onResume 初始化豆腐块广告位、大图广告位");
            // The flag passed is the inverse of realTimeShowBigAds: when that returns true,
            // initGameOverBigAds receives false.
            boolean isRealTime = !GameActHelper.realTimeShowBigAds();
            AdWidgetManager.getInstance().initGameOverBigAds(getAct(), isRealTime, false);
            feedAdsInitialized = true;
        }
        ThirdSdkHelper.onResume();
        GamePlayHelper.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (wasInBackground) {
            UserApp.LogD("HomeKey", "应用切入前台");
            wasInBackground = false;
        }
        // The flag is reset to true on every start, so a block set by the app lasts only until the
        // next onStart.
        UserApp.setAllowShowInter(true);
        PayManagerTemplate.getInstance().onStart();
    }

    @Override
    public void onStartRun() {
        super.onStartRun();
        DevicePerformanceHelper.getInstance().collectOnce();
    }

    @Override
    public void onStop() {
        super.onStop();
        PayManagerTemplate.getInstance().onStop();
        // When the whole app has gone to the background, an interstitial is requested through
        // onHomeKeyEvent, unless the app itself cleared the allow flag before leaving.
        if (UserApp.isBackground()) {
            UserApp.LogD("HomeKey", "应用切入后台");
            wasInBackground = true;
            if (!UserApp.isAllowShowInter()) {
                UserApp.LogD("HomeKey", "切入后台原因来自应用自身，不显示插屏广告");
            } else {
                UserApp.LogD("HomeKey", "即将显示插屏广告");
                onHomeKeyEvent();
            }

        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AdsManagerHelper.getInstance().onTrimMemory(level);
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Launch time is uploaded on a focus gain while isIsWindowFocusFirst is still false, and
        // navigation is hidden again on every focus gain.
        if (hasFocus && !UserApp.curApp().isIsWindowFocusFirst()) {
            UserApp.curApp().uploadLaunchCastTime();
        }
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {//隐藏虚拟按键
            BaseActivityHelper.hideVirtualNavigation(getAct());
        }
    }

    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        // Same as the Application override: on Android 13 and later, every receiver registered
        // through this activity is marked RECEIVER_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return super.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }

    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter, @Nullable String broadcastPermission, @Nullable Handler scheduler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, Context.RECEIVER_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        }
    }

    public void removeWeclomeBg() {
        UserApp.LogD("COM-MainGameAct", "removeWeclomeBg");
        // Returns early until app loading is complete, or when there is no attached welcome view,
        // so it can safely be called repeatedly.
        if (!com.common.common.BaseActivityHelper.getAppLoadingComplate()) return;
        if (welcomeView == null) return;
        if (welcomeView.getParent() == null) return;
        if (!(welcomeView.getParent() instanceof ViewGroup)) return;
        if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
            // Elapsed splash time is reported as qidongtime; for example, a view added at 1000 ms
            // and removed at 3500 ms reports 2500.
            int spentTime = (int) (System.currentTimeMillis() - welcomeStartMillis);
            GameActHelper.onEventDuration("DBTPerformance", "qidongtime", spentTime);
        }

        Context ctx = UserAppHelper.getInstance().getMainAct();
        if (ctx instanceof Activity)
            ((Activity) ctx).getWindow().setBackgroundDrawable(null);
        // Fades the view to transparent over 100 ms, with fillAfter keeping it hidden, then
        // removes it after 150 ms so the fade has ended first.
        AlphaAnimation mHideAnimation = new AlphaAnimation(1, 0);
        mHideAnimation.setDuration(100);
        mHideAnimation.setFillAfter(true);
        welcomeView.startAnimation(mHideAnimation);
        new Handler().postDelayed(this::removeWelcomeImageView, 150);
    }


    private void removeWelcomeImageView() {
        // Checks the view and its parent again because the delayed run can come after the view was
        // already detached; nulling the field lets addWelcomeImageView start fresh.
        if (welcomeView == null) return;
        if (welcomeView.getParent() == null) return;
        if (!(welcomeView.getParent() instanceof ViewGroup)) return;
        welcomeView.clearAnimation();
        ((ViewGroup) welcomeView.getParent()).removeView(welcomeView);
        welcomeView.setBackground(null);
        welcomeView = null;
        UserApp.LogD("COM-MainGameAct", "removeWeclomeBg2");
    }

    public void showExitGame() {
        // Does nothing while finishing. The order is: the payment module's own exit, then an exit
        // interstitial when ShowExitInterstitialAd is set (off by default), otherwise the
        // ExitDialog.
        if (isFinishing()) return;
        if (PayManagerTemplate.getInstance().supportExit()) {
            //由支付模块处理退出
            PayManagerTemplate.getInstance().exit(getAct());
        } else {
            //检查是否配置显示退出插屏
            if (ConfigPreferences.getBoolean("ShowExitInterstitialAd", false)) {
                AdsManagerHelper.getInstance().exitInterstitial();
            } else {
                reportExitDialog("exit_dialog_show");
                ExitDialog dialog = new ExitDialog(getAct(), R.style.policy_dialog_style);
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming runs the onExitGame hook, reports click_exit, finishes
                        // through finishAct, which releases ads and payment, and dismisses the
                        // dialog.
                        onExitGame();
                        reportExitDialog("click_exit");
                        finishAct();
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                    }
                });
                // The dialog's start and stop call the stopGame and startGame hooks to pause and
                // resume the game around it.
                dialog.setLifecycleListener(new LifecycleListener() {
                    @Override
                    public void onStart() {
                        //退出窗口暂停游戏
                        stopGame();
                    }

                    @Override
                    public void onStop() {
                        //退出窗口恢复游戏
                        startGame();
                    }
                });
                dialog.show();
            }
        }
    }

    //暂停游戏,仅退出游戏使用
    public void stopGame() {

    }

    //恢复游戏,仅退出游戏使用
    public void startGame() {

    }

    public void delayInitThirtySDK() {
        
    }

    public String commonCallbackByList(String callbackMethod, List<Map<String, String>> list) {
        // Returns an empty string whatever the method name or list.
        return "";
    }

    public String commonCallbackByMap(String callbackMethod, HashMap<String, Object> map) {
        // Returns an empty string whatever the method name or map.
        return "";
    }
}

package com.common.common;

import app.channel.AppInfo;
import app.channel.ConfigPreferences;
import app.channel.StatusCallback;

import app.daltalor.EventReporter;
import app.daltalor.EventTracker;

import device.AdData;
import app.device.AppConfigHolder;
import app.device.AppVersionHelper;
import app.device.ActivityStack;
import app.device.ChannelChecker;
import app.device.DialogHelper;
import app.device.Logger2;
import app.device.PermissionDialogHelper;
import app.device.PriceFormatter;
import app.device.SdkThreadManager;
import app.device.UnionIdUtils;
import app.device.UriPathUtil;

import startup.AppInitializer;
import router.Router;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.volley.RequestIntercepter;
import com.android.volley.VolleySingleton;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.sdk.common.SdkConstantReader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

@Keep
public class UserAppHelper {
    public static final String TAG = "COM-UserAppHelper";
    private static volatile UserAppHelper instance = null;
    // ========== 核心应用引用 ==========
    private Application app = null;
    // ========== 游戏配置 ==========
    private boolean gameApp = true;
    // ========== 初始化状态 ==========
    private boolean initSDKResult = false;
    // ========== 应用生命周期状态 ==========
    public static boolean appStarted;
    public static boolean appExited;
    // ========== Activity 引用 ==========
    public Context mainActivity = null;
    public static String lastActName = "";
    // ========== 标识符 ==========

    public static String g_dbt_devceid = null;
    // ========== 任务管理 ==========
    private Map<String, Boolean> taskMap = new HashMap<>();
    // ========== 游戏配置 ==========
    public static boolean create = false;
    public boolean gameActivityActive;

    // ========== 参数恢复状态 ==========
    public boolean isRestored = false;
    // ========== 权限监听 ==========
    private List<PermissionListener> mPermissionListenerList;

    public interface PermissionListener {
        void onPermissionCallback();
    }

    /**
     * 获取单例
     */
    public static UserAppHelper getInstance() {
        // Double-checked locking: the field is volatile, so a thread that sees a non-null instance
        // also sees it fully constructed, and the lock is only taken while the instance is still
        // null.
        if (instance == null) {
            synchronized (UserAppHelper.class) {
                if (instance == null) {
                    instance = new UserAppHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 检查渠道包是否已安装
     * @param context 上下文
     * @param pkgName 包名
     * @return 是否已安装
     *
     * @deprecated Use {@code ChannelChecker.getInstance().isPackageInstalled(context, pkgName)} instead.
     */
    @Deprecated
    public static boolean checkInstallPkg(Context context, String pkgName) {
        return ChannelChecker.getInstance().isPackageInstalled(context, pkgName);
    }

    /**
     * 获取当前渠道安装时间
     * @return 安装时间戳
     *
     * @deprecated Use {@code ChannelChecker.getInstance().getAppLastUpdateTime(curApp())} instead.
     */
    @Deprecated
    public static long getCurrentInstallTime() {
        return ChannelChecker.getInstance().getAppLastUpdateTime(curApp());
    }

    /**
     * 获取首次安装时间
     * @return 首次安装时间戳
     *
     * @deprecated Use {@code ChannelChecker.getInstance().getAppFirstInstallTime(curApp())} instead.
     */
    @Deprecated
    public static long getFirstInstallTime() {
        return ChannelChecker.getInstance().getAppFirstInstallTime(curApp());
    }

    /**
     * 安装APK
     * @param con 上下文
     * @param file APK文件
     * @return 安装结果
     *
     * @deprecated Use {@code ChannelChecker.getInstance().getFileFlag(con, file)} instead.
     */
    @Deprecated
    public static int installApk(Context con, File file) {
        return ChannelChecker.getInstance().getFileFlag(con, file);
    }

    /**
     * 是否允许显示插屏广告
     * @return 是否允许显示
     *
     * @deprecated Use {@code CommonUtil.isAllowShowInter()} instead.
     */
    @Deprecated
    public static boolean isAllowShowInter() {
        return CommonUtil.isAllowShowInter();
    }

    /**
     * 设置是否允许显示插屏广告
     * @param allow 是否允许
     *
     * @deprecated Use {@code CommonUtil.setAllowShowInter(allow)} instead.
     */
    @Deprecated
    public static void setAllowShowInter(boolean allow) {
        CommonUtil.setAllowShowInter(allow);
    }

    /**
     * 获取唯一ID
     * @return 唯一ID
     *
     * @deprecated Use {@code DevicesUtils.randomUuid()} instead.
     */
    @Deprecated
    public static String getUUID() {
        return DevicesUtils.randomUuid();
    }

    /**
     * 设置前后台监听
     * @param backListener 监听器
     *
     * @deprecated Use {@link ActivityStack} instead.
     */
    @Deprecated
    public void registerAppForeBackground(StatusCallback backListener) {
        ActivityStack.getInstance(curApp()).addListener(backListener);
    }

    /**
     * 获取上次退回时间时长
     * @return 时长
     *
     * @deprecated Use {@link ActivityStack} instead.
     */
    @Deprecated
    public int getLastGoBackDu() {
        return ActivityStack.getInstance(curApp()).getBackgroundDuration();
    }

    /**
     * 获取Activity列表
     * @return Activity列表
     *
     * @deprecated Use {@link ActivityStack} instead.
     */
    @Deprecated
    public static List<Activity> getActivitiesList() {
        return ActivityStack.getInstance(curApp()).getActivityList();
    }

    /**
     * 获取最上层的Activity
     * @return Activity
     *
     * @deprecated Use {@link ActivityStack} instead.
     */
    @Deprecated
    public static Activity getTopAct() {
        return ActivityStack.getInstance(curApp()).getTopActivity();
    }

    /**
     * 是否显示日志
     * @return 是否显示日志
     *
     * @deprecated Use {@code Logger2.isDebugEnabled()} instead.
     */
    @Deprecated
    public static boolean isShowLog() {
        return Logger2.isDebugEnabled();
    }

    /**
     * 获取ICCID
     * @return 网络类型
     *
     * @deprecated Use {@code DevicesUtils.getNetworkType()} instead.
     */
    @Deprecated
    public static String getICCID() {
        return DevicesUtils.getNetworkType();
    }

    /**
     * 获取手机号码
     * @return 空字符串
     *
     * @deprecated No replacement.
     */
    @Deprecated
    public static String getPhoneNo() {
        return "";
    }

    /**
     * 获取系统信息
     * @return 系统信息
     *
     * @deprecated Use {@code DevicesUtils.getDetailedDeviceInfo()} instead.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Deprecated
    public static String getPhoneInfo() {
        return DevicesUtils.getDetailedDeviceInfo();
    }

    /**
     * 获取系统信息(Build)
     * @return System信息
     *
     * @deprecated Use {@code DevicesUtils.getDeviceDescription()} instead.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Deprecated
    public static String getPhoneInfo2() {
        return DevicesUtils.getDeviceDescription();
    }

    /**
     * 获取CPU架构
     * @return 架构名称
     *
     * @deprecated Use {@code DevicesUtils.getCpuAbiList()} instead.
     */
    @Deprecated
    public static String getCpuAbi() {
        return DevicesUtils.getCpuAbiList();
    }

    /**
     * 获取CPUID
     * @return CPUID
     *
     * @deprecated Use {@code DevicesUtils.getSimCountry()} instead.
     */
    @Deprecated
    public static String getCpuId() {
        return DevicesUtils.getSimCountry();
    }

    /**
     * 获取安装信息
     * @return 空字符串
     *
     * @deprecated No replacement.
     */
    @Deprecated
    public static String getInstallInfo() {
        return "";
    }

    /**
     * 获取IMSI
     * @return IMSI
     *
     * @deprecated Use {@code DevicesUtils.getImsi()} instead.
     */
    @Deprecated
    public static String getIMSI() {
        return DevicesUtils.getImsi();
    }

    /**
     * 获取IMEI
     * @return IMEI
     *
     * @deprecated Use {@code DevicesUtils.getImei()} instead.
     */
    @Deprecated
    public static String getIMEI() {
        return DevicesUtils.getImei();
    }

    /**
     * 获取本机IP地址
     * @return 本机IP
     *
     * @deprecated Use {@code CommonUtil.getLocalIpAddress()} instead.
     */
    @Deprecated
    public static String getLocalIpAddress() {
        return CommonUtil.getLocalIpAddress();
    }

    /**
     * 获取Mode型号
     * @return Mode型号
     *
     * @deprecated Use {@code DevicesUtils.getBuildSummary()} instead.
     */
    @Deprecated
    public static String getMode() {
        return DevicesUtils.getBuildSummary();
    }

    /**
     * 获取操作系统版本
     * @return 版本
     *
     * @deprecated Use {@code DevicesUtils.getOsVersion()} instead.
     */
    @Deprecated
    public static String getOsVersion() {
        return DevicesUtils.getOsVersion();
    }

    /**
     * 获取操作系统时区
     * @param ctx 上下文
     * @return 时区名字
     *
     * @deprecated Use {@code DevicesUtils.getTimeZoneName(ctx)} instead.
     */
    @Deprecated
    public static String getOsTimeZone(Context ctx) {
        return DevicesUtils.getTimeZoneName(ctx);
    }

    /**
     * 获取操作系统国家码
     * @param ctx 上下文
     * @return 国家码
     *
     * @deprecated Use {@code DevicesUtils.getLocaleCountry(ctx)} instead.
     */
    @Deprecated
    public static String getOsCountryCode(Context ctx) {
        return DevicesUtils.getLocaleCountry(ctx);
    }

    /**
     * 获取操作系统语言
     * @param ctx 上下文
     * @return 操作系统语言
     *
     * @deprecated Use {@code DevicesUtils.getLocaleString(ctx)} instead.
     */
    @Deprecated
    public static String getOsLanguage(Context ctx) {
        return DevicesUtils.getLocaleString(ctx);
    }

    /**
     * 获取Android ID
     * @return Android ID
     *
     * @deprecated Use {@code DevicesUtils.getSerialNumber()} instead.
     */
    @Deprecated
    public static String getAndroidId() {
        return DevicesUtils.getSerialNumber();
    }

    /**
     * 获取本机MacAddress
     * @return MacAddress
     *
     * @deprecated Use {@code DevicesUtils.getLegacyMacAddress()} instead.
     */
    @Deprecated
    public static String getLocalMacAddress() {
        return DevicesUtils.getLegacyMacAddress();
    }


    /**
     * 获取系统语言
     * @param context 上下文
     * @return 系统语言
     *
     * @deprecated Use {@code DevicesUtils.getLocaleTag(context)} instead.
     */
    @Deprecated
    public static String getAppLanguage(Context context) {
        return DevicesUtils.getLocaleTag(context);
    }

    /**
     * 获取设备ID
     * @return 设备ID
     *
     * @deprecated Use {@code DevicesUtils.getDeviceId()} instead.
     */
    @Deprecated
    public static String getDeviceId() {
        return DevicesUtils.getDeviceId();
    }

    /**
     * 获取设备ID
     * @param forcible 如果找不到，是否强制创建
     * @return 设备ID
     *
     * @deprecated Use {@code DevicesUtils.getOrCreateDeviceId(forcible)} instead.
     */
    @Deprecated
    public static String getDeviceId(boolean forcible) {
        return DevicesUtils.getOrCreateDeviceId(forcible);
    }

    /**
     * 获取安卓App Key值
     * @param ctx 上下文
     * @return 参数值
     */
    public static String getAppKey(Context ctx) {
        String appName = getAppType();
        return CommonUtil.getAppKey(appName, ctx);
    }

    /**
     * 获取安卓App secret值
     * @param ctx 上下文
     * @return 参数值
     *
     * @deprecated Use {@code CommonUtil.getAppSecret(ctx)} instead.
     */
    @Deprecated
    public static String getAppSecret(Context ctx) {
        return CommonUtil.getAppSecret(ctx);
    }

    /**
     * 获取安卓Meta数据
     * @param key Manifest里面配置的参数名字
     * @return 参数值
     *
     * @deprecated Use {@code CommonUtil.getAndroidValue(key)} instead.
     */
    @Deprecated
    public static String getAndroidValue(String key) {
        return CommonUtil.getAndroidValue(key);
    }

    /**
     * 获取APP版本
     * @param ctx 上下文
     * @return 版本
     *
     * @deprecated Use {@code AppVersionHelper.getInstance().getVersionCode(ctx)} instead.
     */
    @Deprecated
    public static int getVersionCode(Context ctx) {
        return AppVersionHelper.getInstance().getVersionCode(ctx);
    }

    /**
     * 获得资源版本
     * @param ctx 上下文
     * @return 资源版本
     *
     * @deprecated Use {@code AppVersionHelper.getInstance().getVersionName(ctx)} instead.
     */
    @Deprecated
    public static String getVersionName(Context ctx) {
        return AppVersionHelper.getInstance().getVersionName(ctx);
    }

    /**
     * 获取原始版本名
     * @param ctx 上下文
     * @return 版本名
     *
     * @deprecated Use {@code AppVersionHelper.getInstance().getVersionName(ctx)} instead.
     */
    @Deprecated
    public static String getVersionNameOrg(Context ctx) {
        return AppVersionHelper.getInstance().getVersionName(ctx);
    }

    /**
     * 当前APP是否首次启动版本
     * @param ctx 上下文
     * @return 布尔值
     *
     * @deprecated Use {@code CommonUtil.isFirstStartVer(ctx)} instead.
     */
    @Deprecated
    public static boolean isFirstStartVer(Context ctx) {
        return CommonUtil.isFirstStartVer(ctx);
    }

    /**
     * 设置最新版本到偏好设置
     * @param ctx 上下文
     *
     * @deprecated Use {@code AppVersionHelper.getInstance().saveLastVersion(ctx)} instead.
     */
    @Deprecated
    public static void setLastVer(Context ctx) {
        AppVersionHelper.getInstance().saveLastVersion(ctx);
    }

    /**
     * 获取本机MacAddress
     * @param ctx 上下文
     * @return MacAddress
     */
    public static String getLocalMacAddress(Context ctx) {
        return DevicesUtils.getLocalMacAddress(ctx);
    }

    /**
     * 判断是否是模拟器
     * @param context 上下文
     * @return 是否模拟器
     *
     * @deprecated Use {@code DevicesUtils.isEmulator(context)} instead.
     */
    @Deprecated
    public boolean isEmulator(Context context) {
        return DevicesUtils.isEmulator(context);
    }

    /**
     * 是否平板设备
     * @param activity 上下文
     * @return 布尔值
     *
     * @deprecated Use {@code DevicesUtils.isTablet(activity)} instead.
     */
    @Deprecated
    public static boolean isTabletDevice(Context activity) {
        return DevicesUtils.isTablet(activity);
    }

    /**
     * 获取进程名字
     * @param pid 进程id
     * @return 进程名字
     *
     * @deprecated Use {@link CommonUtil#getProcessName(Context, int)} instead.
     */
    @Deprecated
    public static String getProcessName(Context context, int pid) {
        return CommonUtil.getProcessName(context, pid);
    }

    /**
     * 获取设计模式状态
     * @param ctx 上下文
     * @return 设计模式
     *
     * @deprecated Use {@code CommonUtil.getDesignMode(ctx)} instead.
     */
    @Deprecated
    public static int getDesignMode(Context ctx) {
        return CommonUtil.getDesignMode(ctx);
    }

    /**
     * 获取游戏ID
     * @return 游戏ID
     *
     * @deprecated Use {@code CommonUtil.getGameId(curApp())} instead.
     */
    @Deprecated
    public static String getGameId() {
        return CommonUtil.getGameId(curApp());
    }

    /**
     * 弹出提示信息
     * @param msg 内容
     *
     * @deprecated Use {@code DialogHelper.getInstance().showToast(msg)} instead.
     */
    @Deprecated
    public static void showToast(String msg) {
        DialogHelper.getInstance().showToast(msg);
    }

    /**
     * 弹出提示信息
     * @param context 上下文
     * @param msg 内容
     *
     * @deprecated Use {@code DialogHelper.getInstance().showToast(context, msg)} instead.
     */
    @Deprecated
    public static void showToast(Context context, String msg) {
        DialogHelper.getInstance().showShortToast(context, msg);
    }

    /**
     * 弹出提示信息
     * @param con 上下文
     * @param msg 内容
     * @param duration 显示时长
     *
     * @deprecated Use {@code DialogHelper.getInstance().showToastForDuration(con, msg, duration)} instead.
     */
    @Deprecated
    public static void showToast(Context con, String msg, int duration) {
        DialogHelper.getInstance().showToastForDuration(con, msg, duration);
    }

    /**
     * 显示 Toast 消息
     *
     * @param context Context 上下文
     * @param message 消息内容
     * @param forceShow 是否强制显示
     *
     * @deprecated Use {@code DialogHelper.getInstance().showToastWithDuration(context, message, forceShow)} instead.
     */
    @Deprecated
    public static void showToastEx(Context context, String message, boolean forceShow) {
        DialogHelper.getInstance().showToastWithDuration(context, message, forceShow);
    }

    /**
     * 显示Toast消息
     *
     * @param context Context 上下文
     * @param message 消息内容
     * @param showDurationLong 是否长时显示
     * @deprecated Use {@code DialogHelper.getInstance().showToastOnUiThread(context, message, showDurationLong)} instead.
     */
    @Deprecated
    public static void showToastInThread(Context context, String message, boolean showDurationLong) {
        DialogHelper.getInstance().showToastOnUiThread(context, message, showDurationLong);
    }

    /**
     * 弹出提示信息
     * @param msg 内容
     *
     * @deprecated Use {@code DialogHelper.getInstance().showLongToast(msg)} instead.
     */
    @Deprecated
    public static void showToastLong(String msg) {
        DialogHelper.getInstance().showLongToast(msg);
    }

    /**
     * 弹出提示信息
     * @param context 上下文
     * @param msg 内容
     *
     * @deprecated Use {@code DialogHelper.getInstance().showLongToast(context, msg)} instead.
     */
    @Deprecated
    public static void showToastLong(Context context, String msg) {
        DialogHelper.getInstance().showLongToast(context, msg);
    }

    /**
     * 对话框
     * @param context 上下文
     * @param title 对话框标题
     * @param msg 对话框提示信息
     * @param okBtnText 对话框确定按钮文字
     * @param okl 确定按钮监听
     * @param cl 取消按钮监听
     *
     * @deprecated Use {@code PermissionDialogHelper.getInstance().showConfirmDialog(...)} instead.
     */
    @Deprecated
    public static void showMessage2(final Context context, final String title, final String msg, final String okBtnText, final DialogInterface.OnClickListener okl, final DialogInterface.OnClickListener cl) {
        PermissionDialogHelper.getInstance().showConfirmDialog(context, title, msg, okBtnText, okl, cl);
    }

    /**
     * 对话框
     * @param context 上下文
     * @param title 对话框标题
     * @param msg 对话框提示信息
     *
     * @deprecated Use {@code PermissionDialogHelper.getInstance().showMessage(context, title, msg)} instead.
     */
    @Deprecated
    public static void showMessage(Context context, String title, String msg) {
        PermissionDialogHelper.getInstance().showMessage(context, title, msg);
    }

    /**
     * 校验安卓App Key值
     * @param ctx 上下文
     *
     * @deprecated Use {@code CommonUtil.checkAppKey(context, appKey)} instead.
     */
    @Deprecated
    public static boolean checkAppKey(Context ctx, String appKey) {
        return CommonUtil.checkAppKey(ctx, appKey);
    }

    /**
     * 获取渠道
     * @return 当前渠道
     *
     * @deprecated Use {@code AppConfigHolder.getInstance().getChannel()} instead.
     */
    @Deprecated
    public static String getAppChannel() {
        return AppConfigHolder.getInstance().getChannel();
    }

    /**
     * 获取BuglyKey
     * @param context 上下文
     *
     * @deprecated Use {@code UnionIdUtils.getBuglyKey(context)} instead.
     */
    @Deprecated
    public static String getBuglyKey(Context context) {
        return UnionIdUtils.getBuglyKey(context);
    }

    /**
     * 获取全局跳转链接
     * @return 跳转链接
     *
     * @deprecated Use {@code AdData.getInstance().getGlobeIntent()} instead.
     */
    @Deprecated
    public static String getGlobeIntent() {
        return AdData.getInstance().getGlobeIntent();
    }

    /**
     * 设置全局跳转链接
     *
     * @deprecated Use {@code AdData.getInstance().setGlobeIntent(intent)} instead.
     */
    @Deprecated
    public static void setGlobeIntent(final Intent intent) {
        AdData.getInstance().setGlobeIntent(intent);
    }

    /**
     * 获取FileProvider的authorities
     *
     * @deprecated Use {@code UriPathUtil.getFileProviderAuthorities(context)} instead.
     */
    @Deprecated
    public static String getFileProviderAuthorities(Context context) {
        return UriPathUtil.getFileProviderAuthorities(context);
    }

    /**
     * 获取文件Uri
     *
     * @deprecated Use {@code UriPathUtil.getFileUri(context, file)} instead.
     */
    @Deprecated
    public static Uri getFileUri(Context context, File file) {
        return UriPathUtil.getFileUri(context, file);
    }

    /**
     * 获取渠道ID
     *
     * @deprecated Use {@link AppConfigHolder#getAppChannelId()} instead.
     */
    @Deprecated
    public int getAppChannelId() {
        return AppConfigHolder.getInstance().getChannelId();
    }

    /**
     * 设置渠道ID
     * @param appChannelId 渠道ID
     *
     * @deprecated Use {@link AppConfigHolder#setAppChannelId(int)} instead.
     */
    @Deprecated
    public static void setAppChannelIdStatic(int appChannelId) {
        AppConfigHolder.getInstance().setChannelId(appChannelId);
    }

    /**
     * 获取安卓App渠道值
     * @return 参数值
     *
     * @deprecated Use {@code AppConfigHolder.getInstance().getChannel()} instead.
     */
    @Deprecated
    public static String getAppChannelStatic() {
        return AppConfigHolder.getInstance().getChannel();
    }

    /**
     * 获取ADCHID
     *
     * @deprecated Use {@link AppConfigHolder#getAdChannelId()} instead.
     */
    @Deprecated
    public int getAdChannelId() {
        return AppConfigHolder.getInstance().getAdChannelId();
    }

    /**
     * 判断是否国外渠道
     *
     * @deprecated Use {@code AppConfigHolder.getInstance().isStoreChannel()} instead.
     */
    @Deprecated
    public static boolean isForeignChannel() {
        return AppConfigHolder.getInstance().isStoreChannel();
    }

    /**
     * 获取当前应用程序名字
     *
     * @deprecated Use {@code CommonUtil.getAppName(ctx)} instead.
     */
    @Deprecated
    public static String getAppName(Context ctx) {
        return CommonUtil.getAppName(ctx);
    }

    /**
     * 获取当前渠道ID
     *
     * @deprecated Use {@link AppConfigHolder#getAppChannelId()} instead.
     */
    @Deprecated
    public static int getAppChannelIdStatic() {
        return AppConfigHolder.getInstance().getChannelId();
    }

    /**
     * 获取友盟Key
     *
     * @deprecated Use {@code UnionIdUtils.getUmengKey(ctx)} instead.
     */
    @Deprecated
    public static String getDBTUmengKey(Context ctx) {
        return UnionIdUtils.getUmengKey(ctx);
    }

    /**
     * 获取渠道值
     *
     * @deprecated Use {@link AppConfigHolder#getUmengChannel()} instead.
     */
    @Deprecated
    public static String getUmengChannel() {
        return AppConfigHolder.getInstance().getChannelName();
    }

    /**
     * 获取友盟AppKey
     */
    public static String getUmengAppKey() {
        return UnionIdUtils.getInstance().getUmengAppKey();
    }

    /**
     * 初始化服务器网关加密参数（线上配置开启时）
     */
    private void initGatewayEncrypt() {
        // A missing or non-numeric online value falls back to 1, so gateway encryption is on by
        // default and only an explicit value other than 1 turns it off.
        int flag = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("enable_apisix_encrypt"), 1);
        boolean enable = flag == 1;
        if (enable) {
            // Missing preference values become empty strings, so the encryption data is always set
            // with non-null strings whenever the flag is on.
            String username = ConfigPreferences.getString("APISIX_APPID", "");
            String password = ConfigPreferences.getString("APISIX_KEY", "");
            String ticket = ConfigPreferences.getString("APISIX_PUBLIC_KEY", "");
            VolleySingleton.initEncryptionData(username, password, ticket);
        }
    }
    /**
     * 当前应用
     */
    public static Application curApp() {
        // Returns null until init(Application) has run, so every static helper that passes
        // curApp() on gets null before then.
        return getInstance().app;
    }

    /**
     * 是否游戏应用
     */
    public boolean isGameApp() {
        return gameApp;
    }

    public void setGameApp(boolean gameApp) {
        this.gameApp = gameApp;
    }

    private static boolean appLoadingComplate = false;

    public static void setAppLoadingComplate() {
        appLoadingComplate = true;
    }

    public static boolean getAppLoadingComplate() {
        return appLoadingComplate;
    }

    /**
     * 初始化应用环境
     *
     * @param app - 应用实体
     */
    public void init(Application app) {
        // The Application is stored before anything else, because later steps and curApp() callers
        // read it from this field.
        this.app = app;
        // From here on the app constants are read from Constant rather than ConstantTest.
        SdkConstantReader.init();

        //初始化Logger
        Logger2.initDebugFlag(this.app);

        // 初始化 AppConfigHolder
        AppConfigHolder.getInstance().init(this.app);

        // 初始化路由服务
        Router.initAll();

        // 初始化所有服务
        AppInitializer.initialize(this.app);

        //初始化服务器网关加密参数
        initGatewayEncrypt();
        /**
         * 拦截器
         */
        VolleySingleton.registerIntercepter(new RequestIntercepter() {
            @Override
            public boolean isRequestOnIntercept(String URL, String tag) {
                //是否打开网络日志上报开关
                boolean flag = EventReporter.getInstance().isStatisticEnabled();
                // When reporting is disabled, no request is intercepted, whatever its tag.
                if (flag) {
                    List<String> interceptTags = EventReporter.getInstance().getBizIdWhiteList();
                    // The tag is null-checked before use because requests may carry no tag.
                    if (tag != null && tag.equals("remotecfg")) {
                        //打印当前请求的URL
                        Logger2.d("COM-UserAppHelper", "CONFIG URL = " + URL);

                        // A config request whose URL contains "appUpgrade" is never intercepted,
                        // even if "remotecfg" is listed in the intercept tags.
                        if (URL.contains("appUpgrade")) {
                            return false;
                        }
                    }
                    // A request is intercepted only if its tag is non-null and appears in the
                    // reporter's intercept list.
                    return tag != null && interceptTags.contains(tag);
                } else {
                    return false;
                }
            }

            @Override
            public boolean isNetworkReachable() {
                // This always reports the network as reachable, so the interceptor never blocks a
                // request for lack of connectivity.
                return true;
            }

            @Override
            public void networkOnStart(String url, String errorCode, String errorMsg) {
                // Null or empty error messages are sent to the reporter as "", so it never
                // receives null here.
                String _errorMsg = TextUtils.isEmpty(errorMsg) ? "" : errorMsg;
                EventReporter.getInstance().reportStart(url, _errorMsg, errorCode);
            }

            @Override
            public void networkOnSuccess(String url, String errorCode, int mills, String errorMsg) {
                String _errorMsg = TextUtils.isEmpty(errorMsg) ? "" : errorMsg;
                EventReporter.getInstance().reportSuccess(url, _errorMsg, errorCode, mills);
            }

            @Override
            public void networkOnFail(String url, String errorCode, String errorMsg, int httpCode, String exception) {
                // In the failure callbacks, the exception text is what gets normalised and passed
                // as the first message; errorMsg is passed on unchanged in its own position.
                String _errorMsg = TextUtils.isEmpty(exception) ? "" : exception;
                EventReporter.getInstance().reportDefault(url, _errorMsg, errorCode, errorMsg, httpCode);
            }

            @Override
            public void networkOnTimeoutFail(String url, String tag, String errorMsg, int httpCode, String exception) {
                String _errorMsg = TextUtils.isEmpty(exception) ? "" : exception;
                EventReporter.getInstance().reportTimeout(url, _errorMsg, errorMsg, httpCode);
            }

            @Override
            public void networkOnCodeFail(String url, String tag, String responseCode, String responseMsg, int statusCode, String exception) {
                String _errorMsg = TextUtils.isEmpty(exception) ? "" : exception;
                EventReporter.getInstance().reportStatusCode(url, _errorMsg, tag, responseCode, responseMsg, statusCode);
            }


        });

    }


    /**
     * 初始化通用数据
     *
     * @deprecated Use {@link AdData#init()} instead.
     */
    @Deprecated
    public void initGlobalParams() {
        AdData.getInstance().init();
    }

    /**
     * 杀死当前进程
     */
    public static void killProcess() {
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * app是否退出
     */
    public static boolean isAppExited() {
        Application app = curApp();
        boolean exited = false;
        // Before init has stored an Application, the app counts as exited, regardless of the
        // appExited flag.
        if (app == null) {
            exited = true;
        } else {
            exited = appExited;
        }
        return exited;
    }

    /**
     * 是否在后台
     *
     * @deprecated Use {@link ActivityStack} instead.
     */
    @Deprecated
    public static boolean isBackground() {
        return ActivityStack.getInstance(curApp()).isBackground();
    }

    /**
     * 上报App错误的堆栈信息
     *
     * @deprecated Use {@link BaseActivityHelper#reportError} instead.
     */
    @Deprecated
    public static void onAppError(String stacks) {
        BaseActivityHelper.reportError(curApp(), stacks);
    }

    /**
     * 获取主Activity
     */
    public Context getMainAct() {
        return mainActivity;
    }

    /**
     * 获取游戏调试状态
     */
    public static int getAppDebugStatic(int otherLevel) {
        int debug = 0;
        // Level 1 returns the stored game-debug value as it is. Level 3 returns 1 only when the
        // stored value is 1 and Logger2 debug is enabled. Any other level returns 0. For example,
        // level 3 with a stored value of 1 and debugging off gives 0.
        if( 1 == otherLevel ){
            debug = getSharePrefParamIntValue("COM-game-debug", 0);
        }else if( 3 == otherLevel ){
            if( getSharePrefParamIntValue("COM-game-debug", 0) == 1 ){
                if( Logger2.isDebugEnabled() ) {
                    debug = 1;
                }
            }
        }

        Logger2.d("COM-UserAppHelper", "getAppDebugStatic---debugLevel:"+otherLevel+",result:"+debug);
        return debug;
    }

    /**
     * 获取应用类型
     */
    public static String getAppType() {
        //应用类型
        String appType = AppInfo.appType.name;
        return appType;
    }

    /**
     * 修改应用类型
     */
    public static void setAppType(AppType appType) {
        AppInfo.appType = appType;
    }

    /**
     * 是否调试版本
     */
    public static boolean isDebugVersion() {
        return AppInfo.isDebug;
    }

    /**
     * 设置游戏DEBUG
     */
    public static void setAppDebugStatic(int debug) {
        Logger2.d("COM-UserAppHelper", "setAppDebugStatic---debug:"+debug);

        setSharePrefParamIntValue("COM-game-debug", debug);
    }

    /**
     * 设置调试模式
     */
    @Deprecated
    public static void setDebugMode(boolean debugMode) {
        EventTracker.setDebugMode(debugMode);
    }

    /**
     * 通过包名打开一个程序
     * @param com 包名
     */
    @Deprecated
    public void openApp(String com) {
        CommonUtil.doOpenApp(curApp(), com);
    }

    /**
     * 通过包名打开一个程序
     *
     * @deprecated Use {@link CommonUtil#doOpenApp} instead.
     */
    @Deprecated
    public boolean doOpenApp(String packageName) {
        return CommonUtil.doOpenApp(curApp(), packageName);
    }

    /**
     * 获取线程池
     *
     * @deprecated Use {@link SdkThreadManager} instead.
     */
    @Deprecated
    public static ExecutorService getThreadPool() {
        return SdkThreadManager.getInstance(UserAppHelper.getAppType()).getThreadPool();
    }

    /**
     * 获取Flavors版本
     */
    @Deprecated
    public static String getAppVerType() {
        return CommonUtil.getAppVerType(curApp());
    }

    /**
     * 获取本机运行环境是否模拟器
     */
    @Deprecated
    public boolean isRunningInEmualtor() {
        return DevicesUtils.isQemu();
    }

    /**
     * 获取本机是否root
     */
    @Deprecated
    public static boolean isRootSystem() {
        return DevicesUtils.isRooted();
    }

    /**
     * 获取实际的APP包名
     *
     * @deprecated Use {@link CommonUtil#getAppRealPkgName(Context)} instead.
     */
    @Deprecated
    public static String getAppRealPkgName(Context context) {
        return CommonUtil.getAppRealPkgName(context);
    }

    /**
     * 获取APP包名
     */
    @Deprecated
    public static String getAppPkgName(Context ctx) {
        return CommonUtil.getAppPkgName(ctx);
    }

    /**
     * 获取AppsFlyer ID
     * @return AppsFlyer ID
     */
    @Deprecated
    public static String getAppsflyerId() {
        return UnionIdUtils.getAppsFlyId(curApp());
    }

    /**
     * 设置对应的数据
     */
    @Deprecated
    public static void setSharePrefParamValue(String key, String value) {
        SharedPreferencesUtil.getInstance().setString(curApp(), key, value);
    }

    @Deprecated
    public static String getSharePrefParamValue(String key, String defaultValue) {
        return SharedPreferencesUtil.getInstance().getString(curApp(), key, defaultValue);
    }

    @Deprecated
    public static void setSharePrefParamBooleanValue(String key, boolean value) {
        SharedPreferencesUtil.getInstance().setBoolean(curApp(), key, value);
    }

    @Deprecated
    public static boolean getSharePrefParamBooleanValue(String key, boolean defaultValue) {
        return SharedPreferencesUtil.getInstance().getBoolean(curApp(), key, defaultValue);
    }

    @Deprecated
    public static int getSharePrefParamIntValue(String key, int defalutValue) {
        return SharedPreferencesUtil.getInstance().getInt(curApp(), key, defalutValue);
    }

    @Deprecated
    public static void setSharePrefParamIntValue(String key, int value) {
        SharedPreferencesUtil.getInstance().setInt(curApp(), key, value);
    }

    @Deprecated
    public static void setUmengKey(Context context, String umengKey) {
        UnionIdUtils.setUmengKey(context, umengKey);
    }

    @Deprecated
    public static void setBuglyKey(Context context, String buglyKey) {
        UnionIdUtils.setBuglyKey(context, buglyKey);
    }

    @Deprecated
    private static int getToutiaoId(Context context) {
        return UnionIdUtils.getToutiaoId(context);
    }

    @Deprecated
    private static String getToutiaoName(Context context) {
        return UnionIdUtils.getToutiaoName(context);
    }

    @Deprecated
    private static boolean getToutiaoRegister(Context context) {
        return UnionIdUtils.isToutiaoRegistered(context);
    }

    @Deprecated
    private static void setToutiaoId(Context context, String toutiaoId) {
        UnionIdUtils.setToutiaoId(context, toutiaoId);
    }

    @Deprecated
    private static void setToutiaoName(Context context, String toutiaoName) {
        UnionIdUtils.setToutiaoName(context, toutiaoName);
    }

    @Deprecated
    private static void setToutiaoRegister(Context context, boolean registered) {
        UnionIdUtils.setToutiaoRegistered(context, registered);
    }

    @Deprecated
    private void toutiaoRegister(Context context) {
        UnionIdUtils.registerToutiaoIfNeeded(context);
    }

    public static int getCertificationInfo() {
        // -2 is returned when no certification value has been stored yet.
        return getSharePrefParamIntValue("DBTCertificationInfo", -2);
    }

    public static void setCertificationInfo(int cert) {
        setSharePrefParamIntValue("DBTCertificationInfo", cert);
    }

    /**
     * 设置跳转设定的链接
     * @param globeIntent 链接路径
     */
    @Deprecated
    public static void setGlobeIntent(String globeIntent) {
        AdData.getInstance().setGlobeIntent(globeIntent);
    }

    @Deprecated
    public void restoreGParamMap() {
        AdData.getInstance().restoreGParams(curApp());
    }

    @Deprecated
    public void clearSaveGParamMap() {
        AdData.getInstance().clearAppInfo(curApp());
    }

    @Deprecated
    public Map<String,Object> getGParamMap() {
        return AdData.getInstance().getGParamMap();
    }

    @Deprecated
    public void saveGParamMap() {
        AdData.getInstance().save(curApp());
    }

    @Deprecated
    public static Map<String,Object> getUrlParams(String url) {
        return AdData.getInstance().getUrlParams(url);
    }

    @Deprecated
    public void setGParamValue(String key,Object val) {
        AdData.getInstance().setGParamValue(key, val);
    }


    @Deprecated
    public String getGParamValue( String key) {
        return AdData.getInstance().getGParamValue(key);
    }

    @Deprecated
    public Object getGParamObject( String key) {
        return AdData.getInstance().getGParamObject( key);
    }

    @Deprecated
    public void removeGParam( String key) {
        AdData.getInstance().removeGParam(key);
    }

    // ==========任务监听==========
    /**
     * 注册启动任务
     */
    public void registerLauncherTask(String name,boolean everyLaunch) {
        // Tasks that run on every launch always start as incomplete. One-time tasks start from
        // their persisted "dbt_launcher_task_" flag, so a task finished on an earlier launch
        // counts as done at once.
        boolean complate = false;
        if (!everyLaunch) {
            complate = SharedPreferencesUtil.getInstance().getBoolean(curApp(), "dbt_launcher_task_" + name, false);
        }
        // Registering the same name again overwrites its current completion state.
        taskMap.put(name, complate);
        LogD(TAG, "注册启动任务(任务名称:" + name + ",是否每次启动任务:" + everyLaunch + ",是否完成:" + complate + ")");
    }

    /**
     * 通知注册的启动任务完成
     */
    public void notifyComplateLauncherTask(String name,boolean everyLaunch) {
        // Completing a task twice is a no-op, so the persisted flag is written at most once per
        // run. An unregistered name is still added to the map as complete.
        if( taskMap.containsKey(name) && taskMap.get(name) ){
            return;
        }

        taskMap.put(name, true);
        // Only one-time tasks are persisted. Every-launch tasks are marked complete in memory only
        // and reset on the next launch.
        if (!everyLaunch) {
            SharedPreferencesUtil.getInstance().setBoolean(curApp(), "dbt_launcher_task_" + name, true);
        }
        LogD(TAG, "启动任务通知完成(任务名称:" + name + ",是否每次启动任务:" + everyLaunch + ")");
    }

    /**
     * 检测所有任务是否完成
     */
    public boolean checkAllTaskComplate() {
        // With no registered tasks, everything counts as complete.
        if (taskMap.size() == 0) {
            LogD(TAG, "没有注册启动任务");
            return true;
        }

        for (Map.Entry<String, Boolean> entry : taskMap.entrySet()) {
            // A null value is treated as incomplete, and the first incomplete task found ends the
            // check.
            if (entry.getValue() == null || !entry.getValue()) {
                if (entry.getKey() != null) {
                    LogD(TAG, "启动任务未完成(" + "taskName:" + entry.getKey() + ")");
                }
                return false;
            }
        }
        return true;
    }
    //================启动任务监听 end====================

    public void setMainAct(Context ctx) {
        // appStarted is set only on the first call and is never cleared here, while mainActivity
        // is replaced on every call.
        if (appStarted == false) {
            appStarted = true;
            LogD(TAG,"app started...");
        }
        mainActivity = ctx;
    }

    public void onAppStart() {
        appExited = false;
    }

    public void doAppExit() {
        // Saved app info is cleared and the close events are sent before the process is killed,
        // because nothing runs after System.exit.
        LogD( "app exit..");
        UserAppHelper.getInstance().clearSaveAppInfo();
        BaseActivityHelper.onEvent("app","app_close");
        BaseActivityHelper.onNewEvent("app_close");
        StatisticUtils.onKillProcess(UserAppHelper.curApp());
        // appExited is set before other processes are killed, so saveAppInfo stops persisting from
        // this point on.
        appExited = true;
        onKillProcess(UserAppHelper.curApp());
        System.exit(0);
    }

    /**
     * Kills every running process whose name equals the package name, which includes the calling
     * process itself. Any failure is only printed, and a null context does nothing.
     */
    public static void onKillProcess(final Context context ) {
        if (context != null) {
            try {
                ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                Iterator<ActivityManager.RunningAppProcessInfo> iter = null;
                // A null or empty process list leaves the iterator null, so nothing is killed.
                if ((list != null) && (!list.isEmpty())) {
                    iter = list.iterator();
                }
                if (iter != null) {
                    // Pids are collected first and killed afterwards, so the system's list is not
                    // walked while processes are being killed.
                    List<Integer> pids = new ArrayList<Integer>();
                    String processName = context.getPackageName();
                    while (iter.hasNext()) {
                        ActivityManager.RunningAppProcessInfo appInfo = iter.next();
                        if (appInfo.processName.equals(processName)) {
                            pids.add(appInfo.pid);
                        }
                    }
                    for (int p : pids) {
                        // A pid of 0 is skipped.
                        if (p != 0) {
                            Logger2.d("COM-BaseActivity", "killProcess：" + p);
                            android.os.Process.killProcess(p);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 记录当前resume的activity
     */

    public void onResume(final Activity activity) {
        if (activity != null) {
            // Only the class name is kept, so no Activity reference is held here. A null activity
            // leaves the previous name in place.
            lastActName = activity.getClass().getName();
        }
    }
    @Deprecated
    public static void LogD(String msg) {
        Logger2.d(TAG, msg);
    }
    @Deprecated
    public static void LogD(String TAG, String msg) {
        Logger2.d(TAG, msg);
    }
    @Deprecated
    public static void LogI(String TAG, String msg) {
        Logger2.i(TAG, msg);
    }
    @Deprecated
    public static void LogE(String TAG, String msg) {
        Logger2.e(TAG, msg);
    }
    @Deprecated
    public static void LogE(String msg) {
        Logger2.e(TAG, msg);
    }
    @Deprecated
    public static void LogI(String msg) {
        Logger2.i(TAG, msg);
    }
    public void restoreAppInfo() {
        // Params are restored at most once per instance. The flag is set only after the restore
        // call returns.
        if(isRestored == false) {
            AdData.getInstance().restoreGParams(curApp());
            isRestored = true;
            UserAppHelper.getInstance().LogD("还原应用信息了");
        }
    }
    public void saveAppInfo() {
        // Params are not saved once the app counts as exited, including before init when curApp()
        // is null.
        if( UserAppHelper.getInstance().isAppExited() == false){
            AdData.getInstance().save(curApp());
            UserAppHelper.getInstance().LogD("保存应用信息了");
        }

    }

    public boolean isGameActivityActive() {
        return gameActivityActive;
    }

    public void setGameActivityActive(boolean gameActivityActive) {
        this.gameActivityActive = gameActivityActive;
    }

    public boolean isRestored() {
        return isRestored;
    }

    /**
     * 华为广告相关
     * @return boolean
     */
    public static boolean isHWPPS() {
        boolean hwpps = false;
        String appChannel = AppConfigHolder.getInstance().getChannel();
        // The HWAds preference is read only when the channel name contains "huawei"; every other
        // channel gets false.
        if (appChannel.contains("huawei")) {
            hwpps = ConfigPreferences.getBoolean("HWAds", false);
        }
        return hwpps;
    }

    public void setPermissionRequestListener(PermissionListener listener) {
        // The list is created lazily on the first registration. Null listeners are ignored, and
        // the same listener can be added more than once.
        if (mPermissionListenerList == null) {
            mPermissionListenerList = new ArrayList<PermissionListener>();
        }
        if (listener != null) {
            mPermissionListenerList.add(listener);
        }
    }
    public void doPermissionCallback() {
        if (mPermissionListenerList != null) {
            // Listeners are never removed, so each call notifies every listener registered so far.
            // A call made before any registration does nothing.
            for (PermissionListener listener : mPermissionListenerList) {
                if (listener != null) {
                    listener.onPermissionCallback();
                }
            }
        }
    }

    /**
     * 找回密码的接口（空实现）
     *
     * @param context 参考上下文
     */
    @Deprecated
    public void findPassword(Context context) {
    }

    /**
     * 清除保存的应用信息
     */
    public void clearSaveAppInfo() {
        AdData.getInstance().clearAppInfo(UserAppHelper.curApp());
    }
}

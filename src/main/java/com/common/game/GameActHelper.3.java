package com.common.game;

import AppConfig.ConfigPreferences;

import app.device.AppConfigHolder;
import app.device.PriceFormatter;
import app.device.LocaleCodeMapper;
import app.device.GameUserDefaults;
import app.device.Logger2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.google.gson.Gson;

import gamesupport.ConnectionInfoHelper;
import gamesupport.AdmobAdManager;

import app.daltalor.AdCommonParams;
import app.daltalor.FirebaseAnalyticsHelper;
import app.onlineconfig.OnlineParamManager;
import gamenet.TaskManagerHelper;
import location.ConfigCrypto;
import privacy.PrivacyHelper;
import sound.SoundEffectPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * @Desp :游戏 GameActHelper
 */
@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-" + GameActHelper.class.getName();

    /**
     * Only the ordinals matter here: getDeviceMsg compares the caller's int to them, giving
     * UUID=0, MAC=1, IDFA=2, ANDROIDID=3, IMEI=4, IMSI=5.
     */
    private enum DeviceType {
        UUID,
        MAC,
        IDFA,
        ANDROIDID,
        IMEI,
        IMSI;
    }

    public static String SP_KEY_INSTALL_VERSION_NAME = "InsVerName";
    private static SoundEffectPlayer sC2dSound = null;
    private static boolean delayelayInitThirtySDK = false;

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
        // Kept for callers but always reports -1 with empty data immediately.
        UserGameHelper.getCancelAccountStatusCallback(-1, 0, "");
    }

    /**
     * 获取渠道相关参数
     */
    public static String getChannelInfoStatic() {
        Logger2.debug(TAG, "getChannelInfoStatic");
        // Uses a HashMap, so key order in the JSON is not fixed; getDeviceInfo uses a
        // LinkedHashMap and keeps insertion order.
        Map<String, Object> jsonMap = new HashMap();
        jsonMap.put("chnlFlag", AppConfigHolder.getInstance().getChannelFlag());
        jsonMap.put("chnlCountry", AppConfigHolder.getInstance().getChannelCountry());
        jsonMap.put("chnlAb", AppConfigHolder.getInstance().getChannelAb());
        jsonMap.put("chnlAzb", AppConfigHolder.getInstance().getChannelAzb());
        jsonMap.put("chnl2Flag", AppConfigHolder.getInstance().getChannel2Flag());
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
        Logger2.debug(TAG, "getClipboardMsg");
        String str = "";
        try {
            // Below API 11 only the text-based clipboard exists; from 11 on every item of the
            // primary clip is coerced to text and concatenated with no separator, e.g. items "ab"
            // and "cd" give "abcd".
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
        return ConnectionInfoHelper.getConnectionDevices();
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


    public static String getDeviceInfo() {
        Logger2.debug(TAG, "getDeviceInfo");
        Map map = new LinkedHashMap();
        map.put("notchHeight", 0);
        float scale = UserApp.curApp().getResources().getDisplayMetrics().density;
        map.put("screenScale", scale);
        map.put("pixelHeight", CommonUtil.getScreenHeight(UserApp.curApp()));
        // Tablets report "iPad" and phones "iPhone", apparently matching the model field the game
        // expects from iOS; notch and safe-area values are fixed at 0.
        map.put("model", isTabletDevice(UserApp.curApp()) ? "iPad" : "iPhone");
        // Width and height are converted from pixels to density units, e.g. 1080 px at density 3.0
        // gives 360.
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
        Logger2.debug(TAG, "getDeviceLocalStatic");
        // 100 is returned whenever getAppLocal() is 0; only otherwise is the channel locale mapped
        // to a game code.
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
        return DevicesUtils.getMacAddress(context);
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
        // The int is matched against DeviceType ordinals, so reordering or inserting enum
        // constants changes what each caller's number returns; IDFA (2) has no branch and, like
        // any out-of-range value, yields "".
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

    public static String getDeviceUUID(Context context) {
        Logger2.debug(TAG, "getDeviceUUID");
        String result = "";
        // The UUID is generated once and persisted in a private preferences file named after this
        // class, so it stays stable until app data is cleared; renaming the class would silently
        // start a new file and a new UUID.
        SharedPreferences sharedPreferences = context.getSharedPreferences(GameActHelper.class.getSimpleName(), Context.MODE_PRIVATE);
        result = sharedPreferences.getString("uuid", "");
        if (result == null || result.length() == 0) {
            result = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("uuid", result);
            // commit() writes synchronously so a second call right after still reads the stored
            // value instead of generating another UUID.
            editor.commit();
        }
        // getString with a "" default can still return null if the preference holds null, so the
        // result is normalised to "" for callers.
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
        // The stored liveTime string is parsed to an int, with 0 when it is missing or not
        // numeric.
        return PriceFormatter.toInt(sharePrefParamValue, 0);
    }


    /**
     * app音效大小
     */
    public static float getEffectsVolume() {
        Logger2.debug(TAG, "getEffectsVolume");
        // sC2dSound starts as null and is not assigned in this class, so this call relies on it
        // having been set elsewhere first.
        return sC2dSound.getEffectsVolume();
    }


    public static int getEvaluateMode() {
        Logger2.debug(TAG, "getEvaluateMode");
        // Always returns 0 regardless of configuration.
        return 0;
    }


    /**
     * 游戏调用，获取外部缓存路径
     */
    public static String getExternalCacheDirPathStatic() {
        Logger2.debug(TAG, "getExternalCacheDirPathStatic");
        Context ctx = UserAppHelper.getInstance().getMainAct().getApplicationContext();
        String cacahe = "";
        // The external cache dir is used when storage is mounted or built-in and the dir exists;
        // otherwise, or if the path ends up empty, the internal cache dir is used. The result
        // always ends with a path separator.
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

    public static String getFireConfigValue(String key) {
        String sAnalyticsConfigValue = FirebaseAnalyticsHelper.getConfigValue(key);
        // A null Firebase value is returned as "" so callers never receive null.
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
        // The cast assumes the main context is an Activity; any other Context type throws
        // ClassCastException.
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
        String strChannel = UserApp.curApp().getChannelLocal();
        // Returns 0 (show) only when the channel locale contains "cn", getAppLocal() is not 1 and
        // the online parameter ShowBanhaoInGame is exactly "0"; every other case, including an
        // absent parameter, returns 1.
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
        String tempBusinessName = businessName;
        // An empty business name is replaced by "default" before lookup; a null name throws here,
        // since isEmpty() is called on it.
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
        Logger2.debug(TAG, "getGameBizIpStatic---gameName:" + gameName + ",businessName:" + businessName);
        String tempBusinessName = businessName;
        // Same rule as the domain lookup: "" becomes "default", and null is not accepted.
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
        Logger2.debug(TAG, "getGameCDNDomainStatic---key:" + key);
        String cdnDomain = TaskManagerHelper.getInstance().getCdnDomain(key);
        // Falls back to the default CDN domain when the keyed lookup yields null or "".
        if (TextUtils.isEmpty(cdnDomain)) {
            cdnDomain = TaskManagerHelper.getInstance().getDefaultCdnDomain();
            Logger2.debug(TAG, "getDefaultGameCDNDomain---result:" + cdnDomain);
        }
        Logger2.debug(TAG, "getGameCDNDomainStatic---result:" + cdnDomain);
        return cdnDomain;
    }

    public static int getGameHomePageEngineStatic() {
        Logger2.debug(TAG, "getGameHomePageEngineStatic");
        // C game apps report 0; U3D and every other app type report 1.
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
        // Music and sound switches default to 1 when the game has never stored a value.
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
        Logger2.debug(TAG, "getGameSourcePath");
        String game_path = "";
        try {
            File vFile;
            // With external storage available the GAME folder under external files is used, else
            // files/GAME internally. mkdir() creates only the last level, and any exception leaves
            // the result as "".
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
        long downLoadSize = AdmobAdManager.getDownloadSize(moduleName);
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
        String path = AdmobAdManager.getAssetPath(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetPath" + "---" + "moduleName:" + moduleName + "---" + "path:" + path);
        return path;
    }

    /**
     * 获取Asset资源包总大小
     *
     * @param moduleName
     */
    public static long getGoogleAssetTotalSize(String moduleName) {
        long totalSize = AdmobAdManager.getTotalSize(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetTotalSize" + "---" + "moduleName:" + moduleName + "---" + "totalSize:" + totalSize);
        return totalSize;
    }


    /**
     * 获取当前包，当前设备是否可以接入互推SDK
     */
    public static int getHuTuiEnableStatic() {
        Logger2.debug(TAG, "getHuTuiEnableStatic");
        String channel = UserApp.getAppChannelStatic();
        // Only channels containing "oppo" can report 1, and then only when the supportHuTui config
        // flag is true; an empty channel returns 0.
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


    @JavascriptInterface
    public static String getInstallVersion() {
        Logger2.debug(TAG, "getInstallVersion");
        String installVersion;
        String key = SP_KEY_INSTALL_VERSION_NAME;
        installVersion = UserApp.getSharePrefParamValue(UserApp.curApp(), key, "");
        // Falls back to the current version name when no install version has been stored under
        // InsVerName.
        if (TextUtils.isEmpty(installVersion)) {
            installVersion = getVersionName();
        }
        return installVersion;
    }

    /**
     * 获取键盘高度
     */
    public static int getKeyboardHeightStatic() {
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
        Logger2.debug(TAG, "getLocationByIpStatic");

        // The result arrives asynchronously: success passes "1" with the location, failure passes
        // "0" with the message, to the same game callback.
        ConfigCrypto.getInstance().requestLocation(new ConfigCrypto.LocationCallback() {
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
        Logger2.warn(TAG, "getLocationStatic---:This method has been revoked");
        // Always answers with -1, empty fields and 0.0 coordinates so existing callers still
        // receive a callback.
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

}

package com.common.game;

import AppConfig.ConfigPreferences;

import app.device.AbTestHelper;
import app.device.AdSwitchConfig;
import app.device.Base64Cipher;
import app.device.Logger2;
import app.device.PriceFormatter;
import app.device.ScreenBrightness;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import app.camera.CameraUtil;
import app.onlineconfig.OnlineParamManager;
import app.router.PageRouter;

import com.common.ad.PayManagerTemplate;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.route.givengift.callback.GetGivenGiftCallback;

import service.GivenGiftHelper;
import service.MessageCodec;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import network.LaunchHelper;

import underage.UnderAgeHelper;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-"+GameActHelper.class.getName();
    /** 横竖屏 */
    public static int orientation = Configuration.ORIENTATION_PORTRAIT;
    private static boolean getOnlineOsCountryCodeIng= false;

    /**
     * The share URL is resolved in order: the online parameter "ShareUrl", then the local
     * preference, then a store-page prefix plus the package name, chosen by channel. A null
     * current app returns an empty string.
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
            // Channels containing "google" or "oppo_foreign" use the first prefix, and all others
            // use the second.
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
        // The length is passed unchanged to MessageCodec.encode.
        Logger2.d(TAG, "getMessageStatic length = " + args);
        return MessageCodec.encode(args);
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
        // Returns 1 or 0 rather than a boolean so the value maps directly to an int for the
        // caller.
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
        String TAG = GameActHelper.TAG;;
        UserApp.LogD(TAG, "getNotchHeightStatic");
        // The raw notch height comes from AdSwitchConfig for the main activity.
        int notchHeight = AdSwitchConfig.getNotch(UserAppHelper.getInstance().getMainAct()).getHeight();
        UserApp.LogD(TAG, "游戏调用，获取刘海屏高度:" + notchHeight);
        int statusBarStatus = ConfigPreferences.getInt("StatusBarStatus", 0);
        // When the "StatusBarStatus" preference is 1, the reported height is at least the status
        // bar height. A zero notch height stays 0, so devices without a notch never get the status
        // bar height here.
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
        String result = AdSwitchConfig.getNotch(UserAppHelper.getInstance().getMainAct()).getInfo();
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
        // The key is recorded as requested before the value is read, so every key the game asks
        // for is marked even when its value is empty.
        OnlineParamManager.getExtraConfig().markRequested(key);
        return BaseActivityHelper.getOnlineConfigParams(key);
    }

    /**
     * 功能描述：通过应用版本号获取在线参数值
     * 参数说明：key - 参数名
     * 返回值：
     */
    public static String getOnlineConfigParamsByAppVer(java.lang.String key) {
        Logger2.d(TAG, "getOnlineConfigParamsByAppVer " + "param = " + key);
        // Keys are marked here the same way as in getOnlineConfigParams, and the value is then
        // resolved by app version.
        OnlineParamManager.getExtraConfig().markRequested(key);
        return BaseActivityHelper.getOnlineConfigParamsByAppVer(key);
    }

    /**
     * 功能描述：获取在线参数国家码
     * 参数说明：无
     */
    public static void getOnlineOsCountryCode() {
        Logger2.d(TAG, "getOnlineOsCountryCode");
        // The flag suppresses a second fetch while one is still pending, and the callback clears
        // it. It is set to true after the call, so the order of these two statements matters if
        // the callback can complete before the call returns.
        if (!getOnlineOsCountryCodeIng){
            DevicesUtils.fetchOnlineCountryCode(new DevicesUtils.CountryCodeCallback() {
                @Override
                public void onResult(String result) {
                    Logger2.d(TAG, "getOnlineOsCountryCode---onIsoCountryCodeResult---result:" + result);
                    // The result is forwarded to the game through UserGameHelper and is not
                    // returned to the caller.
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
        String onlineParamHashCode = OnlineParamManager.getHashCode();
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
        Logger2.d(TAG, "getPhotoCameraAuthorizationStateStatic---type" + args);
        Activity activity = PageRouter.getInstance().getHostListener().getAct();
        int result = 0;
        // 1 checks album (storage) access and 2 checks camera access, each with its own request
        // code. Any other value returns 0.
        if (args == 1) {
            // 9911 and 9912 are passed through to CameraUtil as request codes, which keeps the two
            // checks distinguishable.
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
        Logger2.d(TAG, "getPolicyUrl");
        // Falls back to a bundled URL chosen by language when the online "PolicyUrl" parameter is
        // empty. Only "zh_CN" gets the Chinese page, and every other language gets the English
        // one.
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
        Logger2.d(TAG, "getPreviousVersion");
        // Two preferences track versions. "lastVerSp" holds the version seen on the latest call,
        // and "previVerSp" holds the one before it.
        String versionName = UserApp.getVersionName(UserApp.curApp());
        String previousVersion = UserApp.curApp().getSharePrefParamValue("previVerSp", "");
        String currentVersionName = UserApp.curApp().getSharePrefParamValue("lastVerSp", "");
        // On the first call ever, the current version is recorded and the previous version stays
        // at its empty default.
        if (TextUtils.isEmpty(currentVersionName)) {
            UserApp.curApp().setSharePrefParamValue("lastVerSp", versionName);
            currentVersionName = versionName;
        }

        // When the installed version differs from the recorded one, the recorded one becomes the
        // previous version. For example, if "lastVerSp" is "1.2" and the app is now "1.3", this
        // returns "1.2" and stores "1.3". Later calls on 1.3 keep returning "1.2".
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
        Logger2.d(TAG, "getPrivacyPolicyUrlStatic");
        String privacyPolicyUrl = "";
        // Only channels containing "google" read the URL from preferences, which may be empty. All
        // other channels use the bundled asset page.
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
        GivenGiftHelper.queryGivenGift(new GetGivenGiftCallback() {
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
        Logger2.d(TAG, "getSDAvailableSizeStatic");
        int size;
        File file = null;

        // When isAvailable() is true, the size is measured for the app's external files directory.
        // A null directory reports 0. Otherwise the internal data directory is measured.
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
        // 50 is returned only when there is no main activity.
        int brightness = 50;
        if (null == UserAppHelper.getInstance().getMainAct()){
            return brightness;
        }else {
            return ScreenBrightness.getBrightness((Activity) UserAppHelper.getInstance().getMainAct());
        }
    }

    /**
     * 功能描述：获取游戏竖屏时候的高度
     * 参数说明：
     * 返回值：
     */
    public static int getScreenHeight() {
        Logger2.d(TAG, "getScreenHeight");
        Activity  activity = (Activity) UserAppHelper.getInstance().getMainAct();
        int height = BaseActivityHelper.getScreenHeight(activity);
        // The host listener is cast to MainGameAct before the activity check, so this method
        // relies on the host listener being a MainGameAct.
        MainGameAct mainGameAct =  (MainGameAct)PageRouter.getInstance().getHostListener();
        if (activity == PageRouter.getInstance().getHostListener().getAct()){
            if(AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                int width = mainGameAct.getGameGLSurfaceView().getWidth();
                int height2 = mainGameAct.getGameGLSurfaceView().getHeight();

                if (width != 0 && height2 != 0) {
                    // In landscape the longer side is horizontal, so the smaller of the two view
                    // dimensions is taken as the height. For example, a 1920x1080 view gives 1080,
                    // while portrait takes the larger side.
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
        // Shifts the server timestamp by the server's UTC offset. For example, an offset of
        // "+08:00" gives gapHour 8.0 and adds 28,800,000 ms, and "-05:30" gives 5.5 and subtracts
        // 19,800,000 ms. The result is a wall-clock value in that zone, not a true epoch instant.
        long serverTime = OnlineParamManager.getServerTime();
        String serverTimeZone = OnlineParamManager.getExtraConfig().getTimeZone();
        UserApp.LogD(TAG, "serverTime:" + serverTime + ",serverTimeZone:" + serverTimeZone);

        String serverTimeZone2 = "+00:00";
        // A missing zone or a zero server time forces serverTime to 0. The parsing below then runs
        // on the "+00:00" default, so the method returns 0 rather than an unshifted time.
        if (null != serverTimeZone && serverTime != 0) {
            String regex = "(\\+|-)\\d{2}:\\d{2}";
            Pattern compile = Pattern.compile(regex);
            Matcher matcher = compile.matcher(serverTimeZone);
            // find() accepts the first "±HH:MM" anywhere in the string, so extra text around it is
            // ignored. If there is no such match, serverTime is set to 0 while the default offset
            // is still applied to it.
            if (matcher.find()) {
                serverTimeZone2 = matcher.group();
                UserApp.LogD(TAG, "serverTimeZone:" + serverTimeZone2);
            } else {
                serverTime = 0;
            }
        } else {
            serverTime = 0;
        }
        // The substring indexes assume exactly the "±HH:MM" shape. This always holds because
        // serverTimeZone2 is either the default or a regex match of that pattern.
        String substring = serverTimeZone2.substring(0, 1);
        String hour = serverTimeZone2.substring(1, 3);
        String minute = serverTimeZone2.substring(4);

        // Minutes become a fraction of an hour. For example, "05:45" gives 5 + 45/60 = 5.75. If a
        // part fails to parse, PriceFormatter.parseInt falls back to 0 for that part.
        float gapHour = PriceFormatter.parseInt(hour, 0) + PriceFormatter.parseInt(minute, 0) / 60f;
        UserApp.LogD(TAG, "serverTimeZone:" + serverTimeZone2 + ",gapHour:" + gapHour);
        if ("+".equals(substring)) {
            // The value is cast to long after the float multiply. An offset of 5.75 h becomes
            // 20,700,000 ms.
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
        // This uses the same "±HH:MM" parsing as getServerTimeByServerTimeZoneStatic but returns
        // only the signed offset in hours. A null or unmatched zone yields 0.0.
        String serverTimeZone = OnlineParamManager.getExtraConfig().getTimeZone();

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
        // The sign is applied last, so "-03:30" returns -3.5 and "+09:00" returns 9.0.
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
        Logger2.d(TAG, "getServerTimeZoneStatic");
        // Unlike the two methods above, this reads CommonUtil's zone string and parses it whole as
        // an integer. 99 is the sentinel for an empty or unparsable value.
        String serverTimeZone = CommonUtil.getServerTimeZone();
        int timeZone = 99;
        if (!TextUtils.isEmpty(serverTimeZone)){
            // The leading "+" is removed before parsing, so "+8" gives 8 and "-5" is parsed as -5.
            // Any value with minutes, such as "+05:30", is not a plain integer and falls back to
            // 99.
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
        // Both an unset value and an explicit 0 map to mode 2.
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

    public static String getShilingtishi(int lineType) {
        Logger2.d(TAG, "getShilingtishi");
        String tuhString = "";
        boolean showUnderAgeIconStatic = isShowUnderAgeIconStatic();

        // When the under-age icon is shown, no text hint is produced, and the method returns an
        // empty string.
        if (!showUnderAgeIconStatic) {
            // The "shilingtishi" string resource is looked up by name at runtime, so it must exist
            // in the app package. The "_age_" placeholder in it is replaced by the limit level;
            // for example, level 8 turns "适合_age_岁以上" into "适合8岁以上".
            String defalutDhilingtishi = UserApp.curApp().getResources()
                    .getString(UserApp.curApp().getResources().getIdentifier("shilingtishi", "string", UserApp.curApp()
                            .getPackageName()));
            int underAgeLimitLevel = UnderAgeHelper.getUnderAgeLimitLevel();
            UserApp.LogD("获取适龄提示, defalutDhilingtishi" + defalutDhilingtishi + ",underAgeLimitLevel:" + underAgeLimitLevel);

            // If the limit level is 0 or the text has no placeholder, the hint stays empty rather
            // than showing the raw template.
            if (underAgeLimitLevel != 0 && !TextUtils.isEmpty(defalutDhilingtishi) && defalutDhilingtishi.contains(
                    "_age_")) {
                tuhString = defalutDhilingtishi.replace("_age_", String.valueOf(underAgeLimitLevel));
            }
        }
        // lineType 1 strips newlines to give a single-line sentence. Any other value keeps the
        // resource's line breaks.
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
        int startCount = AbTestHelper.getInstance().getStartCount();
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
}

package com.common.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.device.AppConfigHolder;
import app.onlineconfig.OnlineConfigManager;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * 通用工具：屏幕尺寸换算、应用信息（清单 meta-data）、时间与设备的小工具。
 */
public class CommonUtil {

    private static final Random RANDOM = new Random();

    /** 是否允许展示插屏，由广告流程开关 */
    private static volatile boolean allowShowInter = true;

    private static volatile boolean showGDPRSuccess = false;

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    /** 清单里声明的包名（ApplicationInfo），不受运行时包名改写影响 */
    public static String getAppRealPkgName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return String.valueOf(context.getApplicationInfo().loadLabel(pm));
    }

    /** 清单 application 下的 meta-data 值，没有时为空串 */
    public static String getAndroidValue(String key) {
        Context context = UserAppHelper.curApp();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return "";
            }
            Object value = metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 应用的 AppKey，取自打包配置（UserApp.getAppKey） */
    public static String getAppKey(String appType, Context context) {
        String key = UserApp.getAppKey();
        return key == null ? "" : key;
    }

    public static boolean checkAppKey(Context context, String appKey) {
        return !TextUtils.isEmpty(appKey) && TextUtils.equals(appKey, getAppKey(null, context));
    }

    public static String getGameId(Context context) {
        return getAndroidValue("GameId");
    }

    public static String getAppSecret(Context context) {
        return getAndroidValue("AppSecret");
    }

    public static int getDesignMode(Context context) {
        try {
            return Integer.parseInt(getAndroidValue("DesignMode"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAppVerType(Context context) {
        return getAndroidValue("AppVerType");
    }

    public static long getBuildTime(Context context) {
        try {
            return Long.parseLong(getAndroidValue("BuildTime"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAdzConfigAppId() {
        return getAndroidValue("AdzAppId");
    }

    /** 渠道包名单 */
    public static String getChannelApp() {
        return AppConfigHolder.getInstance().getChannel();
    }

    /** 本版本是否第一次启动：按版本号记一次 */
    public static boolean isFirstStartVer(Context context) {
        String key = "first_start_ver_" + UserAppHelper.getVersionCode(context);
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        boolean first = prefs.getBoolean(context, key, true);
        if (first) {
            prefs.setBoolean(context, key, false);
        }
        return first;
    }

    /** Loads a native library of the app; false when it cannot be loaded. */
    public static boolean loadArmV7Library(Context context, String libName) {
        try {
            System.loadLibrary(libName);
            return true;
        } catch (Throwable e) {
            UserAppHelper.LogD("CommonUtil", "load library " + libName + " failed: " + e.getMessage());
            return false;
        }
    }

    public static void setAllowShowInter(boolean allow) {
        allowShowInter = allow;
    }

    public static boolean isAllowShowInter() {
        return allowShowInter;
    }

    public static void setShowGDPRSuccess(boolean value) {
        showGDPRSuccess = value;
    }

    public static boolean getShowGDPRSuccess() {
        return showGDPRSuccess;
    }

    /** [min, max] 内的随机整数 */
    public static int getRandom(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            UserAppHelper.LogD("CommonUtil", "getLocalIpAddress: " + e.getMessage());
        }
        return "";
    }

    public static boolean isInstalledApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            UserAppHelper.curApp().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean doOpenApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static void jumpToAppSetting() {
        Context context = UserAppHelper.curApp();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** IMEI 是否有效：非空、不全为同一字符 */
    public static boolean checkIMEI(String imei) {
        if (TextUtils.isEmpty(imei)) {
            return false;
        }
        for (int i = 1; i < imei.length(); i++) {
            if (imei.charAt(i) != imei.charAt(0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Not provided: its callers use it only to undo the reversal that hides strings in the code
     * (PayUtil.decryptString, AppUtil.getBase64Decode), and this build decodes no hidden string.
     * Both callers catch the exception and answer null.
     */
    public static String getReverseString(String str) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    /** 服务器时间（毫秒），没有同步到时用本机时间 */
    public static long getServerTime() {
        long serverTime = OnlineConfigManager.getInstance().getCurrentServerTime();
        return serverTime > 0 ? serverTime : System.currentTimeMillis();
    }

    public static String getServerTimeZone() {
        String zone = OnlineConfigManager.getInstance().getTimeZone();
        return TextUtils.isEmpty(zone) ? TimeZone.getDefault().getID() : zone;
    }

    public static String date2TimeStamp(long millis, String format, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        sdf.setTimeZone(timeZone);
        return sdf.format(new Date(millis));
    }

    /** 两个毫秒时间之间相隔的自然日数（按本地日历） */
    public static int getIntervalDay(long startMillis, long endMillis) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startMillis);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endMillis);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        return (int) ((end.getTimeInMillis() - start.getTimeInMillis()) / (24L * 60 * 60 * 1000));
    }
}

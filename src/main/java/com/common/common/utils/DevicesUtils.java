/*
 * Gathers device, locale, hardware and identity facts and caches most of them in static fields, so
 * each lookup normally runs once per process. Identifier getters check ConfigGate first. When it
 * disallows, they return empty, or null for the Android ID. When it restricts, they cache an empty
 * value instead of asking DeviceInfoHelper. getOrCreateDeviceId builds a persistent id by trying
 * the in-memory copy, then SharedPreferences, then the serial or IMEI. The detail strings combine
 * Build fields with getImsi, getCpuAbiList and isTablet. fetchOnlineCountryCode answers from
 * preferences or else from a Volley request whose result is stored for later calls.
 */
package com.common.common.utils;

import app.device.AppConfigHolder;
import app.device.Logger2;
import app.device.MacAddressHelper;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Debug;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.BaseActivityHelper;
import com.common.common.Channel;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;

import app.provider.bridge.DeviceIdProvider;
import app.provider.bridge.DeviceInfoHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import privacy.ConfigGate;

@SuppressWarnings("deprecation")
public class DevicesUtils {
    /**
     * Zero means not yet computed. Once getCpuCoreCount computes a value it is at least 1, so zero
     * is a safe "unset" marker.
     */
    private static int cpuCoreCount = 0;

    /**
     * Filled by getAndroidId. While it stays null or empty, each call asks again.
     */
    private static String androidId;

    /**
     * Total RAM in bytes. Zero means unknown, and getTotalMemory then queries again.
     */
    private static long totalMemory;

    /**
     * Null means not looked up yet. After the first lookup it holds a string, possibly empty, and
     * is never queried again.
     */
    private static String macAddress;

    private static String cachedDeviceInfo = "";

    /**
     * Builds one comma-separated key:value line from Build fields. The ANDROID slot holds the
     * value of getSerialNumber and PhoneNo is always empty. SP holds the carrier name chosen from
     * the IMSI prefix, or is empty when no prefix matches. TIME is Build.TIME, the build time in
     * epoch milliseconds.
     */
    @TargetApi(21)
    public static String getDetailedDeviceInfo() {
        String providerName = "";
        String imsi = getImsi();
        // An empty or null IMSI leaves providerName empty. Prefixes are tested in order, and 46000
        // and 46002 map to the same name.
        if(!TextUtils.isEmpty(imsi)){
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                //中国移动
                providerName = "China Mobile";
            }
            else if (imsi.startsWith("46001")) {
                //中国联通
                providerName = "China Unicom";
            }
            else if (imsi.startsWith("46003")) {
                //中国电信
                providerName = "China Telecom";
            }
        }
        String buildSerial = getSerialNumber();

        String cpuAbi = getCpuAbiList();

        boolean isTable = isTablet(UserAppHelper.curApp());
        // Locale.ENGLISH fixes the formatting so the output does not depend on the user's default
        // locale.
        return String.format(Locale.ENGLISH,
                "ANDROID:%s,MANUFACTURER:%s,BRAND:%s,BOARD:%s,MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s,CPU_ABI:%s," +
                        "DEVICE:%s,FINGERPRINT:%s,BOOTLOADER:%s,HOST:%s,RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s," +
                        "SDK:%s,RELEASE:%s,INCREMENTAL:%s,PhoneNo:%s,IMSI:%s,SP:%s,TABLET:%b",
                buildSerial, Build.MANUFACTURER, Build.BRAND, Build.BOARD, Build.MODEL, Build.PRODUCT, Build.DISPLAY,
                Build.HARDWARE, cpuAbi, Build.DEVICE,
                Build.FINGERPRINT, Build.BOOTLOADER, Build.HOST, Build.getRadioVersion(), Build.TAGS, Build.TIME, Build.TYPE, Build.USER,
                Build.VERSION.SDK_INT, Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL, "",
                imsi, providerName, isTable);
    }

    /**
     * Same layout as getDetailedDeviceInfo, but without the serial, IMSI and PhoneNo fields. It
     * adds LANG, the language tag from LocaleUtils, and SDK is printed with %d.
     */
    @TargetApi(21)
    public static String getDeviceDescription() {
        String providerName = "";
        String imsi = getImsi();
        if(!TextUtils.isEmpty(imsi)){
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                //中国移动
                providerName = "China Mobile";
            }
            else if (imsi.startsWith("46001")) {
                //中国联通
                providerName = "China Unicom";
            }
            else if (imsi.startsWith("46003")) {
                //中国电信
                providerName = "China Telecom";
            }
        }
        String cpuAbi = getCpuAbiList();
        // With %d, a locale such as Arabic would print non-ASCII digits. Locale.ENGLISH keeps
        // SDK_INT in ASCII digits.
        return String.format(Locale.ENGLISH,
                "MANUFACTURER:%s,BRAND:%s,BOARD:%s,MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s,CPU_ABI:%s," +
                        "DEVICE:%s,FINGERPRINT:%s,BOOTLOADER:%s,HOST:%s,RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s," +
                        "SDK:%d,RELEASE:%s,INCREMENTAL:%s,SP:%s,LANG:%s,TABLET:%b",
                Build.MANUFACTURER, Build.BRAND, Build.BOARD, Build.MODEL, Build.PRODUCT, Build.DISPLAY, Build.HARDWARE,
                cpuAbi, Build.DEVICE, Build.FINGERPRINT, Build.BOOTLOADER, Build.HOST, Build.getRadioVersion(), Build.TAGS,
                Build.TIME, Build.TYPE, Build.USER, Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL, providerName,
                LocaleUtils.getInstance().getLanguageTag(UserAppHelper.curApp()),
                isTablet(UserAppHelper.curApp()));
    }


    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildSummary() {
        return Build.MANUFACTURER+","+Build.PRODUCT+","+Build.BRAND+","+Build.MODEL;
    }

    /**
     * CPU核心数
     */
    public static int getCpuCoreCount() {
        // A cached nonzero value returns at once. A computed result is never 0, so this caching
        // works after the first successful call.
        if(cpuCoreCount != 0) {
            return cpuCoreCount;
        }

        int count = 1;
        // On SDK 10 or older this returns 1 without caching, so the check reruns on every call.
        if(Build.VERSION.SDK_INT <= 10) {
            return count;
        }

        int tcount;
        try {
            // The three sources are tried in order, and a later one is consulted only when the
            // previous one yields 0.
            tcount = readCpuRange("/sys/devices/system/cpu/possible"); //linux内核对CPU可用核心数记录路径
            if (tcount == 0) {
                tcount = readCpuRange("/sys/devices/system/cpu/present"); //系统记录的核心数
            }
            if (tcount == 0) {
                tcount = countCpuFiles("/sys/devices/system/cpu/"); //直接读取cpu1,cpu2,...文件
            }
        } catch (Exception e) {
            // ignore it
            tcount = 0;
        }
        // When every source yields 0, or an exception is thrown, the count becomes 1, so callers
        // never see 0.
        count = tcount == 0 ? 1 : tcount;
        cpuCoreCount = count;
        Logger2.debug("COM-DevicesUtils", "设备 cpu num " + cpuCoreCount);
        return count;
    }



    /**
     * Counts entries whose whole name is "cpu" plus one digit. For example, cpu0 to cpu7 give 8,
     * while cpufreq and cpuidle don't match because Pattern.matches needs a full match. A null
     * from listFiles, as for a missing directory, gives 0.
     */
    private static int countCpuFiles(String target) {

        int tcount = 0;
        File cpuDir = new File(target);
        final File[] cpuCheck = cpuDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by a single digit number
                if(Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }

        });
        tcount = cpuCheck == null ? 0 : cpuCheck.length;
        return tcount;
    }


    /**
     * Reads only the first line of a kernel CPU range file and accepts only the "0-N" form,
     * returning N+1. For example, "0-7" gives 8. A lone "0", a list like "0-3,5", an empty file or
     * an IOException all give 0, so the caller falls back to the next source.
     */
    private static int readCpuRange(String target) {
        InputStream is = null;
        try {
            is = new FileInputStream(target);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = bufferedReader.readLine();
            bufferedReader.close();
            if(line != null && line.matches("0-[\\d]+$")) {
                // An N too large for an int throws NumberFormatException, which is not caught
                // here. getCpuCoreCount's catch turns it into 0.
                return Integer.parseInt(line.substring(2)) + 1;
            }
        }catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }






    /**
     * Returns the language code with a few regional rewrites. Chinese becomes "tw" when the script
     * index is 2 and "cn" otherwise. Spanish becomes "mx" only for script index 7. Any other
     * language passes through unchanged, for example "fr".
     */
    @Deprecated
    public static String getLocaleCountry(Context context) {
        String languageCode = getLanguageCode(context);
        int scriptId = LocaleUtils.getInstance().getScriptIndex(context);
        if (languageCode.equals(Locale.CHINESE.getLanguage())) {
            if(scriptId == 2) {
                languageCode = "tw";
            } else {
                languageCode = "cn";
            }
        } else if(languageCode.equals("es")) {
            if(scriptId == 7) {
                languageCode = "mx";
            }
        }
        return languageCode;
    }

    /**
     * Returns the MD5 digest as lowercase hex, always 32 characters on success. Any exception
     * gives "".
     */
    public static String md5Hex(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(data);
            byte[] digestBytes = md.digest();

            StringBuilder sb = new StringBuilder();
            for (byte digestByte : digestBytes) {
                // Converts the signed byte to 0..255. For example, byte -1 becomes 255, which
                // prints as "ff".
                int b = digestByte;
                if (b < 0) {
                    b += 256;
                }
                // Pads small values so every byte yields two digits. For example, 10 becomes "0a"
                // rather than "a".
                if (b < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Always returns "" after logging a warning that points to the Context overload.
     */
    @Deprecated
    public static String getLegacyMacAddress() {
        Logger2.warn("COM-DevicesUtils", "getLocalMacAddress is deprecated,please use getLocalMacAddress(Context)");
        return "";
    }

    /**
     * Returns "" on every call while ConfigGate disallows. Otherwise it looks the value up once
     * and caches it, even when empty.
     */
    public static String getLocalMacAddress(Context context) {
        if(!ConfigGate.isAllowed()) {
            return "";
        }
        if(macAddress == null) {
            // Set to "" before the lookup, so a restricted gate or a missing context still leaves
            // a cached empty value and the lookup is not retried.
            macAddress = "";
            if (!ConfigGate.isRestricted()) {
                if(context == null) {
                    context = UserAppHelper.curApp();
                }
                if(context != null) {
                    Logger2.info("COM-DevicesUtils", "test, doInitAppInMainProcess getLocalMacAddress end");
                    // Whatever MacAddressHelper.getChannel returns is what gets cached here. A
                    // null result is turned into "" just below.
                    macAddress = MacAddressHelper.getChannel(context);
                }
            }
            if(macAddress == null) {
                macAddress = "";
            }
        }
        return macAddress;
    }

    /**
     * Returns the cached name when one exists. Otherwise it maps the SIM operator code to a fixed
     * name, or falls back to the SIM's own operator name. If neither source has text and nothing
     * was cached, it returns operatorName's initial null.
     */
    public static String getOperatorName() {
        if(!TextUtils.isEmpty(operatorName)) {
            return operatorName;
        }
        // Rebuilt on every uncached call. Operator codes missing from this table fall through to
        // getSimOperatorName.
        final Map<String, String> OPERATOR_NAMES = new HashMap<String, String>() {
            {//移动
                put("46000", "中国移动");
                put("46002", "中国移动");
                put("46007", "中国移动");
                put("46008", "中国移动");
                //联通
                put("46001", "中国联通");
                put("46006", "中国联通");
                put("46009", "中国联通");
                //电信
                put("46003", "中国电信");
                put("46005", "中国电信");
                put("46011", "中国电信");
                put("46004", "中国卫通");
                put("46020", "中国铁通");
            }
        };

        try {
            String operator = DeviceInfoHelper.getSimOperator();
            if (!TextUtils.isEmpty(operator) && OPERATOR_NAMES.containsKey(operator)) {
                operatorName = OPERATOR_NAMES.get(operator);
                return operatorName;
            }
            String simOperatorName = DeviceInfoHelper.getSimOperatorName();
            if(!TextUtils.isEmpty(simOperatorName)) {
                operatorName = simOperatorName;
                return operatorName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return operatorName;
    }

    private static String extraInfo = "";

    public static String getExtraInfo() { return extraInfo; }

    public static void setExtraInfo(String _extraInfo) {
        extraInfo = _extraInfo;
    }


    /**
     * Runs the checks in order, and the first one that hits reports its numbered reason through
     * reportError and returns true. Any exception during the checks also returns true.
     */
    public static boolean isEmulator(Context context) {
        try {
            String IMEI = "";
            try {
                // A failure here leaves the value empty, and the first check then treats that as
                // an emulator.
                IMEI = DeviceInfoHelper.getHardwareSerialNumber();
            } catch (Exception e) {
            }

            // Read before the first check but used only by the last one.
            String IMSI = DeviceInfoHelper.getSubscriberId();
            boolean bTelNotOK = TextUtils.isEmpty(IMEI);
            if (bTelNotOK) {
                BaseActivityHelper.reportError(context, "测试到模拟器了,原因:1");
                return bTelNotOK;
            }
            // Compares Build fields against fixed values, any one of which counts as a hit. The
            // report includes the Build fields, so the cause can be seen.
            boolean bProductOK = "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT) || "generic".equals(Build.BOARD) ||
                    "goldfish".equals(Build.HARDWARE) || "generic".equals(Build.VERSION.CODENAME) ||
                    "sdk".equals(Build.MODEL) || Build.MODEL.contains("Android SDK built for x86");
            if (bProductOK) {
                BaseActivityHelper.reportError(context,
                        String.format(Locale.ENGLISH, "测试到模拟器了,原因:2 %s,%s,%s,%s,%s,%s,%s",
                                Build.PRODUCT, Build.BOARD, Build.BRAND, Build.DEVICE, Build.MODEL, Build.HARDWARE, Build.VERSION.CODENAME));
                return bProductOK;
            }
            // An attached debugger counts only when UserAppHelper says this is not a debug build.
            boolean bDebuggerOK = Debug.isDebuggerConnected() && !UserAppHelper.isDebugVersion();
            if (bDebuggerOK) {
                BaseActivityHelper.reportError(context, "测试到模拟器了,原因:3");
                return bDebuggerOK;
            }

            // A subscriber id equal to "Android", ignoring case, is reason 5. It is the only check
            // whose false result is also returned.
            boolean bManufacturerOK = "Android".equalsIgnoreCase(IMSI);
            if (bManufacturerOK) {
                BaseActivityHelper.reportError(context, "测试到模拟器了,原因:5");
            }
            return bManufacturerOK;
        } catch (Exception e) {
            e.printStackTrace();
            // Any unexpected exception counts as an emulator.
            return true;
        }
    }


    /**
     * Returns the short standard-time name of the default zone, such as "GMT+08:00". The initial
     * value is kept only if getDisplayName throws AssertionError. The context is unused.
     */
    public static String getTimeZoneName(Context context) {
        String timezoneName = "GMT+08:00";
        try {
            timezoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        }catch (AssertionError ae) {
            ae.printStackTrace();
        }
        return timezoneName;
    }

    @Deprecated
    public static String getLanguageCode(Context context){
        return getLocale(context).getLanguage();
    }

    /**
     * From API 24 it uses the first entry of the user's LocaleList. Older versions use
     * Locale.getDefault().
     */
    @Deprecated
    public static Locale getLocale(Context context){
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0有多语言设置获取顶部的语言
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     *  规范语言标签的使用，{@link #getLocaleString(Context)} 获取的口径与语言标签口径不一致，详见:
     *  <li>{@link Locale#toLanguageTag()}</li>
     *  <li>{@link Locale#forLanguageTag(String)}</li>
     */
    @Deprecated
    public static String getLocaleString(Context context) {
        // Locale.toString joins parts with an underscore, for example "zh_CN", where toLanguageTag
        // gives "zh-CN".
        return getLocale(context).toString();
    }

    /**
     * Only script indexes 1 and 2 produce a tag. Every other index returns "".
     */
    public static String getLocaleTag(Context context){
        String localeTag = "";
        int scriptId = LocaleUtils.getInstance().getScriptIndex(context);
        if(scriptId == 2) {
            localeTag = "zh_TW";
        }else if(scriptId == 1) {
            localeTag = "zh_CN";
        }
        return localeTag;
    }

    /**
     * An unknown size of 0 is excluded, so it is not reported as low memory. The limit 1024^3 =
     * 1073741824 bytes still fits in an int.
     */
    public static boolean isLowMemoryDevice(Context context) {
        long memory = getTotalMemory(context);
        return memory > 0 && memory <= 1024 * 1024 * 1024;
    }

    /**
     * The 3L forces long arithmetic, since 3 GiB = 3221225472 overflows an int. An unknown size of
     * 0 counts as at most 3 GB.
     */
    public static boolean isMemoryAtMost3GB(Context context) {
        long memory = getTotalMemory(context);
        long total = 3L * 1024 * 1024 * 1024;
        return memory <= total;
    }

    /**
     * Multiplying by 1024L widens the result before it can overflow. For example, gb = 2 gives
     * 2147483648 bytes. An unknown size of 0 always returns true.
     */
    public static boolean isMemoryBelowGb(Context context, int gb) {
        long memory = getTotalMemory(context);
        long total = gb * 1024L * 1024 * 1024;
        return memory <= total;
    }

    /**
     * Returns false at once for the channel constant compared first. Otherwise it reports true if
     * a file named su exists in any of the listed directories. Exceptions count as not rooted.
     */
    public static boolean isRooted() {
        String channel = AppConfigHolder.getInstance().getChannel();
        if (Channel.OPPO.equals(channel)) {
            return false;
        }

        String[] binPaths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (String path : binPaths) {
                File f = new File(path + "su");
                if (f.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // ignore it
        }
        return false;
    }

    public static String getCachedDeviceInfo() {
        return cachedDeviceInfo;
    }

    /**
     * The context is unused. This only resets the cached string to empty.
     */
    public static void clearDeviceInfoCache(Context context) {
        cachedDeviceInfo = "";
    }


    /**
     * The order is: gate, in-memory id, stored preference, then a new id from the serial, a random
     * UUID or the IMEI. With fatal set, a device without a serial gets a toast instead of an id.
     * Every other path ends with a non-empty id.
     */
    public static String getOrCreateDeviceId(boolean fatal) {
        if(!ConfigGate.isAllowed()) {
            return "";
        }
        String dbtdecid = UserAppHelper.g_dbt_devceid;
        if(!TextUtils.isEmpty(dbtdecid)) {
            return dbtdecid;
        }
        SharedPreferencesUtil sc = SharedPreferencesUtil.getInstance();
        // Stored under DBT_DEVICEID, so the same id survives process restarts.
        dbtdecid = sc.getString(UserAppHelper.curApp(), "DBT_DEVICEID", "");
        if(!TextUtils.isEmpty(dbtdecid)) {
            UserAppHelper.g_dbt_devceid = dbtdecid;
            return dbtdecid;
        }

        String serial = getSerialNumber();
        try {
            // This exception is caught just below, leaving the id empty. For a fatal call that
            // leads to the toast, and the empty value is then stored and returned.
            if(TextUtils.isEmpty(serial) && fatal) {
                throw new RuntimeException("错误：不支持的设备");
            }
            if(!TextUtils.isEmpty(serial) && !"9774d56d682e549c".equals(serial)) {
                // nameUUIDFromBytes is deterministic, so the same serial always yields the same
                // UUID string.
                dbtdecid = UUID.nameUUIDFromBytes(serial.getBytes("UTF-8")).toString();
            } else if (ContextCompat.checkSelfPermission(UserAppHelper.curApp(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                dbtdecid = UUID.randomUUID().toString();
            } else {
                String deviceImei = DevicesUtils.getImei();
                if (TextUtils.isEmpty(deviceImei)) {
                    dbtdecid = UUID.randomUUID().toString();
                } else if ("0".equals(deviceImei) || deviceImei.startsWith("000")) {
                    dbtdecid = UUID.randomUUID().toString();
                } else {
                    dbtdecid = deviceImei;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(dbtdecid)) {
            if(fatal) {
                UserAppHelper.showToast(UserAppHelper.curApp(), "错误：不支持的设备");
            } else {
                dbtdecid = UUID.randomUUID().toString();
            }
        }

        // Writing both copies lets later calls return at the first or second step.
        UserAppHelper.g_dbt_devceid = dbtdecid;
        sc.setString(UserAppHelper.curApp(), "DBT_DEVICEID", dbtdecid);
        return dbtdecid;
    }



    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Uses the non-fatal path, so it never shows the toast. It returns "" only when ConfigGate
     * disallows.
     */
    public static String getDeviceId() {
        return getOrCreateDeviceId(false);
    }

    // 登录后的账号 id，上报统计公共参数 _account_id 用；未登录时为空
    private static String accountId = "";

    public static String getAccountId() {
        return accountId;
    }

    public static void setAccountId(String id) {
        // Null is stored as "" so getAccountId never returns null.
        accountId = id == null ? "" : id;
    }

    private static String buildSerial;
    /**
     * Looks the serial up once per process. A restricted gate or a failed call caches "". A
     * disallowing gate returns "" on every call without touching the cache.
     */
    public static String getSerialNumber() {
        if(!ConfigGate.isAllowed()) {
            return "";
        }
        if(buildSerial == null) {
            String serial = "";
            if (!ConfigGate.isRestricted()) {
                try {
                    serial = DeviceInfoHelper.getHardwareSerialNumber();
                } catch (Exception e) {
                }
                if(serial == null) {
                    serial = "";
                }
            }
            buildSerial = serial;
        }
        return buildSerial;
    }

    private static String simCountryCode;
    public static String getSimCountry() {
        // An empty or null result is not cached, so the next call asks DeviceInfoHelper again.
        if(TextUtils.isEmpty(simCountryCode)) {
            simCountryCode = DeviceInfoHelper.getOsCountryCode();
        }
        return simCountryCode;
    }

    private static String imsi;
    public static String getImsi() {
        // Retried on each call until DeviceInfoHelper returns a non-empty value, which may be null
        // meanwhile.
        if(TextUtils.isEmpty(imsi)) {
            imsi = DeviceInfoHelper.getSubscriberId();
        }
        return imsi;
    }

    /**
     * Returns the supported ABIs as a comma-separated list, for example "arm64-v8a,armeabi-v7a".
     * Below API 21 it uses CPU_ABI plus CPU_ABI2 when that is non-empty. From API 21 it uses the
     * 64-bit list and consults the 32-bit list only when the 64-bit array is null.
     */
    public static String getCpuAbiList() {
        String cpuAbi = "";

        if(!ConfigGate.isAllowed()) {
            return cpuAbi;
        }
        try {
            if (Build.VERSION.SDK_INT < 21) {
                cpuAbi = Build.CPU_ABI;
                String cpuAbi2 = android.os.Build.CPU_ABI2;
                if (!TextUtils.isEmpty(cpuAbi2)) {
                    cpuAbi = cpuAbi + "," + cpuAbi2;
                }
            } else {
                if (Build.SUPPORTED_64_BIT_ABIS != null) {
                    for(int i=0; i< Build.SUPPORTED_64_BIT_ABIS.length; i++ ) {
                        if(i == 0) {
                            cpuAbi += Build.SUPPORTED_64_BIT_ABIS[i];
                        }else{
                            cpuAbi += "," + Build.SUPPORTED_64_BIT_ABIS[i];
                        }
                    }
                }else if (Build.SUPPORTED_32_BIT_ABIS != null) {
                    for(int i=0; i< Build.SUPPORTED_32_BIT_ABIS.length; i++ ) {
                        if(i == 0) {
                            cpuAbi += Build.SUPPORTED_32_BIT_ABIS[i];
                        }else{
                            cpuAbi += "," + Build.SUPPORTED_32_BIT_ABIS[i];
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuAbi;
    }


    /**
     * Reads the first line printed by getprop. "unKnow" is kept only when exec or the read throws
     * IOException. Empty output makes readLine return null.
     */
    public static String getCpuAbi() {
        String cpuAbi = "unKnow";
        try {
            Process process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            cpuAbi = bufferedReader.readLine();
            Logger2.debug("COM-DevicesUtils", "cpu abi 为 " + cpuAbi);
        } catch (IOException e) {
            Logger2.debug("COM-DevicesUtils", "获取 cpu abi 失败，返回 unKnow");
        }
        return cpuAbi;
    }

    /**
     * Returns null while ConfigGate disallows. When the gate restricts, the field is left as it
     * was, so it stays null unless filled earlier.
     */
    public static String getAndroidId() {
        if(!ConfigGate.isAllowed()) {
            return null;
        }
        if(TextUtils.isEmpty(androidId)) {
            if (!ConfigGate.isRestricted()) {
                androidId = DeviceInfoHelper.getAndroidId();
            }
        }
        return androidId;
    }

    private static String imei;
    public static String getImei() {
        // An empty value is re-requested on each call, and the returned value may be null.
        if(TextUtils.isEmpty(imei)) {
            imei = DeviceInfoHelper.getDeviceId();
        }
        return imei;
    }

    /**
     * The context is ignored. The result is the same string as getDetailedDeviceInfo.
     */
    public static String getDeviceDetail(Context context) {
        return getDetailedDeviceInfo();
    }


    /**
     * From API 16 it reads totalMem through ActivityManager and caches it, so the context must be
     * non-null on the first call. Older versions log and return 0, which is not cached.
     */
    public static long getTotalMemory(Context context) {
        if(0 != totalMemory) {
            return totalMemory;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);
            totalMemory = memoryInfo.totalMem;
            return totalMemory;
        }else {
            Logger2.debug("COM-DevicesUtils", "设备 total memory " + totalMemory);
        }

        return 0;
    }
    /**
     * Not cached, because available memory changes. Each call returns the current free bytes.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * Cache for getOperatorName. It is null until a name is found.
     */
    private static String operatorName;
    public static String getNetworkType() {
        return network.LaunchHelper.getNetworkType(UserAppHelper.curApp());
    }
    /**
     * 是否为平板设备
     */
    public static boolean isTablet(Context context) {
        // Masks the size bits of screenLayout. Large and xlarge screens count as tablets, and
        // small or normal screens do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获取apk的签名信息
     *
     * @param context 上下文
     * @return 签名
     */
    public static byte[] getAppSignature(Context context) {
        // Returns the bytes of the first signing certificate. Any failure, such as an empty
        // signatures array, returns null.
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return packageInfo.signatures[0].toByteArray();
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Runs getprop for ro.kernel.qemu and returns true only when the first line parses to 1. It
     * writes "exit" to the process and waits for it before reading.
     */
    public static boolean isQemu() {
        java.lang.Process process = null;
        DataOutputStream os = null;
        boolean qemu = false;
        try {
            process = Runtime.getRuntime().exec("getprop ro.kernel.qemu");
            os = new DataOutputStream(process.getOutputStream());
            BufferedReader in = new BufferedReader( new InputStreamReader(process.getInputStream(), "GBK"));
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
            String result = in.readLine();
            // Empty output makes result null, and Integer.valueOf then throws
            // NumberFormatException, which yields false below.
            int i = Integer.valueOf(result).intValue();
            if (i == 1)
                qemu = true;
        } catch (IOException e) {

        } catch (InterruptedException e) {
            Logger2.error("COM-DevicesUtils", "Interrupted!" + e);
            // Re-setting the interrupt flag lets callers up the stack still see the interruption.
            Thread.currentThread().interrupt();
        } catch (NumberFormatException e) {
            // property not set: not an emulator
        } finally {
            // Closes the stream and destroys the process on every path, including failures.
            try {
                if (os != null) {
                    os.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {

            }
            UserAppHelper.LogD("com.droider.checkqemu", "run finally");
        }
        return qemu;
    }

    /**
     * Receives a lowercase country code, or "" when none could be obtained.
     */
    public interface CountryCodeCallback {
        void onResult(String code);
    }

    /**
     * A stored code is passed to the callback at once on the calling thread. Otherwise the
     * callback runs later from the network request.
     */
    public static void fetchOnlineCountryCode(final CountryCodeCallback callback) {
        Logger2.debug("COM-DevicesUtils", "getOnlineOsCountryCode");
        String countryCode = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getTopAct(), "online_iso_country_code", "");
        //从dads取出最新的国家码
        if(countryCode.equals("")){
            requestOnlineCountryCode(callback);
        }else{
            callback.onResult(countryCode);
        }
    }

    private static void requestOnlineCountryCode(final CountryCodeCallback callback) {
        Logger2.debug("COM-DevicesUtils", "getOnlineOsCountryCodeResponse");
        RequestQueue requestQueue = VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
        String requestURL = "https://service.example:8612/dbt/getMyArea.do?format=json";
        Logger2.debug("COM-DevicesUtils", "getOnlineOsCountry URL = " + requestURL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, requestURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger2.debug("COM-DevicesUtils", "onResponse：" + response);
                        String countryCode = "";
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing isoCode key throws JSONException and leaves the code
                            // empty.
                            countryCode = jsonObject.getString("isoCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only a non-empty code is stored, so a failed lookup is retried on the
                        // next fetch. The callback runs either way.
                        if (!TextUtils.isEmpty(countryCode)) {
                            countryCode = countryCode.toLowerCase();
                            SharedPreferencesUtil sc = SharedPreferencesUtil.getInstance();
                            sc.setString(UserAppHelper.getTopAct(), "online_iso_country_code", countryCode);
                        }
                        callback.onResult(countryCode);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.debug("COM-DevicesUtils", "下载报错了");
                if(error != null) {
                    error.printStackTrace();
                }
                // Network errors always reach the callback as "", so callers get exactly one
                // answer.
                callback.onResult("");
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.DADS.getBizName();
            }

            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }
        };
        requestQueue.add(stringRequest);
    }

}

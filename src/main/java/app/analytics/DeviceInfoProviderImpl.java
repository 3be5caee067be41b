/*
 * Answers device and network queries (Android ID, telephony identifiers, SIM and operator data,
 * Wi-Fi details, IP, MAC and country code) by reading system services, system properties, network
 * interfaces, files and shell commands through the application from UserAppHelper.curApp(). Most
 * getters swallow exceptions and return an empty string instead of failing. Several telephony and
 * serial reads first ask ConfigGate whether device data may be collected. Three identifiers are
 * cached in static fields after their first read. The MAC lookup picks a strategy by API level; on
 * Android 6.0 it reads in the background and persists the result to shared preferences for later
 * calls.
 */
package app.analytics;

import app.device.Logger2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.pay.R;
import com.common.route.deviceinfo.DeviceInfoProvider;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

import privacy.ConfigGate;

/**
 * 系统信息
 */
public class DeviceInfoProviderImpl implements DeviceInfoProvider {

    /**
     * Static caches shared by every instance for the life of the process. Null means not yet read.
     * A stored empty string is kept and returned, so a blocked or failed read is not retried.
     */
    private static String simSerialCache;
    private static String subscriberIdCache;
    private static String deviceIdCache;

    /**
     * 获取 Android ID
     *
     * @return 获取不到时返回空字符串
     */
    @Override
    public String getAndroidId() {
        String aid = "";
        try {
            aid = Settings.Secure.getString(UserAppHelper.curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {

        }
        // Settings.Secure.getString can return null when the key is absent. Together with the
        // initial "" that covers exceptions, callers always get a non-null string.
        return aid != null ? aid : "";
    }


    /**
     * 需要权限：ACCESS_WIFI_STATE 返回值：BSSID
     *
     * @return
     */
    @Override
    public String getBasicServiceSetID() {
        String result = "";
        try {
            WifiManager wifi = (WifiManager) UserAppHelper.curApp().getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            // Any exception, for example a missing Wi-Fi service, falls through to the final ""
            // return.
            result = wifi.getConnectionInfo().getBSSID();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 需要权限 READ_PHONE_STATE 描述：设备唯一标示
     *
     * @return
     */
    @Override
    public String getDeviceId() {
        // On Android 10 (Q) and later the identifier is never read, and "" is returned before the
        // gate or the cache are consulted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        // A refused gate returns "" without touching the cache, so a call made after the gate
        // opens still performs the read.
        if (!ConfigGate.canCollectDeviceInfo()) {
            return "";
        }
        if(deviceIdCache != null) {
            return deviceIdCache;
        }

        String result = "";
        // While ConfigGate blocks telephony IDs, TelephonyManager is never queried and "" is
        // cached. That empty value then sticks for the process even if the block is lifted later.
        if(!ConfigGate.isTelephonyIdBlocked()) {
            try {
                TelephonyManager tm = (TelephonyManager) UserAppHelper.curApp()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                result = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Normalising a null result to "" keeps the cache non-null, so the next call is served
            // from the cache.
            if (result == null) {
                result = "";
            }
        }
        deviceIdCache = result;
        return deviceIdCache;
    }

    /**
     * 获取硬件序列号
     *
     * @return 获取不到时候，就空白字符串
     */
    @Override
    public String getHardwareSerialNumber() {
        String result = "";
        if (ConfigGate.canCollectDeviceInfo()) {
            String serial = "";
            try {
                serial = Build.SERIAL;
            } catch (Exception ex) {

            }
            // The literal "unknown", in any letter case, is treated as no serial, so "" is
            // returned. The gate check above also yields "" when collection is refused.
            if (serial != null && !serial.equalsIgnoreCase("unknown")) {
                result = serial;
            }
        }
        return result;
    }

    /**
     * 获取ip地址
     *
     * @return
     */
    @Override
    public String getIpAddress() {

        ConnectivityManager cm = (ConnectivityManager) UserAppHelper.curApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The address source is chosen by the active network type. Wi-Fi uses the packed int from
        // WifiInfo, and mobile scans interfaces with getHostIpAddress. No active network, or any
        // other type such as Ethernet, gives "".
        NetworkInfo netInfo = cm.getActiveNetworkInfo();//判断当前网络是wifi还是4g
        if (netInfo != null) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifi = (WifiManager) UserAppHelper.curApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int i = wifi.getConnectionInfo().getIpAddress();
                String ip = formatIpv4(i);
                Logger2.log("wifi_ip地址为------" + ip);
                return ip;
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String ip = getHostIpAddress();
                Logger2.log("本地ip-----" + ip);
                return ip;
            }
        }
        return "";
    }

    /**
     * 描述：手机号码
     *
     * @return
     */
    @Override
    public String getLine1Number() {
        String result = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) UserAppHelper.curApp()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Unlike the identifier getters, this one is neither gated by ConfigGate nor cached.
            // Exceptions such as a refused permission collapse to "".
            result = telephonyManager.getLine1Number();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取Mac地址
     *
     * @return
     */
    @Override
    public String getMac() {
        // Delegates to the API-level strategy in getMacByVersion. The length check acts only on
        // values longer than the 17 characters of a colon-separated address such as
        // AA:BB:CC:DD:EE:FF.
        String macSrc = getMacByVersion();
        if (macSrc != null && macSrc.length() > 17)
            macSrc = macSrc.substring(0, 16);
        return macSrc;
    }

    /**
     * 用于：获取当前注册的网络运营商名字
     *
     * @return
     */
    @Override
    public String getNetworkOperatorName() {
        String result = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) UserAppHelper.curApp().getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.getNetworkOperatorName();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取国家码，依次取SIM卡、网络、系统语言设置
     *
     * @return
     */
    @Override
    public String getOsCountryCode() {
        // Gate refusal returns "" before any lookup. Otherwise the sources are tried in turn: SIM,
        // then network (or the CDMA home MCC), then the device locale.
        if(!ConfigGate.canCollectDeviceInfo()) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) UserAppHelper.curApp().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String SIMcc = tm.getSimCountryIso();  //SIM卡国家码，例：俄罗斯 = ru
                // Only a two-letter code is accepted at each telephony step; an empty or
                // other-length value falls through to the next source. Example: a SIM ISO of "DE"
                // is returned as "de".
                if (SIMcc != null && SIMcc.length() == 2) {
                    return SIMcc.toLowerCase();
                }
                String phoneCc;
                int phoneType = tm.getPhoneType();
                // CDMA phones take the country from the home operator's MCC. getMccCountryCode
                // yields null for codes it does not map, so the locale is used instead.
                if(phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                    phoneCc = getMccCountryCode();//获取国别码
                } else {
                    phoneCc = tm.getNetworkCountryIso();//本地，例：本地 = cn
                }
                if (phoneCc != null && phoneCc.length() == 2) {
                    return phoneCc.toLowerCase();
                }
            }
        } catch (Exception e) {
            // Telephony failures are swallowed here so that the locale fallback below still runs.
            e.printStackTrace();
        }
        String result;
        // API 24 exposes a locale list, whose first entry is the primary locale. Older releases
        // only have the single locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            result = UserAppHelper.curApp().getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            result = UserAppHelper.curApp().getResources().getConfiguration().locale.getCountry();
        }
        // The locale country is returned lower-cased whatever its length, so a locale without a
        // region gives "".
        if (result.length() == 2) {
            return result.toLowerCase();
        }
        return result.toLowerCase();
    }

    /**
     * 单位是：dbm
     * @return
     */
    @Override
    public String getReceivedSignalStrengthIndicator() {
        String result = "";
        try {
            WifiManager wifi = (WifiManager) UserAppHelper.curApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // getRssi returns an int in dBm, and the concatenation turns it into text, e.g. -55
            // becomes "-55". On exception the initial "" is returned.
            result = wifi.getConnectionInfo().getRssi() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 需要权限 ACCESS_WIFI_STATE 返回值：SSID
     *
     * @return
     */
    @Override
    public String getServiceSetID() {
        String result = "";
        try {
            WifiManager wifi = (WifiManager) UserAppHelper.curApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            result = wifi.getConnectionInfo().getSSID();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 用于：获取sim卡运营商和归属地信息 说明：需要权限 READ_PHONE_STATE
     * 值：类似与：46000
     * 
     * @return
     */
    @Override
    public String getSimOperator() {
        String result = "";
        // Gated like the other SIM getters, but with no Android-version check and no cache.
        if(!ConfigGate.canCollectDeviceInfo()) {
            return result;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) UserAppHelper.curApp().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.getSimOperator();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 用于：获取sim 运营商名字 说明：需要权限 READ_PHONE_STATE
     *
     * @return
     */
    @Override
    public String getSimOperatorName() {
        String result = "";
        // Same gate-then-read pattern as getSimOperator, with the same "" on refusal or exception.
        if(!ConfigGate.canCollectDeviceInfo()) {
            return result;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) UserAppHelper.curApp().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.getSimOperatorName();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取SIM卡序列号，最长20位
     *
     * @return
     */
    @Override
    public String getSimSerialNumber() {

        // Follows the same order as getDeviceId: version check, gate, cache, then a read that is
        // skipped while telephony IDs are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        if (!ConfigGate.canCollectDeviceInfo()) {
            return "";
        }
        if(simSerialCache != null) {
            return simSerialCache;
        }

        String simSerial = "";
        if(!ConfigGate.isTelephonyIdBlocked()) {
            try {
                TelephonyManager tm = (TelephonyManager) UserAppHelper.curApp().getSystemService(Context.TELEPHONY_SERVICE);
                simSerial = (tm.getSimSerialNumber());
                // Serials longer than 20 characters keep only their first 20; a 22-character value
                // loses its last two.
                if (simSerial != null && simSerial.length() > 20) {
                    simSerial = simSerial.substring(0, 20);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The result, including "" when blocked, is cached before returning.
        simSerialCache = simSerial ;
        return simSerialCache;
    }

    /**
     * 获取SIM卡用户标识
     *
     * @return
     */
    @Override
    public String getSubscriberId() {
        // Same sequence as getDeviceId: the Q-and-later and gate checks come first, then the
        // cache, then a read that is skipped while telephony IDs are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        if (!ConfigGate.canCollectDeviceInfo()) {
            return "";
        }
        if(subscriberIdCache != null) {
            return subscriberIdCache;
        }

        String result = "";
        if(!ConfigGate.isTelephonyIdBlocked()) {
            try {
                TelephonyManager tm = (TelephonyManager) UserAppHelper.curApp().getSystemService(Context.TELEPHONY_SERVICE);
                result = tm.getSubscriberId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null subscriber ID becomes "" so the cache holds a non-null value from now on.
            if (result == null) {
                result = "";
            }
        }
        subscriberIdCache = result;
        return subscriberIdCache;
    }

    /**
     * 用于：是否漫游 返回值：true/false
     * 需要权限 READ_PHONE_STATE
     *
     * @return
     */
    @Override
    public boolean isNetworkRoaming() {
        // Any exception is reported as false, i.e. not roaming.
        try {
            boolean result;
            TelephonyManager telephonyManager = (TelephonyManager) UserAppHelper.curApp().getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.isNetworkRoaming();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Walks every interface and address and keeps the first one that is not loopback and whose
     * text has no colon, i.e. an IPv4 address. Rejected candidates are reset to null so the outer
     * loop stops only on a match. Returns null when nothing matches or enumeration throws.
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            //列举
            Enumeration en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {//是否还有元素
                NetworkInterface ni = (NetworkInterface) en_netInterface.nextElement();//得到下一个元素
                Enumeration en_ip = ni.getInetAddresses();//得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {
                    ip = (InetAddress) en_ip.nextElement();
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1) {
                        break;
                    } else {
                        ip = null;
                    }
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    private static String loadWlanMacAsync() {
        // A MAC already stored under the "MacAddress" preference is returned at once. Otherwise a
        // background read is scheduled and "" is returned now, so only calls made after that task
        // has stored a value get the address.
        String mac = UserAppHelper.getSharePrefParamValue("MacAddress", "");
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        //读取并存储，放到线程池中操作
        UserAppHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                InputStreamReader ir = null;
                LineNumberReader input = null;
                try {
                    // Only the first line of the command's output is used, trimmed.
                    Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
                    ir = new InputStreamReader(process.getInputStream());
                    input = new LineNumberReader(ir);
                    String macResult = "";
                    String line = "";
                    while (line != null) {
                        line = input.readLine();
                        if (null != line) {
                            macResult = line.trim();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(macResult)) {
                        // Fallback: read the eth0 address file, upper-case it and keep the first
                        // 17 characters, the length of AA:BB:CC:DD:EE:FF. A shorter file or a read
                        // error throws, so nothing is stored.
                        macResult = readFileContent("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
                    }
                    // Persisting the value lets later calls return at the preference check without
                    // starting another read.
                    UserAppHelper.setSharePrefParamValue("MacAddress", macResult);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (ir != null) {
                        try {
                            ir.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
        return "";
    }

    private static String getMacByVersion() {
        // Below API 23 the MAC comes from WifiInfo. On exactly API 23 the stored or background
        // value is returned directly, even when it is "". APIs 24 through 33 try three sources in
        // turn. Above 33 no lookup is made, and any branch that does not return falls to the
        // constant below.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            UserAppHelper.LogD("MacAddress", "6.0以下");
            return getMacFromWifi();
        } else if (android.os.Build.VERSION.SDK_INT < 24) {
            UserAppHelper.LogD("MacAddress", "6.0以上7.0以下");
            return loadWlanMacAsync();
        } else if (android.os.Build.VERSION.SDK_INT <= 33) {
            UserAppHelper.LogD("MacAddress", "7.0以上");
            // First choice: the interface that owns the first IPv4 non-loopback address.
            String mac = getMacFromNetworkInterface();
            if (!TextUtils.isEmpty(mac)) {
                UserAppHelper.LogD("MacAddress", "7.0以上1");
                return mac;
            }
            // Second choice: the first interface of any kind that reports a hardware address.
            String macByNetworkInterface = getMacFromInterfaces();
            if (!TextUtils.isEmpty(macByNetworkInterface)) {
                UserAppHelper.LogD("MacAddress", "7.0以上2");
                return macByNetworkInterface;
            }
            // Last choice: parse busybox ifconfig output.
            String macByIfconfig = getMacFromIfconfig();
            if (!TextUtils.isEmpty(macByIfconfig)) {
                UserAppHelper.LogD("MacAddress", "7.0以上3");
                return macByIfconfig;
            }
        }
        return "02:00:00:00:00:00";
    }

    private static String getMacFromIfconfig() {
        // Finds the first output line that contains HWaddr.
        String address = runCommandUntil("busybox ifconfig", "HWaddr");

        if (address == null) {
            return UserAppHelper.curApp().getString(R.string.net_error);
        }
        // Takes the text after the six characters of "HWaddr" up to, but excluding, the last
        // character of the line.
        if (address.length() > 0 && address.contains("HWaddr")) {
            return address.substring(address.indexOf("HWaddr") + 6,
                    address.length() - 1);
        } else {
            return address;
        }
    }

    /**
     * 通过NetworkInterface获取mac地址
     */
    private static String getMacFromNetworkInterface() {
        String strMacAddr = null;
        try {
            // Any failure, including no IPv4 address being found, leaves strMacAddr null, so
            // getMacByVersion moves on to its next source.
            InetAddress ip = getLocalInetAddress();
            byte[] b = NetworkInterface.getByInetAddress(ip)
                    .getHardwareAddress();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                if (i != 0) {
                    buffer.append(':');
                }
                // Masking with 0xFF stops negative bytes from sign-extending. A one-digit hex
                // value gets a leading zero because 0 + str is string concatenation: 0x0A gives
                // "a", then "0a", upper-cased to "0A" at the end.
                String str = Integer.toHexString(b[i] & 0xFF);
                buffer.append(str.length() == 1 ? 0 + str : str);
            }
            strMacAddr = buffer.toString().toUpperCase();
        } catch (Exception ex) {
        }
        return strMacAddr;
    }

    /**
     * 执行命令，返回第一行包含目标字符串的输出；读到结尾未找到时返回null
     */
    private static String runCommandUntil(String command, String targetStr) {
        String value = "";
        try {
            Process process = Runtime.getRuntime().exec(command);
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            String tmp;
            // 获取返回值
            while ((tmp = input.readLine()) != null) {
                if (tmp.contains(targetStr)) {
                    return tmp;
                }
                // Non-matching lines are concatenated into value, which is returned only if an
                // exception interrupts the read. A normal end of output returns null, and a
                // failure to start the command returns "".
                value += tmp;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    @SuppressLint("PrivateApi")
    private static String getMccCountryCode() {
        try {
            // android.os.SystemProperties is hidden from the SDK, so its static get(String) is
            // reached by reflection. The object passed to invoke is ignored for a static method.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class);
            String cdmaNumeric = (String) method.invoke(clz, "ro.cdma.home.operator.numeric");
            // The first three digits of the home operator numeric form the MCC. A missing or short
            // property makes substring or parseInt throw, and the catch turns that into null, as
            // with any MCC not listed. The caller lower-cases the upper-case codes.
            String mcc = cdmaNumeric.substring(0, 3);
            switch(Integer.parseInt(mcc)) {
                case 204:
                    return "NL";       //: [Name] Netherlands         [MCC] 204
                case 232:
                    return "AT";       //: [Name] Austria             [MCC] 232
                case 247:
                    return "LV";       //: [Name] Latvia              [MCC] 247
                case 255:
                    return "UA";       //: [Name] Ukraine             [MCC] 255
                case 262:
                    return "DE";       //: [Name] Germany             [MCC] 262
                case 283:
                    return "AM";       //: [Name] Armenia             [MCC] 283
                case 310:
                    return "US";       //: [Name] USA                [MCC] 310
                case 311:
                    return "US";       //: [Name] USA                [MCC] 311
                case 312:
                    return "US";       //: [Name] USA                [MCC] 312
                case 316:
                    return "US";       //: [Name] USA                [MCC] 316
                case 330:
                    return "PR";       //: [Name] Puerto Rico         [MCC] 330
                case 414:
                    return "MM";       //: [Name] Myanmar             [MCC] 414
                case 434:
                    return "UZ";       //: [Name] Uzbekistan          [MCC] 434
                case 450:
                    return "KR";       //: [Name] South Korea         [MCC] 450
                case 455:
                    return "MO";       //: [Name] Macau, China                         [MCC] 455
                case 460:
                    return "CN";       //: [Name] China               [MCC] 460
                case 619:
                    return "SL";       //: [Name] Sierra Leone        [MCC] 619
                case 634:
                    return "SD";       //: [Name] Sudan        [MCC] 634
            }
        } catch(Exception ignored) {
        }
        return null;
    }
    private static String readAllChars(Reader reader) throws Exception {
        StringBuilder builder=new StringBuilder();
        char[] buf=new char[4096];
        int n;

        // Reads in blocks of 4096 chars until read signals end of stream with -1.
        while ((n=reader.read(buf)) >= 0)
            builder.append(buf, 0, n);

        return builder.toString();
    }
    private static String readFileText(String filename) throws Exception {
        // FileReader decodes with the platform default charset.
        FileReader reader = new FileReader(filename);
        String result = readAllChars(reader);

        reader.close();
        return result;
    }

    /**
     * 据路径读取文件内容
     *
     * @param filePath 文件路径
     * @return 文件内容字符串
     */
    public static String readFileContent(String filePath) throws Exception {
        return readFileText(filePath);
    }
    private static String getMacFromWifi() {
        String mac = "";
        try {
            // Exceptions are logged and leave the initial "".
            WifiManager wm = (WifiManager) UserAppHelper.curApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            mac = info.getMacAddress();
        } catch (Exception e) {
            UserAppHelper.LogD("----->NetInfoManager", "getLocalMacAddressFromWifiInfo:" + e.toString());
        }
        return mac;
    }
    private static String formatIpv4(int ipAddress) {
        // WifiInfo packs the address with the first octet in the lowest byte, so bytes are read
        // from low to high. The final & 0xFF drops the sign extension left by >> 24. Example:
        // 0x0101A8C0 gives 192.168.1.1.
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
    }
    private static String formatMacBytes(byte[] mac) {
        String hex = null;
        if (mac != null && mac.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two upper-case hex digits plus a colon, and the trailing colon
                // is removed below. Example: {0x02, 0x1A} gives "02:1A:", then "02:1A". A null or
                // empty array yields null.
                builder.append(String.format(Locale.ENGLISH, "%02X:", b));
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            hex = builder.toString();
        }
        return hex;
    }

    /**
     * 返回第一个非回环、非链路本地的ip地址
     *
     * @return
     */
    private static String getHostIpAddress() {
        try {
            // Unlike getLocalInetAddress, this accepts IPv6 too. The first non-loopback,
            // non-link-local address in enumeration order is returned, whichever family it is.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddresses : Collections.list(networkInterface.getInetAddresses())) {
                    if (!inetAddresses.isLoopbackAddress() && !inetAddresses.isLinkLocalAddress()) {
                        return inetAddresses.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 遍历网络接口获取第一个可用的Mac地址
     *
     * @return
     */
    private static String getMacFromInterfaces() {
        // Returns the first interface, in enumeration order, that has a non-empty hardware
        // address. Interfaces without one (formatMacBytes gives null) or whose lookup throws are
        // skipped.
        Enumeration<NetworkInterface> its = null;
        try {
            its = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (its == null) {
            return null;
        }
        while (its.hasMoreElements()) {
            NetworkInterface itf = its.nextElement();
            try {
                String address = formatMacBytes(itf.getHardwareAddress());
                if(address == null) continue;
                return address;
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

/*
 * Static helpers: strings encoded to and from Base64 with a reversal step, a Monday-first weekday
 * number, total device memory scaled down by 1024 twice, a cache of online config parameters, the
 * stored consent string, UTM source tagging of event maps, and URL encoding. The only state the
 * class holds is onlineParamsCache, which getOnlineParamsFormLaunch fills on first lookup.
 */
package app.ads;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;

import app.device.AbTestHelper;
import app.device.Base64Cipher;

import app.provider.bridge.UtmSourceProvider;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

public class AppUtil {

    /**
     * Keeps the first value fetched for each key, null included, for the life of the process;
     * entries are never removed here, so later online config changes are not seen through it.
     */
    private static volatile HashMap<String, String> onlineParamsCache = new HashMap();

    public static String getBase64Decode(String str) {
        try {
            return new String(Base64Cipher.decode(CommonUtil.getReverseString(str)), "utf-8");
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Encodes the UTF-8 bytes and then reverses the result, the opposite order to getBase64Decode;
     * a null input throws inside the try and yields null.
     */
    public static String getBase64Encode(String str) {
        try {
            return CommonUtil.getReverseString(Base64Cipher.encode(str.getBytes("utf-8")));
        } catch (Exception unused) {
            return null;
        }
    }

    // 周一为 1，周日为 7
    public static int getDayOfWeek() {
        // Calendar field 7 is DAY_OF_WEEK, with Sunday 1 and Saturday 7, so Sunday becomes 7 and
        // every other day drops by one: Monday 2 gives 1, Saturday 7 gives 6.
        int i = Calendar.getInstance().get(7);
        return i == 1 ? 7 : i - 1;
    }

    public static long getDevMemory() {
        return ((DevicesUtils.getTotalMemory(UserApp.curApp()) / 1024) / 1024);
    }

    public static String getOnlineParamsFormLaunch(String str) {
        // Uses containsKey rather than a null check, so a key whose lookup returned null is also
        // served from the cache and not fetched again.
        if (onlineParamsCache.containsKey(str)) {
            return onlineParamsCache.get(str);
        }
        String onlineConfigParams = BaseActivityHelper.getOnlineConfigParams(str);
        onlineParamsCache.put(str, onlineConfigParams);
        return onlineConfigParams;
    }

    public static String getUmpResult() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(UserAppHelper.curApp());
        String str = "";
        try {
            str = defaultSharedPreferences.getString("IABTCF_PurposeConsents", str);
        } catch (Exception unused) {
        }
        return str;
    }

    public static boolean isNewUser() {
        return AbTestHelper.getInstance().getNewUserState(UserApp.curApp()) == 1;
    }

    private static void log(String str) {
        AdsLogger.LogDByDebug("AppUtil " + str);
    }

    public static void putApiSourceMessage(HashMap<String, Object> hashMap) {
        if (UserAppHelper.curApp() != null) {
            String utmSource = UtmSourceProvider.getInstance().getAdsUtmSource();
            if (!TextUtils.isEmpty(utmSource)) {
                hashMap.put("apiUtmSource", utmSource);
                hashMap.put("utmSourceType", "api_ad_campaign");
            }
        }
    }

    public static String toURLEncoded(String str) {
        // Null, empty and failing input all give an empty string, so callers never receive null.
        if (str == null || str.equals("")) {
            return "";
        }
        try {
            return URLEncoder.encode(new String(str.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception unused) {
            return "";
        }
    }
}

/*
 * Reads and writes several app identifiers and keys in shared preferences. Each accessor for a
 * DBT_ key catches exceptions, logs them and falls back to an empty string, 0 or false. Three
 * values are cached in static fields after the first read: the company name from an encrypted
 * build config entry, the AppsFlyer id from preferences, and the Umeng app key from manifest
 * metadata. Only getUmengAppKey is an instance method, reached through getInstance.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.daltalor.CrashReportHelper;

public class UnionIdUtils {
    /**
     * Created lazily without synchronization.
     */
    private static UnionIdUtils instance;
    /**
     * Empty means not loaded; getUmengAppKey retries the lookup as long as the value is still
     * empty.
     */
    private static String umengAppKey = "";
    /**
     * null until getCompany first runs; afterwards it is never null, even when the lookup failed.
     */
    private static String companyName;
    /**
     * Cached only once non-empty, so an empty result is read from preferences again on the next
     * call.
     */
    private static String appsFlyId;

    private UnionIdUtils() {
    }

    public static UnionIdUtils getInstance() {
        if (UnionIdUtils.instance == null) {
            UnionIdUtils.instance = new UnionIdUtils();
        }
        return UnionIdUtils.instance;
    }

    public static String getToutiaoName(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getString(context, "DBT_TOUTIAONAME", "");
        } catch (Exception e) {
            Logger2.logError("COM-UnionIdUtils", e.getMessage());
            return "";
        }
    }

    public static void setToutiaoName(Context context, String name) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, "DBT_TOUTIAONAME", name);
        } catch (Exception e) {
            Logger2.logError("COM-UnionIdUtils", e.getMessage());
        }
    }

    public static int getToutiaoId(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getInt(context, "DBT_TOUTIAOID", 0);
        } catch (Exception e) {
            Logger2.logError("COM-UnionIdUtils", e.getMessage());
            return 0;
        }
    }

    public static void setToutiaoId(Context context, String id) {
        try {
            // The id arrives as a string; a null or non-numeric value throws
            // NumberFormatException, which is logged, and the stored id is left as it was.
            SharedPreferencesUtil.getInstance()
                .setInt(context, "DBT_TOUTIAOID", Integer.valueOf(id).intValue());
        } catch (Exception e) {
            Logger2.logError("COM-UnionIdUtils", e.getMessage());
        }
    }

    public static String getBuglyKey(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getString(context, "DBT_BUGLYKEY", "");
        } catch (Exception e) {
            Logger2.logError("COM-UnionIdUtils", e.getMessage());
            return "";
        }
    }

    public static void setBuglyKey(Context context, String key) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, "DBT_BUGLYKEY", key);
        } catch (Exception e) {
            Logger2.logError("COM-UnionIdUtils", e.getMessage());
        }
    }

    public static String getId(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getString(context, "DBT_ID", "");
        } catch (Exception e) {
            Logger2.logError("COM-UnionIdUtils", e.getMessage());
            return "";
        }
    }

    public static void setId(Context context, String id) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, "DBT_ID", id);
        } catch (Exception e) {
            Logger2.logError("COM-UnionIdUtils", e.getMessage());
        }
    }

    public static String getUmengKey(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getString(context, "DBT_UMENGKEY", "");
        } catch (Exception e) {
            Logger2.logError("COM-UnionIdUtils", e.getMessage());
            return "";
        }
    }

    public static void setUmengKey(Context context, String key) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, "DBT_UMENGKEY", key);
        } catch (Exception e) {
            Logger2.logError("COM-UnionIdUtils", e.getMessage());
        }
    }

    public static String getCompany() {
        if (companyName == null) {
            // Set to empty before reading, so a missing or unparsable config leaves "" in place,
            // and the lookup is not repeated.
            companyName = "";
            String readPathValue = UriPathUtil.readPathValue(UserAppHelper.curApp(), "PrjBuild");
            if (readPathValue == null) {
                return companyName;
            }
            try {
                // Decrypts the stored value, parses it as JSON and takes its "company" field; a
                // JSONException leaves the empty name.
                companyName =
                    (String) new JSONObject(
                            EncryptHelper.decryptWithKey("dobestadssdatseb", readPathValue))
                        .get("company");
            } catch (JSONException e) {
                Logger2.log("Company配置文件未检测到");
            }
        }
        return companyName;
    }

    public static String getAppsFlyId(Context context) {
        if (TextUtils.isEmpty(appsFlyId)) {
            // This read has no catch, so any exception from preferences reaches the caller.
            appsFlyId =
                SharedPreferencesUtil.getInstance().getString(context, "APPSFLY_ID", "");
        }
        return appsFlyId;
    }

    public static boolean isToutiaoRegistered(Context context) {
        try {
            return SharedPreferencesUtil.getInstance()
                .getBoolean(context, "DBT_TOUTIAOREGISTER", false);
        } catch (Exception e) {
            Logger2.logError("COM-UnionIdUtils", e.getMessage());
            return false;
        }
    }

    public static void setToutiaoRegistered(Context context, boolean registered) {
        try {
            SharedPreferencesUtil.getInstance().setBoolean(context, "DBT_TOUTIAOREGISTER", registered);
        } catch (Exception e) {
            Logger2.logError("COM-UnionIdUtils", e.getMessage());
        }
    }

    public static void registerToutiaoIfNeeded(Context context) {
        // Only the first call writes true; later calls find the flag already set and write
        // nothing.
        if (!isToutiaoRegistered(context)) {
            setToutiaoRegistered(context, true);
        }
    }

    public String getUmengAppKey() {
        ApplicationInfo applicationInfo;
        if (TextUtils.isEmpty(umengAppKey)) {
            try {
                applicationInfo =
                    UserAppHelper.curApp()
                        .getPackageManager()
                        .getApplicationInfo(
                            UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);
                // A missing metaData bundle throws inside the try; the Throwable is reported, and
                // the key stays empty, so the next call tries again.
                umengAppKey =
                    PriceFormatter.parseString(applicationInfo.metaData.get("UMENG_APPKEY"));
            } catch (Throwable th) {
                CrashReportHelper.broadcastCaughtException(th);
            }
        }
        return umengAppKey;
    }
}

/*
 * Reads constants from named constant classes. The pay and ads getters do this by reflection on
 * public static fields and return the caller's default on any failure. The three ads getters share
 * one cached Class, loaded on first use. The last three getters delegate to SdkConstantReader
 * instead of using reflection here.
 */
package app.channel;

import app.device.DialogHelper;

import com.common.common.UserAppHelper;
import com.sdk.common.SdkConstantReader;

import java.util.Locale;

/**
 * 通过反射读取PayConstant与AdsConstant中的常量
 */
public class ConfigPreferences {

    public static String payConstantsName = "com.pay.PayConstant";
    /**
     * Stays null until a Class.forName call succeeds. A failed load leaves it null, so every later
     * call tries loading again.
     */
    public static Class<?> payConstantsClass = null;

    public static String adsConstantsName = "com.renralin.core.AdsConstant";
    public static Class<?> adsConstantsClass = null;

    public static String getPayConstant(String key, String moduleName, String defaultVal) {
        try {
            if (payConstantsClass == null) {
                payConstantsClass = Class.forName(payConstantsName);
            }
            // The argument to get is ignored for a static field. A missing or non-public field, a
            // missing class or a non-String value all end in the catch block. moduleName is not
            // used.
            return (String) payConstantsClass.getField(key).get(payConstantsClass);
        } catch (Exception e) {
            // Only missing pay constants show a toast, in addition to the log line; the ads
            // getters only log.
            DialogHelper.getInstance().showToast(String.format(Locale.ENGLISH, "警告，PayConstant不存在%s变量，此包不能发布！！！", key));
            UserAppHelper.LogD(ConfigPreferences.class.getName(), String.format(Locale.ENGLISH, "PayConstant不存在%s变量", key));
            return defaultVal;
        }
    }

    public static int getAdsInt(String key, int defaultVal) {
        try {
            if (adsConstantsClass == null) {
                adsConstantsClass = Class.forName(adsConstantsName);
            }
            // The cast unboxes an Integer. A field declared as long or String throws
            // ClassCastException, which is caught, so defaultVal is returned.
            return (int) adsConstantsClass.getField(key).get(adsConstantsClass);
        } catch (Exception e) {
            UserAppHelper.LogD(ConfigPreferences.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", key));
            return defaultVal;
        }
    }

    public static String getAdsString(String key, String defaultVal) {
        try {
            if (adsConstantsClass == null) {
                adsConstantsClass = Class.forName(adsConstantsName);
            }
            return (String) adsConstantsClass.getField(key).get(adsConstantsClass);
        } catch (Exception e) {
            UserAppHelper.LogD(ConfigPreferences.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", key));
            return defaultVal;
        }
    }

    public static boolean getAdsBoolean(String key, boolean defaultVal) {
        try {
            if (adsConstantsClass == null) {
                adsConstantsClass = Class.forName(adsConstantsName);
            }
            return (boolean) adsConstantsClass.getField(key).get(adsConstantsClass);
        } catch (Exception e) {
            UserAppHelper.LogD(ConfigPreferences.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", key));
            return defaultVal;
        }
    }

    /** App constants, read from the constant class that SdkConstantReader resolves. */
    public static boolean getBoolean(String key, boolean defaultVal) {
        // Unlike the getAds methods, this goes through SdkConstantReader rather than reading
        // adsConstantsClass directly.
        return SdkConstantReader.getAdsContantValueBool(key, defaultVal);
    }

    public static int getInt(String key, int defaultVal) {
        return SdkConstantReader.getAdsContantValueInt(key, defaultVal);
    }

    public static String getString(String key, String defaultVal) {
        return SdkConstantReader.getAdsContantValueString(key, defaultVal);
    }
}

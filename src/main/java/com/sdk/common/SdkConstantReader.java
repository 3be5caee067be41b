/*
 * Reads SDK settings from two places: a JSON asset named sdk.config, loaded into a map served by
 * getValue, and public static fields of a constants class, read by reflection through the typed
 * getters. init loads the map and switches the reflection target to com.sdk.common.Constant when
 * that class loads, otherwise keeping com.sdk.common.ConstantTest. The static initializer already
 * points at the test class, so the typed getters work before init. A missing class, field or file
 * is logged and turned into a default or null, not thrown.
 */
package com.sdk.common;

import app.channel.ConfigPreferences;

import app.device.Logger2;

import androidx.annotation.Keep;

import com.common.common.UserAppHelper;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

@Keep
public class SdkConstantReader {
    private static final String TAG = "COM-ConstantReader";
    public static final String SDK_VERSION = "2.0.7";
    /**
     * Both arrays hold 29 entries, so an index valid in one is valid in the other.
     */
    public static final String[] PUB_CHANNEL_APPS = new String[]{"app.aligame.cn", "cn.goapk.market", "com.baidu.appsearch", "com.aspire.mm", "com.egame", "com.infinit.wostore.ui", "com.gionee.aora.market", "com.android.vending", "com.hiapk.marketpho", "com.huawei.appmarket", "com.qiyi.video", "com.lenovo.leos.appstore", "com.letv.app.appstore", "com.market2345", "com.qihoo.appstore", "com.m4399.gamecenter", "com.meizu.store", "com.mumayi.market.ui", "cn.ninegame.gamemanager.yz", "com.oppo.market", "com.sec.android.app.samsungapps", "com.sogou.androidtool", "com.tencent.android.qqdownloader", "com.bbk.appstore", "com.wandoujia.phoenix2", "com.xiaomi.market", "com.yingyonghui.market", "com.joinme.maindaemon", "com.amazon.venezia"};
    public static final String[] PUB_CHANNEL_TAGS = new String[]{"ali", "anzhi", "baidu", "yidong", "tianyi", "liantong", "jinli", "google", "anzhuo", "huawei", "iqiyi", "lianxiang", "letv", "2345", "360", "4399", "meizu", "mumayi", "jiuyou", "oppo", "samsung", "sougou", "tencent", "vivo", "wandoujia", "xiaomi", "yingyonghui", "zte", "amazon"};
    /**
     * Class the typed getters reflect on: ConstantClass_Test from the static block, or
     * ConstantClass once init has loaded it.
     */
    public static String ConstantclassName;
    public static String ConstantClass;
    public static String ConstantClass_Test;
    private static Map<String, Object> constantCacheMap;

    /**
     * field.get ignores its argument for a static field, so only public static fields can be read.
     * An instance field, a missing class or field, a non-Boolean value (ClassCastException) or a
     * null value (unboxing NullPointerException) all return defVal.
     */
    public static boolean getAdsContantValueBool(String property, boolean defVal) {
        try {
            Class constantClass = Class.forName(ConstantclassName);
            Field field = constantClass.getField(property);
            Object value = field.get(constantClass);
            return (Boolean)value;
        } catch (Exception e) {
            UserAppHelper.LogD(ConfigPreferences.class.getName(), String.format(Locale.ENGLISH, "COMConstant不存在%s变量", property));
            return defVal;
        }
    }

    /**
     * The field must hold an Integer: a long field boxes to Long and falls back to defValue.
     */
    public static int getAdsContantValueInt(String property, int defValue) {
        try {
            Class constantClass = Class.forName(ConstantclassName);
            Field field = constantClass.getField(property);
            Object value = field.get(constantClass);
            return (Integer)value;
        } catch (Exception e) {
            UserAppHelper.LogD(ConfigPreferences.class.getName(), String.format(Locale.ENGLISH, "COMConstant不存在%s变量", property));
            return defValue;
        }
    }

    /**
     * Unlike the other two getters, a field holding null returns null rather than defString, since
     * casting null to String does not throw.
     */
    public static String getAdsContantValueString(String property, String defString) {
        try {
            Class constantClass = Class.forName(ConstantclassName);
            Field field = constantClass.getField(property);
            Object value = field.get(constantClass);
            return (String)value;
        } catch (Exception e) {
            UserAppHelper.LogD(ConfigPreferences.class.getName(), String.format(Locale.ENGLISH, "COMConstant不存在%s变量", property));
            return defString;
        }
    }

    public static String getValue(String key) {
        if (constantCacheMap != null) {
            // Gson reads numbers into Map.class as Double, so a JSON value 3 comes back as "3.0";
            // a missing key or a JSON null gives null.
            return constantCacheMap.get(key) != null ? constantCacheMap.get(key).toString() : null;
        } else {
            Logger2.e("COM-ConstantReader", "配置文件出错");
            return null;
        }
    }

    public static void init() {
        // The map is loaded before the class check, so without sdk.config getValue returns null
        // while the reflection getters still work.
        constantCacheMap = paresConstantJson();
        try {
            // Class.forName loads the class; if it succeeds, the class becomes the reflection
            // target, and any Exception keeps the test class.
            Class.forName(ConstantClass);
            ConstantclassName = ConstantClass;
            Logger2.d("COM-ConstantReader", "COMConstant加载成功");
        } catch (Exception e) {
            ConstantclassName = ConstantClass_Test;
        }
    }

    /**
     * Returns null when the asset cannot be opened or its JSON cannot be parsed, because the catch
     * leaves map unset.
     */
    private static Map<String, Object> paresConstantJson() {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        Map<String, Object> map = null;

        try {
            inputStream = UserAppHelper.curApp().getAssets().open("sdk.config");
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer buffer = new StringBuffer();

            String str;
            while((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
            }

            map = (new Gson()).fromJson(buffer.toString(), Map.class);
        } catch (Exception e) {
            Logger2.d("COM-ConstantReader", "配置文件解析失败, 检查是否没有配置:" + e.getMessage());
        } finally {
            // Each close has its own try, so a failure closing one stream still lets the others
            // close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return map;
    }

    static {
        // Runs when the class loads, before init, so ConstantclassName already names the test
        // class when a getter first runs.
        ConstantClass = "com.sdk.common.Constant";
        ConstantClass_Test = "com.sdk.common.ConstantTest";
        ConstantclassName = ConstantClass_Test;
    }
}

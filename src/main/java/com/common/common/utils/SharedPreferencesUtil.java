package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.UserAppHelper;

/**
 * 框架公用的键值存储：一个 SharedPreferences 文件；不带 Context 的读写用当前应用。
 */
public class SharedPreferencesUtil {

    private static final String PREFS_NAME = "common_sp";

    private static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();

    private SharedPreferencesUtil() {
    }

    public static SharedPreferencesUtil getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return getString(UserAppHelper.curApp(), key, defValue);
    }

    public String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public void setString(String key, String value) {
        setString(UserAppHelper.curApp(), key, value);
    }

    public void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return getInt(UserAppHelper.curApp(), key, defValue);
    }

    public int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        setInt(UserAppHelper.curApp(), key, value);
    }

    public void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getBoolean(UserAppHelper.curApp(), key, defValue);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        setBoolean(UserAppHelper.curApp(), key, value);
    }

    public void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return getLong(UserAppHelper.curApp(), key, defValue);
    }

    public long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        setLong(UserAppHelper.curApp(), key, value);
    }

    public void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return getFloat(UserAppHelper.curApp(), key, defValue);
    }

    public float getFloat(Context context, String key, float defValue) {
        return prefs(context).getFloat(key, defValue);
    }

    public void setFloat(String key, float value) {
        setFloat(UserAppHelper.curApp(), key, value);
    }

    public void setFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }
}

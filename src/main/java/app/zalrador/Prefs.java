/*
 * Keeps typed values in named MMKV stores. putColorData and getColorData use "color_in_data", and
 * put and get use "app_data"; all four go through putValue and getValue with the app context. Each
 * putValue or getValue call first copies the same-named SharedPreferences file into MMKV and then
 * empties it. Older values therefore move over on first use, and later imports find nothing.
 * Unlike CacheStore, keys are used as given, with no prefix.
 */
package app.zalrador;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltaria.app.base.AppBaseApp;
import com.tencent.mmkv.MMKV;

public class Prefs {
    public static void putColorData(String key, Object data) {
        putValue(AppBaseApp.cur(), "color_in_data", key, data);
    }
    public static Object getColorData(String key, Object def) {
        return getValue(AppBaseApp.cur(), "color_in_data", key, def);
    }

    /** The app's own settings (sound, counters, last picture...), kept in the "app_data" store. */
    public static void put(String key, Object value) {
        putValue(AppBaseApp.cur(), "app_data", key, value);
    }

    /** The value stored under key, or def when none is; def also picks the type that is read. */
    public static Object get(String key, Object def) {
        return getValue(AppBaseApp.cur(), "app_data", key, def);
    }


    public static void putValue(Context context, String prefsName, String key, Object value) {
        MMKV mmkv = MMKV.mmkvWithID(prefsName);
        SharedPreferences sP = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        mmkv.importFromSharedPreferences(sP);
        // The file is cleared only after its entries are in MMKV, and commit() writes the clear
        // synchronously.
        sP.edit().clear().commit();
        SharedPreferences.Editor editProc;
        editProc = mmkv.edit();
        if (value instanceof String) {
            editProc.putString(key, (String) value);
        }
        else if (value instanceof Integer) {
            editProc.putInt(key, (int) value);
        }
        else if (value instanceof Boolean) {
            editProc.putBoolean(key, (boolean) value);
        }
        else if (value instanceof Float) {
            editProc.putFloat(key, (float) value);
        }
        else if (value instanceof Long) {
            editProc.putLong(key, (long) value);
        }
        else {
            // Types other than String, Integer, Boolean, Float and Long are stored as toString()
            // text. For example, putValue with the Double 2.5 saves "2.5" as a String. A null
            // value throws here.
            editProc.putString(key, value.toString());
        }
    }

    public static Object getValue(Context context, String prefsName, String key, Object defaultValue) {
        MMKV mmkv = MMKV.mmkvWithID(prefsName);
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        mmkv.importFromSharedPreferences(sharedPreferences);
        sharedPreferences.edit().clear().commit();
        Object value = null;
        // The default's type picks the reader: a default of true reads a boolean, and a default of
        // 0L reads a long.
        if (defaultValue instanceof String) {
            value = mmkv.getString(key, (String) defaultValue);
        }
        else if (defaultValue instanceof Integer) {
            value = mmkv.getInt(key, (int) defaultValue);
        }
        else if (defaultValue instanceof Boolean) {
            value = mmkv.getBoolean(key, (boolean) defaultValue);
        }
        else if (defaultValue instanceof Float) {
            value = mmkv.getFloat(key, (float) defaultValue);
        }
        else if (defaultValue instanceof Long) {
            value = mmkv.getLong(key, (long) defaultValue);
        }
        else {
            // A null default, or one of another type, skips reading and is returned as is.
            value = defaultValue;
        }
        return value;
    }


}

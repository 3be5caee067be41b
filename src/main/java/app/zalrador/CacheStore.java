/*
 * Reads and writes single typed values in the MMKV store named "FlutterSharedPreferences", adding
 * the "flutter." prefix to every key. The typed getters and setters all go through putValue and
 * getValue, using the app context from AppBaseApp.cur(). Both methods first copy whatever the
 * same-named SharedPreferences file holds into MMKV and then empty that file. After the first
 * call, MMKV is the only place the values live.
 */
package app.zalrador;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltaria.app.base.AppBaseApp;
import com.tencent.mmkv.MMKV;

public class CacheStore {

    public static String getString(String key, String def) {
        Object value = getValue(AppBaseApp.cur(), key, def);
        // A null def makes getValue return it without reading, so getString(key, null) yields null
        // even when a value is stored.
        return  (String)value;
    }

    public static void setBool(String key, boolean value) {
        putValue(AppBaseApp.cur(), key, value);
    }

    public static void setLong(String key, Long value) {
        putValue(AppBaseApp.cur(), key, value);
    }

    public static void putValue(Context context, String key, Object value) {
        String prefsName = "FlutterSharedPreferences";
        // A key "score" is stored as "flutter.score". getValue adds the same prefix, so callers
        // pass bare keys to both methods.
        key = "flutter." + key;
        MMKV mmkv = MMKV.mmkvWithID(prefsName);
        SharedPreferences sP = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The import must come before the clear; in the other order the old SharedPreferences
        // values would be lost.
        mmkv.importFromSharedPreferences(sP);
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
            // Any other type is saved as its toString() text, so it reads back only as a String. A
            // null value reaches this branch and throws NullPointerException.
            editProc.putString(key, value.toString());
        }
    }

    public static boolean getBool(String key, boolean def) {
        return (boolean)getValue(AppBaseApp.cur(), key, def);
    }
    public static void setString(String key, String value) {
        putValue(AppBaseApp.cur(), key, value);
    }
    public static Long getLong(String key, long def) {
        // The long def is boxed to Long, so getValue takes its Long branch and this cast holds.
        return (Long)getValue(AppBaseApp.cur(), key, def);
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        String prefsName = "FlutterSharedPreferences";
        key = "flutter." + key;
        MMKV mmkv = MMKV.mmkvWithID(prefsName);
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        mmkv.importFromSharedPreferences(sharedPreferences);
        sharedPreferences.edit().clear().commit();

        Object value = null;
        // The runtime type of the default chooses which MMKV reader runs, and so which stored type
        // is expected.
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
            // For a null default or any other type nothing is read, and the default itself is
            // returned.
            value = defaultValue;
        }
        return value;
    }

}

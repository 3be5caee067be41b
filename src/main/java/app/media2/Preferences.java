/*
 * Key-value storage over MMKV. Each named store migrates its old SharedPreferences file of the
 * same name on every access: the file's entries are imported into MMKV, and then the file is
 * cleared. The runtime class of the value being written, or of the default passed as typicalValue,
 * picks which typed MMKV call is used.
 */
package app.media2;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltaria.app.base.AppBaseApp;
import com.tencent.mmkv.MMKV;

public class Preferences {
    /**
     * Store id used by putValue and getValue, with the context from AppBaseApp.cur().
     */
    private static final String DEFAULT_PREF_KEY_IN = "color_in_data";

    public static void putValue(String key, Object value) {
        putValueIn(AppBaseApp.cur(), DEFAULT_PREF_KEY_IN, key, value);
    }

    public static Object getValue(String key, Object typicalValue) {
        return getValueFrom(AppBaseApp.cur(), DEFAULT_PREF_KEY_IN, key, typicalValue);
    }

    public static void putValueIn(Context context, final String prefKey, final String prefValueKey, final Object value) {
        MMKV preferences = MMKV.mmkvWithID(prefKey);
        SharedPreferences sp = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        // 将旧的SharedPreferences数据迁移到MMKV后清空
        preferences.importFromSharedPreferences(sp);
        // The clear must follow the import, or old entries would be lost before reaching MMKV. The
        // commit is synchronous, and after the first migration the file is empty, so later imports
        // add nothing.
        sp.edit().clear().commit();
        // On MMKV, each put persists at once, which is why no commit or apply follows.
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(prefValueKey, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(prefValueKey, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(prefValueKey, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(prefValueKey, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(prefValueKey, (Long) value);
        } else {
            // Any other type is stored as its text, so a Double 1.5 is saved as the string "1.5".
            // A null value reaches this branch and throws NullPointerException.
            editor.putString(prefValueKey, value.toString());
        }
    }

    public static Object getValueFrom(Context context, final String prefKey, final String prefValueKey, final Object typicalValue) {
        MMKV preferences = MMKV.mmkvWithID(prefKey);
        SharedPreferences sp = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        // 将旧的SharedPreferences数据迁移到MMKV后清空
        preferences.importFromSharedPreferences(sp);
        sp.edit().clear().commit();
        // The default's type picks the getter, and the default is returned when the key is
        // missing. A value whose type is none of the five is returned unread, so the Double saved
        // above as "1.5" can only be read back by passing a String default.
        if (typicalValue instanceof String) {
            return preferences.getString(prefValueKey, (String) typicalValue);
        } else if (typicalValue instanceof Integer) {
            return preferences.getInt(prefValueKey, (Integer) typicalValue);
        } else if (typicalValue instanceof Boolean) {
            return preferences.getBoolean(prefValueKey, (Boolean) typicalValue);
        } else if (typicalValue instanceof Float) {
            return preferences.getFloat(prefValueKey, (Float) typicalValue);
        } else if (typicalValue instanceof Long) {
            return preferences.getLong(prefValueKey, (Long) typicalValue);
        } else {
            return typicalValue;
        }
    }
}

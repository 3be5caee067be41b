/*
 * Reads and writes boolean and int values in one SharedPreferences file, whose name
 * EncodedAssetManager returns for "SP_NAME". The file is opened with the Context of the first call
 * and cached statically, so later calls ignore their Context. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import app.beautify.EncodedAssetManager;

public class PrefsHelper {
    private static SharedPreferences prefs;

    public static void setBoolean(Context c, String key, Boolean ck) {
        getPrefs(c).edit().putBoolean(key, ck).apply();
    }

    public static void setInt(Context c, String key, int ck) {
        getPrefs(c).edit().putInt(key, ck).apply();
    }

    /**
     * Returns defaultValue when the key has never been written.
     */
    public static Boolean getBoolean2(Context c, String key, Boolean defaultValue) {
        return getPrefs(c).getBoolean(key, defaultValue);
    }

    public static int getInt2(Context c, String key, int defaultValue) {
        return getPrefs(c).getInt(key, defaultValue);
    }

    private static SharedPreferences getPrefs(Context c) {
        if (prefs == null) {
            String spName = EncodedAssetManager.getInstance().getString("SP_NAME");
            prefs = c.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return prefs;
    }
}

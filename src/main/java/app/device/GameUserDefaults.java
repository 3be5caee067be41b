package app.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's own key-value store ("user defaults"): the values the game saves for the player,
 * such as user_firstPlayTime, user_playTimes and user_installVersion, kept in one preferences file
 * apart from the framework's settings.
 */
public class GameUserDefaults {
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";

    private static volatile GameUserDefaults instance;

    private final SharedPreferences prefs;

    private GameUserDefaults(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static GameUserDefaults getInstance(Context context) {
        if (instance == null) {
            synchronized (GameUserDefaults.class) {
                if (instance == null) {
                    instance = new GameUserDefaults(context);
                }
            }
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}

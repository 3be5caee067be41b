package prefs;

import java.util.concurrent.Future;

/**
 * The reporter's stored on/off flag (key "enabled"); true until it is switched off.
 */
public class BooleanPrefs extends StoredValue<Boolean> {

    public BooleanPrefs(Future<android.content.SharedPreferences> preferences) {
        super(preferences);
    }

    @Override
    protected String key() {
        return "enabled";
    }

    @Override
    protected Boolean initialValue() {
        return Boolean.TRUE;
    }

    @Override
    protected Boolean decode(String stored) {
        return Boolean.valueOf(stored);
    }

    @Override
    protected String encode(Boolean value) {
        return String.valueOf(value);
    }
}

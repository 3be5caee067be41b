package prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * One value kept in a SharedPreferences file that is still loading: the first get() waits for the
 * file, later ones use the value held in memory.
 */
abstract class StoredValue<T> {
    private final Future<SharedPreferences> preferences;
    private T value;
    private boolean loaded;

    StoredValue(Future<SharedPreferences> preferences) {
        this.preferences = preferences;
    }

    protected abstract String key();

    protected abstract T initialValue();

    protected abstract T decode(String stored);

    protected abstract String encode(T value);

    public synchronized Object get() {
        if (!loaded) {
            value = initialValue();
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                String stored = prefs.getString(key(), null);
                if (stored != null) {
                    T decoded = decode(stored);
                    if (decoded != null) {
                        value = decoded;
                    }
                }
            }
            loaded = true;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public synchronized void set(Object newValue) {
        value = (T) newValue;
        loaded = true;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key(), encode(value)).apply();
        }
    }

    private SharedPreferences prefs() {
        try {
            return preferences.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

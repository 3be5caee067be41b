/*
 * Process-wide singleton holding a string-keyed map of arbitrary objects; a value is taken out
 * once with popValue, which removes the entry and hands it back as whatever type the caller
 * assigns it to.
 */
package app.store;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry {

    private CallbackRegistry() {

    }

    private static CallbackRegistry instance;
    public static CallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    Map<String, Object> values = new HashMap<>();

    public void removeValue(String key) {
        values.remove(key);
    }

    @Nullable
    public <T> T popValue(String key) {
        // The cast is unchecked here, so a wrong target type fails with ClassCastException where
        // the caller uses the result; a missing key gives null.
        return (T) values.remove(key);
    }
}

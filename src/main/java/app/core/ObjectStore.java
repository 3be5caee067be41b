/*
 * Keeps a process-wide map from keys to objects behind a lazily created singleton. put stores a
 * value, remove discards it, and take hands an object over by removing it from the map.
 */
package app.core;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class ObjectStore {
    private static ObjectStore instance;
    public Map<String, Object> values;

    private ObjectStore() {
        this.values = new HashMap();
    }

    public static ObjectStore getInstance() {
        if (instance == null) {
            synchronized (ObjectStore.class) {
                if (instance == null) {
                    instance = new ObjectStore();
                }
            }
        }
        return instance;
    }

    public void remove(String key) {
        this.values.remove(key);
    }

    public void put(String key, Object value) {
        this.values.put(key, value);
    }

    @Nullable
    public <T> T take(String key) {
        // Returns null for an absent key. The cast is unchecked, so a wrong T fails only where the
        // caller uses the result.
        return (T) this.values.remove(key);
    }
}

/*
 * Holds the three cache layers the repository checks in order: an in-process map of parsed
 * objects, string values persisted through Preferences, and bundled asset files read decrypted
 * through EncodedAssetManager. Callers try the map, then the persisted string, then the asset.
 * They store both parsed results and raw json back under the same key.
 */
package app.media;

import app.beautify.EncodedAssetManager;
import com.weltaria.app.base.AppBaseApp;
import app.media2.Preferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Memory entries live in a synchronised HashMap with no eviction; the repository's work reaches
 * it from the single worker thread and from network callbacks.
 */
public class CacheManager {
    private static CacheManager instance;
    public Map<String, Object> memoryCache = Collections.synchronizedMap(new HashMap<>());

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public <T> T getMemory(String key) {
        // This is an unchecked cast, so the caller's declared type decides T. A key must be read
        // back with the type it was stored under, or a ClassCastException surfaces at the caller's
        // assignment.
        return (T) memoryCache.get(key);
    }

    public void putMemory(String key, Object value) {
        memoryCache.put(key, value);
    }

    public String readFromDisk(String key) {
        // Passes the key in both name positions with an empty-string fallback, which callers treat
        // as a miss through TextUtils.isEmpty.
        return (String) Preferences.getValueFrom(AppBaseApp.cur(), key, key, "");
    }

    public void saveToDisk(String key, String value) {
        Preferences.putValueIn(AppBaseApp.cur(), key, key, value);
    }

    public String readAsset(String path) {
        return EncodedAssetManager.getInstance().readDecryptedAsset(AppBaseApp.cur(), path);
    }
}

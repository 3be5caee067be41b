/*
 * Lazily creates one shared instance with double-checked locking and caches the string from
 * GaidHelper.getGaid. getValue fetches again on every call while the cached value is still null or
 * empty.
 */
package app.device;

import android.text.TextUtils;

import app.provider.bridge.GaidHelper;

public class AdIdHelper {
    private static volatile AdIdHelper instance;
    private String cachedValue;

    private AdIdHelper() {
    }

    public static AdIdHelper getInstance() {
        if (instance == null) {
            synchronized (AdIdHelper.class) {
                if (instance == null) {
                    instance = new AdIdHelper();
                }
            }
        }
        return instance;
    }

    public String getValue() {
        if (TextUtils.isEmpty(cachedValue)) {
            cachedValue = GaidHelper.getGaid();
        }
        return cachedValue;
    }

}

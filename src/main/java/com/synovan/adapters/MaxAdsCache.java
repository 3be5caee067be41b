/*
 * Process-wide static map from location id to MaxTimeOutAds, backed by ConcurrentHashMap so
 * threads can share it; all three methods ignore a null or empty key.
 */
package com.synovan.adapters;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class MaxAdsCache {
    private static final ConcurrentHashMap<String, MaxTimeOutAds> maxAdsConcurrentHashMap = new ConcurrentHashMap<>();

    public static MaxTimeOutAds getMaxAds(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return maxAdsConcurrentHashMap.get(key);
    }

    public static void putMaxAds(String locId, MaxTimeOutAds ads) {
        // A null ads value is dropped as well; a later put for the same locId replaces the earlier
        // entry.
        if (TextUtils.isEmpty(locId) || ads == null) {
            return;
        }
        maxAdsConcurrentHashMap.put(locId, ads);
    }

    public static void removeMaxAds(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        maxAdsConcurrentHashMap.remove(key);
    }
}

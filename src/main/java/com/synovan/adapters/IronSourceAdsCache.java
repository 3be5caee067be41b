/*
 * Keeps IronSourceAdCache items in one static thread-safe map keyed by instance id, shared by all
 * callers in the process. All three methods ignore an empty id and a null item is never stored, so
 * get returns null for both a missing id and an empty one; put replaces any earlier item.
 */
package com.synovan.adapters;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class IronSourceAdsCache {
    private static final ConcurrentHashMap<String,IronSourceAdCache> ironSourceAdsConcurrentHashMap= new ConcurrentHashMap<>();
    public static IronSourceAdCache getIronSourceAds(String insId) {
        if (TextUtils.isEmpty(insId)) {
            return null;
        }
        return ironSourceAdsConcurrentHashMap.get(insId);
    }

    public static void putIronSourceAds(String insId, IronSourceAdCache item) {
        if (TextUtils.isEmpty(insId) || item == null) {
            return;
        }

        ironSourceAdsConcurrentHashMap.put(insId, item);
    }

    public static void removeIronSourceAds(String insId) {
        if (TextUtils.isEmpty(insId)) {
            return ;
        }
        ironSourceAdsConcurrentHashMap.remove(insId);
    }
}

/*
 * Process-wide registry of VAST requests that lets a request be looked up again by an id string.
 * Registration and lookup are synchronized on the class.
 */
package app.vast.ui;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

public class VastAdRegistry {
    /**
     * Weak keys mean a registered request is dropped once nothing else references it; the Boolean
     * value carries no information.
     */
    private static final Map<com.ralrero.iab.vast.s_2, Boolean> registeredAds = new WeakHashMap<>();

    public static synchronized void register(@Nullable com.ralrero.iab.vast.s_2 vastAdRequest) {
        if (vastAdRequest == null) return;
        registeredAds.put(vastAdRequest, true);
    }

    @Nullable
    public static synchronized com.ralrero.iab.vast.s_2 findAd(@Nullable String adId) {
        // A null or empty id returns null without scanning.
        if (TextUtils.isEmpty(adId)) return null;
        for (Map.Entry<com.ralrero.iab.vast.s_2, Boolean> entry : registeredAds.entrySet()) {
            // A linear scan returns the first key whose tM() value equals adId; if several match,
            // which one comes first depends on the map's iteration order.
            if (entry.getKey().tM().equals(adId)) {
                return entry.getKey();
            }
        }
        return null;
    }
}

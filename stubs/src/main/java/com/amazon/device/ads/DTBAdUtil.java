// Stand-in for Amazon Publisher Services's com.amazon.device.ads.DTBAdUtil
// (the ad network SDK cannot be had here).
package com.amazon.device.ads;

import android.os.Bundle;

/**
 * Stand-in for Amazon Publisher Services' helpers that put a slot into an AdMob request bundle.
 */
public class DTBAdUtil {
    public static Bundle createAdMobBannerRequestBundle(String slotUUID, int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putString("amazon_custom_event_slot_uuid", slotUUID);
        bundle.putInt("amazon_custom_event_width", width);
        bundle.putInt("amazon_custom_event_height", height);
        return bundle;
    }

    public static Bundle createAdMobInterstitialRequestBundle(String slotUUID) {
        Bundle bundle = new Bundle();
        bundle.putString("amazon_custom_event_slot_uuid", slotUUID);
        bundle.putBoolean("amazon_custom_event_is_interstitial", true);
        return bundle;
    }
}

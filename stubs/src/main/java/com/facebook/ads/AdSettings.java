// Stand-in for Meta Audience Network's com.facebook.ads.AdSettings
// (the ad network SDK cannot be had here).
package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's ad settings.
 */
public class AdSettings {
    private static boolean mixedAudience;

    public static void setMixedAudience(boolean isMixedAudience) {
        mixedAudience = isMixedAudience;
    }

    public static boolean isMixedAudience() {
        return mixedAudience;
    }
}

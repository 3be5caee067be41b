// Stand-in for Vungle (Liftoff)'s com.vungle.ads.VunglePrivacySettings
// (the ad network SDK cannot be had here).
package com.vungle.ads;

/**
 * Stand-in for Vungle's privacy settings.
 */
public class VunglePrivacySettings {
    private static Boolean gdprStatus;
    private static String gdprMessageVersion;
    private static Boolean coppaStatus;

    public static void setGDPRStatus(boolean optIn, String messageVersion) {
        gdprStatus = optIn;
        gdprMessageVersion = messageVersion;
    }

    public static Boolean getGDPRStatus() {
        return gdprStatus;
    }

    public static void setCOPPAStatus(boolean isUserCoppa) {
        coppaStatus = isUserCoppa;
    }

    public static Boolean getCOPPAStatus() {
        return coppaStatus;
    }
}

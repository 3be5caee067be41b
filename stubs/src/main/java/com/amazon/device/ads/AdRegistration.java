// Stand-in for Amazon Publisher Services's com.amazon.device.ads.AdRegistration
// (the ad network SDK cannot be had here).
package com.amazon.device.ads;

import android.content.Context;

/**
 * Stand-in for Amazon Publisher Services' registration: the app key, MRAID settings and mediation
 * network kept for the bid requests.
 */
public class AdRegistration {
    private static AdRegistration instance;
    private static String[] mraidVersions = new String[0];
    private static MRAIDPolicy mraidPolicy = MRAIDPolicy.AUTO_DETECT;
    private static DTBAdNetworkInfo adNetworkInfo;
    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new AdRegistration(appKey == null ? "" : appKey);
        }
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null && !instance.appKey.isEmpty();
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions == null ? new String[0] : versions.clone();
    }

    public static String[] getMRAIDSupportedVersions() {
        return mraidVersions.clone();
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }

    public static MRAIDPolicy getMRAIDPolicy() {
        return mraidPolicy;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        adNetworkInfo = info;
    }

    public static DTBAdNetworkInfo getAdNetworkInfo() {
        return adNetworkInfo;
    }

    public static void enableLogging(boolean enable) {
    }

    public static void enableTesting(boolean enable) {
    }
}

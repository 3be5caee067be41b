package com.renralin.core;

/**
 * The switches of this app's build, read by name through ConfigPreferences: where the app is
 * published (AppLocation 1: overseas, Google Play, with GDPR), which ad types the app shows, and
 * the waits between them (seconds).
 */
public class AdsConstant {
    public static int AppLocation = 1;
    public static boolean ShowBannerAd = true;
    public static boolean ShowInterstitialAd = true;
    public static boolean ShowSplashAd = true;
    public static boolean ShowVideoAd = true;
    public static boolean isShowGameAdsBtn = true;
    public static boolean AdNoCN = true;
    public static int NotShowVideoDay = -1;
    public static int noHomeInterstitialChannelID = -1;
    public static int InterstititalDelayTime = 0;
    public static int InterstititalIntervalTime = 30;
    public static int NativeIntervalTime = 0;
    public static int OtherShowIntersTime = 30;
}

package com.sdk.common;

/**
 * The app constants of this build, read by name through ConfigPreferences (SdkConstantReader
 * finds this class once its init() has run): where the app is published (AppLocation 1: overseas,
 * Google Play). A constant not given here takes its caller's default.
 */
public class Constant {
    public static int AppLocation = 1;
}

package com.applovin.sdk;

/**
 * Stand-in for AppLovin's names of mediation providers.
 */
public class AppLovinMediationProvider {
    public static final String MAX = "max";
    public static final String ADMOB = "admob";
}

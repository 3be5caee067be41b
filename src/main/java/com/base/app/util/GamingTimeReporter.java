package com.base.app.util;

/**
 * The game name under which the home screen's interstitials are shown and counted: "GameHome", the
 * name the home activity gives its start event (AppCompatMainAct).
 */
public class GamingTimeReporter {
    public static String value = "GameHome";
}

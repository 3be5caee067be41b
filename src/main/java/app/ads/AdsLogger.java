/*
 * Static helpers that send ad-related log messages to Logger2, each under a fixed tag for one
 * area: general, debug, AdMob, bidding, config, timer, MAX, and the ADSIMP debug stream.
 */
package app.ads;

import app.device.Logger2;

public class AdsLogger {

    /**
     * Only the two error methods write under this tag, because LogD goes to the debug tag instead.
     */
    private static final String TAG = "DAU";
    private static final String DEBUGTAG = "DAU-DEBUG";
    private static final String DEBUGADMOB = "ADMOB-DEBUG";
    private static final String DEBUGBIDDING = "BIDDING-DEBUG";
    private static final String CONFIGTAG = "DAU-CONFIG";
    private static final String DETIMERBUGTAG = "ADS-TIMER";
    private static final String DEBUGMAX = "MAX-DEBUG";
    private static final String DEBUGADS = "ADSIMP-DEBUG";

    /**
     * Forwards to LogDByDebug, so it is the same as the debug-tag call.
     */
    public static void LogD(String str){
        LogDByDebug(str);
    }
    public static void LogE(String str){
        Logger2.e(TAG, str);
    }
    /**
     * Uses the same tag as LogE but goes through Logger2's eNoRemove entry instead of e.
     */
    public static void noRemoveLogE(String str){
        Logger2.eNoRemove(TAG, str);
    }
    public static void LogDByDebug(String str){
        Logger2.d(DEBUGTAG, str);
    }
    public static void LogDByBiddingDebug(String str){
        Logger2.d(DEBUGBIDDING, str);
    }
    public static void LogDByAdMobDebug(String str){
        Logger2.d(DEBUGADMOB, str);
    }
    public static void LogDForConfig(String str){
        Logger2.d(CONFIGTAG, str);
    }
    public static void LogDByTimerDebug(String str){
        Logger2.d(DETIMERBUGTAG, str);
    }
    public static void LogDByMaxDebug(String str){
        Logger2.d(DEBUGMAX, str);
    }
    public static void LogDByAdsDebug(String str){
        Logger2.d(DEBUGADS, str);
    }
}

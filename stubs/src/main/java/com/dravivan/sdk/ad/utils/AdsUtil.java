// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.utils.AdsUtil
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.utils;

import android.util.Log;

/**
 * Stand-in for the Dravivan ad SDK's event report of a start through a mediation: logged only,
 * sent nowhere.
 */
public class AdsUtil {
    public static void reportInitEventWithAdapter(int code, String mediation, String appKey, String message) {
        Log.d("DravivanAdsUtil", "init event " + code + " via " + mediation + " app " + appKey + " " + message);
    }
}

/*
 * Looks up configuration values by key from the online parameter store or from
 * FirebaseAnalyticsHelper, and turns any exception into an empty string.
 */
package app.device;

import android.content.Context;

import app.daltalor.FirebaseAnalyticsHelper;
import app.onlineconfig.OnlineParamManager;

public class StringDecoder {
    public static String decode(String key2) {
        try {
            return OnlineParamManager.getParam(key2);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decodeOrEmpty(String key2) {
        try {
            return FirebaseAnalyticsHelper.getConfigValue(key2);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The context is ignored, and the lookup is the same as decode.
     */
    public static String decodeWithContext(Context context, String key2) {
        return decode(key2);
    }
}

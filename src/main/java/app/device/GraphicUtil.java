/*
 * Returns the device's OpenGL ES version string from the activity manager's configuration info and
 * caches it in a static field after the first call.
 */
package app.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

public class GraphicUtil {
    /**
     * null means not queried yet; after a failure, the text "null" is cached, so the lookup is not
     * retried.
     */
    private static String glEsVersion = null;

    public static String getGlEsVersion2(android.app.Activity act) {
        if (glEsVersion == null) {
            try {
                Logger2.logDebug("COM-GraphicUtil", "act  = " + act.toString());
                ActivityManager activityManager = (ActivityManager)act.getSystemService(Context.ACTIVITY_SERVICE);
                glEsVersion = activityManager.getDeviceConfigurationInfo().getGlEsVersion();
                Logger2.logDebug("COM-GraphicUtil", "当前获取到的 opengles 版本为 = " + glEsVersion);
            } catch (Exception ex) {
                ex.printStackTrace();
                glEsVersion = "null";
            }
        }
        return glEsVersion;
    }
}

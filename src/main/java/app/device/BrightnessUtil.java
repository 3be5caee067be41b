/*
 * Sets and reads the current activity window's brightness as a percentage from 1 to 100, mapped
 * onto the window's brightness attribute from 0.01 to 1.0. Reading falls back to the system
 * brightness setting when the window has no override.
 */
package app.device;

import android.app.Activity;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessUtil {

    public static void setBrightness(Activity activity, int brightness) {
        if (brightness < 1)
            brightness = 1;
        else if (brightness > 100)
            brightness = 100;
        // Example: 40 becomes 0.4.
        float r = brightness / 100.0f;
        applyBrightness(activity, r);
    }

    /**
     * The device maximum for the system brightness setting, read from the framework resource, or
     * 255 when the resource is missing or the lookup fails.
     */
    private static int getMaxBrightness() {
        final int defValue = 255;
        try {
            Resources system = Resources.getSystem();
            int resourceId = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            if (resourceId != 0) {
                return system.getInteger(resourceId);
            }
        }
        catch (Exception e) {
            return defValue;
        }
        return defValue;
    }

    public static int getBrightness(Activity activity) {
        float r = activity.getWindow().getAttributes().screenBrightness;
        // -1 is the window's "no override" value, so the system setting is scaled instead: 128 of
        // 255 gives about 0.5, or 50. Unreadable or non-positive values end at 0.5.
        if (r == -1) {
            try {
                int value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                if (value <= getMaxBrightness())
                    r = 1.0f * value / getMaxBrightness();
            }
            catch (Exception e) {
            }
        }
        if (r == -1 || r <= 0)
            r = 0.5f;
        return (int) (100 * r);
    }

    private static void applyBrightness(Activity activity, float r) {
        Logger2.logDebug("COMBrightnessUtil", "changeBrightness:" + r);
        if (r < 0.01f)
            r = 0.01f;
        if (r > 1.0f)
            r = 1.0f;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = r;
        activity.getWindow().setAttributes(lp);
    }
}

/*
 * Classifies the build's market from the remote AppLocation setting, which defaults to 0, so
 * absent config counts as location zero. The EEA check also needs AppLocationEEA, which defaults
 * to true and only matters when AppLocation is 1. The class also reports the device's time zone
 * offset in hours.
 */
package app.device;

import app.channel.ConfigPreferences;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ForeignChecker {

    public static boolean isAppLocationOne() {
        int config = ConfigPreferences.getAdsInt("AppLocation",0);
        if (config == 1) {
            return true;
        } else {
            return false;
        }
    }

    /** An overseas build (AppLocation 1): GDPR instead of the domestic privacy rules. */
    public static boolean isForeign() {
        return isAppLocationOne();
    }

    public static boolean isAppLocationZero() {
        int config = ConfigPreferences.getAdsInt("AppLocation",0);
        if (config == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEeaEnabled() {
        boolean is = ConfigPreferences.getAdsBoolean("AppLocationEEA", true);

        return isAppLocationOne() && is;
    }

    /**
     * Uses the raw offset, so daylight saving is ignored. Converting to whole minutes first keeps
     * half-hour zones exact: +5:30 is 330 minutes, giving 5.5.
     */
    public static float getTimeZoneOffsetHours() {
        TimeZone tz = TimeZone.getDefault();
        long milliseconds = tz.getRawOffset();
        return TimeUnit.MINUTES.convert(milliseconds, TimeUnit.MILLISECONDS) * 1.0f / 60;
    }

}

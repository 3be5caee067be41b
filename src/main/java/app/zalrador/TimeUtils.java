package app.zalrador;

import java.util.Calendar;

/**
 * Time differences for the daily features (sign-in streak, daily rewards).
 */
public class TimeUtils {

    /**
     * Calendar days from start to end (both in milliseconds, local time zone): 0 on the same day,
     * 1 from one day to the next, negative when end lies before start. The name is kept from its
     * callers; the unit they compare against is a day.
     */
    public static long diffSeconds(long startMs, long endMs) {
        return dayNumber(endMs) - dayNumber(startMs);
    }

    private static long dayNumber(long timeMs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMs);
        long offset = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        return Math.floorDiv(timeMs + offset, 24L * 60 * 60 * 1000);
    }
}

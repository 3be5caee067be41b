/*
 * Turns the time since a start mark on the elapsed-realtime clock, plus an offset, into a
 * three-decimal string in the chosen unit. It returns "0" when the span is negative, over one day,
 * or formatting throws.
 */
package com.common.newstatistic;

import android.os.SystemClock;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class ElapsedTimeFormatter {
    private TimeUnit unit;
    private long startTime;
    private long elapsedOffset;

    String format() {
        long elapsedTime = SystemClock.elapsedRealtime() - startTime + elapsedOffset;

        try {
            // The upper bound is 86,400,000 ms, which is one day.
            if (elapsedTime < 0 || elapsedTime > 24L * 60 * 60 * 1000) {
                // 负数 或者大于1天
                return String.valueOf(0);
            } else {
                float bat = 0;
                if (unit != TimeUnit.MILLISECONDS) {
                    if (unit == TimeUnit.SECONDS) {
                        bat = elapsedTime / 1000f;
                    } else if (unit == TimeUnit.MINUTES) {
                        // For example, 90,000 ms in MINUTES gives 90,000 / 1000 = 90 s, then 90 /
                        // 60 = 1.5, formatted as "1.500".
                        bat = ((elapsedTime / 1000f) / 60f);
                    } else if (unit == TimeUnit.HOURS) {
                        bat = (((elapsedTime / 1000f) / 60f) / 60f);
                    } else {
                        // Any other unit, including null, reports raw milliseconds.
                        bat = (float) elapsedTime;
                    }
                } else {
                    bat = (float) elapsedTime;
                }
                if (bat < 0) {
                    return String.valueOf(0);
                } else {
                    // Locale.CHINA keeps '.' as the decimal separator.
                    return String.format(Locale.CHINA, "%.3f", bat);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(0);
        }
    }
}

package app.core.stats;

import android.os.Process;
import android.os.SystemClock;

/**
 * When the app was launched: the wall-clock time at which this process started, so the time to
 * any later screen can be measured from it.
 */
public class AppLaunch {

    public static final long startTime = System.currentTimeMillis()
            - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
}

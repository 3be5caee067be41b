package sdk.core.ads;

import android.util.Log;

/**
 * The in-house ad SDK's log. Taking the instance marks a handled failure in the log.
 */
public class Logger2 {

    private static final String TAG = "NetAds";
    private static final Logger2 INSTANCE = new Logger2();

    public static Logger2 getInstance() {
        Log.w(TAG, "handled failure", new Throwable());
        return INSTANCE;
    }
}

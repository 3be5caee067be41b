// Stand-in for the Net ad SDK's ad.core.internal.ErrorLogger (the Net ad SDK's core and its ad service cannot be had here).
package ad.core.internal;

import android.util.Log;

public class ErrorLogger {
    public static void log(String message) {
        Log.e("NetAds", message);
    }
}

// Stand-in for the Net ad SDK's ad.core.internal.Logger (the Net ad SDK's core and its ad service cannot be had here).
package ad.core.internal;

import android.util.Log;

public class Logger {
    public static void log(LogMessage message, String value) {
        Log.d("NetAds", message.append(String.valueOf(value)).toString());
    }
}

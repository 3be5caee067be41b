/*
 * Picks a connectivity monitor according to whether the app holds ACCESS_NETWORK_STATE. When the
 * permission is granted, it returns an AdBase built from the context and listener. Otherwise it
 * returns a monitor whose lifecycle methods do nothing. Either way, callers get a non-null monitor
 * and need no permission check of their own.
 */
package lifecycle;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class DefaultConnectivityMonitorFactory implements ConnectivityMonitorFactory {
    @Override
    @NonNull
    public ConnectivityMonitor createMonitor(@NonNull Context context, @NonNull ConnectivityMonitor.ConnectivityListener listener) {
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held, and any
        // other value counts as missing.
        boolean accessNetworkStatePermissionGranted = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0;
        // Level 3 is Log.DEBUG, so this message is logged only when debug logging is enabled for
        // the tag.
        if (Log.isLoggable("ConnectivityMonitor", 3)) {
            Log.d("ConnectivityMonitor", accessNetworkStatePermissionGranted ? "ACCESS_NETWORK_STATE permission granted, registering connectivity monitor" : "ACCESS_NETWORK_STATE permission missing, cannot register connectivity monitor");
        }

        return  accessNetworkStatePermissionGranted ? new AdBase(context, listener) : new NoOpConnectivityMonitor();
    }
}

package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online before ads are requested.
 */
public class NetworkChecker {

    private static volatile NetworkChecker instance;

    public static NetworkChecker getInstance() {
        if (instance == null) {
            synchronized (NetworkChecker.class) {
                if (instance == null) {
                    instance = new NetworkChecker();
                }
            }
        }
        return instance;
    }

    /**
     * True when a network is connected; false also when the context or the service is missing.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * A failed request is worth retrying on the backup server only while the device is online.
     */
    public boolean canRequestBackup(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * The connection type for statistics ("WIFI", "4G", ...), "" when offline.
     */
    public String getNetworkStatus(Context context) {
        return LaunchHelper.getNetworkType(context);
    }
}

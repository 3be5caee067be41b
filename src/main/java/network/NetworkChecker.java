package network;

import android.content.Context;

import com.common.common.net.NetUtil;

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

    public boolean isNetworkAvailable(Context context) {
        return NetUtil.isNetworkAvailable(context);
    }
}

// Stand-in for the in-house API-ad SDK's manager (the in-house ad service cannot be had here):
// starting it is all the adapters ask of it.
package sdk;

import android.content.Context;

/**
 * The in-house API-ad SDK's start. Its offline source (api id 21) serves ads only once the SDK
 * has been started.
 */
public class AdvSdkManager {
    private static final AdvSdkManager INSTANCE = new AdvSdkManager();

    private boolean started;

    public static AdvSdkManager getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context) {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}

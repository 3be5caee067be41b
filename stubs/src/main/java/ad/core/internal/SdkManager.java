// Stand-in for the Net ad SDK's ad.core.internal.SdkManager (the Net ad SDK's core and its ad service cannot be had here).
package ad.core.internal;

/**
 * The SDK's start: its app's id and key, and whether it was started. Nothing in the app starts
 * it, so its ads are refused until something does.
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public boolean initialized;
    public String appId;
    public String appKey;
    public boolean isDebug;

    public static SdkManager getInstance() {
        return INSTANCE;
    }
}

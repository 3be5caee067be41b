// Stand-in for the entry of the on-device "Ignite" install service SDK, which cannot be had here:
// init() finds no such service on this device and connects to nothing.
package sdk;

public class IgniteServiceListener {
    private static final IgniteServiceListener INSTANCE = new IgniteServiceListener();

    public static void init() {
    }

    public static IgniteServiceListener getInstance() {
        return INSTANCE;
    }

    // No Ignite service on this device: nothing to bind.
    public void start(android.content.Context context) {
    }
}

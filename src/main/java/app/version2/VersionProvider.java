/*
 * Lazily created process-wide singleton. getVersion() parses three fixed literals into a new
 * VersionInfo on every call.
 */
package app.version2;

public class VersionProvider {
    private static VersionProvider instance = null;
    private static final Object lock = new Object();

    public static VersionProvider getInstance() {
        // Creation happens under the lock, so concurrent first calls all get the same instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new VersionProvider();
            }
        }
        return instance;
    }
    public VersionInfo getVersion(){
        int major = Integer.parseInt("1");
        int minor = Integer.parseInt("0");
        int micro = Integer.parseInt("6");
        return new VersionInfo(major, minor, micro);
    }
}

/*
 * Lifecycle listener that also defines the boolean callback for connectivity changes.
 */
package lifecycle;

public interface ConnectivityMonitor extends LifecycleListener {
    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}

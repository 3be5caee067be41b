/*
 * Monitor with empty lifecycle methods, returned when network-state permission is missing.
 */
package lifecycle;

class NoOpConnectivityMonitor implements ConnectivityMonitor {
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}

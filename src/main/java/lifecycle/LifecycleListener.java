/*
 * Three lifecycle events (start, stop and destroy) delivered to registered components.
 */
package lifecycle;

public interface LifecycleListener {
    void onStart();
    void onStop();
    void onDestroy();
}

/*
 * Receives the start and stop notifications that ExitDialog forwards.
 */
package app.dialog2;

public interface LifecycleListener {
    void onStart();
    void onStop();
}

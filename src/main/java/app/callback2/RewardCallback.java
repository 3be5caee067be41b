/*
 * Callback interface whose single method receives one integer index.
 */
package app.callback2;

public interface RewardCallback {
    void onIndex(int index);
}

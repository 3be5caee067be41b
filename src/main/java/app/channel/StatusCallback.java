/*
 * Callback with two outcomes: completion or cancellation.
 */
package app.channel;

public interface StatusCallback {
    void onComplete();
    void onCancel();
}

/*
 * Single-method callback taking one int index, so it can be a lambda.
 */
package app.listeners;

public interface IndexCallback {
    void onIndex(int index);
}

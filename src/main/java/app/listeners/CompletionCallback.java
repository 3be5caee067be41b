/*
 * Argument-free single-method callback, so it can be written as a lambda.
 */
package app.listeners;

public interface CompletionCallback {
    void onDone();
}

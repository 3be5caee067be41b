/*
 * Generic one-method callback that hands back a result of type T.
 */
package app.device;

public interface ResultCallback<T> {
    void onResult(T result);
}

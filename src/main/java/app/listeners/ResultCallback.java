/*
 * Generic single-method callback that hands over one value of type T.
 */
package app.listeners;

public interface ResultCallback<T> {
    void onResult(T result);
}

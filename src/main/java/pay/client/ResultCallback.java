/*
 * Hands a single result value back to the caller.
 */
package pay.client;

public interface ResultCallback<T> {
    void result(T obj);
}

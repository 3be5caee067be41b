/*
 * Callback contract for ApiClient: exactly one method is called per request.
 */
package app.net;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailed(String code, String msg);
}

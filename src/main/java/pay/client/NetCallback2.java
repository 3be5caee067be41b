/*
 * Receives a request's outcome: the parsed data, or an error code and message.
 */
package pay.client;

public interface NetCallback2<T>{
    void onSuccess(T data);
    void onFailed(String code, String errorMsg);
}

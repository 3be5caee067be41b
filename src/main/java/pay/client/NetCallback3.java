/*
 * Callback for a pay request: onSuccess gets the parsed body, onFailed gets a code and a message.
 */
package pay.client;

/**
 * 网络请求回调
 */
public interface NetCallback3<T> {

    void onFailed(String code, String errorMsg);

    void onSuccess(T response);
}

package com.common.common.givengift.net;

/**
 * Answer of a request to the pay server: the parsed response, or the error code and message.
 */
public interface NetCallback<T> {
    void onSuccess(T response);

    void onFailed(String code, String errorMsg);
}

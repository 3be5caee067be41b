package com.common.route.ranklist;

/**
 * Answer of a ranking request: the server data on success, or an error code and message.
 */
public interface IRanklistCallback {
    void onSuccess(String data);

    void onFail(String code, String msg);
}

package com.android.volley;

/**
 * Watches the requests that go through VolleySingleton: which ones it reports on, and what became of them.
 */
public interface RequestIntercepter {

    /** Whether the request to this URL, with this tag (the request's biz name), is reported on. */
    boolean isRequestOnIntercept(String url, String tag);

    boolean isNetworkReachable();

    void networkOnStart(String url, String errorCode, String errorMsg);

    void networkOnSuccess(String url, String errorCode, int mills, String errorMsg);

    void networkOnFail(String url, String errorCode, String errorMsg, int httpCode, String exception);

    void networkOnTimeoutFail(String url, String tag, String errorMsg, int httpCode, String exception);

    void networkOnCodeFail(String url, String tag, String responseCode, String responseMsg, int statusCode, String exception);
}

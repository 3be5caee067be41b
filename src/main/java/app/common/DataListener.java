package app.common;

/**
 * Result of one request: the response text on success, or an error code (the HTTP status, or -1
 * when there was no response) with its message.
 */
public interface DataListener {
    void onSuccess(String json);

    void onError(int code, String msg);
}

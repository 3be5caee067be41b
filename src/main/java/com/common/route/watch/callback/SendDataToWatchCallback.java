package com.common.route.watch.callback;

/**
 * Result code of a message or file sent to the watch.
 */
public interface SendDataToWatchCallback {
    void onSendResult(int result);
}

package com.common.route.watch.callback;

/**
 * Told when the watch connection is set up, with the number of waiting messages.
 */
public interface InitWatchConnectCallback {
    void onConnected(int messageCount);
}

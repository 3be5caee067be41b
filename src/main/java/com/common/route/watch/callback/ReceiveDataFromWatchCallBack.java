package com.common.route.watch.callback;

/**
 * Connection state changes and the messages and files that arrive from the watch.
 */
public interface ReceiveDataFromWatchCallBack {
    void onConnect(int state);

    void onMessage(String data);

    void onFile(String data);
}

/*
 * Declares a routed contract for a watch link: connection setup, sending a text message or a file,
 * cancelling a file send, listening for incoming data, and polling a file's send progress. Each
 * operation except the progress query reports through its own callback type. Progress comes back
 * directly as a long, looked up by file path.
 */
package com.common.route.watch;

import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;

import provider.RouteProvider;

public interface WatchProvider extends RouteProvider {
    void initWatchConnect(InitWatchConnectCallback callback);

    void sendMessageToWatch(String message, SendDataToWatchCallback callback);

    void sendFileToWatch(String filePath, SendDataToWatchCallback callback);

    void cancelFileToWatch(String filePath, CancelFileTransferCallback callback);

    void receiveMessageFromWatch(ReceiveDataFromWatchCallBack callBack);

    long querySendFileToWatchProgress(String filePath);
}

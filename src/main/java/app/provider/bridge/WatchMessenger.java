/*
 * Keeps a lazily created singleton whose WatchProvider is resolved once in the private constructor
 * and held in an instance field. Every call forwards to that provider. Without one, each
 * callback-taking method immediately reports 0 through its non-null callback, and the progress
 * query returns 0.
 */
package app.provider.bridge;

import com.common.route.watch.WatchProvider;
import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;
import router.Router;

/**
 * 手表
 */
public class WatchMessenger {

    /**
     * volatile, so that the double-checked locking in getInstance hands other threads a fully
     * built object.
     */
    private static volatile WatchMessenger instance;

    private WatchProvider provider;

    private WatchMessenger() {
        provider = Router.getInstance().getSingleRoute(WatchProvider.class);
    }

    public static WatchMessenger getInstance() {
        if (instance == null) {
            synchronized (WatchMessenger.class) {
                if (instance == null) {
                    instance = new WatchMessenger();
                }
            }
        }
        return instance;
    }

    /**
     * 获取发送文件到手表的进度
     */
    public long getSendFileProgress(String url) {
        if (provider == null) {
            // 0 stands for both no provider and no progress, so callers cannot tell the two apart.
            return 0;
        }
        return provider.querySendFileToWatchProgress(url);
    }

    /**
     * 发送文件到手表
     */
    public void sendFileToWatch(String url, SendDataToWatchCallback callback) {
        if (provider == null) {
            if (callback != null) {
                // The same code 0 is used for every no-provider callback in this class, delivered
                // directly on the calling thread.
                callback.onSendResult(0);
            }
        } else {
            provider.sendFileToWatch(url, callback);
        }
    }

    /**
     * 发送消息到手表
     */
    public void sendMessageToWatch(String message, SendDataToWatchCallback callback) {
        if (provider == null) {
            if (callback != null) {
                callback.onSendResult(0);
            }
        } else {
            provider.sendMessageToWatch(message, callback);
        }
    }

    /**
     * 接收手表发过来的消息
     */
    public void receiveMessageFromWatch(ReceiveDataFromWatchCallBack callBack) {
        if (provider == null) {
            if (callBack != null) {
                // Receiving reports the missing provider through the connection callback onConnect
                // rather than through a data callback.
                callBack.onConnect(0);
            }
        } else {
            provider.receiveMessageFromWatch(callBack);
        }
    }

    /**
     * 连接手表
     */
    public void initWatchConnect(InitWatchConnectCallback callback) {
        if (provider == null) {
            if (callback != null) {
                callback.onConnected(0);
            }
        } else {
            provider.initWatchConnect(callback);
        }
    }

    /**
     * 取消发送文件
     */
    public void cancelFileToWatch(String url, CancelFileTransferCallback callback) {
        if (provider == null) {
            if (callback != null) {
                // Cancelling without a provider reports 0 through onCancelResult, matching the
                // send and connect paths.
                callback.onCancelResult(0);
            }
        } else {
            provider.cancelFileToWatch(url, callback);
        }
    }
}

package app.bridge;

/**
 * 错误监听器接口。
 */
public interface ErrorListener {
    /**
     * 针对给定错误码触发。
     */
    void onError(int code, String message);

    /**
     * 消息回调。
     */
    void onMessage(String message);
}

package app.bridge;

/**
 * 简单数据回调接口。
 */
public interface DataCallback<T> {
    /**
     * 使用结果值调用。
     */
    void onResult(T result);
}

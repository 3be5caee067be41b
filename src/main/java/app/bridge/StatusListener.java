package app.bridge;

/**
 * 下载进度/状态监听器接口。
 */
public interface StatusListener {
    /** 上报状态转换。 */
    void onStateChanged(int state);
    /** 上报进度。 */
    void onProgress(int percent);
    /** 事件码 + 描述。 */
    void onEvent(int description, String label);
    /** 停止。 */
    void onCancel();
    /** 结果的本地路径与标志。 */
    void onResult(String localPath, int isCompressed);
}

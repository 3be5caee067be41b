/*
 * Static bridge that hands download requests and cancel-all resets to the shared DownloadManager
 * instance, passing every argument through unchanged.
 */
package app.bridge;

import app.core.DownloadManager;

/**
 * 下载动作调度器。
 */
public class ActionDispatcher {

    /** 将下载请求转发到单例 DownloadManager。 */
    public static void dispatchRequest(String url, String outputFilePath, int threads, StatusListener callback) {
        DownloadManager.getInstance().download(url, outputFilePath, threads, callback);
    }

    /**
     * 取消进行中的下载。
     */
    public static void dispatchReset() {
        DownloadManager.getInstance().cancelAll();
    }
}

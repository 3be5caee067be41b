package download;

/** Progress of one file download started by Downloader; every call comes on the main thread. */
public interface DownloadListener {
    void onStart();

    void onProgress(int percent);

    void onError(int code, String message);

    void onPaused(int percent);

    void onComplete(String path, int totalSize);
}

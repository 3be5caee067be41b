package download;

import com.weltaria.app.base.AppBaseApp;

import java.io.File;

import app.zalrador.ImageUrls;

/** Downloads a url into a file through the library's resource download, reporting to a DownloadListener. */
public class Downloader {

    /** Starts at once; the file's size is reported on completion, a failed download as error -1. */
    public static void download(String url, final String path, int flags, final DownloadListener listener) {
        listener.onStart();
        ImageUrls.downloadResource(AppBaseApp.cur(), "video", url, path, result -> {
            if (result == null) {
                listener.onError(-1, "download failed: " + url);
            } else {
                listener.onComplete(result, (int) new File(result).length());
            }
        });
    }
}

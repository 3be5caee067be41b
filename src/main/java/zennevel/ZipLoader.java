/*
 * Runs zip extraction off the caller's thread through a lazily created single instance. It picks
 * asset or file extraction in ZipUtils from the path prefix and reports the result through
 * ZipCallback.
 */
package zennevel;

import app.device.SdkThreadManager;

import android.text.TextUtils;

import com.common.common.zipfile.UnZipException;

public class ZipLoader {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static ZipLoader instance;

    private ZipLoader() {
    }

    public static ZipLoader getInstance() {
        if (instance == null) {
            synchronized (ZipLoader.class) {
                if (instance == null) {
                    instance = new ZipLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once; the callback later runs on a pool thread, not the caller's thread, so UI
     * work in it must switch threads itself.
     */
    public void unzipInBackground(final String zipPath, final String outDir, final ZipCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty or null zipPath is reported as a failure without calling ZipUtils.
                    if (!TextUtils.isEmpty(zipPath)) {
                        String path;
                        // A path such as "@assets/pack.zip" is read from the app's assets; any
                        // other path is treated as a file on disk.
                        if (zipPath.startsWith("@assets/")) {
                            path = ZipUtils.unzipFromAssets(zipPath, outDir);
                        } else {
                            path = ZipUtils.unzipFromFile(zipPath, outDir);
                        }

                        callback.onSuccess(path);
                    } else {
                        callback.onFailure("zipPath is null");
                    }
                } catch (UnZipException e) {
                    e.printStackTrace();
                    // Only UnZipException is caught here and turned into onFailure with its
                    // message.
                    callback.onFailure(e.getMessage());
                }
            }
        };
        // The runnable is submitted to the shared SDK thread pool.
        SdkThreadManager.getInstance("").getThreadPool().execute(runnable);
    }
}

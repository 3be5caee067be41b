/*
 * Writes content to path on a task handed to ExecutorManager, so the calling thread is not
 * blocked, and reports the outcome through an optional callback. The parent directory is made
 * first, then EncodedAssetManager.copyAssetDecrypted is given the content and path. The callback
 * receives the path on success or null when any exception occurs.
 */
package app.zalrador;

import java.io.File;

import app.beautify.EncodedAssetManager;
import app.listeners.ResultCallback;
import app.media.ExecutorManager;

public class AsyncFileWriter {
    public static void writeFileAsync(String content, String path, ResultCallback<String> callback) {
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // When path has no parent part, getParentFile returns null and the exists
                    // check throws; the catch below then reports null to the callback.
                    File dir = new File(path).getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    EncodedAssetManager.getInstance()
                            .copyAssetDecrypted(content, path);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null){
                        callback.onResult(null);
                    }
                    return;
                }
                // Reached only when no exception was thrown, so a non-null result always means the
                // copy call returned normally.
                if (callback != null){
                    callback.onResult(path);
                }
            }
        });
    }
}

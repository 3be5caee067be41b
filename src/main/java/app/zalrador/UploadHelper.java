package app.zalrador;

import android.content.Context;

import com.weltaria.app.base.AppBaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.listeners.ResultCallback;
import app.media.ExecutorManager;

/**
 * Puts a resource bundled in the app's assets (for example "local_google/zips/a1.zip") at the
 * place where a downloaded copy would be stored, so that callers treat it like a download. Runs on
 * the executor thread; the callback gets the target path, or null when the copy fails.
 */
public class UploadHelper {

    public static void upload(final String assetPath, final String targetPath, final ResultCallback<String> callback) {
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean copied = copyAsset(AppBaseApp.cur(), assetPath, targetPath);
                if (callback != null) {
                    callback.onResult(copied ? targetPath : null);
                }
            }
        });
    }

    static boolean copyAsset(Context context, String assetPath, String targetPath) {
        if (context == null || assetPath == null || targetPath == null) {
            return false;
        }
        File target = new File(targetPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            target.delete();
            return false;
        }
    }
}

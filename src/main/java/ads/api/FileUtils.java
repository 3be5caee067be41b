/*
 * Resolves storage paths through the current application: its internal files directory, and its
 * external Downloads directory, which comes back null, with a log line, when the lookup throws, as
 * when getExternalFilesDir returns null.
 */
package ads.api;

import android.os.Environment;

import com.common.common.UserApp;

/**
 * 文件工具类
 */
public class FileUtils {

    private static final String TAG = "FileUtils";
    public static final String LOCATDIR = "api";

    public static String getLocatDirPath() {
        return UserApp.curApp().getFilesDir().getAbsolutePath();
    }

    public static String getExternalDownload() {
        String downloadPath = null;
        try {
            downloadPath = UserApp.curApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            ApiLogger.LogD(TAG, "getExternalDownload e : " + e.getMessage());
        }

        return downloadPath;
    }
}

/*
 * Downloads zip archives on a pool of eight worker threads, unpacks each one into the backup
 * folders, and counts the successes. When the count reaches exactly 8, it stores 8 in preferences
 * and replaces the live document folder with a copy of the backup document folder. After that it
 * notifies the registered CompleteListener on that same worker thread.
 */
package app.assets;

import android.content.Context;

import com.common.common.UserApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ads.api.ApiLogger;

public class ZipDownloader {
    /**
     * Shared by all tasks. It changes only through the synchronized increment, or through
     * setDownLoadValue, which overwrites it.
     */
    private int loadZipCount = 0;
    private static String TAG = "DownLoaderTask";

    public static final String KEY_LOAD_ZIP = "key_load_zip";

    public ExecutorService fixedThreadPool = Executors.newFixedThreadPool(8);
    public DownloadTask mTask;
    private CompleteListener mCompleteListener;

    public interface CompleteListener {
        void onComplete();
    }

    public String getDownLoadValue() {
        return UserApp.curApp().getSharePrefParamValue(KEY_LOAD_ZIP, null);
    }

    public void setCompleteListener(CompleteListener listener) {
        mCompleteListener = listener;
    }

    public void setDownLoadValue(int value) {
        loadZipCount = value;
        UserApp.curApp().setSharePrefParamValue(KEY_LOAD_ZIP, String.valueOf(value));
    }

    public ZipDownloader(Context context) {
    }

    /**
     * Synchronized so that two tasks finishing together get distinct counts and only one of them
     * sees 8.
     */
    private synchronized int incrementLoadZipCount() {
        return ++loadZipCount;
    }

    /**
     * The context is not used, and mTask holds only the most recently queued task.
     */
    public void unPackLoadZip(Context context, String url, String type) {
        if (fixedThreadPool != null) {
            mTask = new DownloadTask(url, type);
            fixedThreadPool.execute(mTask);
        }
    }

    class DownloadTask implements Runnable {

        private String mUrl;
        private String mType;

        public DownloadTask(String url, String type) {
            mUrl = url;
            mType = type;
        }

        @Override
        public void run() {
            try {
                ApiLogger.LogD(TAG, "download mUrl=" + mUrl);
                boolean loadSuccess = false;
                // Stays -1 when unpacking fails, so that task never triggers the copy.
                int count = -1;
                // A null or empty URL counts as finished without downloading anything.
                if (mUrl == null || mUrl.length() == 0) {
                    count = incrementLoadZipCount();
                } else {
                    InputStream inputStream = new URL(mUrl).openConnection().getInputStream();
                    loadSuccess = ZipUtil.unPackZipFile(mType, true, inputStream);
                    ApiLogger.LogD(TAG, "download loadSuccess=" + loadSuccess);
                    if (loadSuccess) {
                        count = incrementLoadZipCount();
                    }
                }
                // Example: for eight calls, two with empty URLs and six that unpack successfully,
                // the counts run 1 through 8 in order of completion. The task that receives 8 does
                // the copy. A connection IOException skips the increment and is only logged.
                if (count == 8) {
                    setDownLoadValue(8);
                    String backPath = ZipUtil.getDocumentPath("", true);
                    String srcPath = ZipUtil.getDocumentPath("", false);
                    boolean copyImgSuccess = ZipUtil.CopyFilePath(backPath, srcPath);
                    ApiLogger.LogD(TAG, "download copyImgSuccess=" + copyImgSuccess);
                    if (copyImgSuccess) {
                        if (mCompleteListener != null) {
                            mCompleteListener.onComplete();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                ApiLogger.LogD(TAG, "download e=" + e.getMessage());
            }
        }
    }
}

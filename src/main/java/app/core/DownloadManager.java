/*
 * Downloads URLs to files in the background, resuming partial files, and reports size, progress
 * and outcome to a StatusListener on the main thread. download() registers one DownloadTask per
 * URL in a map and hands it to a thread pool. A new request for a URL whose task is still active
 * only replaces that task's listener. Each task sends an HTTP GET with a byte range that starts at
 * the current file length and writes the body from that offset. When a task ends it marks itself
 * inactive and posts its result, and the result handler then prunes inactive tasks from the map.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import app.bridge.StatusListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {
    /**
     * Created lazily by getInstance, and shared by all callers in the process.
     */
    private static DownloadManager instance;

    /**
     * Bound to the main looper so every listener callback runs on the UI thread. Tasks reach it
     * through getMainHandler.
     */
    private static Handler mainHandler;
    private final ThreadPoolExecutor executor;

    /**
     * Keyed by URL. removeFinishedTasks replaces the whole map, so a reference taken earlier can
     * be stale; go through getTasks each time.
     */
    private Map<String, DownloadTask> tasks;


    private DownloadManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        // With an unbounded queue, ThreadPoolExecutor never starts more than its single core
        // thread, so downloads run one after another in submission order. The idle thread is
        // released after two seconds.
        this.executor = new ThreadPoolExecutor(1, 2, 2L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new DownloadThreadFactory());
        this.executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Keeps only tasks still marked active by building a fresh map and swapping it in. A task
     * turns inactive as soon as its run method has finished download().
     */
    private void removeFinishedTasks() {
        ConcurrentHashMap<String, DownloadTask> newTasks = new ConcurrentHashMap<>();
        for (String key : getTasks().keySet()) {
            DownloadTask task = this.getTasks().get(key);
            if (task != null && task.isActive()) {
                newTasks.put(key, task);
            }
        }
        this.tasks = newTasks;
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * One transfer of one URL into one file. It is run once on a pool thread, and its callbacks
     * are posted to the main handler.
     */
    private static class DownloadTask implements Runnable {
        private final String savePath;
        private final String url;
        /**
         * Full file size. It stays at the caller's value unless that is 0 or less, in which case
         * the server's reported length fills it in.
         */
        private int expectedLength;
        private boolean canceled = false;
        private boolean started = false;
        private boolean active = true;
        private StatusListener listener;

        public DownloadTask(String url, String savePath, int expectedLength, StatusListener listener) {
            this.savePath = savePath;
            this.url = url;
            this.expectedLength = expectedLength;
            this.listener = listener;
        }

        /**
         * Returns "SUCCESS", "CANCELED" or the text of the exception that stopped the transfer;
         * notifyResult routes on these exact strings.
         */
        private String download() {
            if (this.canceled) {
                return "CANCELED";
            }
            int localLength = getLocalLength(this.savePath);
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            RandomAccessFile randomAccessFile = null;
            try {
                // A local file already at the expected size counts as complete without any network
                // request.
                if (this.expectedLength > 0 && this.expectedLength == localLength) {
                    return "SUCCESS";
                }
                URL url = new URL(this.url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                if (localLength > 0) {
                    // Resumes from the current file size; for example, a 400-byte partial file
                    // asks for "bytes=400-".
                    conn.setRequestProperty("Range", "bytes=" + localLength + "-");
                }
                conn.setConnectTimeout(10000);
                conn.connect();
                // A server that ignores the range sends the whole body, so it is written from the start.
                if (localLength > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    localLength = 0;
                }
                // This is -1 when the server sends no length; the body is then still read.
                int contentLength = conn.getContentLength();
                if (contentLength == 0) {
                    // no body to download
                    return "SUCCESS";
                }
                // The server's length is taken only when the caller supplied no size.
                if (this.expectedLength <= 0 && contentLength > 0) {
                    this.expectedLength = contentLength;
                }
                if (this.listener != null && getMainHandler() != null) {
                    // Gives the listener the total size before any bytes are written.
                    getMainHandler().post(() -> this.notifySize());
                }
                inputStream = conn.getInputStream();
                if (this.canceled) {
                    return "CANCELED";
                }
                randomAccessFile = new RandomAccessFile(this.savePath, "rw");
                // Truncates anything past the resume offset. When the range was ignored and the
                // offset was reset to 0, this empties the whole file.
                randomAccessFile.setLength((long) localLength);
                randomAccessFile.seek((long) localLength);
                long len = 0;
                byte[] buffer = new byte[4096];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    if (this.canceled) {
                        return "CANCELED";
                    }
                    len += read;
                    if (!(this.listener == null || getMainHandler() == null) && contentLength > 0 && this.expectedLength > 0) {
                        // expectedLength is the full size, contentLength only the requested remainder
                        int progress = (int) ((((long) this.expectedLength) + len - ((long) contentLength)) * 100 / ((long) this.expectedLength));
                        // Worked example: with expectedLength 1000 and a resume at 400,
                        // contentLength is 600. After 300 bytes have been read, (1000 + 300 - 600)
                        // * 100 / 1000 = 70. The value is posted before this chunk is written.
                        getMainHandler().post(() -> this.notifyProgress(progress));
                    }
                    randomAccessFile.write(buffer, 0, read);
                }
                return "SUCCESS";
            } catch (Exception e) {
                return e.toString();
            } finally {
                try {
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void notifySize() {
            this.listener.onProgress(expectedLength);
        }

        /**
         * Returns the current file size to resume from. If the file is missing, it creates the
         * parent directories and an empty file and returns 0.
         */
        private int getLocalLength(String savePath) {
            File file = new File(savePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                return (int) file.length();
            }
            return 0;
        }

        private void notifyProgress(int progress) {
            this.listener.onStateChanged(progress);
        }

        /**
         * Maps the result string to a callback: onResult for success, onCancel, or onEvent(-1,
         * text) with the exception text. Each branch then prunes finished tasks from the shared
         * map.
         */
        private void notifyResult(String result) {
            if ("SUCCESS".equals(result)) {
                this.listener.onResult(this.savePath, expectedLength);
                DownloadManager.cleanUp(DownloadManager.getInstance());
            } else if ("CANCELED".equals(result)) {
                this.listener.onCancel();
                DownloadManager.cleanUp(DownloadManager.getInstance());
            } else {
                this.listener.onEvent(-1, result);
                DownloadManager.cleanUp(DownloadManager.getInstance());
            }
        }

        public boolean isActive() {
            return this.active;
        }

        public void setListener(StatusListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            this.started = true;
            String result = download();
            // Cleared before the result is posted, so the cleanUp inside notifyResult drops this
            // task from the map.
            this.active = false;
            if (!(this.listener == null || getMainHandler() == null)) {
                getMainHandler().post(() -> this.notifyResult(result));
            }
        }
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public Map<String, DownloadTask> getTasks() {
        if (this.tasks == null) {
            this.tasks = new ConcurrentHashMap();
        }
        return this.tasks;
    }

    /**
     * Prunes finished tasks, then either starts a new task for the URL or re-targets an active
     * one. Tasks are keyed only by URL.
     */
    public void download(String url, String savePath, int expectedLength, StatusListener listener) {
        removeFinishedTasks();
        if (getTasks().containsKey(url)) {
            DownloadTask runTask = getTasks().get(url);
            // An entry that is missing or inactive is replaced by a fresh task. This covers a task
            // that finished after the pruning just above.
            if (runTask == null || !runTask.isActive()) {
                DownloadTask task = new DownloadTask(url, savePath, expectedLength, listener);
                getTasks().put(url, task);
                this.executor.execute(task);
                return;
            }
            // An active task keeps its own savePath and size; only the later caller's listener is
            // used from now on.
            runTask.setListener(listener);
            return;
        }
        DownloadTask task2 = new DownloadTask(url, savePath, expectedLength, listener);
        getTasks().put(url, task2);
        this.executor.execute(task2);
    }

    public static void cleanUp(DownloadManager instance) {
        instance.removeFinishedTasks();
    }

    /**
     * Removes the registered tasks from the executor queue and empties the map.
     */
    public void cancelAll() {
        try {
            Map<String, DownloadTask> tasksCopy = getTasks();
            for (String key : tasksCopy.keySet()) {
                DownloadTask task = tasksCopy.get(key);
                if (task != null) {
                    // ThreadPoolExecutor.remove drops a task only while it is still waiting in the
                    // queue.
                    this.executor.remove(task);
                }
            }
            tasksCopy.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class DownloadThreadFactory implements ThreadFactory {
        private final ThreadGroup group;
        private final String namePrefix;
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public DownloadThreadFactory() {
            this.group = Thread.currentThread().getThreadGroup();
            this.namePrefix = "VideoDownloadTask-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // The final argument is the stack size, and 0 means no explicit size is requested.
            // Names run "VideoDownloadTask-1", "-2" and so on.
            Thread t = new Thread(this.group, r, this.namePrefix + this.threadNumber.getAndIncrement(), 0);
            // Forces the thread to be non-daemon and at normal priority (5), whatever it inherited
            // from the creating thread.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != 5) {
                t.setPriority(5);
            }
            return t;
        }
    }
}

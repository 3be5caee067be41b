package app.zalrador;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.listeners.ResultCallback;

/**
 * Where the pictures, videos and zips of the library come from, and their download into local
 * files. The resource host is a setting (system property "incolor.resource.base", e.g.
 * "http://localhost:8080/"); with none set, relative names stay as they are and downloads report
 * null. Resolved names are remembered until clearCache.
 */
public class ImageUrls {
    public static final String BASE_URL_PROPERTY = "incolor.resource.base";

    private static final Map<String, String> resolved = new HashMap<>();
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The resource host, always ending with "/", or "" when no host is set. */
    public static String getBaseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY, "");
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        return base.endsWith("/") ? base : base + "/";
    }

    /** Full url of a resource name; names that already are urls or local paths are kept. */
    public static String resolve(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        synchronized (resolved) {
            String cached = resolved.get(name);
            if (cached != null) {
                return cached;
            }
        }
        String url;
        if (name.startsWith("http://") || name.startsWith("https://") || name.startsWith("file:") || name.startsWith("/")) {
            url = name;
        } else {
            url = getBaseUrl() + name;
        }
        synchronized (resolved) {
            resolved.put(name, url);
        }
        return url;
    }

    /** Url of a video by its file name. */
    public static String getUrl(String videoName) {
        return resolve(videoName);
    }

    /** The path to load an image from: an existing local file as it is, otherwise its url. */
    public static String resolvePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.startsWith("/") && new File(path).exists()) {
            return path;
        }
        return resolve(path);
    }

    public static void clearCache() {
        synchronized (resolved) {
            resolved.clear();
        }
    }

    /** Same as downloadResource; type only names the kind of resource for the log. */
    public static void download(Context context, String type, String url, String filePath, ResultCallback<String> callback) {
        downloadResource(context, type, url, filePath, callback);
    }

    /**
     * Downloads url into filePath off the main thread and reports the file path on the main
     * thread, or null when the url is empty or the download fails. An existing file is reported at
     * once without downloading. The file is written to a ".tmp" beside it first, so a broken
     * download never leaves a half file under the final name.
     */
    public static void downloadResource(Context context, final String type, final String url, final String filePath, final ResultCallback<String> callback) {
        if (TextUtils.isEmpty(filePath)) {
            post(callback, null);
            return;
        }
        final File target = new File(filePath);
        if (target.exists() && target.length() > 0) {
            post(callback, filePath);
            return;
        }
        final String full = resolve(url);
        if (TextUtils.isEmpty(full) || !(full.startsWith("http://") || full.startsWith("https://"))) {
            post(callback, null);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                File tmp = new File(filePath + ".tmp");
                HttpURLConnection connection = null;
                try {
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    connection = (HttpURLConnection) new URL(full).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                        if (tmp.renameTo(target)) {
                            result = filePath;
                        }
                    }
                } catch (Exception e) {
                    android.util.Log.w("ImageUrls", "download " + type + " failed: " + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (tmp.exists()) {
                        tmp.delete();
                    }
                }
                post(callback, result);
            }
        });
    }

    /**
     * The detail of a festival or challenge, on the main thread: the first JSON file of its zip,
     * unpacked under zip/<name> and read as type; the zip is downloaded and unpacked first when
     * that version is not on the device yet. Null when that fails.
     */
    public static <T> void loadZipDetail(Context context, String type, final String name, String zipUrl,
                                         final Class<T> detailType, final ResultCallback<T> callback) {
        T cached = readFirstJson(NavArgs.ensureZipDir(name), detailType);
        if (cached != null) {
            post(callback, cached);
            return;
        }
        String zipPath = new File(context.getCacheDir(), name + ".zip").getAbsolutePath();
        download(context, type, zipUrl, zipPath, new ResultCallback<String>() {
            @Override
            public void onResult(String path) {
                if (path == null) {
                    post(callback, null);
                    return;
                }
                NavHelper.processZipAsync(path, name, new ResultCallback<String>() {
                    @Override
                    public void onResult(String dir) {
                        post(callback, dir == null ? null : readFirstJson(dir, detailType));
                    }
                });
            }
        });
    }

    private static <T> T readFirstJson(String dir, Class<T> detailType) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.getName().endsWith(".json")) {
                try {
                    return new Gson().fromJson(FileUtil.readText(file.getAbsolutePath()), detailType);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    private static <T> void post(final ResultCallback<T> callback, final T value) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(value);
            }
        });
    }
}

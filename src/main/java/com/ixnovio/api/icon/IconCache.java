/*
 * Keeps a list of icon items (an IconConfig) and their bitmaps, both in memory and on disk.
 * initCache records the cache directory, assets and Volley queue, then queues a load of the saved
 * JSON (or the bundled asset) on a single worker thread. saveCache swaps in a new list, starts
 * network downloads and queues a JSON write. Downloaded bitmaps are saved as PNG files named by
 * item id, and a later load decodes them into a small LRU map keyed by icon URL. initCache must
 * run before saveCache, since the file and queue fields are null until then.
 */
package com.ixnovio.api.icon;

import app.device.AbTestHelper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;

import app.ads.AdsLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.recommend.IconItem;
import app.recommend.IconConfig;

import ads.api.AdResponseParser;

/**
 * Disk reads and writes, bitmap decoding and PNG writes all run on cacheExecutors, one task at a
 * time, in the order they were queued.
 */
public class IconCache {
    private static final String ADS_ICON_CACHE = "icon_cache.json";
    private static final String ADS_ICON_ASSET_CONFIG = "api_icon.json";
    private static final String ADS_ICON_CACHE_TEMP = "icon_cache.temp";
    private static final String TAG = "IconCache";

    private static final int BITMAP_CACHE_MAX_COUNT = 10;

    /**
     * volatile lets the double-checked getInstance publish a fully built instance to every thread.
     */
    private static volatile IconCache iconCache;
    /**
     * Because there is one worker, loadIconBitmap's task, queued from inside the load task, starts
     * only after that task and its listener call have finished.
     */
    private final ExecutorService cacheExecutors = Executors.newSingleThreadExecutor();
    private final Gson gson = new Gson();
    /**
     * Starts as an empty config so getCache does not return null; it is replaced only by a config
     * with at least one item.
     */
    private IconConfig iconData = new IconConfig();

    private File cacheDir;
    private File cacheFile;
    private File cacheTempFile;
    private AssetManager assetManager;
    private final BitmapCache bitmapCache = new BitmapCache();

    private VolleySingleton volleySingleton;

    public static IconCache getInstance() {
        if (iconCache == null) {
            synchronized (IconCache.class) {
                if (iconCache == null) {
                    iconCache = new IconCache();
                }
            }
        }
        return iconCache;
    }

    public void cacheBitmap(String url, Bitmap bitmap) {
        // The worker thread and callers of getBitmap share this map, and an access-ordered
        // LinkedHashMap relinks entries even on get, so every access holds its lock.
        synchronized (bitmapCache) {
            bitmapCache.put(url, bitmap);
        }
    }

    public Bitmap getBitmap(String url) {
        synchronized (bitmapCache) {
            // A URL mapped to a null bitmap (a file that failed to decode) returns null, the same
            // as a miss.
            if (!TextUtils.isEmpty(url) && bitmapCache.containsKey(url)) {
                return bitmapCache.get(url);
            }
        }
        return null;
    }

    public IconConfig getCache() {
        return iconData;
    }

    /**
     * The listener is called on the worker thread when loading ends, whether it succeeded or
     * failed.
     */
    public void initCache(Context context, InitListener2 listener) {
        log("init");
        volleySingleton = VolleySingleton.getInstance(context);
        cacheDir = context.getCacheDir();
        cacheFile = new File(cacheDir + File.separator + ADS_ICON_CACHE);
        cacheTempFile = new File(cacheDir + File.separator + ADS_ICON_CACHE_TEMP);
        assetManager = context.getAssets();
        loadLocalCache(listener);
    }

    public void saveCache(IconConfig iconData) {
        // A null or empty config is ignored, so the previous list stays in memory and on disk.
        if (iconData == null || iconData.getIconItems() == null || iconData.getIconItems().isEmpty()) {
            return;
        }
        this.iconData = iconData;
        // Downloads begin now through Volley; their PNG writes are queued later, so they can land
        // before or after the JSON write below.
        downloadIcons(iconData);
        cacheExecutors.execute(new Runnable() {
            @Override
            public void run() {
                // The JSON is written to the temp file and then renamed onto the cache file;
                // isReName logs whether the rename succeeded.
                try (BufferedWriter bw = new BufferedWriter(new FileWriter(cacheTempFile))) {
                    String info = gson.toJson(iconData);
                    bw.write(info, 0, info.length());
                    boolean isReName = cacheTempFile.renameTo(cacheFile);
                    log("save: " + isReName);
                } catch (Exception e) {
                    log("save error: " + e.getMessage());
                }
            }
        });
    }

    private void loadLocalCache(InitListener2 listener) {
        cacheExecutors.execute(new Runnable() {
            @Override
            public void run() {
                BufferedReader br = null;
                try {
                    IconConfig config;
                    boolean isAsset = false;
                    int launchCount = AbTestHelper.getInstance().getLaunchCount();
                    log("launchCount: " + launchCount);
                    // The bundled asset is read on the first launch (launch count 0) or when no
                    // cache file exists; otherwise the Gson JSON written by saveCache is read
                    // back.
                    if (launchCount == 0 || cacheFile == null || !cacheFile.exists()) {
                        log("load asset");
                        isAsset = true;
                        br = new BufferedReader(new InputStreamReader(assetManager.open(ADS_ICON_ASSET_CONFIG)));
                        String decrypt = AdResponseParser.getDecryptConfig(getBufferReaderResult(br));
                        config = AdResponseParser.parseIconResponse(decrypt);
                    } else {
                        log("load cache");
                        br = new BufferedReader(new FileReader(cacheFile));
                        String json = getBufferReaderResult(br);
                        config = gson.fromJson(json, IconConfig.class);
                    }
                    br.close();
                    // A null or empty result leaves iconData as it was. Icon files are decoded
                    // only for the saved cache, because only downloadIcons writes them, and only
                    // saveCache starts it.
                    if (config != null && config.getIconItems() != null && !config.getIconItems().isEmpty()) {
                        iconData = config;
                        if (!isAsset) {
                            loadIconBitmap();
                        }
                    }
                    log("load: " + iconData);
                } catch (Exception e) {
                    log("load error: " + e);
                } finally {
                    if (listener != null) {
                        listener.onFinish();
                    }
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Lines are joined without their breaks: the lines "{", "\"a\":1" and "}" become {"a":1}.
     */
    private String getBufferReaderResult(BufferedReader br) throws Exception {
        String line;
        StringBuilder sb = new StringBuilder();
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    /**
     * Each item's file is cacheDir/<id>, decoded as RGB_565 and stored under the item's icon URL,
     * the key IconsAdapter looks up. With 12 files present, the first two decoded are evicted as
     * the 11th and 12th go in.
     */
    private void loadIconBitmap() {
        cacheExecutors.execute(new Runnable() {
            @Override
            public void run() {
                List<IconItem> iconItems = iconData.getIconItems();
                if (iconItems == null || iconItems.isEmpty()) {
                    return;
                }
                for (IconItem item : iconItems) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        File file = new File(cacheDir + File.separator + item.getId());
                        if (file.exists() && !file.isDirectory()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                            cacheBitmap(item.getIconUrl(), bitmap);
                        }
                        log("load icon bitmap: " + item.getIconUrl());
                    } catch (Exception e) {
                        log("load icon bitmap failure: " + e);
                    }
                }
                synchronized (bitmapCache) {
                    log("bitmap cache count: " + bitmapCache.size());
                }
            }
        });
    }

    /**
     * Width and height 0 keep the full image size. The response hands its work to the executor so
     * the PNG write runs off Volley's callback thread; the file is named by item id to match
     * loadIconBitmap.
     */
    private void downloadIcons(IconConfig iconConfig) {
        for (IconItem iconItem : iconConfig.getIconItems()) {
            String iconUrl = iconItem.getIconUrl();
            ImageRequest imageRequest = new ImageRequest(iconUrl,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(final Bitmap bitmap) {
                            if (bitmap == null) {
                                return;
                            }
                            cacheExecutors.execute(new Runnable() {
                                @Override
                                public void run() {
                                    cacheBitmap(iconUrl, bitmap);
                                    File f = new File(cacheDir + File.separator + iconItem.getId());
                                    try (FileOutputStream fos = new FileOutputStream(f)) {
                                        // PNG is lossless, so compress ignores the quality value
                                        // 80.
                                        boolean isCompress = bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                                        log("downloadIcon: " + isCompress + ", " + f.getName());
                                    } catch (Exception e) {
                                        log("downloadIcon failure: " + e.getMessage());
                                    }
                                }
                            });
                        }
                    }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            log("downloadIcon failure");
                        }
                    });
            volleySingleton.addToRequestQueue(imageRequest);
        }
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(TAG + " " + msg);
    }

    public interface InitListener2 {
        void onFinish();
    }

    /**
     * An access-ordered map (third constructor argument true) whose removeEldestEntry drops the
     * least recently used entry once size passes BITMAP_CACHE_MAX_COUNT; IconCache locks it for
     * each use.
     */
    private static class BitmapCache extends LinkedHashMap<String, Bitmap> {

        public BitmapCache() {
            super(BITMAP_CACHE_MAX_COUNT, 0.75f, true);
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            return size() > BITMAP_CACHE_MAX_COUNT;
        }

    }

}

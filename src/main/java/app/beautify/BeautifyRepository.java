/*
 * Supplies two cached WallpaperItem lists, decal and flame, and resolves the image paths those
 * items refer to. loadList returns a cached list if one exists. Otherwise it parses the online
 * config stored under the key, or falls back to a LoadTask that reads a bundled JSON asset, either
 * inline or through ExecutorManager. Each of these paths ends in mergeAndCache, which adds the ids
 * stored in preferences, fills listCache and calls the callback. The image helpers treat a url
 * containing "android_asset" as an asset and any other url as a path under the app files
 * directory, which ensureLocalFile downloads when it is missing.
 */
package app.beautify;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import app.listeners.ResultCallback;
import app.device.DialogHelper;
import app.zalrador.FeatureFlags;
import app.zalrador.BitmapFileUtils;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.ImageUrls;
import app.zalrador.NavHelper;
import app.zalrador.Prefs;
import app.media.ExecutorManager;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.beautify.WallpaperItem;

import app.bridge.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BeautifyRepository {

    private static BeautifyRepository instance;

    /**
     * Holds one list per key. Once a key is present, loadList hands back this same list object
     * without reloading it, so any change a caller makes to a returned list also changes the
     * cache.
     */
    public Map<String, ArrayList<WallpaperItem>> listCache = new HashMap<>();
    /**
     * These keys serve as both the online config keys and the listCache keys.
     */
    public final String decalKey = "DecalJson";
    public final String flameKey = "FlameJson";
    private final String decalFileName = "beautify_decal.json";
    private final String flameFileName = "beautify_flame.json";

    private BeautifyRepository() {
    }

    public static BeautifyRepository getInstance() {
        if (instance == null) {
            synchronized (BeautifyRepository.class) {
                if (instance == null) {
                    instance = new BeautifyRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Makes sure each non-empty id in rewardIds has an item in the list. For example, with
     * rewardIds "a,b" and a list that already holds "a", item "a" is marked not hidden and a new
     * item is created for "b". New items keep their order and go in front of the existing ones.
     * The list is modified in place and is also the one that gets cached and passed to the
     * callback.
     */
    private void mergeAndCache(String key, String rewardIds, ArrayList<WallpaperItem> list, ResultCallback<ArrayList<WallpaperItem>> callback) {
        ArrayList<WallpaperItem> merged = new ArrayList<>();
        for (String id : rewardIds.split(",")) {
            if (TextUtils.isEmpty(id)) continue;
            boolean found = false;
            for (WallpaperItem item : list) {
                if (id.equals(item.getUId())) {
                    found = true;
                    item.setHid(false);
                    break;
                }
            }
            if (!found) {
                // For keys other than the flame and decal keys, ids that are not found are
                // dropped.
                if (flameKey.equals(key)) {
                    merged.add(createFlame(id));
                } else if (decalKey.equals(key)) {
                    merged.add(createDecal(id));
                }
            }
        }
        if (!merged.isEmpty()) {
            list.addAll(0, merged);
        }
        // 功能未开启时，将解锁类型 2 改为 1
        if (!FeatureFlags.isEnabled()) {
            for (WallpaperItem item : list) {
                if (item.getUnlockType() == 2) {
                    item.setUnlockType(1);
                }
            }
        }
        // The cache is filled before the callback runs, so a callback that calls loadList again
        // gets a cache hit.
        listCache.put(key, list);
        if (callback != null) {
            callback.onResult(list);
        }
    }

    /**
     * Static entry point that LoadTask and ApplyTask use to reach the private merge step.
     */
    public static void applyTo(BeautifyRepository repo, String key, String rewardIds, ArrayList<WallpaperItem> list, ResultCallback<ArrayList<WallpaperItem>> callback) {
        repo.mergeAndCache(key, rewardIds, list, callback);
    }


    /**
     * On a cache hit the callback runs at once on the calling thread, even when sync is false. An
     * empty online config, or one that parses to null, falls through to the bundled JSON file.
     */
    public void loadList(boolean sync, String key, String localFileName, String rewardIds, ResultCallback<ArrayList<WallpaperItem>> callback) {
        if (listCache.containsKey(key)) {
            if (callback != null) {
                callback.onResult(listCache.get(key));
            }
            return;
        }
        String data = AdManager.getOnlineConfig(AppBaseApp.cur().getMainAct(), key, "");
        ArrayList<WallpaperItem> list = null;
        if (!TextUtils.isEmpty(data)) {
            list = NavHelper.parseWallpaperItemList(data);
        }
        if (list != null) {
            mergeAndCache(key, rewardIds, list, callback);
            return;
        }
        LoadTask task = new LoadTask(this, localFileName, sync, key, rewardIds, callback);
        // A sync load runs on the calling thread, so the cache is filled when this method returns;
        // getFlameList depends on that.
        if (sync) {
            task.run();
        } else {
            ExecutorManager.getInstance().execute(task);
        }
    }

    /**
     * Loads synchronously with no callback and never returns null. If nothing could be cached, it
     * returns a fresh empty list that is not stored.
     */
    public ArrayList<WallpaperItem> getFlameList() {
        ArrayList<WallpaperItem> list = listCache.get(flameKey);
        if (list == null) {
            loadList(true, flameKey, flameFileName, getFlameRewardIds(), null);
            list = listCache.get(flameKey);
            return list != null ? list : new ArrayList<>();
        }
        return list;
    }

    public void loadDecalList(ResultCallback<ArrayList<WallpaperItem>> callback) {
        loadList(false, decalKey, decalFileName, getDecalRewardIds(), callback);
    }

    public void loadFlameList(ResultCallback<ArrayList<WallpaperItem>> callback) {
        loadList(false, flameKey, flameFileName, getFlameRewardIds(), callback);
    }

    public ArrayList<WallpaperItem> readLocalJson(String fileName) {
        // Reads the asset at "local_google/json/" plus fileName and returns null when the asset
        // text is empty.
        String json = NavHelper.readDecryptedAsset(AppBaseApp.cur(), "local_google/json/" + fileName);
        if (!TextUtils.isEmpty(json)) {
            return NavHelper.parseWallpaperItemList(json);
        }
        return null;
    }

    /**
     * A relative url such as "widget/x_big.png" becomes that path under the files directory. If
     * that directory is null, the url is returned unchanged.
     */
    public String getFilePath(String url) {
        java.io.File dir = AppBaseApp.cur().getFilesDir();
        return dir != null ? dir.getPath() + "/" + url : url;
    }

    public boolean isLocalAvailable(String url) {
        if (url.contains("android_asset")) return true;
        String filePath = getFilePath(url);
        return new File(filePath).exists();
    }

    public void loadImage(ImageView image, String url) {
        if (url.contains("android_asset")) {
            ImageLoader.loadAsset(image, url);
        } else {
            ImageLoader.loadFile(image, NavHelper.getAppUrl(url));
        }
    }

    public void loadImageSized(ImageView image, String url, int width, int height) {
        if (url.contains("android_asset")) {
            ImageLoader.loadAssetSized(image, url, width, height, null);
        } else {
            ImageLoader.loadFileSized(image, NavHelper.getAppUrl(url), width, height, null);
        }
    }

    public void loadThumbnail(ImageView image, String url) {
        if (url.contains("android_asset")) {
            ImageLoader.loadAsset(image, url);
        } else {
            ImageLoader.loadFile(image, NavHelper.getAppUrl(url));
        }
    }

    /**
     * Returns null for a non-asset url whose file has not been downloaded yet.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        if (url.contains("android_asset")) {
            bitmap = EncodedAssetManager.getInstance().loadBitmap(AppBaseApp.cur(), url);
        } else {
            File file = new File(getFilePath(url));
            if (file.exists()) {
                bitmap = BitmapFileUtils.decodeBitmapUnscaled(file.getPath(), false);
            }
        }
        return bitmap;
    }

    /**
     * The callback receives the asset url unchanged, the path of an existing file, or the result
     * of the download. A null result shows a toast first and is then passed on as null.
     */
    public void ensureLocalFile(String url, ResultCallback<String> callback) {
        if (url.contains("android_asset")) {
            if (callback != null) {
                callback.onResult(url);
            }
            return;
        }
        String filePath = getFilePath(url);
        File file = new File(filePath);
        if (file.exists()) {
            if (callback != null) {
                callback.onResult(filePath);
            }
            return;
        }
        // Creates the parent folders so that the download has a directory to write its file into.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        String fullUrl = NavHelper.getAppUrl(url);
        ImageUrls.download(AppBaseApp.cur(), "widget", fullUrl, filePath, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (result == null) {
                    DialogHelper.getInstance().showToast(AppBaseApp.cur().getMainAct().getString(R.string.tuse_text_9));
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Ids are stored as one comma-separated string whose default is ",". Splitting that default
     * gives no ids, so nothing is merged.
     */
    public String getFlameRewardIds() {
        return (String) Prefs.getValue(AppBaseApp.cur(), "SP_FILE_FLAME_COMPLETE",
                "SP_KEY_FLAME_FB_REWARD", ",");
    }

    public String getDecalRewardIds() {
        return (String) Prefs.getValue(AppBaseApp.cur(), "DECALS", "DECAL_FB_REWARDS", ",");
    }

    /**
     * Builds an item whose image paths are relative "widget/" paths, which the file helpers above
     * resolve or download.
     */
    public WallpaperItem createDecal(String uId) {
        WallpaperItem item = new WallpaperItem();
        item.setUId(uId);
        item.setName(uId);
        item.setBigPath("widget/" + uId + "_big.png");
        item.setMinPath("widget/" + uId + "_min.png");
        item.setUnlockType(3);
        return item;
    }

    /**
     * Same as createDecal, plus a separate wallpaper image path and the adapter-wallpaper flag.
     */
    public WallpaperItem createFlame(String uId) {
        WallpaperItem item = new WallpaperItem();
        item.setUId(uId);
        item.setName(uId);
        item.setBigPath("widget/" + uId + "_big.png");
        item.setBigPathWallpaper("widget/" + uId + "_big_w.png");
        item.setMinPath("widget/" + uId + "_min.png");
        item.setAdapterWallpaper(true);
        item.setUnlockType(3);
        return item;
    }
}

/*
 * Loads and caches the data behind a paintable picture: its zip directory, its regions from the
 * position JSON and its region groups from the group JSON. resolvePath finds the directory, or
 * downloads and unpacks the zip when the needed files are not on disk. getItems parses regions,
 * and getGroups then gives each region a group index. The filter and lookup helpers read through
 * those caches, which are in-memory maps held by the singleton.
 */
package app.beautify;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.galvevex.incolor.model.PaintRegion;

import app.listeners.ResultCallback;
import app.zalrador.FileUtil;
import app.zalrador.ImageUrls;
import app.zalrador.NavArgs;
import app.zalrador.NavHelper;
import app.zalrador.PathConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaintRules {
    /**
     * Unpacked directory per dir argument, stored only on success, so a failed fetch is retried on
     * the next call.
     */
    public Map<String, String> resolvedPaths;
    /**
     * Groups and items are cached by key, not dir, so a later call with the same key and another
     * dir returns the first result.
     */
    public Map<String, List<List<Integer>>> groupsByKey;
    public Map<String, List<PaintRegion>> itemsByKey;
    private static PaintRules instance;

    private PaintRules() {
    }

    public static PaintRules getInstance() {
        if (instance == null) {
            synchronized (PaintRules.class) {
                if (instance == null) {
                    instance = new PaintRules();
                }
            }
        }
        return instance;
    }
    /**
     * Answers at once when the path is already in memory or on disk. Otherwise it answers from the
     * download and unpack callbacks, passing null when the download yields no path.
     */
    public void resolvePath(Context context, final String dir, final String key, String url, final ResultCallback<String> cb) {
        if (resolvedPaths == null) {
            resolvedPaths = new HashMap<>();
        }
        if (resolvedPaths.containsKey(dir)) {
            if (cb != null) {
                cb.onResult(resolvedPaths.get(dir));
            }
            return;
        }
        if (isCached(dir)) {
            String resolved = NavArgs.ensureZipDir(dir);
            resolvedPaths.put(dir, resolved);
            if (cb != null) {
                cb.onResult(resolved);
            }
        } else {
            downloadZip(context, key, url, dir, new ResultCallback<String>() {
                @Override
                public void onResult(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        NavHelper.processZipAsync(path, dir, new ResultCallback<String>() {
                            @Override
                            public void onResult(String resolved) {
                                if (!TextUtils.isEmpty(resolved)) {
                                    resolvedPaths.put(dir, resolved);
                                }
                                if (cb != null) {
                                    cb.onResult(resolved);
                                }
                            }
                        });
                    } else {
                        if (cb != null) {
                            cb.onResult(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * A picture counts as present when all of these exist: the original image, the mask or the
     * combined mask, the position JSON and the group JSON.
     */
    public boolean isCached(String dir) {
        String zipDir = NavArgs.zipDirPath(dir);
        if (!new File(NavArgs.orgPngPath(zipDir)).exists()) {
            return false;
        }
        if (!new File(NavArgs.maskPngPath(zipDir)).exists() && !new File(NavArgs.maskCombinePngPath(zipDir)).exists()) {
            return false;
        }
        if (!new File(NavArgs.positionJsonPath(zipDir)).exists()) {
            return false;
        }
        if (!new File(NavArgs.groupJsonPath(zipDir)).exists()) {
            return false;
        }
        return true;
    }

    /**
     * When items cannot be parsed, an empty list is returned without caching, so a later call
     * tries again.
     */
    public List<List<Integer>> getGroups(String key, String dir) {
        if (groupsByKey == null) {
            groupsByKey = new HashMap<>();
        }
        if (groupsByKey.containsKey(key)) {
            return groupsByKey.get(key);
        }
        List<PaintRegion> items = getItems(key, dir);
        if (items == null) {
            return new ArrayList<>();
        }
        String json = FileUtil.readText(NavArgs.groupJsonPath(dir));
        List<List<Integer>> groups = NavHelper.parseIntListList(json);
        // Each region gets the index of the first group listing its identify. For example, groups
        // [[3,5],[7]] give region 7 groupId 1; a region in no group keeps its earlier groupId.
        for (PaintRegion item : items) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).contains(item.identify)) {
                    item.groupId = i;
                    break;
                }
            }
        }
        groupsByKey.put(key, groups);
        return groups;
    }

    /**
     * Returns the group's members that are not in identifies; e.g. group [3,5,9] with identifies
     * [5] gives [3,9]. A null identifies returns the whole group, and an out-of-range index
     * returns an empty list.
     */
    public ArrayList<Integer> filterGroup(String key, List<Integer> identifies, int groupIndex) {
        ArrayList<Integer> result = new ArrayList<>();
        List<List<Integer>> groups = getGroups(key, NavArgs.zipDirPath(key));
        if (groups == null || groups.isEmpty()) {
            return result;
        }
        if (groupIndex < 0 || groupIndex >= groups.size()) {
            return result;
        }
        List<Integer> group = groups.get(groupIndex);
        for (int i = 0; i < group.size(); i++) {
            if (identifies == null || !identifies.contains(group.get(i))) {
                result.add(group.get(i));
            }
        }
        return result;
    }

    public PaintRegion findItem(int identify, String key, String dir) {
        List<PaintRegion> items = PaintRules.getInstance().getItems(key, dir);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                PaintRegion item = items.get(i);
                if (item.getIdentify() == identify) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns 0 to groups.size() - 1, e.g. [0,1,2] for three groups.
     */
    public ArrayList<Integer> getGroupIndexes(String key) {
        List<List<Integer>> groups = getGroups(key, NavArgs.zipDirPath(key));
        ArrayList<Integer> result = new ArrayList<>();
        if (groups == null || groups.isEmpty()) {
            return result;
        }
        for (int i = 0; i < groups.size(); i++) {
            result.add(i);
        }
        return result;
    }

    public void downloadZip(Context context, final String key, String url, String dir, ResultCallback<String> cb) {
        String zipDir = NavArgs.ensureZipDir(dir);
        String fileName = key + ".zip";
        final String cachedPath = NavArgs.dataZipPath(zipDir);
        // tempPath is matched with commas on both sides of the name, so key "b" matches
        // ",a.zip,b.zip," but not a bare "b.zip". A matching name is taken from a local path
        // rather than the URL.
        if (PathConfig.tempPath.contains("," + fileName + ",")) {
            String localPath = NavHelper.buildLocalGooglePath(fileName);
            NavHelper.uploadFile(localPath, cachedPath, cb);
            return;
        }
        ImageUrls.downloadResource(context, "zip", url, cachedPath, cb);
    }

    public List<PaintRegion> getItems(String key, String dir) {
        if (itemsByKey == null) {
            itemsByKey = new HashMap<>();
        }
        if (itemsByKey.containsKey(key)) {
            return itemsByKey.get(key);
        }
        String positionPath = NavArgs.positionJsonPath(dir);
        String json = FileUtil.readText(positionPath);
        List<PaintRegion> items = NavHelper.parsePaintRegionList(json);
        if (items != null) {
            for (PaintRegion item : items) {
                int color[] = item.areaColor;
                // areaColor is read as [red, green, blue, alpha]; e.g. [255,0,0,128] becomes
                // Color.argb(128,255,0,0).
                item.setAreaColorARGB(Color.argb(color[3], color[0], color[1], color[2]));
            }
            itemsByKey.put(key, items);
        }
        return items;
    }
}

/*
 * Reads and parses a page's region list and its group list from JSON files found by the page path,
 * through one lazily created instance. Group JSON is a list of lists of region ids, where each
 * list's index is its group number. Each lookup first checks a per-key ConcurrentHashMap and
 * returns the entry if the key is present.
 */
package app.gl.render;

import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvevex.incolor.model.PaintRegion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.zalrador.BitmapFileUtils;
import app.zalrador.NavArgs;

public class GroupCache {
    public static GroupCache instance;
    private ConcurrentHashMap<String, List<List<Integer>>> groupCache;
    private ConcurrentHashMap<String, List<PaintRegion>> itemCache;

    private GroupCache() {
    }

    /**
     * Gson fills the regions, and each region's areaColor is then packed into one ARGB int. A null
     * parse result is replaced by an empty list.
     */
    private List<PaintRegion> parseItems(String key, String res) {
        if (getItemCacheMap().containsKey(key)) {
            return getItemCacheMap().get(key);
        }
        List<PaintRegion> list = new Gson().fromJson(res, new TypeToken<List<PaintRegion>>() {
        }.getType());
        if (list == null) {
            list = new ArrayList<>();
        }
        for (PaintRegion paintItem : list) {
            // areaColor is stored as [r, g, b, a]
            int[] areaColor = paintItem.areaColor;
            // For example, [255, 0, 0, 128] becomes Color.argb(128, 255, 0, 0), which is
            // 0x80FF0000.
            paintItem.setAreaColorARGB(Color.argb(areaColor[3], areaColor[0], areaColor[1], areaColor[2]));
        }
        return list;
    }

    /**
     * The instance is created on the first call and kept in the static field.
     */
    public static GroupCache getInstance() {
        if (instance == null) {
            instance = new GroupCache();
        }
        return instance;
    }

    private Map<String, List<PaintRegion>> getItemCacheMap() {
        if (itemCache == null) {
            itemCache = new ConcurrentHashMap<>();
        }
        return itemCache;
    }

    private Map<String, List<List<Integer>>> getGroupCacheMap() {
        if (groupCache == null) {
            groupCache = new ConcurrentHashMap<>();
        }
        return groupCache;
    }

    /**
     * When the key is absent from the map, reads the group file for the path and returns the
     * parsed list.
     */
    public List<List<Integer>> loadGroups(String key, String path) {
        if (getGroupCacheMap().containsKey(key)) {
            return getGroupCacheMap().get(key);
        }
        String readTextFile = BitmapFileUtils.readTextFile(NavArgs.groupJsonPath(path));
        return parseGroups(key, readTextFile);
    }

    public List<List<Integer>> parseGroups(String key, String res) {
        if (getGroupCacheMap().containsKey(key)) {
            return getGroupCacheMap().get(key);
        }
        List<List<Integer>> fromJson = new Gson().fromJson(res, new TypeToken<List<List<Integer>>>() {
        }.getType());
        return fromJson;
    }

    public List<PaintRegion> loadItems(String key, String path) {
        if (getItemCacheMap().containsKey(key)) {
            return getItemCacheMap().get(key);
        }
        String readTextFile = BitmapFileUtils.readTextFile(NavArgs.positionJsonPath(path));
        return parseItems(key, readTextFile);
    }
}

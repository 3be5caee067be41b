/*
 * Loads colour-book explore groups, main groups and material pages through layered lookups: the
 * memory map, persisted json, bundled asset json, and then the network through MaterialApi. The
 * public loaders queue their lookup on the single worker thread from ExecutorManager, so lookups
 * run one at a time. Network results arrive on MaterialApi callbacks and are parsed there. When a
 * stored copy is found, it is parsed and returned at once, and in most loaders a remote fetch with
 * a null callback then refreshes the persisted and memory copies for the next call. Parsing uses
 * the shared Gson, caches the list under the same key, and reports it to the DataCallback, or
 * reports null on failure.
 */
package app.media;

import app.device.Logger2;
import android.text.TextUtils;

import bus.AdRegistry;
import app.bridge.DataCallback;
import com.weltaria.app.base.AppBaseApp;
import com.telvimex.tada.material.ColorBookChildGroup;
import com.telvimex.tada.material.ColorBookChildResponse;
import com.telvimex.tada.material.ColorBookMainGroup;
import com.telvimex.tada.material.ColorBookMainResponse;
import com.telvimex.tada.material.MaterialInfo;
import com.telvimex.tada.material.MaterialInfoResponse;
import com.galvevex.incolor.entity.SourceItemEntity;
import events.MaterialsLoadedEvent;
import androidx.lifecycle.LifecycleOwner;
import app.media2.GsonHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class ColorBookRepository {

    private static ColorBookRepository instance;
    /**
     * Asset folder prefix; together with TEMPLATE, buildJsonPath turns key k into json/k.json.
     */
    private static final String JSON_PATH = "json/";
    /**
     * Prefix for page-wise material keys; MainGroupMaterialTask writes the same literal, so both
     * material paths read and fill the same cache entries.
     */
    private static final String MAIN_GROUP_MATERIAL_32 = "getMainGroupMaterial32_";
    private static final String TEMPLATE = ".json";
    private static final String MATERIAL_FUTURE = "getMaterialFuture";
    /**
     * Checked first by saveJsonCache; debug json dumps are written only while this is true.
     */
    private boolean cacheEnabled = true;

    private ColorBookRepository() {
    }

    public static ColorBookRepository getInstance() {
        if (instance == null) {
            synchronized (ColorBookRepository.class) {
                if (instance == null) {
                    instance = new ColorBookRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Same as loadExplore with the persisted copy consulted and the background refresh enabled.
     */
    public void fetchExplore(int type, DataCallback<ArrayList<ColorBookChildGroup>> callback) {
        loadExplore(type, true, callback);
    }

    /**
     * useDisk controls two things: whether the persisted json is read, and whether a stored hit is
     * followed by a silent remote refresh. With useDisk false, an asset hit is parsed and no
     * refresh follows.
     */
    public void loadExplore(int type, boolean useDisk, DataCallback<ArrayList<ColorBookChildGroup>> callback) {
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // One key per type, for example type 3 gives getExploreAll_3, used for the memory
                // map, the persisted store and the asset path json/getExploreAll_3.json.
                String cacheKey = "getExploreAll_" + type;

                // Check memory cache
                ArrayList<ColorBookChildGroup> memoryData = CacheManager.getInstance().getMemory(cacheKey);
                // A memory hit ends the lookup without any refresh, and the cached list object
                // itself is handed out, so all callers share it.
                if (memoryData != null) {
                    if (callback != null) {
                        callback.onResult(memoryData);
                    }
                    return;
                }

                String json = "";
                
                // Check disk cache
                if (useDisk) {
                    json = CacheManager.getInstance().readFromDisk(cacheKey);
                }

                // Fall back to bundled assets
                if (TextUtils.isEmpty(json)) {
                    json = CacheManager.getInstance().readAsset(buildJsonPath(cacheKey));
                }

                // Fetch remotely or parse the cached json
                if (TextUtils.isEmpty(json)) {
                    // Nothing is stored in any layer, so the caller waits on the network result.
                    fetchExploreAll(type, cacheKey, callback);
                } else {
                    parseExploreAll(json, cacheKey, callback);

                    // Refresh from remote in the background
                    if (useDisk) {
                        // The callback is null here, so this refresh only rewrites the persisted
                        // and memory copies; the caller already has the stored data.
                        fetchExploreAll(type, cacheKey, null);
                    }
                }
            }
        });
    }

    /**
     * Runs on whatever thread MaterialApi uses for its callback, not on the worker thread. An
     * empty or null body reports null. A non-empty body is persisted before parsing, so a body
     * that then fails to parse is still stored.
     */
    public void fetchExploreAll(int type, String cacheKey, DataCallback<ArrayList<ColorBookChildGroup>> callback) {
        MaterialApi.getInstance().fetchExplore(type, new DataCallback<String>() {
            @Override
            public void onResult(String json) {
                if (!TextUtils.isEmpty(json)) {
                    // When debug logging is on, the raw body is also written as a file under the
                    // app's files directory.
                    if (Logger2.isDebugEnabled()) saveJsonCache(json, cacheKey);
                    CacheManager.getInstance().saveToDisk(cacheKey, json);
                    parseExploreAll(json, cacheKey, callback);
                } else {
                    if (callback != null) callback.onResult(null);
                }
            }
        });
    }

    /**
     * If the json parses but lacks the group list, or an exception occurs, the callback gets null.
     */
    public void parseExploreAll(String json, String cacheKey, DataCallback<ArrayList<ColorBookChildGroup>> callback) {
        try {
            ColorBookChildResponse result = GsonHolder.getGson().fromJson(json, ColorBookChildResponse.class);
            if (result != null && result.data != null && result.data.colorBookChildrenGroupDTOList != null) {
                ArrayList<ColorBookChildGroup> list = result.data.colorBookChildrenGroupDTOList;
                // Only a successfully parsed list reaches memory, so a later loadExplore for this
                // key returns it with no disk or network step.
                CacheManager.getInstance().putMemory(cacheKey, list);
                if (callback != null) callback.onResult(list);
            } else {
                if (callback != null) callback.onResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.onResult(null);
        }
    }

    /**
     * owner and isRefresh are passed along unchanged, and the parsing shown here never reads them.
     * isStylize removes the first group whose name matches isRecommendStyle from the list the
     * caller receives.
     */
    public void fetchMainGroups(LifecycleOwner owner, boolean isStylize, boolean isRefresh, int type, DataCallback<ArrayList<ColorBookMainGroup>> callback) {
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // For example, type 2 gives getMainGroup_2, which is also the asset
                // json/getMainGroup_2.json.
                String cacheKey = "getMainGroup_" + type;

                // Check memory cache
                ArrayList<ColorBookMainGroup> memoryData = CacheManager.getInstance().getMemory(cacheKey);
                if (memoryData != null) {
                    if (callback != null) {
                        if (isStylize) {
                            // The memory list is the untrimmed shared copy, so the trim works on a
                            // copy. Trimming it in place would hide the recommend group from later
                            // non-stylized callers.
                            memoryData = new ArrayList<>(memoryData);
                            for (ColorBookMainGroup group : memoryData) {
                                if (isRecommendStyle(group.groupName)) {
                                    memoryData.remove(group);
                                    // Breaking right after the removal stops the for-each iterator
                                    // from throwing ConcurrentModificationException on its next
                                    // step, and limits the trim to one group.
                                    break;
                                }
                            }
                        }
                        callback.onResult(memoryData);
                    }
                    return;
                }

                // Check disk cache
                String json = CacheManager.getInstance().readFromDisk(cacheKey);
                
                // Fall back to bundled assets
                if (TextUtils.isEmpty(json)) {
                    json = CacheManager.getInstance().readAsset(buildJsonPath(cacheKey));
                }

                // Fetch remotely or parse the cached json
                if (TextUtils.isEmpty(json)) {
                    // Unlike loadExplore there is no useDisk switch. Persisted json is always
                    // read, and any stored hit is always followed by a remote refresh with a null
                    // callback.
                    fetchMainGroupsRemote(owner, isStylize, isRefresh, type, cacheKey, callback);
                } else {
                    parseMainGroups(owner, isStylize, isRefresh, json, cacheKey, callback);

                    // Refresh from remote in the background
                    fetchMainGroupsRemote(owner, isStylize, isRefresh, type, cacheKey, null);
                }
            }
        });
    }

    /**
     * Same flow as fetchExploreAll, but for main groups: a non-empty body is persisted and then
     * parsed, and an empty body reports null.
     */
    public void fetchMainGroupsRemote(LifecycleOwner owner, boolean isStylize, boolean isRefresh, int type, String cacheKey, DataCallback<ArrayList<ColorBookMainGroup>> callback) {
        MaterialApi.getInstance().fetchMainGroup(type, new DataCallback<String>() {
            @Override
            public void onResult(String json) {
                if (!TextUtils.isEmpty(json)) {
                    if (Logger2.isDebugEnabled()) {
                        saveJsonCache(json, cacheKey);
                    }
                    CacheManager.getInstance().saveToDisk(cacheKey, json);
                    parseMainGroups(owner, isStylize, isRefresh, json, cacheKey, callback);
                } else {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        });
    }

    public void parseMainGroups(LifecycleOwner owner, boolean isStylize, boolean isRefresh, String json, String cacheKey, DataCallback<ArrayList<ColorBookMainGroup>> callback) {
        try {
            ColorBookMainResponse result = GsonHolder.getGson().fromJson(json, ColorBookMainResponse.class);
            if (result != null && result.data != null && result.data.colorBookMainGroupDTOList != null) {
                ArrayList<ColorBookMainGroup> list = result.data.colorBookMainGroupDTOList;
                // Snapshot taken before the trim, so the cached copy keeps every group while list,
                // which the caller receives, may lose one.
                ArrayList<ColorBookMainGroup> fullList = new ArrayList<>(list);
                if (isStylize) {
                    for (ColorBookMainGroup group : list) {
                        if (isRecommendStyle(group.groupName)) {
                            // The break that follows is what keeps this removal inside a for-each
                            // from throwing ConcurrentModificationException.
                            list.remove(group);
                            break;
                        }
                    }
                }
                // The untrimmed list is what gets cached; a later memory hit for this key is
                // trimmed only when isStylize is set on that call.
                CacheManager.getInstance().putMemory(cacheKey, fullList);
                if (callback != null) {
                    callback.onResult(list);
                }
            } else if (callback != null) {
                callback.onResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }


    /**
     * Matches the English name ignoring case, or the other listed name exactly; a null name
     * returns false.
     */
    public boolean isRecommendStyle(String name) {
        return "Recommend".equalsIgnoreCase(name) || "推荐".equals(name);
    }

    /**
     * Plain main-group load: classifyId is used as the type, with no trim.
     */
    public void fetchMainGroupsSimple(LifecycleOwner owner, int classifyId, DataCallback<ArrayList<ColorBookMainGroup>> callback) {
        fetchMainGroups(owner, false, false, classifyId, callback);
    }


    /**
     * Same matching rule as isRecommendStyle, applied to three names: the English one ignoring
     * case, the others exactly.
     */
    public boolean isGameStyle(String name) {
        return "Game".equalsIgnoreCase(name) || "游戏".equals(name) || "魔幻".equals(name);
    }

    public boolean isAncientStyle(String name) {
        return "Ancient".equalsIgnoreCase(name) || "古风".equals(name);
    }

    /**
     * Network step for one material page. isDefault picks the all-group endpoint, which takes no
     * classifyId, over the main-group one. The body is parsed with isAllGroup true, so with a null
     * callback the result is posted as a MaterialsLoadedEvent. It is persisted only when it yields
     * at least one material, so an empty page never overwrites a stored copy.
     */
    public void fetchMainGroupMaterials(int groupId, int classifyId, int pageNo, int pageSize, boolean isDefault, String cacheKey, DataCallback<ArrayList<SourceItemEntity>> callback) {
        DataCallback<String> jsonCallback = new DataCallback<String>() {
            @Override
            public void onResult(String s) {
                if (!TextUtils.isEmpty(s)) {
                    if (Logger2.isDebugEnabled()) {
                        saveJsonCache(s, cacheKey);
                    }
                    ArrayList<SourceItemEntity> data = parseMaterials(true, classifyId, pageNo, s, cacheKey, callback);
                    if (data != null && !data.isEmpty()) {
                        CacheManager.getInstance().saveToDisk(cacheKey, s);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        };
        
        if (isDefault) {
            MaterialApi.getInstance().fetchAllGroupMaterialDefault(groupId, pageNo, pageSize, jsonCallback);
        } else {
            MaterialApi.getInstance().fetchMainGroupMaterialDefault(groupId, classifyId, pageNo, pageSize, jsonCallback);
        }
    }

    /**
     * Returns the parsed list and also reports it. If there is a callback, the callback receives
     * the list. If there is none and isAllGroup is true, the list is posted on AdRegistry as a
     * MaterialsLoadedEvent with classifyId and pageNo, which is how a background refresh reaches
     * listeners. Cached reads pass isAllGroup false, so they never post.
     */
    public ArrayList<SourceItemEntity> parseMaterials(boolean isAllGroup, int classifyId, int pageNo, String s, String cacheKey, DataCallback<ArrayList<SourceItemEntity>> callback) {
        try {
            MaterialInfoResponse result = GsonHolder.getGson().fromJson(s, MaterialInfoResponse.class);
            if (result != null && result.data != null && result.data.materialInfoDTOList != null) {
                ArrayList<MaterialInfo> data = result.data.materialInfoDTOList;
                ArrayList<SourceItemEntity> array = toMaterials(data, classifyId);
                // Cached even when the list is empty, so an empty page still counts as a memory
                // hit on the next lookup.
                CacheManager.getInstance().putMemory(cacheKey, array);
                if (callback != null) {
                    callback.onResult(array);
                } else if (isAllGroup) {
                    AdRegistry.getInstance().post(new MaterialsLoadedEvent(classifyId, pageNo, array));
                }
                return array;
            }
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(null);
            }
        }
        // null means the parse failed or the list was missing; callers check for it before
        // persisting.
        return null;
    }

    public void fetchMainGroupMaterial(int groupId, int classifyId, int pageNo, int pageSize, boolean isDefault, DataCallback<ArrayList<SourceItemEntity>> callback) {
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // For example groupId 5, classifyId 2, pageNo 1 gives
                // getMainGroupMaterial32_5_2_1.
                String cacheKey = MAIN_GROUP_MATERIAL_32 + groupId + "_" + classifyId + "_" + pageNo;

                // Check memory cache
                ArrayList<SourceItemEntity> memoryData = CacheManager.getInstance().getMemory(cacheKey);
                if (memoryData != null) {
                    if (callback != null) {
                        callback.onResult(memoryData);
                    }
                    return;
                }

                // Check disk cache
                String json = CacheManager.getInstance().readFromDisk(cacheKey);

                // Fall back to bundled assets
                if (TextUtils.isEmpty(json)) {
                    json = CacheManager.getInstance().readAsset(buildJsonPath(cacheKey));
                }

                // Parse the cached json or fetch remotely
                if (!TextUtils.isEmpty(json)) {
                    // Parse cached json without posting a load event
                    parseMaterials(false, classifyId, pageNo, json, cacheKey, callback);
                    
                    // Refresh from remote in the background
                    fetchMainGroupMaterials(groupId, classifyId, pageNo, pageSize, isDefault, cacheKey, null);
                } else {
                    // No stored copy: the caller's callback waits on the network result. Because
                    // it is non-null, no MaterialsLoadedEvent is posted for this page.
                    fetchMainGroupMaterials(groupId, classifyId, pageNo, pageSize, isDefault, cacheKey, callback);
                }
            }
        });
    }

    public String buildJsonPath(final String key) {
        return JSON_PATH + key + TEMPLATE;
    }

    // Dumps the raw json into the app's files directory
    public void saveJsonCache(String content, String key) {
        if (!cacheEnabled) return;
        AppBaseApp cur = AppBaseApp.cur();
        // Each cache key gets one file, filesDir/json/key.json, which replaces any earlier dump
        // for that key.
        String path = cur.getFilesDir().getPath() + "/json";
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();
        String filePath = path + "/" + key + TEMPLATE;
        try {
            writeJsonFile(content, filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void writeJsonFile(String content, String filePath) throws IOException {
        File file = new File(filePath);
        writeFile(content, file);
    }

    /**
     * Deletes any existing file first and then opens it in append mode, so the file ends up
     * holding only this content.
     */
    public void writeFile(String content, File file) throws IOException {
        if (!file.getParentFile().exists()) {
            file.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        FileWriter fileWriter = new FileWriter(file, true);
        fileWriter.write(content);
        fileWriter.close();
    }

    /**
     * isAllGroup picks the network-first path, with stored copies used only as a fallback.
     * Otherwise it uses the stored-first path with a background refresh.
     */
    public void fetchMaterials(int groupId, int classifyId, int pageNo, int pageSize, boolean isDefault, boolean isAllGroup, DataCallback<ArrayList<SourceItemEntity>> callback) {
        if (isAllGroup) {
            fetchMainGroupMaterialsAsync(groupId, classifyId, pageNo, pageSize, isDefault, callback);
        } else {
            fetchMainGroupMaterial(groupId, classifyId, pageNo, pageSize, isDefault, callback);
        }
    }


    /**
     * Queued on the same single worker as the other loaders, so it runs in order with them.
     */
    public void fetchMainGroupMaterialsAsync(int groupId, int classifyId, int pageNo, int pageSize, boolean isDefault, DataCallback<ArrayList<SourceItemEntity>> callback) {
        ExecutorManager.getInstance().execute(new MainGroupMaterialTask(this, groupId, classifyId, pageNo, pageSize, isDefault, callback));
    }

    /**
     * dayNo is sent to the API and also filters the parsed list, so only materials whose pushDay
     * equals dayNo are reported and cached. The body is persisted only when at least one item
     * matched.
     */
    public void fetchMaterialsPage(int groupId, int classifyId, int pageNo, int pageSize, boolean isDefault, int dayNo, String cacheKey, DataCallback<ArrayList<SourceItemEntity>> callback) {
        DataCallback<String> pageCallback = new DataCallback<String>() {
            @Override
            public void onResult(String s) {
                if (!TextUtils.isEmpty(s)) {
                    ArrayList<SourceItemEntity> data = parseMaterialsByDay(classifyId, s, dayNo, cacheKey, callback);
                    if (data != null && !data.isEmpty()) {
                        CacheManager.getInstance().saveToDisk(cacheKey, s);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        };
        
        if (isDefault) {
            MaterialApi.getInstance().fetchAllGroupMaterial(groupId, pageNo, pageSize, dayNo, pageCallback);
        } else {
            MaterialApi.getInstance().fetchMainGroupMaterial(groupId, classifyId, pageNo, pageSize, dayNo, pageCallback);
        }
    }

    /**
     * For example, dayNo 8 with items whose pushDay values are 7, 8 and 8 yields two materials.
     * Unlike parseMaterials, no event is posted when the callback is null, and an empty filtered
     * list is still cached.
     */
    public ArrayList<SourceItemEntity> parseMaterialsByDay(int classifyId, String s, int dayNo, String cacheKey, DataCallback<ArrayList<SourceItemEntity>> callback) {
        try {
            MaterialInfoResponse result = GsonHolder.getGson().fromJson(s, MaterialInfoResponse.class);
            if (result != null && result.data != null && result.data.materialInfoDTOList != null) {
                ArrayList<MaterialInfo> list = result.data.materialInfoDTOList;
                ArrayList<SourceItemEntity> materials = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    MaterialInfo materialInfo = list.get(i);
                    if (materialInfo.pushDay == dayNo) {
                        SourceItemEntity materialEntity = toMaterial(materialInfo, classifyId);
                        materials.add(materialEntity);
                    }
                }
                CacheManager.getInstance().putMemory(cacheKey, materials);
                if (callback != null) {
                    callback.onResult(materials);
                }
                return materials;
            }
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(null);
            }
        }
        return null;
    }

    public void fetchMaterialFuture(int groupId, int classifyId, boolean isDefault, DataCallback<ArrayList<SourceItemEntity>> callback) {
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The next day's materials: the launch day number plus one, so launch day 4 gives
                // day 5 and the key getMaterialFuture32_group_classify_5, which moves to a new key
                // each day.
                int day = MaterialApi.getInstance().computeLaunchDayNo(AppBaseApp.cur()) + 1;
                String cacheKey = MATERIAL_FUTURE + "32_" + groupId + "_" + classifyId + "_" + day;
                ArrayList<SourceItemEntity> memoryCache = CacheManager.getInstance().getMemory(cacheKey);
                // Only memory and the persisted copy are tried, with no bundled asset. A stored
                // hit gets no background refresh.
                if (memoryCache == null) {
                    String json = CacheManager.getInstance().readFromDisk(cacheKey);
                    if (!TextUtils.isEmpty(json)) {
                        // Persisted json is filtered by day again, which matches how it was
                        // filtered before it was stored.
                        parseMaterialsByDay(classifyId, json, day, cacheKey, callback);
                    } else {
                        // The remote fetch always asks for page 1 with a page size of 30.
                        fetchMaterialsPage(groupId, classifyId, 1, 30, isDefault, day, cacheKey, callback);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(memoryCache);
                    }
                }
            }
        });

    }

    public SourceItemEntity toMaterial(MaterialInfo itemMaterial, int classifyId) {
        SourceItemEntity material = new SourceItemEntity();
        material.setId(itemMaterial.id);
        material.setMaterialName(itemMaterial.materialName);
        material.setClassifyId(classifyId);
        material.setSource(itemMaterial.sourceUrl);
        material.setLabel(itemMaterial.materialLabel);
        material.setSurfacePlot(itemMaterial.sourceImg);
        material.setProperty(itemMaterial.property);
        material.setSmallImg(itemMaterial.sourceImg);
        material.setPushDay(itemMaterial.getPushDay());
        material.setAuthor(itemMaterial.getAuthor());
        // unlockType 2 sets isAdsUnlock to 1, and 3 copies unlockNumber into the diamond count.
        // Any other value sets neither. sourceImg fills both the surface plot and the small image.
        if (itemMaterial.unlockType == 2) {
            material.isAdsUnlock = 1;
        } else if (itemMaterial.unlockType == 3) {
            material.setUnlockDiamond(itemMaterial.unlockNumber);
        }
        material.setDiamondManhe(itemMaterial.isDiamondBlindBox ? 1 : 0);
        material.setVideoUrl(itemMaterial.videoUrl);
        material.setHdlineUrl(itemMaterial.hdlineUrl);
        material.setIsWallpaper(itemMaterial.isWallpaper ? 1 : 0);
        return material;
    }

    /**
     * Keeps order and size; every item gets the classifyId passed in by the request, not a value
     * read from the item.
     */
    public ArrayList<SourceItemEntity> toMaterials(ArrayList<MaterialInfo> list, int classifyId) {
        ArrayList<SourceItemEntity> materials = new ArrayList<>();
        for (MaterialInfo itemMaterial : list) {
            SourceItemEntity material = toMaterial(itemMaterial, classifyId);
            materials.add(material);
        }
        return materials;
    }
}

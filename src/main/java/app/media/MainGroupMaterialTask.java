/*
 * Runs on the repository's worker thread for the all-group, network-first material path. It builds
 * the same page key as fetchMainGroupMaterial and returns a memory hit directly. Otherwise it
 * starts a remote fetch whose result goes through MainGroupMaterialCallback. That callback reads
 * the task's repository, classifyId, pageNo and callback fields for its fallback parse.
 */
package app.media;

import app.bridge.DataCallback;
import com.galvevex.incolor.entity.SourceItemEntity;

import java.util.ArrayList;

public class MainGroupMaterialTask implements Runnable {
    public final ColorBookRepository repository;
    public final int groupId;
    public final int classifyId;
    public final int pageNo;
    public final int pageSize;
    public final boolean isDefault;
    public final DataCallback callback;

    public MainGroupMaterialTask(ColorBookRepository repository, int groupId, int classifyId, int pageNo, int pageSize, boolean isDefault, DataCallback callback) {
        this.repository = repository;
        this.groupId = groupId;
        this.classifyId = classifyId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.isDefault = isDefault;
        this.callback = callback;
    }

    @Override
    public void run() {
        // This key must match the MAIN_GROUP_MATERIAL_32 key built in the repository, so that both
        // material paths share cached pages.
        String cacheKey = "getMainGroupMaterial32_" + groupId + "_" + classifyId + "_" + pageNo;
        // Check memory cache, otherwise fetch remotely and fall back to the stored json
        ArrayList<SourceItemEntity> cache = CacheManager.getInstance().getMemory(cacheKey);
        if (cache == null) {
            repository.fetchMainGroupMaterials(groupId, classifyId, pageNo, pageSize, isDefault, cacheKey, new MainGroupMaterialCallback(this, cacheKey));
        } else {
            if (callback != null) {
                callback.onResult(cache);
            }
        }
    }
}

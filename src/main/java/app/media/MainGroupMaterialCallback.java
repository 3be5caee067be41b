package app.media;

import android.text.TextUtils;

import callbacks.DataCallback;
import com.galvevex.incolor.material.MaterialEntity;

import java.util.ArrayList;

public class MainGroupMaterialCallback implements DataCallback<ArrayList<MaterialEntity>> {

    public final String cacheKey;
    public final MainGroupMaterialTask task;

    public MainGroupMaterialCallback(MainGroupMaterialTask task, String cacheKey) {
        this.task = task;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResult(ArrayList<MaterialEntity> remoteList) {
        if (remoteList == null) {
            String json = CacheManager.getInstance().readFromDisk(cacheKey);
            if (TextUtils.isEmpty(json)) {
                json = CacheManager.getInstance().readAsset(task.repository.buildJsonPath(cacheKey));
            }
            if (!TextUtils.isEmpty(json)) {
                // isAllGroup false keeps this fallback from posting a MaterialsLoadedEvent.
                task.repository.parseMaterials(false, task.classifyId, task.pageNo, json, cacheKey, task.callback);
            } else if (task.callback != null) {
                task.callback.onResult(null);
            }
        } else {
            if (task.callback != null) {
                task.callback.onResult(remoteList);
            }
        }
    }
}

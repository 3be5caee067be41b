/*
 * Completes the network-first material load started by MainGroupMaterialTask. A non-null remote
 * list goes straight to the task's callback. A null list makes it fall back to the persisted json
 * and then the bundled asset, parsing whichever it finds with the same key, or reporting null if
 * neither exists.
 */
package app.media;

import android.text.TextUtils;

import app.bridge.DataCallback;
import com.galvevex.incolor.entity.SourceItemEntity;

import java.util.ArrayList;

public class MainGroupMaterialCallback implements DataCallback<ArrayList<SourceItemEntity>> {

    public final String cacheKey;
    public final MainGroupMaterialTask task;

    public MainGroupMaterialCallback(MainGroupMaterialTask task, String cacheKey) {
        this.task = task;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResult(ArrayList<SourceItemEntity> remoteList) {
        if (remoteList == null) {
            String json = CacheManager.getInstance().readFromDisk(cacheKey);
            if (TextUtils.isEmpty(json)) {
                json = CacheManager.getInstance().readAsset(task.repository.buildJsonPath(cacheKey));
            }
            if (!TextUtils.isEmpty(json)) {
                // Parsed with isAllGroup false, so this fallback never posts a
                // MaterialsLoadedEvent.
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

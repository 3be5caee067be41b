/*
 * Three callbacks, one per content kind: reward with a MediaItem2, open with a CatalogEntry, load
 * with a ResourceItem.
 */
package app.listeners;

import com.galvevex.incolor.content.catalog.CatalogEntry;
import com.galvevex.incolor.bean.effect.ResourceItem;
import com.galvevex.incolor.bean.media.MediaItem2;

public interface AdLifecycleListener {
    void onReward(MediaItem2 media);
    void onOpen(CatalogEntry entry);
    void onLoad(ResourceItem effect);
}

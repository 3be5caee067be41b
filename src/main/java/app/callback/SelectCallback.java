package app.callback;

import com.galvevex.incolor.bean.effect.ResourceItem;
import com.galvevex.incolor.bean.media.MediaItem2;
import com.galvevex.incolor.content.catalog.CatalogEntry;

/**
 * What the colouring screen's style dialog reports: a mosaic (pattern fill), an outline style or a
 * particle effect picked by the player.
 */
public interface SelectCallback {
    void onMosaicPick(MediaItem2 data);

    void onFlamePick(CatalogEntry data);

    void onEffectPick(ResourceItem data);
}

package events;

import com.galvevex.incolor.entity.SourceItemEntity;

import java.util.ArrayList;

/**
 * Posted when a page of a book's pictures has been loaded without a waiting callback, so the lists
 * showing that book can add them.
 */
public class MaterialsLoadedEvent {
    public final int classifyId;
    public final int pageNo;
    public final ArrayList<SourceItemEntity> materials;

    public MaterialsLoadedEvent(int classifyId, int pageNo, ArrayList<SourceItemEntity> materials) {
        this.classifyId = classifyId;
        this.pageNo = pageNo;
        this.materials = materials;
    }
}

/*
 * Serializable snapshot of painting state: three SourceItemEntity lists named for in-progress,
 * done and collected items, plus tip and auto-paint counters. The public fields and their getters
 * and setters share the same storage with no copying, so a list obtained from a getter is the live
 * list held here.
 */
package com.galvevex.incolor.aebn;

import com.galvevex.incolor.entity.SourceItemEntity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class PaintStatus implements Serializable {
    /**
     * Despite the Ids suffix, these three lists hold whole SourceItemEntity objects, not ids.
     */
    public ArrayList<SourceItemEntity> ingPaintIds;
    public ArrayList<SourceItemEntity> donePaintIds;
    public ArrayList<SourceItemEntity> collectPaintIds;
    /**
     * Both counters are plain ints with no lower bound enforced here; they start at 0, while the
     * three lists start as null until set.
     */
    public int tipCount;
    public int autoPaintCount;

    public int getAutoPaintCount() {
        return autoPaintCount;
    }

    public ArrayList<SourceItemEntity> getCollectPaintIds() {
        return collectPaintIds;
    }

    public ArrayList<SourceItemEntity> getDonePaintIds() {
        return donePaintIds;
    }

    public ArrayList<SourceItemEntity> getIngPaintIds() {
        return ingPaintIds;
    }

    public int getTipCount() {
        return tipCount;
    }

    public void setAutoPaintCount(int autoPaintCount) {
        this.autoPaintCount = autoPaintCount;
    }

    public void setCollectPaintIds(ArrayList<SourceItemEntity> collectPaintIds) {
        this.collectPaintIds = collectPaintIds;
    }

    public void setDonePaintIds(ArrayList<SourceItemEntity> donePaintIds) {
        this.donePaintIds = donePaintIds;
    }

    public void setIngPaintIds(ArrayList<SourceItemEntity> ingPaintIds) {
        this.ingPaintIds = ingPaintIds;
    }

    public void setTipCount(int tipCount) {
        this.tipCount = tipCount;
    }
}

package com.galvevex.incolor.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Paint status snapshot. Each list may be null until set, and the counts default to zero.
 */
@Keep
public class PaintStatus implements Serializable {
    /**
     * Despite the Ids suffix, these three lists hold whole SourceMaterial objects, not ids.
     */
    public ArrayList<SourceMaterial> ingPaintIds;
    public ArrayList<SourceMaterial> donePaintIds;
    public ArrayList<SourceMaterial> collectPaintIds;
    /**
     * Plain ints with no bounds check, so negative values are accepted as given.
     */
    public int tipCount;
    public int autoPaintCount;

    public int getAutoPaintCount() {
        return autoPaintCount;
    }

    public ArrayList<SourceMaterial> getCollectPaintIds() {
        return collectPaintIds;
    }

    public ArrayList<SourceMaterial> getDonePaintIds() {
        return donePaintIds;
    }

    public ArrayList<SourceMaterial> getIngPaintIds() {
        return ingPaintIds;
    }

    public int getTipCount() {
        return tipCount;
    }

    public void setAutoPaintCount(int autoPaintCount) {
        this.autoPaintCount = autoPaintCount;
    }

    public void setCollectPaintIds(ArrayList<SourceMaterial> collectPaintIds) {
        this.collectPaintIds = collectPaintIds;
    }

    public void setDonePaintIds(ArrayList<SourceMaterial> donePaintIds) {
        this.donePaintIds = donePaintIds;
    }

    public void setIngPaintIds(ArrayList<SourceMaterial> ingPaintIds) {
        this.ingPaintIds = ingPaintIds;
    }

    public void setTipCount(int tipCount) {
        this.tipCount = tipCount;
    }
}

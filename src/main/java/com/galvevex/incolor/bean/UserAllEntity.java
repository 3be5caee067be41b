package com.galvevex.incolor.bean;

import com.galvevex.incolor.entity.SourceItemEntity;

import java.util.ArrayList;

/**
 * Everything kept for one player: the pictures in progress, finished and favourited (newest
 * first), and the hint and auto-paint tools left.
 */
public class UserAllEntity {
    public ArrayList<SourceItemEntity> ingPaintIds;
    public ArrayList<SourceItemEntity> donePaintIds;
    public ArrayList<SourceItemEntity> collectPaintIds;
    public int tipCount;
    public int autoPaintCount;

    public void setTipCount(int tipCount) {
        this.tipCount = tipCount;
    }

    public void setAutoPaintCount(int autoPaintCount) {
        this.autoPaintCount = autoPaintCount;
    }

    public int getTipCount() {
        return tipCount;
    }

    public int getAutoPaintCount() {
        return autoPaintCount;
    }
}

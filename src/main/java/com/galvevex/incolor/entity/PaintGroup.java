package com.galvevex.incolor.entity;

/**
 * One number of a picture in the colour plate: its group number (from 1), its colour, how many
 * regions it has and how many are still unpainted, and whether it is the selected one.
 */
public class PaintGroup {
    private int group;
    private Integer originColor;
    private int totalSize;
    private int unPaintSize;
    private boolean selected;
    private boolean gift;

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public Integer getOriginColor() {
        return originColor;
    }

    public void setOriginColor(Integer originColor) {
        this.originColor = originColor;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getUnPaintSize() {
        return unPaintSize;
    }

    public void setUnPaintSize(int unPaintSize) {
        this.unPaintSize = unPaintSize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** True for the number whose regions are unlocked as a gift (shown with a gift mark). */
    public boolean isGift() {
        return gift;
    }
}

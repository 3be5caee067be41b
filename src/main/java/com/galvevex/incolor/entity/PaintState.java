package com.galvevex.incolor.entity;

import java.util.ArrayList;

/**
 * The saved colouring progress of one picture: which regions and number groups are painted, which
 * group is next, and the painted share of the picture (0..1).
 */
public class PaintState {
    public String paintId;
    public ArrayList<Integer> paintedItemIds;
    public ArrayList<Integer> paintedGroupIds;
    public ArrayList<Integer> unPaintGroupIds;
    public ArrayList<Integer> nextPaintItemIds;
    public int nextPaintGroupId;
    public double progress;
    public boolean gotGift;
    public boolean haveDraw;
    public boolean reDraw;
    public boolean isContinue;
    public int stepDiy;

    public String getPaintId() {
        return paintId;
    }

    public double getProgress() {
        return progress;
    }

    public ArrayList<Integer> getPaintedItemIds() {
        return paintedItemIds;
    }

    public ArrayList<Integer> getNextPaintItemIds() {
        return nextPaintItemIds;
    }
}

/*
 * Serializable record of progress in one festival, keyed by festivalsId: per-entry counts, done
 * group and item counts, a done-all flag and done source ids. Each value is set and read on its
 * own; nothing recomputes the counts or the flag from the id list, so callers must update them
 * together to keep the record consistent.
 */
package com.galvevex.incolor.bean.festival;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class FestivalProgress implements Serializable {
    /**
     * Boxed Integer list returned by reference, so external edits show up here.
     */
    private ArrayList<Integer> childCounts;
    /**
     * Defaults to false and never changes unless setDoneAll is called.
     */
    private boolean doneAll;
    private int doneGroupCount;
    private int doneItemCount;
    /**
     * Stored exactly as given; duplicates and nulls are not filtered.
     */
    private ArrayList<Integer> doneSourceIds;
    private int festivalsId;

    public ArrayList<Integer> getChildCounts() {
        return this.childCounts;
    }

    public int getDoneGroupCount() {
        return this.doneGroupCount;
    }

    public int getDoneItemCount() {
        return this.doneItemCount;
    }

    public ArrayList<Integer> getDoneSourceIds() {
        return this.doneSourceIds;
    }

    public int getFestivalsId() {
        return this.festivalsId;
    }

    public boolean isDoneAll() {
        return this.doneAll;
    }

    public void setChildCounts(ArrayList<Integer> childCounts) {
        this.childCounts = childCounts;
    }

    public void setDoneAll(boolean doneAll) {
        this.doneAll = doneAll;
    }

    public void setDoneGroupCount(int doneGroupCount) {
        this.doneGroupCount = doneGroupCount;
    }

    public void setDoneItemCount(int doneItemCount) {
        this.doneItemCount = doneItemCount;
    }

    public void setDoneSourceIds(ArrayList<Integer> doneSourceIds) {
        this.doneSourceIds = doneSourceIds;
    }

    public void setFestivalsId(int festivalsId) {
        this.festivalsId = festivalsId;
    }
}

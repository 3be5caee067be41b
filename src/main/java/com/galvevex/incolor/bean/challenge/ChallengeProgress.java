/*
 * Serializable record of progress in one challenge, keyed by challengeId: per-entry counts, done
 * group and item counts, a done-all flag and the list of done source ids. Every field is set and
 * read independently; no method recomputes the counts or the flag from doneSourceIds or
 * childCounts, so a caller that adds a done id must update the related counts and the flag itself
 * to keep them consistent.
 */
package com.galvevex.incolor.bean.challenge;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ChallengeProgress implements Serializable {
    private int challengeId;
    /**
     * Boxed Integer list returned by reference, so edits through the getter change this record.
     */
    private ArrayList<Integer> childCounts;
    /**
     * Defaults to false; it does not change when doneItemCount or doneGroupCount change.
     */
    private boolean doneAll;
    private int doneGroupCount;
    private int doneItemCount;
    /**
     * The getter returns the stored list itself; null until set, and duplicates are not filtered.
     */
    private ArrayList<Integer> doneSourceIds;

    public int getChallengeId() {
        return this.challengeId;
    }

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

    public boolean isDoneAll() {
        return this.doneAll;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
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
}

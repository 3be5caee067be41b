/*
 * Pairs a storyId and a sub flag with two lists of Integer ids, unlockedSourceIds and
 * doneSourceIds, behind getters and setters; nothing here keeps the two lists consistent or free
 * of duplicates.
 */
package com.galvevex.incolor.content.story;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class StoryProgress implements Serializable {
    private int storyId;
    private boolean sub;
    /**
     * Holds boxed Integer values, so contains(5) finds id 5 by equals, but remove(5) on this list
     * removes the element at index 5, not the value; use remove(Integer.valueOf(5)) to remove by
     * value.
     */
    private ArrayList<Integer> unlockedSourceIds;

    public ArrayList<Integer> getDoneSourceIds() {
        return doneSourceIds;
    }

    private ArrayList<Integer> doneSourceIds;


    public int getStoryId() {
        return storyId;
    }

    public ArrayList<Integer> getUnlockedSourceIds() {
        return unlockedSourceIds;
    }

    public boolean isSub() {
        return sub;
    }

    public void setDoneSourceIds(ArrayList<Integer> doneSourceIds) {
        this.doneSourceIds = doneSourceIds;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public void setSub(boolean sub) {
        this.sub = sub;
    }

    public void setUnlockedSourceIds(ArrayList<Integer> unlockedSourceIds) {
        this.unlockedSourceIds = unlockedSourceIds;
    }
}

/*
 * Serializable container holding a festival title and its list of FestivalGroup entries, each set
 * and returned unchanged.
 */
package com.galvevex.incolor.bean.festival;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class FestivalDetail implements Serializable {
    /**
     * Returned by reference, not copied; null until setGroups runs.
     */
    private ArrayList<FestivalGroup> groups;
    private String title;

    public ArrayList<FestivalGroup> getGroups() {
        return this.groups;
    }

    public String getTitle() {
        return this.title;
    }

    public void setGroups(ArrayList<FestivalGroup> groups) {
        this.groups = groups;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

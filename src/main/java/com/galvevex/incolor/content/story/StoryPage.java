/*
 * Holds a title, an int index and an ordered list of content strings; StoryDetail and
 * StoryGroup.Juqing both keep lists of these.
 */
package com.galvevex.incolor.content.story;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class StoryPage implements Serializable {
    private ArrayList<String> contents;
    /**
     * Defaults to 0 and is not tied to the page's position in any list, so a list's order and
     * these index values can disagree.
     */
    private int index;
    private String title;

    public ArrayList<String> getContents() {
        return contents;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public void setContents(ArrayList<String> contents) {
        this.contents = contents;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

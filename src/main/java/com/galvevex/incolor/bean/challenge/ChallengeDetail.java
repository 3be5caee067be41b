/*
 * Serializable container for one challenge's title, content text and its list of ChallengeGroup
 * entries. Values come only from setters and are returned as stored.
 */
package com.galvevex.incolor.bean.challenge;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ChallengeDetail implements Serializable {
    private String content;
    /**
     * Held by reference: the getter returns this same list, so changes a caller makes to it show
     * up in this object; null until set.
     */
    private ArrayList<ChallengeGroup> groups;
    private String title;

    public String getContent() {
        return this.content;
    }

    public ArrayList<ChallengeGroup> getGroups() {
        return this.groups;
    }

    public String getTitle() {
        return this.title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGroups(ArrayList<ChallengeGroup> groups) {
        this.groups = groups;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

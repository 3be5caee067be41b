/*
 * Serializable description of one group inside a challenge: id, index, name, title, content text,
 * and three lists of source data. Every value is stored and returned as set. The lists of titles,
 * contents and SourceItemEntity sources are kept separately; no code here keeps their lengths or
 * order in step, so a caller that pairs them by position must ensure that itself.
 */
package com.galvevex.incolor.bean.challenge;

import androidx.annotation.Keep;

import com.galvevex.incolor.entity.SourceItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ChallengeGroup implements Serializable {
    private String groupContent;
    /**
     * Separate from groupIndex; both default to 0 and neither is derived from the other.
     */
    private int groupId;
    private int groupIndex;
    private String groupName;
    private String groupTitle;
    /**
     * Returned by reference from the getter, so callers share this list rather than receiving a
     * copy.
     */
    private ArrayList<String> sourceContents;
    private ArrayList<String> sourceTitles;
    /**
     * Null until setSources is called; the getter does not substitute an empty list.
     */
    private ArrayList<SourceItemEntity> sources;

    public String getGroupContent() {
        return this.groupContent;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public int getGroupIndex() {
        return this.groupIndex;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getGroupTitle() {
        return this.groupTitle;
    }

    public ArrayList<String> getSourceContents() {
        return this.sourceContents;
    }

    public ArrayList<String> getSourceTitles() {
        return this.sourceTitles;
    }

    public ArrayList<SourceItemEntity> getSources() {
        return this.sources;
    }

    public void setGroupContent(String groupContent) {
        this.groupContent = groupContent;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setSourceContents(ArrayList<String> sourceContents) {
        this.sourceContents = sourceContents;
    }

    public void setSourceTitles(ArrayList<String> sourceTitles) {
        this.sourceTitles = sourceTitles;
    }

    public void setSources(ArrayList<SourceItemEntity> sources) {
        this.sources = sources;
    }
}

/*
 * Serializable description of one group inside a festival: id, index, name, content text and a
 * list of SourceItemEntity sources. Unlike ChallengeGroup it carries no title or per-source title
 * and content lists. All values are stored and returned as set.
 */
package com.galvevex.incolor.bean.festival;

import androidx.annotation.Keep;

import com.galvevex.incolor.entity.SourceItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class FestivalGroup implements Serializable {
    private String groupContent;
    private int groupId;
    /**
     * Independent of groupId; both default to 0 when not set.
     */
    private int groupIndex;
    private String groupName;
    /**
     * The getter returns this same list, so callers modify the group's own data when they change
     * it.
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

    public void setSources(ArrayList<SourceItemEntity> sources) {
        this.sources = sources;
    }
}

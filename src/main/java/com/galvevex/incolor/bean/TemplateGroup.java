package com.galvevex.incolor.bean;

/**
 * Summary of one library group (one category tab): its id, its server name and its sort order.
 */
public class TemplateGroup {
    public int groupId;
    public String groupName;
    public int sort;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}

/*
 * Wraps a code string, a message and a list of GroupItem values; the fields are public and also
 * have getters and setters, so both paths read and write the same state.
 */
package com.galvevex.incolor.content.group;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class GroupListResponse implements Serializable {
    public String code;
    public String msg;
    public ArrayList<GroupItem> groupList;

    public String getCode() {
        return code;
    }

    public ArrayList<GroupItem> getGroupList() {
        return groupList;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGroupList(ArrayList<GroupItem> groupList) {
        this.groupList = groupList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

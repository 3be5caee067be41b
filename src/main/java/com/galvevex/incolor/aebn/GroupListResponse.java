/*
 * Response wrapper with a string code, a message and a groupList of GroupInfo items; the accessors
 * read and write the public fields directly, so groupList stays null until something sets it.
 */
package com.galvevex.incolor.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class GroupListResponse implements Serializable {

    public String code;
    public ArrayList<GroupInfo> groupList;
    public String msg;

    public String getCode() {
        return code;
    }

    public ArrayList<GroupInfo> getGroupList() {
        return groupList;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGroupList(ArrayList<GroupInfo> groupList) {
        this.groupList = groupList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

/*
 * Response wrapper carrying a string code and message plus a groupList of ClassifyInfo entries,
 * each reachable as a public field or through getters and setters that pass the same references
 * straight through.
 */
package com.galvevex.incolor.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ClassifyListResponse implements Serializable {

    public String code;
    public String msg;
    public ArrayList<ClassifyInfo> groupList;

    public String getCode() {
        return code;
    }

    public ArrayList<ClassifyInfo> getGroupList() {
        return groupList;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGroupList(ArrayList<ClassifyInfo> groupList) {
        this.groupList = groupList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

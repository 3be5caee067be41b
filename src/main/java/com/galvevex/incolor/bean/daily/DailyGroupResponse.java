/*
 * Wraps a response that carries a code string, a msg string and a list of DailyClassify entries,
 * each with plain accessors.
 */
package com.galvevex.incolor.bean.daily;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class DailyGroupResponse implements Serializable {

    private String code;
    private String msg;

    /**
     * Null until set; getGroupList returns the stored list itself.
     */
    private ArrayList<DailyClassify> groupList;

    public String getCode() {
        return code;
    }

    public ArrayList<DailyClassify> getGroupList() {
        return groupList;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGroupList(ArrayList<DailyClassify> groupList) {
        this.groupList = groupList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}

/*
 * Serializable wrapper for a festival list result carrying a code string, a message string and the
 * FestivalItem list, all null until set.
 */
package com.galvevex.incolor.bean.festival;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class FestivalListResponse implements Serializable {
    private String code;
    /**
     * Returned by reference; a response whose list was never set gives null, not an empty list.
     */
    private ArrayList<FestivalItem> festivalList;
    private String msg;

    public String getCode() {
        return this.code;
    }

    public ArrayList<FestivalItem> getFestivalList() {
        return this.festivalList;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFestivalList(ArrayList<FestivalItem> festivalList) {
        this.festivalList = festivalList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

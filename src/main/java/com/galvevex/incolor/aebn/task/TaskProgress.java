/*
 * Records progress for one entry: gname, leve, a total count, a completion time as a long, and an
 * int state, each with a plain getter and setter.
 */
package com.galvevex.incolor.aebn.task;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class TaskProgress implements Serializable {
    private String gname;
    private int leve;
    private int completeTotalCount;
    /**
     * A long, read as 0 until set.
     */
    private long completeTime;
    /**
     * The field is named getState, so its accessors become getGetState and setGetState; this class
     * does not define what the int values mean.
     */
    private int getState;

    public long getCompleteTime() {
        return completeTime;
    }

    public int getCompleteTotalCount() {
        return completeTotalCount;
    }

    public int getGetState() {
        return getState;
    }

    public String getGname() {
        return gname;
    }

    public int getLeve() {
        return leve;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public void setCompleteTotalCount(int completeTotalCount) {
        this.completeTotalCount = completeTotalCount;
    }

    public void setGetState(int getState) {
        this.getState = getState;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public void setLeve(int leve) {
        this.leve = leve;
    }
}

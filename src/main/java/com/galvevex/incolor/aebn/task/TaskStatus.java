/*
 * Holds the status of one named task as two parallel sets of the same four values: a total count,
 * a completed count, an int state and a long completion time, with the second set suffixed 2.
 * Every accessor reads or writes one field directly.
 */
package com.galvevex.incolor.aebn.task;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class TaskStatus implements Serializable {
    private String name;
    /**
     * Nothing here keeps completedCount at or below completeTotalCount; any such rule must be kept
     * by the code that sets them.
     */
    private int completeTotalCount;
    private int completedCount;
    /**
     * Named getState, which makes its accessors getGetState and setGetState.
     */
    private int getState;
    private long completeTime;

    /**
     * The fields suffixed 2 mirror the four above but are fully independent; updating one set
     * never changes the other, and each field starts at 0.
     */
    private int completeTotalCount2;
    private int completedCount2;
    private int getState2;
    private long completeTime2;

    public long getCompleteTime() {
        return completeTime;
    }

    public long getCompleteTime2() {
        return completeTime2;
    }

    public int getCompleteTotalCount() {
        return completeTotalCount;
    }

    public int getCompleteTotalCount2() {
        return completeTotalCount2;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getCompletedCount2() {
        return completedCount2;
    }

    public int getGetState() {
        return getState;
    }

    public int getGetState2() {
        return getState2;
    }

    public String getName() {
        return name;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public void setCompleteTime2(long completeTime2) {
        this.completeTime2 = completeTime2;
    }

    public void setCompleteTotalCount(int completeTotalCount) {
        this.completeTotalCount = completeTotalCount;
    }

    public void setCompleteTotalCount2(int completeTotalCount2) {
        this.completeTotalCount2 = completeTotalCount2;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public void setCompletedCount2(int completedCount2) {
        this.completedCount2 = completedCount2;
    }

    public void setGetState(int getState) {
        this.getState = getState;
    }

    public void setGetState2(int getState2) {
        this.getState2 = getState2;
    }

    public void setName(String name) {
        this.name = name;
    }
}

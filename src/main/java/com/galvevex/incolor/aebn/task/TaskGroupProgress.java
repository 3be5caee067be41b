/*
 * Tracks progress for one named task group: a list of TaskProgress entries, a completed count, an
 * all-complete flag and a current index.
 */
package com.galvevex.incolor.aebn.task;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class TaskGroupProgress implements Serializable {
    private String name;
    /**
     * Stored on its own rather than counted from the list, so callers must keep it in step with
     * the list entries themselves.
     */
    private int curCompleteCount;
    private boolean isCompleteAll;
    private ArrayList<TaskProgress> list;
    /**
     * Starts at 0, the first list position; setCurIngIndex accepts any int without checking it
     * against the list size.
     */
    private int curIngIndex = 0;

    public int getCurCompleteCount() {
        return curCompleteCount;
    }

    public int getCurIngIndex() {
        return curIngIndex;
    }

    public ArrayList<TaskProgress> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public boolean isCompleteAll() {
        return isCompleteAll;
    }

    public void setCompleteAll(boolean completeAll) {
        isCompleteAll = completeAll;
    }

    public void setCurCompleteCount(int curCompleteCount) {
        this.curCompleteCount = curCompleteCount;
    }

    public void setCurIngIndex(int curIngIndex) {
        this.curIngIndex = curIngIndex;
    }

    public void setList(ArrayList<TaskProgress> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}

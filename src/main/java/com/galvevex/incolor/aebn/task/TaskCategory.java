/*
 * Groups a list of TaskReward entries under a name, a completeType string and a resStringName
 * string, with plain accessors.
 */
package com.galvevex.incolor.aebn.task;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class TaskCategory implements Serializable {
    private String completeType;
    /**
     * getList returns this same list object and setList stores the given reference without
     * copying, so changes made through either side show up in the other; the list stays null until
     * set.
     */
    private ArrayList<TaskReward> list;
    private String name;
    private String resStringName;

    public String getCompleteType() {
        return completeType;
    }

    public ArrayList<TaskReward> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getResStringName() {
        return resStringName;
    }

    public void setCompleteType(String completeType) {
        this.completeType = completeType;
    }

    public void setList(ArrayList<TaskReward> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResStringName(String resStringName) {
        this.resStringName = resStringName;
    }
}

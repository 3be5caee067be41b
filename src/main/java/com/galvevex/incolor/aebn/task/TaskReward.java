/*
 * Describes one reward entry: leve, a group name, a completeCount, and what is awarded, given as
 * an awardType string with awardCount and a separate awardDiamCount.
 */
package com.galvevex.incolor.aebn.task;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class TaskReward implements Serializable {
    private int leve;
    private String groupName;
    /**
     * awardCount and awardDiamCount are separate ints, each 0 until set, so one reward can carry
     * both values at once.
     */
    private int awardCount;
    private String awardType;
    private int awardDiamCount;
    /**
     * Kept as given; nothing here compares it with any progress count.
     */
    private int completeCount;

    public int getAwardCount() {
        return awardCount;
    }

    public int getAwardDiamCount() {
        return awardDiamCount;
    }

    public String getAwardType() {
        return awardType;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getLeve() {
        return leve;
    }

    public void setAwardCount(int awardCount) {
        this.awardCount = awardCount;
    }

    public void setAwardDiamCount(int awardDiamCount) {
        this.awardDiamCount = awardDiamCount;
    }

    public void setAwardType(String awardType) {
        this.awardType = awardType;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLeve(int leve) {
        this.leve = leve;
    }
}

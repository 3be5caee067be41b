/*
 * Serializable record of one daily task: the count needed to complete it and its completeType, the
 * count done so far, its name, the reward amount and rewardType, and an int getState. @Keep stops
 * code shrinking from removing or renaming the class and its members.
 */
package com.galvevex.incolor.bean.bonus;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DailyTask implements Serializable {

    private int completeCount;

    private String completeType;

    /**
     * The setters take any int with no check against completeCount, so hasDoneCount may be set
     * above it or below zero.
     */
    private int hasDoneCount;

    private String name;

    private int rewardCount;
    /**
     * 奖励类型
     */
    private String rewardType;

    private int getState;

    public int getCompleteCount() {
        return completeCount;
    }

    public String getCompleteType() {
        return completeType;
    }

    public int getGetState() {
        return getState;
    }

    public int getHasDoneCount() {
        return hasDoneCount;
    }

    public String getName() {
        return name;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public void setCompleteType(String completeType) {
        this.completeType = completeType;
    }

    public void setGetState(int getState) {
        this.getState = getState;
    }

    public void setHasDoneCount(int hasDoneCount) {
        this.hasDoneCount = hasDoneCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }
}

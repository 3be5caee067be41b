/*
 * Holds a group of tasks parsed from JSON that share in and out types. TaskStateManager copies the
 * group's types onto each task and fills in the derived counts, the uuid and the state.
 */
package com.com.comtask;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ComTaskGroup implements Serializable {
    public ArrayList<ComTaskGroup.ComTaskBean> tasks;
    public String taskInType;
    public String taskOutType;


    @Keep
    public static class ComTaskBean implements Serializable {
        public String onlineKeyIn;
        public String onlineKeyOut;
        public String titleStrKey;
        public String contentStrKey;
        public String rewardStrKey;
        public int doneCount;
        public String taskInType;
        public String taskOutType;
        /**
         * Equals the previous task's doneCount in the group, and is 0 for the first task.
         */
        public int preDoneCount;
        public int preDoneCountToS;
        public int doneCountToS;
        public int rewardCount;
        public ComTaskState state;
        public String uuid;
        public int totalDoneCount;
        public int totalDoneCountToS;
    }
}

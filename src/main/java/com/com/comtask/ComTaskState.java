/*
 * Persisted progress of one task, stored in a map under its uuid; addProgress moves receiveState
 * from 0 to 1 once the target is reached.
 */
package com.com.comtask;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ComTaskState implements Serializable {
    public ComTaskState() {
    }

    public ComTaskState(String uuid) {
        this.taskUid = uuid;
    }

    public String taskUid;
    public int receiveState;
    public int hadDoneCount;
    public int hadDoneCountToS;
}

/*
 * Holds a name with an unlock type and the count needed to unlock, set through either constructor
 * or the setters with no checks.
 */
package com.galvevex.incolor.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UnlockInfo implements Serializable {
    private String name;
    private int unlockNeedCount;
    private int unlockType;

    /**
     * Takes unlockType before unlockNeedCount, the reverse of the field order, so new
     * UnlockInfo("x", 2, 5) stores type 2 and count 5.
     */
    public UnlockInfo(String name, int unlockType, int unlockNeedCount) {
        this.name = name;
        this.unlockType = unlockType;
        this.unlockNeedCount = unlockNeedCount;
    }

    public String getName() {
        return name;
    }

    public int getUnlockNeedCount() {
        return unlockNeedCount;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnlockNeedCount(int unlockNeedCount) {
        this.unlockNeedCount = unlockNeedCount;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    /**
     * The name-only form leaves unlockType and unlockNeedCount at 0.
     */
    public UnlockInfo(String name) {
        this.name = name;
    }
}

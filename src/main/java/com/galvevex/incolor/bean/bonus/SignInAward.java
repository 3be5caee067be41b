/*
 * Serializable record of one sign-in award: accCount, the award amount and awardType, and whether
 * sign-in is done, read and written through plain getters and setters. @Keep stops code shrinking
 * from removing or renaming it.
 */
package com.galvevex.incolor.bean.bonus;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SignInAward implements Serializable {

    private int accCount;
    private int awardCount;
    private String awardType;
    private boolean signState;

    public int getAccCount() {
        return accCount;
    }

    public int getAwardCount() {
        return awardCount;
    }

    public String getAwardType() {
        return awardType;
    }

    /**
     * The boolean getter uses the is-prefix form, isSignState, not getSignState.
     */
    public boolean isSignState() {
        return signState;
    }

    public void setAccCount(int accCount) {
        this.accCount = accCount;
    }

    public void setAwardCount(int awardCount) {
        this.awardCount = awardCount;
    }

    public void setAwardType(String awardType) {
        this.awardType = awardType;
    }

    public void setSignState(boolean signState) {
        this.signState = signState;
    }
}

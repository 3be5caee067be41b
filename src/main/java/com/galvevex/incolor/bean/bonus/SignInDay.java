/*
 * Serializable state of one sign-in day: its day number, whether it is signed, and an int
 * dateState.
 */
package com.galvevex.incolor.bean.bonus;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SignInDay implements Serializable {

    private int day;
    private boolean signState;
    /**
     * transient, so Java serialization skips it and a deserialized copy reads 0 until setDateState
     * is called.
     */
    private transient int dateState;

    public int getDateState() {
        return dateState;
    }

    public int getDay() {
        return day;
    }

    public boolean isSignState() {
        return signState;
    }

    public void setDateState(int dateState) {
        this.dateState = dateState;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setSignState(boolean signState) {
        this.signState = signState;
    }
}

package com.galvevex.incolor.bean.bonus;

/**
 * A blank cell of the sign-in calendar: it fills the weekdays before the month's first day, one
 * grid row cell per day (spanSize cells in all).
 */
public class SignReward {
    public int spanSize;

    public SignReward(int spanSize) {
        this.spanSize = spanSize;
    }
}

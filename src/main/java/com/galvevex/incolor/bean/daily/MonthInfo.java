/*
 * Pairs a month number with a month string; the two are set separately and nothing keeps them
 * consistent.
 */
package com.galvevex.incolor.bean.daily;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MonthInfo implements Serializable {

    private int month;

    private String monthStr;

    public int getMonth() {
        return month;
    }

    public String getMonthStr() {
        return monthStr;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setMonthStr(String monthStr) {
        this.monthStr = monthStr;
    }
}

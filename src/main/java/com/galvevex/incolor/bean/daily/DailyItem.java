/*
 * Pairs one SourceItemEntity with a DailyClassify, together with a day, month and year and a month
 * string.
 */
package com.galvevex.incolor.bean.daily;

import androidx.annotation.Keep;

import com.galvevex.incolor.entity.SourceItemEntity;

import java.io.Serializable;

@Keep
public class DailyItem implements Serializable  {

    private SourceItemEntity sourceItemEntity;

    /**
     * The field is named dailyMonth but its accessors are getDailyClassify and setDailyClassify;
     * Java serialization writes it under the field name.
     */
    private DailyClassify dailyMonth;

    private int day;

    private int month;

    private int year;

    /**
     * Set separately from month and not derived from it, so the two can disagree if only one of
     * them is updated.
     */
    private String monthStr;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getMonthStr() {
        return monthStr;
    }

    public void setMonthStr(String monthStr) {
        this.monthStr = monthStr;
    }

    public SourceItemEntity getSourceItemEntity() {
        return sourceItemEntity;
    }

    public DailyClassify getDailyClassify() {
        return dailyMonth;
    }

    public void setSourceItemEntity(SourceItemEntity sourceItemEntity) {
        this.sourceItemEntity = sourceItemEntity;
    }

    public void setDailyClassify(DailyClassify dailyMonth) {
        this.dailyMonth = dailyMonth;
    }
}

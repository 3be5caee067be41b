/*
 * The main screen's tabs, each with an int index; unknown indexes fall back to LIBRARY.
 */
package com.galvevex.incolor.util;

public enum MainTab {
    LIBRARY(0),
    EXPLORE(1),
    ACTIVE(2),
    MY_WORK(3),
    ;

    public int index;

    MainTab(int index) {
        this.index = index;
    }

    public static MainTab getDef() {
        return LIBRARY;
    }

    /**
     * Linear search by index. For example, getEnum(2) returns ACTIVE, and getEnum(7) or
     * getEnum(-1) returns LIBRARY.
     */
    public static MainTab getEnum(int index) {
        for (MainTab value : MainTab.values()) {
            if (value.index == index) {
                return value;
            }
        }
        return LIBRARY;
    }
}

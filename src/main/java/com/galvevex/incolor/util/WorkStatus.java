/*
 * States of a work, each tagged with an int index; CREATING is the default.
 */
package com.galvevex.incolor.util;

public enum WorkStatus {
    CREATING(0),
    FINISHED(1),
    FAVORITES(2),
    ;

    public int index;

    private WorkStatus(int index) {
        this.index = index;
    }

    public static WorkStatus getDef() {
        return CREATING;
    }

}

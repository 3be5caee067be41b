package com.galvevex.incolor.bean;

/**
 * A reward of colouring tools: type 0 is tips, any other type auto-paints; count is how many.
 */
public class Reward {
    private final int type;
    private int count;

    public Reward(int type, int count) {
        this.type = type;
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

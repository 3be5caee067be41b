package com.galvevex.incolor.model;

/**
 * The number drawn on an unpainted region: the region's id, its group number, where it sits as a
 * fraction of the picture (x, y), the picture width it was measured on (w) and the radius the
 * number may fill (r, in pixels).
 */
public class NumberMark {
    private int id;
    public int number;
    public float x;
    public float y;
    public int w;
    public float r;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

/*
 * Serializable pair of int dimensions w and h plus a float array. The array is stored and returned
 * by reference, and nothing checks its length against w and h.
 */
package com.galvevex.incolor.bean.decal;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ValueMatrix implements Serializable {
    private int h;
    private float[] values;
    private int w;

    public int getH() {
        return this.h;
    }

    public float[] getValues() {
        return this.values;
    }

    public int getW() {
        return this.w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setValues(float[] values) {
        this.values = values;
    }

    public void setW(int w) {
        this.w = w;
    }
}

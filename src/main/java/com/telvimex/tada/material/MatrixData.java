/*
 * Holds a width, a height and a float array; getValues returns the stored array itself, so a
 * caller's changes show here, and nothing ties its length to w or h.
 */
package com.telvimex.tada.material;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MatrixData implements Serializable {
    private int w;
    private int h;

    private float[] values;

    public int getH() {
        return h;
    }

    public float[] getValues() {
        return values;
    }

    public int getW() {
        return w;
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

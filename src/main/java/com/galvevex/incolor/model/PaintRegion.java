package com.galvevex.incolor.model;

/**
 * One region of a picture as read from its position data: its id (identify), the number group it
 * belongs to, its box in the picture (x, y, w, h and the l/r corners), the point and radius where
 * its number is drawn (outX, outY, outRadius), and its colours as [r, g, b, a].
 */
public class PaintRegion {
    public int identify;
    public int groupId;
    public int x;
    public int y;
    public int w;
    public int h;
    public int lx;
    public int ly;
    public int rx;
    public int ry;
    public int outX;
    public int outY;
    public double outRadius;
    public float radius;
    public int[] areaColor;
    public int[] originColor;
    public int areaColorARGB;

    public int getIdentify() {
        return identify;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public int getOutX() {
        return outX;
    }

    public int getOutY() {
        return outY;
    }

    public double getOutRadius() {
        return outRadius;
    }

    public int[] getAreaColor() {
        return areaColor;
    }

    public int[] getOriginColor() {
        return originColor;
    }

    public int getAreaColorARGB() {
        return areaColorARGB;
    }

    public void setAreaColorARGB(int areaColorARGB) {
        this.areaColorARGB = areaColorARGB;
    }
}

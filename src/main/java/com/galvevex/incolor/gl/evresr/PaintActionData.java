/*
 * Serializable record of one painting step: an action string, output x, y and r values, a width
 * and height, the painted mask colour and colour count, a paint id, a parent path for zip
 * resources and a completion flag. Fields are public and are also exposed through plain getters
 * and setters, so other code may use either. @Keep stops code shrinking from removing or renaming
 * the class, which Java serialization depends on because it matches class and field names.
 */
package com.galvevex.incolor.gl.evresr;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PaintActionData implements Serializable {

    public String action;

    public int positionOutX;

    public int positionOutY;

    public int positionOutR;

    public int positionW;

    public int positionH;

    public int paintedMaskColor;

    public int paintedMaskColorsSize;

    public String paintId;

    public String zipResParentPath;

    /**
     * The accessors for this field are isCompleted() and setCompleted(boolean), not
     * getIsCompleted.
     */
    public boolean isCompleted;

    public int getPositionOutX() {
        return positionOutX;
    }

    public void setPositionOutX(int positionOutX) {
        this.positionOutX = positionOutX;
    }

    public int getPositionOutY() {
        return positionOutY;
    }

    public void setPositionOutY(int positionOutY) {
        this.positionOutY = positionOutY;
    }

    public int getPositionOutR() {
        return positionOutR;
    }

    public void setPositionOutR(int positionOutR) {
        this.positionOutR = positionOutR;
    }

    public int getPositionW() {
        return positionW;
    }

    public void setPositionW(int positionW) {
        this.positionW = positionW;
    }

    public int getPositionH() {
        return positionH;
    }

    public void setPositionH(int positionH) {
        this.positionH = positionH;
    }

    public int getPaintedMaskColor() {
        return paintedMaskColor;
    }

    public void setPaintedMaskColor(int paintedMaskColor) {
        this.paintedMaskColor = paintedMaskColor;
    }

    public int getPaintedMaskColorsSize() {
        return paintedMaskColorsSize;
    }

    public void setPaintedMaskColorsSize(int paintedMaskColorsSize) {
        this.paintedMaskColorsSize = paintedMaskColorsSize;
    }

    public String getPaintId() {
        return paintId;
    }

    public void setPaintId(String paintId) {
        this.paintId = paintId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public String getZipResParentPath() {
        return zipResParentPath;
    }

    public void setZipResParentPath(String zipResParentPath) {
        this.zipResParentPath = zipResParentPath;
    }
}

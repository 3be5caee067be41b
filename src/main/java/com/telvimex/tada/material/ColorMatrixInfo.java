/*
 * Groups a colour uid with its decal list and its matrix list; the getters and setters hand the
 * same ArrayList references in and out without copying, and both lists are null until set.
 */
package com.telvimex.tada.material;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ColorMatrixInfo implements Serializable {
    private String colorUid;

    private ArrayList<DecalInfo> decals;
    private ArrayList<MatrixData> matrixs;

    public String getColorUid() {
        return colorUid;
    }

    public ArrayList<DecalInfo> getDecals() {
        return decals;
    }

    public ArrayList<MatrixData> getMatrixs() {
        return matrixs;
    }

    public void setColorUid(String colorUid) {
        this.colorUid = colorUid;
    }

    public void setDecals(ArrayList<DecalInfo> decals) {
        this.decals = decals;
    }

    public void setMatrixs(ArrayList<MatrixData> matrixs) {
        this.matrixs = matrixs;
    }
}

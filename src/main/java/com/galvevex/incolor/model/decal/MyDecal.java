package com.galvevex.incolor.model.decal;

import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.bean.decal.ValueMatrix;

import java.util.ArrayList;

/**
 * A decorated work: the picture (paintId) the player put decals on, with the decals and, at the
 * same index, the matrix each one is placed with. The store keeps one record per picture, so two
 * records are equal when they are for the same picture.
 */
public class MyDecal {
    private int paintId;
    private ArrayList<WallpaperItem> decals;
    private ArrayList<ValueMatrix> matrixs;

    public MyDecal() {
    }

    public MyDecal(int paintId) {
        this.paintId = paintId;
    }

    public int getPaintId() {
        return paintId;
    }

    public void setPaintId(int paintId) {
        this.paintId = paintId;
    }

    public ArrayList<WallpaperItem> getDecals() {
        return decals;
    }

    public void setDecals(ArrayList<WallpaperItem> decals) {
        this.decals = decals;
    }

    public ArrayList<ValueMatrix> getMatrixs() {
        return matrixs;
    }

    public void setMatrixs(ArrayList<ValueMatrix> matrixs) {
        this.matrixs = matrixs;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MyDecal && ((MyDecal) o).paintId == paintId;
    }

    @Override
    public int hashCode() {
        return paintId;
    }
}

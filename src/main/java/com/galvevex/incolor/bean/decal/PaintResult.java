/*
 * Serializable result tying a paint id to a list of decal entries, reused from WallpaperItem, and
 * a list of ValueMatrix entries. Both lists are stored and returned by reference; no code here
 * checks that they have matching lengths.
 */
package com.galvevex.incolor.bean.decal;

import androidx.annotation.Keep;

import com.galvevex.incolor.bean.beautify.WallpaperItem;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class PaintResult implements Serializable {
    private ArrayList<WallpaperItem> decals;
    private ArrayList<ValueMatrix> matrixs;
    private int paintId;

    public ArrayList<WallpaperItem> getDecals() {
        return this.decals;
    }

    public ArrayList<ValueMatrix> getMatrixs() {
        return this.matrixs;
    }

    public int getPaintId() {
        return this.paintId;
    }

    /**
     * The parameter name differs from the field, but it is assigned straight to decals.
     */
    public void setDecals(ArrayList<WallpaperItem> wallpaperItems) {
        this.decals = wallpaperItems;
    }

    public void setMatrixs(ArrayList<ValueMatrix> matrixs) {
        this.matrixs = matrixs;
    }

    public void setPaintId(int paintId) {
        this.paintId = paintId;
    }
}

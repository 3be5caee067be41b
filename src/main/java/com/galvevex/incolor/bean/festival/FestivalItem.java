/*
 * Serializable summary of one festival as listed: id, name, a date string, cover and zip URLs, a
 * float version and a list of integer counts. Nothing is validated or derived; each getter returns
 * exactly what its setter last stored, with null or zero defaults otherwise.
 */
package com.galvevex.incolor.bean.festival;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class FestivalItem implements Serializable {
    /**
     * Boxed Integer list shared by reference with callers through the getter.
     */
    private ArrayList<Integer> childCount;
    private String coverUrl;
    /**
     * Held as a raw String; this class never parses it, so any format the source provides is kept
     * as is.
     */
    private String festivalsDate;
    private int festivalsId;
    private String name;
    /**
     * Float version; reads 0.0 when never set.
     */
    private float version;
    private String zipUrl;

    public ArrayList<Integer> getChildCount() {
        return this.childCount;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getFestivalsDate() {
        return this.festivalsDate;
    }

    public int getFestivalsId() {
        return this.festivalsId;
    }

    public String getName() {
        return this.name;
    }

    public float getVersion() {
        return this.version;
    }

    public String getZipUrl() {
        return this.zipUrl;
    }

    public void setChildCount(ArrayList<Integer> childCount) {
        this.childCount = childCount;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setFestivalsDate(String festivalsDate) {
        this.festivalsDate = festivalsDate;
    }

    public void setFestivalsId(int festivalsId) {
        this.festivalsId = festivalsId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}

/*
 * Serializable data holder for one resource entry: cover image paths, a logo path, a source path,
 * a name, an index and an id string. Setters store values unchanged and getters return them as
 * stored, so null strings and a 0 index remain possible when fields are never set.
 */
package com.galvevex.incolor.bean.effect;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ResourceItem implements Serializable {
    private String coverMinPath;
    private String coverPath;
    /**
     * An int position value; defaults to 0, which cannot be told apart from an index explicitly
     * set to 0.
     */
    private int index;
    private String logoPath;
    private String name;
    private String srcPath;
    /**
     * Plain string id; no uniqueness or format is checked here.
     */
    private String uId;

    public String getCoverMinPath() {
        return this.coverMinPath;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public int getIndex() {
        return this.index;
    }

    public String getLogoPath() {
        return this.logoPath;
    }

    public String getName() {
        return this.name;
    }

    public String getSrcPath() {
        return this.srcPath;
    }

    public String getUId() {
        return this.uId;
    }

    public void setCoverMinPath(String coverMinPath) {
        this.coverMinPath = coverMinPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }
}

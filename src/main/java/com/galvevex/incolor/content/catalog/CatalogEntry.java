/*
 * Holds one catalog record as plain mutable fields: a name, an index, a uId and several path
 * strings, each read and written only through its own getter and setter. @Keep stops code
 * shrinking from removing or renaming the class, and Serializable lets it be passed as a
 * serialized object.
 */
package com.galvevex.incolor.content.catalog;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CatalogEntry implements Serializable {
    private String name;
    private String coverPath;
    private String coverMinPath;
    private String logoPath;
    /**
     * Defaults to 0 until setIndex is called, so an unset entry cannot be told apart from one set
     * to 0.
     */
    private int index;
    private String uId;
    private String srcPath;


    public String getCoverMinPath() {
        return coverMinPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getIndex() {
        return index;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getName() {
        return name;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getUId() {
        return uId;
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

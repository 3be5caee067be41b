/*
 * Describes one media entry by index, name, a uId string and four path strings (srcPath,
 * coverPath, coverMinPath and logoPath), all with plain accessors.
 */
package com.galvevex.incolor.bean.media;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MediaItem2 implements Serializable {

    /**
     * Defaults to 0, which looks the same as an explicitly set index of 0.
     */
    private int index;
    private String name;
    /**
     * The paths are stored as given; nothing here checks that a file exists at any of them.
     */
    private String srcPath;
    private String coverPath;
    private String coverMinPath;
    private String logoPath;
    /**
     * The field uId gives accessors getUId and setUId, with a capital U after get and set.
     */
    private String uId;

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

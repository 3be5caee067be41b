package com.galvevex.incolor.entity;

import java.io.Serializable;

/**
 * One picture of the library: its id, the material (zip) it is painted from, its cover image and
 * where it came from.
 */
public class SourceItemEntity implements Serializable {
    public int id;
    public String materialName;
    public String smallImg;
    public String author;
    public String source;
    public boolean isAdsUnlock;
    public int challengesId;
    /** The key of the picture's colours and the way its regions are drawn, as the canvas reads them. */
    public String label;
    public String property;
    /** Where the picture's high-definition outline (distance field) is downloaded from. */
    public String hdlineUrl;
    /** The picture's place in its story group. */
    public int sort;

    public int getId() {
        return id;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public String getLabel() {
        return label;
    }

    public String getProperty() {
        return property;
    }

    public String getHdlineUrl() {
        return hdlineUrl;
    }

    public int getSort() {
        return sort;
    }

    public int getChallengesId() {
        return challengesId;
    }
}

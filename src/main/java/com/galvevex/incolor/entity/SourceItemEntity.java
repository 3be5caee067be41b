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

    public int getId() {
        return id;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public int getChallengesId() {
        return challengesId;
    }
}

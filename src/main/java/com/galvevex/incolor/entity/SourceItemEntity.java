package com.galvevex.incolor.entity;

import java.io.Serializable;

/**
 * One picture of the library, as the material list describes it: its id and material (zip) name,
 * the book it belongs to, its cover, how it is unlocked (isAdsUnlock 1 = by a rewarded video,
 * unlockDiamond > 0 = for diamonds), the key of its colours (label) and the way its regions are
 * drawn (property), and where its outline and replay video come from.
 */
public class SourceItemEntity implements Serializable {
    public int id;
    public String materialName;
    public int classifyId;
    public String source;
    public String label;
    public String surfacePlot;
    public String property;
    public String smallImg;
    public int pushDay;
    public String author;
    public int isAdsUnlock;
    public int unlockDiamond;
    public int diamondManhe;
    public String videoUrl;
    /** Where the picture's high-definition outline (distance field) is downloaded from. */
    public String hdlineUrl;
    public int isWallpaper;
    public int challengesId;
    /** The picture's place in its story group. */
    public int sort;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSurfacePlot(String surfacePlot) {
        this.surfacePlot = surfacePlot;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public void setPushDay(int pushDay) {
        this.pushDay = pushDay;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getUnlockDiamond() {
        return unlockDiamond;
    }

    public void setUnlockDiamond(int unlockDiamond) {
        this.unlockDiamond = unlockDiamond;
    }

    public void setDiamondManhe(int diamondManhe) {
        this.diamondManhe = diamondManhe;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getHdlineUrl() {
        return hdlineUrl;
    }

    public void setHdlineUrl(String hdlineUrl) {
        this.hdlineUrl = hdlineUrl;
    }

    public void setIsWallpaper(int isWallpaper) {
        this.isWallpaper = isWallpaper;
    }

    public int getChallengesId() {
        return challengesId;
    }

    public int getSort() {
        return sort;
    }

    /** 1 while the picture is marked new in the lists. */
    public int isNew;
    /** The story group the picture is shown in, for its unlock state. */
    public int storyId;

    public int getStoryId() {
        return storyId;
    }

    /** 1 when a diamond picture is sold as a blind box (its cover hidden until bought). */
    public int isDiamondManhe() {
        return diamondManhe;
    }

    public int getClassifyId() {
        return classifyId;
    }
}

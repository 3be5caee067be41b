/*
 * Describes one colouring material: identity and sort order, grouping, authorship, unlock rules,
 * image, line-art and video addresses, several related ids, type flags and a label. Every field is
 * public, and each also has a plain getter and setter that read or write it directly, with no
 * validation, copying or derived values. Two constructors exist, one empty and one that sets only
 * the id.
 */
package com.telvimex.tada.material;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MaterialInfo implements Serializable {

    /**
     * 素材ID
     */
    public int id;
    /**
     * 排序
     */
    public int sort;
    /**
     * 属性
     */
    public String property;
    /**
     * 分组名称
     */
    public String groupName;
    /**
     * 作者
     */
    public String author;
    /**
     * 素材唯一名称
     */
    public String materialName;
    /**
     * A second name string kept beside materialName; nothing here links one to the other or
     * derives either.
     */
    public String cpMaterialName;
    /**
     * 解锁方式
     */
    public int unlockType;
    /**
     * 解锁所需个数
     */
    public int unlockNumber;
    /**
     * 素材预览图地址
     */
    public String sourceImg;
    /**
     * 素材底图地址
     */
    public String sourceUrl;
    /**
     * 原图
     */
    public String hdlineUrl;
    /**
     * 是否是新素材
     */
    public int isNew;
    /**
     * 解锁素材日期推算值
     */
    public int pushDay;
    /**
     * 每日素材id
     */
    public int dailyId;
    /**
     * 节日素材id
     */
    public int festivalsId;
    /**
     * 涂色挑战素材id
     */
    public int challengesId;
    /**
     * 是否是钻石盲盒素材，true为是
     */
    public boolean isDiamondBlindBox;
    /**
     * 是否是壁纸
     */
    public boolean isWallpaper;
    /**
     * 素材类型标签
     */
    public String materialLabel;
    /**
     * 视频预览地址
     */
    public String videoUrl;
    /**
     * AI素材图片地址
     */
    public String aiSourceImg;

    /**
     * Starts false and changes only through setLocal or direct assignment; no other member of this
     * class reads it.
     */
    public boolean isLocal;

    /**
     * 基础构造器
     */
    public MaterialInfo() {
    }

    /**
     * Sets only id; every other int stays 0, the booleans false and the strings null.
     */
    public MaterialInfo(int id) {
        this.id = id;
    }

    public String getAiSourceImg() {
        return aiSourceImg;
    }

    public String getAuthor() {
        return author;
    }

    public int getChallengesId() {
        return challengesId;
    }

    public String getCpMaterialName() {
        return cpMaterialName;
    }

    public int getDailyId() {
        return dailyId;
    }

    public int getFestivalsId() {
        return festivalsId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getHdlineUrl() {
        return hdlineUrl;
    }

    public int getId() {
        return id;
    }

    /**
     * isNew is an int rather than a boolean, so callers compare it to a number; this class gives
     * no meaning to particular values.
     */
    public int getIsNew() {
        return isNew;
    }

    public String getMaterialLabel() {
        return materialLabel;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getProperty() {
        return property;
    }

    /**
     * Returned as stored; nothing in this class turns pushDay into a date.
     */
    public int getPushDay() {
        return pushDay;
    }

    public int getSort() {
        return sort;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * unlockNumber is meant to be read together with unlockType; no check here keeps it
     * non-negative.
     */
    public int getUnlockNumber() {
        return unlockNumber;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * The getter keeps the field's is-prefixed name while the setter drops it as
     * setDiamondBlindBox; isWallpaper and isLocal follow the same pattern.
     */
    public boolean isDiamondBlindBox() {
        return isDiamondBlindBox;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isWallpaper() {
        return isWallpaper;
    }

    public void setAiSourceImg(String aiSourceImg) {
        this.aiSourceImg = aiSourceImg;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setChallengesId(int challengesId) {
        this.challengesId = challengesId;
    }

    public void setCpMaterialName(String cpMaterialName) {
        this.cpMaterialName = cpMaterialName;
    }

    public void setDailyId(int dailyId) {
        this.dailyId = dailyId;
    }

    public void setDiamondBlindBox(boolean diamondBlindBox) {
        isDiamondBlindBox = diamondBlindBox;
    }

    public void setFestivalsId(int festivalsId) {
        this.festivalsId = festivalsId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHdlineUrl(String hdlineUrl) {
        this.hdlineUrl = hdlineUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setMaterialLabel(String materialLabel) {
        this.materialLabel = materialLabel;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setPushDay(int pushDay) {
        this.pushDay = pushDay;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setUnlockNumber(int unlockNumber) {
        this.unlockNumber = unlockNumber;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWallpaper(boolean wallpaper) {
        isWallpaper = wallpaper;
    }
}

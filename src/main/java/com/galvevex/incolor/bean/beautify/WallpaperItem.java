/*
 * Serializable data holder for one wallpaper-style entry: image paths, a name, a post URL, a story
 * group name, a text background color string, an id and unlock settings. Callers fill it through
 * setters and read it through getters; no method checks or derives anything, so every value is
 * exactly what was last set. @Keep keeps the class from being removed or renamed by the code
 * shrinker. Java serialization writes every field except the transient loading flag.
 */
package com.galvevex.incolor.bean.beautify;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class WallpaperItem implements Serializable {
    private String bigPath;
    private String bigPathWallpaper;
    /**
     * Read through isHid() and written through setHid(); defaults to false until set.
     */
    private boolean hid;
    private boolean isAdapterWallpaper;
    /**
     * Transient, so Java serialization skips it: a deserialized copy always reads false here,
     * whatever the original held.
     */
    private transient boolean isLoading;
    private String minPath;
    private String name;
    private String postUrl;
    private String storyGroupName;

    /**
     * Public as well as exposed through getTextBgColor() and setTextBgColor(); direct field writes
     * and the setter change the same value.
     */
    public String textBgColor;
    private String uId;
    /**
     * Stored independently of unlockType; nothing in this class links the two values.
     */
    private int unlockById;
    /**
     * Public as well as reachable through its getter and setter, so both paths read and write one
     * field; defaults to 0.
     */
    public int unlockDiamondCount;
    /**
     * An unset item reads 0, the int default.
     */
    private int unlockType;

    public String getBigPath() {
        return this.bigPath;
    }

    public String getBigPathWallpaper() {
        return this.bigPathWallpaper;
    }

    public String getMinPath() {
        return this.minPath;
    }

    public String getName() {
        return this.name;
    }

    public String getPostUrl() {
        return this.postUrl;
    }

    public String getStoryGroupName() {
        return this.storyGroupName;
    }

    public String getTextBgColor() {
        return this.textBgColor;
    }

    public String getUId() {
        return this.uId;
    }

    public int getUnlockById() {
        return this.unlockById;
    }

    public int getUnlockDiamondCount() {
        return this.unlockDiamondCount;
    }

    public int getUnlockType() {
        return this.unlockType;
    }

    public boolean isAdapterWallpaper() {
        return this.isAdapterWallpaper;
    }

    public boolean isHid() {
        return this.hid;
    }

    public boolean isLoading() {
        return this.isLoading;
    }

    /**
     * Setter for the flag read by isAdapterWallpaper(); the field name carries the "is" prefix but
     * the setter drops it.
     */
    public void setAdapterWallpaper(boolean isAdapterWallpaper) {
        this.isAdapterWallpaper = isAdapterWallpaper;
    }

    public void setBigPath(String bigPath) {
        this.bigPath = bigPath;
    }

    public void setBigPathWallpaper(String bigPathWallpaper) {
        this.bigPathWallpaper = bigPathWallpaper;
    }

    public void setHid(boolean hid) {
        this.hid = hid;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setMinPath(String minPath) {
        this.minPath = minPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setStoryGroupName(String storyGroupName) {
        this.storyGroupName = storyGroupName;
    }

    public void setTextBgColor(String textBgColor) {
        this.textBgColor = textBgColor;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public void setUnlockById(int unlockById) {
        this.unlockById = unlockById;
    }

    public void setUnlockDiamondCount(int unlockDiamondCount) {
        this.unlockDiamondCount = unlockDiamondCount;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }
}

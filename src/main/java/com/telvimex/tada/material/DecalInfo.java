/*
 * Describes one decal: three image paths, an id, a name, a wallpaper-fit flag, a post url, a story
 * group name, unlock settings, a hidden flag and a loading flag. All members are private and
 * reached only through plain getters and setters that store and return values as given.
 */
package com.telvimex.tada.material;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DecalInfo implements Serializable {

    /**
     * transient, so Java serialization skips it and a deserialized instance comes back with
     * isLoading false; it carries runtime state only.
     */
    private transient boolean isLoading;
    private String minPath; //显示的
    private String bigPath; //结果图中的
    private String bigPathWallpaper; //壁纸中的
    private String uId;
    private String name;
    private boolean isAdapterWallpaper;
    private String postUrl;
    private String storyGroupName;
    /**
     * unlockType and unlockById are plain ints with no range checks here; an unset value reads as
     * 0.
     */
    private int unlockType;
    private int unlockById;
    private boolean hid;


    public String getBigPath() {
        return bigPath;
    }

    public String getBigPathWallpaper() {
        return bigPathWallpaper;
    }

    public String getMinPath() {
        return minPath;
    }

    public String getName() {
        return name;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getStoryGroupName() {
        return storyGroupName;
    }

    /**
     * The accessors for uId are named getUId and setUId, so searches for the field name alone will
     * not find them.
     */
    public String getUId() {
        return uId;
    }

    public int getUnlockById() {
        return unlockById;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public boolean isAdapterWallpaper() {
        return isAdapterWallpaper;
    }

    public boolean isHid() {
        return hid;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Boolean setters drop the is prefix that the getters keep, as with setAdapterWallpaper
     * against isAdapterWallpaper and setLoading against isLoading.
     */
    public void setAdapterWallpaper(boolean adapterWallpaper) {
        isAdapterWallpaper = adapterWallpaper;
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

    public void setLoading(boolean loading) {
        isLoading = loading;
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

    public void setUId(String UId) {
        this.uId = UId;
    }

    public void setUnlockById(int unlockById) {
        this.unlockById = unlockById;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }
}

/*
 * Plain data holder for one classify entry: channel, name, timestamps, id, a version range,
 * display language, sort order, status and user type. Every field is public and also has a getter
 * and setter that read or write it directly, with no checks or conversion, so both routes see the
 * same value. @Keep stops code shrinking from removing or renaming the class and its members, and
 * Serializable lets instances go through Java serialization.
 */
package com.galvevex.incolor.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ClassifyInfo implements Serializable {

    public String chnl;
    public String classifyName;
    /**
     * createTime and modifyTime are kept as raw strings; nothing here parses or orders them.
     */
    public String createTime;
    public int id;
    /**
     * minVersion and maxVersion are plain floats; nothing here checks that minVersion is not above
     * maxVersion or compares either to a running version.
     */
    public float maxVersion;
    public float minVersion;
    public String modifyTime;
    public String showLanguage;
    public int sort;
    public int status;
    public int userType;

    public String getChnl() {
        return chnl;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public float getMaxVersion() {
        return maxVersion;
    }

    public float getMinVersion() {
        return minVersion;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getShowLanguage() {
        return showLanguage;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public int getUserType() {
        return userType;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxVersion(float maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setMinVersion(float minVersion) {
        this.minVersion = minVersion;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setShowLanguage(String showLanguage) {
        this.showLanguage = showLanguage;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}

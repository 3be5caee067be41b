/*
 * Holds one classification record: a name, an id, a sort value, a status, a user type, a language
 * string, creation and modification times as strings, a chnl string, and a minimum and maximum
 * version as doubles.
 */
package com.galvevex.incolor.bean.daily;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DailyClassify implements Serializable {

    /**
     * All fields are public as well as having getters and setters, so other code can change them
     * directly and bypass the setters; the setters add no logic either way.
     */
    public String chnl;
    public String classifyName;
    /**
     * Both times are kept as unparsed strings.
     */
    public String createTime;
    public int id;
    /**
     * The versions are doubles, so a value written as 2.10 is the same number as 2.1; nothing here
     * checks that minVersion is not above maxVersion.
     */
    public double maxVersion;
    public double minVersion;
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

    public double getMaxVersion() {
        return maxVersion;
    }

    public double getMinVersion() {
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

    public void setMaxVersion(double maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setMinVersion(double minVersion) {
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

/*
 * Holds one skin's settings as a plain serializable bean. Each getter and setter reads or writes
 * one field directly, with no checks or conversion, so unset ints read as 0 and unset strings as
 * null. @Keep stops code shrinking from removing or renaming the class and its members, so tools
 * that look fields and accessors up by name still find them.
 */
package com.galvevex.incolor.aebn.skin;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SkinConfig implements Serializable {

    /**
     * SkinPeriod also carries a skinName, but nothing in either class links the two.
     */
    private String skinName;

    /**
     * The four exp strings are independent values kept exactly as given; no format is checked
     * here.
     */
    private String expManhe;

    private String expXiaoyuan;

    private String expJianxuan;

    private String expZhuti;

    /**
     * The four tab ints from here to tabMy default to 0 when never set, so a reader cannot tell an
     * unset value from an explicit 0.
     */
    private int tabHome;

    private int tabExp;

    private int tabAct;

    private int tabMy;

    /**
     * Kept as a string rather than a parsed number, so any parsing, and any failure on a bad
     * value, happens wherever it is read.
     */
    private String tabColor;

    /**
     * Each Per field pairs with the field of the same name without the suffix; the two sets are
     * stored separately and nothing copies one into the other.
     */
    private int tabHomePer;

    private int tabExpPer;

    private int tabActPer;

    private int tabMyPer;

    private String tabColorPer;

    private String bgMy;

    public String getBgMy() {
        return bgMy;
    }

    public String getExpJianxuan() {
        return expJianxuan;
    }

    public String getExpManhe() {
        return expManhe;
    }

    public String getExpXiaoyuan() {
        return expXiaoyuan;
    }

    public String getExpZhuti() {
        return expZhuti;
    }

    public String getSkinName() {
        return skinName;
    }

    public int getTabAct() {
        return tabAct;
    }

    public int getTabActPer() {
        return tabActPer;
    }

    public String getTabColor() {
        return tabColor;
    }

    public String getTabColorPer() {
        return tabColorPer;
    }

    public int getTabExp() {
        return tabExp;
    }

    public int getTabExpPer() {
        return tabExpPer;
    }

    public int getTabHome() {
        return tabHome;
    }

    public int getTabHomePer() {
        return tabHomePer;
    }

    public int getTabMy() {
        return tabMy;
    }

    public int getTabMyPer() {
        return tabMyPer;
    }

    public void setBgMy(String bgMy) {
        this.bgMy = bgMy;
    }

    public void setExpJianxuan(String expJianxuan) {
        this.expJianxuan = expJianxuan;
    }

    public void setExpManhe(String expManhe) {
        this.expManhe = expManhe;
    }

    public void setExpXiaoyuan(String expXiaoyuan) {
        this.expXiaoyuan = expXiaoyuan;
    }

    public void setExpZhuti(String expZhuti) {
        this.expZhuti = expZhuti;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public void setTabAct(int tabAct) {
        this.tabAct = tabAct;
    }

    public void setTabActPer(int tabActPer) {
        this.tabActPer = tabActPer;
    }

    public void setTabColor(String tabColor) {
        this.tabColor = tabColor;
    }

    public void setTabColorPer(String tabColorPer) {
        this.tabColorPer = tabColorPer;
    }

    public void setTabExp(int tabExp) {
        this.tabExp = tabExp;
    }

    public void setTabExpPer(int tabExpPer) {
        this.tabExpPer = tabExpPer;
    }

    public void setTabHome(int tabHome) {
        this.tabHome = tabHome;
    }

    public void setTabHomePer(int tabHomePer) {
        this.tabHomePer = tabHomePer;
    }

    public void setTabMy(int tabMy) {
        this.tabMy = tabMy;
    }

    public void setTabMyPer(int tabMyPer) {
        this.tabMyPer = tabMyPer;
    }
}

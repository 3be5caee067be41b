/*
 * Describes one story as flat fields: numeric id, count and sort, a set of text and image-name
 * strings, a list of SourceItemEntity sources and a list of StoryPage pages. It has no logic; each
 * field is read and written through its own getter and setter, and sources is also public. Numbers
 * default to 0 and strings and lists to null until set, so readers must handle a partly filled
 * object.
 */
package com.galvevex.incolor.content.story;

import androidx.annotation.Keep;

import com.galvevex.incolor.entity.SourceItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming a field changes it and makes bytes serialized from the earlier shape fail to read.
 */
@Keep
public class StoryDetail implements Serializable {
    private int id;
    private String storyName;
    private String authorName;
    private String authorDes;
    private String headIcon1;
    private String headIcon2;
    private String smallImg;
    private String surfacePlot;
    private String authorSlogan;
    private String introduction;
    private String label;
    private String property;
    private String flameName;
    private String juqingLabel;
    /**
     * count and sort are plain ints with no range checks here; both are 0 until set.
     */
    private int count;
    private String subNumInfo;
    private int sort;
    /**
     * Public as well as reachable through getSources and setSources, so direct field writes and
     * setter calls change the same list reference.
     */
    public ArrayList<SourceItemEntity> sources;

    /**
     * Returns the stored list itself, not a copy; it stays null until setStoryPages runs.
     */
    public ArrayList<StoryPage> getStoryPages() {
        return storyPages;
    }

    public void setStoryPages(ArrayList<StoryPage> storyPages) {
        this.storyPages = storyPages;
    }

    /**
     * Pages are StoryPage objects, which are Serializable, so serializing a StoryDetail also
     * writes each page's title, index and contents.
     */
    private ArrayList<StoryPage> storyPages;


    public String getAuthorDes() {
        return authorDes;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorSlogan() {
        return authorSlogan;
    }

    public int getCount() {
        return count;
    }

    public String getFlameName() {
        return flameName;
    }

    public String getHeadIcon1() {
        return headIcon1;
    }

    public String getHeadIcon2() {
        return headIcon2;
    }

    public int getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getJuqingLabel() {
        return juqingLabel;
    }

    public String getLabel() {
        return label;
    }

    public String getProperty() {
        return property;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public int getSort() {
        return sort;
    }

    public ArrayList<SourceItemEntity> getSources() {
        return sources;
    }

    public String getStoryName() {
        return storyName;
    }

    public String getSubNumInfo() {
        return subNumInfo;
    }

    public String getSurfacePlot() {
        return surfacePlot;
    }

    public void setAuthorDes(String authorDes) {
        this.authorDes = authorDes;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorSlogan(String authorSlogan) {
        this.authorSlogan = authorSlogan;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFlameName(String flameName) {
        this.flameName = flameName;
    }

    public void setHeadIcon1(String headIcon1) {
        this.headIcon1 = headIcon1;
    }

    public void setHeadIcon2(String headIcon2) {
        this.headIcon2 = headIcon2;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setJuqingLabel(String juqingLabel) {
        this.juqingLabel = juqingLabel;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSources(ArrayList<SourceItemEntity> sources) {
        this.sources = sources;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public void setSubNumInfo(String subNumInfo) {
        this.subNumInfo = subNumInfo;
    }

    public void setSurfacePlot(String surfacePlot) {
        this.surfacePlot = surfacePlot;
    }
}

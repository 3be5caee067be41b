/*
 * Groups a story's Author, Frame and Juqing parts with a group name, an introduction and two
 * language-key strings. The three parts are static nested Serializable classes with public fields
 * and no methods, so callers read and write their fields directly, while the outer fields go
 * through getters and setters.
 */
package com.galvevex.incolor.content.story;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class StoryGroup implements Serializable {

    private Author author;
    private Frame frame;
    private Juqing juqing;
    private String groupName;
    private String introduction;
    private String groupNameLanguageKey;
    private String introductionLanguageKey;

    public Author getAuthor() {
        return author;
    }

    public Frame getFrame() {
        return frame;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNameLanguageKey() {
        return groupNameLanguageKey;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIntroductionLanguageKey() {
        return introductionLanguageKey;
    }

    public Juqing getJuqing() {
        return juqing;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setFrame(Frame frame) {
        this.frame = frame;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNameLanguageKey(String groupNameLanguageKey) {
        this.groupNameLanguageKey = groupNameLanguageKey;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIntroductionLanguageKey(String introductionLanguageKey) {
        this.introductionLanguageKey = introductionLanguageKey;
    }

    public void setJuqing(Juqing juqing) {
        this.juqing = juqing;
    }

    /**
     * Declared static so an instance holds no hidden reference to a StoryGroup and serializes on
     * its own; pages reuses StoryPage, the same type StoryDetail lists.
     */
    public static class Juqing implements Serializable {
        public String label;
        public String desRId;
        public String des;
        public ArrayList<StoryPage> pages;
    }

    public static class Frame implements Serializable {
        public String name;
    }

    /**
     * Holds two headIcon strings, two headUrl strings and author text; every field is public and
     * null until assigned, and nothing here checks which pair is filled.
     */
    public static class Author implements Serializable {
        public String headIcon1;
        public String headIcon2;
        public String headUrl1;
        public String headUrl2;
        public String authorName;
        public String authorDesRId;
        public String authorDes;
        public String authorSlogan;
    }

}

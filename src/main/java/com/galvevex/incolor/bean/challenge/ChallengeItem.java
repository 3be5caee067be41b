/*
 * Serializable summary of one challenge as listed: id, name, content text, cover URL, zip URL, a
 * float version and a list of integer counts. No method derives or validates anything, so values
 * are exactly what the setters last received.
 */
package com.galvevex.incolor.bean.challenge;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ChallengeItem implements Serializable {
    private int challengeId;
    /**
     * Each element is a boxed Integer, so entries can be null; the getter hands back this same
     * list, not a copy.
     */
    private ArrayList<Integer> childCount;
    private String content;
    private String coverUrl;
    private String name;
    /**
     * Stored as a float; an item never given a version reads 0.0.
     */
    private float version;
    /**
     * Kept as a plain string; nothing here parses or checks it as a URL.
     */
    private String zipUrl;

    public int getChallengeId() {
        return this.challengeId;
    }

    public ArrayList<Integer> getChildCount() {
        return this.childCount;
    }

    public String getContent() {
        return this.content;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getName() {
        return this.name;
    }

    public float getVersion() {
        return this.version;
    }

    public String getZipUrl() {
        return this.zipUrl;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public void setChildCount(ArrayList<Integer> childCount) {
        this.childCount = childCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}

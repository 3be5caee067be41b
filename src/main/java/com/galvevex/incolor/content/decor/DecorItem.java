/*
 * Carries one decor record as eight String fields with matching getters and setters and no logic;
 * each field stays null until its setter runs. It is kept from code shrinking and is Serializable
 * like the other content types.
 */
package com.galvevex.incolor.content.decor;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DecorItem implements Serializable {

    /**
     * PicId, PicName and Gem start with a capital letter, and their setters write them without
     * this because the lowercase parameter does not shadow them; renaming a parameter to match its
     * field would turn that line into a self-assignment.
     */
    private String PicId;
    private String name;
    private String PicName;
    private String type;
    private String label;
    private String Gem;
    private String flameName;
    private String decalName;

    public String getDecalName() {
        return decalName;
    }

    public String getFlameName() {
        return flameName;
    }

    public String getGem() {
        return Gem;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getPicId() {
        return PicId;
    }

    public String getPicName() {
        return PicName;
    }

    public String getType() {
        return type;
    }

    public void setDecalName(String decalName) {
        this.decalName = decalName;
    }

    public void setFlameName(String flameName) {
        this.flameName = flameName;
    }

    public void setGem(String gem) {
        Gem = gem;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicId(String picId) {
        PicId = picId;
    }

    public void setPicName(String picName) {
        PicName = picName;
    }

    public void setType(String type) {
        this.type = type;
    }
}

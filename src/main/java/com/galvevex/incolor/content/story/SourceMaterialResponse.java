/*
 * Wraps a code string, a message and a list of SourceItemEntity records with plain getters and
 * setters.
 */
package com.galvevex.incolor.content.story;

import androidx.annotation.Keep;

import com.galvevex.incolor.entity.SourceItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class SourceMaterialResponse implements Serializable {
    private String code;
    private String msg;
    /**
     * Null until set; the getter returns this list itself, not a copy, so callers must check for
     * null, and their edits reach the response.
     */
    private ArrayList<SourceItemEntity> sourceMaterials;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<SourceItemEntity> getSourceMaterials() {
        return sourceMaterials;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSourceMaterials(ArrayList<SourceItemEntity> sourceMaterials) {
        this.sourceMaterials = sourceMaterials;
    }
}

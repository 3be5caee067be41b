/*
 * Wraps a response that carries a code string, a msg string and a list of SourceItemEntity
 * entries.
 */
package com.galvevex.incolor.bean.daily;

import androidx.annotation.Keep;

import com.galvevex.incolor.entity.SourceItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class MaterialResponse implements Serializable {

    private String code;

    private String msg;

    /**
     * Null until set; the getter hands back the stored list itself and the setter keeps the given
     * reference, so edits made through either are shared.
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

/*
 * Response wrapper pairing a string code and message with a list of SourceItemEntity materials,
 * exposed both as public fields and through plain getters and setters.
 */
package com.galvevex.incolor.aebn;

import com.galvevex.incolor.entity.SourceItemEntity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class MaterialListResponse implements Serializable {

    public String code;
    public String msg;
    public ArrayList<SourceItemEntity> sourceMaterials;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Hands back this same ArrayList rather than a copy, so a caller that changes it changes the
     * response too.
     */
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

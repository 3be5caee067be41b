/*
 * Wraps a code string, a message and a list of StoryDetail entries, each reached only through
 * plain getters and setters.
 */
package com.galvevex.incolor.content.story;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class StoryMaterialResponse implements Serializable {

    private String code;
    private String msg;
    /**
     * Null until setMaterialStories runs; the getter hands back this list itself, so edits by a
     * caller change this response.
     */
    private ArrayList<StoryDetail> materialStories;

    public String getCode() {
        return code;
    }


    public ArrayList<StoryDetail> getMaterialStories() {
        return materialStories;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMaterialStories(ArrayList<StoryDetail> materialStories) {
        this.materialStories = materialStories;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

/*
 * Response envelope whose data wraps the colorBookMainGroupDTOList of ColorBookMainGroup entries.
 */
package com.telvimex.tada.material;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ColorBookMainResponse implements Serializable {

    /**
     * 执行成功标志
     */
    public String code;
    /**
     * 返回执行成功后的信息或错误信息
     */
    public String msg;
    /**
     * 返回的执行成功后的数据，主要返回素材组列表
     */
    public ColorBookMainData data;

    /**
     * Neither data nor this list has an initializer, so both stay null until filled.
     */
    @Keep
    public static class ColorBookMainData implements Serializable {
        public ArrayList<ColorBookMainGroup> colorBookMainGroupDTOList;
    }
}

/*
 * Public-field group record carrying id, name, image, label, material count and an extension
 * string, plus a nested list typed as ColorBookMainGroup.
 */
package com.telvimex.tada.material;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ColorBookChildGroup implements Serializable {

    /**
     * ID
     */
    public Integer id;
    /**
     * 分组名称
     */
    public String groupName;
    /**
     * 分组图片
     */
    public String groupMaterialImg;
    /**
     * 分组标签类型
     */
    public String groupLabel;
    /**
     * 素材数量
     */
    public Integer materialNumber;
    public String extendJson;
    public ArrayList<ColorBookMainGroup> colorBookChildrenGroupDTOList;
}

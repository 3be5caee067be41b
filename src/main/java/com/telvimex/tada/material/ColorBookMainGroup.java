/*
 * Describes one colour-book group: id, name, image, label, sort position, material count, an
 * extension string and the MaterialInfo list that belongs to it. Each field is public and has a
 * plain getter and setter with no checks or copying; materialInfoDOList is declared at the end of
 * the class but behaves like the other fields.
 */
package com.telvimex.tada.material;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ColorBookMainGroup implements Serializable {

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
     * 分组排序
     */
    public int sort;
    /**
     * 素材数量
     */
    public Integer materialNumber;
    /**
     * 拓展字段
     */
    public String extendJson;


    public String getExtendJson() {
        return extendJson;
    }

    public String getGroupLabel() {
        return groupLabel;
    }

    public String getGroupMaterialImg() {
        return groupMaterialImg;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * id and materialNumber are boxed Integer, so they read as null when unset, while sort is a
     * primitive int that defaults to 0; unboxing a null id or materialNumber into an int throws
     * NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Returns the stored list itself, not a copy; it is null until set.
     */
    public ArrayList<MaterialInfo> getMaterialInfoDOList() {
        return materialInfoDOList;
    }

    public Integer getMaterialNumber() {
        return materialNumber;
    }

    public int getSort() {
        return sort;
    }

    public void setExtendJson(String extendJson) {
        this.extendJson = extendJson;
    }

    public void setGroupLabel(String groupLabel) {
        this.groupLabel = groupLabel;
    }

    public void setGroupMaterialImg(String groupMaterialImg) {
        this.groupMaterialImg = groupMaterialImg;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMaterialInfoDOList(ArrayList<MaterialInfo> materialInfoDOList) {
        this.materialInfoDOList = materialInfoDOList;
    }

    public void setMaterialNumber(Integer materialNumber) {
        this.materialNumber = materialNumber;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public ArrayList<MaterialInfo> materialInfoDOList;
}

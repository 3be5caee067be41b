/*
 * Pairs an int index with a list of SourceItemEntity records, exposed through getters and setters.
 */
package com.galvevex.incolor.content.group;

import androidx.annotation.Keep;

import com.galvevex.incolor.entity.SourceItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class GroupItem implements Serializable {

    public int index;

    /**
     * Null until setEntities is called; getEntities hands back this same list, so changes made to
     * it show in the item.
     */
    private ArrayList<SourceItemEntity> entities;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setEntities(ArrayList<SourceItemEntity> entities) {
        this.entities = entities;
    }

    public ArrayList<SourceItemEntity> getEntities() {
        return entities;
    }
}

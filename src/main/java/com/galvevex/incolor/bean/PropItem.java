package com.galvevex.incolor.bean;

/**
 * One tool of the colouring screen's tool bar (tip or auto paint): its icon, how many the player
 * has (shown as its text; 0 offers an ad instead) and whether it is selected.
 */
public class PropItem {
    private final int imgId;
    private int text;
    private boolean selected;

    public PropItem(int imgId, int text, boolean selected) {
        this.imgId = imgId;
        this.text = text;
        this.selected = selected;
    }

    public int getImgId() {
        return imgId;
    }

    public int getText() {
        return text;
    }

    public void setText(int text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.galvevex.incolor.dialog;

import androidx.recyclerview.widget.GridLayoutManager;

// Grid that scrolls only horizontally
public class OutlineGridLayoutManager extends GridLayoutManager {
    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    /**
     * Passes a null context and span 1, the lowest span GridLayoutManager accepts.
     */
    protected OutlineGridLayoutManager() {
        super(null, 1);
    }
}

package com.galvevex.incolor.dialog;

import androidx.recyclerview.widget.GridLayoutManager;

// Grid that scrolls only horizontally
public class FlameGridLayoutManager extends GridLayoutManager {
    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    /**
     * Passes a null context and span 1, the smallest span GridLayoutManager accepts.
     */
    protected FlameGridLayoutManager() {
        super(null, 1);
    }
}

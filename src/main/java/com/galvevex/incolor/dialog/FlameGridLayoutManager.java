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
     * Passes a null context and span 0; GridLayoutManager rejects a span below 1.
     */
    protected FlameGridLayoutManager() {
        super(null, 0);
    }
}

package com.galvevex.incolor.dialog;

import androidx.recyclerview.widget.GridLayoutManager;

// Grid that scrolls only horizontally
public class MosaicGridLayoutManager extends GridLayoutManager {
    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    /**
     * Passes a null context and span 1; GridLayoutManager rejects a span below 1.
     */
    protected MosaicGridLayoutManager() {
        super(null, 1);
    }
}

package com.galvevex.incolor.dialog;

import androidx.recyclerview.widget.GridLayoutManager;

// Grid that scrolls only horizontally
public class EffectGridLayoutManager extends GridLayoutManager {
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
    protected EffectGridLayoutManager() {
        super(null, 1);
    }
}

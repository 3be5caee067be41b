/*
 * A GridLayoutManager that reports it can scroll in neither direction. The RecyclerView therefore
 * ignores scroll gestures and scrollBy requests while still laying items out in a grid.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class NonScrollingGridLayoutManager extends GridLayoutManager {

    public NonScrollingGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        return false;  // metoda care dezactiveaza scroll-ul vertical
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;  // metoda care dezactiveaza scroll-ul orizontal
    }


}

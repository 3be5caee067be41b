package com.galvevex.incolor.view;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid of the picture lists. The lists are refilled while a layout pass may be running,
 * so an inconsistency found during layout is logged and that pass dropped instead of crashing.
 */
public class StaggeredLayoutManager extends StaggeredGridLayoutManager {
    public StaggeredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("StaggeredLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}

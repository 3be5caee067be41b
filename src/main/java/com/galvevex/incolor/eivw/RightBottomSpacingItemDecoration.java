/*
 * RecyclerView decoration that adds the same spacing to the right and bottom of every item,
 * separating each item from its right and lower neighbours.
 */
package com.galvevex.incolor.eivw;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RightBottomSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public RightBottomSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left and top are not written here, so they keep whatever value outRect already holds.
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}

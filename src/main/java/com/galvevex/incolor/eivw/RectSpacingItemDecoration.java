/*
 * RecyclerView decoration that applies the four sides of one supplied Rect to every item.
 */
package com.galvevex.incolor.eivw;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RectSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private Rect offsets;

    public RectSpacingItemDecoration(Rect offsets) {
        // The Rect is kept by reference, so later changes to it affect offsets computed
        // afterwards.
        this.offsets = offsets;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = offsets.left;
        outRect.top = offsets.top;
        outRect.right = offsets.right;
        outRect.bottom = offsets.bottom;
    }
}

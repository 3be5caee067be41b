/*
 * RecyclerView decoration that adds a top offset only to the items at adapter positions 0 and 1,
 * with no other offsets.
 */
package com.galvevex.incolor.eivw;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TopSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int topSpacing;

    public TopSpacingItemDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = 0;

        // Add top margin only for the first two items
        if(parent.getChildAdapterPosition(view) == 0||parent.getChildAdapterPosition(view) == 1){
            // Other positions leave top as set, keeping whatever value outRect already held; left,
            // right and bottom are zeroed for every item.
            outRect.top= topSpacing;
        }
    }
}

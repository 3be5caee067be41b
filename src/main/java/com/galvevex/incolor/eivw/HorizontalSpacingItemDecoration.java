/*
 * Horizontal RecyclerView decoration that splits spacing in half between neighbouring items and
 * gives the first and last items a full spacing on their outer edge.
 */
package com.galvevex.incolor.eivw;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public HorizontalSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: spacing 12 gives 6 on each side, so neighbours end up 12 apart; an odd spacing
        // of 13 gives 6 + 6 = 12 through integer division.
        outRect.left = spacing/2;
        outRect.right = spacing/2;
        outRect.bottom = 0;
        outRect.top = 0;

        // Full spacing on the outer edge of the first and last items
        if(parent.getChildAdapterPosition(view) == 0){
            outRect.left = spacing;
        } else if(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1){

            // Because of the else, a single-item list gets the full spacing only on its left side;
            // its right side keeps the half spacing.
            outRect.right = spacing;
        }
    }
}

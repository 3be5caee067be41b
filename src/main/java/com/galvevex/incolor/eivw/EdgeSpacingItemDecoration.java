/*
 * RecyclerView decoration that gives every item the same fixed left, right and top offsets in
 * pixels and no bottom offset, whatever the item's position.
 */
package com.galvevex.incolor.eivw;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EdgeSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpacing;
    private int rightSpacing;
    private int topSpacing;

    public EdgeSpacingItemDecoration(int leftSpacing, int rightSpacing, int topSpacing) {
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftSpacing;
        outRect.right = rightSpacing;
        outRect.top = topSpacing;
        // Bottom is always zero, so the gap between stacked items equals topSpacing alone.
        outRect.bottom = 0;
    }
}

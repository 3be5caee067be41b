package com.galvevex.incolor.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same insets around every item of a list or grid: the rect's left, top, right and bottom
 * are the space on each side of an item, so a left and right of 5 leaves 10 between two columns.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final Rect space;

    public SpaceItemDecoration(Rect space) {
        this.space = new Rect(space);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(space);
    }
}

/*
 * A RecyclerView that blocks focus for its children in every constructor and catches any Exception
 * thrown while laying out, logging a fixed debug message instead of letting it propagate.
 */
package com.galvevex.incolor.eivmotsucw;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SafeRecyclerView extends RecyclerView {
    public SafeRecyclerView(@NonNull Context context) {
        super(context);
        // 阻止子 View 获取焦点
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public SafeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 阻止子 View 获取焦点
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public SafeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 阻止子 View 获取焦点
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * The caught exception is not logged or rethrown; only the tag and a fixed message appear, so
     * the cause is not visible in the log.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            Log.d("Eivrelcycerymw", "onLayout: Exception");
        }
    }
}

/*
 * A ByRecyclerView that every constructor prepares the same way: a LoadingMoreView footer, two
 * library setup calls with a layout resource, and descendant focus blocked. Exceptions thrown
 * during layout are caught and only a fixed debug message is logged.
 */
package com.galvevex.incolor.eivmotsucw;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.galvevex.incolor.R;

import app.indicator.LoadingMoreView;

import me.jingbin.library.ByRecyclerView;

public class LoadMoreRecyclerView extends ByRecyclerView {
    public LoadMoreRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all three constructors, so each way of creating the view gets the same footer and
     * focus setup.
     */
    public void initView(Context context) {
        setLoadingMoreView(new LoadingMoreView(context));
        ljFw(R.layout.qw382552557);
        GXtkN();
        // 阻止子 View 获取焦点
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Any Exception from the parent's layout pass is swallowed; the exception itself is not
     * logged, only the tag and a fixed message.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            Log.d("Eivrelcycermotsucw", "onLayout: Exception");
        }
    }
}

/*
 * ScrollView that caps its measured height: when maxHeight is positive, the parent's height spec
 * is replaced by an AT_MOST spec of that size, and the default 0 leaves measuring unchanged.
 */
package com.common.common.eldezo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaxHeightScrollerView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollerView(Context context) {
        super(context);
    }

    public MaxHeightScrollerView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    public MaxHeightScrollerView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }

    /**
     * The parent's height spec is dropped, not combined: with maxHeight 400 the spec is AT_MOST
     * 400 whatever the parent offered.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置了最大高度时，高度不超过maxHeight
        int heightSpec = maxHeight > 0
                ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    /**
     * The new cap takes effect at the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        this.invalidate();
    }
}

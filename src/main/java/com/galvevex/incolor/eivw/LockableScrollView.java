package com.galvevex.incolor.eivw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class LockableScrollView extends NestedScrollView {

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    public boolean mScrollable = false;

    public LockableScrollView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public LockableScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public LockableScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {

    }

    public void setCanScroll(boolean canScroll) {
        mScrollable = canScroll;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (mScrollable) {
            return super.onInterceptTouchEvent(ev);
        }

        // Interception is blocked without consuming, so children still receive touches while
        // the view is locked.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (mScrollable) {
            return super.onTouchEvent(ev);
        }

        // Touches reaching the view itself are not consumed, so it does not scroll while locked.
        return false;
    }

}

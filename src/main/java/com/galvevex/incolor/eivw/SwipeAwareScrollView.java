/*
 * Lets a vertical NestedScrollView give up horizontal swipes. Once the finger has moved sideways
 * more than the system touch slop since the down event, interception is refused so a child can
 * take the gesture. In all other cases the parent's own interception logic decides.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 *  横向滑动超过阈值时不拦截事件，交给子 View 处理
 */
public class SwipeAwareScrollView extends NestedScrollView {

    // 按下时的坐标
    private int downX;

    private int downY;
    // 滑动时的X坐标
    private int moveX;
    // 滑动时的Y坐标
    private int moveY;

    // 系统最小滑动距离
    private int touchSlop;

    public SwipeAwareScrollView(@NonNull Context context) {
        super(context);

        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        // 获取TouchSlop常量
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            // 用户按下重置坐标信息
            case MotionEvent.ACTION_DOWN:

                // Raw screen coordinates are used, so this view's own scrolling does not affect
                // the comparison.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;

            // 用户手指滑动时进行判断
            case MotionEvent.ACTION_MOVE:

                // Only horizontal travel is compared: with a touch slop of 24px, a 25px sideways
                // move stops interception whatever the vertical travel.
                moveY = (int) ev.getRawY();
                moveX = (int) ev.getRawX();

                // 判断X轴滑动的距离
                if (Math.abs(moveX - downX) > touchSlop) {

                    // 横向滑动超过阈值，不拦截
                    return false;
                }
                break;
        }

        // Down events and small moves fall through, so the parent still records the down point it
        // needs to start a vertical scroll.
        return super.onInterceptTouchEvent(ev);
    }

    public SwipeAwareScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public SwipeAwareScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop(context);
    }
}
